package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Miner for an aggregation level -- base class for an hours level.
 */
public abstract class MinerAggrHourBase extends MinerAggrBase {

	/**
	 * Creates a new {@link MinerAggrHourBase} instance.
	 *
	 * @param strCommand String command to be mined
	 */
	public MinerAggrHourBase(String strCommand) {
		super(strCommand);
	} // MinerAggrHourBase(String strCommand)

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
	protected String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions) throws MinerException {
		// Same shape as the day level, but reads the hours table and adds an hour column, six
		// columns in all, ordered by tbl.timestamp. Each pair is an SQL expression and its output
		// name, with the SQL coming from rdbms for the database in use. strConditions is passed
		// through unchanged.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				"hours",		// strFrom
				"tbl.timestamp",	// strSortColumns,
				new String[][] {
						/* String[0] = column, String[1] = name */
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToYear("tbl.timestamp"), "tbl.timestamp"), "year" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToMonth("tbl.timestamp"), "tbl.timestamp"), "month" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToDay("tbl.timestamp"), "tbl.timestamp"), "day" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeekDay("tbl.timestamp"), "tbl.timestamp"), "weekday" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToHour("tbl.timestamp"), "tbl.timestamp"), "hour" },
						{ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeek("tbl.timestamp"), "tbl.timestamp"), "week" },
				}, // strColumns,
				strConditions);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions)

} // MinerAggrHourBase

// eof
