/*
 * Holds a fixed set of module identification properties, filled once by the static initializer and
 * returned by getProperties. TrackEvent.setLogSink passes them to a log sink to obtain this
 * module's local sink.
 */
package nl.cyrofen.datamining.expert.experts.tracking;

import java.util.Properties;

/**
 * Product identification properties of this module.
 * 
 */

class CrmCat
{
    /**
     * getProperties returns this same instance rather than a copy, so any change a caller makes is
     * visible to every later caller.
     */
    private static Properties s_properties = new Properties();
    static
    {
        s_properties.put("name","nl.cyrofen.datamining.expert.experts.tracking.java");
        s_properties.put("id","1234");
        s_properties.put("version","0.0.11.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2009/08/27/16:12");
        s_properties.put("builddate2","2009-08-27T16:12:18");
        s_properties.put("copyright","Licensed Materials - Property of Sample Vendor; 5724-S67; \u00a9 Copyright Sample Vendor 1998, 2009" +
                "   All Rights Reserved.; US Government Users Restricted Rights - " +
                "Use, duplication or disclosure restricted by GSA ADP Schedule " +
                "Contract with Sample Vendor.");
        s_properties.put("programid","5724-S67");
    }

    static Properties getProperties()
    {
        return s_properties;
    }
}
