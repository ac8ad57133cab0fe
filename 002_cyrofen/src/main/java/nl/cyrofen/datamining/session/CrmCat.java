package nl.cyrofen.datamining.session;

import java.util.Properties;

/**
 * Name, version, build and copyright properties of this module.
 */
class CrmCat {

  private static Properties s_properties =
    new Properties();

  static {

    // Properties:
    // Name, ids and version
    s_properties.put("name"                ,"nl.cyrofen.datamining.session.java");
    s_properties.put("id"                  ,"447");
    s_properties.put("version"             ,"0.0.401.0");
    s_properties.put("applicationname"     ,"nl.cyrofen.datamining.app");
    s_properties.put("applicationid"       ,"465");
    s_properties.put("applicationversion"  ,"8.5.0");

    // Build info
    s_properties.put("builddate"           ,"2009/08/27/16:12");
    s_properties.put("builddate2"          ,"2009-08-27T16:12:19");

    // Copyright and patentinfo
    s_properties.put("copyright"           ,"Licensed Materials - Property of Example Corp; 5724-S67; \u00a9 Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
    s_properties.put("programid"           ,"5724-S67");

  } // End static initializer

  static Properties getProperties() {
    return s_properties;
  }

} // End class CrmCat
