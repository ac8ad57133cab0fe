/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): an axis: its title, labels, grid and, for a value axis, its start.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;

public class Axis implements AxisInterface
{
	String d_strTitle = null;
	boolean d_bTitleRotated = false;
	Font d_fontTitle = new Font("SansSerif", Font.PLAIN, 12);
	Color d_colTitle = Color.black;
	boolean d_bLabelVis = true;
	int d_iLabelAngle = 0;
	Font d_fontLabel = new Font("SansSerif", Font.PLAIN, 10);
	Color d_colLabel = Color.black;
	boolean d_bGridVis = false;
	boolean d_bVisible = true;
	Gc d_gcGrid = new Gc();
	Gc d_gcLine = new Gc();
	Gc d_gcTick = new Gc();
	Double d_dStart = null;

	Axis()
	{
		d_gcGrid.setLineColor(Color.lightGray);
	}

	public void setTitleString(String str)
	{
		d_strTitle = str;
	}

	public void setTitleRotated(boolean b)
	{
		d_bTitleRotated = b;
	}

	public void setTitleFont(Font font)
	{
		d_fontTitle = font;
	}

	public void setTitleColor(Color col)
	{
		d_colTitle = col;
	}

	public void setLabelVis(boolean b)
	{
		d_bLabelVis = b;
	}

	public void setLabelAngle(int iDegrees)
	{
		d_iLabelAngle = iDegrees;
	}

	public void setLabelFont(Font font)
	{
		d_fontLabel = font;
	}

	public void setLabelColor(Color col)
	{
		d_colLabel = col;
	}

	public void setGridVis(boolean b)
	{
		d_bGridVis = b;
	}

	public Gc getGridGc()
	{
		return d_gcGrid;
	}

	public Gc getLineGc()
	{
		return d_gcLine;
	}

	public Gc getTickGc()
	{
		return d_gcTick;
	}

	public void setAxisStart(double d)
	{
		d_dStart = new Double(d);
	}
}
