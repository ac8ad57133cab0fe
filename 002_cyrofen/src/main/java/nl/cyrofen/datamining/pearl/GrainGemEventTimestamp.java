/*
 * Renders an event's timestamp as report-cell text in its period's timezone, and links the cell to
 * the event-details expert when a real event index is present. addToQuery adds the event, period
 * and optional timezone join, which yields rows of event index, timestamp and timezone index.
 * expandData then puts the timezone's names, daylight flag and offset in front of those three
 * values. fillCell and fillCube read the resulting seven-element row in that fixed order, and pass
 * it through getTime to format the value.
 */
package nl.cyrofen.datamining.pearl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Grain detail for the event timestamp, displayed with its timezone.
 */

public class GrainGemEventTimestamp extends GrainGemDetail {

    //
    // indexes into STR2ARR_SELECT_EVTLST
    //
    static final int I_EVENTIX_DUMMY = 0;

    /**
     * Passes the fixed grain key, the display name, the select pairs and the timezone expansion
     * query to the detail base class.
     */
    protected GrainGemEventTimestamp(String strName) {
        super ( "event_timestamp", 
                strName, 
                STR2ARR_SELECT_EVTLST, 
                STR_EXPAND);
    }


	/**
	 * Starts the row with the four default timezone values (name, DST name, daylight, offset),
	 * which pCache.getData receives as its fallback. It then appends the selected event index,
	 * timestamp and timezone index, giving the seven-element layout that fillCell reads.
	 */
	public List expandData(
			Cache pCache, 
			List lstData) {

        List lstDefault = getDefaultTimezone();
        String strQuery = getExpandQuery( getPrefix( pCache.getRdbms()), lstData);
        List lst = pCache.getData(
                strQuery,
                lstDefault);
        return getCombined( lst, lstData); 
	}

    /**
     * When true, getSelect swaps the event index column for the constant 0.
     */
    boolean d_bUsedInGroupBy = false;

    public void setUsedInGroupBy(boolean bUsedInGroupBy) {
        d_bUsedInGroupBy = bUsedInGroupBy;
    }

    public boolean getUsedInGroupBy() {
        return d_bUsedInGroupBy;
    }


	/**
	 * Create the grain
	 */
	public final Grain create(Parameters parameters) {

		// No parameter values are accepted for this grain.
		GrainCore.checkSize(parameters, false, 0, 0);

		return new GrainGemEventTimestamp( super.getColumnHeader());
	}

	/**
	 * Included in column list
	 */
	static final String[][] STR2ARR_SELECT_EVTLST = { { "evt.eventix", "tseventix" },
            {"evt.eventtimestamp", "eventtimestamp"},
            {"perdet.timezoneix", "timezoneix"} };

	/**
	 * Selects the literal 0 under the tseventix alias, so grouped rows don't split per event.
	 * Because 0 equals I_EVENTIX_DUMMY, fillCell then renders plain text instead of an event link.
	 */
	static final String[][] STR2ARR_SELECT_GRPBY = { { "0", "tseventix" },
            {"evt.eventtimestamp", "eventtimestamp"},
            {"perdet.timezoneix", "timezoneix"} };

	/**
	 * Expanddata Query. Delivers expansion info for the timezone
	 */
	static final String STR_EXPAND = 
        "SELECT  tz.timezonename tzname,"+
        "tz.timezonename_dst tznamedst,"+
        "tz.daylight daylight,"+
        "tz.offset offset "+
        "FROM  {0}timezone tz "+
        "WHERE tz.timezoneix={3}";

	/**
	 * Expert that shows the event details
	 */
	static final String STR_EXPERT_DETAILS = "eventdetails";

    protected String[][] getSelect() {

        if ( ! d_bUsedInGroupBy) 
            return super.getSelect();

        return STR2ARR_SELECT_GRPBY;   
    }

    /**
	 * 	List for timezone defaults tzname + tznamedst + daylight + offset
	 */
	static List getDefaultTimezone() {

		// The "XXX" names and zero daylight and offset make up the timezone part of a row when no
		// timezone data is found.
		List lstRet = createList ( new Object[] {
                "XXX",
		        "XXX",
				new Integer( 0),
				new Integer( 0) });	
		return lstRet;
	}

	/**
	 * 	Combines two lists into a new list
	 */
	static List getCombined(
			List lstPre,
			List lst) {
		// Copies lstPre, so neither input list is changed. For example, lists [a,b] and [c] give a
		// new list [a,b,c].
		List lstRet = new ArrayList( lstPre);
		lstRet.addAll( lst);
		return lstRet;
	}

	/**
	 * 	List for timezone defaults tzname + tznamedst + daylight + offset
     *  Expanded grain detail for event_timestamp
	 */
	protected final List getDefaultData(List lstComp) {

		// Uses only the first three entries of lstComp (event index, timestamp, timezone index),
		// so lstComp must hold at least three items.
		List lstRet = getCombined(
				getDefaultTimezone(),
				createList( new Object[]{ 
						lstComp.get( 0),
						lstComp.get( 1),
						lstComp.get( 2) }));
		return lstRet;
	}

