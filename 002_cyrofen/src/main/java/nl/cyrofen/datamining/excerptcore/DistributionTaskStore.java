/*
 * Reads, creates, removes and updates distribution tasks, found by id, title or schedule id; every
 * method except createTask can throw ExcerptCoreException.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;

/**
 * The stored distribution tasks and their schedules.
 */
public interface DistributionTaskStore
{
	DistributionTask getTask(int taskId) throws ExcerptCoreException;

	Collection getAllTasks() throws ExcerptCoreException;

	DistributionTask getTaskByScheduleId(int scheduleId) throws ExcerptCoreException;

	DistributionTask getTaskByTitle(String title) throws ExcerptCoreException;

	DistributionTask createTask();

	boolean removeTask(DistributionTask task) throws ExcerptCoreException;

	boolean removeTaskAndNotify(DistributionTask task) throws ExcerptCoreException;

	/**
	 * Returns an int, where the two removal methods return a boolean.
	 */
	int updateTask(DistributionTask task) throws ExcerptCoreException;
}
