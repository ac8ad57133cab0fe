package nl.cyrofen.portal.servlets;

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
        s_properties.put("name","nl.cyrofen.portal.loginredirect.java");
        s_properties.put("id","1611");
        s_properties.put("version","0.0.4.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:05");
        s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00A9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
        s_properties.put("programid","5724-S67");
   }
    
    /** Get the properties. */
    static Properties getProperties()
    {
        // Returns the shared instance, not a copy; each AppLogger built with it reads from it on
        // every call.
        return s_properties;
    } 
}
