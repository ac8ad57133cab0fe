/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the legend: one coloured icon and name per dataset (per value for a pie).
 */
package com.ve.kavachart.chart;

import java.awt.Font;

public class Legend implements LegendInterface
{
	boolean d_bVertical = true;
	int d_iIconHeight = 10, d_iIconWidth = 10, d_iIconGap = 4;
	Font d_fontLabel = new Font("SansSerif", Font.PLAIN, 10);

	public void setVerticalLayout(boolean b)
	{
		d_bVertical = b;
	}

	public int getIconHeight()
	{
		return d_iIconHeight;
	}

	public void setIconHeight(int i)
	{
		d_iIconHeight = i;
	}

	public int getIconWidth()
	{
		return d_iIconWidth;
	}

	public void setIconWidth(int i)
	{
		d_iIconWidth = i;
	}

	public int getIconGap()
	{
		return d_iIconGap;
	}

	public void setIconGap(int i)
	{
		d_iIconGap = i;
	}

	public Font getLabelFont()
	{
		return d_fontLabel;
	}

	public void setLabelFont(Font font)
	{
		d_fontLabel = font;
	}
}
