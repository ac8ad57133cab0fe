/*
 * Lists the day-level rows whose weekday matches the "weekday" argument, by turning that argument
 * into a single condition for the day query of MinerAggrDayBase.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrDayOfWeek extends MinerAggrDayBase {

	public static final String STR_MINER = "aggr_dayofweek";

	public MinerAggrDayOfWeek() {
		super(STR_MINER);
	} // MinerAggrDayOfWeek()

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		int nWeekday = arguments.getIntValue("weekday");
		// Only 1 to 7 pass; a weekday of 0 or 8 throws before any SQL is built.
		if (nWeekday < 1 || nWeekday > 7) {
			throw new MinerException("incorrect weekday parameter "
					+ "(weekday=" + nWeekday + ")");
		}
		// The condition compares the database weekday of tbl.timestamp with the number passed
		// through rdbms.toChar.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				" "
				+ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeekDay("tbl.timestamp"), "tbl.timestamp")
				+ "=" + rdbms.toChar(String.valueOf(nWeekday))
				+ " ");
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrDayOfWeek

// eof
