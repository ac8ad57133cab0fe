package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;

/**
 * A titled mail with a schedule, its recipients (User) and its excerpts (ExcerptDefinition).
 * The id is -1 while the task is not stored.
 */
public interface DistributionTask
{
	int getId();

	String getTitle();

	void setTitle(String title);

	String getBody();

	void setBody(String body);

	String getFormat();

	void setFormat(String format);

	boolean isEmptyEnabled();

	void setEmptyEnabled(boolean enable);

	Collection getRecipients();

	void setRecipients(Collection recipients);

	Collection getExcerpts();

	void setExcerpts(Collection excerpts);

	Schedule getSchedule();

	void setSchedule(Schedule schedule);
}
