package nl.cyrofen.cea.util.email;

import java.io.IOException;
import java.io.PrintWriter;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;

/**
 * This is an abstract implementation, to be used by concrete implementations like EmailSocket and FileSocket.
 */
abstract class AbstractSocket implements Socket {
	protected LogSink d_log = new SimpleLogger(System.out); // should be initialized if not used in a webapp
	protected PrintWriter d_pwOut = null;

	/**
	 * This sets the logging. If no parameter is specified, the logging will go to System.out to avoid NullPointerExceptions.
	 * If this class is used in a webapp, a call to this method should be made with a logsink in the constructor of the subclass.
	 */
	public final void setLog (LogSink log) {
		if (log != null) d_log = log.getLocalLogSink(CrmCat.getProperties());
	}

	protected final LogSink getLog () {
		return d_log;
	}

	/**
	 * Open an email connection.
	 * Can be used to send a plain HTML message through sending mailhost.
	 * The sender is also used as reply-to address.
	 * @param strFrom Sending audience (FROM:).
	 * @param strTo Receiving audience (TO:).
	 * @param strSubject Subject of this mail.
	 * @throws IOException
	 */
	public PrintWriter open (String strFrom, String strTo, String strSubject) throws IOException {
		d_pwOut = open(strFrom, strTo, strFrom, strSubject, "text/html");
		return d_pwOut;
	}

	/**
	 * Opens an email connection.
	 * Can be used to send a HTML message through sending mailhost.
	 * @param strFrom Sending audience (FROM:).
	 * @param strTo Receiving audience (TO:).
	 * @param strReplyTo Reply-to address.
	 * @param strSubject Subject of this mail.
	 * @throws IOException
	 */
	public PrintWriter open (String strFrom, String strTo, String strReplyTo, String strSubject) throws IOException {
		d_pwOut = open(strFrom, strTo, strReplyTo, strSubject, "text/html");
		return d_pwOut; 
	}
	
	public abstract PrintWriter open (String strFrom, String strTo, String strReplyTo, String strSubject, String strMessageType) throws IOException;
	public abstract void close () throws IOException;
	
	protected void finalize() throws Throwable {
		if (d_pwOut != null) close();
		super.finalize();
	}
}
