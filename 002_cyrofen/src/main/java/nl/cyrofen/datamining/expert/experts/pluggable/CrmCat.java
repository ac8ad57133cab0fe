/*
 * Holds a fixed set of descriptive name, id and version properties for this package. They are
 * filled once, when the class is first initialised, and handed out through a package-private
 * getter.
 */
package nl.cyrofen.datamining.expert.experts.pluggable;

import java.util.Properties;

/**
 * Version information.
 */
class CrmCat {
	/**
	 * A single shared instance; getProperties returns this same object, so a change made by any
	 * caller is seen by all later callers.
	 */
	private static Properties s_properties;

	static {
		// Every value put below is a String, so getProperty, which ignores non-String values,
		// finds each of these keys.
		s_properties = new Properties();
		s_properties.put("name","nl.cyrofen.datamining.expert.experts.pluggable.java");
		s_properties.put("id",  "908");
		s_properties.put("version", "0.0.40.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate","2009/08/27/16:12");
		s_properties.put("builddate2","2009-08-27T16:12:19");
		s_properties.put("copyright","Licensed Materials - Property of Sample Vendor; 5724-S67; © Copyright Sample Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.");
		s_properties.put("programid","5724-S67");
	}
  
	/**
	 * Returns the live shared object rather than a copy.
	 */
	static Properties getProperties() {
		return s_properties;
	}
};
