/*
 * Keeps a fixed table of identifying metadata for this package, filled once when the class is
 * initialized and handed out through getProperties.
 */
package nl.cyrofen.datamining.excerptcore.impl.conf;

import java.util.Properties;

class CrmCat
{
   private static Properties s_properties;              // properties of this jar file

   /**
    * Runs once at class initialization, so the table is complete before any call to getProperties
    * can see it.
    */
   static
   {
      s_properties = new Properties();
      s_properties.put("name"            , "nl.cyrofen.datamining.excerptcore.impl.conf.java");
      s_properties.put("id"              , "1782");
      s_properties.put("version"         , "0.0.18.0");
      s_properties.put("applicationname" , "nl.cyrofen.datamining.app");
      s_properties.put("applicationid"   , "465");
      s_properties.put("applicationversion", "8.5.0");
      s_properties.put("builddate"       , "2009/08/27/16:12");
      s_properties.put("builddate2"      , "2009-08-27T16:12:21");
      s_properties.put("copyright"       , "Licensed Materials - Property of Example Vendor; 5724-S67; \u00a9 Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.");
      s_properties.put("programid"       , "5724-S67");
   }

   /**
    * Returns the one shared instance, not a copy, so a caller that changes it changes it for every
    * later caller.
    */
   static Properties getProperties()
   {return s_properties;}
}
