package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import nl.cyrofen.datamining.session.gw.Data;
import nl.cyrofen.stubs.db2.Db2Server;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grouping wizard applet's requests (?appletrequest=yes&GWRequest=data&function=...) answered
 * by IViewServlet in Jetty, against the DB2 stand-in with the example groups and the shipped
 * grouping file under <work>/../../server/run.
 */
public class AppletHandlerTest
{
	static int s_dbPort;
	static Server s_jetty;
	static String s_url;
	static String s_groupsFile;

	@BeforeClass
	public static void start() throws Exception
	{
		s_dbPort = freePort();
		File base = new File("work").isDirectory() ? new File(".") : new File("002_cyrofen");
		File tmp = Files.createTempDirectory("gw").toFile();
		File sql = new File(tmp, "sql");
		sql.mkdir();
		List scripts = new ArrayList(Arrays.asList(new File(base, "src/main/sql").listFiles()));
		scripts.add(new File(base, "src/test/resources/sql/90-gem1-rows.sql"));
		scripts.add(new File(base, "src/test/resources/sql/92-events-rows.sql"));
		for (int i = 0; i < scripts.size(); i++)
		{
			File script = (File) scripts.get(i);
			Files.copy(script.toPath(), new File(sql, script.getName()).toPath());
		}
		Db2Server.start(s_dbPort, "CYROFEN", "alice", "secret", sql);
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + s_dbPort + "/CYROFEN", "alice", "secret");
		Statement stmt = conn.createStatement();
		stmt.execute("INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW')");
		stmt.execute("INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1')");
		conn.close();

		// the work folder two levels below the server's run folder, which holds the grouping file
		File work = new File(tmp, "iview/work");
		work.mkdirs();
		File groups = new File(tmp, "server/run/config/grouping/GEM1/groups.cfg");
		groups.getParentFile().mkdirs();
		Files.copy(new File(base, "../server/run/config/grouping/GEM1/groups.cfg").toPath(), groups.toPath());
		s_groupsFile = groups.getCanonicalPath();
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

		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		fetch("", null);
		fetch("", "server=EPRORADB&login=1&expert=GroupingWizard&locale=en&username=alice&password=secret");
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

	/** Sends a request in the session; post is the form body or null for a GET. */
	static HttpURLConnection fetch(String query, String post) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL(s_url + "?" + query).openConnection();
		if (post != null)
		{
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(post.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		http.getInputStream();
		return http;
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

	/** The object the servlet answers to the applet's request for the function. */
	static Object function(String function) throws Exception
	{
		InputStream in = fetch("appletrequest=yes&GWRequest=data&function=" + function, null).getInputStream();
		ObjectInputStream objects = new ObjectInputStream(in);
		Object answer = objects.readObject();
		objects.close();
		return answer;
	}

	/** The rows of a list of String[], each joined by '|'. */
	static List rows(Object list)
	{
		List rows = new ArrayList();
		for (int i = 0; i < ((List) list).size(); i++)
		{
			rows.add(String.join("|", (String[]) ((List) list).get(i)));
		}
		return rows;
	}

	@Test
	public void groupingWizardPageHoldsTheAppletTag() throws Exception
	{
		InputStream in = fetch("expert=GroupingWizard", null).getInputStream();
		String page = new String(readAll(in), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("CODE='nl.cyrofen.datamining.gwapplet.GroupWizardApplet' CODEBASE='/iview/applet/'"));
		assertTrue(page, page.contains("<PARAM NAME='URL2IVIEW' VALUE='\"+url+\"?appletrequest=yes&GWRequest=data'>"));
	}

	@Test
	public void getInGroupLimitedListsTheGroupedMembersMatchingTheFilter() throws Exception
	{
		assertEquals(Arrays.asList("Ann Smith|asmith", "Bob Jones|bjones", "Carol King|cking"),
				rows(function("getInGroupLimited&grouptype=Who")));
		assertEquals(Arrays.asList("Carol King|cking"), rows(function("getInGroupLimited&grouptype=Who&fieldvalue1=c*")));
	}

	@Test
	public void getFileListListsTheGroupingFilesBesideTheGemsOwn() throws Exception
	{
		assertEquals(Arrays.asList(s_groupsFile), function("getFileList"));
	}

	@Test
	public void getAllDataReadsTheGroupsOfTheFileWithTheirMembers() throws Exception
	{
		Data data = (Data) function("getAllData&fieldvalue0=" + URLEncoder.encode(s_groupsFile, "UTF-8"));
		assertEquals(Arrays.asList("2", "3"), Arrays.asList((String[]) data.htGroupNumbers.get("Who")));
		String[] staff = (String[]) ((List) data.htGroupNames.get("Who")).get(0);
		assertEquals("Staff", staff[0]);
		assertEquals(Arrays.asList("Ann Smith|asmith", "Bob Jones|bjones"), rows(data.htInGroupList.get(staff[2])));
		assertEquals(Arrays.asList("*|asmith"), rows(((List) data.htGroupPatterns.get(staff[2])).subList(0, 1)));
		assertEquals(0, ((List) data.htUngroupedList.get("Who")).size());
	}

	@Test
	public void getWhatReferencedListsTheMembersTheEventTypeWasSeenWith() throws Exception
	{
		assertEquals(Arrays.asList("Bob Jones|bjones"),
				rows(function("getWhatReferenced&grouptype=Who&fieldvalue0=Logon&fieldvalue1=interactive+logon&fieldvalue2=Failure")));
	}

	@Test
	public void getFieldListsTheValuesOfAColumn() throws Exception
	{
		List names = (List) function("getField&fieldname=platformname");
		assertEquals(Arrays.asList("DB-1", "HOST-A", "HOST-B"), new ArrayList(new TreeSet(names)));
	}

	@Test
	public void theFileRequestReturnsTheGroupingFile() throws Exception
	{
		String file = "[SourceGroup]\n\"Staff\"\n{\n  match logonname \"asmith\"\n}\n";
		HttpURLConnection http = fetch("", "file=" + URLEncoder.encode(URLEncoder.encode(file, "UTF-8"), "UTF-8")
				+ "&appletrequest=yes&GWRequest=data");
		assertEquals("attachment; filename=groups.cfg", http.getHeaderField("content-disposition"));
		assertEquals(file, new String(readAll(http.getInputStream()), StandardCharsets.UTF_8));
	}
}
