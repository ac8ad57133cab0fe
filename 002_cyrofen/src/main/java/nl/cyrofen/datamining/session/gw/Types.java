/*
 * Names the grouping types and builds, in the static initializer, one array of field names and
 * separators for each type.
 */
package nl.cyrofen.datamining.session.gw;

import java.util.Hashtable;
import java.util.Map;

public class Types {
    public static final String TYPE_WHAT = "What";
    public static final String TYPE_WHO = "Who";
    public static final String TYPE_ONWHAT = "OnWhat";
    public static final String TYPE_WHEN = "When";
    public static final String TYPE_WHERE = "Where";

    public static final String TYPE_FROMWHERE = "FromWhere";
    public static final String TYPE_WHERETO = "WhereTo";

    public static final String TYPE_EPRUSER = "Persons";

    public static final String TYPE_WHEREALL = "WhereAll";

    public static final Map HT_PATTERNS = new Hashtable();

    static {
        initPatterns(HT_PATTERNS);
    }

    /**
     * Layout: index 0 is the field count as text, then that many field names, then one fewer
     * separators. "What" has "3", three names, then ":" and "/". Data reads element i's field at
     * index i + 1. "Persons" and "WhereAll" have no entry, so looking them up gives null.
     */
    private static void initPatterns(Map patterns) {
        patterns.put("What", new String[]{"3", "eventmainclass", "eventclass", "successclass", ":", "/"});
        patterns.put("Who", new String[]{"2", "realname", "logonname", ","});
        patterns.put("OnWhat", new String[]{"3", "objecttype", "objectpath", "objectname", ":", "/"});
        patterns.put("When", new String[]{"4", "startday", "starttime", "endday", "endtime", "/", " ", "/"});
        patterns.put("Where", new String[]{"2", "platformtype", "platformname", "/"});

        patterns.put("FromWhere", new String[]{"2", "platformtype", "originname", "/"});
        patterns.put("WhereTo", new String[]{"2", "platformtype", "targetname", "/"});
    }
}
