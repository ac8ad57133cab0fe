/*
 * Builds one shared table of identifying strings for the package and its application when the
 * class loads, and hands it out through getProperties.
 */
package nl.cyrofen.rdbms;

import java.util.Properties;

class CrmCat {

  private static Properties s_properties = new Properties();

  static {
    // The static block runs once at class initialization, before any call to getProperties, so
    // readers never see an empty table.
    s_properties.put( "name", "nl.cyrofen.rdbms.java");
    s_properties.put( "id", "673");
    s_properties.put( "version", "0.0.214.0");
    s_properties.put( "applicationname", "nl.cyrofen.datamining.app");
    s_properties.put( "applicationid", "465");
    s_properties.put( "applicationversion", "8.5.0");
    s_properties.put( "builddate", "2008/03/04/18:48");
    s_properties.put( "builddate2", "2008-03-04T18:48:05");
    s_properties.put( "copyright", "Licensed Materials - Property of Example Corp; 5724-S67; \u00A9 Copyright Example Corp. 1998, 2008   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
    s_properties.put( "programid", "5724-S67");
    }

  /**
   * Returns the same shared instance each time, so a put by any caller is visible to every other
   * caller.
   */
  static Properties getProperties() {
    return s_properties;
    }
  }
