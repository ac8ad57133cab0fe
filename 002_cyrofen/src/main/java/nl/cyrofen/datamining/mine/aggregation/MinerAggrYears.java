package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * This will produce all the years.
 */
public class MinerAggrYears extends MinerAggrBase {

	/** Name of {@link MinerAggrYears} object (miner). */
	public static final String	STR_MINER = "aggr_years";

	/**
	 * Creates a new {@link MinerAggrYears} instance.
	 *
	 */
	public MinerAggrYears() {
		super(STR_MINER);
	} // MinerAggrYears()

	/**
	 * This will produce all the years.
	 *
	 * @param strTablePrefix String prefix for tables
	 * @return String sql query
	 * @throws MinerException missing arguments.
	 */
	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		// The cast to String[][] selects the overload taking a column array, since a bare null
		// would be ambiguous. No extra columns and no condition are given, ordered by tbl.year.
		return buildQuery(
							rdbms,
							arguments,
							strTablePrefix,
							"years",		// strFrom
							"tbl.year",			// strSortColumns,
							(String[][]) null,
							null);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrYears

// eof
