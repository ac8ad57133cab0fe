/*
 * Holds fixed build and identification metadata as string properties, filled once by the static
 * initializer when the class loads and returned by a package-private getter.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Properties;

class CrmCat
{
  private static Properties s_properties;

  /**
   * Returns the shared instance itself, so any change a caller makes is seen by every later
   * caller.
   */
  static Properties getProperties ()
  {
    return s_properties;
  }

  static
  {
    // Runs once at class initialization, before getProperties can first return.
    s_properties = new Properties ();
    s_properties.put ("name", "nl.cyrofen.datamining.excerptcore.java");
    s_properties.put ("id", "1772");
    s_properties.put ("version", "0.0.28.0");
    s_properties.put ("applicationname", "nl.cyrofen.datamining.app");
    s_properties.put ("applicationid", "465");
    s_properties.put ("applicationversion", "8.5.0");
    s_properties.put ("builddate", "2008/03/04/18:51");
    s_properties.put ("builddate2", "2008-03-04T18:51:37");
    s_properties.put ("copyright", "Licensed Materials - Property of Example Software; 5724-S67; \251 Copyright Example Software 1998, 2008   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software.");
    s_properties.put ("programid", "5724-S67");
  }
}
