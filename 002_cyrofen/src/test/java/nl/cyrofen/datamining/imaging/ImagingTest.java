/*
 * Builds a trend graphic through Imaging.createImage and checks the written bytes. They must be a
 * GIF of the default size with enough pixels in the data line's colour. The test replaces
 * Imaging.pool with one entry that maps "trend" to ImageTrendGraphic. The values and labels go in
 * src under keys made of SID_TREND_GRAPH, their kind and the graph name set in dest.
 */
package nl.cyrofen.datamining.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.imageio.ImageIO;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;

import org.junit.Test;

/**
 * A trend graphic made by Imaging comes out as a GIF that shows its data line.
 */
public class ImagingTest
{
	@Test
	public void trendGraphicEncodesAsGif() throws Exception
	{
		// The pool is static, so replacing it affects every later use of Imaging in the same JVM.
		Imaging.pool = new Properties();
		Imaging.pool.setProperty("trend", "ImageTrendGraphic");
		Arguments dest = new ArgumentsImpl();
		dest.setValue("graph", "volume");
		Arguments src = new ArgumentsImpl();
		// The key suffix "volume" is the same graph name set on dest under "graph".
		src.setValue(ImageTrendGraphic.SID_TREND_GRAPH + "Values-volume", Arrays.asList(new Double[] {new Double(10), new Double(80), new Double(30)}));
		src.setValue(ImageTrendGraphic.SID_TREND_GRAPH + "Labels-volume", Arrays.asList(new String[] {"mon", "tue", "wed"}));
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		Imaging.createImage("trend", dest, src, out, new HttpHeaderDelayed());

		byte[] gif = out.toByteArray();
		// A GIF stream begins with the ASCII bytes GIF8.
		assertEquals("GIF8", new String(gif, 0, 4, "US-ASCII"));
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(gif));
		assertEquals(ImageTrendGraphic.DEFAULT_IMAGE_WIDTH, img.getWidth());
		assertEquals(ImageTrendGraphic.DEFAULT_IMAGE_HEIGHT, img.getHeight());
		int iLine = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
			{
				int rgb = img.getRGB(x, y);
				// the data line's colour (4,2,100), give or take the palette's rounding
				if (Math.abs(((rgb >> 16) & 0xff) - 4) < 24 && Math.abs(((rgb >> 8) & 0xff) - 2) < 24 && Math.abs((rgb & 0xff) - 100) < 24)
					iLine++;
			}
		assertTrue("data line pixels: " + iLine, iLine > 50);
	}
}
