/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the parts of a chart that its users set up.
 */
package com.ve.kavachart.chart;

public interface ChartInterface
{
	void addDataset(Dataset dataset);
	void setLegendVisible(boolean b);
	void setXAxisVisible(boolean b);
	void setYAxisVisible(boolean b);
	Background getBackground();
	Plotarea getPlotarea();
	AxisInterface getXAxis();
	AxisInterface getYAxis();
	LegendInterface getLegend();
	Globals getGlobals();
	/** the object that draws the data: a Pie for a PieChart, else the chart itself */
	Object getDataRepresentation();
}
