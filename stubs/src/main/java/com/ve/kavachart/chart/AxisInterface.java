/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the settings of a chart axis.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;

public interface AxisInterface
{
	void setTitleString(String str);
	void setTitleRotated(boolean b);
	void setTitleFont(Font font);
	void setTitleColor(Color col);
	void setLabelVis(boolean b);
	void setLabelAngle(int iDegrees);
	void setLabelFont(Font font);
	void setLabelColor(Color col);
	void setGridVis(boolean b);
	Gc getGridGc();
	Gc getLineGc();
	Gc getTickGc();
	void setAxisStart(double d);
}
