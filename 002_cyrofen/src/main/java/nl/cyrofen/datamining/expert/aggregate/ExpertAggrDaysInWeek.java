package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Create a view of a pulp with days vs number of pulp items.
 */
public class ExpertAggrDaysInWeek extends ExpertAggrDayBase {
    public final static String STR_EXPERT = "aggr_daysinweek";

    public String buildTitle(Arguments arguments) {
        int week   = arguments.getIntValue("week");
        int year  = arguments.getIntValue("year");
        // A week or year of zero or less is left out; week 0 of 2020 gives "in week  of 2020".
        return    super.buildTitle(arguments) 
        		+" in week " 
        		+ (week>0?""+week:"") 
        		+ (year>0?" of "+year:"")+"";

    }

    public ExpertAggrDaysInWeek() {
        super(STR_EXPERT, STR_EXPERT);
    }
}
