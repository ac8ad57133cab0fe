/*
 * Holds fixed descriptive properties for this package, filled once by the static initializer when
 * the class loads.
 */
package nl.cyrofen.datamining.applets;

import java.util.Properties;

class CrmCat {
  private static Properties s_properties = new Properties();
    
  static {
    // AppletID.getAppletId reads the name, version, applicationversion and builddate keys, so
    // passing getProperties() to it builds this package's identification line.
    s_properties.put("name", "nl.cyrofen.datamining.applets.java");
    s_properties.put("id", "817");
    s_properties.put("version", "0.0.13.0");
    s_properties.put("applicationname", "nl.cyrofen.datamining.app");
    s_properties.put("applicationid", "465");
    s_properties.put("applicationversion", "8.5.0");
    s_properties.put("builddate", "2009/08/27/16:12");
    s_properties.put("builddate2", "2009-08-27T16:12:41");
    s_properties.put("copyright", "Licensed Materials - Property of Demo Group; 5724-S67; \u00a9 Copyright Demo Group 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Demo Group.");
    s_properties.put("programid", "5724-S67");
  }
  
  /**
   * Returns the shared instance itself, so any change a caller makes is seen by all later callers.
   */
  static Properties getProperties() { return s_properties; }
    
}
