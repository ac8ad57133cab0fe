/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): settings that the datasets of one chart share (the number format of their values).
 */
package com.ve.kavachart.chart;

import java.text.NumberFormat;

public class Globals
{
	NumberFormat d_nf = NumberFormat.getInstance();
}
