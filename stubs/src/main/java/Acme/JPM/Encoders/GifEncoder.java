/*
 * Stand-in for Acme.JPM.Encoders.GifEncoder (ACME Labs, not served by Maven Central): writes the
 * image as GIF through javax.imageio, which reduces the colours to a palette.
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

public class GifEncoder extends ImageEncoder
{
	public GifEncoder(Image img, OutputStream out) throws IOException
	{
		super(img, out);
	}

	public void encode() throws IOException
	{
		write("gif");
	}
}
