package nl.cyrofen.datamining.session.gw;

import java.util.Hashtable;

/**
 * The days of the week as shown in the grouping wizard, Monday first, and their numbers in the
 * grouping file (Monday 1 to Sunday 7).
 */
public class DaysConstants {
    public static final String[] DAYS = {
        "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"
    };

    /** Day name to its grouping-file number as a String; null for anything else. */
    public static final Hashtable HT_DAYS = new Hashtable();

    static {
        for (int i = 0; i < DAYS.length; i++) {
            HT_DAYS.put(DAYS[i], String.valueOf(i + 1));
        }
    }
}
