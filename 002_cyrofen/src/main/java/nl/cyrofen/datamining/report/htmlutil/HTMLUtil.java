package nl.cyrofen.datamining.report.htmlutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;

public class HTMLUtil {
  private static URLList theURLList = null;
  private static final String STR_ENC = "utf-8";

  /**
   * Only these six characters are replaced with entities. Every other character is copied
   * unchanged.
   */
  static private Map cnv = new Hashtable();
  static {
    cnv.put(new Character('&'), "&amp;");
    cnv.put(new Character('>'), "&gt;");
    cnv.put(new Character('<'), "&lt;");
    cnv.put(new Character('"'), "&quot;");
    cnv.put(new Character('\''), "&#39;");
    cnv.put(new Character('\\'), "&#92;");
  }

  /**
   * Escapes HTML special characters.
   *
   * @param strIn text to escape
   * @return the escaped text, or null if strIn is null
   */
  public static String HTMLString(String strIn) {
    // Null input returns null, and an empty string returns an empty string.
    if (null == strIn)
      return (null);
    StringBuffer sbOut = new StringBuffer();
    // This is a single pass, so text that is already escaped gets escaped again: "&lt;" becomes
    // "&amp;lt;".
    for (int i = 0; i < strIn.length(); i++) {
      Character c = new Character(strIn.charAt(i));
      if (cnv.containsKey(c))
        sbOut.append((String)cnv.get(c));
      else
        sbOut.append(c);
    }
    return (sbOut.toString());
  }

  /**
   * Find an URL by name.
   *
   * @param 	strName The name of the requested URL.
   * @return The associated URL.
   */
  public static synchronized String HTMLUrlByName(String strName) {
    // Load the URLs.
    if (HTMLUtil.theURLList == null) {
      // URLList keeps its properties in a static field. This instance only marks that loading has
      // happened.
      HTMLUtil.theURLList = new URLList();
      HTMLUtil.theURLList.load();
    }

    String path = null;
    String name = null;

    // Get the server path.
    path = HTMLUtil.theURLList.getURL("path");
    // With no "path" entry, the URL is returned without a prefix.
    if (path == null)
      path = "";

    // Get the requested URL.
    if (strName != null)
      name = HTMLUtil.theURLList.getURL(strName);

    // Returns null when strName is null or not found. Example: path "/app/" and URL "img/a.gif"
    // give "/app/img/a.gif".
    return (name == null ? null : path + name);
  }

  /**
   * Forces the URLs to be reloaded on next use.
   */
  public static synchronized void readProperties() {
    HTMLUtil.theURLList = null;
    return;
  }

  /**
   * Make a query string from parameters.
   *
   * @param 	initial the query string to append to
   * @param 	parms the parameters; only string values are used
   * @return The query string.
   */
  public static String makeArgumentsString(String initial, Arguments parms) {
    String strArgs = initial;

    // With null parms, initial is returned unchanged, or "" if initial is null.
    if (null != parms) {
      try {
        for (Enumeration e = parms.keys(); e.hasMoreElements();) {
          String v = (String)e.nextElement();

          Object oValue = parms.getRawValue(v);

          // Values that are not strings are skipped without notice.
          if ((null == oValue) || (!(oValue instanceof String)))
            continue;

          // The first pair gets no leading "&" only when initial is null. Example: initial "a=1",
          // key "b c", value "x&y" gives "a=1&b+c=x%26y".
          strArgs =
            (strArgs == null ? "" : (strArgs + "&"))
              + URLEncoder.encode(v, STR_ENC)
              + "="
              + URLEncoder.encode((String)oValue, STR_ENC);
        }
      } catch (UnsupportedEncodingException e1) {
        e1.printStackTrace();
        // On an encoding failure the whole result is dropped, initial included, and "" is
        // returned.
        strArgs = null;
      }
    }

    if (null == strArgs)
      strArgs = "";

    return (strArgs);
  }

  /**
   * Assures that only integer strings are passed.
   *
   * @param 	strInt: string to check
   * @return	null if strInt is not a valid string representation of
   * 					an integer; the string form of the parsed integer otherwise.
   */
  public static final String assureIntString(String strInt) {
    String rc = null;
    if (null != strInt)
      try {
        int i = Integer.parseInt(strInt);
        // Returns the normalised form, e.g. "007" gives "7". Values outside the int range give
        // null.
        rc = i + "";
      } catch (NumberFormatException e) {
        rc = null;
      }
    return (rc);
  }

  /**
   * No-caching tags to be added to the page head.
   */

  public static final String getNoCachingCode(boolean bInHead) {
    // With bInHead false, only the two META tags are returned, for use inside an existing head.
    return (
      (bInHead ? "<HEAD>" : "")
        + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">"
        + "<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">"
        + (bInHead ? "</HEAD>" : ""));
  }
}
