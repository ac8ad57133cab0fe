package nl.cyrofen.datamining.imaging;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Utility methods for simple bar charts.
 * The code has been made publics so other graph makers can re-use single methods.
 * The idea is to do only simple graphs, no fancy stuff like 3d, :-)
 */
public class ImageUtil {

	// The default colors that we use (max. 15 colors)
	static Color[] theColors = {
		new Color( 0,	0,		255			),
		new Color( 0,		255,		0			),
		new Color( 0,		255,		255		),


		new Color( 255,	0,		0			),
		new Color( 255,	0,		255		),
		new Color( 255,	255,		0		),

		new Color( 192,		192,	192		),
		new Color( 192,		192,	255		),
		new Color( 192,		255,	192		),
		new Color( 192,		255,	255		),
		new Color( 255,		192,	192		),
		new Color( 255,		192,	255		),
		new Color( 255,		255,	192		),
		new Color( 0,		154,	99		), // an sap-ish color
		new Color( 255,		127,	0		), 
	};
	
	/** This static property determines whether or not to draw a black border around elements. */       
	private static boolean s_bBordered = true;

	public static boolean isBordered() {
		return s_bBordered;
	}

	/**
	 * The flag is static, so it changes the borders of every chart drawn afterwards.
	 */
	public static void setBordered(boolean bordered) {
		s_bBordered = bordered;
	}

	/** The name of the parameter that determines the initial color number. */
	public static final String PARAM_COLOR = "color";

	/**
	 * Returns the color number used by this graphic.
	 * @param i_destination the Arguments for these Images
	 */
	protected static int getColorNumber(Arguments i_destination) {
		return getArgument(i_destination, PARAM_COLOR, 0);
	}

	/**
	 * Get the default color from a series.
	 * First we return the color from the default series. When all colors are exhausted, we
	 * start by intensifying by making it brighter.
	 */
	protected static Color getColorForNumber(int i) {
		Color clr = null;
		// Index 0 takes the else branch but still yields theColors[0]. A negative index gives a
		// negative remainder there and throws ArrayIndexOutOfBoundsException.
		if (i > 0 && i < theColors.length) { // ?
			clr = theColors[i];
		} else { // N color set
			// Each full pass over the table brightens once more. For i = 17 with 15 colors: ncs =
			// 1, mod = 2, giving theColors[2].brighter(). From ncs = 3 onward the base color is
			// returned unbrightened.
			int ncs = i / theColors.length; // nums per series
			int mod = i % theColors.length;
			clr = theColors[mod];
			if (ncs < 3) { // 3 rounds because this looks best
				for (int j = 0; j < ncs; j++) {
					clr = clr.brighter();
				}
			}
		}
		return clr;
	}

	/**
	 * Returns a BufferedImage of a certain width/height.
	 */
	protected final static BufferedImage makeBuffer(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}
    
    static TexturePaint makeTexture1(Color clr, Color bg) {
        BufferedImage bi0 = new BufferedImage(4, 4,BufferedImage.TYPE_INT_RGB);
        Graphics2D bg0 = getGraphics2D(bi0,4,clr,bg);
        // Left 2 of the 4 columns are in clr and the rest in bg: vertical stripes.
        bg0.fillRect(0, 0, 2, 4);
        return new TexturePaint( bi0, new Rectangle(0, 0, 4,4) );
    }
    
    static TexturePaint makeTexture2(Color clr, Color bg) {
        BufferedImage bi0 = new BufferedImage(4, 4,BufferedImage.TYPE_INT_RGB);
        Graphics2D bg0 = getGraphics2D(bi0,4, clr,bg);
        // Top 2 of the 4 rows are in clr: horizontal stripes.
        bg0.fillRect(0, 0,4, 2);
        return new TexturePaint( bi0, new Rectangle(0, 0, 4,4) );
    }
    
    /**
     * i_w clears both width and height, so it assumes a square image.
     */
    static Graphics2D getGraphics2D(BufferedImage i_bi, int i_w, Color i_clr, Color i_bg ) {
        Graphics2D g2 = i_bi.createGraphics();
        g2.setBackground(i_bg);
        g2.clearRect(0,0,i_w,i_w);
        g2.setColor(i_clr);
        return g2;
    }
    
