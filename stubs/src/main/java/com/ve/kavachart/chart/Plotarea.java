/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the rectangle the data is drawn in, as fractions of the chart size measured from its lower left
 * corner.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Rectangle;

public class Plotarea
{
	Gc d_gc = new Gc();
	double d_dLlX = 0.2, d_dLlY = 0.2, d_dUrX = 0.9, d_dUrY = 0.85;
	int d_iWidth, d_iHeight;

	Plotarea()
	{
		d_gc.setFillColor(Color.white);
	}

	/** sets the size in pixels the fractions refer to */
	public void resize(int iWidth, int iHeight)
	{
		d_iWidth = iWidth;
		d_iHeight = iHeight;
	}

	public void setLlX(double d)
	{
		d_dLlX = d;
	}

	public void setLlY(double d)
	{
		d_dLlY = d;
	}

	public void setUrX(double d)
	{
		d_dUrX = d;
	}

	public void setUrY(double d)
	{
		d_dUrY = d;
	}

	public Gc getGc()
	{
		return d_gc;
	}

	Rectangle getBounds()
	{
		int x1 = (int)Math.round(d_dLlX * d_iWidth);
		int x2 = (int)Math.round(d_dUrX * d_iWidth);
		int y1 = (int)Math.round((1 - d_dUrY) * d_iHeight);
		int y2 = (int)Math.round((1 - d_dLlY) * d_iHeight);
		return new Rectangle(x1, y1, Math.max(1, x2 - x1), Math.max(1, y2 - y1));
	}
}
