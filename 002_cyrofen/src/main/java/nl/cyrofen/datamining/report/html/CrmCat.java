/*
 * Holds one static Properties table of build and product metadata, filled once in the static
 * initializer when the class is first used. getProperties returns that same shared instance, so a
 * change made by one caller is seen by all others. Export also passes this class to IniProperties
 * when it reads its configuration.
 */
package nl.cyrofen.datamining.report.html;

import java.util.Properties;

class CrmCat
{
	private static Properties s_properties = new Properties();
	static
	{
                    	s_properties.put("name", "nl.cyrofen.datamining.report.html.java");
	s_properties.put("id", "442");
	s_properties.put("version", "0.0.294.0");
	s_properties.put("applicationname", "nl.cyrofen.datamining.app");
	s_properties.put("applicationid", "465");
	s_properties.put("applicationversion", "8.5.0");
	s_properties.put("builddate", "2009/08/27/16:12");
	s_properties.put("builddate2", "2009-08-27T16:12:31");
	s_properties.put("copyright", "Licensed Materials - Property of Example Corp; 5724-S67; © Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
	s_properties.put("programid", "5724-S67");

        
	}

	static Properties getProperties()
	{
		return s_properties;
	}
}
