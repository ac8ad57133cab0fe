/*
 * Lists every row of the month level: null conditions go to the month query of MinerAggrMonthBase,
 * which reads the months table with one yearmonth column, year and month joined by a dot.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggrMonths extends MinerAggrMonthBase {

	public static final String STR_MINER = "aggr_months";

	public MinerAggrMonths() {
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
	} // MinerAggrMonths.buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrMonths

// eof
