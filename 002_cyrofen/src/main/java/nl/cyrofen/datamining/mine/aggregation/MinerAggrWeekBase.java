package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Miner for an aggregation level -- base class for a weeks level.
 */
public abstract class MinerAggrWeekBase extends MinerAggrBase {

	/**
	 * Creates a new {@link MinerAggrWeekBase} instance.
	 *
	 * @param strCommand String command to be mined
	 */
	public MinerAggrWeekBase(String strCommand) {
		super(strCommand);
	} // MinerAggrWeekBase(String strCommand)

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
	protected String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions)
		throws MinerException
	{
		String strConcatenate = rdbms.getConcatenate();
		// One column, yearweek, joins year, a dot and week as text with the database's
		// concatenation operator. Sorting uses the tbl.year and tbl.week columns rather than the
		// joined text.
		return buildQuery(
				rdbms,
				arguments,
				strTablePrefix,
				"weeks",		// strFrom
				" tbl.year, tbl.week",			// strSortColumns,
				new String[][] {
						/* String[0] = column, String[1] = name */
						{ MinerManagerImpl.getSqlToColumn(rdbms.toChar("tbl.year"), "tbl.year")
								+ strConcatenate
								+ "'.'"
								+ strConcatenate
								+ MinerManagerImpl.getSqlToColumn(rdbms.toChar("tbl.week"), "tbl.week")
								, "yearweek" },
				}, // strColumns,
				strConditions);
	} // MinerAggrWeekBase.buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix, String strConditions)

} // MinerAggrWeekBase

// eof
