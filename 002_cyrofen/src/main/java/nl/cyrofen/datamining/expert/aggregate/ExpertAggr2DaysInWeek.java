package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
	Datamining aggregate date details presentation expert module.
	The details table aggr2_events<...> is scanned directly and SPD
	is built.
	Two date fields (most significant outer-, and least significant inner date fields)
	can be iterated by the previous/next buttons.
*/
public class ExpertAggr2DaysInWeek extends ExpertAggr2Days {

	/** Full expert name. */
    public static final String  STR_EXPERT = "aggr2_daysinweek";
	/** Holds full miner name. */
    public static final String  STR_MINER  = "aggr_daysinweek";

	/**
		Construct an instance of ExpertAggr2DaysInWeek.
	*/
	public ExpertAggr2DaysInWeek()
	{
		// Week is the outer parameter. 54 exceeds any week number, so normalized values of
		// consecutive years never overlap. Index 4 of the bound list holds the week.
		super( STR_EXPERT, STR_MINER, "week", 54
             , "aggr2_yearbyweek", "aggr2_hoursinday_week", 4 );
	}

	/**
		Modify arguments to reflect previous button.
		@param argsPage Arguments local to current user/session.
		@return Arguments Modified arguments or null if invalid.
	*/
	protected Arguments modifyArgumentsForPrevious( Arguments argsPage )
	{
		// get values for this year and week. Compute prev one
        int iYear   = argsPage.getIntValue("year");
		int iWeek   = argsPage.getIntValue("week");
		// Out-of-range input returns null and leaves the arguments unchanged.
		if (iYear < INT_YEAR_MIN || iWeek < 1 || iYear > INT_YEAR_MAX || iWeek > 54) return null;
		--iWeek;
		// Week 1 wraps to the last week of the previous year, as reported by getLastWeekOfYear.
		if (iWeek < 1)
		{	--iYear;
			iWeek = getLastWeekOfYear(iYear);
		}
		// Stepping back from week 1 of 1970 would give 1969, which is rejected.
		if (iYear < INT_YEAR_MIN) return null;

		// check validity
		if (!checkBounds( -1, d_vBeginDate, iYear, iWeek, -1, -1 ) )
            return null;

		argsPage.setValue("year",  "" + iYear);
        argsPage.setValue("week",  "" + iWeek);
		return argsPage;
	}

	/**
		Modify arguments to reflect next button.
		@param argsPage Arguments local to current user/session.
		@return Arguments Modified arguments or null if invalid.
	*/
	protected Arguments modifyArgumentsForNext( Arguments argsPage )
	{
		// get values for this year and week. Compute next one
        int iYear   = argsPage.getIntValue("year");
		int iWeek   = argsPage.getIntValue("week");
		if (iWeek < 1 || iWeek > 54 || iYear < INT_YEAR_MIN || iYear > INT_YEAR_MAX) return null;
		++iWeek;
		// The year rolls over only when the new week is above 53 and also above getLastWeekOfYear
		// of the current year.
		if (iWeek > INT_WEEK_MAX)
		{   if ( iWeek > getLastWeekOfYear(iYear) )
			{	iWeek = 1;
                ++iYear;
            }
        }
        // Stepping past the last week of 2100 gives 2101, which is rejected.
        if (iYear > INT_YEAR_MAX) return null;

		// check validity
		if (!checkBounds( 1, d_vEndDate, iYear, iWeek, -1, -1 ) ) return null;

		argsPage.setValue("year",  "" + iYear);
        argsPage.setValue("week",  "" + iWeek);
		return argsPage;
	}

	/**
		This method is called to trim the arguments to contain only
		valid miner fields just before activating miner.
		@param oMinerArguments Arguments for miner.
	*/
	protected void prepareMinerArguments( Arguments oMinerArguments )
	{
		// The week miner gets neither day, weekday nor month.
		oMinerArguments.eatValue( "day" );
        oMinerArguments.eatValue( "weekday" );
        oMinerArguments.eatValue( "month" );
	}

	/**
		Build default sub-title string to be added under the main title.
		This is usually a date or time range.
		@param oArguments Arguments for this expert.
		@return String A string describing the current week and year.
	*/
	public String buildSubTitle( Arguments oArguments )
	{
		// A week or year of zero or less is left out; "week " is always present. For example, week
		// 7 with year 0 gives "week 7".
		int iWeek = oArguments.getIntValue("week");
        int iYear = oArguments.getIntValue("year");
		return "week "
			+ ((iWeek > 0)? ""+iWeek: "")
			+ ((iYear > 0)? (" of "+iYear): "")
			+ "";
	}
};
