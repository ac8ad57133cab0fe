/*
 * Gives the 30-day recent view, and steps back to a whole month using the first and last rows of
 * the shown range. The month chosen is written as "year" and "month" arguments, with null returned
 * below INT_YEAR_MIN or before the begin date row's year and month.
 */
package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Shows bar graphs with days in the last 30 days.
 */

public class ExpertAggr2LastMonth extends ExpertAggr2LastBase {
    public static final String STR_EXPERT = "aggr_lastmonth" ;

    public static final int INT_NUMBER_OF_DAYS = 30;
    /**
     * Offset from the year at index 3 to the month at index 4 in the first and last rows.
     */
    private static final int INT_ADD_MONTH = 1;

    public ExpertAggr2LastMonth() {
        super(STR_EXPERT, INT_NUMBER_OF_DAYS, "aggr2_yearbymonth", "aggr2_hoursinday_month",
            "aggr2_eventsday", 
            "aggr2_daysinmonth");
    }

    // ++++ Overrides for Previous, Next and zoom out +++++++++++++++++++++++++
    /**
     * Note: d_vFirst and d_vLast must be populated in order for this to work.
     */
    protected Arguments modifyArgumentsForPrevious (Arguments args) {
        if (d_vLast == null || d_vFirst == null) return null ;

        // Both rows need at least five fields, up to index 4.
        if (d_vLast.size() <= 3+INT_ADD_MONTH ||
            d_vFirst.size() <= 3+INT_ADD_MONTH) return null;

        int yrFirst = getIntField(d_vFirst, 3) ;
        int yrLast = getIntField(d_vLast, 3) ;
        int moFirst = getIntField(d_vFirst, 3+INT_ADD_MONTH) ;
        int moLast = getIntField(d_vLast, 3+INT_ADD_MONTH) ;

        // modify smallest date
        int yr = yrFirst ;
        int mo = moFirst ;
        // decrement
        if (mo == moLast) mo--;
        if (mo < 1) {
            mo = 12 ;
            yr-- ;
        }
        if (yr < INT_YEAR_MIN) {
            return null ;
        }
        if (d_vBeginDate != null) 
        {
          int yrMin = getIntField(d_vBeginDate, 0) ;
          int moMin = getIntField(d_vBeginDate, 1) ;
          // Comparing year * 12 + month orders months across years, for example 12 of one year
          // against 1 of the next.
          if (yr * 12 + mo < yrMin * 12 + moMin) { return null; }
        }
        args.setValue("year", yr + "");
        args.setValue("month", mo + "");
        return args;
    }

}
