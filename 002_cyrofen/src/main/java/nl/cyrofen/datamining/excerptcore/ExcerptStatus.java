package nl.cyrofen.datamining.excerptcore;

/**
 * The generation status of an excerpt: one of the status fields of ExcerptCore, and a message.
 */
public interface ExcerptStatus
{
	int getStatus();

	String getMessage();

	void setStatus(int status);

	void setMessage(String message);
}
