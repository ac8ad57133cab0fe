/*
 * Holds grouping data as maps and turns it into a bracketed text form. dataToString walks
 * htGroupNames by type, finds each label's patterns and rules by group number in htGroupPatterns
 * and htGroupRules, and writes one brace block per pattern. For non-time types it builds match,
 * contain, start or end lines from Types.HT_PATTERNS, and for "When" a single timerange line.
 * clone gives a new Data whose six maps are copied one level deep by cloneHashedLists.
 */
package nl.cyrofen.datamining.session.gw;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Data
        extends Vector {
    /**
     * This is the platform line separator, so on Unix lines end with a bare LF.
     */
    public static final String STR_CRLF = System.getProperty("line.separator");

    /**
     * Each row holds the type key, its section name and its name for ungrouped items. The static
     * block splits the rows into the two maps below.
     */
    private static final String[][] ARR_TYPE_DATA = {{"What", "EventGroup", "Other Events"}, {"Who", "SourceGroup", "Other Sources"}, {"OnWhat", "ObjectGroup", "Other Objects"}, {"When", "PeriodGroup", "Other Periods"}, {"Where", "PlatformGroup", "Other Platforms"}, {"Persons", "Persons", "Persons"}};

    public static final Map HT_PATTERNS = new Hashtable();
    public static final Map HT_UNGROUPED_NAMES = new Hashtable();

    /**
     * Maps a type to a List of String[] label entries: index 0 is the label and index 2 the group
     * number that keys htGroupPatterns and htGroupRules.
     */
    public Map htGroupNames = new Hashtable();
    public Map htGroupNumbers = new Hashtable();
    public Map htGroupPatterns = new Hashtable();
    /**
     * Maps a group number to a List of rule-line Lists, matched by position to that group's
     * patterns.
     */
    public Map htGroupRules = new Hashtable();
    public Map htUngroupedList = new Hashtable();
    public Map htInGroupList = new Hashtable();

    static {
        for (int i = 0; i < ARR_TYPE_DATA.length; i++) {
            HT_PATTERNS.put(ARR_TYPE_DATA[i][0], ARR_TYPE_DATA[i][1]);
            HT_UNGROUPED_NAMES.put(ARR_TYPE_DATA[i][0], ARR_TYPE_DATA[i][2]);
        }
    }

    public String dataToString() {
        String save = "";
        // Hashtable key order is unspecified, so the order of sections in the output is not fixed.
        Iterator iterator = this.htGroupNames.keySet().iterator();
        while (iterator.hasNext()) {
            String types = (String) iterator.next();
            // A type missing from HT_PATTERNS gives the header "[null]", because StringBuffer
            // appends null as that text.
            save = new StringBuffer().append(save).append("[").append(HT_PATTERNS.get(types)).append("]").append(STR_CRLF).toString();

            List labels = (List) this.htGroupNames.get(types);
            for (int n = 0; n < labels.size(); n++) {
                String[] tmp = (String[]) labels.get(n);
                String curLabel = tmp[0];
                String curNumber = tmp[2];
                save = new StringBuffer().append(save).append("\"").append(curLabel).append("\"").append(STR_CRLF).toString();

                List patterns = (List) this.htGroupPatterns.get(curNumber);
                List rules = (List) this.htGroupRules.get(curNumber);
                // A label with no patterns is written alone, with no brace blocks.
                if (patterns != null) {
                    for (int p = 0; p < patterns.size(); p++) {
                        save = new StringBuffer().append(save).append("{").append(STR_CRLF).toString();

                        String curKey = "  timerange ";
                        String from = "";
                        String till = "";
                        String[] curGroup = (String[]) patterns.get(p);

                        // Rules pair with patterns by index, so patterns past the end of the rules
                        // list get no rule lines.
                        if ((rules != null) && (p < rules.size())) {
                            List subRules = (List) rules.get(p);
                            for (int r = 0; r < subRules.size(); r++) {
                                save = new StringBuffer().append(save).append("  ").append((String) subRules.get(r)).append(STR_CRLF).toString();
                            }
                        }

                        for (int i = 0; i < curGroup.length; i++) {
                            String value = curGroup[i];
                            if (!types.equals("When")) {
                                // Field names start at index 1 of this array, since index 0 holds
                                // a count, hence strPattern[i + 1] below.
                                String[] strPattern = (String[]) Types.HT_PATTERNS.get(types);
                                curKey = "  match ";
                                // wildcards on either side select contain/end/start matching
                                if (!value.equals("*")) {
                                    if ((value.startsWith("*")) && (value.endsWith("*"))) {
                                        value = value.substring(1, value.length() - 1);
                                        curKey = "  contain ";
                                    } else {
                                        if (value.startsWith("*")) {
                                            value = value.substring(1, value.length());
                                            curKey = "  end ";
                                        }
                                        if (value.endsWith("*")) {
                                            value = value.substring(0, value.length() - 1);
                                            curKey = "  start ";
                                        }
                                    }
                                    save = new StringBuffer().append(save).append(curKey).append(strPattern[(i + 1)]).append(" \"").append(value).append("\"").append(STR_CRLF).toString();
                                }
                            } else {
                                curKey = "  timerange ";
                                // The time fields arrive as start day, start time, end day and end
                                // time. The days are mapped through DaysConstants.HT_DAYS and
                                // joined as "day:time" for each end.
                                if (i == 0) {
                                    from = new StringBuffer().append(from).append(DaysConstants.HT_DAYS.get(curGroup[i])).append(":").toString();
                                }
                                if (i == 1) {
                                    from = new StringBuffer().append(from).append(curGroup[i]).toString();
                                }
                                if (i == 2) {
                                    till = new StringBuffer().append(till).append(DaysConstants.HT_DAYS.get(curGroup[i])).append(":").toString();
                                }
                                if (i == 3) {
                                    till = new StringBuffer().append(till).append(curGroup[i]).toString();
                                }
                            }
                        }

                        if (types.equals("When")) {
                            // Gives one line per pattern, shaped as timerange eventtimestamp
                            // "from-till".
                            save = new StringBuffer().append(save).append(curKey).append("eventtimestamp \"").append(from).append("-").append(till).append("\"").append(STR_CRLF).toString();
                        }
                        save = new StringBuffer().append(save).append("}").append(STR_CRLF).toString();
                    }
                }
            }
        }

        return save;
    }

    /**
     * Only the six maps are carried over. The copies share the String[] entries held inside the
     * lists with the original.
     */
    public Object clone() {
        Data newData = new Data();

        newData.htGroupNames = cloneHashedLists(this.htGroupNames);
        newData.htGroupNumbers = cloneHashedLists(this.htGroupNumbers);
        newData.htGroupPatterns = cloneHashedLists(this.htGroupPatterns);
        newData.htGroupRules = cloneHashedLists(this.htGroupRules);

        newData.htInGroupList = cloneHashedLists(this.htInGroupList);
        newData.htUngroupedList = cloneHashedLists(this.htUngroupedList);

        return newData;
    }

    /**
     * Copies one level deep: a Vector value gets a new Vector and a String[] gets a new array, but
     * the elements stay shared. Keys must be Strings, or the cast fails. A null map yields null,
     * not an empty map.
     */
    protected static Map cloneHashedLists(Map hashtable) {
        Map newHash = new Hashtable();

        if (hashtable != null) {
            Iterator iterator = hashtable.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                Object temp = hashtable.get(key);
                if ((temp instanceof Vector)) {
                    List newList = new Vector();
                    List oldList = (List) temp;
                    for (int i = 0; i < oldList.size(); i++) {
                        newList.add(oldList.get(i));
                    }
                    newHash.put(key, newList);
                } else {
                    if ((temp instanceof String[])) {
                        String[] oldArray = (String[]) temp;
                        String[] newArray = new String[oldArray.length];
                        for (int j = 0; j < oldArray.length; j++) {
                            newArray[j] = oldArray[j];
                        }
                        newHash.put(key, newArray);
                    } else {
                        // other values are copied through their own public clone()
                        try {
                            // Looks up a public clone by reflection. Object.clone is protected, so
                            // a value without its own public clone raises NoSuchMethodException,
                            // which is printed, and that key is left out of the copy.
                            newHash.put(key, temp.getClass().getMethod("clone", null).invoke(temp, null));
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            newHash = null;
        }
        return newHash;
    }
}
