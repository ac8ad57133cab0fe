/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): a named series of values with labels.
 */
package com.ve.kavachart.chart;

public class Dataset
{
	String d_strName;
	DataElement[] d_elements;
	Gc d_gc = new Gc();
	Globals d_globals;

	/**
	 * @param labels one label per value; missing ones are empty
	 * @param bIndexed the x position of each value is its index (the only form supported)
	 */
	public Dataset(String strName, double[] y, String[] labels, boolean bIndexed, Globals globals)
	{
		d_strName = strName;
		d_globals = (globals == null) ? new Globals() : globals;
		d_elements = new DataElement[y.length];
		for (int i = 0; i < y.length; i++)
			d_elements[i] = new DataElement(y[i], (labels != null && i < labels.length && labels[i] != null) ? labels[i] : "");
	}

	public DataElement getDataElementAt(int i)
	{
		return d_elements[i];
	}

	public Gc getGc()
	{
		return d_gc;
	}
}
