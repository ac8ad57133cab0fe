/*
 * Keeps a fixed set of identification entries for this package in a static Properties table that
 * is filled once when the class loads. getProperties returns that same shared table rather than a
 * copy, so a change made by any caller is seen by every later caller.
 */
package nl.cyrofen.datamining.expert.experts.impexp;

import java.util.Properties;

class CrmCat
{
    private static Properties s_properties = new Properties ();

    static
    {
      s_properties.put ("name", "nl.cyrofen.datamining.expert.experts.impexp.java");
      s_properties.put ("id", "910");

      s_properties.put ("version", "0.0.74.0");
      s_properties.put ("applicationname", "nl.cyrofen.datamining.app");
      s_properties.put ("applicationid", "465");
      s_properties.put ("applicationversion", "8.5.0");
      s_properties.put ("builddate", "2009/08/27/16:12");
      s_properties.put ("builddate2", "2009-08-27T16:12:42");
      s_properties.put ("copyright", "Licensed Materials - Property of Examplecorp; 5724-S67; \u00A9 Copyright Examplecorp Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplecorp Corp.");
      s_properties.put ("programid", "5724-S67");
    };

    static Properties getProperties ()
    {
       return s_properties;
    };
}
