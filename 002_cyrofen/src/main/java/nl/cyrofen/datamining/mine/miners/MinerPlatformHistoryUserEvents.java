package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * History Miner listing the events of one user on one platform.
 */
public class MinerPlatformHistoryUserEvents extends MinerHistorySimple
{
	public static final String STR_MINER = "eventsbyplatformuser";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerPlatformHistoryUserEvents ()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the query listing the events of one source on one platform.
	 */
	public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{

		//----------------------------------
		// Handle Source Id.
		//----------------------------------
		int nSourceDetIx = oArgs.getIntValue ("srcdetix");

		//----------------------------------
		// Handle Platform id.
		//----------------------------------
		int nPlfDetIx = oArgs.getIntValue ("plfdetix");


		String strTemplate =
			"SELECT vwav.*  FROM ";

		// Both the platform and source indexes are ints from the arguments. Rows must match both.
		String strQueryTemplate = ( 
			strTemplate + strPrefix + "vwAvent vwav" +
			" WHERE vwav.platformix = " + nPlfDetIx + ""
			+ " AND vwav.sourceix = " + nSourceDetIx + ""
			);

		String strTimeClause = getQueryTimeFilter (oArgs, "vwav", null, oRdbms);
		String strOrderClause = getOrderClause    (oArgs, "vwav");

		// The clauses are joined without separators. The time clause must start with AND, and the
		// order clause must carry its own space and ORDER BY.
		return strQueryTemplate + strTimeClause + strOrderClause;
	}

}
