/*
 * Converts between Date, Timestamp and text in three forms: a GMT storage string ("yyyy-MM-dd
 * HH:mm:ss"), a display string in a caller's zone, and a locale-dependent editable string. The
 * formatters are shared statics whose time zone is reset on each call before parsing or
 * formatting. For that reason the methods are synchronized on the class, and formatLocal also
 * locks s_calendar. Failures give "" for display methods and null for parse and convert methods,
 * not exceptions.
 */
package nl.cyrofen.cea.util.datetime;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import nl.cyrofen.util.IniProperties;

public class DateTime {

	//---------
	// Fields
	//---------
	//
	protected static final boolean B_RETURN_ORIGINAL = false;

	private static final String TIMEDATEFORMAT_UTC = "yyyy-MM-dd HH:mm:ss";
	private static final String TIMEDATEFORMAT_EDIT = "yyyy/MM/dd HH:mm:ss"; // Editable Format

	/**
	 * Pinned to GMT in the static block and never changed, so UTC strings round-trip through
	 * dateToUtcString and utcStringToDate.
	 */
	private static final DateFormat DATEFORMAT_UTC    = new SimpleDateFormat(TIMEDATEFORMAT_UTC);
	/**
	 * Same pattern as the UTC formatter, but each caller sets its zone.
	 */
	private static final DateFormat DATEFORMAT_LOCAL  = new SimpleDateFormat(TIMEDATEFORMAT_UTC);
	/**
	 * Locale-dependent short date plus medium time. convertToTimeZone casts it to SimpleDateFormat
	 * to print its pattern.
	 */
	private static final DateFormat DATEFORMAT_EDIT   = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	private static DateFormat s_dateformatPretty = null;
	private static Calendar s_calendar = null;

	private static final int INT_DEFAULT_YEAR         = 2000; 
	
	private static DateFormat timeZoneDateFormat = null;
	
	// Indicates that the time zone as set in the event properties should be used. 
	private final static String STR_EVENT_TZ = "1001";  
	// Indicates that the time zone as set in the browser should be used.
	private final static String STR_BROWSER_TZ = "1002"; 

	//-------------------
	// Static Initializer
	//-------------------

	static final DateFormatSymbols DFS_MONTHS = new DateFormatSymbols();

	static {
		// Our Internal universal DB format 
		DATEFORMAT_UTC.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		
 		// Reads LocalFormat from the "DateTime" section, with the CrmCat class passed to
 		// IniProperties. If the key is absent, the default "EEE MMM dd yyyy HH:mm:ss" applies.
 		String str_localformat = new IniProperties("DateTime", new CrmCat().getClass()).getProperty("LocalFormat", "EEE MMM dd yyyy HH:mm:ss");
 		
 		// Fall back to the default format when the LocalFormat property is empty
 		s_dateformatPretty = str_localformat.length() != 0 ? new SimpleDateFormat(str_localformat) :  DateFormat.getDateTimeInstance();
 		
		// This is the formatter's own calendar, so formatLocal's setTime changes
		// DATEFORMAT_LOCAL's internal state.
		s_calendar = DATEFORMAT_LOCAL.getCalendar();
		
		
		// convertUtcToTimeZone uses the LocalFormat pattern, or the UTC pattern when LocalFormat
		// is empty.
		if (str_localformat.length() != 0)
			timeZoneDateFormat = new SimpleDateFormat(str_localformat); 
 		else
 			timeZoneDateFormat = new SimpleDateFormat(TIMEDATEFORMAT_UTC);
	}
	
	//------------------
	// Static Instances
	//------------------
	 
	
	static long s_now = new Date().getTime();

	//-----------------------
	// Public Static Methods
	//-----------------------

	public static final synchronized String convertUtcAsLocal(Date aDate, TimeZone aZone) {
		try {
			// Mutates the shared pretty formatter. Class synchronization keeps its zone from
			// changing between setTimeZone and format.
			s_dateformatPretty.setTimeZone(aZone);
			return s_dateformatPretty.format(aDate);
		} catch (Exception e) {}

			// Any exception, such as a null date or zone, yields an empty string.
			return "";
	} 
	

	public static final synchronized Date convertDateString(String aDatestring, TimeZone aZone) {
		Date dt = null;
		try {
			if (aDatestring != null) {
				// The text is read as wall time in aZone. For example, "2009-01-01 12:00:00" with
				// GMT+01:00 gives the instant 11:00 GMT.
				DATEFORMAT_LOCAL.setTimeZone(aZone);
				dt = DATEFORMAT_LOCAL.parse(aDatestring);
			}	
		} catch (Exception e) {
			dt = null;
		}
		return dt;
	}


	public synchronized static String dateToUtcString(Date aDate) {
		if (aDate == null) {
			return null;
		}

		return DATEFORMAT_UTC.format(aDate);
	}

	public synchronized static Date utcStringToDate(String aTime) {
		if (aTime == null) {
			return null;
		}

		try {
			// Unparsable text gives null, like null input.
			return DATEFORMAT_UTC.parse(aTime);
		} catch (ParseException e) {
			return null;
		}
	}

	public static final synchronized String formatLocal(Date aTime, TimeZone aZone) {
		try {
			// Locks the calendar shared with DATEFORMAT_LOCAL as well as the class.
			synchronized (s_calendar) {
				DATEFORMAT_LOCAL.setTimeZone(aZone);
				s_calendar.setTime(aTime);	
				return DATEFORMAT_LOCAL.format(aTime);
			}
		} catch (Exception e) {}
			return ""; 
	}

	public synchronized static Calendar getEditableDate(Date aDate, TimeZone aZone) {
		Calendar cal = Calendar.getInstance(aZone);
		cal.setTime(aDate);
		return cal;  
	}

