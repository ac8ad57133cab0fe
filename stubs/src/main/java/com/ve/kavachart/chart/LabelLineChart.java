/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): a line chart with string labels on the x axis: one line per dataset in its line colour.
 */
package com.ve.kavachart.chart;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class LabelLineChart extends Chart
{
	public LabelLineChart()
	{
	}

	public LabelLineChart(String strName)
	{
		super(strName);
	}

	void drawData(Graphics2D g2, Rectangle r)
	{
		drawAxes(g2, r);
		for (int j = 0; j < d_datasets.size(); j++)
		{
			Dataset ds = (Dataset)d_datasets.get(j);
			setLine(g2, ds.d_gc);
			int[] xs = new int[ds.d_elements.length];
			int[] ys = new int[ds.d_elements.length];
			for (int i = 0; i < xs.length; i++)
			{
				xs[i] = categoryX(r, i);
				ys[i] = valueToY(r, ds.d_elements[i].d_dY);
				addRectArea(xs[i] - 3, ys[i] - 3, xs[i] + 3, ys[i] + 3, ds.d_elements[i]);
			}
			g2.drawPolyline(xs, ys, xs.length);
		}
	}
}
