/*
 * Keeps a fixed set of build-identification properties that a static initializer fills once, when
 * the class is loaded. getProperties hands out that one shared Properties object, so any change a
 * caller makes is seen by every other caller.
 */
package nl.cyrofen.datamining.report;

import java.util.Properties;

class CrmCat
{
    private static Properties s_properties = new Properties();

    static
    {   
        s_properties.put("name","nl.cyrofen.datamining.report.java");
        s_properties.put("id","446");
        s_properties.put("version","0.0.148.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:25");
        s_properties.put("copyright","Licensed Materials - Property of Example Corp; 5724-S67; \u00a9 Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
        s_properties.put("programid","5724-S67");
    }
    
    
    /**
     * Returns the live shared instance, not a copy.
     */
    static Properties getProperties()
    {
        return s_properties;
    }
}
