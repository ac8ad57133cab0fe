/*
 * Starts the servlet on a database with two accounts, only one of which holds the CEAIVIEW role.
 * The tests check login, the session cookie, menus and settings through WebAppRun's cookie
 * session. login() opens a fresh session before every login, so no session carries over from one
 * test to the next. The servlet is started once for the class and stopped after it.
 */
package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IViewServlet in Jetty on a free port against the DB2 stand-in: alice holds CEAIVIEW, bob doesn't.
 */
public class IViewServletTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// The second account's password is set as a Derby user property before the database
		// starts.
		System.setProperty("derby.user.bob", "bobpw");
		// Both accounts get GEM1, but only the first gets CEAIVIEW, so a refusal of the second
		// comes from the missing role.
		File tmp = WebAppRun.startDatabase("CYROFEN", "alice", "secret", WebAppRun.scripts(new String[] { "90-gem1-rows.sql" }),
				new String[] { "INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW')",
						"INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('BOB', 'GEM1')" });
		WebAppRun.startServlet(WebAppRun.workFolder(new File(tmp, "work")), null);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
	}

	/** Opens a new cookie session and logs in; returns the answer to the login form. */
	static String login(String user, String password) throws Exception
	{
		// The fresh session must first answer the login form, recognised by its password field.
		assertTrue(WebAppRun.newSession().contains("name='password'"));
		return WebAppRun.login(user, password, "dashboard");
	}

	@Test
	public void loginShowsTheDashboardOnTheDatabasesRows() throws Exception
	{
		String answer = login("alice", "secret");
		assertTrue(answer, answer.contains("?expert=dashboard"));
		String dashboard = WebAppRun.fetch("expert=dashboard", null);
		assertTrue(dashboard, dashboard.contains("Example GEM of two hosts"));
		assertTrue(dashboard, dashboard.contains("HOST-A (Windows), HOST-B (Windows)"));
	}

	@Test
	public void newSessionIdIsLongerThanOneInt() throws Exception
	{
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		String cookie = WebAppRun.request("", null, null).getHeaderField("Set-Cookie");
		// The id must have at least nine hex digits, more than the eight an int gives; quotes
		// around the value and attributes after it are allowed.
		assertTrue(cookie, cookie.matches("MINERCOOKIE=\"?[0-9a-f]{9,}\"?(;.*)?"));
	}

	@Test
	public void selectedTextOnlyMenuItemShowsNoImage() throws Exception
	{
		login("alice", "secret");
		String dashboard = WebAppRun.fetch("expert=dashboard&navig=Cons&navname=Dashboard", null);
		// The selected text-only item renders an empty <I></I> where other items put their image.
		assertTrue(dashboard, dashboard.contains("TITLE=\"The compliance dashboard\" ><I></I>Dashboard</A>"));
	}

	@Test
	public void userWithoutCeaiviewIsRefused() throws Exception
	{
		String answer = login("bob", "bobpw");
		assertTrue(answer, answer.contains("name='password'"));
		assertFalse(answer, answer.contains("?expert=dashboard"));
	}

	@Test
	public void clearedTicketingServiceIsDeleted() throws Exception
	{
		login("alice", "secret");
		// The ticketing URL is set first and then cleared with an empty value.
		WebAppRun.fetch("expert=settings&ticksrvc=http://localhost/tickets", null);
		String cleared = WebAppRun.fetch("expert=settings&ticksrvc=", null);
		assertTrue(cleared, cleared.contains("Settings saved."));
		// A new login reads the settings afresh, so the old URL must be gone from storage, not
		// just from the session.
		login("alice", "secret");
		String page = WebAppRun.fetch("expert=settings", null);
		assertFalse(page, page.contains("localhost/tickets"));
	}
}
