package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Miner for an aggregation level -- base class for a days level.
 */
public abstract class MinerAggrDayBase extends MinerAggrBase {

	/**
	 * Creates a new {@link MinerAggrDayBase} instance.
	 *
	 * @param strCommand String command to be mined
	 */
	public MinerAggrDayBase(String strCommand) {
		super(strCommand);
	}

	/**
	 * Returns an SQL Query.
	 *
	 * @param rdbms Rdbms
	 * @param arguments Arguments Arguments
	 * @param strTablePrefix String prefix for tables
	 * @param strConditions String
	 * @return String SQL query
	 * @throws MinerException missing arguments.
	 */
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions) throws MinerException {
		// Reads the prefixed days table ordered by tbl.timestamp and adds five columns derived
		// from that one timestamp, each given as a pair of SQL expression and output name. The
		// expressions come from rdbms, so their exact SQL depends on the database. strConditions
		// is passed through unchanged, and MinerAggrDays passes null.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				"days",			// strFrom
				"tbl.timestamp",			// strSortColumns,
				new String[][] {
						/* String[0] = column, String[1] = name */
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToYear("tbl.timestamp"), "tbl.timestamp"), "year" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToMonth("tbl.timestamp"), "tbl.timestamp"), "month" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToDay("tbl.timestamp"), "tbl.timestamp"), "day" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeekDay("tbl.timestamp"), "tbl.timestamp"), "weekday" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeek("tbl.timestamp"), "tbl.timestamp"), "week" },
				}, // strColumns,
				strConditions);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions)

} // MinerAggrDayBase

// eof
