/*
 * Keeps a fixed table of build and product descriptor strings in one static Properties object,
 * filled once while the class initializes and handed out by getProperties.
 */
package nl.cyrofen.util.xml;

import java.util.Properties;

class CrmCat
{
    private static Properties s_properties = new Properties();

    static
    {
        // Every value here is a constant string, and nothing in this class changes the table after
        // the static block has run.
        s_properties.put("name", "nl.cyrofen.util.xml.java");
        s_properties.put("id", "1794");
        s_properties.put("version", "0.0.9.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:08");
        s_properties.put("copyright", "Licensed Materials - Property of Example Corp.; 5724-S67; © Copyright Example Corp. 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.");
        s_properties.put("programid", "5724-S67");
    }
    
    static Properties getProperties()
    {
        // Returns the shared table itself, so a caller that changes it changes what every later
        // caller sees.
        return s_properties;
    }
}
