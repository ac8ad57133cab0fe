package nl.cyrofen.datamining.distribution.controller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import nl.cyrofen.datamining.excerptcore.DistributionEditorAdapter;
import nl.cyrofen.datamining.excerptcore.EditorAdapterException;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;
import nl.cyrofen.datamining.excerptcore.impl.DistributionEditorAdapterImpl;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptCoreImpl;
import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.j2ee.logging.Loggable;

/**
 * Creates adapter class to communicate with Tivoli Compliance Insight Manager server using the interface for 
 * the reports and databases parameters.
 */
public class ReportsEditor {
	
	protected DistributionEditorAdapter adapter;
	protected ExcerptCoreDbCredentials credentials;
	protected Map sections;
	protected Map databases;
	
	private static final int SCHEDULE_NEVER = 0;
	private static final int SCHEDULE_ONCE = 1;
	private static final int SCHEDULE_ANNUALLY = 2;
	private static final int SCHEDULE_MONTHLY = 3;
	private static final int SCHEDULE_WEEKLY = 4;
	private static final int SCHEDULE_DAILY_EVERY = 5;
	private static final int SCHEDULE_DAILY_WORKING = 6;
	private static final int SCHEDULE_HOURLY = 7;
	private static final int SCHEDULE_FREQUENTLY = 8;
	
	private static final int MASK_FIRST_BYTE = 0x000000FF;
	private static final int MASK_SECOND_BYTE = 0x0000FF00;
	private static final int MASK_HI_PART = 0xFFFF0000;
	private static final int EXTRACT_SECOND_BYTE = 9;
	
	// Value of a schedule field that is not set
	private static final int FIELD_ANY = 268698112;
	// Weekday value of a daily schedule on working days
	private static final int WEEKDAY_WORKING = 1311233;
	// High part of the hour field of an hourly schedule
	private static final int HOURLY_HI_PART = 268697600;
	
	private static final int BASE_YEAR = 1900;
	
	private static final int NEVER_MINUTE = 0x05;
	private static final int NEVER_HOUR = 0x05;
	private static final int NEVER_DAY_OF_MONTH = 0x0b;
	private static final int NEVER_MONTH = 0x0a;
	private static final int NEVER_YEAR = 0x48;
	

	private static final String BUNDLE_NAME = "ApplicationResources";	//$NON-NLS-1$

	/**
	 * The bundle is loaded once when the class initialises. If ApplicationResources is missing,
	 * class initialisation fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);
	
	
	/**
	 * Sections are read before databases. A failure in either aborts construction with a fresh
	 * EditorAdapterException.
	 */
	public ReportsEditor(String userName, String password) throws EditorAdapterException {
		Loggable log = new AppLogger(this.getClass(),CrmCat.getProperties());

		// Using the credentials class for connection.
		credentials = new ExcerptCoreDbCredentials("", userName, password);

		// Creating the object using ExcerptCoreImpl connection to the Tivoli server
		ExcerptCoreImpl core = new ExcerptCoreImpl(credentials);
		
		// Creating the object using DistributionEditorAdapterImpl object as adapter to core
		adapter = new DistributionEditorAdapterImpl(core);
		
		log.debug("ReportsEditor. Got DistributionEditorAdapter interface.");
		
		// Creating 2-level deep map - report sections and actual reports
		try {
			readSections();
		   	log.debug("ReportsEditor. Got list of available sections and reports.");
		} catch (EditorAdapterException e) {
			log.error("Reading list of available reports. Can not read list of available reports.");
			throw new EditorAdapterException();
		}
			
		// Filling in databases parameters.
		try {
			readDatabases();
		   	log.debug("ReportsEditor. Got list of available databases.");
		} catch (EditorAdapterException e) {
			log.error("Reading list of available databases. Can not read list of available databases.");
			throw new EditorAdapterException();
		}

	}
	

	/**
	 * @throws EditorAdapterException if can not retrieve collection of the report objects from the DB
	 */
	protected void readSections() throws EditorAdapterException {
		// Creating map for elements
		sections = new HashMap();
		
		// Filling the sections with reports in cycle
		Iterator iterator1 = adapter.getAvailableReports().iterator();
		while (iterator1.hasNext()) {
			ReportDefinition report = (ReportDefinition) iterator1.next();
			// A report is filed under the first entry of its section list, so each report needs at
			// least one section. The result is section to (report id to name), and a repeated id
			// replaces the earlier name.
			Object section = report.getSection().get(0);
			if (sections.containsKey(section)) {
				Map currentPart = (Map) sections.get(section);
				currentPart.put(report.getId(), report.getName());
			} else {
				Map currentPart = new HashMap();
				currentPart.put(report.getId(), report.getName());
				sections.put(section, currentPart);
			}
		}

	}
	
