package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

public class AggrUtil {

    /**
     * Titles of the event tables, indexed by tab.
     */
    protected static final String[] STRARR_EVENTTABLES = {
        "All Events", // ALL_EVENTS:
        "Policy Exceptions", // POLICY EXCEPTIONS:
        "Special Attention Events", // SPECIAL ATTENTION
        "Failures" // FAILURES:
    };

    /**
     * Percentage tabs come right after the event tables: tabs 4, 5 and 6.
     */
    protected static final String[] STRARR_EVENTTABPERC = {
        "PolExcp/Event (%)", // POLICY EXCEPTIONS:
        "SpecAtt/Event (%)", // SPECIAL ATTENTION
        "Failure/Event (%)" // FAILURES:
    };

    /**
     * indexed with tab + 1; index 0 is used for tabs beyond the known tables
     */
    protected static final int[] IA_HITCOLORS = {
        14,
        9,
        4,
        15,
        13,
        4,
        15,
        13
    };

    public static final int getHitColor(Arguments argsPage) {
        int iIndex = argsPage.getIntValue("tab");
        // Tabs 0..6 use colors 1..7. Any tab from 7 up uses color 0.
        if (iIndex >= STRARR_EVENTTABLES.length + STRARR_EVENTTABPERC.length) {
            iIndex = 0;
        } else {
            iIndex += 1;
        }
        return IA_HITCOLORS[iIndex];
    }

    /**
     * Creates a title from the page arguments which names the selected
     * event table; percentage tabs map onto their event table.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @return title
     */
    public static final String getTitle(Arguments argsPage) {
        int iIndex = argsPage.getIntValue("tab");
        if (iIndex >= STRARR_EVENTTABLES.length + STRARR_EVENTTABPERC.length) {
            iIndex = 0;
        } else if (iIndex >= STRARR_EVENTTABLES.length) {
            // Percentage tabs take the title of their event table: 4 gives 1, 5 gives 2, 6 gives
            // 3. Tabs from 7 up fall back to "All Events".
            iIndex = iIndex - STRARR_EVENTTABLES.length + 1;
        }

        return STRARR_EVENTTABLES[iIndex];
    } // method getTitle
}
