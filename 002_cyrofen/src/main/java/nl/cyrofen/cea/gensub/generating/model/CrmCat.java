/*
 * Holds a fixed set of identification properties for this module, filled once by the static
 * initializer when the class loads. getProperties returns that same shared Properties object on
 * every call. Any change a caller makes is therefore visible to all later callers.
 */
package nl.cyrofen.cea.gensub.generating.model;

import java.util.Properties;

/**
 * Usage: call the getProperties method to retrieve a Properties object which lists 
 * the properties identified for this module
 */
class CrmCat
{
	private static Properties s_properties = new Properties();
	static{
		s_properties.put("name","nl.cyrofen.cea.gensub.generating.model.java");
		s_properties.put("id","733");
		s_properties.put("version","0.0.106.3");
		s_properties.put("applicationname","nl.cyrofen.datamining.app");
		s_properties.put("applicationid","465");
		s_properties.put("applicationversion","8.5.0");
		s_properties.put("builddate","2009/08/27/16:12");
		s_properties.put("builddate2","2009-08-27T16:12:42");
		s_properties.put("copyright","Licensed Materials - Property of Sample Vendor Inc.; 5724-S67; © Copyright Sample Vendor Inc. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.");
		s_properties.put("programid","5724-S67");
	}

	static Properties getProperties()
	{
		return(s_properties);
	}
}
