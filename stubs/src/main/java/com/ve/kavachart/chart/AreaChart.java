/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): an area chart: per dataset the area between its line and the base line, filled in the
 * dataset's fill colour.
 */
package com.ve.kavachart.chart;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

public class AreaChart extends Chart
{
	void drawData(Graphics2D g2, Rectangle r)
	{
		drawAxes(g2, r);
		int yBase = valueToY(r, Math.max(d_dMin, 0));
		for (int j = 0; j < d_datasets.size(); j++)
		{
			Dataset ds = (Dataset)d_datasets.get(j);
			Polygon p = new Polygon();
			for (int i = 0; i < ds.d_elements.length; i++)
			{
				int x = categoryX(r, i);
				int y = valueToY(r, ds.d_elements[i].d_dY);
				if (i == 0)
					p.addPoint(x, yBase);
				p.addPoint(x, y);
				addRectArea(x - 3, y - 3, x + 3, y + 3, ds.d_elements[i]);
				if (i == ds.d_elements.length - 1)
					p.addPoint(x, yBase);
			}
			g2.setPaint(ds.d_gc.getFillPaint(p.getBounds()));
			g2.fill(p);
			setLine(g2, ds.d_gc);
			g2.draw(p);
		}
	}
}
