package nl.cyrofen.rdbms;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Periods of the g2b tables: hours and days by their timestamp column, weeks, months and years
 * by their year, week and month columns. Weeks start on Sunday, week 1 holding January 1st, as
 * DB2's WEEK counts them.
 */
public class RdbmsTime
{
	/**
	 * Predicate that keeps the rows of alias within [from, to] at the resolution.
	 */
	public static String createFilter(Rdbms rdbms, String alias, String resolution, Calendar from, Calendar to)
	{
		if ("hour".equals(resolution) || "day".equals(resolution))
		{
			return alias + ".timestamp BETWEEN " + rdbms.toDate(from) + " AND " + rdbms.toDate(to);
		}
		if ("year".equals(resolution))
		{
			return alias + ".year BETWEEN " + from.get(Calendar.YEAR) + " AND " + to.get(Calendar.YEAR);
		}
		String column = "week".equals(resolution) ? "week" : "month";
		return "(" + alias + ".year * 100 + " + alias + "." + column + ") BETWEEN " + period(from, resolution) + " AND " + period(to, resolution);
	}

	private static int period(Calendar date, String resolution)
	{
		if ("week".equals(resolution))
		{
			Calendar week = weekCalendar(date);
			int number = week.get(Calendar.WEEK_OF_YEAR);
			if (number == 1 && week.get(Calendar.MONTH) == Calendar.DECEMBER)
			{
				week.add(Calendar.DAY_OF_MONTH, -7);
				number = week.get(Calendar.WEEK_OF_YEAR) + 1;
			}
			return date.get(Calendar.YEAR) * 100 + number;
		}
		return date.get(Calendar.YEAR) * 100 + date.get(Calendar.MONTH) + 1;
	}

	private static Calendar weekCalendar(Calendar date)
	{
		Calendar week = (Calendar) date.clone();
		week.setFirstDayOfWeek(Calendar.SUNDAY);
		week.setMinimalDaysInFirstWeek(1);
		week.setTimeInMillis(date.getTimeInMillis());
		return week;
	}

	/**
	 * Reads the last existing period from rs (MAX(timestamp), or year and week or month as one
	 * text such as "20085") and sets to the end of that period and from the start of the period
	 * lastPeriods - 1 before it (at least the last period itself). False, and nothing set, when rs
	 * is null or has no value.
	 */
	public static boolean normalizeDate(ResultSet rs, Calendar from, Calendar to, int lastPeriods, String resolution) throws SQLException
	{
		if (rs == null || !rs.next())
		{
			return false;
		}
		Calendar last = (Calendar) to.clone();
		last.clear();
		int field;
		if ("hour".equals(resolution) || "day".equals(resolution))
		{
			java.sql.Timestamp ts = rs.getTimestamp(1);
			if (ts == null)
			{
				return false;
			}
			last.setTimeInMillis(ts.getTime());
			last.set(Calendar.MILLISECOND, 0);
			last.set(Calendar.SECOND, 0);
			last.set(Calendar.MINUTE, 0);
			field = Calendar.HOUR_OF_DAY;
			if ("day".equals(resolution))
			{
				last.set(Calendar.HOUR_OF_DAY, 0);
				field = Calendar.DAY_OF_MONTH;
			}
		}
		else
		{
			String value = rs.getString(1);
			if (value == null || value.trim().length() < 4)
			{
				return false;
			}
			value = value.trim();
			last.set(Integer.parseInt(value.substring(0, 4)), Calendar.JANUARY, 1);
			field = Calendar.YEAR;
			if ("week".equals(resolution))
			{
				last = weekCalendar(last);
				last.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(value.substring(4)));
				last.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				field = Calendar.WEEK_OF_YEAR;
			}
			else if ("month".equals(resolution))
			{
				last.set(Calendar.MONTH, Integer.parseInt(value.substring(4)) - 1);
				field = Calendar.MONTH;
			}
		}
		Calendar start = (Calendar) last.clone();
		start.add(field, 1 - Math.max(lastPeriods, 1));
		Calendar end = (Calendar) last.clone();
		end.add(field, 1);
		end.add(Calendar.MILLISECOND, -1);
		from.setTimeInMillis(start.getTimeInMillis());
		to.setTimeInMillis(end.getTimeInMillis());
		return true;
	}
}
