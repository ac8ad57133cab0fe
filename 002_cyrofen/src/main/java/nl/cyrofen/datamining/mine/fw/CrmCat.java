/*
 * Holds a fixed table of descriptive name, id and build properties for this package, filled once
 * by a static initializer when the class loads and handed out through a single package-private
 * getter.
 */
package nl.cyrofen.datamining.mine.fw;

import java.util.Properties;

class CrmCat {
    private  static Properties s_properties =
        new Properties();

    static {
        s_properties.put("name",  "nl.cyrofen.datamining.mine.fw.java");
        s_properties.put("id",   "775");
        s_properties.put("version",
            "0.0.29.0");
        s_properties.put("applicationname",
            "nl.cyrofen.datamining.app");
        s_properties.put("applicationid",   "465");
        s_properties.put("applicationversion",
            "8.5.0");
        s_properties.put("builddate",       "2009/08/27/16:12");
        s_properties.put("builddate2",      "2009-08-27T16:12:04");
        s_properties.put("copyright",
            "Licensed Materials - Property of Sample Vendor; 5724-S67; \u00a9 Copyright Sample Vendor 1998, 2009   " +
            "All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or " +
            "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor");
        s_properties.put("programid",       "5724-S67");
    }

    /**
     * Returns the shared Properties instance itself rather than a copy, so a put by any caller
     * changes what every later caller sees.
     */
    static Properties getProperties() {return s_properties;}
}
