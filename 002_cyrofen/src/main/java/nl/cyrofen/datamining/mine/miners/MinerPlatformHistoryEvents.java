/*
 * Builds the SQL that lists every column of the events for one platform, whose index comes from
 * the plfdetix argument. The events come from the event view under the given prefix, followed by
 * the inherited time filter and order clause.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * History Miner listing the events of one platform.
 */
public class MinerPlatformHistoryEvents extends MinerHistorySimple
{
	public static final String STR_MINER = "platformhistoryevents";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerPlatformHistoryEvents ()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the query listing the events of one platform.
	 */
	public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{
		//----------------------------------
		// Handle Platform id.
		//----------------------------------
		int nPlfDetIx = oArgs.getIntValue ("plfdetix");

		String strTemplate =
			"SELECT vwav.*  FROM ";

		// The platform index is an int, so it enters the SQL as a plain number.
		String strQueryTemplate = ( 
			strTemplate + strPrefix + "vwAvent vwav" +
			" WHERE vwav.platformix = " + nPlfDetIx + ""
			);

		String strTimeClause = getQueryTimeFilter (oArgs, "vwav", null, oRdbms);
		String strOrderClause = getOrderClause    (oArgs, "vwav");

		// The parts are joined with no separator, so the time and order clauses must bring their
		// own leading spaces and keywords.
		return strQueryTemplate + strTimeClause + strOrderClause;
	}

}
