package nl.cyrofen.datamining.regulations;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.tracking.TrackEvent;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.session.IViewServlet;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.stubs.db2.Db2Server;
import nl.cyrofen.util.xml.XmlProperties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pearl reports, regulations and incident tracking through IViewServlet in Jetty, against the DB2
 * stand-in with the GEM rows and the tracking database; the work folder holds the shipped reports.
 */
public class RegulationsTest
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
		String[] rows = { "90-gem1-rows.sql", "97-tracking-rows.sql" };
		for (int i = 0; i < rows.length; i++)
		{
			InputStream in = RegulationsTest.class.getResourceAsStream("/sql/" + rows[i]);
			Files.copy(in, new File(sql, rows[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Db2Server.start(s_dbPort, "CYROFEN", "alice", "secret", sql);
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + s_dbPort + "/CYROFEN", "alice", "secret");
		Statement stmt = conn.createStatement();
		stmt.execute("INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW'), ('ALICE', 'CEAADINC'), ('ALICE', 'CEAADCRP')");
		stmt.execute("INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('ALICE', 'G2B1')");
		conn.close();

		File work = new File(tmp, "work");
		work.mkdir();
		String ini = new String(Files.readAllBytes(new File(base, "work/iView.ini").toPath()), StandardCharsets.UTF_8);
		ini = ini.replaceAll("EPRORADB=localhost,\\d+,", "EPRORADB=localhost," + s_dbPort + ",");
		Files.write(new File(work, "iView.ini").toPath(), ini.getBytes(StandardCharsets.UTF_8));
		copy(new File(base, "work/reports"), new File(work, "reports"));
		// no JNDI here: the schema the web application names in web.xml
		XmlProperties.setPathToSchema(new File(base, "work/regulation.xsd").getAbsolutePath());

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
		fetch("");
		fetch("server=EPRORADB&login=1&expert=dashboard&locale=en&username=alice&password=secret");
		// the session takes the tracking database as its GEM too; the events are in GEM1
		fetch("expert=dashboard&GEMCatalog=GEM1");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		s_jetty.stop();
		Db2Server.stop(s_dbPort, "alice", "secret");
	}

	static void copy(File from, File to) throws Exception
	{
		if (from.isDirectory())
		{
			to.mkdirs();
			String[] names = from.list();
			for (int i = 0; i < names.length; i++)
			{
				copy(new File(from, names[i]), new File(to, names[i]));
			}
		}
		else
		{
			Files.copy(from.toPath(), to.toPath());
		}
	}

	static int freePort() throws Exception
	{
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	static String fetch(String query) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL(s_url + "?" + query).openConnection();
		InputStream in = http.getInputStream();
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void pearlReportShowsTheEvents() throws Exception
	{
		String page = fetch("expert=pearly&prl=ncr.REG1.logons");
		assertTrue(page, page.contains("Events by user"));
	}

	@Test
	public void pearlEventListsShowTheirEvents() throws Exception
	{
		// the reimp event lists run on the Pearl engine: all events, and the attentions only
		String all = fetch("expert=AllEvents");
		assertTrue(all, all.contains("Ann Smith") && all.contains("Event type"));
		String attentions = fetch("expert=eventlistattention");
		assertTrue(attentions, attentions.contains("Bob Jones") && !attentions.contains("Ann Smith"));
	}

	@Test
	public void regulationIsListedWithItsReportsAndDocuments() throws Exception
	{
		String page = fetch("expert=regulations");
		assertTrue(page, page.contains("Example regulation"));
		String reports = fetch("expert=regreps&regid=REG1");
		assertTrue(reports, reports.contains("Events by user"));
	}

	@Test
	public void copiedReportIsListedAsCustom() throws Exception
	{
		// what copy.do (PearlReportCopyAction) does for rep_id=ncr.REG1.logons, twice
		for (int i = 0; i < 2; i++)
		{
			PearlReportPathResolver resolver = new PearlReportPathResolver("ncr.REG1.logons");
			new PearlReportCopier(resolver.getFileName()).copy(resolver.getBase(), "Copy {0} of {1}", "1");
		}
		String reports = fetch("expert=regreps&regid=REG1");
		assertTrue(reports, reports.contains("Copy 1 of Events by user") && reports.contains("delete.do?rep_id=ncr.REG1.report1"));
	}

	@Test
	public void incidentIsRecordedAndListed() throws Exception
	{
		// the incident part of eventdetails, as ExpertEventDetails.makeIncidentTracker calls it
		Rdbms rdbms = RdbmsFactory.getRdbms("EPRORADB");
		rdbms.openConnection("alice", "secret");
		ArgumentsImpl session = new ArgumentsImpl();
		session.setValue("GEMCatalog", "GEM1");
		session.setValue("G2bCatalog", "G2B1");
		session.setValue("roles", CeaRoles.getRoleString(new java.util.TreeSet(java.util.Arrays.asList(new String[] { "CEAIVIEW", "CEAADINC" }))));
		ArgumentsImpl params = new ArgumentsImpl();
		params.setValue("tickno", "T-4711");
		assertNotNull(TrackEvent.createTracking(rdbms, "eventdetails", session, params, 2));
		rdbms.closeConnection();
		String list = fetch("expert=tracking");
		assertTrue(list, list.contains("T-4711"));
		assertTrue(list, list.contains("Bob Jones"));
	}
}
