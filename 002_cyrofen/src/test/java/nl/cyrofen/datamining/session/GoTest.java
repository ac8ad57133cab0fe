package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Scanner;

import nl.cyrofen.datamining.excerpt.ProgramRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * go as its command starts it in a work folder with iView.ini: a request line and a cookie line
 * on its port are answered with the page of the session machinery.
 */
public class GoTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	@Test
	public void answersARequestWithTheLoginPageAndASessionCookie() throws Exception
	{
		String page = answer("expert=overview\r\nMINERCOOKIE=\r\n");
		assertTrue(page, page.contains("Set-Cookie: MINERCOOKIE=") && page.contains("document.forms[0].username.focus()"));
	}

	@Test
	public void answersARequestWithoutACookieLineAndClosesTheSocket() throws Exception
	{
		String page = answer("expert=overview\r\n");
		assertTrue(page, page.contains("Set-Cookie: MINERCOOKIE=") && page.contains("document.forms[0].username.focus()"));
	}

	/** Starts go, sends the request on its port, ends the sending side and reads the answer to its end. */
	private String answer(String request) throws Exception
	{
		File dir = d_folder.getRoot();
		ProgramRun.write(new File(dir, "iView.ini"), ProgramRun.read(new File("work/iView.ini")));
		int port = ProgramRun.freePort();
		Process go = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), go.class.getName(), "" + port).directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		try
		{
			Socket socket = null;
			for (int i = 0; socket == null && i < 100; i++)
			{
				try
				{
					socket = new Socket("localhost", port);
				}
				catch (ConnectException e)
				{
					Thread.sleep(200);
				}
			}
			socket.setSoTimeout(20000);
			socket.getOutputStream().write(request.getBytes());
			socket.shutdownOutput();
			String page = new Scanner(socket.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			socket.close();
			return page;
		}
		finally
		{
			go.destroy();
		}
	}
}
