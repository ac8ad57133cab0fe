/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec (the JPEG codec the JDK dropped in Java 7):
 * only the member the project calls. The encoder hands on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec
{
	private JPEGCodec()
	{
	}

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out)
	{
		return new JPEGImageEncoder()
		{
			public void encode(BufferedImage image) throws IOException
			{
				BufferedImage rgb = image;
				if (image.getType() != BufferedImage.TYPE_INT_RGB)
				{
					// the JPEG writer takes no alpha channel
					rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
					rgb.createGraphics().drawImage(image, 0, 0, null);
				}
				if (!ImageIO.write(rgb, "jpeg", out))
					throw new IOException("no JPEG writer");
			}
		};
	}
}
