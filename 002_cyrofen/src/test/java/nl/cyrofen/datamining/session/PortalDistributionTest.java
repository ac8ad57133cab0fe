/*
 * Starts the web application as the portal deploys it. It runs in Jetty with JSP support, with the
 * portal descriptor over the webapp's own, a JNDI entry naming a settings file written into the
 * temporary folder, and a login service that signs users in with HTTP BASIC. The tests drive the
 * distribution editor's Struts actions with form posts. They check the saved tasks through direct
 * JDBC queries and through the distributor's schedules file. fetch() does not follow redirects and
 * answers the status together with any Location, so a save shows up as a 302 to Distribution.do.
 * stop() also clears the servlets' static application, so a later test class starts it with its
 * own settings.
 */
package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertEquals;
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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Base64;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.stubs.portal.InsightLoginService;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.plus.jndi.EnvEntry;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal start (src/main/portal over WEB-INF/web.xml) in Jetty on free ports against the DB2
 * stand-in: the realm's user IVIEW signs in with BASIC; the distribution editor's Struts actions
 * and JSP views.
 */
public class PortalDistributionTest
{
	/**
	 * BASIC credentials for the realm's IVIEW user, the same account that owns the database and
	 * that the distributor is given.
	 */
	static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("IVIEW:iview".getBytes(StandardCharsets.UTF_8));
	static String s_url;
	static File s_schedules;

