/*
 * Builds the SQL that counts logon events and sums their event counts for each platform and
 * offset, reading the logon view under the given table prefix. Inherited helpers supply the
 * min/max time columns and the time filter; the grouping and ordering are fixed here.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Logging Summary Query Miner.
 */
public class MinerLogonHistoryByPlatform extends MinerHistorySimple
{
	public static final String STR_MINER = "logonbyplatform";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerLogonHistoryByPlatform ()
	{
		super (STR_MINER);
	}

	/**
	 * Builds the logon count query grouped per platform.
	 */
	public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{
		StringBuffer oSB = new StringBuffer ();


		oSB.append ("SELECT vwal.platformname, ");
		oSB.append (" vwal.platformtypename, ");
		oSB.append (" vwal.platformix, vwal.offset, ");

		// The helper's text sits between the offset column and COUNT, so it must be empty or end
		// with a trailing comma.
		String strTimeOffsetClause = getQueryMinMaxTime (oArgs, "vwal");	//Select which are MAX and which are minimum depending on offset.
		oSB.append (strTimeOffsetClause);
		
		oSB.append (" COUNT(vwal.eventix), ");
		oSB.append (" SUM (vwal.eventcount) ");
		oSB.append ("FROM ");
		oSB.append (strPrefix);
		oSB.append ("vwAventLogon vwal ");
		// The constant true condition lets whatever filter text the helper returns follow without
		// a separate WHERE.
		oSB.append ("WHERE 1=1 ");
		// The added space keeps the filter from running into GROUP BY.
		oSB.append (getQueryTimeFilter (oArgs, "vwal", null, oRdbms)).append (" ");
		oSB.append ("GROUP BY vwal.platformname, ");
		oSB.append (" vwal.platformtypename, vwal.platformix, vwal.offset ");
		oSB.append ("ORDER BY vwal.platformname, ");
		oSB.append (" vwal.platformtypename, vwal.platformix");

		return oSB.toString ();
	}

}
