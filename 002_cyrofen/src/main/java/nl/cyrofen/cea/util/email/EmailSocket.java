package nl.cyrofen.cea.util.email;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The EmailSocket can be used to send email through a SMTP server.
 */
public class EmailSocket extends AbstractSocket {
	public final static int INT_PORT = 25;
	public static final String STR_DOMAIN = "domain";
	public static final String STR_HOST = "host";
	public static final String STR_FROM = "from";
	public static final String STR_TO = "to";
	public static final String STR_REPLYTO = "replyto";
	public static final String STR_SUBJECT = "subject";

	private final static int SENDCOMMAND_READREPLY = 0;
	private final static int SENDDATA_SKIPREPLY = 1;
	private final static int SKIPCOMMAND_READREPLY = 2;
	private final static boolean DEBUG = false;

	// internal objects
	BufferedReader d_brIn = null;
	String d_hostname = "test";
	java.net.Socket d_socket = null;
	
	/*
	 * We want to collect information about the SMTP interaction for logging in case of a failure
	 */
	List d_mailhostinteractionlog = new Vector();
	
	public EmailSocket(BufferedReader brReader, PrintWriter pwWriter) {
		d_brIn = brReader;
		d_pwOut = pwWriter;
	}

	/**
	 * Connect to the mailhost on the SMTP port.
	 * @param strHostName The mailhost; if null or empty, an UnknownHostException is thrown.
	 * @throws UnknownHostException 
	 * @throws IOException
	 */
	public EmailSocket(String strHostName) throws UnknownHostException, IOException {
		if ((strHostName != null) && (strHostName.length() != 0)) {
			d_socket = new java.net.Socket(strHostName, INT_PORT);
			d_brIn = new BufferedReader(new InputStreamReader(d_socket.getInputStream()));
			d_pwOut = new PrintWriter(d_socket.getOutputStream());
			d_hostname = d_socket.getLocalAddress().getHostName();
		} else {
			throw new UnknownHostException("incorrect mailhost '"+strHostName+"'");
		}
	}
	
	private class Reply {
		public final static int SUCCESS = 0; 
		public final static int FAILURE = 1; 
		public final static int ERROR = 2;
		
		int status = SUCCESS;
		String line = "";
		public Reply (String reply) {
			line = reply;
			if (line==null) { 
				status = ERROR;
				line = "Connection closed by mailhost";
			} else { // lines are prefixed with a three-number code; if the first number is a 4 or 5 there is an error
				int len = "000".length();
				// NB a dash as separator will not work - the entire structure is no way robust...
				if ((line.length() > len) && (' ' == line.charAt(len))) {
					char c0 = line.charAt(0);
					char c1 = line.charAt(1);
					if ((c0=='4')||(c0=='5')) 
						if (c1=='5') status = FAILURE; else status = ERROR;
				}
			}		
		}
		public int getStatus () {
			return status;
		}
		public String toString () {
			return line;
		}
	}
	

	private String actionMultiCommand (String strDestination, String strRecipients) throws IOException {
		String strErr = null;
		
		if ((strRecipients != null) && (d_pwOut != null)) {
			// these fields can handle more recipients separated with commas
			StringTokenizer st = new StringTokenizer(strRecipients, ",", false);
			while( st.hasMoreTokens()) {
				String str = st.nextToken();
				actionCommand(strDestination+str, SENDCOMMAND_READREPLY); // send RCPT-TO command
			}
		}
		
		return strErr;
	}
	
	private void actionCommand(String strCommand, int mode) throws IOException {
		// send command
		if (((mode == SENDDATA_SKIPREPLY) || (mode == SENDCOMMAND_READREPLY)) && (d_pwOut != null)) {
			d_mailhostinteractionlog.add("---> "+strCommand);
			d_pwOut.println(strCommand);
			d_pwOut.flush();
		}

		// read reply
		if ((mode == SKIPCOMMAND_READREPLY) || (mode == SENDCOMMAND_READREPLY)) {
			Reply r = new Reply(d_brIn.readLine()); // this is the reply
			d_mailhostinteractionlog.add("<--- "+r);
			switch (r.getStatus()) {
				case Reply.SUCCESS:
					break;
				case Reply.FAILURE:
					d_log.message("---> "+strCommand);
					d_log.warning("Warning from mailhost: "+r);
					break;
				case Reply.ERROR:
					// Here the entire session with the mailhost logged and send with the error
					Iterator it = d_mailhostinteractionlog.iterator();
					while (it.hasNext()) d_log.message((String)it.next());
					throw new IOException("error from mailhost: "+r);
			}
		}
	}

	// This starts the SMTP session and writes the mail headers; the body follows on the returned writer
	public PrintWriter open (String strFrom, String strTo, String strReplyTo, String strSubject, String strMessageType) throws IOException {
		if ((d_brIn != null)&&(d_pwOut != null)) {
			actionCommand("", SKIPCOMMAND_READREPLY); 
			// send hostname this over with, to full-qualify the address
			actionCommand("HELO " + d_hostname, SENDCOMMAND_READREPLY); 
			actionCommand("MAIL FROM:" + strFrom, SENDCOMMAND_READREPLY); // tell who's sending
			actionMultiCommand("RCPT TO:", strTo);
			actionCommand("DATA", SENDCOMMAND_READREPLY); // send data command
	
			if (strFrom != null) actionCommand("From:" + strFrom, SENDDATA_SKIPREPLY); // it does not have to be the real address
			if (strTo != null) actionCommand("To:" + strTo, SENDDATA_SKIPREPLY); // real address here
			if (strReplyTo != null) actionCommand("Reply-To:" + strReplyTo, SENDDATA_SKIPREPLY); // real address here
			if (strSubject != null) actionCommand("Subject:" + strSubject, SENDDATA_SKIPREPLY);
			actionCommand("Content-type:"+strMessageType, SENDDATA_SKIPREPLY);
			actionCommand("", SENDDATA_SKIPREPLY);
			return d_pwOut;
		} else {
			throw new IOException("EmailSocket already closed");
		}
	}

	public void close() throws IOException {
		try {
			actionCommand(".", SENDCOMMAND_READREPLY);
			actionCommand("quit", SENDCOMMAND_READREPLY);
		} finally {
			d_brIn = null;
			d_pwOut = null;
			if (d_socket != null) d_socket.close();
		}
	}
	
}
