/*
 * Fills one fixed Properties table of identifying keys in the static initializer and hands it out
 * through getProperties.
 */
package nl.cyrofen.datamining.session.gw;

import java.util.Properties;

class CrmCat {
    private static Properties properties;

    static {
        properties = new Properties();

        properties.put("name", "nl.cyrofen.datamining.session.gw.java");
        properties.put("id", "876");
        properties.put("version", "0.0.55.0");

        properties.put("applicationname", "nl.cyrofen.datamining.app");
        properties.put("applicationid", "465");
        properties.put("applicationversion", "8.5.0");

        properties.put("builddate", "2009/08/27/16:12");
        properties.put("builddate2", "2009-08-27T16:12:22");

        properties.put("copyright", "Licensed Materials - Property of Samplesoft; 5724-S67; © Copyright Samplesoft 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft.");
        properties.put("programid", "5724-S67");
    }

    /**
     * Returns the shared instance, not a copy, so a put or remove by one caller changes what every
     * later caller sees.
     */
    static Properties getProperties() {
        return properties;
    }
}
