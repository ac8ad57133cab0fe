package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import nl.cyrofen.stubs.db2.Db2Server;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IViewServlet in Jetty on a free port against the DB2 stand-in: alice holds CEAIVIEW, bob doesn't.
 */
public class IViewServletTest
{
	static int s_dbPort;
	static Server s_jetty;
	static String s_url;

	@BeforeClass
	public static void start() throws Exception
	{
		s_dbPort = freePort();
		File base = new File("work").isDirectory() ? new File(".") : new File("002_cyrofen");
		File tmp = Files.createTempDirectory("iview").toFile();
		File sql = new File(tmp, "sql");
		sql.mkdir();
		File[] scripts = new File(base, "src/main/sql").listFiles();
		for (int i = 0; i < scripts.length; i++)
		{
			Files.copy(scripts[i].toPath(), new File(sql, scripts[i].getName()).toPath());
		}
		InputStream rows = IViewServletTest.class.getResourceAsStream("/sql/90-gem1-rows.sql");
		Files.copy(rows, new File(sql, "90-gem1-rows.sql").toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("derby.user.bob", "bobpw");
		Db2Server.start(s_dbPort, "CYROFEN", "alice", "secret", sql);
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + s_dbPort + "/CYROFEN", "alice", "secret");
		Statement stmt = conn.createStatement();
		stmt.execute("INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW')");
		stmt.execute("INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('BOB', 'GEM1')");
		conn.close();

		File work = new File(tmp, "work");
		work.mkdir();
		String ini = new String(Files.readAllBytes(new File(base, "work/iView.ini").toPath()), StandardCharsets.UTF_8);
		ini = ini.replaceAll("EPRORADB=localhost,\\d+,", "EPRORADB=localhost," + s_dbPort + ",");
		Files.write(new File(work, "iView.ini").toPath(), ini.getBytes(StandardCharsets.UTF_8));

		int port = freePort();
		s_jetty = new Server(new InetSocketAddress("localhost", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/iview");
		ServletHolder holder = new ServletHolder(IViewServlet.class);
		holder.setInitParameter("path", work.getPath());
		context.addServlet(holder, "/*");
		s_jetty.setHandler(context);
		s_jetty.start();
		s_url = "http://localhost:" + port + "/iview/";
	}

	@AfterClass
	public static void stop() throws Exception
	{
		s_jetty.stop();
		Db2Server.stop(s_dbPort, "alice", "secret");
	}

	static int freePort() throws Exception
	{
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Sends a request in the current cookie session; post is the form body or null for a GET. */
	static String fetch(String query, String post) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL(s_url + "?" + query).openConnection();
		if (post != null)
		{
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(post.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		InputStream in = http.getInputStream();
		String page = new String(readAll(in), StandardCharsets.UTF_8);
		in.close();
		return page;
	}

	static byte[] readAll(InputStream in) throws Exception
	{
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Opens a new cookie session and logs in; returns the answer to the login form. */
	static String login(String user, String password) throws Exception
	{
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		assertTrue(fetch("", null).contains("name='password'"));
		return fetch("", "server=EPRORADB&login=1&expert=dashboard&locale=en&username=" + user
				+ "&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	@Test
	public void loginShowsTheDashboardOnTheDatabasesRows() throws Exception
	{
		String answer = login("alice", "secret");
		assertTrue(answer, answer.contains("?expert=dashboard"));
		String dashboard = fetch("expert=dashboard", null);
		assertTrue(dashboard, dashboard.contains("Example GEM of two hosts"));
		assertTrue(dashboard, dashboard.contains("HOST-A (Windows), HOST-B (Windows)"));
	}

	@Test
	public void userWithoutCeaiviewIsRefused() throws Exception
	{
		String answer = login("bob", "bobpw");
		assertTrue(answer, answer.contains("name='password'"));
		assertFalse(answer, answer.contains("?expert=dashboard"));
	}
}
