/*
 * Days expert limited to one month, with the month name and the year in its title.
 */
package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Create a view of a pulp with days vs number of pulp items.
 */
public class ExpertAggrDaysInMonth extends ExpertAggrDayBase {
    public final static String STR_EXPERT = "aggr_daysinmonth";
    public final static String STR_MINER  = "aggr_daysinmonth";

    public ExpertAggrDaysInMonth() {
        super(STR_EXPERT,STR_MINER);
    }

    /**
     * Valid months are 1 to 12 and map to s_saMonths[month-1], so month=3 with year=2021 appends
     * s_saMonths[2] plus " 2021". For any other month the title ends in "month ".
     */
    public String buildTitle(Arguments arguments) {
        String month  = arguments.getValue("month");
        String year   = arguments.getValue("year");
        int  iMonth = arguments.getIntValue("month");
        if (iMonth < 1 || iMonth > INT_MONTH_MAX+1) {
            month = null;
        }
        return super.buildTitle(arguments)+" in " + ((month == null) ? "month " : s_saMonths[iMonth-1 ]+(year==null?"":" "+year));
    }
}
