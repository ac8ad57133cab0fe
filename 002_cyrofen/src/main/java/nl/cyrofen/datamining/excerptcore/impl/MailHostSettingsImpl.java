/*
 * Holds the mail host name and the sender name, sender address and reply-to address as plain
 * mutable strings. The no-argument constructor leaves all four null until the setters are called,
 * and the four-argument constructor fills them in the order host, from name, from address,
 * reply-to. No value is checked or changed on the way in, so each getter returns exactly what was
 * last set.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.MailHostSettings;

/**
 * <p>The MailHost class.</p>
 *
 */
public class MailHostSettingsImpl implements MailHostSettings
{
    public MailHostSettingsImpl()
    {
    }

    public MailHostSettingsImpl(String mailHost_,
                            String fromName_,
                            String fromAddress_,
                            String replyToAddress_)
    {
        d_mailHost = mailHost_;

        d_fromName = fromName_;

        d_fromAddress = fromAddress_;

        d_replyToAddress = replyToAddress_;
    }

    public void setMailHost(String mailHost_)
    {
        d_mailHost = mailHost_;
    }

    public String getMailHost()
    {
        return d_mailHost;
    }

    public void setFromName(String fromName_)
    {
        d_fromName = fromName_;
    }

    public String getFromName()
    {
        return d_fromName;
    }

    public void setFromAddress(String fromAddress_)
    {
        d_fromAddress = fromAddress_;
    }

    public String getFromAddress()
    {
        return d_fromAddress;
    }

    public void setReplyToAddress(String replyToAddress_)
    {
        d_replyToAddress = replyToAddress_;
    }

    public String getReplyToAddress()
    {
        return d_replyToAddress;
    }

    private String d_mailHost;
    private String d_fromName;
    private String d_fromAddress;
    private String d_replyToAddress;

}
