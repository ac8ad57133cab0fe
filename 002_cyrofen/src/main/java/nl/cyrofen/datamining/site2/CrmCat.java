package nl.cyrofen.datamining.site2;

import java.util.Properties;

/**
 * This class is actually defined as a place holder for any information that
 * was originally defined at compile time in the compiled java class.
 * 
 */

class CrmCat {

	/**
	 * singleton of the properties that are defined in this class.
	 */
	private static Properties s_properties = new Properties();

	static {
		// Filled once when the class initializes; every later getProperties call sees these same
		// entries.
		CrmCat.s_properties.put("name", "nl.cyrofen.datamining.site2.java");
		CrmCat.s_properties.put("id", "744");
		CrmCat.s_properties.put("version", "0.0.195.0");
		CrmCat.s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		CrmCat.s_properties.put("applicationid", "465");
		CrmCat.s_properties.put("applicationversion", "8.5.0");
		CrmCat.s_properties.put("builddate", "2009/08/27/16:12");
		CrmCat.s_properties.put("builddate2", "2009-08-27T16:12:22");
		CrmCat.s_properties
				.put(
						"copyright",
						"Licensed Materials - Property of Example Vendor; 5724-S67; \u00a9 Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.");
		CrmCat.s_properties.put("programid", "5724-S67");
	}

	/**
	 * Property getter method.
	 * 
	 * @return The properties defined within this class.
	 */
	static Properties getProperties() {
		// Returns the shared instance itself, not a copy, so any change made by a caller is seen
		// by every later caller.
		return CrmCat.s_properties;
	}

}
