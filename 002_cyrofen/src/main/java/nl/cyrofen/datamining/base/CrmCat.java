package nl.cyrofen.datamining.base;

import java.util.Properties;

class CrmCat {
  private static Properties s_properties = new Properties();
  static {
    s_properties.put("name","nl.cyrofen.datamining.base.java");
    s_properties.put("id","439");
    s_properties.put("version","0.0.59.0");
    s_properties.put("applicationname","nl.cyrofen.datamining.app");
    s_properties.put("applicationid","465");
    s_properties.put("applicationversion","8.5.0");
    s_properties.put("builddate","2009/08/27/16:12");
    s_properties.put("builddate2","2009-08-27T16:12:15");
    s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00a9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
    s_properties.put("programid", "5724-S67" );
  }

  /**
   * returns Properties object containing all build informations
   *
   * @return  the valid build attributes
   */
  static Properties getProperties() {
    // Returns the same shared object rather than a copy, so a change made through it is seen by
    // every later caller.
    return s_properties;
  }
}
