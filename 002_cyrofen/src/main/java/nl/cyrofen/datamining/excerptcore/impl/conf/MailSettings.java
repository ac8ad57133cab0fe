/*
 * A mutable bean with one private field, getter and setter per mail setting; no defaults or
 * conversions, so each getter returns the last value set.
 */
package nl.cyrofen.datamining.excerptcore.impl.conf;

/**
 * The one row of global mail settings. Plain holder with no checks.
 */
public class MailSettings {

	/**
	 * Integer rather than int, so it reads null until set.
	 */
	private Integer id;
	private String mailHost;
	private String fromEmail;
	private String fromName;
	private String replyEmail;
	private String notificationEmail;

	/**
	 * A getter returns null for any field not yet set.
	 */
	public Integer getId() { return id; }
	public String getMailHost() { return mailHost; }
	public String getFromEmail() { return fromEmail; }
	public String getFromName() { return fromName; }
	public String getReplyEmail() { return replyEmail; }
	public String getNotificationEmail() { return notificationEmail; }

	public void setId(Integer id) { this.id = id; }
	public void setMailHost(String mailHost) { this.mailHost = mailHost; }
	public void setFromEmail(String fromEmail) { this.fromEmail = fromEmail; }
	public void setFromName(String fromName) { this.fromName = fromName; }
	public void setReplyEmail(String replyEmail) { this.replyEmail = replyEmail; }
	public void setNotificationEmail(String notificationEmail) { this.notificationEmail = notificationEmail; }

}
