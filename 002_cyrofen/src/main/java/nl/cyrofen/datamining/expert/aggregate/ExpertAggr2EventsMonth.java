package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate details presentation expert module.
	Show events in a month.
*/
public class ExpertAggr2EventsMonth extends ExpertAggr2EventsBase {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_eventsmonth";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_eventsmonth";

	/**
		Construct an instance of ExpertAggr2EventsMonth.
	*/
	public ExpertAggr2EventsMonth()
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
		int iMonth = oArguments.getIntValue("month");

		// Month must be 1 to 12 and indexes s_saMonths from zero: month 3 reads s_saMonths[2]. The
		// year is shown only when above 1970.
		return super.buildTitle(oArguments)
             + ((iMonth < 1 || iMonth > 12)? "" : ("in " + s_saMonths[iMonth-1]))
             + " "
             + ((iYear > INT_YEAR_MIN)? ("" + iYear) : "")
             + "";
	}

};
