package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
	Datamining aggregate date details presentation expert module.
	The details table aggr2_events<...> is scanned directly and SPD
	is built.
	Two date fields (most significant outer-, and least significant inner date fields)
	can be iterated by the previous/next buttons.
*/
public abstract class ExpertAggr2Days extends Aggr2Expert {
	/** Name of the 'outer' parameter (month, week). */
    protected String d_strOtherParam = null;

	/** Upper limit used to 'normalize' other parameter to accomodate day rollover. */
    protected int d_iOtherParamUpperLimit = 1;

	/** 'Other' bound to check against zoom-in/out iterations. */
    protected int d_iIndexOtherBound = -1;

	/** Index of the first date field (year) in a record. */
    private static final int INT_OFFSTET_DATEDETAILS = 3;

	/**
		Construct an instance of ExpertAggr2Days.
		@param strExpertPrevNext Full name of this expert.
		@param strMiner Name of the miner used by this expert.
    	@param strOtherParam Name of 'outer' parameter. (month,week,year)
    	@param iOtherParamUpperLimit Upper limit used to 'normalize' other parameter to accomodate day rollover.
			This value can also be used as a rollover limit when iterating the month field.
    	@param strYearByExpert Full name of corresponding yearByXXXX expert.
    	@param strHoursInDayExpert Full name of corresponding HoursInDayXXXXX expert.
    	@param iIndexOtherBound Index of 'outer' parameter in min/max array.
	*/
	protected ExpertAggr2Days( String strExpertPrevNext, String strMiner
                             , String strOtherParam, int iOtherParamUpperLimit
                             , String strYearByExpert, String strHoursInDayExpert, int iIndexOtherBound
                             )
	{
		// The last argument is the STR_EXPERT name of ExpertAggr2EventsDay.
		super( strExpertPrevNext, strMiner, 1
             , "ExpertBase.day"
             , strYearByExpert, strHoursInDayExpert
             , "aggr2_eventsday"
             );
		d_strExpertPrevNext = strExpertPrevNext;
        d_strOtherParam     = strOtherParam;
        d_iOtherParamUpperLimit = iOtherParamUpperLimit;
        d_iIndexOtherBound  = iIndexOtherBound;
	}

	/**
		Get parameters for this page. These parameters are also valid
		for the prev/next buttons.
		@param oArguments Arguments for this expert.
		@return Arguments Arguments for this page.
	*/
	protected Arguments getPageParameters( Arguments oArguments )
	{
		// The year and the outer value are written only when above zero, so a zero or negative
		// value never reaches the page or prev/next parameters.
		Arguments oDup = duplicateArguments( oArguments, STRARR_DEFAULTPARAMETERS );

        int iYear           = oArguments.getIntValue("year");
        int iOtherParameter = oArguments.getIntValue(d_strOtherParam);
		if (iYear > 0) oDup.setValue("year", "" + iYear);
		if (iOtherParameter > 0) oDup.setValue(d_strOtherParam, "" + iOtherParameter);

		duplicateDateArguments( oDup, oArguments );
		return oDup;
	}

	/**
		Get parameters for zoom-in button corresponding to given record.
		@param oArguments Arguments for this expert.
		@param vFields Vector with field values.
		@return Arguments Arguments for zoom-in button.
	*/
	protected Arguments getZoomInParameters( Arguments oArguments, List vFields )
	{
		Arguments oDup = super.getZoomInParameters( oArguments, vFields );
		// Record layout from index 3 is year, month, day, weekday, week. buildTimestampColumn
		// reads the same layout, so both must change together.
		int idx = INT_OFFSTET_DATEDETAILS;
		// Java evaluates arguments left to right, so each idx++ reads the next field in the listed
		// order.
		duplicateDateArguments( oDup, getIntField( vFields, idx++ )   // YEAR=3
		                            , getIntField( vFields, idx++ )   // MONTH=4
		                            , getIntField( vFields, idx++ )   // DAY=5
		                            , getIntField( vFields, idx++ )   // WEEKDAY=6
		                            , getIntField( vFields, idx++ )   // WEEK=7
		                      );
		return oDup;
	}