	@BeforeClass
	public static void start() throws Exception
	{
		File base = WebAppRun.BASE;
		File sql = WebAppRun.scripts(new String[] { "90-gem1-rows.sql" });
		// The portal's users script is copied into the scripts folder next to the GEM1 rows, so
		// the database is created with both.
		Files.copy(new File(base, "src/main/portal/users.sql").toPath(), new File(sql, "99-users.sql").toPath());
		// No extra grants are passed: IVIEW is the database user here, and the test's own JDBC
		// queries use it as well.
		File tmp = WebAppRun.startDatabase("CYROFEN", "IVIEW", "iview", sql, new String[0]);

		// The settings template gets WorkPath pointed at the project's work folder by absolute
		// path, and LogsPath at the temporary folder.
		String ini = WebAppRun.ini().replace("WorkPath=work", "WorkPath=" + new File(base, "work").getAbsolutePath())
				.replace("LogsPath=target", "LogsPath=" + tmp.getAbsolutePath());
		File iniFile = new File(tmp, "iView.ini");
		ProgramRun.write(iniFile, ini);
		// The distributor is configured by system properties; its schedules file lives in the
		// temporary folder so that tests can read it.
		s_schedules = new File(tmp, "distributor/schedules.properties");
		System.setProperty("distributor.dir", s_schedules.getParent());
		System.setProperty("distributor.user", "IVIEW");
		System.setProperty("distributor.password", "iview");

		int port = ProgramRun.freePort();
		WebAppRun.s_jetty = new Server(new InetSocketAddress("localhost", port));
		Configuration.ClassList classes = Configuration.ClassList.setServerDefault(WebAppRun.s_jetty);
		// The Env and Plus configurations are added after FragmentConfiguration so the webapp
		// processes JNDI entries such as the EnvEntry below.
		classes.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration", "org.eclipse.jetty.plus.webapp.EnvConfiguration",
				"org.eclipse.jetty.plus.webapp.PlusConfiguration");
		WebAppContext webapp = new WebAppContext(new File(base, "src/main/webapp").getAbsolutePath(), "/iview");
		// The portal descriptor is applied on top of the webapp's WEB-INF/web.xml.
		webapp.setOverrideDescriptor(new File(base, "src/main/portal/portal-web.xml").getAbsolutePath());
		// Only jars matching struts-taglib are scanned for tag libraries, which gives the JSP
		// views the Struts tags.
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts-taglib-[^/]*\\.jar$");
		// Jasper's initializer, an instance manager for it, and a starter bean that runs the
		// container initializers when the context starts together make the JSPs compile and run.
		webapp.setAttribute("org.eclipse.jetty.containerInitializers",
				Arrays.asList(new ContainerInitializer[] { new ContainerInitializer(new JettyJasperInitializer(), null) }));
		webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
		// Binds insight-iview-conf to the settings file's path; true makes it override any entry
		// of the same name in the descriptor.
		new EnvEntry(webapp, "insight-iview-conf", iniFile.getAbsolutePath(), true);
		InsightLoginService login = new InsightLoginService();
		login.setName("Insight");
		// The login service takes its users and passwords from the portal's realm.properties.
		login.setConfig(new File(base, "src/main/portal/realm.properties").getAbsolutePath());
		webapp.getSecurityHandler().setLoginService(login);
		WebAppRun.s_jetty.setHandler(webapp);
		WebAppRun.s_jetty.start();
		// Ends in a slash so callers pass paths relative to the webapp, such as portal/ or
		// Distribution.do.
		s_url = "http://localhost:" + port + "/iview/";
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
		// the servlets start the application once per JVM: let the next test's servlets start it on their settings
		IViewServlet.smi = null;
		PortalIViewServlet.smi = null;
	}

	/** Sends a request, signed in when auth; answers the status line's code and the page. */
	static String[] fetch(String path, String post, boolean auth) throws Exception
	{
		HttpURLConnection http = (HttpURLConnection) new URL(s_url + path).openConnection();
		// Redirects are not followed, so the 302 and its Location can be checked.
		http.setInstanceFollowRedirects(false);
		if (auth)
		{
			http.setRequestProperty("Authorization", AUTH);
		}
		if (post != null)
		{
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(post.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = http.getResponseCode();
		// Statuses of 400 and up carry their body on getErrorStream, which can be null; the page
		// is then empty.
		InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
		String page = in == null ? "" : new String(WebAppRun.readAll(in), StandardCharsets.UTF_8);
		String location = http.getHeaderField("Location");
		// Element 0 is the code and the Location, e.g. "302 " followed by the URL; without a
		// Location it is the code and a trailing space.
		return new String[] { status + " " + (location == null ? "" : location), page };
	}

	/** The edit page's form (cancelPath empty, as the page sends it) of a weekly task on Monday and Thursday with summaryw7 on GEM1 for IVIEW. */
	static String task(String id, String operation, String title)
	{
		// addTask passes -1 with create for a new task, and the edit tests pass an existing id
		// with edit; the [0] fields fill the form's first report and first recipient.
		return "taskid=" + id + "&operation=" + operation + "&cancelPath=&messageTitle=" + title + "&messageBody=Body&reportFormat=CSV"
				+ "&showEmpty=on&excerptListId[0]=summaryw7&excerptListDbName[0]=GEM1&distributionListName[0]=IVIEW"
				+ "&startDateYear=2026&startDateMonth=11&startDateDay=20&runTimeHour=6&runTimeMinute=30&recurrence=Weekly"
				+ "&dailyRecurrence=EveryDay&dailyRecurrenceDay=1&weeklyRecurrenceWeek=1&weeklyRecurrenceDay2=on"
				+ "&weeklyRecurrenceDay5=on&monthlyRecurrenceDay=1&monthlyRecurrenceMonth=1";
	}

	/** Saves a new task and answers its id. */
	static String addTask(String title) throws Exception
	{
		// The new-task page must offer summaryw7 before the save is posted.
		assertTrue(fetch("DistributionEdit.do?operation=new", null, true)[1].contains("<option value=\"summaryw7\">"));
		String[] saved = fetch("DistributionEditSave.do", task("-1", "create", title), true);
		assertTrue(saved[0], saved[0].startsWith("302 ") && saved[0].contains("/iview/Distribution.do"));
		// The id is read back by title, and all tests share one database, so each test uses its
		// own title; the save refuses a title that exists already.
		return query("SELECT ID FROM EXCERPT.DISTRIBUTIONTASK WHERE TITLE = '" + title + "'");
	}

	static String query(String sql) throws Exception
	{
		// Each call opens and closes its own connection and answers the first column of the first
		// row, or null when there is no row.
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + WebAppRun.s_dbPort + "/CYROFEN", "IVIEW", "iview");
		try
		{
			ResultSet rows = conn.createStatement().executeQuery(sql);
			return rows.next() ? rows.getString(1) : null;
		}
		finally
		{
			conn.close();
		}
	}

	@Test
	public void anonymousVisitorIsSentToThePortalLogin() throws Exception
	{
		String[] answer = fetch("portal/", null, false);
		// The expected Location is the portal's callback.do with the requested address,
		// URL-encoded, as its url parameter; the port is cut out of s_url.
		assertEquals("302 " + s_url.replace("/iview/", "/Portal/callback.do?url=") + "http%3A%2F%2Flocalhost%3A"
				+ s_url.replaceAll(".*:(\\d+)/.*", "$1") + "%2Fiview%2Fportal%2F", answer[0]);
	}

	@Test
	public void signedInUserSeesTheDashboard() throws Exception
	{
		// From here on cookies are kept, so the dashboard request reuses the session the first
		// signed-in request opened.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		assertTrue(fetch("portal/", null, true)[1].contains("?expert=dashboard"));
		String dashboard = fetch("portal/?expert=dashboard", null, true)[1];
		assertTrue(dashboard, dashboard.contains("Example GEM of two hosts"));
	}

	@Test
	public void editorShowsSettingsUsersAndTasks() throws Exception
	{
		// Without credentials the editor answers 401.
		assertTrue(fetch("Distribution.do", null, false)[0].startsWith("401"));
		String page = fetch("Distribution.do", null, true)[1];
		assertTrue(page, page.contains("name=\"userEmail[0]\" value=\"iview@localhost\"") && page.contains("New task"));
	}

	@Test
	public void addedTaskIsListedWithItsScheduleAndDistributorSchedule() throws Exception
	{
		addTask("Added");
		String page = fetch("Distribution.do", null, true)[1];
		assertTrue(page, page.contains("<td>Added</td>") && page.contains("Every 1 week(s) on Monday and Thursday"));
		// The task's schedule id must appear as a key at the start of a line in the distributor's
		// schedules file.
		String schedule = query("SELECT SCHEDULEID FROM EXCERPT.DISTRIBUTIONTASK WHERE TITLE = 'Added'");
		assertTrue(new String(Files.readAllBytes(s_schedules.toPath()), StandardCharsets.UTF_8).contains("\n" + schedule + "="));
	}

	@Test
	public void editedTaskKeepsOneRecipientAndOneReport() throws Exception
	{
		String id = addTask("Before");
		String form = fetch("DistributionEdit.do?operation=edit&taskid=" + id, null, true)[1];
		assertTrue(form, form.contains("value=\"Before\"") && form.contains("value=\"CSV\" checked"));
		// Saving the edit with overview instead of summaryw7 must replace the report, not add a
		// second one, and must keep the single recipient.
		assertTrue(fetch("DistributionEditSave.do", task(id, "edit", "After").replace("summaryw7", "overview"), true)[0].startsWith("302 "));
		assertTrue(fetch("Distribution.do", null, true)[1].contains("<td>After</td>"));
		assertEquals("1", query("SELECT COUNT(*) FROM EXCERPT.USERLISTMEMBER WHERE TASKID = " + id));
		assertEquals("1", query("SELECT COUNT(*) FROM EXCERPT.EXCERPTDEFINITION WHERE TASKID = " + id));
		assertEquals("overview", query("SELECT REPORTID FROM EXCERPT.EXCERPTDEFINITION WHERE TASKID = " + id));
	}

	@Test
	public void saveRefusedForItsTitleShowsTheFullForm() throws Exception
	{
		addTask("Taken");
		String page = fetch("DistributionEditSave.do", task("-1", "create", "Taken"), true)[1];
		// The refused save shows the whole form again: the task's report, the report choice and
		// the recipient.
		assertTrue(page, page.contains("title exists already") && page.contains("<td>summaryw7</td>") && page.contains("<option value=\"summaryw7\">")
				&& page.contains("name=\"distributionListName[0]\" value=\"IVIEW\""));
	}

	@Test
	public void copiedTaskWhoseTitleStartsWithCopyIsOffered() throws Exception
	{
		String id = addTask("Copy rules");
		String form = fetch("DistributionEdit.do?operation=copy&taskid=" + id, null, true)[1];
		// A title that already starts with "Copy" still gets the "Copy of " prefix.
		assertTrue(form, form.contains("value=\"Copy of Copy rules\""));
	}

	@Test
	public void cancelledEditLeavesTheTask() throws Exception
	{
		String id = addTask("Kept");
		fetch("DistributionEdit.do?operation=edit&taskid=" + id, null, true);
		// The cancel posts a changed title, and the stored title must stay as it was.
		String[] answer = fetch("DistributionEditCancel.do", task(id, "edit", "Dropped"), true);
		assertTrue(answer[0], answer[0].startsWith("302 ") && answer[0].contains("/iview/Distribution.do"));
		assertEquals("Kept", query("SELECT TITLE FROM EXCERPT.DISTRIBUTIONTASK WHERE ID = " + id));
	}

	@Test
	public void deletedTaskIsGoneWithItsSchedule() throws Exception
	{
		String id = addTask("Deleted");
		String schedule = query("SELECT SCHEDULEID FROM EXCERPT.DISTRIBUTIONTASK WHERE ID = " + id);
		assertTrue(fetch("DistributionEdit.do?operation=delete&taskid=" + id, null, true)[1].contains("was deleted"));
		assertFalse(fetch("Distribution.do", null, true)[1].contains("<td>Deleted</td>"));
		assertEquals(null, query("SELECT ID FROM EXCERPT.DISTRIBUTIONTASK WHERE ID = " + id));
		// Deleting the task also removes its schedule's line from the distributor's file.
		assertFalse(new String(Files.readAllBytes(s_schedules.toPath()), StandardCharsets.UTF_8).contains("\n" + schedule + "="));
	}

	@Test
	public void copyWithoutAReportReturnsToTheRegulations() throws Exception
	{
		// copy.do without a report redirects to the regulations page.
		String[] answer = fetch("copy.do", null, true);
		assertTrue(answer[0], answer[0].startsWith("302 ") && answer[0].contains("expert=regulations"));
	}
}
