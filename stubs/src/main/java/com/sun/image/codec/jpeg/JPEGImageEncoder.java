/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (dropped from the JDK in Java 7):
 * only the member the project calls. See JPEGCodec.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder
{
	void encode(BufferedImage image) throws IOException;
}
