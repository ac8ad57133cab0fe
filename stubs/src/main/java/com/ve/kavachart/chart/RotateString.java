/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): draws text at an angle (here with a Java2D rotation; the component is not needed).
 */
package com.ve.kavachart.chart;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class RotateString
{
	public RotateString(Component comp)
	{
	}

	/** draws str ending at (x, y), turned iDegrees counter-clockwise */
	void drawRotated(Graphics2D g, String str, int x, int y, int iDegrees)
	{
		AffineTransform at = g.getTransform();
		g.rotate(-Math.toRadians(iDegrees), x, y);
		g.drawString(str, x - g.getFontMetrics().stringWidth(str), y);
		g.setTransform(at);
	}
}
