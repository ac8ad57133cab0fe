/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): one value of a dataset, with its label and graphics context.
 */
package com.ve.kavachart.chart;

public class DataElement
{
	double d_dY;
	String d_strLabel;
	Gc d_gc = new Gc();

	DataElement(double dY, String strLabel)
	{
		d_dY = dY;
		d_strLabel = strLabel;
	}

	public Gc getGc()
	{
		return d_gc;
	}
}
