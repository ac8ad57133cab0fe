package nl.cyrofen.datamining.excerptcore.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.Excerpt;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.ExcerptDefinition;
import nl.cyrofen.datamining.excerptcore.ExcerptStore;
import nl.cyrofen.datamining.excerptcore.GemDbStore;
import nl.cyrofen.datamining.excerptcore.Schedule;
import nl.cyrofen.datamining.excerptcore.User;

/**
* <p>The Excerpt Core Store class.</p>
*
*/
public class ExcerptStoreImpl implements ExcerptStore
{
	/**
	 * Constructs an Excerpt Core Store class.
	 * @param credentials GemDb database credentials.
	 */
	public ExcerptStoreImpl(ExcerptCoreDbCredentials credentials)
	{
		// setGemDbStore is static, so the store built here is registered with ExcerptFileManager
		// for the whole class, not for this instance alone.
		GemDbStore gemDbStore = new GemDbStoreImpl(credentials);
		ExcerptFileManager.setGemDbStore(gemDbStore);
	}

	/**
	 * Creates an instance of the excerpt.
	 * @param definition Excerpt definition.
	 * @param loadTime Database updating time.
	 * @param format Generation format of the excerpt.
	 * @param user User the excerpt belongs to.
	 * @return Instance of the excerpt.
	 * @throws ExcerptCoreException Excerpt creation errors.
	 */
	public Excerpt createExcerpt(ExcerptDefinition definition,
			                          Date loadTime,
			                          String format,
			                          User user)
		   throws ExcerptCoreException
	{
		return new ExcerptImpl(definition, loadTime, format, user, true);
	}

	/**
	 * Adds an excerpt assignment.
	 * @param excerpt Excerpt description.
	 * @param distributionTask Distribution task description.
	 * @param user User description.
	 * @return Result of the operation.
	 */
	public boolean addAssignment(Excerpt excerpt, DistributionTask distributionTask, User user)
	{
		// A failure to write the assignment file is reported as false, never as an exception. The
		// excerpt needs a definition with a database and a report definition; a null anywhere in
		// those chains throws NullPointerException, which is not caught.
		boolean result = true;

		Assignment assignment = new Assignment();

		assignment.setTaskId(distributionTask.getId());
		assignment.setRecipient(user.getName());
		assignment.setFormat(excerpt.getFormat());
		assignment.setGemDbName(excerpt.getExcerptDefinition().
		                               getDatabase().
		                               getName());
		assignment.setLoadTime(excerpt.getLoadTime());
		assignment.setReportDefId(excerpt.getExcerptDefinition().
												  getReportDefinition().
												  getId());

		try {
			AssignmentFileManager.addAssignmentFile(assignment);
		} catch (ExcerptCoreException e)
		{
			result = false;
		}

		return result;
	}

	/**
	 * Removes an excerpt assignment.
	 * @param excerpt Excerpt description.
	 * @param distributionTask Distribution task description.
	 * @param user User description.
	 * @return Result of the operation.
	 */
	public boolean removeAssignment(Excerpt excerpt, DistributionTask distributionTask, User user)
	{
		boolean result = true;

		// Filled exactly like addAssignment, so the values that created an assignment describe the
		// one to remove. Failures again come back as false.
		Assignment assignment = new Assignment();

		assignment.setTaskId(distributionTask.getId());
		assignment.setRecipient(user.getName());
		assignment.setFormat(excerpt.getFormat());
		assignment.setGemDbName(excerpt.getExcerptDefinition().
		                               getDatabase().
		                               getName());
		assignment.setLoadTime(excerpt.getLoadTime());
		assignment.setReportDefId(excerpt.getExcerptDefinition().
												  getReportDefinition().
												  getId());

		try {
			AssignmentFileManager.removeAssignmentFile(assignment);
		} catch (ExcerptCoreException e)
		{
			result = false;
		}

		return result;
	}

	/**
	 * Searches for the excerpts available for the given distribution task and user.
	 * @param task Distribution task description.
	 * @param user User description.
	 * @return Collection of Excerpt objects.
	 * @throws ExcerptCoreException
	 */
	public Collection getExcerpts(DistributionTask task, User user)
			 throws ExcerptCoreException
	{
		Collection assignments = AssignmentFileManager.getAssignments(task.getId(), user);

		return ExcerptFileManager.getExcerpts(assignments, false);
	}

