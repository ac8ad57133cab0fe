/*
 * Draws vertical bars from the "values" destination argument. obtainData parses that string into
 * doubles and picks a size, and drawGraphics passes them to ImageUtil.drawVerticalBars, which
 * treats 1.0 as full height.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Graphics2D;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.VectorMath;

/**
 * Draws a simple vertical bar chart.
 */
public class ImageVerticalBars extends ImageBase {

	double d_dValues[] = null;
    
	/**
	 * Constructor
	 */
	public ImageVerticalBars() {
		super();
	}

	/**
	 * Obtains and prepares data to draw.
	 */
	public void obtainData(Arguments arg, Arguments arg1) {
		setSize(arg);
		String values = arg.getValue("values");
		d_dValues = values == null ? new double[0] : VectorMath.readIntegersScaledToDoubles(values);
		// With no usable size, no values give a 1x1 image; otherwise the image is 200 wide and 10
		// pixels per value high, so 5 values give 200x50.
		if (d_iWidth < 1 || d_iHeight < 1) {
			if (d_dValues.length == 0) {
				d_iWidth = 1;
				d_iHeight = d_iWidth;
			} else {
				d_iWidth = 200;
			    d_iHeight = 10 * d_dValues.length;
			}
		}
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.imaging.ImageBase#drawGraphics(java.awt.Graphics2D, int, int)
	 */
	public void drawGraphics(Graphics2D gr, int w, int h) {
		ImageUtil.drawVerticalBars(gr, w, h, d_dValues);
	}
}
