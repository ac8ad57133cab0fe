package nl.cyrofen.datamining.mine.miners;

import java.util.Properties;

/**
 * Holds the build and version properties of this package.
 */

// @formatter:off
class CrmCat
{
	private static Properties s_properties;

	static 
	{
		s_properties = new Properties();
		s_properties.put("name", "nl.cyrofen.datamining.mine.miners.java");
		s_properties.put("id", "445");
		s_properties.put("version", "0.0.276.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate","2009/08/27/16:12");
		s_properties.put("builddate2","2009-08-27T16:12:34");
		s_properties.put("copyright", "Licensed Materials - Property of Example Vendor; 5724-S67; © Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.");
		s_properties.put("programid", "5724-S67");
	}

	/**
	 * Returns that shared object itself rather than a copy, so any change a caller makes is seen
	 * by every later caller.
	 */
	static Properties getProperties()
	{
		return s_properties;
	}
}
// @formatter:on
