package nl.cyrofen.datamining.expert.experts.custom;

import java.util.Properties;

/**
 * class used for version and license-catalog myDM-catalogs.
 * 
 * 
 */
@SuppressWarnings("unused")
class CrmCat
{
	// class-properties :
	private static Properties          s_properties = new Properties();
	
	/**
	 * Runs once, at class load, so every call to getProperties finds all ten entries already
	 * present.
	 */
	static
	{
		s_properties.put("name",             "nl.cyrofen.datamining.expert.experts.custom.java");
		s_properties.put("id",               "740");
		s_properties.put("version",          "0.0.56.0");
		s_properties.put("applicationname",  "nl.cyrofen.datamining.app");
		s_properties.put("applicationid",    "465");
		s_properties.put("applicationversion","8.5.0");
		s_properties.put("builddate",        "2009/08/27/16:12");
		s_properties.put("builddate2",       "2009-08-27T16:12:12");
		s_properties.put("copyright",        "Licensed Materials - Property of Example Corp; 5724-S67; ©"+" Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
		s_properties.put("programid",        "5724-S67");
		
	}
	
	
	
	// methods :
	
	/**
	 ** returns the properties built into this class.
	 ** @return Properties
	 **/
	static Properties getProperties()
	{
		// Returns the shared instance itself, so a put by any caller changes what every later
		// caller sees.
		return s_properties;
	}
}
