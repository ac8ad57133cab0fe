package nl.cyrofen.datamining.distribution.controller;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.Schedule;

/**
 * class to wrap a task for display
 */
public class DisplayTask
{
	// day combinations
	private static final int	ALL_DAYS_MASK		 = 0x7f;
	private static final int	WORKING_DAY_MASK	 = 0x3e;
	private final DistributionTask	currenttask;
	private static final String RECUR_KEY              = "distribution.edit.main.schedule.";
	private static final String DAY_KEY                = "text.distribution.edit.general.schedule.day";
	private static final String DAY_JOIN_KEY           = "distribution.edit.main.schedule.days.join.";
	private static final String WORKING_DAYS_KEY       = "distribution.edit.main.schedule.working";
	private static final String BUNDLE_NAME            = "ApplicationResources";
	private static final String ALL_DAYS_KEY           = "distribution.edit.main.schedule.days.all";
	private final String[]      recurrenceTypes        = { "inactive", "daily", "weekly", "monthly", "weekday" };
	private final long          MILLIS_IN_HOUR         = 60 * 60 * 1000;
	private final long          MILLIS_IN_MINUTE       = 60 * 1000;
	private Locale              locale;
	private ResourceBundle      bundle;

	/**
	 * constructor: using resource bundle for default locale
	 * 
	 * @param currenttask	   task to be wrapped
	 */
	public DisplayTask(DistributionTask currenttask)
	{
		this(currenttask, ResourceBundle.getBundle(BUNDLE_NAME), Locale.getDefault());
	}

	/**
	 * constructor using supplied resource bundle and locale
	 * 
	 * @param currenttask	   task to be wrapped
	 * @param bundle
	 * @param locale
	 */
	public DisplayTask(DistributionTask currenttask, ResourceBundle bundle, Locale locale)
	{
		this.currenttask = currenttask;
		this.bundle = bundle;
		this.locale = locale;
	}

	/**
	 * get the task id
	 * @return task id
	 */
	public int getId()
	{
		return currenttask.getId();
	}

	/**
	 * get the task title
	 * @return task title
	 */
	public String getTitle()
	{
		return currenttask.getTitle();
	}

	/**
	 * get a human readable recurrence pattern
	 * @return recurrence pattern
	 */
	public String getRecurrence()
	{
		return getRecurrence(currenttask.getSchedule());
	}

	public String getRecurrence(Schedule schedule)
	{
		int recurrence = schedule.getRecurrence();
		int weekMonth = schedule.getWeekMonth();
		// daily recurrence without a day interval is shown as the weekday pattern
		if ( recurrence == 1 )
		{
			weekMonth = schedule.getDay();
			if ( weekMonth == -1 )
			{
				recurrence = 4;
			}
		}
		String key = RECUR_KEY + recurrenceTypes[recurrence];
		return new MessageFormat(bundle.getString(key), locale).format(new Object[] {
																						  new Integer(weekMonth),
																						  getDayCombination(schedule.getDay()),
																						  new Integer(schedule.getDay()) });
	}

	/**
	 * get a human readable runtime for this schedule
	 * @return runtime
	 */
	public String getRunTime()
	{
		return getRunTime(currenttask.getSchedule());
	}

	String getRunTime(Schedule schedule)
	{
		if ( schedule.getRecurrence() == 0 )
		{
			return "";
		}
		DateFormat short_format = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		Date time = schedule.getStartDate().getTime();
		String runtime = short_format.format(time) + " GMT";
		long offset = TimeZone.getDefault().getOffset(time.getTime());
		String second_part = "";
		if ( offset < 0 )
		{
			offset = -offset;
			second_part = "-";
		}
		else
		{
			second_part = "+";
		}
		long hours = offset / MILLIS_IN_HOUR;
		long minutes = (offset - hours * MILLIS_IN_HOUR) / MILLIS_IN_MINUTE;
		String hours_str = String.valueOf(hours);
		if ( hours < 10 )
		{
			hours_str = "0" + hours_str;
		}
		String minutes_str = String.valueOf(minutes);
		if ( minutes < 10 )
		{
			minutes_str = "0" + minutes_str;
		}
		second_part += hours_str + ":" + minutes_str;
		return runtime + second_part;
	}

	/**
	 * get the start date for this task
	 * @return start date
	 */
	public String getStartDate()
	{
		return getStartDate(currenttask.getSchedule());
	}

	public String getStartDate(Schedule schedule)
	{
		if ( schedule.getRecurrence() == 0 )
		{
			return "";
		}
		DateFormat short_format = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		return short_format.format(schedule.getStartDate().getTime());
	}

	/**
	 * pretty representation of repetition for days of the week
	 * @param mask bit mask of days
	 * @return days of the week
	 */
	public String getDayCombination(int mask)
	{
		String recur_string = null;
		int remain = mask;
		List   daylist = new ArrayList();
		String day = "Monday";
		if ( mask == WORKING_DAY_MASK )
		{
			recur_string = bundle.getString(WORKING_DAYS_KEY);
		}
		else if ( mask == ALL_DAYS_MASK )
		{
			recur_string = bundle.getString(ALL_DAYS_KEY);
		}
		else
		{
			/* group by day */
			for ( int idx = 1; idx < 8; ++idx )
			{
				if ( (remain % 2) == 1 )
				{
					String key = DAY_KEY + (8 - idx);
					daylist.add(0, bundle.getString(key));
				}
				remain /= 2;
			}
			if ( daylist.size() == 1 )
			{
				recur_string = (String) daylist.get(0);
			}
			else
			{
				StringBuffer building = new StringBuffer("");
				boolean first = true;
				for ( Iterator it = daylist.iterator(); it.hasNext(); )
				{
					String next = (String) it.next();
					String part = "middle";
					if ( first )
					{
						part = "before";
						first = false;
					}
					if ( !it.hasNext() )
					{
						if ( daylist.size() == 2 )
						{
							part = "pair";
						}
						else
						{
							part = "last";
						}
					}
					building.append(bundle.getString(DAY_JOIN_KEY + part));
					building.append(next);
				}
				recur_string = building.toString();
			}
		}
		return recur_string;
	}

}
