/*
 * Keeps fixed identification values for the program in one static Properties table, filled once
 * when the class loads and handed out by getProperties.
 */
package nl.cyrofen.datamining.gwapplet;

import java.util.Properties;

class CrmCat {
	private static Properties s_properties = new Properties();

	static {
		s_properties.put("name", "nl.cyrofen.datamining.gwapplet.java");
		s_properties.put("id", "789");
		s_properties.put("version", "0.0.86.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties
				.put("builddate", "2009/08/27/16:12"); // yyyy/mm/dd/HH:MM
		s_properties.put("builddate2", "2009-08-27T16:12:12"); // date/time
																// format
																// according
																// to ISO-8601
		s_properties
				.put("copyright",
						"Licensed Materials - Property of Acme; 5724-S67; \u00A9 Copyright Acme Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.");
		s_properties.put("programid", "5724-S67");
	}

	/**
	 * Returns the program's version information.
	 */
	static Properties getProperties() {
		// Returns the shared table itself, so a caller that changes it changes what every later
		// caller sees.
		return s_properties;
	}

}
