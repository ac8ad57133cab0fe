/*
 * Holds a fixed set of identification properties for this component, filled once when the class
 * loads; getProperties hands out that same Properties object, which Converter.setLogSink passes to
 * the log sink.
 */
package nl.cyrofen.datamining.convert;

import java.util.Properties;

class CrmCat {

	private static Properties s_properties = new Properties();
	
	static {
		s_properties.put("name", "nl.cyrofen.datamining.convert.java");
		s_properties.put("id", "1798");
		s_properties.put("version", "0.0.8.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:09");
		s_properties.put("copyright", "Licensed Materials - Property of Northwind Ltd.; 5724-S67; " +
				"\u00a9 Copyright Northwind Ltd. 1998, 2009  " + 
		  " All Rights Reserved.; " +
		  "US Government Users Restricted Rights - Use, duplication or disclosure " +
		  "restricted by GSA ADP Schedule Contract with Northwind Ltd.");
		s_properties.put("programid", "5724-S67");
	}
	
	/**
	 * Returns the shared instance itself, so a change made through it is seen by every later
	 * caller.
	 */
	static Properties getProperties() {
		return s_properties;
	}
	
}
