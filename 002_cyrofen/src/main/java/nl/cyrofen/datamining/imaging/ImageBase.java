/*
 * Base for images built from request arguments. obtainData reads size, face and background colour
 * into fields; createGraphics then allocates a buffer of that size through makeBuffer, clears it
 * to the background colour, selects the face colour and hands the Graphics2D to the subclass's
 * drawGraphics. Subclasses that override obtainData without calling super keep the default black
 * face and white background. The log sink is static and shared by every image class.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;

public abstract class ImageBase 
	extends ImageUtil 
	implements GraphicsCreator
{
    public final static String PARAM_WIDTH = "width";
    public final static String PARAM_HEIGHT = "height";
    public final static String PARAM_VALUES = "values";
    public final static String PARAM_ALIGN = "align";
    public final static String PARAM_TEXT="text";
    public final static String PARAM_FONT="font";
    public static final String PARAM_COLOR = "col";
    public static final String PARAM_BGCOLOR = "bgcol";
    public static final String PARAM_BORDER = "border";

    Color   colFace = Color.black;
    Color   colBackground = Color.white;
    protected int   d_iWidth    = 0;
    protected int   d_iHeight   = 0;

    protected static LogSink s_log = new NullLogger();

    public static final void setLogSink(
        LogSink logSink)
    {
        ImageBase.s_log = logSink;
    }

    /**
     * Each dimension changes only when its argument parses to a non-negative int, and zero becomes
     * 1: "0" gives 1, while "-5" or an unparsable value leaves the field as it was (the latter
     * with a message on stderr). Width and height are handled independently.
     */
    protected void setSize( Arguments args)
    {
        String  strWidth = args.getValue(PARAM_WIDTH);
        String  strHeight = args.getValue(PARAM_HEIGHT);
        int     iWidth = 0;
        int     iHeight = 0;
        
        if(strWidth != null)
        {
            try
            {
                iWidth = Integer.parseInt(strWidth);
                if ( iWidth >= 0 )
                {
                   d_iWidth = Math.max( iWidth, 1 );
                }
            }
            catch( NumberFormatException e)
            {
                System.err.println("Can't parse width: " + strWidth);
            }
        }
        if(strHeight != null)
        {
            try
            {
                iHeight = Integer.parseInt(strHeight);
                if ( iHeight >= 0 )
                {
                    d_iHeight = Math.max( iHeight, 1 );
               }
            }
            catch( NumberFormatException e)
            {
                System.err.println("Can't parse height: " + strHeight);
            }
        }

    }

    /**
     * Accepts exactly six hex digits as RRGGBB, e.g. "ff8000" gives r=255, g=128, b=0; any other
     * length, null, or a parse error yields null, which the setters treat as keeping the current
     * colour.
     */
    protected Color getColor(String colStr)
    {
        Color col = null;
        int   icol = 0;
        int   r=0;
        int   g=0;
        int   b=0;
        if ( colStr != null && colStr.length() == 6 )
        {
            try
            {
                icol = Integer.parseInt(colStr, 16);
                b =  icol & 255;
                g = (icol >> 8) & 255;
                r = (icol >> 16) & 255;
                col = new Color(r,g,b);
            }
            catch ( NumberFormatException nfe )
            {
                System.err.println( nfe.getMessage() );
            }
        }
        
        return col;
    }

    protected void setBgColor( Arguments args)
    {
         Color col = getColor(args.getValue(PARAM_BGCOLOR));
         
         if (col != null)
             colBackground = col;
    }

    protected void setFaceColor( Arguments args)
    {
         Color col = getColor(args.getValue(PARAM_COLOR));
         
         if (col != null)
             colFace = col;
    }
    
    public void obtainData(Arguments args, Arguments cal)
    {
        setSize(args);
        setFaceColor(args);
        setBgColor(args);
    }

    /**
     * Uses d_iWidth and d_iHeight as set by obtainData or a subclass constructor; both start at 0.
     */
    public BufferedImage createGraphics() 
    {
        BufferedImage image;

        image = makeBuffer(d_iWidth, d_iHeight );
        Graphics2D g = image.createGraphics();
        g.setColor(colFace);
        g.setBackground(colBackground);
        // Clearing fills with the background colour set just above, not with the face colour.
        g.clearRect(0,0,d_iWidth,d_iHeight);
        drawGraphics(g, d_iWidth, d_iHeight);
        g.dispose();
        
        image.flush();
        return image;
    }

    public abstract void drawGraphics(Graphics2D g, int width,int height);
}
