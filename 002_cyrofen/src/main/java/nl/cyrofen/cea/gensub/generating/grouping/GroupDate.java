package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import nl.cyrofen.cea.gensub.generating.model.GemTable;

/**
 * A point in a week given as day, hour and minute. Ordering, equality and hashing use only the
 * week minute, so two dates in different weeks with the same weekday and time are equal.
 */
class GroupDate {
	/**
	 * One calendar is shared by all instances. Each date constructor therefore sets both its time
	 * and its time zone before reading any fields.
	 */
	private final static Calendar S_CAL = Calendar.getInstance();

	/**
	 * getInstance caches instances here by specification string, and entries are never removed.
	 */
	private final static Map S_DATEPOOL = new HashMap();

	/**
	 * Has no date and a week minute of -1, so it sorts below every other instance, whose week
	 * minute is at least 0.
	 */
	public final static GroupDate NULL = new GroupDate();

	final Date d_date;
	final int d_day;

	final int d_hour;

	final int d_min;

	/**
	 * Stays -1 only for NULL, because every other constructor recomputes it.
	 */
	protected int d_weekminute = -1;

	private GroupDate() {
		d_date = null;
		d_day = 0;
		d_hour = 0;
		d_min = 0;
		d_weekminute = -1;
	}

	GroupDate(final Date date) {
		this(date, null);
	}

	GroupDate(final Date date, final GemTable.TimeZone timezone) {
		d_date = date;

		// calculate day and time
		S_CAL.setTime(d_date);
		// The offset is in seconds with the sign inverted, and daylight saving just adds one hour.
		// Example: offset -3600 with daylight saving gives 3600000 + 3600000 = 7200000 ms, which
		// is UTC+2. Without a zone the calendar goes back to the default, since the previous call
		// may have left another zone set.
		if (timezone != null) {
			TimeZone tz = new SimpleTimeZone(-timezone.offset() * 1000
					+ (timezone.daylightsaving() ? 3600 * 1000 : 0),
					timezone.daylightsaving() ? timezone.dstname() : timezone.name());
			S_CAL.setTimeZone(tz);
		}

		else
			S_CAL.setTimeZone(TimeZone.getDefault());
		// Converts Calendar's numbering, where the week starts on Sunday, to Monday=1 through
		// Sunday=7.
		switch (S_CAL.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.MONDAY:
				d_day = 1;
				break;
			case Calendar.TUESDAY:
				d_day = 2;
				break;
			case Calendar.WEDNESDAY:
				d_day = 3;
				break;
			case Calendar.THURSDAY:
				d_day = 4;
				break;
			case Calendar.FRIDAY:
				d_day = 5;
				break;
			case Calendar.SATURDAY:
				d_day = 6;
				break;
			default:
			case Calendar.SUNDAY:
				d_day = 7;
				break;
		}

		d_hour = S_CAL.get(Calendar.HOUR_OF_DAY);
		d_min = S_CAL.get(Calendar.MINUTE);

		calculateWeekMinute();
	}

	/**
	 * Only checks ranges. Day 0 is accepted, so week minutes can start at 0.
	 */
	GroupDate(final int day, final int hour, final int minute) {
		if (day < 0 || day > 7)
			throw new GroupDateFormatException("Day-of-the-week must be 1-7, not "
					+ day);

		if (hour < 0 || hour > 23)
			throw new GroupDateFormatException("Hour must be 0-23, not " + hour);

		if (minute < 0 || minute > 59)
			throw new GroupDateFormatException("Minute must be 0-59, not " + minute);

		d_day = day;
		d_hour = hour;
		d_min = minute;
		d_date = null;

		calculateWeekMinute();
	}

	int getDay() {
		return d_day;
	}

	int getHour() {
		return d_hour;
	}

	int getMin() {
		return d_min;
	}

	Date getDate() {
		return d_date;
	}

	private void calculateWeekMinute() {
		// Example: day 2 at 13:30 gives 2*1440 + 13*60 + 30 = 3690. The largest value, day 7 at
		// 23:59, is 11519.
		d_weekminute = d_day * 24 * 60 + d_hour * 60 + d_min;
	}

