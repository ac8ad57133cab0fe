/*
 * Fills one static Properties table with fixed name, id, version and application entries at class
 * load, for the console logger GetPdf builds.
 */
package nl.cyrofen.datamining.excerpt;

import java.util.Properties;

class CrmCat {
  private static Properties s_properties;
  static {
    s_properties = new Properties();
    s_properties.put("name","nl.cyrofen.datamining.excerpt.java");
    s_properties.put("id","654");
    s_properties.put("version","0.0.105.0");
    s_properties.put("applicationname","nl.cyrofen.datamining.app");
    s_properties.put("applicationid","465");
    s_properties.put("applicationversion","6.0");
    s_properties.put("builddate","2008/02/29/17:14");
  }

  /**
   * Returns the shared table itself, not a copy.
   */
  static Properties getProperties() {
    return s_properties;
  }
}
