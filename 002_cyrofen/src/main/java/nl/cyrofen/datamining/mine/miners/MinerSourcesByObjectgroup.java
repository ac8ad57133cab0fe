/*
 * Builds SQL that counts events per source, platform and object group. Each event is linked
 * through objectmember to every group its object belongs to, so one event can be counted in
 * several groups. Rows carry a count of event rows and a sum of eventcount within the time filter,
 * sorted by platform name, logon name and real name.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerSourcesByObjectgroup</code> is a <code>Miner</code> that provides
 * an audit of privilege attempts within a specific security collection.
 */
public class MinerSourcesByObjectgroup extends MinerHistorySimple 
{
	/** Toolkit name */
	public static final String STR_MINER = "sourcesbyobjectgroup";
	public MinerSourcesByObjectgroup() { super(STR_MINER); }


	/** 
	 * @see nl.cyrofen.datamining.mine.miners.MinerHistorySimple#buildSQLQuery 
	 */
	public String buildSQLQuery(Rdbms db, Arguments args, String strPrefix) 
		throws MinerException 
	{
		// The FROM list is a plain comma join; all linking happens in the WHERE clause built next,
		// so a table added here without its own join condition multiplies the rows.
		String strQuery = "SELECT " + " " +
			"vwpf.platformix, " +
			"vwpf.platformname, " +
			"vwpf.platformtypename, " +
			"gmsr.sourceix, " +
			"gmsr.realname, " +
			"gmsr.logonname, " +
			"gmog.objectgroupix, " +
			"gmog.objectgroupname, " +
			"COUNT(gmev.eventix), " +
			"SUM  (gmev.eventcount) " +
			"FROM  " +
			strPrefix + "event gmev, " +
			strPrefix + "source gmsr, " +
			strPrefix + "objectmember gmom, " +
			strPrefix + "vwPeriod p, " +
			strPrefix + "objectgroup gmog, " +
			strPrefix + "vwPlatform vwpf ";
    
		// Join conditions
		String strWhere = " WHERE gmsr.sourceix = gmev.sourceix" +
			" AND gmom.objectix = gmev.objectix" +
			" AND gmog.objectgroupix = gmom.objectgroupix" +
			" AND vwpf.platformix = gmev.platformix" +
			" AND gmev.periodix = p.periodix";

		// parse out time filter
		strWhere += getQueryTimeFilter(args, "gmev", "p", db);
		// The time filter is appended after the five join conditions and before GROUP BY. The
		// GROUP BY lists all eight non-aggregate select columns; their different order does not
		// change the grouping.
		strQuery += strWhere + " GROUP BY " +
			"vwpf.platformname, " +
			"gmsr.sourceix, " +
			"gmsr.logonname, " +
			"gmsr.realname, " +
			"vwpf.platformtypename, " +
			"vwpf.platformix, " +
			"gmog.objectgroupix, " +
			"gmog.objectgroupname " +
			"ORDER BY  vwpf.platformname, " +
			"gmsr.logonname, " +
			"gmsr.realname";
		return strQuery;
	} 
}
