package nl.cyrofen.datamining.imaging;

import java.awt.Graphics2D;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.VectorMath;

/**
 * Draws a simple stacked vertical bar chart. Uses the same arguments 
 * as drawing a simple vertical (not stacked) bar chart.
 */
public class ImageVerticalStack extends ImageBase {

	double d_dValues[] = null;
    
	/**
	 * Constructor 
	 */
	public ImageVerticalStack() {
		super();
	}

	/**
	 * Obtains and prepares data to draw.
	 */
	public void obtainData(Arguments i_destination, Arguments i_source) {
		setSize(i_destination);
		String values = i_destination.getValue("values");
		d_dValues = values == null ? new double[0] : VectorMath.readIntegersAsDoublesSummed(values, 1);
		// A missing or non-positive size is replaced: 1x1 with no values, otherwise 50 wide and 10
		// px per value, so 6 values give 50x60.
		if (d_iWidth < 1 || d_iHeight < 1) {
			if (d_dValues.length == 0) {
				d_iWidth = 1;
				d_iHeight = d_iWidth;
			} else {
			    d_iWidth = 50;
				d_iHeight =  10 * d_dValues.length; // some bigger than horizontal
			}
		}
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.imaging.ImageBase#drawGraphics(java.awt.Graphics2D, int, int)
	 */
	public void drawGraphics(Graphics2D gr, int w, int h) {
		ImageUtil.drawVerticalStack(gr, w, h, d_dValues);
	}
}
