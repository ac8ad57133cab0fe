/*
 * Holds a fixed set of descriptive name/value properties, filled in the static initializer when
 * the class loads and handed out through one package-private accessor.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Properties;

// START of CrmCat class 
class CrmCat {

	private static Properties s_properties = new Properties ();
    
	static {
		s_properties.put ("name", "nl.cyrofen.datamining.pearl.java");
		s_properties.put ("id","1180");
		s_properties.put ("version","0.0.220.9");
		s_properties.put ("applicationname","nl.cyrofen.datamining.app");
		s_properties.put ("applicationid","465");
		s_properties.put ("applicationversion","8.5.0");
		s_properties.put ("builddate","2009/08/27/16:12");
		s_properties.put ("builddate2","2009-08-27T16:12:06");
		s_properties.put ("copyright","Licensed Materials - Property of Example Corp; 5724-S67; " + (char)169 + " Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
		s_properties.put ("programid","5724-S67");
	}
    
	/**
	 * Returns the shared Properties object itself, so a caller that changes it changes what every
	 * later caller sees.
	 */
	static Properties getProperties() { return s_properties; }
}
// END of CrmCat class
