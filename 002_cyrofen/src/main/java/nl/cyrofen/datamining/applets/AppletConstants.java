/*
 * Holds applet parameter names as shared, case-sensitive string constants.
 */
package nl.cyrofen.datamining.applets;

public class AppletConstants {
	
  public static final String STR_PARAM_HOSTNAME = "hostname";

  public static final String STR_PARAM_BGCOLOR = "BGCOLOR";

  public static final String STR_PARAM_URL2IVIEW = "URL2IVIEW";
}
