/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the pie drawn by a PieChart.
 */
package com.ve.kavachart.chart;

public class Pie
{
	boolean d_bPercentLabels = true;

	public void setPercentLabelsOn(boolean b)
	{
		d_bPercentLabels = b;
	}
}
