package nl.cyrofen.util;

/**
 * The update schedule of a GEM database as stored in its AuditSchedule row: seven raw numbers in
 * struct-tm style (year since 1900, month from 0, weekday from 0), kept unchanged, sentinels
 * included.
 */
public class Schedule
{
	private int d_iMin;
	private int d_iHour;
	private int d_iMonthDay;
	private int d_iMonth;
	private int d_iYear;
	private int d_iWeekDay;
	private int d_iYearDay;

	public Schedule(int min, int hour, int monthday, int month, int year, int weekday, int yearday)
	{
		d_iMin = min;
		d_iHour = hour;
		d_iMonthDay = monthday;
		d_iMonth = month;
		d_iYear = year;
		d_iWeekDay = weekday;
		d_iYearDay = yearday;
	}

	/**
	 * @return "year:month:monthday hour:min:sec:weekday yearday"; the seconds are always 0.
	 */
	public String toString()
	{
		return d_iYear + ":" + d_iMonth + ":" + d_iMonthDay + " "
			+ d_iHour + ":" + d_iMin + ":0:" + d_iWeekDay + " " + d_iYearDay;
	}
}
