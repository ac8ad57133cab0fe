package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertFalse;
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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import nl.cyrofen.stubs.db2.Db2Server;
import nl.cyrofen.util.IniProperties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audit policy, the aggregated trend reports, the canned lists and the firewall reports
 * through IViewServlet in Jetty, on the rows of sql/95-policy-aggr-rows.sql: alice may edit the
 * policy (CEAEDPOL), carol may not. Its own database POLAGGR, since the tests share the JVM's Derby.
 */
public class PolicyAggrListsTest
{
	static int s_dbPort;
	static Server s_jetty;
	static String s_url;

	@BeforeClass
	public static void start() throws Exception
	{
		s_dbPort = freePort();
		File base = new File("work").isDirectory() ? new File(".") : new File("002_cyrofen");
		File sql = Files.createTempDirectory("w13sql").toFile();
		File[] scripts = new File(base, "src/main/sql").listFiles();
		for (int i = 0; i < scripts.length; i++)
		{
			Files.copy(scripts[i].toPath(), new File(sql, scripts[i].getName()).toPath());
		}
		InputStream rows = PolicyAggrListsTest.class.getResourceAsStream("/sql/95-policy-aggr-rows.sql");
		Files.copy(rows, new File(sql, "95-policy-aggr-rows.sql").toPath());
		System.setProperty("derby.user.carol", "carolpw");
		Db2Server.start(s_dbPort, "POLAGGR", "alice", "secret", sql);
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + s_dbPort + "/POLAGGR", "alice", "secret");
		Statement stmt = conn.createStatement();
		stmt.execute("INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW'), ('ALICE', 'CEAEDPOL'), ('CAROL', 'CEAIVIEW')");
		stmt.execute("INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('ALICE', 'G2B1'), ('CAROL', 'GEM1')");
		conn.close();

		File work = Files.createTempDirectory("w13work").toFile();
		String ini = new String(Files.readAllBytes(new File(base, "work/iView.ini").toPath()), StandardCharsets.UTF_8);
		ini = ini.replaceAll("EPRORADB=localhost,\\d+,\\w+", "EPRORADB=localhost," + s_dbPort + ",POLAGGR");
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
		// the servlet's start is done once per JVM: point the settings at this test's database
		IniProperties.setFilename(new File(work, "iView.ini").getPath());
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

