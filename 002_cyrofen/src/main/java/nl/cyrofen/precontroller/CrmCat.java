package nl.cyrofen.precontroller;

import java.util.Properties;

/**
 * Holds the properties of this package that tag its log sinks.
 */
class CrmCat {
	private static Properties s_properties = new Properties();

	static {
		s_properties.put("name", "nl.cyrofen.precontroller.java");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
	}

	static Properties getProperties() {
		return s_properties;
	}
}
