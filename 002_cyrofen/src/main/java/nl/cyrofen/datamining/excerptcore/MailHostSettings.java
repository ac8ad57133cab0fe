package nl.cyrofen.datamining.excerptcore;

/**
 * This interface contains methods to access or set the data of an Mail host 
 * settings
 */
public interface MailHostSettings
{
	/**
	 * Holds the outgoing mail host and the sender and reply-to values as plain strings.
	 */
	void setMailHost(String newMailHost);

	String getMailHost();

	void setFromName(String newSender);

	String getFromName();

	void setFromAddress(String newSender);

	String getFromAddress();
	
	void setReplyToAddress(String newSender);

	String getReplyToAddress();

}
