/*
 * Narrows the inherited all-events query by date. makeGroupWhere takes the group where clause
 * built by the parent and, when the dashboard range arguments give a start or a finish calendar,
 * appends an AND with a date condition on the table's eventtimestamp column. getDateFilter turns
 * the two optional calendars into that condition through the database's toDate conversion.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.Calendar;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Uber Report Miner.
 */
public class MinerNodeList extends MinerAllEvents
{
	public static final String STR_MINER = "nodelist";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerNodeList()
	{
		super(STR_MINER);
	}

	/**
	 * Extends the group where clause with the dashboard date range.
	 */
	protected String makeGroupWhere (Rdbms oRdbms, Arguments oArgs, String strTableName, String[][] strargFilter)
		throws MinerException
	{
		String strGroupWhere = super.makeGroupWhere (oRdbms, oArgs, strTableName, strargFilter);

		// Now, add the time.
		String strWhereTerm = strTableName + ".eventtimestamp";

		// A null calendar counts as an open end in getDateFilter.
		String strWhere = getDateFilter (oRdbms, strWhereTerm,
				(Calendar) oArgs.getRawValue ("DASHBOARD_range_start_calendar"),
				(Calendar) oArgs.getRawValue ("DASHBOARD_range_finish_calendar"));

		// With neither calendar set, the parent's clause is returned unchanged.
		if (strWhere != null)
			strGroupWhere += " AND " + strWhere;

		return (strGroupWhere);
	}

  /**
   * Builds a date condition on the field; null when neither end is given.
   */
  protected String getDateFilter (Rdbms oRdbms, String strFieldName, Calendar oTimeStart, Calendar oTimeFinish)
	throws MinerException
  {
		StringBuffer oSB = new StringBuffer ();
		if ((oTimeStart != null) && (oTimeFinish != null))
		{
			// Equal ends give an equality test instead of a BETWEEN with the same bound twice.
			if (oTimeStart.equals (oTimeFinish))
			{
				oSB.append (" ").append (strFieldName).append (" = ").append (oRdbms.toDate (oTimeStart)).append (" ");
			}
			else
			{
				// BETWEEN includes both bounds, matching the >= and <= used for one-sided ranges.
				oSB.append (" ").append (strFieldName).append (" BETWEEN ").append (oRdbms.toDate (oTimeStart));
				oSB.append (" AND ").append (oRdbms.toDate (oTimeFinish)).append (" ");
			}
		}
		else if (oTimeStart != null)
		{
			oSB.append (" ").append (strFieldName).append (" >= ").append (oRdbms.toDate (oTimeStart)).append (" ");
		}
		else if (oTimeFinish != null)
		{
			oSB.append (" ").append (strFieldName).append (" <= ").append (oRdbms.toDate (oTimeFinish)).append (" ");
		}
		else
		{
			// Null rather than an empty string marks "no filter", so the caller can skip the AND.
			oSB = null;
		}

		return ((oSB == null) ? null : oSB.toString ());
  }

}