	/**
	 * Add detail to the query
	 */
	public void addToQuery( 
			SqlQuery query ,
			Rdbms     rdbms,
			int       iOrder           ,
			boolean   bAscending) {

		String[][] astrSelect = getSelect(); 
		query.addSelect( astrSelect);
		// Groups on the columns that getSecondColumn takes from the same select pairs, so the
		// select and the group-by stay in step when getSelect is overridden.
		query.addGroupBy( getSecondColumn( astrSelect));

		String astrFrom[] = getFrom();

		String astrWhere[] = getWhere();

		query.addFrom( addPrefix( rdbms, astrFrom));
		// The event table is always added, because every select and where entry refers to the evt
		// alias.
		query.addFrom( addPrefix( rdbms, PearlGem.FROM_EVENT));
		query.addWhere( astrWhere);

		//** check to see if aliasses must be added for order-by **//
		if ( iOrder >= 0) {

			String[] astrFromOrder = { "timezone tz" };
			String[] astrWhereOrder = getWhereForOrder();
			String[] astrGroupOrder = {
		            "evt.eventtimestamp", 
		            "tz.timezonename" };

			query.addFrom( addPrefix( rdbms, astrFromOrder));
			query.addWhere( astrWhereOrder);
			query.addGroupBy( astrGroupOrder);
			query.addOrderBy( astrGroupOrder, iOrder, bAscending);
		}
	}

    protected String[] getFrom() {
        return new String[] { "period perdet" };
    }

    protected String[] getWhere() {
        return new String[] { "evt.periodix=perdet.periodix" };
    }

    protected String[] getWhereForOrder() {
        return new String[] { "perdet.timezoneix=tz.timezoneix" }; 
    }

	/**
	 * Fill cell event_timestamp values
	 * 
	 */
	public int fillCell(
			ReportTable rep, 
			int row, 
			int col, 
			List lstActual, 
			Arguments parms,
			String key, 
			Arguments extraTableParms) {
		int ix = 0;
        // The order of these reads must match the row built by expandData: four timezone values,
        // then the three selected columns.
        String strTimezoneName = (String) lstActual.get( ix++);
        String strTimezoneNameDst = (String) lstActual.get( ix++);
        Number numDaylight = (Number) lstActual.get( ix++);
        Number numOffset = (Number) lstActual.get( ix++);
        Number numEventIx = (Number) lstActual.get( ix++);
        Timestamp tsTimestamp = (Timestamp) lstActual.get( ix++);
        // Read to advance past the last column; the timezone index is not used for display.
        Number numTimezoneix = (Number) lstActual.get( ix++);
		String strVal = getTime(        
				        numDaylight,
		                strTimezoneName, 
				        strTimezoneNameDst,
				        tsTimestamp, 
				        numOffset, 
				        extraTableParms); 

		// An event index of 0 comes from the group-by select, and no single event can be linked
		// from that row.
		if ( numEventIx.intValue() == I_EVENTIX_DUMMY) {		// no event: plain text
			rep.setElement( row, col, ReportFactory.createText( strVal));

		} else {

			ReportLink reportLink = createLink( extraTableParms);
			reportLink.setParam( "evtix", numEventIx+"");
			reportLink.setExpertName( STR_EXPERT_DETAILS);
			reportLink.setText( strVal);

			rep.setElement( row, col, reportLink); 
		}

		return 1;
	}

	/**
	 * Get display time with GMT addition
	 * Correct for summertime
	 */
	static String getTime(
			Number numDaylight,
			String strTzName,
			String strTzNameDst,
			Timestamp tsTimestamp, 
			Number iTackOnTime,
			Arguments extraParms) {

		// A nonzero daylight value picks the DST name. Only a positive value switches on the
		// summertime correction, so daylight -1 shows the DST name without that correction, while
		// daylight 1 does both.
		boolean bInitial = numDaylight.intValue() != 0;
		String strGmt = bInitial ? strTzNameDst : strTzName;
 
		int iGMTTackOnFactor = iTackOnTime.intValue();
		boolean bTakingIntoAccountSummertime = numDaylight.intValue() > 0;
		String strVal = ExpertBase.formatTimeOffset( 
		        tsTimestamp,
				strGmt,						
				iGMTTackOnFactor,
				bTakingIntoAccountSummertime,
				extraParms);

		return strVal;
	}
    /**
     * From Gem
     */
	final ConditionData getConditionData( String strValue) {
		return new EventtimestampConditionData( strValue);
	}

	static class EventtimestampConditionData extends ConditionData {
		public EventtimestampConditionData( String strValue) {
			// A null condition value becomes "*" through getNonNull.
			super( GrainGemDetail.getNonNull( strValue, "*"));
		}
		// From Comp
		public String getDesc() {
			return "event_timestamp";
		}
		// From Gem
		public String getSingleClause(	        
		        SqlQuery query, 
		        Rdbms rdbms,
		        GrainGemCondition cond, 
		        String strVal
		        ) {
			// Turns the timestamp column into text with sqlDateToChar, then appends the
			// database-specific string comparison for strVal, so the condition compares text
			// rather than dates.
			return ""+
				rdbms.sqlDateToChar( "evt.eventtimestamp") +
				rdbms.getStringCompare( strVal) +
				"";
		}
	}

	/**
	 * Fill cube for mining
	 */
	public final void fillCube(
			List lstActual, 
			Cube.Position pos,
			Cube.Value val,
			Arguments extraTableParms) {

		if ( isCubeFill()) {
			return;
		}

		int ix = 0;
        String strTimezoneName = (String) lstActual.get( ix++);
        String strTimezoneNameDst = (String) lstActual.get( ix++);
        Number numDaylight = (Number) lstActual.get( ix++);
        Number numOffset = (Number) lstActual.get( ix++);
        Number numEventIx = (Number) lstActual.get( ix++);
        Timestamp tsTimestamp = (Timestamp) lstActual.get( ix++);
        Number numTimezoneix = (Number) lstActual.get( ix++);

		// Uses the same seven-element row layout as fillCell, and adds only the formatted time to
		// the cube position.
		String val_ = 
		    getTime(        
		            numDaylight,
		            strTimezoneName, 
		            strTimezoneNameDst,
		            tsTimestamp, 
					numOffset, 
					extraTableParms);

		pos.add( val_);
	}
	
}
