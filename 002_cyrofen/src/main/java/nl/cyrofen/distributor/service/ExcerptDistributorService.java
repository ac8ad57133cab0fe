package nl.cyrofen.distributor.service;

import java.util.Vector;

/**
 * Schedules are addressed by the int id createSchedule returns; the Vectors are raw, so the
 * interface does not fix their element types.
 */
public interface ExcerptDistributorService {

	/**
	 * Get all tasks of a schedule.
	 * @param scheduleId
	 */
	public Vector getSchedule(int scheduleId);
	
	/**
	 * Create a schedule for the given tasks and return its id.
	 * @param task
	 */
	public int createSchedule(Vector task);
	
	/**
	 * Remove the given schedule.
	 * @param scheduleId
	 */
	public boolean removeSchedule(int scheduleId);

	/**
	 * Remove a task and send notifications for it.
	 * @param taskId
	 */
	public boolean removeTaskAndNotify(int taskId);
}
