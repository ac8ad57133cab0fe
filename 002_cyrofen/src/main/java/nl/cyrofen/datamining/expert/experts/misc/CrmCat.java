/*
 * Holds a fixed set of descriptive key-value properties, built once when the class is initialised.
 * getProperties hands out that single shared Properties instance, so a change made by one caller
 * is seen by every other caller.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import java.util.Properties;

class CrmCat {

    private static Properties s_properties;

    static {
        
        s_properties = new Properties();
        
        s_properties.put("name", "nl.cyrofen.datamining.expert.experts.misc.java");
        s_properties.put("id", "806");
        s_properties.put("version", "0.0.41.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:40");
        s_properties.put("copyright", "Licensed Materials - Property of Example Corp; 5724-S67; \u00a9 Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
        s_properties.put("programid", "5724-S67");

    }

    /**
     * Returns the shared table itself, not a copy. The method is package-private, so only classes
     * in this package can reach it.
     */
    static Properties getProperties(){
        return s_properties;
    }

}
