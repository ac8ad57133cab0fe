/*
 * Renders one line of text, optionally turned a quarter turn, into an image that can size itself
 * to the text. obtainData reads size and colours, then initOptions measures the font on a 1x1
 * scratch image and parses the alignment, and only after that is the text measured, so that order
 * must stay. drawGraphics picks a start point per alignment and, for rotated modes, installs the
 * matching rotation from createTransform.
 */
package nl.cyrofen.datamining.imaging;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import nl.cyrofen.datamining.base.Arguments;

public class ImageText
    extends ImageBase
{
    String      d_strValue = null;
    int         d_iAlign = 0;
    int         d_iA = 0;
    int         d_iW = 0;
    int         d_iH = 0;
    Font        d_fnt = null;
    FontMetrics d_fm = null;

    public void obtainData(
            Arguments	args,
            Arguments	cal )
    {
    	super.obtainData( args, cal );
        initOptions( args, cal );

        // The text argument wins; values is only the fallback.
        d_strValue = args.getValue( PARAM_TEXT );

        if ( d_strValue == null )
            d_strValue = args.getValue(PARAM_VALUES);
        if ( d_strValue != null)
            d_iW = d_fm.stringWidth(d_strValue);

             // Applies only without a usable width or height: null or empty text gives 1x1;
             // alignment 0 or 1 (any value with align/2 == 0) gives text width by line height;
             // other alignments swap the two for vertical text.
             if ( d_iWidth < 1 || d_iHeight < 1 )
        {
            if ( d_strValue == null )
            {
                d_iWidth    = 1;
                d_iHeight   = d_iWidth;
            }
            else if( d_strValue.length() == 0 )
            {
                d_iWidth    = 1;
                d_iHeight   = d_iWidth;
            }
            else if ( d_iAlign / 2 == 0 )
            {
                d_iWidth    = d_iW;
                d_iHeight   = d_iH;
            }
            else
            {
                d_iWidth    = d_iH;
                d_iHeight   = d_iW;
            }
        }
    }

    protected void initOptions( Arguments args, Arguments cal )
    {
        String  strFnt = args.getValue( PARAM_FONT );

        d_fnt = null;
        if ( strFnt != null && !strFnt.equals( "" ) )
            d_fnt = Font.decode( strFnt );

        // teken eerst naar een dummy image, om de font metrics te bepalen
        Graphics2D  g = makeBuffer( 1, 1 ).createGraphics();
        if ( d_fnt != null )
            g.setFont( d_fnt );
        d_fm = g.getFontMetrics();
        d_iA = d_fm.getAscent();
        d_iH = d_fm.getHeight();
        
        // options bepalen
        String  strAlign = args.getValue( PARAM_ALIGN );
        if ( strAlign != null )
        {
            try
            {
                // An unparsable value keeps the previous alignment, initially 0.
                d_iAlign = Integer.parseInt( strAlign );
            }
            catch ( NumberFormatException nfe )
            {
                System.err.println("Can't parse alignment option: " + strAlign);
            }
        }
    }

    /**
     * Traced with the rotations: 2 starts at the bottom-left and reads upwards, 3 runs upwards and
     * ends at the top edge, 6 and 7 read downwards along the right edge; any other value draws at
     * (0,0) unrotated.
     */
    public void drawGraphics(
        Graphics2D	g,
        int 		width,
        int 		height )
    {
        if ( d_strValue != null )
        {
            int iX = 0, iY = 0;
            if ( d_iAlign == 0 )
            {
                iX= 0;
                iY= d_iA;
            }
            else if ( d_iAlign == 1 )
            {
                iX= width - d_iW;
                iY= d_iA;
            }
            else if ( d_iAlign == 2 )
            {
                iX= -height;
                iY= d_iA;
            }
            else if ( d_iAlign == 3 )
            {
                iX= -d_iW;
                iY= d_iA;
            }
            else if ( d_iAlign == 6 || d_iAlign == 7 )
            {
                iX= 0;
                iY= -(width - d_iA);
            }
            if ( d_iAlign != 0 && d_iAlign != 1 )
            {
                // setTransform replaces g's current transform instead of adding to it.
                AffineTransform trafo = createTransform();
                g.setTransform( trafo );
            }
            if ( d_fnt != null )
                g.setFont( d_fnt );
            
            g.drawString( d_strValue, iX, iY );
        }
    }

    protected AffineTransform createTransform()
    {
        AffineTransform trafo = new AffineTransform();
        if ( d_iAlign == 2 || d_iAlign == 3 )
            trafo.setToRotation( -Math.PI / 2 );
        else if ( d_iAlign == 6 || d_iAlign == 7 )
            trafo.setToRotation( Math.PI / 2 );

        return trafo;
    }
    
}