    static TexturePaint makeTexture3(Color clr, Color bg) {
        final int ww = 6;
        final int X = 0, Y = 1, XX =2, YY = 3;
        
        // These are diagonals in a 6x6 tile. The single-pixel corners fill the spots where
        // neighbouring tiles meet, so the stripes run on unbroken.
        int[][]loc_lines =
        {{0,0,5,5},
         {0,1,4,5},
         {1,0,5,4},
         {0,5,0,5},
         {5,0,5,0}
        };
     
        BufferedImage bi0 = new BufferedImage(ww,ww,BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 =  getGraphics2D(bi0,ww, clr, bg);

        for (int i = 0; i < loc_lines.length; i++) {
            g2.drawLine(loc_lines[i][X],loc_lines[i][Y],loc_lines[i][XX],loc_lines[i][YY]);
        } 
            
        return new TexturePaint( bi0, new Rectangle(0, 0, ww,ww) );
    }
    
    static TexturePaint makeTexture4(Color clr, Color bg) {
        final int ww = 6;
        
        final int X = 0, Y = 1, XX =2, YY = 3;
        
        // This is the same pattern as makeTexture3 mirrored, with the stripes running the other
        // way.
        int[][]loc_lines =
        {{0,5,5,0},
         {0,4,4,0},
         {1,5,5,1},
         {0,0,0,0},
         {5,5,5,5}
        };
        
        
        BufferedImage bi0 = new BufferedImage(ww,ww,BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = getGraphics2D(bi0,ww, clr, bg);
        
        for(int i = 0; i < loc_lines.length; i++) {
            g2.drawLine(loc_lines[i][X],loc_lines[i][Y],loc_lines[i][XX],loc_lines[i][YY]);
        }
            
        return new TexturePaint( bi0, new Rectangle(0, 0, ww,ww ) );
    }
    
    protected static void setColor(Graphics2D gr, int i, Color bg) {
        // The index is 1-based. For i = 17: i becomes 16, incr = 1, index 1, so theColors[1] with
        // the vertical-stripe texture. For i = 0 the remainder is -1, which selects theColors[0]
        // with no texture.
        i--;
        int incr = i/theColors.length;
        i = i % theColors.length;
        
        Color clr = theColors[0];
        if (i >= 0) {
            clr = theColors[i];
        }
        
        
        gr.setColor(clr);
        
        // setPaint replaces the plain color set above. From incr 5 on (i > 75) the color repeats
        // untextured, with only a warning.
        switch (incr) {
            case 0: break; // nothing
                
            case 1:
                gr.setPaint(makeTexture1( clr, bg)); break;
            case 2:
                gr.setPaint(makeTexture2( clr, bg)); break;
            case 3:
                gr.setPaint(makeTexture3( clr, bg)); break;
            case 4:
                gr.setPaint(makeTexture4( clr, bg)); break;
                
            default:
                System.err.println("ImageUtil: WARNING not enough textures!");
                
        }
        
    }
	
	/**
	 * Creates a normalized bar chart. The bars should already be normalized to the height (i.e. max. height = 1).
	 */	
	protected static void drawVerticalBars(Graphics2D gr, int w, int h, double values[]) {
		int numbars = values.length; // should be power of 2 for best look
		if (numbars > 0) {
			// Integer division leaves the remainder unused on the right: w = 100 with 3 bars gives
			// 33 px each and 1 px spare. The -1 width leaves a 1 px gap between bars.
			int wbars = w / numbars; // no trimming
			for (int i = 0; i < numbars; i++) {
				int hbar = (int) (values[i] * h);
				if (hbar > 0) {
					// With h = 100 and value 0.5, hbar = 49 and y = 50. The fill covers rows 50 to
					// 98 and the border reaches row 99, the bottom row.
					hbar--; // corrects some shit behaviour of ImageGen Swing code
				}
                setColor(gr, i+1,Color.white);
				gr.fillRect(i * wbars, (h-hbar-1), wbars-1, hbar);
				if (isBordered()) {
					gr.setColor(Color.black);
					gr.drawRect(i * wbars, (h - hbar-1 ), wbars-1, hbar);
				}
			}
		}
	}

	/**
	 * Creates a normalized bar stack. The bars should already be normalized to the height (i.e. max. height = 1).
	 * <b>Important:</b> the values <u>must be</u> relative to the previous values!
	 */	
	protected static void drawVerticalStack(Graphics2D gr, int w, int h, double values[]) {
		int numbars = values.length; // should be power of 2 for best look
		if (numbars > 0) {
			double offset = 0;
			for (int i = 0; i < numbars; i++) {
				int hbar = (int) (values[i] * h);
				// The stack grows downward from the top: values 0.25 and 0.5 start at y = 0 and y
				// = 0.25*h.
				int y = (int) (offset * h);
				if (hbar > 0) {
					hbar--; // corrects some shit behaviour of ImageGen Swing code
				}
                setColor(gr,i +1,Color.white);
				gr.fillRect(0, y, w-1, hbar);
				if (isBordered()) {
					gr.setColor(Color.black);
					gr.drawRect(0, y, w-1, hbar);
				}
				offset += values[i]; // the next bar starts where this one ends
			}
		}
	}
	
	/**
	 * Creates a normalized horizontal bar chart. The bars should already be normalized to the height (i.e. max. height = 1).
	 */	
	protected static void drawHorizontalBars(Graphics2D gr, int w, int h, double values[]) {
		int numbars = values.length; // should be power of 2 for best look
		if (numbars > 0) {
			int hbars = h / numbars; // no trimming
			for (int i = 0; i < numbars; i++) {
				int wbar = (int) (values[i] * w);
				if (wbar > 0) {
					wbar--; // corrects some shit behaviour of ImageGen Swing code
				}
                setColor(gr, i+1,Color.white);
				gr.fillRect(0, i * hbars, wbar, hbars-1);
				if (isBordered()) {
					gr.setColor(Color.black);
					gr.drawRect(0, i * hbars, wbar, hbars-1);
				}
			}
		}
	}	

	/**
	 * Creates a raw horizontal bar chart. 
	 * The bars will have it's own scale depending on the max width and the given height array.
	 * Pass a scale so we can actually see something.
	 */	
	protected static void drawHorizontalBars(Graphics2D gr, int w, int h, int values[], double scale) {
		// Unlike the normalized version there is no border and no -1 correction, bars use the full
		// hbars height, and w is not used.
		int numbars = values.length; // should be power of 2 for best look
		if (numbars > 0) {
			int hbars = h / numbars; // no trimming
			for (int i = 0; i < numbars; i++) {
				int value = values[i];
                setColor(gr, i +1,Color.white);
				gr.fillRect(0, i * hbars, (int) (scale * value) , hbars);
			}
		}
	}	

	/**
	 * Creates a raw horizontal bar chart. 
	 * The bars will have it's own scale depending on the max width and the given height array.
	 * Pass a scale so we can actually see something.
	 */	
	protected static void drawHorizontalBars(Graphics2D gr, int w, int h, List values, double scale) {
		int numbars = values.size(); // should be power of 2 for best look
		if (numbars > 0) {
			int hbars = h / numbars; // no trimming
			for (int i = 0; i < numbars; i++) {
				// Every element must be an Integer, otherwise a ClassCastException is thrown.
				Integer value = (Integer) values.get(i);
                setColor(gr, i +1,Color.white);
				gr.fillRect(0, i * hbars, (int) (scale * value.intValue()) , hbars);
			}
		}
	}	
	
	/**
	 * Draws a normalized pie chart.
	 */
	protected static void drawPieChart(Graphics2D gr, int w, int h, double values[]) {
		int numpies = values.length; // not actually necessary to be a power of 2
		if (numpies > 0) {
			// w = 100 and h = 80 give radius 39 and diameter 78, drawn from (11,1).
			int pieradius = ((Math.min(w/2, h/2)) - 1 ); // no trimming here
			int d = 2 * pieradius; // drawSomething() methods work with diameter
			int midhoriz = h / 2; // for vertical centering
			int midlinks = (w/2 - (d/2)); // for horizontal centering
			double angle = 0;
			double top = midhoriz - pieradius;	// use normalized values
			double left = midlinks;
			if (isBordered()) {
				// draws a thicker border line using a fill
				gr.setColor(Color.black);
				gr.fillArc( (int) left, (int) top,  d, d,  0, 360 ); // fill with black
			}
			// Slices are drawn from the last value to the first, each starting where the previous
			// one ended, counted from 90 degrees.
			for (int i = (numpies - 1); i >= 0; i--) {
                double next_angle = angle + values[i];
				// Values are degrees, summing to 360 for a full circle. The extent keeps the
				// fractions, like angle, so the slices close the circle.
				double deg_extent = values[i];
				Arc2D pie = new Arc2D.Double(Arc2D.PIE); 
				pie.setFrame((int) left, (int) top,d, d ); // (int) method: bescherming tegen vaagheden in de tekenarea's (kan statisch gemaakt worden)
				pie.setAngleStart((90 + angle) % 360); // start at 90 degrees (y axis)
				pie.setAngleExtent(deg_extent); // normalized height
                setColor(gr, i +1,Color.white);
				gr.fill(pie); // fill the pie
				if (isBordered()) {
					gr.setColor(Color.black);
					gr.draw(pie);
				}
				angle = next_angle;
			}
		}
	}

	/**
	 * Gets the value for the specified argument, or the default value is not found.
	 * Example: Retrieving the width argument.
	 * <br>
	 * int w; <br>
	 * w = getArgument(arg, "width", d_iWidth);
	 * @param destination the arguments to retrieve the value from
	 * @param argument the name of the argument (whose value you want to obtain)
	 * @param defaultvalue the value of the default if the value was not found or invalid
	 * @return the value as an int
	 */
	protected static int getArgument(Arguments destination, String argument, int defaultvalue) {
		// A null destination or name, a missing value or an unparsable value all give
		// defaultvalue; the last case also prints a stack trace.
		int i_Value = defaultvalue;
		if (destination != null && argument != null) {
		    // try to obtain the value and cast it to an int value
			String sValue = destination.getValue(argument);
			try {
	            if (sValue != null) {
					i_Value = Integer.parseInt(sValue);
				}
	        } 
		    catch (NumberFormatException e) {
	            e.printStackTrace();
	        }
		}
		return i_Value;
	}

    
    final static int IX1 = 0;
    final static int IY1 = 1;
    final static int IX2 = 2;
    final static int IY2 = 3;
    
}
