package nl.cyrofen.datamining.mine.miners;

import java.sql.ResultSet;
import java.sql.SQLException;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Base class for miners that need the aggregation status of a database.
 */
public abstract class MinerNormBase extends MinerBase
{

	/**
	 * CONSTRUCTOR.
	 */
	public MinerNormBase (String strAction)
	{
		super (strAction);
	}

	/**
	 * Get the aggregation status:
	 * "no" : non-aggregatable routine.
	 * "yes" : g2b table is filled for aggregatable routine.
	 * "empty" : aggregatable routine, but g2b table not yet filled.
	 */
	protected String getAggregation (Rdbms oRdbms, String strGEM)
	{
		// "no" is also the result when the type lookup fails. The exception is only printed.
		String strAggr = "no";

		try
		{
			int nTypes = oRdbms.getDatabaseType (strGEM);
			// Only databases with type bit 4 set are aggregatable.
			if (4 == (nTypes & 4))
				strAggr = getAggregationStatus (oRdbms, strGEM);
		}
		catch (RdbmsException oEx)
		{
			oEx.printStackTrace ();
		}
		return (strAggr);
	}

	/**
	 * getAggregationStatus.
	 */
	protected String getAggregationStatus (Rdbms oRdbms, String strGEM)
	{
		return (isFilledG2b (oRdbms, strGEM) ? "yes" : "empty");
	}


	/**
	 * Determine if the g2b years table holds any rows.
	 */
	protected static final boolean isFilledG2b (Rdbms oRdbms, String strSec)
	{
		boolean bFilled = false;

		try
		{
			String strPrefixGGB = oRdbms.getTablePrefix ("g2b");
			String sql =
				"SELECT * from " +
				strPrefixGGB + "years";

			// This switches the shared Rdbms to database strSec, and the switch stays in effect
			// after return.
			oRdbms.changeDatabase (strSec);
			ResultSet rs = oRdbms.getResultSet (sql);
			try
			{
				// Only the presence of a first row is tested.
				bFilled = rs.next ();
			}
			finally
			{
				oRdbms.release (rs);
			}
		}
		catch (RdbmsException oEx)
		{
			// Any failure counts as not filled. The trace is printed only if a row had already
			// been found, which means release failed.
			if (bFilled) oEx.printStackTrace ();
			bFilled = false;
		}
		catch (SQLException oEx)
		{
			if (bFilled) oEx.printStackTrace ();
			bFilled = false;
		}

		return (bFilled);
	}

}
