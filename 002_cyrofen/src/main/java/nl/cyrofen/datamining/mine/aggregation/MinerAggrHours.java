/*
 * Lists every row of the hour level: null conditions go to the hour query of MinerAggrHourBase,
 * which reads the hours table with year, month, day, weekday, hour and week columns, sorted by
 * timestamp.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrHours extends MinerAggrHourBase {

	public static final String STR_MINER = "aggr_hours";

	public MinerAggrHours() {
		super(STR_MINER);
	} // MinerAggrHours()

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		return buildQuery(
                    rdbms,
                    arguments,
                    strTablePrefix,
                    null);
	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrHours

// eof
