/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): a pie of the first dataset, each slice in its element's colours, with percent labels.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart
{
	Pie d_pie = new Pie();

	public Object getDataRepresentation()
	{
		return d_pie;
	}

	List getLegendEntries()
	{
		List entries = new ArrayList();
		Dataset ds = d_datasets.isEmpty() ? null : (Dataset)d_datasets.get(0);
		for (int i = 0; ds != null && i < ds.d_elements.length; i++)
			entries.add(new Object[] {ds.d_elements[i].d_strLabel, ds.d_elements[i].d_gc});
		return entries;
	}

	void drawData(Graphics2D g2, Rectangle r)
	{
		if (d_datasets.isEmpty())
			return;
		Dataset ds = (Dataset)d_datasets.get(0);
		double dTotal = 0;
		for (int i = 0; i < ds.d_elements.length; i++)
			dTotal += Math.max(0, ds.d_elements[i].d_dY);
		int iDiameter = Math.min(d_bLegendVisible ? r.width * 2 / 3 : r.width, r.height);
		Rectangle rPie = new Rectangle(r.x, r.y + (r.height - iDiameter) / 2, iDiameter, iDiameter);
		double cx = rPie.getCenterX(), cy = rPie.getCenterY(), dRadius = iDiameter / 2.0;
		if (dTotal <= 0)
		{
			g2.setPaint(ds.d_elements.length > 0 ? ds.d_elements[0].d_gc.getFillPaint(rPie) : Color.lightGray);
			g2.fillOval(rPie.x, rPie.y, iDiameter, iDiameter);
			return;
		}
		double dStart = 90;
		for (int i = 0; i < ds.d_elements.length; i++)
		{
			DataElement de = ds.d_elements[i];
			double dExtent = 360 * Math.max(0, de.d_dY) / dTotal;
			Arc2D arc = new Arc2D.Double(rPie, dStart, dExtent, Arc2D.PIE);
			g2.setPaint(de.d_gc.getFillPaint(rPie));
			g2.fill(arc);
			setLine(g2, ds.d_gc);
			g2.draw(arc);
			StringBuffer sbCoords = new StringBuffer().append((int)cx).append(',').append((int)cy);
			for (double a = dStart; a < dStart + dExtent + 5; a += 10)
			{
				double rad = Math.toRadians(Math.min(a, dStart + dExtent));
				sbCoords.append(',').append((int)(cx + dRadius * Math.cos(rad))).append(',').append((int)(cy - dRadius * Math.sin(rad)));
			}
			addArea("POLY", sbCoords.toString(), de);
			if (d_pie.d_bPercentLabels && dExtent > 0)
			{
				double rad = Math.toRadians(dStart + dExtent / 2);
				String str = Math.round(100 * Math.max(0, de.d_dY) / dTotal) + "%";
				g2.setColor(Color.black);
				g2.drawString(str, (int)(cx + 0.65 * dRadius * Math.cos(rad)) - g2.getFontMetrics().stringWidth(str) / 2, (int)(cy - 0.65 * dRadius * Math.sin(rad)));
			}
			dStart += dExtent;
		}
	}

	void drawLegend(Graphics2D g2, Rectangle r)
	{
		super.drawLegend(g2, new Rectangle(r.x, r.y, Math.min(r.width * 2 / 3, r.height), r.height));
	}
}
