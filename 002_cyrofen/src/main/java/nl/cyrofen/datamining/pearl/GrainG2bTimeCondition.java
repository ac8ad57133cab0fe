/*
 * Restricts a query to a year, quarter and/or month through the "months evt" table without adding
 * any select columns. The constructor turns each positive value into a where condition and stores
 * null for zero or negative ones. create reads exactly three parameters, falling back to this
 * grain's values. addToQuery then adds the prefixed table and those conditions, and fillCube does
 * nothing because no result columns come back.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Grain translated to Rdbms.<br>
 * SIEVE-WITH-FUNCTION-TIME-grain
 *
 */
public class GrainG2bTimeCondition extends GrainG2bCore
{
	String[] d_strarrWhere = null;

	int d_iYear = 0;
	int d_iQuarter = 0;
	int d_iMonth = 0;

	/** Constructor */
	public GrainG2bTimeCondition(int a_iYear, int a_iQuarter, int a_iMonth)
	{
		super(null);
		// Entries stay null when a value is not positive, so 0 means "no restriction" for that
		// part.
		d_strarrWhere = new String[]{
			a_iYear    > 0 ? "evt.year = " + a_iYear : null,
			a_iMonth   > 0 ? "evt.month = " + a_iMonth : null,
			a_iQuarter > 0 ? "(1+floor((evt.month-1)/3)) = " + a_iQuarter : null };
		d_iYear = a_iYear;
		d_iQuarter = a_iQuarter;
		d_iMonth = a_iMonth;
	}

	static int getInt(int a_iTest, int a_iDefault)
	{
		// Zero passes through unchanged; only negative values fall back, e.g. -1 with default 2
		// gives 2.
		return a_iTest >= 0 ? a_iTest : a_iDefault;
	}

	/** @see Grain */
	public final Grain create(Parameters a_clParameters)
	{
		// Exactly three parameters, read in the order year, quarter, month, which differs from the
		// where array order.
		GrainCore.checkSize(a_clParameters, false, 3, 3);
		int i = 0;
		int a_iYear = a_clParameters.getIntValue(i++, d_iYear);
		int a_iQuarter = a_clParameters.getIntValue(i++, d_iQuarter);
		int a_iMonth = a_clParameters.getIntValue(i++, d_iMonth);
		return new GrainG2bTimeCondition(a_iYear, a_iQuarter, a_iMonth);
	}

	public final String toDesc()
	{
		return "condition_time(" + d_iYear + "," + d_iQuarter + "," + d_iMonth + ")";
	}

	/** @see GrainG2bCore */
	final protected String[][] getSelect() {
		return new String[][] { };
	}

    /** @see GrainG2bCore */
    protected String[] getFrom(){return new String[]{"months evt"};}

    /** @see Grain */
	public void addToQuery(SqlQuery a_clQuery, Rdbms a_clRdbms, int a_iSortOn, boolean a_bAscending) {
		a_clQuery.addFrom(addPrefix(a_clRdbms, getFrom()));
		a_clQuery.addWhere(d_strarrWhere);
	}

	public final void fillCube(List a_clResultRs, Cube.Position a_clCube_Position, Cube.Value a_clCube_Value, Arguments a_clRunningTotals) {
		// nothing
	}
}
