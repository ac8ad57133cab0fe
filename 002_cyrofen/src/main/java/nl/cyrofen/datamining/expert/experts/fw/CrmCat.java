/*
 * Holds a fixed table of build and identity properties for this package, filled once by the static
 * initializer when the class is first loaded and handed out by a package-private getter.
 */
package nl.cyrofen.datamining.expert.experts.fw;

import java.util.Properties;

//  Static build properties of the fw expert bundle.

class CrmCat {

    /**
     * Created once and never replaced, so every call to getProperties returns this same object.
     */
    private static java.util.Properties s_properties;

    static {
        s_properties = new java.util.Properties();
        s_properties.put("name", "nl.cyrofen.datamining.expert.experts.fw.java");
        s_properties.put("id", "776");
        s_properties.put("version", "0.0.25.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:14");
        s_properties.put("copyright", "Licensed Materials - Property of Example Vendor; "
            + "5724-S67; \u00a9 Copyright Example Vendor 1998, " + "2009   All Rights Reserved.; US Government Users "
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with "
            + "Example Vendor.");
        s_properties.put("programid", "5724-S67");
    }

    /**
     * Returns the shared instance itself rather than a copy, so any put or remove by a caller
     * changes what every later caller sees.
     */
    static java.util.Properties getProperties() {
        return s_properties;
    }
}
