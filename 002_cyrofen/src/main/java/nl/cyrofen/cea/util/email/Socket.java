package nl.cyrofen.cea.util.email;

import java.io.IOException;
import java.io.PrintWriter;

import nl.cyrofen.cea.logging.LogSink;

/**
 * A channel for one message: open it, write the body to the returned writer, close it.
 */
public interface Socket {
	void setLog(LogSink log);

	/**
	 * Opens an HTML message; the sender is also the reply-to address.
	 */
	PrintWriter open(String strFrom, String strTo, String strSubject) throws IOException;

	/**
	 * Opens an HTML message.
	 */
	PrintWriter open(String strFrom, String strTo, String strReplyTo, String strSubject) throws IOException;

	/**
	 * Opens a message with the given content type.
	 */
	PrintWriter open(String strFrom, String strTo, String strReplyTo, String strSubject, String strMessageType) throws IOException;

	/**
	 * Finishes the message.
	 */
	void close() throws IOException;
}
