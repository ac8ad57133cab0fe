package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate details presentation expert module.
	Show events in a year.
*/
public class ExpertAggr2EventsYear extends ExpertAggr2EventsBase {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_eventsyear";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_eventsyear";

	/**
		Construct an instance of ExpertAggr2EventsYear.
	*/
	public ExpertAggr2EventsYear()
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
		int iYear = oArguments.getIntValue( "year" );
		// The year is appended without a check, after the space left by the base title.
		return super.buildTitle( oArguments )
			+ "in " + iYear;
	}

};
