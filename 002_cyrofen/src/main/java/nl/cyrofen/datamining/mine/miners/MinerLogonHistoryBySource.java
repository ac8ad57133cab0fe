/*
 * Builds the SQL that returns, for each platform and user account in the logon view, the number of
 * logon events as entrycount and their summed event count as eventsum. It joins the logon view to
 * the platform view on platformix and to the period view on periodix. It then adds the inherited
 * time filter, groups by every selected non-aggregate column, and orders by platform name, logon
 * name and real name.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Logging Summary Query Miner.
 */
public class MinerLogonHistoryBySource extends MinerHistorySimple
{
	public static final String STR_MINER = "logonbysource";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerLogonHistoryBySource ()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the logon count query grouped per platform and source.
	 */
	public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{

		String strTemplate =
			"SELECT " +
			" vwpf.platformix, " +
			"vwpf.platformname, " +
			"vwpf.platformtypeix, " +
			"vwpf.platformtypename, " +

			"vwal.logonname, " +
			"vwal.realname, " +
			"vwal.sourceix, " +
			"COUNT(vwal.eventix) AS entrycount, " +
			"SUM  (vwal.eventcount) AS eventsum " +
			"FROM ";

		String strQueryTemplate = ( 
			strTemplate +
			strPrefix + "vwAventLogon vwal," +
			" "+strPrefix + "vwPlatform vwpf," +
			" "+strPrefix + "vwPeriod p" +
			" WHERE vwpf.platformix = vwal.platformix" +
			" AND vwal.periodix = p.periodix"
			);

		// The filter follows the last join condition with no space or AND added, so the helper's
		// text must be empty or begin with both.
		String strTimeClause = getQueryTimeFilter (oArgs, "vwal", null, oRdbms);
		return strQueryTemplate + strTimeClause +
							" GROUP BY " +
							"    vwpf.platformix, " +
							"vwpf.platformname, " +
							"vwpf.platformtypeix, " +
							"vwpf.platformtypename, " +

							"vwal.logonname, " +
							"vwal.realname, " +
							"vwal.sourceix " +
							"ORDER BY " +
							"vwpf.platformname, " +
							"vwal.logonname, " +
							"vwal.realname" + 
							"";
	}

}
