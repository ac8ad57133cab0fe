/*
 * Builds the SQL for a per-source, per-platform event history. Events are joined to platforms,
 * sources and periods under the given table prefix, and the time filter from getQueryTimeFilter is
 * added. Rows are then grouped by source and platform, so each row carries a count of event rows
 * and a sum of eventcount, sorted by platform name, logon name and real name.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerSourceHistory</code> is a <code>Miner</code> that Provides a source history report based on
 * any observable platform.
 */
public class MinerSourceHistory extends MinerHistorySimple 
{
	/** Toolkit name */
	public static final String STR_MINER = "sourcehistory";
	public MinerSourceHistory() { super(STR_MINER); }

  
	/** 
	 * @see nl.cyrofen.datamining.mine.miners.MinerHistorySimple#buildSQLQuery 
	 */
	public String buildSQLQuery(Rdbms db, Arguments args, String strPrefix) 
		throws MinerException 
	{
		// build sql query
		String strQuery = "SELECT " +
			"src.sourceix, " + 
			"src.logonname, " +
			"src.realname, " +
			"plf.platformix, " +
			"plf.platformname, " +
			"plf.platformtypeix, " +
			"plf.platformtypename, " +
			"COUNT(evt.eventix), " +
			"SUM  (evt.eventcount) " +
			"FROM " +
			strPrefix + "event      evt, " +
			strPrefix + "vwPlatform plf, " +
			strPrefix + "source     src, " +
			strPrefix + "vwPeriod   p" +
			" WHERE evt.platformix = plf.platformix" +
			" AND evt.sourceix=src.sourceix" +
			" AND evt.periodix = p.periodix";
		// parse out time filter
		String strWhere = getQueryTimeFilter(args, "evt", "p", db);

		// add date
		strQuery += strWhere + 
		" GROUP BY " 
			+ "src.sourceix, "
			+ " src.logonname, "
			+ "src.realname, "
			+ "plf.platformix, "
			+ "plf.platformname, "
			+ " plf.platformtypeix, "
			+ "plf.platformtypename "
			+ "ORDER BY " +
			"plf.platformname, " +
			"src.logonname, " +
			"src.realname";
		// The GROUP BY names all seven non-aggregate columns of the SELECT list; a column added to
		// the SELECT list needs the same column there, or most databases reject the query.
		return strQuery;
	} 
}
