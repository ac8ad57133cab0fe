package nl.cyrofen.util.preferences;

import java.util.Properties;

/**
 * This class provides the build properties of this package.
 * @see  Properties
 * @version 0.0.26.0
 */
class CrmCat 
{

	/**
	 * The properties are stored in this instance variable.
	 */
	private static         Properties s_properties = new Properties();

	/**
	 * Put the build properties and values into the properties instance variable.
	 */
	static
	{
		s_properties.put("name","nl.cyrofen.util.preferences.java");
		s_properties.put("id","1013");
		s_properties.put("version","0.0.26.0");
		s_properties.put("applicationname","nl.cyrofen.datamining.app");
		s_properties.put("applicationid","465");
		s_properties.put("applicationversion","8.5.0");
		s_properties.put("builddate","2009/08/27/16:12");
		s_properties.put("builddate2","2009-08-27T16:12:26");
		s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00A9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
		s_properties.put("programid","5724-S67");
	}

	/**
	 * Return the properties of the class.
	 * @return Properties
	 */
	static Properties getProperties()
	{
		return s_properties;
	}
}
