/*
 * Holds constant string metadata for the viewers package in a static Properties table. The table
 * is populated once by the static block when the class is initialized and is exposed through
 * getProperties.
 */
package nl.cyrofen.datamining.view.viewers;

import java.util.Properties;

class CrmCat {
  private static Properties s_properties = new Properties();
  static {
     s_properties.put("name","nl.cyrofen.datamining.view.viewers.java");
	 s_properties.put("id","449");
	 s_properties.put("version","0.0.72.0");
	 s_properties.put("applicationname","nl.cyrofen.datamining.app");
	 s_properties.put("applicationid","465");
	 s_properties.put("applicationversion","8.5.0");
	 s_properties.put("builddate","2009/08/27/16:12");
	 s_properties.put("builddate2","2009-08-27T16:12:48");
	 s_properties.put("copyright","Licensed Materials - Property of IBM; 5724-S67; © Copyright IBM Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
	 s_properties.put("programid","5724-S67");
	}
  /**
   * Hands out the single static table directly, so any changes a caller makes to it persist for
   * all later callers within this class loader.
   */
  static Properties getProperties() { return s_properties; }
}
