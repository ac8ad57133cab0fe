package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate date details presentation expert module.
	Show events in a day.
*/
public class ExpertAggr2EventsDay extends ExpertAggr2EventsBase {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_eventsday";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_eventsday";

	/**
		Construct an instance of ExpertAggr2EventsDay.
	*/
	public ExpertAggr2EventsDay()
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
		// Without a date in the arguments, a generic " / day " suffix is used instead.
		String strDate = createDateString( oArguments );
		return super.buildTitle(oArguments)
			+((strDate == null)? " / day " : (" on " + strDate));
	}

};
