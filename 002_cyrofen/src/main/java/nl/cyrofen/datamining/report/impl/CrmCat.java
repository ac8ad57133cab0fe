/*
 * Keeps a constant table of descriptive name/value strings for this package, loaded once in the
 * static initializer; being package-private, only code in this package can reach it.
 */
package nl.cyrofen.datamining.report.impl;

import java.util.Properties;

class CrmCat {
	private static Properties s_properties = new Properties();

	static {
		s_properties.put("name","nl.cyrofen.datamining.report.impl.java");
		s_properties.put("id","443");
		s_properties.put("version","0.0.151.0");
		s_properties.put("applicationname","nl.cyrofen.datamining.app");
		s_properties.put("applicationid","465");
		s_properties.put("applicationversion","8.5.0");
		s_properties.put("builddate","2009/08/27/16:12");
		s_properties.put("builddate2","2009-08-27T16:12:10");
		s_properties.put("copyright","Licensed Materials - Property of Example Vendor; 5724-S67; © Copyright Example Vendor 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.");
		s_properties.put("programid","5724-S67");
	}

	/**
	 * Hands back the single shared instance, so edits by one caller persist for all others.
	 */
	static Properties getProperties() {
		return s_properties;
	}
}
