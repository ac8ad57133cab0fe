/*
 * Stand-in for Acme.JPM.Encoders.ImageEncoder, the base of the ACME Labs image encoders (not
 * served by Maven Central): holds the image and the stream, and gives the subclasses the image
 * as a TYPE_INT_RGB BufferedImage.
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public abstract class ImageEncoder
{
	protected Image d_img;
	protected OutputStream d_out;

	public ImageEncoder(Image img, OutputStream out) throws IOException
	{
		d_img = img;
		d_out = out;
	}

	public abstract void encode() throws IOException;

	BufferedImage getRGBImage() throws IOException
	{
		int iWidth = d_img.getWidth(null);
		int iHeight = d_img.getHeight(null);
		if (iWidth < 0 || iHeight < 0)
			throw new IOException("image not loaded");
		if (d_img instanceof BufferedImage && ((BufferedImage)d_img).getType() == BufferedImage.TYPE_INT_RGB)
			return (BufferedImage)d_img;
		BufferedImage rgb = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(d_img, 0, 0, null);
		return rgb;
	}

	void write(String strFormat) throws IOException
	{
		if (!ImageIO.write(getRGBImage(), strFormat, d_out))
			throw new IOException("no " + strFormat + " writer");
		d_out.flush();
	}
}
