/*
 * Builds a one-line identification string for an applet from a Properties set and prints it to
 * standard output.
 */
package nl.cyrofen.datamining.applets;

import java.util.Properties;

public class AppletID {
	
  public static final void showAppletId(String strAppletName,Properties d_properties){
    String id = getAppletId(strAppletName, d_properties);
    System.out.println(id + "");
  }

  public static final String getAppletId(String strAppletName,Properties d_properties){
    String strPackageName = d_properties.getProperty("name");
    String strPackageVersion = d_properties.getProperty("version");
    String strAppletVersion = d_properties.getProperty("applicationversion");
    String strPackageBuildDate = d_properties.getProperty("builddate");
    // A null applet name becomes empty and a missing property prints as "null"; for example, name
    // "A", applicationversion "1", name property "p", version "2" and builddate "d" give "A v1 - p
    // 2 d".
    return "" + (null == strAppletName ?  "" : strAppletName)
    + " v" + strAppletVersion
    + " - "  + strPackageName
    + " " + strPackageVersion
    + " " + strPackageBuildDate
    + "";
  }

}
