/*
 * Makes the event-timestamp grain produce one bound of a threshold. bPeriodFrom selects either the
 * raw event timestamp (from) or the timestamp plus a $PERIOD$ seconds term (till). After the
 * parent renders the cell, fillCell stores the timestamp in milliseconds in the parameters under a
 * name built by getTimestampName. Period table joins are not used here; the timezone index comes
 * directly from the event.
 */
package nl.cyrofen.datamining.pearl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Event timestamp grain for the from/till bounds of a threshold
 */

public class GrainGemEventTimestampThreshold 
    extends GrainGemEventTimestamp {
	/**
	 * True for the from bound, false for the till bound. It picks both the select pairs and the
	 * parameter name.
	 */
	boolean bPeriodFrom;

	static final String strAlias = "eventtimestamp";

    protected GrainGemEventTimestampThreshold( 
        String strName, boolean bPeriodFrom) {
        super( strName);
        this.bPeriodFrom = bPeriodFrom;
    }

    /**
     * Included in column list
     */
    static final String[][] STR2ARR_SELECT_THRESHOLD_LEVEL_2_FROM = { 
        { "0", "dummy" },
        { "evt.eventtimestamp", "from_time" },
        { "evt.timezoneix", "timezoneix" } };

	static final String[][] STR2ARR_SELECT_THRESHOLD_LEVEL_2_TILL = { 
	    { "0", "dummy" },
        { "evt.eventtimestamp + $PERIOD$ SECONDS", "till_time" },
        { "evt.timezoneix", "timezoneix" } };

	protected final String[][] getSelect() {
        return bPeriodFrom ?
            STR2ARR_SELECT_THRESHOLD_LEVEL_2_FROM :
            STR2ARR_SELECT_THRESHOLD_LEVEL_2_TILL;
    }

    protected final String[] getFrom() {
        return null;
    }

    protected final String[] getWhere() {
        return null;
    }

    /**
     * The threshold select reads the timezone from evt, so the order-by join to tz goes through
     * evt rather than perdet.
     */
    protected String[] getWhereForOrder() {
        return new String[] { "evt.timezoneix=tz.timezoneix" }; 
    }

    /**
     * Static name for data-passing
     */
    public static String getTimestampName( boolean bPeriodFrom) {
        return bPeriodFrom ? 
            "eventtimestamp_from" : 
            "eventtimestamp_till";
    }

	/**
	 * Fill cell
	 */
	public int fillCell(
			ReportTable rep, 
			int row, 
			int col, 
			List lstActual, 
			Arguments parms,
			String key, 
			Arguments extraTableParms) {

        // The parent reads and renders the row first; its return value is passed through
        // unchanged.
        int ix = super.fillCell( 
            rep, 
            row, col, lstActual, parms, key, extraTableParms);

        // pass the timestamp on in the parameters
        Date dt = DateTime.timestampToDate( (Timestamp) lstActual.get( 5));
        String str = getTimestampName( bPeriodFrom);
        // Stores epoch milliseconds as a decimal string. For example, a from bound of 1000 ms
        // gives eventtimestamp_from = "1000".
        parms.setValue( str, String.valueOf( dt.getTime()));
        return ix;
    }
}
