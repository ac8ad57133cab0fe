/*
 * Holds fixed descriptive properties for this package, filled once by the static initializer when
 * the class loads.
 */
package nl.cyrofen.datamining.amex;

import java.util.Properties;

class CrmCat {
  private static Properties s_properties = new Properties();
    
  static {
    s_properties.put("name", "nl.cyrofen.datamining.amex.java");
    s_properties.put("id", "1644");
    s_properties.put("version", "0.0.3.0");
    s_properties.put("applicationname", "nl.cyrofen.datamining.app");
    s_properties.put("applicationid", "465");
    s_properties.put("applicationversion", "8.5.0");
    s_properties.put("builddate", "2009/08/27/16:12");
    s_properties.put("builddate2", "2009-08-27T16:12:16");
    s_properties.put("copyright", "Licensed Materials - Property of Demo Group; 5724-S67; \u00a9 Copyright Demo Group 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Demo Group.");
    s_properties.put("programid", "5724-S67");
  }
  
  /**
   * Returns the single shared Properties instance itself, so a caller that modifies it changes
   * what every later caller sees.
   */
  static Properties getProperties() { return s_properties; }
    
}
