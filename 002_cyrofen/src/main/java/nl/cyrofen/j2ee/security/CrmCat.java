package nl.cyrofen.j2ee.security;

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
        // Each value is cast to String because Properties.getProperty yields null for entries that
        // are not Strings.
        s_properties.put("name","nl.cyrofen.j2ee.security.java");
        s_properties.put("id","1570");
        s_properties.put("version","0.0.7.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:25");
        s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00A9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
        s_properties.put("programid","5724-S67");
   }
    
    /** Get the properties. */
    static Properties getProperties()
    {
        // Hands out the single static instance, so edits by one caller reach all others reading
        // it.
        return s_properties;
    } 
}
