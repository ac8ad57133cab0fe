package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate date details presentation expert module.
	The details table aggr2_events<...> is scanned directly and SPD
	is built.
	Two date fields (most significant outer-, and least significant inner date fields)
	can be iterated by the previous/next buttons.
*/
public class ExpertAggr2DaysInMonth extends ExpertAggr2Days {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_daysinmonth";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_daysinmonth";

	/**
		Construct an instance of ExpertAggr2DaysInMonth.
	*/
	public ExpertAggr2DaysInMonth()
	{
		// Month is the outer parameter. 12 is both the month rollover limit and the scale in
		// checkBounds. Index 1 of the bound list holds the month.
		super( STR_EXPERT, STR_MINER, "month", 12, "aggr2_yearbymonth", "aggr2_hoursinday_month", 1 );
	}

	/**
		Modify arguments to reflect previous button.
		@param argsPage Arguments local to current user/session.
		@return Arguments Modified arguments or null if invalid.
	*/
	protected Arguments modifyArgumentsForPrevious( Arguments argsPage )
	{
		// get values for this year and month. Compute prev one
        int iYear   = argsPage.getIntValue("year");
		int iMonth  = argsPage.getIntValue("month");
		// Month 1 wraps to month 12 of the previous year.
		--iMonth;
		if (iMonth < 1)
		{	--iYear;
			iMonth = d_iOtherParamUpperLimit;
		}

		// check validity
		if (!checkBounds( -1, d_vBeginDate, iYear, iMonth, -1, 0 ) )
            return null;

		// argsPage is changed only after the bound check passes. When null is returned, the
		// arguments are left as they were.
		argsPage.setValue("year",  "" + iYear);
        argsPage.setValue("month", "" + iMonth);
		return argsPage;
	}

	/**
		Modify arguments to reflect next button.
		@param argsPage Arguments local to current user/session.
		@return Arguments Modified arguments or null if invalid.
	*/
	protected Arguments modifyArgumentsForNext( Arguments argsPage )
	{
		// get values for this year and month. Compute next one
        int iYear   = argsPage.getIntValue("year");
		int iMonth  = argsPage.getIntValue("month");
		++iMonth;
		if (iMonth > d_iOtherParamUpperLimit)
		{	iMonth  = 1;
			++iYear;
		}

		// check validity
		if (!checkBounds( 1, d_vEndDate, iYear, iMonth, -1, 0) )
            return null;

		argsPage.setValue("year",  "" + iYear);
        argsPage.setValue("month", "" + iMonth);
		return argsPage;
	}

	/**
		This method is called to trim the arguments to contain only
		valid miner fields just before activating miner.
		@param oMinerArguments Arguments for miner.
	*/
	protected void prepareMinerArguments( Arguments oMinerArguments )
	{
		// The month miner gets neither day, weekday nor week. Those may arrive with zoom-in
		// parameters.
		oMinerArguments.eatValue( "day" );
        oMinerArguments.eatValue( "weekday" );
        oMinerArguments.eatValue( "week" );
	}
}
