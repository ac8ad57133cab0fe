package nl.cyrofen.datamining.report.reportstyle;

import java.util.Properties;

class CrmCat
{
  private static Properties s_properties = new Properties();
  static {
    s_properties.put("name","nl.cyrofen.datamining.report.reportstyle.java");
    s_properties.put("id","886");
    s_properties.put("version","0.0.22.0");
    s_properties.put("applicationname","nl.cyrofen.datamining.app");
    s_properties.put("applicationid","465");
    s_properties.put("applicationversion","8.5.0");
    // The same build moment is stored twice: builddate in a slash-separated form to the minute,
    // and builddate2 in an ISO-style form with seconds.
    s_properties.put("builddate","2009/08/27/16:12");
    s_properties.put("builddate2","2009-08-27T16:12:12");
    s_properties.put("copyright","Licensed Materials - Property of Example Vendor; 5724-S67; "+
    "\u00A9 Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure "+
    "restricted by GSA ADP Schedule Contract with Example Vendor.");
    s_properties.put("programid","5724-S67");
  }

  /**
   * Returns the shared table itself rather than a copy, so a caller that changes it changes it for
   * every later caller.
   */
  static Properties getProperties()
  { return  s_properties;
  }
}
