/*
 * Keeps a fixed set of application metadata in one static Properties object, filled once when the
 * class is first initialized and handed out by getProperties.
 */
package nl.cyrofen.datamining.userpreferences;

import java.util.Properties;

/**
 * Book of records with meta data about the current application.
 */
class CrmCat
{
	/**
	 * Shared by every caller: getProperties returns this same instance, so a change made through
	 * it is seen by all later callers.
	 */
	private static Properties s_properties = new Properties();
	
	// 
	// Static initialization
	//
	static
	{
        // Every entry is a string key with a string value, set in this block only and never
        // altered by this class.
        s_properties.put("name", "nl.cyrofen.datamining.userpreferences.java" );
        s_properties.put("id", "1831" );
        s_properties.put("version", "0.0.5.0" );
        s_properties.put("applicationname", "nl.cyrofen.datamining.app" );
        s_properties.put("applicationid", "465" );
        s_properties.put("applicationversion", "8.5.0" );
        s_properties.put("builddate", "2009/08/27/16:12" );
        s_properties.put("builddate2", "2009-08-27T16:12:20" );
        s_properties.put("copyright", "Licensed Materials - Property of Example Corp; 5724-S67; \u00a9 Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp." );
        s_properties.put("programid", "5724-S67" );
	}

	//
	// Method
	//
	
	/**
	 * @return Application meta data properties.
	 */
	static Properties getProperties()
	{
		return s_properties;
	}
}
