package nl.cyrofen.datamining.excerpt.generator.producer;

import java.util.Properties;

/**
 * Holds fixed descriptive properties for this package. They are filled once, when the class is
 * loaded.
 */
class CrmCat {
    private static Properties s_properties = new Properties(); 
 
    static {
        s_properties.put("name","nl.cyrofen.datamining.excerpt.generator.producer.java");
        s_properties.put("id","1785");
        s_properties.put("version","0.0.21.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:45");
        s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00A9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
        s_properties.put("programid","5724-S67");
    }
 
    /**
     * Returns the shared instance itself, not a copy, so a change made by one caller is seen by
     * every later caller.
     */
    static Properties getProperties() { return s_properties; }
}
