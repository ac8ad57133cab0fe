/*
 * Converts a text parameter into an AWT Color, reading hexadecimal after a "0x" prefix and decimal
 * otherwise.
 */
package nl.cyrofen.datamining.applets;

import java.awt.Color;

public class AppletColors {
  static final int HEX = 16;
  static final String STR_PREFIX = "0x";
	
  public static Color getColor(String strInput) {
    Color result = null;
    try {
      String strPrefix=STR_PREFIX;
      int iBase=HEX;
      if (null != strInput) {
        if (strInput.startsWith(strPrefix)){
          int iRGBValue;
          // For example, "0xFF0000" parses to 16711680, which the Color constructor takes as
          // packed RGB and gives opaque red.
          iRGBValue = Integer.parseInt(strInput.substring(strPrefix.length()),iBase);
          result = new Color(iRGBValue);
        } else {
          iBase=10; // default depending on startsWith prefix
          int iRGBValue = Integer.parseInt(strInput,iBase);
          result = new Color(iRGBValue);
        }
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return result;
  }

}