	/**
	 * Deletes all assignments corresponded to the deleted distribution tasks from the store.
	 * @param distributionTaskStore storage of distribution task descriptions.
	 * @throws ExcerptCoreException Data storage access errors.
	 */
	public void cleanAssignments(DistributionTaskStore distributionTaskStore)
			throws ExcerptCoreException
	{
		// An assignment is kept only when its task still exists and recurs (recurrence other than
		// 0). Its recipient must still be listed by name. One of the task's excerpt definitions
		// must have the same report definition id and database name. Every other assignment file
		// is removed.
		Collection assignments = AssignmentFileManager.getAllAssignments();
		Collection tasks = distributionTaskStore.getAllTasks();
		Assignment assignment;
		for (Iterator i = assignments.iterator(); i.hasNext();)
		{
			assignment = (Assignment) i.next();
			boolean isAssignmentFound = false;
			int taskId = assignment.getTaskId();
			String userName = assignment.getRecipient();
			String reportDefId = assignment.getReportDefId();
			String gemDbName = assignment.getGemDbName();
			DistributionTask task;

			for (Iterator j = tasks.iterator(); j.hasNext();)
			{
				task = (DistributionTask) j.next();
				if (task.getId() == taskId)
				{
					boolean isUsersFound = false;
					boolean isExcerptsFound = false;
					// Only recurring tasks keep their assignments
					if (task.getSchedule().getRecurrence() != Schedule.NEVER)
					{
						for (Iterator k = task.getRecipients().iterator(); k.hasNext();)
						{
							User obj = (User) k.next();
							// Names are compared exactly, case included.
							if (obj.getName().compareTo(userName) == 0)
							{
								isUsersFound = true;
								break;
							}
						}
					}
					if (isUsersFound)
					{
						for (Iterator k = task.getExcerpts().iterator(); k.hasNext();)
						{
							ExcerptDefinition excerptDef = (ExcerptDefinition) k.next();
							if ((excerptDef.getReportDefinition().getId().compareTo(reportDefId) == 0) &&
								(excerptDef.getDatabase().getName().compareTo(gemDbName) == 0))
							{
								isExcerptsFound = true;
							}
						}
					}
					if (isExcerptsFound)
					{
						isAssignmentFound = true;
						break;
					}// is all excerpt description the were found
				}// is the given task the searched one
			}// task loop
			// Also reached when no task carries the assignment's task id.
			if (!isAssignmentFound)
			{
				AssignmentFileManager.removeAssignmentFile(assignment);
			}// is the given assignment the searched one
		}// assignment loop
	}// method

	/**
	 * Cleans Excerpt Core file storage from all obsolete files.
	 */
	public void cleanStore()
			throws ExcerptCoreException {
		// Locks on the ExcerptStoreImpl class object, so cleanStore runs one call at a time across
		// all instances. Class.forName returns the same object each time, so a race on the lazy
		// field still yields one monitor.
		synchronized (excerptStoreImplClass == null ? excerptStoreImplClass = loadClass("nl.cyrofen.datamining.excerptcore.impl.ExcerptStoreImpl") : excerptStoreImplClass) {
			Collection excerpts = new ArrayList();
			Collection loads = new ArrayList();
			// Keys are gathered from the assignments before anything is deleted. Excerpt and load
			// files whose key is not among them are then removed.
			obtainExcerptsLoads(excerpts, loads);
			removeExcerpts(excerpts);
			removeLoads(loads);
		}
	}

	private void obtainExcerptsLoads(Collection excerpts, Collection loads)
			throws ExcerptCoreException
	{
		Collection assignments = AssignmentFileManager.getAllAssignments();
		for (Iterator iter = assignments.iterator(); iter.hasNext();)
		{
			try {
				Assignment assignment = (Assignment) iter.next();
				// The key is database name, load time, report definition id and user, joined
				// without separators. removeExcerpts builds its key in the same order and matches
				// by string equality. A null part appends as "null".
				String excKey = new StringBuffer().
									append("").
									append(assignment.getGemDbName()).
									append(assignment.getLoadTime()).
									append(assignment.getReportDefId()).
									append(assignment.getUserName()).
									toString();
				excerpts.add(excKey);

				// Database name plus load time; it must match the key built in removeLoads.
				String loadKey = new StringBuffer().
									   append(assignment.getGemDbName()).
									   append(assignment.getLoadTime()).
									   toString();
				loads.add(loadKey);
			} catch (Exception e) {
				// A failing assignment is printed and skipped. Its keys may then be missing, and
				// its excerpt and load files count as unassigned.
				e.printStackTrace();
			}
		}
	}

	private void removeExcerpts(Collection excerpts)
			throws ExcerptCoreException
	{
		Collection files = ExcerptFileManager.getAllExcerpts();
		for (Iterator iter = files.iterator(); iter.hasNext();)
		{
			try {
				Excerpt excerpt = (Excerpt) iter.next();
				// Excerpts with an incomplete definition or without an assignment are removed
				boolean isKept = false;
				if (excerpt.getExcerptDefinition() != null &&
					excerpt.getExcerptDefinition().getDatabase() != null &&
					excerpt.getExcerptDefinition().getReportDefinition() != null)
				{
					StringBuffer key = new StringBuffer().
											 append(excerpt.getExcerptDefinition().
															getDatabase().
															getName().
															toString()).
											 append(excerpt.getLoadTime()).
											 append(excerpt.getExcerptDefinition().
															getReportDefinition().
															getId()).
											 append(excerpt.getUser());
					// ArrayList.contains compares with equals, so this text must equal the key
					// from obtainExcerptsLoads exactly.
					isKept = excerpts.contains(key.toString());
				}
				if (!isKept)
				{
				    ExcerptFileManager.removeExcerptFile(excerpt);
				}
			} catch (Exception e) {
				// An excerpt that throws is printed and left in place; the scan goes on.
				e.printStackTrace();
			}
		}//for
	}//method

	private void removeLoads(Collection loads)
			throws ExcerptCoreException
	{
		Collection files = LoadFileManager.getAllLoads();
		for (Iterator iter = files.iterator(); iter.hasNext();)
		{
			try {
				Load load = (Load) iter.next();
				// Loads with no status or status "working" are never removed here, so a load in
				// progress survives even without assignments.
				if (load.getStatus() != null &&
					!load.getStatus().equals("working"))
				{
					StringBuffer key = new StringBuffer().
											 append("").
											 append(load.getGemDbName()).
											 append(load.getLoadTime());
					if (!loads.contains(key.toString()))
					{
						LoadFileManager.removeLoadFile(load);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}//for
	}//method

 // Used for class synchronization of cleanStore
 static Class excerptStoreImplClass;

	/**
		Loads the class with the given name, used to obtain the
		class object for the synchronization statement.
	*/
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
