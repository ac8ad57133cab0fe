/*
 * Builds a fixed table of descriptive key/value properties once, at class load, and hands out that
 * single Properties instance; MinerManagerImpl passes it to its log sink and passes the class
 * itself to its pool.
 */
package nl.cyrofen.datamining.mine;

import java.util.Properties;

class CrmCat
{

    private static Properties s_properties;

    static
    {
        s_properties = new Properties();
		s_properties.put("name", "nl.cyrofen.datamining.mine.java");
		s_properties.put("id", "444");
		s_properties.put("version", "0.0.216.1");
		s_properties.put("applicationname", "nl.cyrofen.datamining.app");
		s_properties.put("applicationid", "465");
		s_properties.put("applicationversion", "8.5.0");
		s_properties.put("builddate", "2009/08/27/16:12");
		s_properties.put("builddate2", "2009-08-27T16:12:23");
		s_properties.put("copyright", "Licensed Materials - Property of Example Corp; 5724-S67; \u00a9 Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
		s_properties.put("programid", "5724-S67");
    }

    /**
     * Every call returns the same shared instance, so a change made by one caller is seen by all
     * later callers.
     */
    static Properties getProperties()
    {
        return s_properties;
    }
}
