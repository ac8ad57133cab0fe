/*
 * Keeps one static Properties table of identification and build metadata, filled once when the
 * class is loaded and handed out by getProperties.
 */
package nl.cyrofen.datamining.mine.misc;

import java.util.Properties;

class CrmCat {

	private static Properties s_properties = new Properties();
	static
	{

		s_properties.put("name","nl.cyrofen.datamining.mine.misc.java");
		s_properties.put("id","807");
		s_properties.put("version","0.0.52.0");
		s_properties.put("applicationname","nl.cyrofen.datamining.app");
		s_properties.put("applicationid","465");
		s_properties.put("applicationversion","8.5.0");
		s_properties.put("builddate","2009/08/27/16:12");
		s_properties.put("builddate2","2009-08-27T16:12:30");
		s_properties.put("copyright","Licensed Materials - Property of Sample Vendor; 5724-S67; \u00a9 Copyright Sample Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.");
		s_properties.put("programid","5724-S67");
	}

    static Properties getProperties()
    {
        // Returns the shared table itself, not a copy, so a put by any caller changes what every
        // later caller reads.
        return s_properties;
    }

}
