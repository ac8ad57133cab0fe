/*
 * Stand-in for Acme.JPM.Encoders.PpmEncoder (ACME Labs, not served by Maven Central): writes the
 * image as binary PPM ("P6", width, height, 255, then the RGB bytes row by row).
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class PpmEncoder extends ImageEncoder
{
	public PpmEncoder(Image img, OutputStream out) throws IOException
	{
		super(img, out);
	}

	public void encode() throws IOException
	{
		BufferedImage img = getRGBImage();
		int iWidth = img.getWidth();
		int iHeight = img.getHeight();
		d_out.write(("P6\n" + iWidth + " " + iHeight + "\n255\n").getBytes("US-ASCII"));
		byte[] row = new byte[iWidth * 3];
		for (int y = 0; y < iHeight; y++)
		{
			for (int x = 0; x < iWidth; x++)
			{
				int rgb = img.getRGB(x, y);
				row[x * 3] = (byte)(rgb >> 16);
				row[x * 3 + 1] = (byte)(rgb >> 8);
				row[x * 3 + 2] = (byte)rgb;
			}
			d_out.write(row);
		}
		d_out.flush();
	}
}
