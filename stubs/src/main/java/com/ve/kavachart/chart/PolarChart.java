/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): a polar (radar) chart: property "numSpokes" spokes from the centre, one per value, and per
 * dataset a closed line through its values, scaled to the largest value.
 */
package com.ve.kavachart.chart;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Iterator;

public class PolarChart extends Chart
{
	void drawData(Graphics2D g2, Rectangle r)
	{
		double dMax = 0;
		int iSpokes = 0;
		for (Iterator it = d_datasets.iterator(); it.hasNext();)
		{
			Dataset ds = (Dataset)it.next();
			iSpokes = Math.max(iSpokes, ds.d_elements.length);
			for (int i = 0; i < ds.d_elements.length; i++)
				dMax = Math.max(dMax, ds.d_elements[i].d_dY);
		}
		iSpokes = getInt("numSpokes", iSpokes);
		if (iSpokes < 1)
			return;
		if (dMax <= 0)
			dMax = 1;
		double cx = r.getCenterX(), cy = r.getCenterY(), dRadius = Math.min(r.width, r.height) / 2.0;
		setLine(g2, d_xAxis.d_gcLine);
		Dataset dsFirst = d_datasets.isEmpty() ? null : (Dataset)d_datasets.get(0);
		for (int i = 0; i < iSpokes; i++)
		{
			double a = Math.PI / 2 - 2 * Math.PI * i / iSpokes;
			int x = (int)(cx + dRadius * Math.cos(a)), y = (int)(cy - dRadius * Math.sin(a));
			g2.drawLine((int)cx, (int)cy, x, y);
			if (dsFirst != null && i < dsFirst.d_elements.length && d_xAxis.d_bLabelVis)
				g2.drawString(dsFirst.d_elements[i].d_strLabel, x, y);
		}
		for (Iterator it = d_datasets.iterator(); it.hasNext();)
		{
			Dataset ds = (Dataset)it.next();
			Polygon p = new Polygon();
			for (int i = 0; i < ds.d_elements.length && i < iSpokes; i++)
			{
				double a = Math.PI / 2 - 2 * Math.PI * i / iSpokes;
				double d = dRadius * Math.max(0, ds.d_elements[i].d_dY) / dMax;
				int x = (int)(cx + d * Math.cos(a)), y = (int)(cy - d * Math.sin(a));
				p.addPoint(x, y);
				addRectArea(x - 3, y - 3, x + 3, y + 3, ds.d_elements[i]);
			}
			setLine(g2, ds.d_gc);
			g2.drawPolygon(p);
		}
	}
}
