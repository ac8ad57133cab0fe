/*
 * Lists the day-level rows of one week of one year, from the "week" and "year" arguments, by
 * handing a year-and-week condition to the day query of MinerAggrDayBase.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrDaysInWeek extends MinerAggrDayBase {

	public static final String STR_MINER = "aggr_daysinweek";

	public MinerAggrDaysInWeek() {
		super(STR_MINER);
	} // MinerAggrDaysInWeek()

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		int nWeek = arguments.getIntValue("week");
		int nYear = arguments.getIntValue("year");
		// Week may be 0 to 54, so week 0 passes; week 55 or a year outside 1970..2999 throws.
		if (nWeek < 0 || nWeek > 54 || nYear < 1970 || nYear > 2999) {
			throw new MinerException("incorrect week parameter" + " (year=" + nYear + ",week=" + nWeek + ")");
		}
		// Year and week of tbl.timestamp are each compared with rdbms.toChar of the number, joined
		// by AND.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				" "
					+ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToYear("tbl.timestamp"), "tbl.timestamp")
					+ "=" + rdbms.toChar(String.valueOf(nYear)) + " AND "
					+ ""
					+ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeek("tbl.timestamp"), "tbl.timestamp")
					+ "=" + rdbms.toChar(String.valueOf(nWeek))
					+ " "
					+ ""
					);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrDaysInWeek

// eof
