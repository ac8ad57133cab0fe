/*
 * Holds a fixed table of descriptive key/value strings for this package, filled once when the
 * class loads. getProperties returns that same shared Properties object to every caller, so any
 * change a caller makes is visible everywhere.
 */
package nl.cyrofen.datamining.regulations;

import java.util.Properties;

class CrmCat
{
	static private Properties s_properties;

	static
	{
		s_properties = new Properties();

		s_properties.put("name", "nl.cyrofen.datamining.regulations.java");
		s_properties.put("id", "1156");
		s_properties.put("version", "0.0.214.2");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:50");
		s_properties.put("copyright", "Licensed Materials - Property of Examplesoft; 5724-S67; \u00a9 Copyright Examplesoft Inc. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.");
		s_properties.put("programid", "5724-S67");
	}

	/**
	 * Returns the shared table itself rather than a copy.
	 */
	static Properties getProperties()
	{
		return s_properties;
	}
}
