/*
 * Holds a fixed table of descriptive properties for this package's component. A static initializer
 * fills it once, when the class is first loaded, and a package-private accessor hands it out.
 */
package nl.cyrofen.datamining.resources;

import java.util.Properties;

/**
 * This class is a container for the properties of the component.
 */

class CrmCat
{
    private static Properties s_properties = new Properties();

    /**
     * Runs once at class initialization, so every caller of getProperties finds all entries
     * already present.
     */
    static
    {
        s_properties.put("name", "nl.cyrofen.datamining.resources.java");
        s_properties.put("id", "1199");
        s_properties.put("version", "0.0.57.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:17");
        s_properties.put("copyright", "Licensed Materials - Property of Examplesoft; 5724-S67; © Copyright Examplesoft 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.");
        s_properties.put("programid", "5724-S67");
    }

    /**
     * Returns the shared table itself, not a copy, so a change made by any caller is seen by every
     * later caller.
     */
    static Properties getProperties()
    {
        return s_properties;
    }
}
