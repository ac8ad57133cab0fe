/*
 * Pairs mail host settings with a notification address, both held as plain mutable fields and set
 * either through the two-argument constructor or through the setters.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.EaMailSettings;
import nl.cyrofen.datamining.excerptcore.MailHostSettings;

/**
 * Topic: Adapter to simply manipulate the mail settings
 */
class EaMailSettingsImpl implements EaMailSettings {
    protected MailHostSettings d_hostSettings;
    protected String d_notificationAddress;

    /** Begin public functions */

    public EaMailSettingsImpl() {
        // The no-argument form leaves both values null until the setters are called.
        d_hostSettings = null;
        d_notificationAddress= null;
    }

    public EaMailSettingsImpl(MailHostSettings hostSettings, String notificationAddress) {
        d_hostSettings = hostSettings;
        d_notificationAddress = notificationAddress;
    }

    public MailHostSettings getHostSettings() {
        return d_hostSettings;
    }

    public void setHostSettings(MailHostSettings hostSettings) {
        d_hostSettings = hostSettings;
    }

    public String getNotificationAddress() {
        return d_notificationAddress;
    }

    public void setNotificationAddress(String address) {
        d_notificationAddress = address;
    }
}
