/*
 * Reads options from Properties with a fallback default and recognises yes/no style keywords.
 * Keyword matching ignores case, so "YES" and "On" count as positive. Integer and double options
 * fall back to the default when the value is missing or does not parse.
 */
package nl.cyrofen.datamining.base;

import java.util.Properties;

public class OptionBase { 

  static final String[] STRARR_POS = { "1", "on", "yes", "true", "always" }; 
  static final String[] STRARR_NEG = { "0", "off", "no", "false", "never" }; 

  /**
   * returns true if pcs keyword corresponds to positive value
   */
  public static boolean isON( String strOption ) {
    return isEqual( strOption, STRARR_POS );
  }

  /**
   * returns true if pcs keyword corresponds to negative value
   */
  public static boolean isOFF( String strOption ) {
    return isEqual( strOption, STRARR_NEG );
  }

  /**
   * True when the option equals any array entry ignoring case; a null option or a null array gives
   * false.
   */
  static final boolean isEqual(String strOption, String[] strarrArg) {
    boolean b = false;
    if (strOption == null || strarrArg == null) {
      return b;
    }
    for (int i = 0; i < strarrArg.length; i++) {
      if (strOption.equalsIgnoreCase(strarrArg[i])) {
        b = true;
      }
    }
    return b;
  }


  /**
   * A value that is neither positive nor negative, such as "maybe", or a missing key leaves the
   * default.
   */
  public static boolean getOption(Properties props, String key, boolean iDefault) {
    boolean iResult = iDefault;
    if (props == null || key == null) {
      return iResult;
    }
    String strValue = props.getProperty(key);
    if (isEqual(strValue, STRARR_POS)) {
      iResult = true;
    }
    if (isEqual(strValue, STRARR_NEG)) {
      iResult = false;
    }
    return iResult;
  }

  public static int getOption(Properties props, String key, int iDefault) {
    int iResult = iDefault;
    if (props == null || key == null) {
      return iResult;
    }
    String strValue = props.getProperty( key );
    if (strValue == null) {
      return iResult;
    } 
    try {
       // Integer.parseInt accepts no surrounding spaces, so " 5" gives the default.
       iResult = Integer.parseInt( strValue );
    } catch (Exception e) {
       iResult = iDefault;
    }  
    return iResult;
  }

  public static double getOption(Properties props, String key, double dDefault) {
    double dResult = dDefault;
    if (props == null || key == null) {
      return dResult;
    }
    String strValue = props.getProperty( key );
    if (strValue == null) {
      return dResult;
    } 
    try {
       dResult = Double.parseDouble( strValue );
    } catch (Exception e) {
       dResult = dDefault;
    }  
    return dResult;
  }

  /**
   * Strips one pair of enclosing double quotes: "\"a b\"" gives "a b", "\"\"" gives "", and a lone
   * quote stays as is.
   */
  public static String filterQuotes( String strVal ) {
    String strResult = strVal;
    if (null != strVal) {
      final int iLen = strVal.length();
      if (iLen >= 2 ) {
        if (strVal.charAt( 0 ) == '"' && strVal.charAt( iLen - 1 ) == '"') {
          strResult = strVal.substring( 1, iLen - 1 );
        }
      }
    }
    return strResult;
  }
  
  /**
   * Unlike the other readers, an empty string is returned as is rather than replaced by the
   * default.
   */
  public static String getOption(Properties props, String key, String strDefault) {
    String strResult = null;
    if (props == null || key == null) {
      return strDefault;
    }
    strResult = props.getProperty( key );
    if (strResult == null) {
      strResult = strDefault;
    }  
    return strResult;
  }
}
