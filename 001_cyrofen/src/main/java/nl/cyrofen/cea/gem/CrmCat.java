/*
 * Builds one shared Properties object of fixed descriptive entries for the gem package when the
 * class is first initialised; getProperties returns that same instance on every call.
 */
package nl.cyrofen.cea.gem;

import java.util.Properties;

class CrmCat
{
	private static Properties s_properties = new Properties();
	static {
		s_properties.put("name", "nl.cyrofen.cea.gem.java");
		s_properties.put("id", "737");
		s_properties.put("version", "0.0.118.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "6.0");
		s_properties.put("builddate", "2006/11/27/18:28");
	}
	static Properties getProperties() { return s_properties; }
}
