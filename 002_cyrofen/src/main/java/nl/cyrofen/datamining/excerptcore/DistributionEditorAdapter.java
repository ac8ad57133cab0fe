/*
 * The distribution editor's view of the excerpt core: it looks up, creates, copies, deletes and
 * saves distribution tasks, and reads and saves the global mail settings and user list.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;

/**
 * What the distribution editor reads and writes of the excerpt core.
 */
public interface DistributionEditorAdapter
{
	Collection getAllTasks() throws EditorAdapterException;

	DistributionTask getTaskById(int taskId) throws EditorAdapterException;

	DistributionTask getTaskByTitle(String title) throws EditorAdapterException;

	DistributionTask newTask() throws EditorAdapterException;

	DistributionTask copyTask(DistributionTask original) throws EditorAdapterException;

	void deleteTask(DistributionTask task) throws EditorAdapterException;

	void saveTask(DistributionTask task) throws EditorAdapterException;

	EaMailSettings getEmailSettings() throws EditorAdapterException;

	Collection getAvailableUsers() throws EditorAdapterException;

	/**
	 * The mail settings and the users are saved in a single call.
	 */
	void saveGlobal(EaMailSettings emailSettings, Collection users) throws EditorAdapterException;

	Collection getAvailableReports() throws EditorAdapterException;

	Collection getAvailableGemDbs() throws EditorAdapterException;

	/**
	 * The only method here that declares no EditorAdapterException.
	 */
	Collection getAvailableFormats();
}
