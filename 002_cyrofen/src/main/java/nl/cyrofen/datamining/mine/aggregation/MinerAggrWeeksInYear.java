/*
 * Lists the week-level rows of one year, given by the "year" argument, by handing a year condition
 * to the week query of MinerAggrWeekBase.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrWeeksInYear extends MinerAggrWeekBase {

	public static final String STR_MINER = "aggr_weeksinyear";

	public MinerAggrWeeksInYear() {
		super(STR_MINER);
	} // MinerAggrWeeksInYear()

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)
		throws MinerException
	{
		int nYear = arguments.getIntValue("year");
		// Only years 1970..2999 pass; a passing year is written into the condition as a bare
		// number, compared with tbl.year.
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
	} // MinerAggrWeeksInYear.buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrWeeksInYear

// eof
