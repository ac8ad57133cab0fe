/*
 * Builds the SQL that lists every column of the logon events for one platform, taken from the
 * plfdetix argument. The rows are limited by the inherited time filter and sorted by the inherited
 * order clause.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Event Count Miner.
 */
public class MinerLogonHistoryEvents extends MinerHistorySimple
{
	public static final String STR_MINER = "logonhistoryevents";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerLogonHistoryEvents ()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the query listing the logon events of one platform.
	 */
	public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{
		//----------------------------------
		// Handle Platform id.
		//----------------------------------
		int nPlfDetIx = oArgs.getIntValue ("plfdetix");


		String strTemplate =
			"SELECT vwal.*  FROM ";

		// The platform index is an int, so it enters the SQL as a plain number.
		String strQueryTemplate = ( 
			strTemplate + strPrefix + "vwAventLogon vwal" +
			" WHERE vwal.platformix = " + nPlfDetIx + ""
			);

		String strTimeClause = getQueryTimeFilter (oArgs, "vwal", null, oRdbms);
		String strOrderClause = getOrderClause    (oArgs, "vwal");

		// The three parts are joined with no separator, so the time and order clauses must bring
		// their own leading spaces and keywords.
		return strQueryTemplate + strTimeClause + strOrderClause;
	}

}
