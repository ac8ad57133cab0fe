/*
 * Draws a diagonal run of green 5 px squares from the top-left corner over a background chosen by
 * colour number; the face colour is never read. E.g. 23x12 gives min(4,2)=2 squares, at (0,0) and
 * (5,5).
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Color;
import java.awt.Graphics2D;

import nl.cyrofen.datamining.base.Arguments;

public class ImageChunks
	extends ImageBase
{

	public void obtainData(
			Arguments	args,
			Arguments	cal )
	{
		setSize( args );
		colBackground = getColorForNumber(getColorNumber(args));
	}

	public void drawGraphics(
		Graphics2D	g,
		int 		width,
		int 		height)
	{
		int unit = 5;
		int iN = Math.min(width / unit, height/unit);
		g.setColor(Color.green);

		for(int i=0 ; i<iN; ++i)
		{
			int start = i *unit;
			g.drawRect(start, start, unit, unit);
		}

	}
}