	public synchronized static Date makeEditableDate(int aYear, int aMonth, int aDay, int anHour, int aMinute, int aSecond, TimeZone aZone)
	{
		// getInstance holds the current time, and set() leaves the milliseconds field untouched.
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeZone(aZone);
		// Months are zero-based (0 is January). The default lenient calendar rolls overflow
		// forward; for example, month 12 becomes January of the next year.
		calendar.set(aYear, aMonth, aDay, anHour, aMinute, aSecond);
		return calendar.getTime();
	}

	public synchronized static String makeEditableDateString(int aYear, int aMonth, int aDay, int anHour, int aMinute, int aSecond, TimeZone aZone)
	{
		Date date_result;
		String s_timestamp;
		try {
		    // Formatting in the same zone the date was built in shows exactly the fields passed
		    // in.
		    DATEFORMAT_EDIT.setTimeZone(aZone);
			date_result = makeEditableDate(aYear, aMonth, aDay, anHour, aMinute, aSecond, aZone);
			s_timestamp = DATEFORMAT_EDIT.format(date_result);
		} catch (Exception aException) {
			// Any failure, including a null zone, gives null.
			s_timestamp = null;
		}
		return s_timestamp;
	}

	private static int parseDateField(String aValue, int aDefault){
		int iResult=0;
		try{
			iResult=Integer.parseInt(aValue);
		} catch (Exception e) {
			iResult=aDefault;
		}
	    return iResult;
	}

	public synchronized static String makeEditableDateString(String aYear, String aMonth, String aDay, String anHour, String aMinute, String aSecond, TimeZone aZone)
	{
		int iYear=0;
		int iMonth=0;
		int iDay=0;
		int iHours=0;
		int iMins=0;
		int iSecs=0;
		// Missing or non-numeric fields default to year 2000, month 0, day 1 and zero time. For
		// example, ("", "x", null, "", "", "") gives January 1, 2000, 00:00:00 in aZone.
		return makeEditableDateString(parseDateField(aYear, INT_DEFAULT_YEAR), 
									  parseDateField(aMonth, 0), 
									  parseDateField(aDay, 1), 
									  parseDateField(anHour, 0), 
									  parseDateField(aMinute, 0), 
									  parseDateField(aSecond, 0), 
									  aZone);
	}

	public synchronized static Date makeEditableDate(String aYear, String aMonth, String aDay, String anHour, String aMinute, String aSecond, TimeZone aZone)
	{
		int iYear=0;
		int iMonth=0;
		int iDay=0;
		int iHours=0;
		int iMins=0;
		int iSecs=0;
		// Same defaults as the String version of makeEditableDateString, but returns the Date
		// instead of text.
		return makeEditableDate(parseDateField(aYear, INT_DEFAULT_YEAR), 
								parseDateField(aMonth, 0), 
								parseDateField(aDay, 1), 
								parseDateField(anHour, 0), 
								parseDateField(aMinute, 0), 
								parseDateField(aSecond, 0), 
								aZone);
	}

	public synchronized static Date convertEditableAsUtc(String aDate, TimeZone aZone) {
		Date d = null;
		try {
			DATEFORMAT_EDIT.setTimeZone(aZone);
			// Reads locale-format text as wall time in aZone and returns the matching instant.
			// Null or unparsable text gives null.
			d=(DATEFORMAT_EDIT.parse(aDate));
			
		} catch (Exception e) {
			d=null;
		}
		return d;
	}	

    public synchronized static String[] getMonths()
	{
		return DFS_MONTHS.getMonths();
	}
	
	
    public final synchronized static String convertUtcToTimeZone(Date aDate, TimeZone aZone){
    	try { 
    		timeZoneDateFormat.setTimeZone(aZone);
    		
    		// The offset comes from aZone.getOffset at that instant, so daylight saving is
    		// included. For example, 7200000 ms is appended as "GMT+02:00".
    		return new StringBuffer().append(timeZoneDateFormat.format(aDate)).
    				append(" ").append(TimeZoneGroup.formatTimeOffset(aZone.getOffset(aDate.getTime()))).toString();
    	} catch(Exception e) {}

    	return "";
    }
    
    
	public synchronized static Date timestampToDate(Timestamp aStamp) {
		long time = aStamp.getTime();
		// Adds the default zone's offset at that instant. For example, with GMT+01:00 it adds
		// 3600000 ms, so the result's GMT fields read as local wall time.
		return new Date(time + TimeZone.getDefault().getOffset(time));
	}
	public synchronized static Timestamp dateToTimestamp(Date aDate) {
		long time = aDate.getTime();
		// Copies the milliseconds unchanged; it does not undo the shift made by timestampToDate.
		return new Timestamp( time );
	}

	
    public synchronized static String convertToTimeZone(String aDate, TimeZone fromFormat, TimeZone toFormat) {
    	
    	try {
    		// Parses in fromFormat and formats the same instant in toFormat. For example, 12:00 in
    		// GMT+01:00 becomes 13:00 in GMT+02:00.
    		DATEFORMAT_EDIT.setTimeZone(fromFormat);
			Date d_value = DATEFORMAT_EDIT.parse(aDate);
			DATEFORMAT_EDIT.setTimeZone(toFormat);
			return DATEFORMAT_EDIT.format(d_value);
    	} catch (Exception e) {
    		// Logs the error and the expected pattern to stderr, then returns null.
    		System.err.println("DateTime.convertToTimeZone : "+e.getMessage()+
    				"\nExpected format "+((SimpleDateFormat)DATEFORMAT_EDIT).toPattern());
    		return null;    		
    	}
    }

}
