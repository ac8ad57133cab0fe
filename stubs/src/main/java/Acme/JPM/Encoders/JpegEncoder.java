/*
 * Stand-in for Acme.JPM.Encoders.JpegEncoder (ACME Labs, not served by Maven Central): writes the
 * image as JPEG through javax.imageio.
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

public class JpegEncoder extends ImageEncoder
{
	public JpegEncoder(Image img, OutputStream out) throws IOException
	{
		super(img, out);
	}

	public void encode() throws IOException
	{
		write("jpeg");
	}
}
