/*
 * Holds a fixed table of descriptive string properties, filled once by a static initializer when
 * the class loads, and hands it out through a package-private getter.
 */
package nl.cyrofen.datamining.nodegrid;

import java.util.Properties;

/**
 * Class CrmCat provides additional information about the creation of the class
 * 
 */
class CrmCat
{
	//properties defined
	private static Properties s_properties = new Properties();
	static
	{
		s_properties.put("name", "nl.cyrofen.datamining.nodegrid.java");
		s_properties.put("id", "1256");
		s_properties.put("version", "0.0.37.2");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:36");
		s_properties.put("copyright", "Licensed Materials - Property of IBM; 5724-S67; \u00a9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
		s_properties.put("programid", "5724-S67");
	}
	
	/**
	 * Returns required properties
	 * 
	 */
	static Properties getProperties()
	{
		// Returns the shared static instance itself, so any change a caller makes is seen by every
		// later caller.
		return s_properties;
	}

}
