package nl.cyrofen.cea.util.email;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class is a simple emailer. 
 */
public class Mailer {
  private final static String STR_SMTP_PROP_NAME = "mail.smtp.host";
  private final static String STR_CONTENT_HTML = "text/html";

  private String d_smtp;
  private String d_recipient;
  private String d_subject = null;
  private InternetAddress d_from = null;
  
  public Mailer(String strSmtpHost, String strRecipient) {
    d_smtp = strSmtpHost;
    d_recipient = strRecipient;
    d_subject = null;
    d_from = null;
  }
  
  public Mailer(String strSmtpHost) {
	    d_smtp = strSmtpHost;
	    d_recipient = null;
	    d_subject = null;
	    d_from = null;
	  }
  
  /**
   * Use this for subclassing
   */
  protected Mailer() {}

  /**
   * This sets (or resets) the recipient(s) address(es).
   * The list must be a comma-separated list of email addresses.
   */
  public void setRecipient(String strRecipient) {
	  d_recipient = strRecipient;
  }
  
  /** This sets the subject on the mail. */
  public void setSubject(String strSubject) {
	  d_subject = strSubject;
  }
  
  /** This sets the 'From' property of the mail. */
  public void setFrom (String strFrom) {
	  try {
		  d_from = new InternetAddress(strFrom);
	  } catch (AddressException e) {
		  d_from = null; // simply set the reference to null
	  }
  }
  
  /**
   * Setting the FROM part with a paired name and address.
   * @param strMail The address
   * @param strName The My Name part that goes with it
   */
  public void setFrom (String strMail, String strName) {
	  try {
		  d_from = new InternetAddress(strMail, strName);
	  } catch (UnsupportedEncodingException e) {
		  d_from = null;
	  }
  }
  
  /**
   * Do not set an explicit e-mail address but use the name as the sender name.
   */
  public void setFromNameOnly (String strName) {
	  try {
		  d_from = new InternetAddress("", strName);
	  } catch (UnsupportedEncodingException e) {
		  d_from = null;
	  }
  }

  
  /**
   * This sends the email. 
   * @param strMessage The contents of the message. 
   * @param filenames (optional) The filenames for attached files.
   * @throws MessagingException 
   */
  public void send(String strMessage, String[] filenames) throws MessagingException {
    // Get system properties
    Properties properties = System.getProperties();

    // Setup mail server
    properties.put(STR_SMTP_PROP_NAME, d_smtp);

    // Get session
    Session session = Session.getDefaultInstance(properties, null);

    // Define message
    Message message = new MimeMessage(session);

    // Set recipient(s)
    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(d_recipient, false));
    if (d_from != null) message.setFrom(d_from);
    if (d_subject != null) message.setSubject(d_subject);

    BodyPart messageBodyPart = new MimeBodyPart();
    // Fill the message
    messageBodyPart.setContent(strMessage, STR_CONTENT_HTML);

    // Create a Multipart
    Multipart multipart = new MimeMultipart();

    // Add part one
    multipart.addBodyPart(messageBodyPart);

    // Further parts are attachments
    if (filenames != null) {
    	for (int i=0; i<filenames.length; i++) {
    		BodyPart messageBodyPart2 = new MimeBodyPart();
    		messageBodyPart2.setDataHandler(new DataHandler(new FileDataSource(filenames[i])));
    		messageBodyPart2.setFileName(filenames[i]);
    		multipart.addBodyPart(messageBodyPart2);
    	}
    }
    // Put parts in message
    message.setContent(multipart);

    // Send the message
    Transport.send(message);
  }
}
