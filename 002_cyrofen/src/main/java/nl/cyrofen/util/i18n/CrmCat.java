package nl.cyrofen.util.i18n;

import java.util.Properties;

/**
 * Fixed build identification properties, filled once at class load. Callers share one instance, so
 * a change by one caller is seen by all.
 */
class CrmCat {

  private static Properties s_properties;

  static {
    s_properties = new Properties();
    s_properties.put("name","nl.cyrofen.util.i18n.java");
    s_properties.put("id","1187");
    s_properties.put("version","0.0.82.1");
    s_properties.put("applicationname","nl.cyrofen.datamining.app");
    s_properties.put("applicationid","465");
    s_properties.put("applicationversion","8.5.0");
    s_properties.put("builddate","2009/08/27/16:12");
    s_properties.put("builddate2","2009-08-27T16:12:20");
    s_properties.put("copyright","Licensed Materials - Property of Example Vendor; 5724-S67; \u00a9 Copyright Example Vendor Inc. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.");
    s_properties.put("programid","5724-S67");
  }

  static Properties getProperties() {
    return s_properties;
  }
}