	/** The page (tags and spaces dropped to single spaces) in the current cookie session. */
	static String fetch(String query) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL(s_url + "?" + query.replace(" ", "%20")).openConnection();
		InputStream in = http.getInputStream();
		String page = new String(IViewServletTest.readAll(in), StandardCharsets.UTF_8);
		in.close();
		return page.replaceAll("(?s)<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	static void login(String user, String password) throws Exception
	{
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		fetch("");
		fetch("server=EPRORADB&login=1&expert=dashboard&locale=en&username=" + user + "&password=" + password);
	}

	@Test
	public void policyDownloadHoldsTheCurrentRulesTheChosenProposalAndTheAttention() throws Exception
	{
		login("alice", "secret");
		assertTrue(fetch("expert=setup&GEMCatalog=GEM1").contains("Payroll staff post in office hours"));
		// pp0: the most frequent group combination of the summary (7 web events of the administrators)
		String pcy = fetch("expert=policywizard&action=5&PolicyExport.x=1&PolicyExport.y=1&policy=currentpolicy&pp0=0");
		assertTrue(pcy, pcy.contains("[Audit Policy] { in event_group \"Logons\" in src_group \"Administrators\" }"));
		assertTrue(pcy, pcy.contains("in event_group \"Network\" in src_group \"Administrators\""));
		assertTrue(pcy, pcy.contains("[Audit Attention] { id \"ATT-PAYROLL\" severity 3 description \"Payroll files touched\""));
	}

	@Test
	public void policyWizardNeedsItsRole() throws Exception
	{
		login("carol", "carolpw");
		assertTrue(fetch("expert=setup").contains("Administrators log on"));
		assertFalse(fetch("expert=policywizard").contains("Step 1 of 5"));
	}

	@Test
	public void trendReportsDrillFromYearsToTheGroupsOfAnHour() throws Exception
	{
		login("alice", "secret");
		assertTrue(fetch("expert=aggr_years").contains("2025 6 2026 12"));
		assertTrue(fetch("expert=aggr_years&tab=1&srcgrpix=2").contains("2026 2"));
		assertTrue(fetch("expert=aggr_monthsinyear&year=2026").contains("2026 November 8 2026 December 4"));
		assertTrue(fetch("expert=aggr_hoursinday&year=2026&month=11&day=30").contains("9h 5 Monday November 30 2026 10h 3"));
		String hour = fetch("expert=aggr2_eventshour&year=2026&month=11&day=30&hour=10");
		assertTrue(hour, hour.contains("Payroll staff Transactions Office Hours Servers Payroll files Workstations Windows servers 3"));
		assertFalse(hour, hour.contains("Administrators Logons"));
	}

	@Test
	public void cannedListsFilterByTheirSettings() throws Exception
	{
		login("alice", "secret");
		fetch("GEMCatalog=GEM1&expert=dashboard");
		String start = fetch("expert=systemstart");
		assertTrue(start, start.contains("System : start / success"));
		assertFalse(start, start.contains("System : shutdown"));
		String failed = fetch("expert=systemoperationsfailure");
		assertTrue(failed, failed.contains("System : shutdown / failure"));
		assertFalse(failed, failed.contains("System : start"));
		assertTrue(fetch("expert=transactions").contains("Transaction : FI posting / failure SAP-PRD bjones"));
		assertTrue(fetch("expert=logonoutofficehours").contains("23:10:00"));
	}

	@Test
	public void firewallSuspectsRankPortScansAndExceptions() throws Exception
	{
		login("alice", "secret");
		fetch("GEMCatalog=GEM1&expert=dashboard");
		assertTrue(fetch("expert=fw_Suspects").contains("127.0.0.1 0 4 0 4 4 WS-17 8 5 0 0 13"));
		assertTrue(fetch("expert=fw_ServInitConn").contains("Windows servers Events Top 10 Origin 1 (100.0%) HOST-A"));
	}

	@Test
	public void dashboardDrawsTheNodeGridAndTheTrendOfTheAggregates() throws Exception
	{
		login("alice", "secret");
		// alice's preferences: the last day (Dec 1: Administrators on Payroll files) and the 15 days before
		String dashboard = fetch("expert=dashboard&G2bCatalog=G2B1");
		assertTrue(dashboard, dashboard.contains("on Dec 1, 2026. undefined Administrators Payroll files undefined"));
		assertTrue(dashboard, dashboard.contains("Percentage of Policy Exceptions from Nov 17, 2026 till Dec 1, 2026."));
		InputStream in = new URL(s_url + "?graph=trends&image=trendgraphic").openStream();
		assertTrue(new String(IViewServletTest.readAll(in), StandardCharsets.ISO_8859_1).startsWith("GIF89a"));
		in.close();
	}

	@Test
	public void overviewDrawsTheNodeGridOfTheGemGroups() throws Exception
	{
		login("alice", "secret");
		assertTrue(fetch("expert=overview&GEMCatalog=GEM1").contains("Administrators Payroll staff Hosts Payroll files Ports"));
	}

	@Test(timeout = 60000)
	public void eventsByPlatformAnswerQuickly() throws Exception
	{
		login("alice", "secret");
		fetch("GEMCatalog=GEM1&expert=dashboard");
		assertTrue(fetch("expert=eventsbyplatform").contains("SECURITY User management/add user:success Administration HOST-A Servers 1 1"));
		assertTrue(fetch("expert=eventsbyplatformmsg").contains("SECURITY 1 User management/add user:success Administration HOST-A Servers 1 1"));
	}
}
