package nl.cyrofen.datamining.mine.miners;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Query miner determines all details about an event.
 */
public class MinerInvestigateEventDetails extends MinerBase
{
	public static final String STR_MINER = "investigateeventdetails";

	/**
	 * The doubled single quotes are MessageFormat escapes. After the format call in dig, the query
	 * holds the quoted Oracle mask 'YYYY-MM-DD HH24:MI:SS', which matches the SimpleDateFormat
	 * pattern used in dig.
	 */
	public static final String STR_ORA_DATE_FORMAT = "''YYYY-MM-DD HH24:MI:SS''";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerInvestigateEventDetails()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the query that fetches the time, platform and source of one event.
	 */
	private String makeEventQuery (int nEvtIx)
		{
			StringBuffer oSB = new StringBuffer ();
		
			// {0} is a MessageFormat placeholder that dig fills with the "sec" table prefix.
			oSB.append ("SELECT eventtimestamp, platformix, sourceix FROM {0}vwAvent WHERE eventix=");
			oSB.append (nEvtIx);
		
			return oSB.toString ();
		}

	
	/**
	 * makeInvestigateQuery - Construct the query string.
	 *
	 * @param strStartTime The start time of this interval.
	 * @param strFinishTime The end time of this interval.
	 * @param bFilterBySource TRUE to filter on a source.
	 * @param nSource42ix The source42ix.
	 * @param bFilterByPlatform TRUE to filter by platform.
	 * @param nPlatformIx The platformix.
	 * @param oArgs The current arguments.
	 *
	 * @return A string containing the SQL query.
	 */
	private String makeInvestigateQuery
		(
			String strStartTime, String strFinishTime,
			boolean bFilterBySource, Number nSource42ix,
			boolean bFilterByPlatform, Number nPlatformIx,
			Arguments oArgs)
{
			StringBuffer oSB = new StringBuffer ();

			oSB.append ("SELECT * ");
			oSB.append ("FROM {0}vwAvent ");

				// Start time.
			oSB.append ("WHERE eventtimestamp >= TO_DATE(''");
			// The time text must be in yyyy-MM-dd HH:mm:ss form to match STR_ORA_DATE_FORMAT. The
			// doubled quotes become single quotes only after MessageFormat runs.
			oSB.append (strStartTime);
			oSB.append ("''," + STR_ORA_DATE_FORMAT + ")");

				// Finish time.
			oSB.append (" AND eventtimestamp <= TO_DATE(''");
			oSB.append (strFinishTime);
			oSB.append ("''," + STR_ORA_DATE_FORMAT + ")");

				// Source.
			if (bFilterBySource)
			{
				oSB.append (" AND sourceix = ");
				oSB.append (nSource42ix);
			}


				// Platform.
			if (bFilterByPlatform)
			{
				oSB.append (" AND platformix = ");
				oSB.append (nPlatformIx);
			}

				// Add ordering clause.
			String strOrderClause = createOrderClause (STRARR3_SORT_AVENT, oArgs, INTARR_DEFAULT_SORT_AVENT);
			String strWhereClause = oSB.toString ();

				// QUERY:
			return createOrderedQuery (strWhereClause, strOrderClause);
}

	/**
	 * @see nl.cyrofen.datamining.api.Miner#dig
	 */
	public OreSet dig (OreSet oOreIn, Rdbms oRdbms, Arguments oArgs)
		throws MinerException
	{
		int nEvtIx = getIntArg (oArgs, "evtix");
		String strUser = oArgs.getValue ("CheckBoxUser");
		String strPlf = oArgs.getValue ("CheckBoxPlatform");
		String strTimeFrame = oArgs.getValue ("TimeFrame");
		String strGEM = d_mm.getDatabaseGem (oArgs);

		try
		{
			String[] strargPrefix = { oRdbms.getTablePrefix ("sec") };
			String strSql = makeEventQuery (nEvtIx);
			QueryOre oQuery = new QueryOre (oRdbms, strGEM, MessageFormat.format (strSql, strargPrefix));
			LocalOre oOre = new LocalOre (oQuery);

			// An unknown event index yields an empty ore set instead of an exception.
			if (oOre.size () <= 0)
			{
				// No such row.
				return (new OreSetImpl ());
			}

			// Get the time, platformix and sourceix from the event.
			//
			List oRow = (List) oOre.get (0);

			// These indexes follow the column order of makeEventQuery (time, platform, source), so
			// that SELECT and these reads must change together.
			Timestamp oEvtTime = (Timestamp) oRow.get (0);
			Number nPlatformix = (Number) oRow.get (1);
			Number nSource42ix = (Number) oRow.get (2);
			
				// ===========================
				// Find the time interval.
				// ===========================
				// Get the 'TimeFrame' parameter (in minutes) and use it to
				// hold all the events within a 'thickness' of the time frame.
			long lMillsFrame = new Integer (strTimeFrame).longValue () * 60L * 1000L;

				// Get all the rows using a where clause with the following 
				// constraints:
				//
				// 1. Time interval (middle_time - frame_thickness).
				// 2. Time interval (middle_time + frame_thickness).
				// 3. Optionally the same source42ix.
				// 4. Optionally the same platformix.
				//

			long lMillsBase = oEvtTime.getTime ();
			// For example, a TimeFrame of "5" gives 300000 ms, so the window runs from 5 minutes
			// before to 5 minutes after the event, inclusive at both ends.
			Date oTimeStart = new Date (lMillsBase - lMillsFrame);
			Date oTimeFinish = new Date (lMillsBase + lMillsFrame);


			// The pattern uses the JVM default time zone and must keep matching the Oracle mask in
			// STR_ORA_DATE_FORMAT.
			SimpleDateFormat oFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			String strTimeStart = oFormat.format(oTimeStart);
			String strTimeFinish = oFormat.format(oTimeFinish);

			// Only the exact value "1" turns a filter on. A missing checkbox argument throws, and
			// the throw is wrapped below.
			boolean bFilterBySource42Ix = strUser.equals ("1");
			boolean bFilterByPlatform = strPlf.equals ("1");

				// Make the SQL query.
			String strSqlFormat = makeInvestigateQuery
					(
						strTimeStart, strTimeFinish, 
						bFilterBySource42Ix, nSource42ix,
						bFilterByPlatform, nPlatformix,
						oArgs);

			// The same prefix array fills {0} in the second query.
			String strSql2 = MessageFormat.format (strSqlFormat, strargPrefix);

			oQuery = new QueryOre (oRdbms, strGEM, strSql2);
			return (new OreSetImpl (oQuery));
		}
		catch (Exception oEx)
		{
			// Every failure, including a non-numeric or missing TimeFrame, is rethrown as
			// MinerException with the cause attached.
			throw new MinerException (oEx.getMessage (), oEx);
		}
	}

}
