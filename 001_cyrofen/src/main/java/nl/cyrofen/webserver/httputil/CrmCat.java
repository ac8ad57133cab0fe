/*
 * Builds a fixed table of descriptive name-value pairs once at class load and hands it out through
 * a package-private getter.
 */
package nl.cyrofen.webserver.httputil;

import java.util.Properties;

/* package private */class CrmCat {

    private static Properties s_properties;

    static {
        s_properties = new Properties();

        s_properties.put("name", "nl.cyrofen.datamining.webserver.httputil.java");
        s_properties.put("id", "684");
        s_properties.put("version", "0.0.12.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "6.0");
        s_properties.put("builddate", "2006/11/27/18:27");
    }

    static Properties getProperties() {
        // Returns the shared table itself, so any caller's changes reach every later caller.
        return s_properties;
    }

}
