/*
 * Gives the 7-day recent view, and steps back to a whole week using the first and last rows of the
 * shown range, with the week number at index 7. The week chosen is written as "year" and "week"
 * arguments, with null returned below INT_YEAR_MIN or before the begin date row's week.
 */
package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Shows bar graphs with days in the last 7 days.
 */

public class ExpertAggr2LastWeek extends ExpertAggr2LastBase {
    public static final int INT_NUMBER_OF_DAYS = 7;
    public static final String STR_EXPERT = "aggr_lastweek" ;
    /**
     * Offset from the year at index 3 to the week at index 7.
     */
    private static final int INT_ADD_WEEK = 4;

    public ExpertAggr2LastWeek() {
        super(STR_EXPERT, INT_NUMBER_OF_DAYS, "aggr2_yearbyweek", "aggr2_hoursinday_week",
            "aggr2_eventsday", 
            "aggr2_daysinweek");
    }

    protected Arguments modifyArgumentsForPrevious (Arguments args) {
        if (d_vLast == null || d_vFirst == null) return null ;

        if (d_vLast.size() <= 3+INT_ADD_WEEK ||
            d_vFirst.size() <= 3+INT_ADD_WEEK) return null;

        int yrFirst = getIntField(d_vFirst, 3) ;
        int yrLast = getIntField(d_vLast, 3) ;
        int wFirst = getIntField(d_vFirst, 3+INT_ADD_WEEK) ;
        int wLast = getIntField(d_vLast, 3+INT_ADD_WEEK) ;

        // modify smallest date
        int yr = yrFirst ;
        int w = wFirst ;
        // decrement
        if (yrFirst == yrLast && wFirst == wLast) {
            w--;
            if (w < 1) {
                yr-- ;
                w = getLastWeekOfYear(yr) ;
            }
        }
        if (yr < INT_YEAR_MIN) {
            return null ;
        }
        if (d_vBeginDate != null)
        {
          int yrMin = getIntField(d_vBeginDate, 0) ;
          int woMin = getIntField(d_vBeginDate, 4) - 1 ;
          // Using year * 54 orders weeks across years, since 54 is above any week number. The
          // begin week comes from index 4 of the begin row, and both sides subtract 1.
          if (yr * 54 + w - 1 < yrMin * 54 + woMin) { return null; }
        }
        args.setValue("year", yr + "");
        args.setValue("week", w + "");
        return args;
    }

}
