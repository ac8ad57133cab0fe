package nl.cyrofen.datamining.excerptcore;

import org.apache.ojb.broker.PersistenceBroker;

/**
 * The global mail settings stored in the database. The overloads with a broker join the
 * caller's transaction.
 */
public interface EmailSettings
{
	MailHostSettings getEmailSettings() throws ExcerptCoreException;

	void setEmailSettings(MailHostSettings mailSettings) throws ExcerptCoreException;

	void setEmailSettings(MailHostSettings mailSettings, PersistenceBroker broker) throws ExcerptCoreException;

	String getNotifyToAddress() throws ExcerptCoreException;

	void setNotifyToAddress(String address) throws ExcerptCoreException;

	void setNotifyToAddress(String address, PersistenceBroker broker) throws ExcerptCoreException;
}
