/*
 * Keeps fixed identifying entries for the grouping package in one static Properties object, loaded
 * once by the static initialiser; every getProperties call returns that same object.
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.Properties;

class CrmCat
{
	private static Properties s_properties = new Properties();
	static {
		s_properties.put("name", "nl.cyrofen.cea.gensub.generating.grouping.java");
		s_properties.put("id", "551");
		s_properties.put("version", "0.0.136.2");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "6.0");
		s_properties.put("builddate", "2006/11/27/18:28");
	}
	static Properties getProperties() { return s_properties; }
}
