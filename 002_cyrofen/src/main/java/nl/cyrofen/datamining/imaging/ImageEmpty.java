package nl.cyrofen.datamining.imaging;

import java.awt.Graphics2D;

public class ImageEmpty
	extends ImageBase
{

	public void drawGraphics( Graphics2D g, int width, int height)
	{
	// do not draw anything
	}

	
}
