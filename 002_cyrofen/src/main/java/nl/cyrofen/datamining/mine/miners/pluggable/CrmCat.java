/*
 * Holds a fixed table of build and licensing attributes in a static Properties object, filled once
 * when the class is initialized and given out through getProperties.
 */
package nl.cyrofen.datamining.mine.miners.pluggable;

import java.util.Properties;

class CrmCat {

  private static Properties s_properties = new Properties();

  // Init common build attributes.
  static {
    s_properties.put("name", "nl.cyrofen.datamining.mine.miners.pluggable.java");
    s_properties.put("id", "909");
    s_properties.put("version", "0.0.7.0");
    s_properties.put("applicationname", "nl.cyrofen.datamining.app");
    s_properties.put("applicationid", "465");
    s_properties.put("applicationversion", "8.5.0");
    s_properties.put("builddate", "2009/08/27/16:12");
    s_properties.put("builddate2", "2009-08-27T16:12:28");
    //@formatter:off
    s_properties.put(
        "copyright",
        "Licensed Materials - Property of Example Corp; 5724-S67; " +
                "\u00A9 Copyright Example Corp. 1998, 2009" +
                "   All Rights Reserved." +
                "; US Government Users Restricted Rights -" +
                " Use, duplication or disclosure restricted" +
                " by GSA ADP Schedule Contract with Example Corp.");
    //@formatter:on
    s_properties.put("programid", "5724-S67");
  }

  /**
   * Returns the one shared table itself, so a change made by any caller is seen by every later
   * caller.
   */
  static Properties getProperties() {
    return s_properties;
  }
}
