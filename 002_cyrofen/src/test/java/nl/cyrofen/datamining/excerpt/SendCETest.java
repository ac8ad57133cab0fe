/*
 * The first test runs /add in a JVM of its own, then appends a [Mail] section pointing at
 * localhost. It starts a minimal SMTP responder on a thread and runs /send with mail.smtp.port set
 * to it. The test checks the recipient, the link and the attachment name, and checks that the PDF
 * does not stay in the folder. The second test adds two recipients where one address ends the
 * other and expects both kept.
 */
package nl.cyrofen.datamining.excerpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * SendCE as its commands run it: /add keeps a report link and its recipient in
 * custom_excerpts.ini, /send renders it as PDF and mails it to an SMTP listener started here.
 */
public class SendCETest extends ProgramRun
{
	@Test
	public void addThenSendMailsThePdf() throws Exception
	{
		File dir = ProgramRun.workFolder(s_port, "");
		String link = "http://localhost/iview/?expert=inspect&GEMCatalog=GEM1";
		ProgramRun.run(dir, new String[0], SendCE.class, new String[] {"/add", link, "ops@localhost"});
		// /add creates custom_excerpts.ini, so [Mail] can only be appended after it has run.
		ProgramRun.write(new File(dir, "custom_excerpts.ini"), ProgramRun.read(new File(dir, "custom_excerpts.ini"))
				+ "\n[Mail]\nSMTP=localhost\nFromAddress=iview@localhost\n");

		// Port 0 picks a free port, which reaches the child JVM through -Dmail.smtp.port.
		final ServerSocket smtp = new ServerSocket(0);
		final StringBuffer mail = new StringBuffer();
		Thread listener = new Thread()
		{
			public void run()
			{
				try
				{
					Socket client = smtp.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
					PrintWriter out = new PrintWriter(client.getOutputStream(), true);
					// An SMTP server speaks first, and the client waits for this 220 greeting
					// before sending any command.
					out.print("220 localhost\r\n");
					out.flush();
					boolean data = false;
					for (String line; (line = in.readLine()) != null;)
					{
						mail.append(line).append('\n');
						// Outside DATA, each command gets 250 except DATA (354) and QUIT (221).
						// Inside DATA, lines get no reply until the lone "." that ends the
						// message, which gets 250.
						String reply = data ? (line.equals(".") ? "250 ok" : null)
								: line.equals("DATA") ? "354 go on" : line.equals("QUIT") ? "221 bye" : "250 ok";
						// The mode turns on after the DATA line and off after the closing ".".
						data = data ? !line.equals(".") : line.equals("DATA");
						if (reply != null)
						{
							out.print(reply + "\r\n");
							out.flush();
						}
					}
					client.close();
				}
				catch (Exception e)
				{
					// The exception goes into the recorded text, so a failed assertion shows it.
					mail.append(e);
				}
			}
		};
		listener.start();
		int exit = ProgramRun.run(dir, new String[] {"-Dmail.smtp.port=" + smtp.getLocalPort()}, SendCE.class,
				new String[] {"/send", "EPRORADB", ProgramRun.USER, ProgramRun.PASSWORD});
		// The wait is bounded at ten seconds, so a client that never closes cannot hang the test.
		listener.join(10000);
		smtp.close();

		assertEquals(0, exit);
		// The buffer holds commands and message body alike, so it proves the envelope recipient,
		// the link and the attachment name.
		assertTrue(mail.toString(), mail.indexOf("RCPT TO:<ops@localhost>") >= 0 && mail.indexOf("GEMCatalog") >= 0
				&& mail.indexOf("filename=report0.pdf") >= 0);
		assertTrue(!new File(dir, "report0.pdf").exists());
	}

	@Test
	public void addKeepsARecipientWhoseAddressEndsAnother() throws Exception
	{
		File dir = ProgramRun.workFolder(s_port, "");
		String link = "http://localhost/iview/?expert=inspect&GEMCatalog=GEM1";
		// "smith@localhost" is the tail of "jsmith@localhost", yet the second /add must still add
		// it after the first.
		ProgramRun.run(dir, new String[0], SendCE.class, new String[] {"/add", link, "jsmith@localhost"});
		ProgramRun.run(dir, new String[0], SendCE.class, new String[] {"/add", link, "smith@localhost"});
		String ini = ProgramRun.read(new File(dir, "custom_excerpts.ini"));
		assertTrue(ini, ini.contains("jsmith@localhost, smith@localhost"));
	}
}
