package nl.cyrofen.datamining.excerptcore;

/**
 * The global mail settings as the distribution editor shows them.
 */
public interface EaMailSettings
{
	MailHostSettings getHostSettings();

	void setHostSettings(MailHostSettings hostSettings);

	String getNotificationAddress();

	void setNotificationAddress(String address);
}
