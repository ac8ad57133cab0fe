/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the chart's background and title.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;

public class Background
{
	Gc d_gc = new Gc();
	Color d_colTitle = Color.black;
	Font d_fontTitle = new Font("SansSerif", Font.BOLD, 14);
	String d_strTitle = null;

	Background()
	{
		d_gc.setFillColor(Color.white);
	}

	public void setTitleColor(Color col)
	{
		d_colTitle = col;
	}

	public void setTitleFont(Font font)
	{
		d_fontTitle = font;
	}

	public Gc getGc()
	{
		return d_gc;
	}
}
