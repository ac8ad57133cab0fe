package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Extends MinerAggrBase directly rather than the day base, because it writes its own grouped SQL.
 */
public class MinerAggrDayCount extends MinerAggrBase {

	/** Name of {@link MinerAggrDayCount} object (miner). */
	public static final String STR_MINER = "aggr_daycount";

	public MinerAggrDayCount() {
		super(STR_MINER);
	} // MinerAggrDayCount()

	/**
	 * Builds the query counting the distinct days per weekday.
	 *
	 * @param rdbms a {@link Rdbms} object.
	 * @param arguments a {@link Arguments} object.
	 * @param strTablePrefix a {@link String} object.
	 * @return a {@link String} object.
	 * @throws MinerException if any.
	 */
	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		// Built once and used in both SELECT and GROUP BY, so the selected and grouped expressions
		// are always the same text.
		String strW = MinerManagerImpl.getSqlToColumn(rdbms.sqlDateToWeekDay("d.timestamp"), "d.timestamp");
		// Counts distinct timestamps, so duplicate rows in the days table do not add to a weekday;
		// arguments are not read.
		return new StringBuffer()
			.append("SELECT ")
			.append(strW)
			.append(", ")
			.append("count(distinct d.timestamp) ")

			.append("FROM ")
			.append(strTablePrefix)
			.append("days")
			.append(" d ")

			.append(" ")
			.append("GROUP BY ")
			.append(strW)
			.append(" ")

			.toString();
	} // buildQuery

} // MinerAggrDayCount

// eof