	public int getWeekMinute() {
		return d_weekminute;
	}

	/**
	 * The argument must be a GroupDate, otherwise the cast throws ClassCastException.
	 */
	public int compareTo(final Object date) {
		if (((GroupDate) date).d_weekminute < d_weekminute)
			return 1;
		else if (((GroupDate) date).d_weekminute > d_weekminute)
			return -1;
		else
			return 0;
	}

	/**
	 * Equal only for the same class and the same week minute, which keeps this consistent with
	 * hashCode.
	 */
	public boolean equals(final Object date) {
		if (date != null && date.getClass() == getClass())
			return compareTo(date) == 0;
		else
			return false;
	}

	public int hashCode() {
		return d_weekminute ^ 1234567;
	}

	public String toString() {
		if (d_date != null)
			return d_date.toString();
		else
			return d_day + ":" + d_hour + ":" + d_min;
	}

	/* Inner classes */

	public static class GroupDateFormatException extends RuntimeException {
		GroupDateFormatException() {
			super();
		} // GroupDateFormatException

		GroupDateFormatException(final String message) {
			super(message);
		} // GroupDateFormatException
	} // end class GroupDateFormatException

	/* Factories */

	/**
	 * Get a GroupDate by specification. A valid specification consists of day
	 * number, hour and minute separated by colons or spaces. The day is
	 * formatted as a number between (incl.) 0 and 7.
	 * 
	 * @param spec
	 *            the specification of the time
	 * @return the GroupDate with the specified time
	 * @throws GroupDateFormatException
	 *             if the specification is incomplete or wrong
	 */
	public final static GroupDate getInstance(final String spec)
			throws GroupDateFormatException {
		// Repeated calls with the same spec return the same instance. Specs that differ only in
		// their separators, such as "1:8:0" and "1 8 0", are cached separately but compare as
		// equal.
		GroupDate gd = (GroupDate) S_DATEPOOL.get(spec);

		if (gd == null) {
			gd = newDate(spec);
			S_DATEPOOL.put(spec, gd);
		}

		return gd;
	}

	/**
	 * Create a new GroupDate by specification. A valid specification consists of
	 * day number, hour and minute separated by colons or spaces. The day is
	 * formatted as a number between (incl.) 0 and 7.
	 * 
	 * @param spec
	 *            the specification of the time
	 * @return the new GroupDate with the specified time
	 * @throws GroupDateFormatException
	 *             if the specification is incomplete or wrong
	 */
	static GroupDate newDate(final String spec) {
		int day;
		int hour;
		int minute;

		// Colons and spaces both separate fields, and a run of them counts as one separator.
		// Tokens after the third are ignored.
		final StringTokenizer stok = new StringTokenizer(spec, ": ");

		if (!stok.hasMoreTokens())
			throw new GroupDateFormatException(
					"Day-of-the-week specification missing from " + spec);
		try {
			final String s = stok.nextToken();
			day = Integer.parseInt(s);
		} catch (final java.lang.NumberFormatException nfe) {
			throw new GroupDateFormatException(
					"Illegal day-of-the-week specification in " + spec);
		}

		if (!stok.hasMoreTokens())
			throw new GroupDateFormatException("Hour specification missing from "
					+ spec);
		try {
			final String s = stok.nextToken();
			hour = Integer.parseInt(s);
		} catch (final java.lang.NumberFormatException nfe) {
			throw new GroupDateFormatException("Illegal hour specification in " + spec);
		}

		if (!stok.hasMoreTokens())
			throw new GroupDateFormatException(
					"Minute specification missing from " + spec);
		try {
			final String s = stok.nextToken();
			minute = Integer.parseInt(s);
		} catch (final java.lang.NumberFormatException nfe) {
			throw new GroupDateFormatException(
					"Illegal minute specification in " + spec);
		}

		// Numbers that parse but are out of range throw from this constructor.
		return new GroupDate(day, hour, minute);
	}
} // end GroupDate
