/*
 * Holds a fixed set of descriptive key/value properties that a static initializer fills once when
 * the class is loaded. A package-private getter hands out that single shared instance.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Properties;

class CrmCat
{
	private static Properties s_properties;
	/**
	 * Static initializer
	 */
	static
	{
		s_properties = new Properties();
		s_properties.put("name", "nl.cyrofen.datamining.expert.experts.java");
		s_properties.put("id", "441");
		s_properties.put("version", "0.0.681.4");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:29");
		s_properties.put("copyright", "Licensed Materials - Property of IBM; 5724-S67; \u00a9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
		s_properties.put("programid", "5724-S67");
	}
	/**
	 * Returns the shared Properties object itself rather than a copy, so a caller in the package
	 * that changes it changes what every later caller sees.
	 */
	static Properties getProperties()
	{
		return s_properties;
	};
}