	/**
	 * @throws EditorAdapterException if can not retrieve the collection of the data base objects from the DB
	 */
	protected void readDatabases() throws EditorAdapterException {
		// Creating map for elements
		databases = new HashMap();		// Key: database name, value: schedule
		GemDb db;
		
		// Filling in with GemDb objects in cycle
		Iterator iterator3 = adapter.getAvailableGemDbs().iterator();
		while (iterator3.hasNext()) {
			db = (GemDb) iterator3.next();
			// Keys are database names with their readable schedule, so a repeated name keeps only
			// the last schedule.
			databases.put(db.getName(), getSchedule(db));
		}
		
	}

	
	public Map getSections() {
		return sections;
	}
	public Map getDatabases() {
		return databases;
	}
	
	/**
	 * Gets Schedule String in Tivoli convenient format and translates it 
	 * into the readable string. 
	 */
	public static String getSchedule(GemDb db) {
		
		String result, ScheduleHourMin;
		result = "";
		
		if (db.isDeleted()){	// If isDeleted field was set up.
			return RESOURCE_BUNDLE.getString("text.distribution.database.schedule.deleted.mask");
		}
		
		// Expected layout is "year:month:day hour:minute:field:weekday rest". The field after
		// minute is skipped, and weekday must be followed by a space. A missing separator makes
		// substring throw.
		String s = db.getSchedule().toString();
		int j;
		j = s.indexOf(":");
		int year = Integer.parseInt(s.substring(0, j));
		s = s.substring(j + 1);
		j = s.indexOf(":");
		int month = Integer.parseInt(s.substring(0, j));
		s = s.substring(j + 1);
		j = s.indexOf(" ");
		int day = Integer.parseInt(s.substring(0, j));
		s = s.substring(j + 1);
		j = s.indexOf(":");
		int hour = Integer.parseInt(s.substring(0, j));
		s = s.substring(j + 1);
		j = s.indexOf(":");
		int minute = Integer.parseInt(s.substring(0, j));
		s = s.substring(j + 1);
		j = s.indexOf(":");
		s = s.substring(j + 1);
		j = s.indexOf(" ");
		int weekday = Integer.parseInt(s.substring(0, j));

		int scheduleType = getScheduleType(year, month, day, weekday, hour,
				minute);

		// Only a zero minute is padded: 0 shows as "00", but 5 shows as "5".
		ScheduleHourMin = String.valueOf(minute);
		if (ScheduleHourMin.equals("0")) {
			ScheduleHourMin = "00";
		}
		
		String mask;
		try {
			switch (scheduleType) {
				case SCHEDULE_NEVER :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.never.mask"); 
					result = mask;
					break;
	
				case SCHEDULE_ONCE : 
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.once.mask");
					// The year is an offset from 1900 and the month is zero-based. For example,
					// year 106 and month 2 show as 2006 with bundle key month3.
					year += BASE_YEAR;
					month++;
					String month_text = RESOURCE_BUNDLE.getString("text.distribution.edit.general.schedule.month" + String.valueOf(month));
					result = mask.replaceAll("YearRep", String.valueOf(year)).replaceAll("MonthRep", month_text);
					result = result.replaceAll("DayRep", String.valueOf(day));
					result = result.replaceAll("HourRep", String.valueOf(hour)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
				
	
				case SCHEDULE_ANNUALLY :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.annually.mask");
					month++;
					month_text = RESOURCE_BUNDLE.getString("text.distribution.edit.general.schedule.month" + String.valueOf(month));
					result = mask.replaceAll("MonthRep", month_text);
					result = result.replaceAll("DayRep", String.valueOf(day)).replaceAll("HourRep", String.valueOf(hour)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
	
				case SCHEDULE_MONTHLY :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.monthly.mask");
					result = mask.replaceAll("DayRep", String.valueOf(day)).replaceAll("HourRep", String.valueOf(hour)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
	
				case SCHEDULE_WEEKLY :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.weekly.mask");
					// The weekday is zero-based, while the bundle keys run day1 to day7.
					String day_text = RESOURCE_BUNDLE.getString("text.distribution.edit.general.schedule.day" + String.valueOf(weekday + 1));
					result = mask.replaceAll("DayRep", String.valueOf(day_text)).replaceAll("HourRep", String.valueOf(hour)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
	
				case SCHEDULE_DAILY_EVERY :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.daily.every.mask");
					result = mask.replaceAll("HourRep", String.valueOf(hour)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
	
				case SCHEDULE_DAILY_WORKING :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.daily.working.mask");
					result = mask.replaceAll("HourRep", String.valueOf(hour)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
	
				case SCHEDULE_HOURLY :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.hourly.mask");
					// The low byte is the start hour. Bits under MASK_SECOND_BYTE, shifted right
					// by EXTRACT_SECOND_BYTE, give the every-hours value.
					int hour1 = hour & MASK_FIRST_BYTE;
					int hour2 = ( hour & MASK_SECOND_BYTE ) >> EXTRACT_SECOND_BYTE;
					result = mask.replaceAll("HourRep", String.valueOf(hour1)).replaceAll("EveryHoursRep", String.valueOf(hour2)).replaceAll("MinuteRep", ScheduleHourMin);
					break;
	
				case SCHEDULE_FREQUENTLY :
					mask = RESOURCE_BUNDLE.getString("text.distribution.database.schedule.frequently.mask");
					// For this type the repeat value comes from the minute field, shifted the same
					// way as the hourly interval.
					String minute2 = String.valueOf((minute & MASK_SECOND_BYTE) >> EXTRACT_SECOND_BYTE);
					if (minute2.equals("0"))
						minute2 = "00";
					result = mask.replaceAll("MinuteRep", minute2);
					break;
			}
		} catch (MissingResourceException mre) {
			// A missing bundle key yields an empty schedule text instead of an exception.
			return "";
		}

		return result;

	}

	
	/**
	 * Determines the schedule type from the parsed fields of a Tivoli schedule string.
	 */
	protected static int getScheduleType(int year, int month, int day, int weekday, int hour, int minute) {
		
		// Order matters. A frequent schedule has every field but minute unset, so without this
		// check it would fall into the weekly/daily branch below.
		if (isScheduleNever(year, month, day, weekday, hour, minute)) return SCHEDULE_NEVER;
		if (isScheduleFrequently(year, month, day, weekday, hour, minute)) return SCHEDULE_FREQUENTLY;
		if (month == FIELD_ANY && day == FIELD_ANY && year == FIELD_ANY) {		//Weekly, Daily (several options)

			// A set weekday that is not the working days value means weekly
			if (weekday != FIELD_ANY && weekday != WEEKDAY_WORKING){
				return SCHEDULE_WEEKLY;
			}
			
			// Hourly schedule is recognized by the high part of the hour field
			if ((hour & MASK_HI_PART) == HOURLY_HI_PART){
				return SCHEDULE_HOURLY;
			}
			
			if (weekday == WEEKDAY_WORKING){
				return SCHEDULE_DAILY_WORKING;
			} else {
				return SCHEDULE_DAILY_EVERY;
			}
		}
		
		// Monthly means only the day of month is set.
		if (month == FIELD_ANY	&& weekday == FIELD_ANY && year == FIELD_ANY) {
			return SCHEDULE_MONTHLY; // Monthly, every new month of the year
		}

		// Annually means month and day are set while the year is not.
		if (weekday == FIELD_ANY && year == FIELD_ANY) {
			return SCHEDULE_ANNUALLY; // Annually, every new year
		}
		
		// Anything with a set year, or otherwise unmatched, is treated as a single run.
		return SCHEDULE_ONCE;

	}



	/**
	 * Returns true if the parsed schedule fields describe a schedule that never runs.
	 */
	protected static boolean isScheduleNever(int year, int month, int day, int weekday, int hour, int minute) {
		// All six fields must match exactly; a change to any one makes the schedule count as a
		// real run.
		return year == NEVER_YEAR && month == NEVER_MONTH && day == NEVER_DAY_OF_MONTH && weekday == FIELD_ANY 
		&& hour == NEVER_HOUR && minute == NEVER_MINUTE;
	}
	
	/**
	 * Returns true if the parsed schedule fields describe a schedule that runs several times an hour.
	 */
	protected static boolean isScheduleFrequently(int year, int month, int day, int weekday, int hour, int minute) {
		// A minute above 60 cannot be a plain minute, which marks this type; 60 itself does not
		// count.
		return year == FIELD_ANY && month == FIELD_ANY && day == FIELD_ANY
		&& weekday == FIELD_ANY && hour == FIELD_ANY && (minute > 60);
	}
	
}
