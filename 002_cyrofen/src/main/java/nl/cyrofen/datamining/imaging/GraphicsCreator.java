/*
 * Contract for image generators: obtainData receives the request arguments, after which
 * createGraphics renders the image from them.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.image.BufferedImage;

import nl.cyrofen.datamining.base.Arguments;

public interface GraphicsCreator 
{
    public void obtainData( Arguments args, Arguments cal);

    public BufferedImage createGraphics();
}
