package nl.cyrofen.j2ee.logging;

import java.util.Properties;

/** 
 * Hardcoded identifier properties of this component, used to prefix
 * log messages.
 */
 class CrmCat {
    
    /** run-time identifier properties */
    private final static Properties s_properties = new Properties();
    
    /** static initialization block: initializes the identifier properties */
    static {
        // Stored with put, but getProperty only returns String values, so every value here has to
        // stay a String.
        s_properties.put("name","nl.cyrofen.j2ee.logging.java");
        s_properties.put("id","1372");
        s_properties.put("version","0.1.7.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:11");
        s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00A9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
        s_properties.put("programid","5724-S67");
   }
    
    /** Get the properties. */
    static Properties getProperties()
    {
        // The one shared instance is returned, not a copy; AppLogger.makePrefix reads
        // applicationid, id and version from it.
        return s_properties;
    } 
}