	/**
		Build timestamp column - for this expert, the row label is usually
		a date, and the user can zoom in to get to more details.
		This column is always the last column/first field.
		@param oArguments Arguments for this expert.
		@param oZoomParams Arguments list for the corresponding zoom panel page.
		@param vFields Vector with field values.
		@return ReportElement Element to be added to the table.
	*/
	protected ReportElement buildTimestampColumn( Arguments oArguments, Arguments oZoomParams, List vFields )
	{
		String strDate = null;
		// Same field layout as getZoomInParameters: year, month, day, weekday, week.
		int idx = INT_OFFSTET_DATEDETAILS;
		int iYear       = getIntField( vFields, idx++ );  // YEAR=3
		int iMonth      = getIntField( vFields, idx++ );  // MONTH=4
		int iDay        = getIntField( vFields, idx++ );  // DAY=5
		int iWeekDay    = getIntField( vFields, idx++ );  // WEEKDAY=6
		int iWeekNu     = getIntField( vFields, idx++ );  // WEEKNUMBER=7
        // The week number is not part of the date text. It is only passed on as a link parameter.
        strDate = createDateString( iYear, iMonth, iDay, iWeekDay );

		// Without a zoom-in expert the date is shown as plain text with no link.
		if (d_strExpertZoomIn != null)
		{	ReportLink oLink = createLink( oArguments ); // create expert link
			oLink.setExpertName(d_strExpertZoomIn);
		 	addArgumentsToLink( oLink, getZoomInParameters(oZoomParams, vFields ) );
			oLink.setParam( "week", "" + iWeekNu );
			oLink.setText( strDate );
			return oLink;
		}
		else return ReportFactory.createText( strDate );
	}

	/**
		Create a panel with white background that contains one or several graphics.
		@param oOre The ore containing the actual data.
		@param oArguments Arguments for this expert.
		@return ReportTable A table containing the requested graphics.
	*/
	protected ReportTable createGraphicsPanel( Ore oOre, Arguments oArguments, Arguments oTitles )
	{
		BarAdderSimple oBarAdder = ExpertAggrDayBase.makeDefaultBarAdder();
		return createGraphics( getPageParameters( oArguments )
                             , d_strExpertZoomIn
                             , oOre
                             , oBarAdder
                             );
	}

	/**
		Modify arguments to reflect zooming out.
		Removes the 'outer' parameter field.
		@param argsPage Arguments local to current user/session.
		@return arguments modified arguments.
	*/
	protected Arguments modifyArgumentsForZoomout( Arguments argsPage )
	{	argsPage.eatValue( d_strOtherParam );
		// The caller's object is changed in place and returned.
		return argsPage;
	}

	/**
		Check whether the given year and other parameter lie within the given bound.
		@param iDir Direction for testing.
		@param vBounds Bound for checking (list of date fields, year first).
		@param iYear Actual year.
		@param iOtherParameter Actual value of other parameter.
		@param iAdditional Additional parameter to distguish prev/next and expert.
		@param iIndexOffset Offset of 'other' field in day-expert.
		@return boolean true = OK.
	*/
	protected boolean checkBounds( int iDir, List vBounds
		                         , int iYear, int iOtherParameter
		                         , int iAdditional, int iIndexOffset
 		                         )
	{	boolean bResult = true;             // default OK
		// A null bound list means there is no limit, so the result stays true.
		if (vBounds != null)
		{	int iEndYear            = getIntField( vBounds, 0 );
			// Year is always at index 0. The outer value is at the index given to the constructor:
			// 1 for month, 4 for week.
			int iEndOtherParameter  = getIntField( vBounds, d_iIndexOtherBound );

			// now we translate both dates to comparable "normalized" integers.
			int iDate = iYear * d_iOtherParamUpperLimit + iOtherParameter + iAdditional;
			// Example for months (scale 12): year 2023, month 5, iAdditional -1 gives 2023*12+5-1
			// = 24280. End year 2024, month 1, offset 0 gives 24289. The scale must be at least
			// the largest outer value, or the values of consecutive years would overlap.
			int iEnd  = iEndYear * d_iOtherParamUpperLimit + iEndOtherParameter + iIndexOffset;

			// A positive direction tests against an end bound; any other value tests against a
			// begin bound. Equal values pass in both cases.
			if (iDir > 0)
			{	if (iDate > iEnd) bResult = false;
			}
	  		else if (iDate < iEnd) bResult = false;
		}
		return bResult;
	}

};
