package nl.cyrofen.datamining.report.reportstyle;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.util.IniProperties;

import org.apache.poi.hssf.util.HSSFColor;

/** This class provides center point for all colors used in detail reports.
 */
public class ReportStyle {
// optionnames for the colors:
   public static final String OPT_HEADER_FOREGROUND_COLOR = "header_foreground_color";
   public static final String OPT_HEADER_BACKGROUND_COLOR = "header_background_color";
   public static final String OPT_CELL_FOREGROUND_COLOR   = "cell_foreground_color";
   public static final String OPT_CELL_BACKGROUND_COLOR   = "cell_background_color";
   public static final String OPT_CELL_BACKGROUND_COLOR1  = "cell_background_color1";
   public static final String OPT_CELL_BORDER_COLOR       = "cell_border_color";
   public static final String OPT_IMAGE_BACKGROUND_COLOR  = "image_background_color";
   public static final String OPT_TEXT_FOREGROUND_COLOR   = "text_foreground_color";
   public static final String OPT_TEXT_BACKGROUND_COLOR   = "text_background_color";
   public static final String OPT_TITLE_FOREGROUND_COLOR   = "title_foreground_color";
   public static final String OPT_TITLE_BACKGROUND_COLOR   = "title_background_color";
   public static final String OPT_SUBTITLE_FOREGROUND_COLOR   = "subtitle_foreground_color";
   public static final String OPT_SUBTITLE_BACKGROUND_COLOR   = "subtitle_background_color";
   public static final String OPT_PATH_FOREGROUND_COLOR   = "path_foreground_color";
   public static final String OPT_PATH_BACKGROUND_COLOR   = "path_background_color";
   public static final String OPT_SECTION_FOREGROUND_COLOR   = "section_foreground_color";
   public static final String OPT_SECTION_BACKGROUND_COLOR   = "section_background_color";
/*  optionnames for the background-severity colors  */
   public static final String OPT_HIGHSEVERITY1_BACKGROUND_COLOR   = "highseverity1_background";
   public static final String OPT_HIGHSEVERITY2_BACKGROUND_COLOR   = "highseverity2_background";
   public static final String OPT_MEDSEVERITY_BACKGROUND_COLOR     = "medseverity_background";
   public static final String OPT_LOWSEVERITY_BACKGROUND_COLOR     = "lowseverity_background";
/*  optionnames for the foreground-severity colors  */
   public static final String OPT_HIGHSEVERITY1_FOREGROUND_COLOR   = "highseverity1_foreground";
   public static final String OPT_HIGHSEVERITY2_FOREGROUND_COLOR   = "highseverity2_foreground";
   public static final String OPT_MEDSEVERITY_FOREGROUND_COLOR     = "medseverity_foreground";
   public static final String OPT_LOWSEVERITY_FOREGROUND_COLOR     = "lowseverity_foreground";

