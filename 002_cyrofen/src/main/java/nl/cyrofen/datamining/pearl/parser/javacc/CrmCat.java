/*
 * Builds a fixed table of descriptive key/value entries once, when the class loads, and exposes it
 * to the package through a single accessor.
 */
package nl.cyrofen.datamining.pearl.parser.javacc;

import java.util.Properties;

class CrmCat {
    /**
     * Filled by the static block below, which runs before any call to getProperties, so the
     * accessor never returns null.
     */
    private static Properties s_properties;

    static {
        s_properties = new Properties();
        s_properties.put("name", "nl.cyrofen.datamining.pearl.parser.javacc.java");
        s_properties.put("id", "1817");
        s_properties.put("version", "0.0.12.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2008/03/04/18:50");
        s_properties.put("builddate2", "2008-03-04T18:50:15");
        s_properties.put("copyright", "Licensed Materials - Property of Example Corp; 5724-S67; \u00a9 Copyright Example Corp. 1998, 2008   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
        s_properties.put("programid", "5724-S67");
    }

    /**
     * Hands back the one shared instance itself, so any change a caller makes is seen by every
     * later caller.
     */
    static Properties getProperties() {
        return s_properties;
    }
}
