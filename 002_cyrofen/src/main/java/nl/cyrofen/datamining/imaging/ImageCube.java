/*
 * Draws a filled box with a 3D look: a front face plus a top and right side slanting back by a
 * depth derived from the size. obtainData sets bDo3D and enlarges the image by that depth, so the
 * flat branch of drawGraphics runs only if obtainData was not called.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Color;
import java.awt.Graphics2D;

import nl.cyrofen.datamining.base.Arguments;

public class ImageCube
    extends ImageBase
{
    int iColor = 0;
    int iBorder = 0;
    int d_iDX = 10;
    int d_iDY = 10;
    public static final int IDEFAULTSIZE = 10;
   
    public ImageCube()
    {
        d_iWidth = IDEFAULTSIZE;
        d_iHeight = IDEFAULTSIZE;
    }

    boolean bDo3D = false;
    int     d_iOrgX = 0;
    int     d_iOrgY = 0;

    public void obtainData(
            Arguments	args,
            Arguments	cal )
    {
    	super.obtainData( args, cal );

        iColor = getColorNumber(args);

        iBorder = getArgument(args, PARAM_BORDER, iBorder);

            // prepare for 3D effect
            bDo3D = true;
            d_iOrgX = d_iWidth;
            d_iOrgY = d_iHeight;
            // Depth is 2/5 of the face width: a 10x10 face gives d_iDX=d_iDY=4 and a 14x14 image.
            // Each call adds the depth to the current size again.
            d_iDX = d_iHeight==0?0:2*d_iWidth/5;
            d_iDY = d_iDX;
            d_iWidth += d_iDX;
            d_iHeight += d_iDY;

    }

    public void drawGraphics(
            Graphics2D	g,
            int 		width,
            int 		height)
    {
            if(bDo3D)
            {
            setColor(g, iColor, Color.white);
            g.fillRect(0,0,width, height);

            // The triangles at the top-left and bottom-right corners are repainted in the
            // background colour to cut the box outline; for 14x14 with depth 4 they are
            // (0,0),(4,0),(0,4) and (14,14),(9,14),(14,9).
            int     xPoints[] = {0, d_iDX, 0};
            int     yPoints[] = {0, 0, d_iDY};

                g.setColor(colBackground);
                g.fillPolygon(xPoints, yPoints, 3);
                xPoints[0] = width;
                xPoints[1] = width - d_iDX - 1;
                xPoints[2] = width;
                yPoints[0] = height;
                yPoints[1] = height;
                yPoints[2] = height - d_iDY - 1;
                g.fillPolygon(xPoints, yPoints, 3);
                g.setColor(Color.black);
                g.drawRect(0, d_iDY, d_iOrgX-1, d_iOrgY-1);
                g.drawLine(0, d_iDY, d_iDX, 0);
                g.drawLine(d_iDX, 0, width-1, 0);
                g.drawLine(width-1, 0, width-1, height-d_iDY-1);
                g.drawLine(width-1, height-d_iDY, width-d_iDX-1, height);
                g.drawLine(width-d_iDX-1, d_iDY, width-1, 0);
            }
            else
            {
            setColor(g, iColor, Color.white);
            g.fillRect(0,0,width, height);
            if(iBorder > 0)
            {
                    g.setColor(Color.black);
                    g.drawRect(0,0,width, height);
            }
            }
    }
}
