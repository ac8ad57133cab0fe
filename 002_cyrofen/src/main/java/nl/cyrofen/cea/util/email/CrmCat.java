/*
 * Builds a fixed set of build and identification properties for the email package once, at class
 * load, and hands them out; AbstractSocket.setLog passes them to getLocalLogSink to derive the log
 * sink it keeps.
 */
package nl.cyrofen.cea.util.email;

import java.util.Properties;

/**
 * Holds the build properties of this package; used to obtain a local log sink.
 */
class CrmCat {
	private static java.util.Properties s_properties = null;

	static {
		s_properties = new java.util.Properties();
		s_properties.put("name", "nl.cyrofen.cea.util.email.java");
		s_properties.put("id", "653");
		s_properties.put("version", "0.0.25.0");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:48");
		s_properties.put("copyright", "Licensed Materials - Property of Acme Holdings; 5724-S67; © Copyright Acme Holdings 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.");
		s_properties.put("programid", "5724-S67");
	}

	/**
	 * Returns the shared Properties object itself rather than a copy, so a change made by one
	 * caller is seen by every later caller.
	 */
	static Properties getProperties() {
		return s_properties;
	}
}
