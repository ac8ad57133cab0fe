/*
 * Holds a fixed table of string key-value pairs describing this component and its application,
 * filled once when the class loads and read through one package-private getter.
 */
package nl.cyrofen.rdbms.reuse;

import java.util.Properties;

class CrmCat
{
    /**
     * One instance shared by all callers; the getter returns this same object, so a change made by
     * one caller is seen by later ones.
     */
    private static Properties s_properties = new Properties();
    
    /**
     * Runs once, before the getter can first be called, so callers never see the table empty.
     */
    static
    {
        s_properties.put("name","nl.cyrofen.rdbms.reuse.java");
        s_properties.put("id","1342");
        s_properties.put("version","0.0.29.0");
        s_properties.put("applicationname","nl.cyrofen.datamining.app");
        s_properties.put("applicationid","465");
        s_properties.put("applicationversion","8.5.0");
        s_properties.put("builddate","2008/03/04/18:48");
        s_properties.put("builddate2","2008-03-04T18:48:45");
        s_properties.put("copyright","Licensed Materials - Property of Examplesoft; 5724-S67; © Copyright Examplesoft Corp. 1998, 2008   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.");
        s_properties.put("programid","5724-S67");
    }

    static Properties getProperties()
    {
        return s_properties;
    }
}
