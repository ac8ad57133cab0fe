package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.EmailSettings;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.MailHostSettings;
import nl.cyrofen.datamining.excerptcore.impl.conf.MailSettings;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;

/**
 * <p>Description:The class implements the interface <code>EmailSettings</code> providing
 * setting and getting the data from the DB.</p>
 */
public class EmailSettingsImpl extends DataBaseConnection implements EmailSettings {

    /**
     * Constructor
     * @param dbCredentials contains database credentials
     */
    public EmailSettingsImpl(ExcerptCoreDbCredentials dbCredentials) {
        // Each query opens its own broker through this base and closes it when done. Methods that
        // take a broker leave opening, closing and the transaction to the caller.
        super(dbCredentials);
    }

    /**
     * Returns e-mail settings from the DB.
     * @throws ExcerptCoreException An error has occurred
     * @return e-mail settings
     */
    public MailHostSettings getEmailSettings()
            throws ExcerptCoreException {

        MailSettings emailSet = null;
        // Created before the query so that a missing settings row yields an empty settings object
        // instead of null.
        MailHostSettings mailSettings = new MailHostSettingsImpl();
        PersistenceBroker broker = openConnection();

        try {
            // An empty Criteria matches every row. The settings are treated as a single row, and
            // only the one object returned here is used.
            emailSet = (MailSettings) broker.getObjectByQuery(new QueryByCriteria(MailSettings.class, new Criteria()));
        } catch (PersistenceBrokerException e) {
            throw new ExcerptCoreException(e);
        } finally {
            // Closed in finally so the broker is released even when the query throws.
            closeConnection(broker);
        }

        // With no settings row, the returned object keeps whatever defaults MailHostSettingsImpl
        // has.
        if (emailSet != null) {
            mailSettings.setMailHost(emailSet.getMailHost());
            mailSettings.setFromAddress(emailSet.getFromEmail());
            mailSettings.setFromName(emailSet.getFromName());
            mailSettings.setReplyToAddress(emailSet.getReplyEmail());
        }

        return mailSettings;
    }

    /**
     * Stores the e-mail settings into the DB
     * @param mailSettings contain e-mail settings
     * @param broker PersistenceBrocker instance if any
     * @throws Exception
     */
    protected void saveEmailSettings(MailHostSettings mailSettings, PersistenceBroker broker)
            throws Exception {

        MailSettings emailSet =
                (MailSettings)broker.getObjectByQuery(new QueryByCriteria(MailSettings.class, new Criteria()));
        // The existing row is reused so that the store writes over it. A new row is created only
        // when none exists yet.
        if (emailSet == null) { emailSet = new MailSettings(); }

        emailSet.setMailHost(mailSettings.getMailHost());
        emailSet.setFromEmail(mailSettings.getFromAddress());
        emailSet.setFromName(mailSettings.getFromName());
        // The notification address is not touched here, so an existing value survives a mail
        // settings save.
        emailSet.setReplyEmail(mailSettings.getReplyToAddress());
        broker.store(emailSet);
    }

    /**
     * Stores the e-mail settings into the DB
     * @param mailSettings contain e-mail settings
     * @throws ExcerptCoreException
     */
    public void setEmailSettings(MailHostSettings mailSettings)
            throws ExcerptCoreException {

        // Null settings are ignored without opening a connection.
        if (mailSettings != null) {

            PersistenceBroker broker = openConnection();

            try {
                // The read and the write run in one transaction on this method's own broker.
                broker.beginTransaction();
                saveEmailSettings(mailSettings, broker);
                broker.commitTransaction();
            } catch (Exception e) {
                throw new ExcerptCoreException(e);
            } finally {
                closeConnection(broker);
            }
        }
    }

    /**
     * Stores the e-mail settings into the DB
     * @param mailSettings contain e-mail settings
     * @param broker PersistenceBrocker instance if any
     * @throws ExcerptCoreException
     */
    public void setEmailSettings(MailHostSettings mailSettings, PersistenceBroker broker)
            throws ExcerptCoreException {

        // The caller owns this broker and its transaction; nothing is begun, committed or closed
        // here.
        if (mailSettings != null) {

            try {
                saveEmailSettings(mailSettings, broker);
            } catch (Exception e) {
                throw new ExcerptCoreException(e);
            }
        }
    }

    /**
     * Returns the "notify-to" e-mail address form DB.
     * @throws ExcerptCoreException
     * @return the "notify-to" e-mail address
     */
    public String getNotifyToAddress()
            throws ExcerptCoreException {

        MailSettings emailSet = null;
        PersistenceBroker broker = openConnection();

        try {
            emailSet = (MailSettings) broker.getObjectByQuery(new QueryByCriteria(MailSettings.class, new Criteria()));
        } catch (PersistenceBrokerException e) {
            throw new ExcerptCoreException(e);
        } finally {
            closeConnection(broker);
        }

        // Null when no settings row exists or no notification address is stored.
        return (emailSet == null) ? null : emailSet.getNotificationEmail();
    }

    /**
     * Stores the "notify-to" address
     * @param address "notify-to" address
     * @param broker PersistenceBrocker instance if any
     * @throws Exception
     */
    protected void saveNotifyToAddress(String address, PersistenceBroker broker)
            throws Exception {

        MailSettings emailSet =
                (MailSettings)broker.getObjectByQuery(new QueryByCriteria(MailSettings.class, new Criteria()));
        if (emailSet == null) { emailSet = new MailSettings(); }

        // Only the notification field changes; the mail host and addresses of an existing row are
        // kept.
        emailSet.setNotificationEmail(address);
        broker.store(emailSet);
    }

    /**
     * Stores the "notify-to" address
     * @param address "notify-to" address
     * @throws ExcerptCoreException
     */
    public void setNotifyToAddress(String address)
            throws ExcerptCoreException {

        // Unlike setEmailSettings, a null address is not skipped; it is stored and clears the
        // field.
        PersistenceBroker broker = openConnection();

        try {
            broker.beginTransaction();
            saveNotifyToAddress(address, broker);
            broker.commitTransaction();
        } catch (Exception e) {
            throw new ExcerptCoreException(e);
        } finally {
            closeConnection(broker);
        }
    }

    /**
     * Stores the "notify-to" address
     * @param address "notify-to" email
     * @param broker PersistenceBrocker instance if any
     * @throws ExcerptCoreException
     */
    public void setNotifyToAddress(String address, PersistenceBroker broker)
            throws ExcerptCoreException {

        // Uses the caller's broker as is, with no transaction handling or close.
        try {
            saveNotifyToAddress(address, broker);
        } catch (Exception e) {
            throw new ExcerptCoreException(e);
        }
    }
}
