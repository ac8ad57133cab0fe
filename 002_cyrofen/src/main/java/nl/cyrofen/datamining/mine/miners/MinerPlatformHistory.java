/*
 * Builds the SQL that counts events and sums their event counts for each platform and period
 * offset. It joins the event view to the platform view on platformix and to the period view on
 * periodix. Inherited helpers supply the min/max time columns and the time filter, which here also
 * receives the period alias p.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * History Miner summarising event activity per platform.
 */
public class MinerPlatformHistory extends MinerHistorySimple
{
	public static final String STR_MINER = "platformhistory";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerPlatformHistory ()
	{
		super (STR_MINER);
	}

  /**
   * Builds the event count query grouped per platform.
   */
  public String buildSQLQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
	throws MinerException
  {
		StringBuffer oSB = new StringBuffer ();

		oSB.append ("SELECT vwpf.platformname, ");
		oSB.append (" vwpf.platformtypename, ");
		oSB.append (" vwpf.platformix, p.offset, ");

		// The helper's text sits between the offset column and COUNT, so it must be empty or end
		// with a comma.
		String strTimeOffsetClause = getQueryMinMaxTime (oArgs, "vwev");	//Select which are MAX and which are minimum depending on offset.
		oSB.append (strTimeOffsetClause);
		
		oSB.append (" COUNT (vwev.eventix),");
		oSB.append (" SUM (vwev.eventcount) ");
		oSB.append ("FROM ");
		oSB.append (strPrefix).append ("vwPlatform vwpf, ");
		oSB.append (strPrefix).append ("vwEvent vwev, ");
		oSB.append (strPrefix).append ("vwPeriod p ");
		oSB.append ("WHERE vwev.platformix = vwpf.platformix ");
		oSB.append (" AND vwev.periodix = p.periodix ");
		// Unlike the logon history queries, this filter is given the period alias. The added space
		// keeps it apart from GROUP BY.
		oSB.append (getQueryTimeFilter (oArgs, "vwev", "p", oRdbms)).append (" ");
		oSB.append ("GROUP BY vwpf.platformname, ");
		oSB.append ("  vwpf.platformtypename, vwpf.platformix, p.offset ");
		// Ordering uses names only, so rows for several offsets of one platform come out in no
		// fixed order.
		oSB.append ("ORDER BY vwpf.platformname, vwpf.platformtypename");

		return oSB.toString ();
  }

}
