/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): a column chart: per category one bar per dataset; with individual colours each bar takes
 * its own element's colours, else its dataset's. Property "3D"="true" adds depth.
 */
package com.ve.kavachart.chart;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

public class BarChart extends Chart
{
	boolean d_bIndividualColors = false;

	public void setIndividualColors(boolean b)
	{
		d_bIndividualColors = b;
	}

	void drawData(Graphics2D g2, Rectangle r)
	{
		drawAxes(g2, r);
		int iSets = d_datasets.size();
		double dCat = (double)r.width / Math.max(1, d_iCategories);
		int iBar = Math.max(1, (int)(dCat * 0.8 / Math.max(1, iSets)));
		int iDepth = d_b3D ? Math.min(iBar / 3, 8) : 0;
		int yBase = valueToY(r, Math.max(d_dMin, 0));
		for (int j = 0; j < iSets; j++)
		{
			Dataset ds = (Dataset)d_datasets.get(j);
			for (int i = 0; i < ds.d_elements.length; i++)
			{
				DataElement de = ds.d_elements[i];
				Gc gc = d_bIndividualColors ? de.d_gc : ds.d_gc;
				int x = r.x + (int)(i * dCat + dCat * 0.1) + j * iBar;
				int y = valueToY(r, de.d_dY);
				Rectangle rBar = new Rectangle(x, Math.min(y, yBase), iBar, Math.abs(yBase - y));
				if (iDepth > 0)
				{
					g2.setColor(gc.d_colFill.darker());
					g2.fillPolygon(new Polygon(new int[] {rBar.x, rBar.x + iDepth, rBar.x + rBar.width + iDepth, rBar.x + rBar.width + iDepth, rBar.x + rBar.width},
						new int[] {rBar.y, rBar.y - iDepth, rBar.y - iDepth, rBar.y + rBar.height - iDepth, rBar.y + rBar.height}, 5));
				}
				g2.setPaint(gc.getFillPaint(rBar));
				g2.fill(rBar);
				g2.setColor(ds.d_gc.d_colLine);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rBar);
				addRectArea(rBar.x, rBar.y, rBar.x + rBar.width, rBar.y + rBar.height, de);
			}
		}
	}
}
