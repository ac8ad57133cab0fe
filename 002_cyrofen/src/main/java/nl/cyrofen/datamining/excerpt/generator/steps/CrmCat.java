/*
 * Keeps fixed build and product metadata in one static Properties table, which is filled once when
 * the class initializes and handed to callers in this package through a single accessor.
 */
package nl.cyrofen.datamining.excerpt.generator.steps;

import java.util.Properties;

class CrmCat
{
  private static Properties s_properties = new Properties();

  /**
   * Runs once when the class loads, so every entry is present before any call to getProperties can
   * return.
   */
  static
  {
    s_properties.put("name",
                     "nl.cyrofen.datamining.excerpt.generator.steps.java");
    s_properties.put("id",
                     "1778");
    s_properties.put("version",
                     "0.0.27.0");
    s_properties.put("applicationname",
                     "nl.cyrofen.datamining.app");
    s_properties.put("applicationid",
                     "465");
    s_properties.put("applicationversion",
                     "8.5.0");
    s_properties.put("builddate",
                     "2008/03/04/18:50");
    s_properties.put("builddate2",
                     "2008-03-04T18:50:04");
    s_properties.put("copyright",
                     "Licensed Materials - Property of Example Vendor; 5724-S67; © Copyright Example Vendor 1998, 2008   All Rights Reserved.; " +
                     "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.");
    s_properties.put("programid",
                     "5724-S67");
  }

  static Properties getProperties()
  {
    // Returns the shared instance itself, so any change a caller makes is seen by all later
    // callers.
    return s_properties;
  } // getProperties
  
} // class CrmCat
