/*
 * Stand-in for the KavaChart chart library (com.ve.kavachart, commercial, not served by Maven
 * Central): the graphics context of a chart part: colours, line width and fill style.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class Gc
{
	Color d_colFill = Color.lightGray;
	Color d_colLine = Color.black;
	Color d_colSecondary = Color.white;
	int d_iTexture = -1;
	int d_iGradient = -1;
	int d_iLineWidth = 1;

	public void setFillColor(Color col)
	{
		d_colFill = col;
	}

	public void setLineColor(Color col)
	{
		d_colLine = col;
	}

	public void setSecondaryFillColor(Color col)
	{
		d_colSecondary = col;
	}

	/** 0..4: horizontal, vertical, diagonal, cross-hatched or dotted pattern */
	public void setTexture(int iTexture)
	{
		d_iTexture = iTexture;
		d_iGradient = -1;
	}

	/** 0..3: left to right, top to bottom, diagonal down, diagonal up */
	public void setGradient(int iGradient)
	{
		d_iGradient = iGradient;
		d_iTexture = -1;
	}

	public void setLineWidth(int iLineWidth)
	{
		d_iLineWidth = iLineWidth;
	}

	/** the paint that fills the given area in this context's style */
	Paint getFillPaint(Rectangle r)
	{
		if (d_iGradient >= 0)
		{
			int x2 = (d_iGradient == 1) ? r.x : r.x + r.width;
			int y1 = (d_iGradient == 3) ? r.y + r.height : r.y;
			int y2 = (d_iGradient == 0) ? r.y : ((d_iGradient == 3) ? r.y : r.y + r.height);
			return new GradientPaint(r.x, y1, d_colFill, x2, y2, d_colSecondary);
		}
		if (d_iTexture >= 0)
		{
			BufferedImage tile = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 6; x++)
			{
				for (int y = 0; y < 6; y++)
				{
					boolean bFg;
					switch (d_iTexture)
					{
						case 0: bFg = y % 3 != 0; break;
						case 1: bFg = x % 3 != 0; break;
						case 2: bFg = (x + y) % 3 != 0; break;
						case 3: bFg = x % 3 != 0 && y % 3 != 0; break;
						default: bFg = (x % 3 != 1) || (y % 3 != 1);
					}
					tile.setRGB(x, y, (bFg ? d_colFill : d_colSecondary).getRGB());
				}
			}
			return new TexturePaint(tile, new Rectangle2D.Double(0, 0, 6, 6));
		}
		return d_colFill;
	}
}
