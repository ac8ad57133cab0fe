/*
 * Holds a fixed table of identification and packaging metadata for this parser package, built once
 * in a static initializer.
 */
package nl.cyrofen.datamining.properties.parser;

import java.util.Properties;

class CrmCat {
    private static Properties s_properties;

    static {
        s_properties = new Properties();
        s_properties.put("name", "nl.cyrofen.datamining.properties.parser.java");
        s_properties.put("id", "1818");
        s_properties.put("version", "0.0.14.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:13");
        s_properties.put("copyright", "Licensed Materials - Property of Example Vendor; 5724-S67; © Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.");
        s_properties.put("programid", "5724-S67");
    }

    /**
     * Returns the shared instance itself, so a caller who modifies it changes what every later
     * caller sees.
     */
    static Properties getProperties() {
        return s_properties;
    }
}
