/*
 * Editable schedule made of a start date, a recurrence code from the NEVER, DAILY, WEEKLY and
 * MONTHLY constants, and day and weekMonth values. It can be converted to and from a positional
 * Vector.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Calendar;
import java.util.Vector;

/**
 * This interface contains methods to retrieve the data of a Schedule object.
 *  
 */
public interface Schedule
{
	public final static int NEVER = 0;

	public final static int DAILY = 1;

	public final static int WEEKLY = 2;

	public final static int MONTHLY = 3;

	int getId();

	Calendar getStartDate();

	void setStartDate(Calendar newStartDate);

	int getRecurrence();

	void setRecurrence(int newRecurrence);

	int getDay();

	void setDay(int newDay);

	int getWeekMonth();

	void setWeekMonth(int newWeekMonth);

	boolean loadFromVector(Vector vec) throws Exception;

	Vector toVector();
}
