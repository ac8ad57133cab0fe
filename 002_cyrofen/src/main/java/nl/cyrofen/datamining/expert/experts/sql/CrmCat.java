package nl.cyrofen.datamining.expert.experts.sql;

import java.util.Properties;

/**
 * The <code>CrmCat</code> holds the build and catalog properties of this package.
 * 
 */
class CrmCat {

	/** Contains the package properties. */
	private static Properties s_properties = new Properties();

	/* static initializer */
	static {
		s_properties.put("name", "nl.cyrofen.datamining.expert.experts.sql.java");
		s_properties.put("id", "720");
		s_properties.put("version",	"0.0.275.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:23");
		s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; \u00a9 Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
		s_properties.put("programid","5724-S67");
	}

	/**
	 * Returns the shared instance itself rather than a copy, so a put by any caller changes what
	 * all later callers read.
	 */
	static Properties getProperties() {
		return s_properties;
	}
}
