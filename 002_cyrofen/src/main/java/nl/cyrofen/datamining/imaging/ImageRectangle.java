/*
 * Fills the whole image with a colour chosen by colour number, falling back to white, and adds a
 * black one-pixel frame inside the edges when the border argument is positive. Size defaults to
 * 10x10 unless width or height is given; the col and bgcol arguments are not read, since
 * obtainData skips the base version.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Color;
import java.awt.Graphics2D;

import nl.cyrofen.datamining.base.Arguments;

/** makes an image of a rectangle
 */
public class ImageRectangle
    extends ImageBase
{
    int iColor = 0;
    int iBorder = 0;
    public static final int IDEFAULTSIZE = 10;
   
    public ImageRectangle()
    {
        d_iWidth = IDEFAULTSIZE;
        d_iHeight = IDEFAULTSIZE;
    }

    public void obtainData(
            Arguments	args,
            Arguments	cal )
    {
        setSize( args );

        iColor = getColorNumber(args);
        iBorder = getArgument(args, PARAM_BORDER, iBorder);
    }

    public void drawGraphics(
            Graphics2D	g,
            int 		width,
            int 		height)
    {
        setColor(g, iColor, Color.white);
        g.fillRect(0,0,width,height);

        if(iBorder > 0)
        {
            g.setColor( Color.black );
            g.drawRect( 0,0,width-1,height-1);
        }
    }
}
