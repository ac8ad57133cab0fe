/*
 * Holds a fixed table of build and identification properties, filled once by the static
 * initializer when the class loads. getProperties returns that same shared Properties instance
 * rather than a copy, so any change a caller makes is seen by every later caller.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.util.Properties;

class CrmCat {
    private static Properties	s_properties = new Properties();
    static {
        s_properties.put("name", "nl.cyrofen.datamining.excerptcore.impl.java");
        s_properties.put("id", "1783");
        s_properties.put("version", "0.0.63.6");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:39");
        s_properties.put("copyright", "Licensed Materials - Property of IBM; 5724-S67; \u00a9 Copyright IBM Corp. 1998, 2009"
            + "   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with"
            + " IBM Corp.");
        s_properties.put("programid", "5724-S67");
    }
   static Properties   getProperties() {
        return s_properties;
    }
}
