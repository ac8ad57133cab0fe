/*
 * Holds the fields of one schedule, from minute to day of year, as nullable Integers, each
 * readable through a getter with a shortened name.
 */
package nl.cyrofen.datamining.excerptcore.impl.conf;

public class AuditSchedule {

	private Integer id;
	private Integer scheduleMin;
	private Integer scheduleHour;
	private Integer scheduleMonthDay;
	private Integer scheduleMonth;
	private Integer scheduleYear;
	private Integer scheduleWeekDay;
	private Integer scheduleYearDay;

	/**
	 * Returns the stored Integer as is, so an unset field yields null, not zero.
	 */
	public Integer getMin() { return scheduleMin; }
	public Integer getHour() { return scheduleHour; }
	public Integer getMonthDay() { return scheduleMonthDay; }
	public Integer getMonth() { return scheduleMonth; }
	public Integer getYear() { return scheduleYear; }
	public Integer getWeekDay() { return scheduleWeekDay; }
	public Integer getYearDay() { return scheduleYearDay; }
	
	
}
