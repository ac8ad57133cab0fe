/*
 * Lists the day-level rows of the last N days, N being the "last" argument, counted back from the
 * newest timestamp in the g2b days table. dig first queries that maximum, then builds the day
 * query of MinerAggrDayBase with a day-difference condition, runs it and returns its result
 * followed by the bounds from getBounds. The three-argument buildQuery is not used for this and
 * returns null.
 */
package nl.cyrofen.datamining.mine.aggregation;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerAggrDaysLast extends MinerAggrDayBase {

	public static final String	STR_MINER = "aggr_dayslast";

	public MinerAggrDaysLast() {
		super(STR_MINER); } // MinerAggrDaysLast

	static final boolean B_TRACE = false;

	public void setNeededArguments(String strMinerCommand) {
	} // setNeededArguments(String strMinerCommand)

	// The queries are built in dig
	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		return null;

	} // buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

	/**
	 * Shared by every instance; dig locks on it while setting and reading it.
	 */
	static Calendar			s_cal = new GregorianCalendar();
	@Override
	public OreSet dig(OreSet oreset, Rdbms rdbms, Arguments arguments) throws MinerException {
		// With last=7 only rows whose day difference from the newest timestamp is below 7 are
		// kept.
		int	nLast = arguments.getIntValue("last");
		try {
			// The database IS of g2b type
			String strDatabase = d_mm.getDatabaseG2b(arguments);
			String strTablePrefix = rdbms.getTablePrefix("g2b");
			// Timestamp bounds
			String strQuery = "SELECT"
				+ " max(tbl.timestamp)"
				+ " "
				+ "FROM "
				+ strTablePrefix
				+ "days"
				+ " tbl"
				;
			LocalOre	oreBounds = null;
			QueryOre	queryOre = new QueryOre(rdbms, strDatabase, strQuery);
			if (queryOre != null) {
				oreBounds = new LocalOre(queryOre);
			}
			List<Object>			tup0 = null;
			Timestamp				tsBoundsMax = null;
			if (oreBounds != null && oreBounds.size() > 0) {
				tup0 = (List<Object>)oreBounds.elementAt(0);
			}
			if (tup0 != null) {
				tsBoundsMax = (Timestamp)tup0.get(0);
			}
			// An empty days table gives no maximum, so an empty ore set is returned and no day
			// query runs.
			if (tsBoundsMax == null) {
				return new OreSetImpl();
			}
			synchronized(s_cal) {
				s_cal.setTime(tsBoundsMax);
				// The newest timestamp is written in this pattern and handed to
				// sqlDateDifferenceDays as the reference point.
				SimpleDateFormat	sdf = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
				String	strTimestamp = sdf.format(s_cal.getTime());
				// Get the timestamp data in days
				strQuery = buildQuery(
						rdbms,
						arguments,
						strTablePrefix,
						" "
							+ MinerManagerImpl.getSqlToColumn(rdbms.sqlDateDifferenceDays("tbl.timestamp", strTimestamp), "tbl.timestamp")
							+ " < " + nLast + " "
						);
			}
			queryOre = new QueryOre(rdbms, strDatabase, strQuery);
			OreSetImpl	oresetOut = new OreSetImpl();
			oresetOut.add(new LocalOre(queryOre));
			// Bounds are appended after the data ore, and left out when getBounds returns null.
			oreBounds = getBounds(rdbms, arguments);
			if (oreBounds != null) {
				oresetOut.add(oreBounds);
			}
			return oresetOut;
		}
		catch (RdbmsException e) {
			throw new MinerException("Miner Failure: " + e);
		}
	} // MinerAggrDaysLast.dig(OreSet oreset, Rdbms rdbms, Arguments arguments)

} // MinerAggrDaysLast

// eof
