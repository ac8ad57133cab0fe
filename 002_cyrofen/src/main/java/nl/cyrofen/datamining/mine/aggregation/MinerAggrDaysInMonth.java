/*
 * Lists the day-level rows of one month, given by the "year" and "month" arguments, by handing a
 * year-and-month condition to the day query of MinerAggrDayBase.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrDaysInMonth extends MinerAggrDayBase {

	public static final String STR_MINER = "aggr_daysinmonth";

	public MinerAggrDaysInMonth() {
		super(STR_MINER);
	} // MinerAggrDaysInMonth()

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		int nMonth = arguments.getIntValue("month");
		int nYear = arguments.getIntValue("year");
		// Year must lie in 1970..2999 and month in 1..12; month 13 or year 1969 throws.
		if (nYear < 1970 || nYear > 2999 || nMonth < 1 || nMonth > 12) {
			throw new MinerException("incorrent year/month parameter"
				+ " (" + nYear + "/" + nMonth
				+ ")");
		}
		// Both parts of the condition compare a database date part of tbl.timestamp with the
		// number passed through rdbms.toChar, joined by AND.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				" "
					+ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToYear("tbl.timestamp"), "tbl.timestamp")
					+ "=" + rdbms.toChar(String.valueOf(nYear)) + " AND "
					+ ""
					+ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToMonth("tbl.timestamp"), "tbl.timestamp")
					+ "=" + rdbms.toChar(String.valueOf(nMonth))
					+ " ");
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrDaysInMonth

// eof
