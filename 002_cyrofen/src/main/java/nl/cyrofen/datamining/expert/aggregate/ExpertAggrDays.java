package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Create a view of a pulp with days vs number of pulp items.
 */
public class ExpertAggrDays extends ExpertAggrDayBase {
    public final static String STR_EXPERT = "aggr_days";

    public String buildTitle(Arguments arguments) {
    	return super.buildTitle(arguments);
    }

    public ExpertAggrDays() {
        // The same name serves as the expert name and as the miner for getMoreData.
        super(STR_EXPERT, STR_EXPERT);
    }
}
