package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate details presentation expert module.
	Show events in a week.
*/
public class ExpertAggr2EventsWeek extends ExpertAggr2EventsBase {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_eventsweek";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_eventsweek";

	/**
		Construct an instance of ExpertAggr2EventsWeek.
	*/
	public ExpertAggr2EventsWeek()
	{
		super( STR_EXPERT, STR_MINER );
	}

	/**
		Build default title - this is simply the title that belongs to this expert.
		@param oArguments Arguments for this expert.
		@return String A title line containing name of the applied expert.
	*/
	public String buildTitle( Arguments oArguments )
	{
		// find info in arguments
		int iYear  = oArguments.getIntValue("year");
		int iWeek = oArguments.getIntValue("week");

		// Unlike buildSubTitle in ExpertAggr2DaysInWeek, week and year are appended without any
		// range check.
		return super.buildTitle(oArguments)
			+"in week "
			+ iWeek
			+ " of "
			+ iYear;
	}

};
