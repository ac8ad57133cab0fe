/*
 * Lists every row of the week level: null conditions go to the week query of MinerAggrWeekBase,
 * which reads the weeks table with one yearweek column, year and week joined by a dot.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrWeeks extends MinerAggrWeekBase {

	public static final String STR_MINER = "aggr_weeks";

	public MinerAggrWeeks() {
		super(STR_MINER);
	}

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)
		throws MinerException
	{
		return buildQuery(
                    rdbms,
                    arguments,
                    strTablePrefix,
                    null);
	} // MinerAggrWeeks.buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrWeeks

// eof
