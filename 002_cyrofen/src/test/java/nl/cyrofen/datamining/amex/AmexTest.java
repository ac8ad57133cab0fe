/*
 * Tests each part of the chain alone and then together. First, AmexUi runs in its own JVM to write
 * the mappings that Amex.overrule reads. Then the proxy is checked on raw sockets. Last, the full
 * path runs through a servlet and a database. Helpers start AmexProxy on a daemon thread, retry
 * connecting until it listens, and speak plain HTTP/1.0. They also fake a request that answers
 * only getHeader.
 */
package nl.cyrofen.datamining.amex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.datamining.session.WebAppRun;
import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.util.IniProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AmexUi maps a universal id to a database account, AmexProxy puts the id into a request header,
 * and the Amex pre-controller resolves the header into the account: in IViewServlet, the account's dashboard.
 */
public class AmexTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	@Test
	public void userMappedByAmexUiIsResolvedFromTheHeaderAndTheIniFileStays() throws Exception
	{
		File dir = d_folder.getRoot();
		// A zero exit code shows AmexUi ran. "-set" maps alice to IVIEW with its password, and
		// "-add" gives "default" the GUEST account.
		assertEquals(0, ProgramRun.run(dir, new String[0], AmexUi.class, new String[] {"-set", "alice", "IVIEW", "secret"}));
		assertEquals(0, ProgramRun.run(dir, new String[0], AmexUi.class, new String[] {"-add", "default", "GUEST", "guest"}));
		// sm-key names SM_USER, the header that the fake request below carries.
		ProgramRun.write(new File(dir, "universal.properties"), "[Universal]\nsm-key = SM_USER\n");
		File ini = d_folder.newFile("iView.ini");
		ProgramRun.write(ini, "[Session]\ncookie = ICOOKIE\n");
		// IniProperties now reads this iView.ini, and the cookie check after overrule shows the
		// file still holds its entry.
		IniProperties.setFilename(ini.getPath());

		Amex amex = new Amex();
		// overrule returns true once the header resolves to an account and leaves that account's
		// name and password on the Amex object.
		assertTrue(amex.overrule(log(), request("SM_USER", "alice"), dir.getPath()));
		assertEquals("IVIEW", amex.getUsername());
		assertEquals("secret", amex.getPassword());
		assertEquals("ICOOKIE", new IniProperties("Session", (Class) null).getProperty("cookie"));

		// With alice's mapping deleted, a fresh Amex falls back to the "default" account, GUEST.
		assertEquals(0, ProgramRun.run(dir, new String[0], AmexUi.class, new String[] {"-del", "alice"}));
		amex = new Amex();
		assertTrue(amex.overrule(log(), request("SM_USER", "alice"), dir.getPath()));
		assertEquals("GUEST", amex.getUsername());
	}

	@Test
	public void proxyPutsTheHeaderAfterTheRequestLine() throws Exception
	{
		// Port 0 lets the system choose the port of the target that the proxy forwards to.
		ServerSocket server = new ServerSocket(0);
		Socket client = connect(startProxy(server.getLocalPort()));
		client.getOutputStream().write("GET /iview/ HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes());
		Socket target = server.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(target.getInputStream()));
		assertEquals("GET /iview/ HTTP/1.0", in.readLine());
		// The proxy's header must come right after the request line and before the client's own
		// Host header.
		assertEquals("SM_USER: alice", in.readLine());
		assertEquals("Host: localhost", in.readLine());
		OutputStream out = target.getOutputStream();
		// The target's reply must reach the client through the proxy; only its status line is
		// checked.
		out.write("HTTP/1.0 200 OK\r\n\r\nok".getBytes());
		target.close();
		assertEquals("HTTP/1.0 200 OK", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
		client.close();
		server.close();
	}

	@Test
	public void userMappedByAmexUiGetsTheDashboardThroughTheProxyWithoutTheLoginForm() throws Exception
	{
		File work = ProgramRun.workFolder(ProgramRun.startDatabase(), "");
		// the web application looks the roles up under the upper-case login name
		Connection conn = DriverManager.getConnection("jdbc:derby:" + ProgramRun.DATABASE, ProgramRun.USER, ProgramRun.PASSWORD);
		conn.createStatement().execute("INSERT INTO EPRISE.CEAUSERROLES VALUES ('IVIEW', 'CEAIVIEW')");
		// IVIEW may read GEM1, the database the dashboard title must name.
		conn.createStatement().execute("INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('IVIEW', 'GEM1')");
		conn.close();
		// Maps alice to the database user and password, so the header alone logs the session in.
		assertEquals(0, ProgramRun.run(work, new String[0], AmexUi.class, new String[] {"-set", "alice", ProgramRun.USER, ProgramRun.PASSWORD}));
		ProgramRun.write(new File(work, "universal.properties"), ProgramRun.read(new File("work/universal.properties")));
		// The servlet runs with the Amex class named, and the proxy in front of it adds "SM_USER:
		// alice" to every request.
		int listen = startProxy(WebAppRun.startServlet(work, Amex.class.getName()));
		// the first answer logs the session in and sends the browser on by a script
		String answer = get(listen, "/iview/", null);
		Matcher cookie = Pattern.compile("Set-Cookie: (\\S+)").matcher(answer);
		// The script sends the browser to a quoted path starting with "?expert="; it and the
		// session cookie must both appear.
		Matcher search = Pattern.compile("'(\\?expert=[^']*)'").matcher(answer);
		assertTrue(answer, cookie.find() && search.find());
		// The second request sends only the cookie, and the proxy again adds the header.
		String page = get(listen, "/iview/" + search.group(1), cookie.group(1));
		// Jetty stops before the assertions, so a failing check does not leave it running.
		WebAppRun.s_jetty.stop();
		assertTrue(page, page.contains("<TITLE>Compliance Dashboard - Database GEM1"));
		// No password field in the page means no login form was shown.
		assertFalse(page, page.contains("name='password'"));
	}

	/** Starts AmexProxy with the header SM_USER: alice in front of localhost:port; returns its port. */
	private static int startProxy(final int port) throws Exception
	{
		final int listen = ProgramRun.freePort();
		Thread proxy = new Thread()
		{
			public void run()
			{
				try
				{
					// Arguments are the port to listen on, the target host and port, and the
					// header line to insert.
					AmexProxy.main(new String[] {"" + listen, "localhost", "" + port, "SM_USER: alice"});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		// As a daemon the thread does not keep the JVM alive while AmexProxy.main blocks.
		proxy.setDaemon(true);
		proxy.start();
		return listen;
	}

	private static Socket connect(int port) throws Exception
	{
		Socket client = null;
		// Up to 50 tries, 100 ms apart (about five seconds), because the proxy thread may not
		// listen yet. After the last failure the result is null.
		for (int i = 0; client == null && i < 50; i++)
		{
			try
			{
				client = new Socket("localhost", port);
			}
			catch (java.net.ConnectException e)
			{
				Thread.sleep(100);
			}
		}
		return client;
	}

	/** Sends an HTTP/1.0 GET to port and returns the whole answer, header lines included. */
	private static String get(int port, String path, String cookie) throws Exception
	{
		Socket client = connect(port);
		client.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n" + (cookie == null ? "" : "Cookie: " + cookie + "\r\n") + "\r\n").getBytes());
		// The "\A" delimiter makes next() return the whole stream up to its end, which the
		// HTTP/1.0 server marks by closing.
		String answer = new Scanner(client.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		client.close();
		return answer;
	}

	private static AppLogger log()
	{
		return new AppLogger(AmexTest.class, new Properties());
	}

	private static HttpServletRequest request(final String name, final String value)
	{
		return (HttpServletRequest) Proxy.newProxyInstance(AmexTest.class.getClassLoader(),
				new Class[] {HttpServletRequest.class}, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						// Only getHeader with a case-insensitive match on the name returns the
						// value; every other call returns null.
						return "getHeader".equals(method.getName()) && name.equalsIgnoreCase((String) args[0]) ? value : null;
					}
				});
	}
}
