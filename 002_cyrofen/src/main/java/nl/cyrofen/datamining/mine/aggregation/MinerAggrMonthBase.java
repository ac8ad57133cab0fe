package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Miner for an aggregation level -- base class for a months level.
 */
public abstract class MinerAggrMonthBase extends MinerAggrBase {

	/**
	 * Creates a new {@link MinerAggrMonthBase} instance.
	 *
	 * @param strCommand String command to be mined
	 */
	public MinerAggrMonthBase(String strCommand) {
		super(strCommand);
	} // MinerAggrMonthBase(String strCommand)

	/**
	 * Returns an SQL Query.
	 *
	 * @param rdbms Rdbms
	 * @param arguments Arguments Arguments
	 * @param strTablePrefix String prefix for tables
	 * @param strConditions String
	 *
	 * @return String SQL query
	 * @throws MinerException missing arguments.
	 */
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions) throws MinerException {
		String strConcatenate = rdbms.getConcatenate();
		// One column, yearmonth, joins year, a dot and month as text using the database's
		// concatenation operator. Sorting uses the tbl.year and tbl.month columns, not the joined
		// text.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				"months",		// strFrom
				" tbl.year, tbl.month",			// strSortColumns,
				new String[][] {
						/* String[0] = column, String[1] = name */
						{ MinerManagerImpl.getSqlToColumn(rdbms.toChar("tbl.year"), "tbl.year")
							+ strConcatenate
							+ "'.'"
							+ strConcatenate
							+ MinerManagerImpl.getSqlToColumn(rdbms.toChar("tbl.month"), "tbl.month")
							, "yearmonth" },
				}, // strColumns,
				strConditions);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions)

} // MinerAggrMonthBase

// eof
