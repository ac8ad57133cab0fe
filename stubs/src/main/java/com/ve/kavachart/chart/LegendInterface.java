/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the settings of a chart legend.
 */
package com.ve.kavachart.chart;

import java.awt.Font;

public interface LegendInterface
{
	void setVerticalLayout(boolean b);
	int getIconHeight();
	void setIconHeight(int i);
	int getIconWidth();
	void setIconWidth(int i);
	int getIconGap();
	void setIconGap(int i);
	Font getLabelFont();
	void setLabelFont(Font font);
}
