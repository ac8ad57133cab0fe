/*
 * Lists the month-level rows of one year, given by the "year" argument, by handing a year
 * condition to the month query of MinerAggrMonthBase.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrMonthsInYear extends MinerAggrMonthBase {

	public static final String STR_MINER = "aggr_monthsinyear";

	public MinerAggrMonthsInYear() {
		super(STR_MINER);
	} // MinerAggrMonthsInYear()

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)
		throws MinerException
	{
		int nYear = arguments.getIntValue("year");
		// Only years 1970..2999 pass; the number then goes into the condition as a bare literal,
		// not through rdbms.toChar.
		if (nYear < 1970 || nYear > 2999) {
			throw new MinerException("incorrent year parameter"
				+ " (" + nYear
				+ ")");
		}
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				"tbl.year" + " = " + nYear);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrMonthsInYear

// eof
