package nl.cyrofen.datamining.mine.aggregation;

import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * MinerAggrHoursInDay.
 */
public class MinerAggrHoursInDay extends MinerAggrHourBase {

	public static final String STR_MINER = "aggr_hoursinday";

	/**
	 * Instantiates a new miner aggr hours in day.
	 */
	public MinerAggrHoursInDay() {
		super(STR_MINER);
	}

	/**
	 * Static, so these are shared by all instances. s_cal2 is only touched while holding the lock
	 * on s_cal1.
	 */
	static Calendar s_cal1 = new GregorianCalendar();
	static Calendar s_cal2 = new GregorianCalendar();
	static final int HOUR_MAX = 23;
	static final int MSEC_MAX = 999;
	static final int MIN_MAX = 59;
	static final int SEC_MAX = 59;

	@Override
	public String buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix) throws MinerException {
		int	nYear = arguments.getIntValue("year");
		int	nMonth = arguments.getIntValue("month");
		int	nDay = arguments.getIntValue("day");
		int	nHourlyDisplayOffset = arguments.getIntValue("hourly_display_offset");
		String strQuery = null;
		// Month is 1-based in the arguments but 0-based in Calendar, hence nMonth - 1. There is no
		// range check, and a lenient Calendar rolls out-of-range values over.
		synchronized(s_cal1) {
			// The day starts at this time:
			s_cal1.set(nYear, nMonth - 1, nDay, 0,  0, 0);
			s_cal1.set(Calendar.MILLISECOND, 0);
			// Shift by the hourly display offset
			s_cal1.add(Calendar.HOUR_OF_DAY, nHourlyDisplayOffset);
			// The day ends at this time:
			s_cal2.set(nYear, nMonth - 1, nDay, HOUR_MAX,  MIN_MAX, SEC_MAX);
			s_cal2.set(Calendar.MILLISECOND, MSEC_MAX);
			// Shift by the hourly display offset
			s_cal2.add(Calendar.HOUR_OF_DAY,  nHourlyDisplayOffset);
			// Both bounds are inclusive, from 00:00:00.000 to 23:59:59.999, each shifted by the
			// offset. For example, offset 2 on day 5 covers day 5 02:00 to day 6 01:59:59.999.
			strQuery = buildQuery(
					rdbms,
					arguments,
					strTablePrefix,
					"tbl.timestamp >= " + rdbms.toDate(s_cal1)
						+ " AND "
						+ "tbl.timestamp <= " + rdbms.toDate(s_cal2)
					+ ""
					);
		}
		return strQuery;
	} // MinerAggrHoursInDay.buildQuery(Rdbms rdbms, Arguments arguments, String strTablePrefix)

} // MinerAggrHoursInDay

// eof
