/*
 * Keeps the role package's component properties in one static table that is filled when the class
 * loads. CeaRoles.setLogSink passes this table to getLocalLogSink to derive its log sink.
 */
package nl.cyrofen.datamining.role;

import java.util.Properties;

class CrmCat {
    private static Properties s_properties = new Properties();

    static {
        s_properties.put("name", "nl.cyrofen.datamining.role.java");
        s_properties.put("id", "782");
        s_properties.put("version", "0.0.21.0");
        s_properties.put("applicationname", "nl.cyrofen.datamining.app");
        s_properties.put("applicationid", "465");
        s_properties.put("applicationversion", "8.5.0");
        s_properties.put("builddate", "2009/08/27/16:12");
        s_properties.put("builddate2", "2009-08-27T16:12:25");
        s_properties.put("copyright", "Licensed Materials - Property of Examplesoft; 5724-S67; © Copyright Examplesoft 1998, 2009   All Rights Reserved.; US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.");
        s_properties.put("programid", "5724-S67");
    }

    /**
     * Hands out the shared table itself, so changes by a caller reach every later setLogSink call.
     */
    static Properties getProperties() {
        return s_properties;
    }
}
