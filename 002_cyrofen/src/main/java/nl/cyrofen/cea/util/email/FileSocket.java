/*
 * Writes what would be an email message into a local file instead: open creates or truncates the
 * named file and returns a writer for the body, and close flushes and closes it.
 */
package nl.cyrofen.cea.util.email;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class FileSocket extends AbstractSocket {
	String d_strFilename = null;

	/**
	 * A null or empty name is rejected here, so open never runs without a path.
	 */
	public FileSocket(String strFilename) throws IOException {
		if ((strFilename == null) || (strFilename.length() == 0)) {
			throw new IOException("Incorrect filename '"+strFilename+"'");
		} else {
			d_strFilename = strFilename;
		}
	}
	
	// The mail fields are ignored; the message is written to the file
	public PrintWriter open(String strFrom, String strTo, String strReplyTo, String strSubject, String strMessageType)
			throws IOException {
		d_pwOut = new PrintWriter(new FileOutputStream(d_strFilename));
		return d_pwOut;
	}


	/**
	 * Calling close twice, or before open, does nothing because the writer is cleared to null.
	 */
	public void close() throws IOException {
		if (d_pwOut != null) {
			d_pwOut.flush();
			d_pwOut.close();
		}
		d_pwOut = null;
	}
}
