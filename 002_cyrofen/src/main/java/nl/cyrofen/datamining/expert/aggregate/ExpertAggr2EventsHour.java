package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate details presentation expert module.
	Show events/hour-in-day
*/
public class ExpertAggr2EventsHour extends ExpertAggr2EventsBase {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_eventshour";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_eventshour";

	/**
		Construct an instance of ExpertAggr2EventsHour.
	*/
	public ExpertAggr2EventsHour()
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
		// find hour information in arguments
		int iHour = oArguments.getIntValue("hour");
		String strDate = createDateString( oArguments );

		// The end hour wraps modulo 24, so hour 23 shows as "23h-0h".
		return super.buildTitle(oArguments)
		      +((strDate == null)
		       ? " / hour of day"
		       : (" on " + strDate + " at " + iHour + "h-" + ((iHour + 1) % 24) + "h")
		       );
	}

};
