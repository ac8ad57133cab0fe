/*
 * Keeps a fixed set of string metadata entries for this package in a class-wide Properties table.
 * The static initializer fills the table once, when the class is first initialized, and
 * getProperties hands it out.
 */
package nl.cyrofen.datamining.view;

import java.util.Properties;

class CrmCat {
  private static Properties s_properties = new Properties();
  static {
     s_properties.put("name","nl.cyrofen.datamining.view.java");
	 s_properties.put("id","448");
	 s_properties.put("version","0.0.33.0");
	 s_properties.put("applicationname","nl.cyrofen.datamining.app");
	 s_properties.put("applicationid","465");
	 s_properties.put("applicationversion","8.5.0");
	 s_properties.put("builddate","2009/08/27/16:12");
	 s_properties.put("builddate2","2009-08-27T16:12:37");
	 s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; © Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
	 s_properties.put("programid","5724-S67");
	}
  /**
   * Returns the shared table itself rather than a copy, so any entry a caller puts or removes is
   * seen by every later caller.
   */
  static Properties getProperties() { return s_properties; }
}
