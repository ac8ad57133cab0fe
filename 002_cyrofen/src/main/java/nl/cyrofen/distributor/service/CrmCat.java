package nl.cyrofen.distributor.service;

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
        // Values go in through put; Properties.getProperty returns null for any
        // non-String value, so they must stay Strings.
        s_properties.put("name","nl.cyrofen.distributor.service.java");
        s_properties.put("id","1774");
        s_properties.put("version","0.0.24.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:21");
        s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00A9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
        s_properties.put("programid","5724-S67");
   }
    
    /** Get the properties. */
    static Properties getProperties()
    {
        // Returns the shared instance itself, so a change made by any caller is seen by every
        // later user.
        return s_properties;
    } 
}
