package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * This will produce all the days.
 */
public class MinerAggrDays extends MinerAggrDayBase {

	/** Name of {@link MinerAggrDays} object (miner). */
	public static final String STR_MINER = "aggr_days";

	/**
	 * This will produce all the days.
	 */
	public MinerAggrDays() {
		super(STR_MINER);
	}

	/**
	 * This will produce all the days.
	 *
	 * @param strTablePrefix String prefix for tables
	 * @return String sql query
	 * @throws MinerException missing arguments.
	 */
	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		// Passes no condition. This is the unfiltered list of the days level, in timestamp order.
		return buildQuery(
							rdbms,
							arguments,
							strTablePrefix,
							null);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrDays

// eof
