/*
 * Declares how excerpts are created for a definition, load time, execution result and user, how
 * they are assigned to or removed from distribution tasks per user, how they are listed per task,
 * and how assignments and the store are cleaned.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;
import java.util.Date;

/**
 * This interface contains methods to create and access the Excerpt objects.
 *  
 */
public interface ExcerptStore
{
	Excerpt createExcerpt(ExcerptDefinition excerptDef, Date loadTime,
			String executionResult, User user) throws ExcerptCoreException;

	boolean addAssignment(Excerpt excerpt, DistributionTask task, User user);

	boolean removeAssignment(Excerpt excerpt, DistributionTask task, User user);

	Collection getExcerpts(DistributionTask task, User user)
			throws ExcerptCoreException;

	void cleanAssignments(DistributionTaskStore taskStore)
			throws ExcerptCoreException;
	
	void cleanStore()
			throws ExcerptCoreException;

}
