/*
 * Renders the values argument as horizontal bars through the inherited drawHorizontalBars. A
 * missing values argument gives an empty array; when width or height is still below 1, the image
 * defaults to 1x1 with no values, otherwise 200 wide and 10 px per value, e.g. 3 values give
 * 200x30.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Graphics2D;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.VectorMath;

public class ImageHorizontalBars
    extends ImageBase
{
    double[]    d_dValues = null;


    public void obtainData(
            Arguments	args,
            Arguments	cal )
    {
        setSize( args );
        String  strV = args.getValue( PARAM_VALUES );

        d_dValues = strV==null?new double[0]:VectorMath.readIntegersScaledToDoubles( strV );
        
        if (  d_iWidth < 1 || d_iHeight < 1 )
        {
            if ( d_dValues.length == 0 )
            {
                d_iWidth = 1;
                d_iHeight = d_iWidth;
           }
            else
            {
                d_iWidth    = 200;
                d_iHeight   = 10 * d_dValues.length;
           }
        }
    }

    public void drawGraphics(
            Graphics2D	g,
            int 		width,
            int 		height)
    {
    	drawHorizontalBars(g,width,height,d_dValues);
    }
}
