package nl.cyrofen.datamining.session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.stubs.db2.Db2Server;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Test support for the web tests: the DB2 stand-in on a free port with the shipped scripts and rows
 * of src/test/resources/sql, a work folder whose iView.ini points at it, IViewServlet in Jetty on a
 * free port, and requests in a cookie session.
 */
public class WebAppRun
{
	/** 002_cyrofen, whether the build runs in it or in the root. */
	public static final File BASE = new File("work").isDirectory() ? new File(".") : new File("002_cyrofen");
	public static int s_dbPort;
	public static Server s_jetty;
	public static String s_url;
	private static String s_database;
	private static String s_user;
	private static String s_password;

	/** A folder sql in a new temporary folder, holding the shipped scripts and the named rows scripts of src/test/resources/sql. */
	public static File scripts(String[] rows) throws Exception
	{
		File sql = new File(Files.createTempDirectory("web").toFile(), "sql");
		sql.mkdir();
		File[] scripts = new File(BASE, "src/main/sql").listFiles();
		for (int i = 0; i < scripts.length; i++)
		{
			Files.copy(scripts[i].toPath(), new File(sql, scripts[i].getName()).toPath());
		}
		for (int i = 0; i < rows.length; i++)
		{
			InputStream in = WebAppRun.class.getResourceAsStream("/sql/" + rows[i]);
			Files.copy(in, new File(sql, rows[i]).toPath());
			in.close();
		}
		return sql;
	}

	/** Starts the stand-in on a free port with the scripts of sql and runs the statements as user; returns the folder above sql. */
	public static File startDatabase(String database, String user, String password, File sql, String[] statements) throws Exception
	{
		s_dbPort = ProgramRun.freePort();
		s_database = database;
		s_user = user;
		s_password = password;
		Db2Server.start(s_dbPort, database, user, password, sql);
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + s_dbPort + "/" + database, user, password);
		Statement stmt = conn.createStatement();
		for (int i = 0; i < statements.length; i++)
		{
			stmt.execute(statements[i]);
		}
		conn.close();
		return sql.getParentFile();
	}

	/** The shipped work/iView.ini, its EPRORADB pointed at the stand-in. */
	public static String ini() throws Exception
	{
		return ProgramRun.read(new File(BASE, "work/iView.ini"))
				.replaceAll("EPRORADB=localhost,\\d+,\\w+", "EPRORADB=localhost," + s_dbPort + "," + s_database);
	}

	/** Makes the folder work with ini() as its iView.ini; returns work. */
	public static File workFolder(File work) throws Exception
	{
		work.mkdirs();
		ProgramRun.write(new File(work, "iView.ini"), ini());
		return work;
	}

	/** Starts IViewServlet on the work folder (and the pre-controller, unless null) at /iview/ in Jetty on a free port; returns the port. */
	public static int startServlet(File work, String precontroller) throws Exception
	{
		int port = ProgramRun.freePort();
		s_jetty = new Server(new InetSocketAddress("localhost", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/iview");
		ServletHolder holder = context.addServlet(IViewServlet.class, "/*");
		holder.setInitParameter("path", work.getPath());
		if (precontroller != null)
		{
			holder.setInitParameter("precontroller", precontroller);
		}
		s_jetty.setHandler(context);
		s_jetty.start();
		s_url = "http://localhost:" + port + "/iview/";
		return port;
	}

	public static void stop() throws Exception
	{
		s_jetty.stop();
		Db2Server.stop(s_dbPort, s_user, s_password);
	}

	/** Sends a request in the current cookie session: post is the body (of the content type unless null) or null for a GET. */
	public static HttpURLConnection request(String query, String post, String type) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL(s_url + "?" + query).openConnection();
		if (post != null)
		{
			http.setDoOutput(true);
			if (type != null)
			{
				http.setRequestProperty("Content-Type", type);
			}
			OutputStream out = http.getOutputStream();
			out.write(post.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		return http;
	}

	/** The page answered to a request (see request). */
	public static String fetch(String query, String post) throws Exception
	{
		InputStream in = request(query, post, null).getInputStream();
		String page = new String(readAll(in), StandardCharsets.UTF_8);
		in.close();
		return page;
	}

	public static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Opens a new cookie session; returns the login page. */
	public static String newSession() throws Exception
	{
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		return fetch("", null);
	}

	/** Logs user in in the current cookie session, to the expert's page; returns the answer to the login form. */
	public static String login(String user, String password, String expert) throws Exception
	{
		return fetch("", "server=EPRORADB&login=1&expert=" + expert + "&locale=en&username=" + user
				+ "&password=" + URLEncoder.encode(password, "UTF-8"));
	}
}
