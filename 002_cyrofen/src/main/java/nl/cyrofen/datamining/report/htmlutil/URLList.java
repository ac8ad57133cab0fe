package nl.cyrofen.datamining.report.htmlutil;

import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import nl.cyrofen.util.IniProperties;

/**
 * Named URLs read from the "html" properties.
 */
public class URLList {

  /**
   * Shared by all instances and static callers. Each load replaces it.
   */
  static IniProperties s_urls = null;

  /**
   * Each new instance rereads the shared properties.
   */
  public URLList() {
    super();
    load();
  }

  public static void load() {
    s_urls =
      new IniProperties("html", (classURLList == null ? (classURLList = classForName("nl.cyrofen.datamining.report.htmlutil.URLList")): classURLList));
  }

  public static String getProperty(String strKey) {
    if (s_urls == null)
      load();
    // A null key returns null without a lookup.
    return (null == strKey ? null : s_urls.getProperty(strKey));
  }
  /**
   * Looks up the dotted key, dropping trailing parts until a URL is found.
   *
   * @param		strName The key to search
   * @return	The URL for the given key
   */

  public static String getURL(String strName) {
    String 	key 		= null,
            	URL 		= null;
    List    	vKeys 	= new Vector();
    int     	iSize 	= 0;
    // A null strName throws NullPointerException. An empty name yields no tokens and returns null.
    StringTokenizer st =
      new StringTokenizer(strName, ".");

    while (st.hasMoreTokens())
      vKeys.add(st.nextToken());

    iSize = vKeys.size();

    // Example: "a.b.c" tries "a.b.c", then "a.b", then "a", and the first hit wins. Empty segments
    // are dropped, so "a..b" is looked up as "a.b".
    while (URL == null && iSize > 0) {
      key = new String();
      for (int i = 0; i < iSize; i++) {
        key += (String)vKeys.get(i);
        if (i < iSize-1)
          key += ".";
      }

      URL = URLList.getProperty(key);

      iSize--;
    }

    return URL;
  }

  static Class classURLList;
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

  /**
   * @return		The names of all URLs known.
   */
  public static final Enumeration getURLNames() {
    if (s_urls == null)
      load();
    return (s_urls.propertyNames());
  }

}
