/*
 * Holds static descriptive key/value properties for the datetime package, filled once when the
 * class loads. DateTime creates an instance only to pass its Class to IniProperties when it reads
 * its settings.
 */
package nl.cyrofen.cea.util.datetime;

import java.util.Properties;

 class CrmCat {

	//---------
	// Fields
	//---------

	private static Properties s_properties;

	//-------------------
	// Static Initializer
	//-------------------

	 static {
		// Filled in the static block, so the map is complete before getProperties can return it.
		s_properties = new Properties();
		s_properties.put("name", "nl.cyrofen.cea.util.datetime.java");
		s_properties.put("id", "677");
		s_properties.put("version", "0.0.34.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:11");
		s_properties.put("copyright", "Licensed Materials - Property of Examplesoft; 5724-S67; © Copyright Examplesoft 1998, 2009   " +
				"All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."
		);
		s_properties.put("programid", "5724-S67");
	}

	//----------------------
	// Accessors
	//----------------------

	 static Properties getProperties() {
		// Every call returns the same mutable instance.
		return s_properties;
	}
}