   public static final String OPT_GRAPHICS_BACKGROUND_COLOR  =  "graphics_background";
   public static final String OPT_APPLET_COLOR               =  "color_applet";
   public static final String OPT_HIGHSEVERITY_NODE_COLOR    =  "highseverity_node_color";
   public static final String OPT_MEDSEVERITY_NODE_COLOR     =  "medseverity_node_color";
   public static final String OPT_LOWSEVERITY_NODE_COLOR     =  "lowseverity_node_color";
// all styles are stored in a hashtable, together with the default colornames
   static Map s_htColors = new Hashtable();
   static {
   // default colorvalues:
      s_htColors.put(OPT_HEADER_FOREGROUND_COLOR, "0");
      // Defaults are kept as bare hex text without a 0x prefix. A single "0" means black.
      s_htColors.put(OPT_HEADER_BACKGROUND_COLOR, "EFEFEF");
      s_htColors.put(OPT_CELL_FOREGROUND_COLOR,   "0");
      s_htColors.put(OPT_CELL_BACKGROUND_COLOR,   "F5F5F5");
      s_htColors.put(OPT_CELL_BACKGROUND_COLOR1,  "F5F5F5");
      s_htColors.put(OPT_CELL_BORDER_COLOR,       "DCDCDC");
      s_htColors.put(OPT_IMAGE_BACKGROUND_COLOR,  "EFEFFE");
      s_htColors.put(OPT_TEXT_FOREGROUND_COLOR,   "0");
      s_htColors.put(OPT_TEXT_BACKGROUND_COLOR,   "FFFFFF");
      s_htColors.put(OPT_TITLE_FOREGROUND_COLOR,   "0");
      s_htColors.put(OPT_TITLE_BACKGROUND_COLOR,   "FFFFFF");
      s_htColors.put(OPT_SUBTITLE_FOREGROUND_COLOR,   "0");
      s_htColors.put(OPT_SUBTITLE_BACKGROUND_COLOR,   "FFFFFF");
      s_htColors.put(OPT_PATH_FOREGROUND_COLOR,   "666666");
      s_htColors.put(OPT_PATH_BACKGROUND_COLOR,   "FFFFFF");
      s_htColors.put(OPT_SECTION_FOREGROUND_COLOR,   "0E2B89");
      s_htColors.put(OPT_SECTION_BACKGROUND_COLOR,   "DCEAF1");

      s_htColors.put(OPT_HIGHSEVERITY1_BACKGROUND_COLOR, "FF5552");
      s_htColors.put(OPT_HIGHSEVERITY2_BACKGROUND_COLOR, "FF5552");
      s_htColors.put(OPT_MEDSEVERITY_BACKGROUND_COLOR,   "FFAAAD");
      s_htColors.put(OPT_LOWSEVERITY_BACKGROUND_COLOR,   "F1D7D7");
      s_htColors.put(OPT_HIGHSEVERITY1_FOREGROUND_COLOR, "FFFFFF");
      s_htColors.put(OPT_HIGHSEVERITY2_FOREGROUND_COLOR, "FFFFFF");
      s_htColors.put(OPT_MEDSEVERITY_FOREGROUND_COLOR,   "0");
      s_htColors.put(OPT_LOWSEVERITY_FOREGROUND_COLOR,   "0");
      s_htColors.put(OPT_GRAPHICS_BACKGROUND_COLOR,  "FFFFFF");
      s_htColors.put(OPT_APPLET_COLOR,               "888888");
      s_htColors.put(OPT_HIGHSEVERITY_NODE_COLOR,  "FF8484");
      s_htColors.put(OPT_MEDSEVERITY_NODE_COLOR,  	"E89030");
      s_htColors.put(OPT_LOWSEVERITY_NODE_COLOR,  	"BBD8E0");

      // override the defaults with the values from the "graphics" ini file
      IniProperties props = new IniProperties("graphics",(loadClass("nl.cyrofen.datamining.report.reportstyle.ReportStyle")));
      // Only keys already in the table are looked up in the ini file, so a new option needs a
      // default above first. Putting a value for a key that already exists is not a structural
      // change to the Hashtable, so it is allowed while iterating the key set. The current value
      // is passed as the default for each lookup.
      Iterator it = s_htColors.keySet().iterator();
      while (it.hasNext())
      { Object key = it.next();
         s_htColors.put(key,OptionBase.getOption(props,(String) key, (String) s_htColors.get(key)));
      }
   }
public ReportStyle() {
   super();
}
/**
 * gets the color to which an optionstring is 'connected'.
 *
 * @param  strOptionName - One of the optionname-strings (OPT_...) defined in this class
 *
 * @return Color - color found in the .ini file, or the default one.
 */
public static Color getColor(String strOptionName)
{ Color color = Color.black;
   if (strOptionName == null)
   { return color;
   }
   // The prefix makes Color.decode read the text as hex, e.g. "EFEFEF" becomes 0xEFEFEF, RGB
   // 239,239,239. An unknown option name gives null, so "0xnull" fails to parse; the stack trace
   // is printed and black is returned.
   try
   { color = Color.decode("0x"+(String) s_htColors.get(strOptionName));
   }
   catch (NumberFormatException nfe)
   { nfe.printStackTrace();
   }
   return color;
}
/**
 * gets the color string to which an optionstring is 'connected'.
 *
 * @param  strOptionName - One of the optionname-strings (OPT_...) defined in this class
 *
 * @return String - color found in the .ini file, or the default one (in String format (hexa))
 */
public static String getColorAsString(String strOptionName)
{ String color = "black";
   // A null name yields the word "black" rather than a hex value, and an unknown name yields null.
   // Known names yield the stored hex text, e.g. "0" rather than "000000".
   if (strOptionName != null)
   {
   color =  (String) s_htColors.get(strOptionName);
   }
   return color;
}

    /**
     * Splits the int into its low (blue), middle (green) and high (red) bytes. It compares them
     * with the triplet in red, green, blue order and returns the largest single channel
     * difference. Example: 0xFF5552 against {255,0,0} gives differences 82, 85 and 0, so the
     * result is 85.
     */
    private static int getRGBDistance(int one, short[] two) {
        // Calculate the difference between each byte value
        int a = (one) & 0xff;
        int b = (one & 0xff00) / (0x100);
        int c = (one & 0xff0000) / (0x10000);
        int ab = a - two[2];
        int bb = b - two[1];
        int cb = c - two[0];
        // Get the largest (absolute) difference
        return Math.max(Math.abs(ab), Math.max(Math.abs(bb), Math.abs(cb)));
    }

    /**
     * Finds the index of the HSSF palette color nearest to the given RGB value.
     * @param value - integer RGB value
     */
    public static Short intRGB2Hash(int value) {

        Hashtable hash = HSSFColor.getTripletHash();
        Enumeration it = hash.elements();
        int thisValue;
        int nearestValue;
        short nearestIndex = 0;

        nearestValue = Integer.MAX_VALUE;

        while (it.hasMoreElements()) {

            HSSFColor color = (HSSFColor) it.nextElement();
            thisValue = getRGBDistance(value, color.getTriplet());

            // Strict comparison keeps the first entry met on a tie, and the hash table's
            // enumeration order decides which one that is. An empty table leaves index 0.
            if (thisValue < nearestValue) {
                nearestValue = thisValue;
                nearestIndex = color.getIndex();
            }
        }
        return new Short(nearestIndex);
    }

    /**
	 * @param value 3-byte HEX String ex:"FF00AA" 
	 */
    public static Short strRGB2Hash(String value) {

        int resultValue = 0;
        // Example: "FF00AA" parses to 0xFF00AA. A null or non-hex string, or one above 7FFFFFFF,
        // fails to parse; index 0 is then returned at once, without a palette search.
        try {
            resultValue = Integer.parseInt(value, 16);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return new Short((short) resultValue);
        }

        return intRGB2Hash(resultValue);
    }

    /**
     * Turns a missing class into an Error, so a failure inside the static initializer stops class
     * initialisation instead of being ignored.
     */
    static Class loadClass(String name) {
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException suppressed){
			throw new NoClassDefFoundError(suppressed.getMessage());
		}
	}

}
