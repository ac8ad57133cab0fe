/*
 * Holds a fixed set of build and version properties for this package in one static Properties
 * table. The table is filled once, when the class is first initialized, and is handed out through
 * a package-private getter.
 */
package nl.cyrofen.datamining.pool;

import java.util.Properties;

/**
 * Build and version properties of this package.
 */

class CrmCat
{
  private static Properties s_properties = new Properties();
  static{
    s_properties.put( "name", "nl.cyrofen.datamining.pool.java" );
    s_properties.put( "id", "747" );
    s_properties.put( "version", "0.0.17.0" );
    s_properties.put( "applicationname", "nl.cyrofen.datamining.app" );
    s_properties.put( "applicationid", "465" );
    s_properties.put( "applicationversion", "8.5.0" );
    s_properties.put( "builddate", "2009/08/27/16:12" );
    s_properties.put( "builddate2", "2009-08-27T16:12:27" );
    s_properties.put( "copyright", "Licensed Materials - Property of Example Vendor; 5724-S67; \u00a9 Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor." );
    s_properties.put( "programid", "5724-S67" );
  }
 

  /**
   * Returns the shared table itself, not a copy, so any change a caller makes is seen by every
   * later caller.
   */
  static Properties getProperties()
  {
    return s_properties;
  }
}
