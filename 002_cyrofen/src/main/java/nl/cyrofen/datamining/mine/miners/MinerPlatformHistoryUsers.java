package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * History Miner counting events per user on one platform.
 */
public class MinerPlatformHistoryUsers extends MinerHistorySimple
{
	public static final String STR_MINER = "platformuser";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerPlatformHistoryUsers ()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the event count query grouped per user for one platform.
	 */
	public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{
		//----------------------------------
		// Handle Platform id.
		//----------------------------------
		int nPlfDetIx = oArgs.getIntValue ("plfdetix");

		// The platform index is an int placed inline. The count and sum columns are not given
		// names.
		String strQueryTemplate = (
			"SELECT vwav.LogonName, vwav.realname, vwav.sourceix, COUNT(vwav.eventix), SUM  (vwav.eventcount) " +
			"FROM " + strPrefix + "vwAvent vwav" +
			" WHERE vwav.platformix = " + nPlfDetIx + ""
		);

		String strTimeClause = getQueryTimeFilter (oArgs, "vwav", null, oRdbms);
		// GROUP BY repeats the three selected non-aggregate columns. There is no ORDER BY, so the
		// row order is left to the database.
		return strQueryTemplate + strTimeClause + 
							" GROUP BY vwav.LogonName, vwav.realname, vwav.sourceix";
	}
	
}
