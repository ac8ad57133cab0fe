/*
 * Starts the servlet with the event rows and one logged-in user for the whole class, then fetches
 * report pages by their expert query. The tests check counts, filters, paging, sort order and
 * export formats in what comes back. get() returns the raw bytes and, when asked, the Content-Type
 * through a one-element array; fetch() decodes them as UTF-8. text() strips tags so that phrases
 * like "1 to 3 of 3" can be matched across the markup. All tests share one cookie session, so a
 * request can leave state that the next page sees, as the last test checks.
 */
package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The summaries, event lists, entity browsers, event detail and output formats through IViewServlet
 * on the events of 90-gem1-rows.sql and 92-events-rows.sql: Ann and Bob on the Windows hosts in
 * office hours (Bob also failed a logon), Carol (a contractor) reading the payroll file 60 times at
 * night on DB-1.
 */
public class EventPagesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		File tmp = WebAppRun.startDatabase("CYROFEN", "alice", "secret",
				WebAppRun.scripts(new String[] { "90-gem1-rows.sql", "92-events-rows.sql" }),
				new String[] { "INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW')",
						"INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1')" });
		WebAppRun.startServlet(WebAppRun.workFolder(new File(tmp, "work")), null);
		WebAppRun.newSession();
		WebAppRun.login("alice", "secret", "dashboard");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
	}

	/**
	 * contentType, when not null, is an out parameter: its element 0 receives the response's
	 * Content-Type once the body has been read.
	 */
	static byte[] get(String query, String[] contentType) throws Exception
	{
		HttpURLConnection http = WebAppRun.request(query, null, null);
		InputStream in = http.getInputStream();
		byte[] bytes = WebAppRun.readAll(in);
		in.close();
		if (contentType != null)
		{
			contentType[0] = http.getContentType();
		}
		return bytes;
	}

	static String fetch(String query) throws Exception
	{
		return new String(get(query, null), StandardCharsets.UTF_8);
	}

	/** The page's text: tags dropped, spaces collapsed. */
	static String text(String page)
	{
		// Tags become a space rather than nothing, so the text of adjacent cells does not run
		// together; whitespace runs then collapse to one space.
		return page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	@Test
	public void summaryCountsTheEventsPerCombinationOfGroups() throws Exception
	{
		String page = fetch("expert=summaryw7");
		// The summary has three rows of group combinations; one of them is the Contractors source
		// group in the Night period with a count of 60.
		assertTrue(page, text(page).contains("1 to 3 of 3"));
		assertTrue(page, page.contains("srcgrp=Contractors") && page.contains("pergrp=Night") && page.contains("count=60"));
		String exceptions = fetch("expert=exceptionsummary");
		assertTrue(exceptions, exceptions.contains("cking") && exceptions.contains("bjones"));
		assertFalse(exceptions, exceptions.contains("asmith"));
	}

	@Test
	public void eventListIsFilteredPagedAndSorted() throws Exception
	{
		// ettdetix=3 selects one event type, and only the single event of that type is listed.
		String page = fetch("expert=eventsbyeventtype&ettdetix=3");
		assertTrue(page, text(page).contains("1 to 1 of 1") && page.contains("bjones (Bob Jones)"));
		assertFalse(page, page.contains("cking"));
		// With 25 rows per page, startrow=26 shows the second page of the 64 events: rows 26 to
		// 50.
		String second = fetch("expert=eventlist&startrow=26");
		assertTrue(second, text(second).contains("26 to 50 of 64"));
		// srt0=0 with ord0=d sorts on column 0 in descending order, so the 22:59:00 event comes
		// before the 22:58:00 one.
		String newestFirst = fetch("expert=eventlist&srt0=0&ord0=d");
		assertTrue(newestFirst, newestFirst.indexOf("22:59:00") < newestFirst.indexOf("22:58:00"));
		String failedLogons = fetch("expert=logonfailure");
		assertTrue(failedLogons, failedLogons.contains("bjones") && !failedLogons.contains("cking"));
	}

	@Test
	public void eventListSortsNamesOnAllTheirLetters() throws Exception
	{
		// HOST-A and HOST-B share their first five characters, so only a sort that compares past
		// them puts HOST-B first in descending order.
		String page = fetch("expert=eventlist&srt0=22&ord0=d");
		assertTrue(page, page.indexOf("HOST-B") < page.indexOf("HOST-A"));
	}

	@Test
	public void objectAuditCountsOnlyThePickedObjectGroups() throws Exception
	{
		// og2=1 picks a single object group; events on objects outside it, such as the host's
		// share path, must not be counted.
		String page = fetch("expert=objectaudit&maxog=2&og2=1");
		assertTrue(page, page.contains("salaries.xls") && page.contains("count=61"));
		assertFalse(page, page.contains("\\\\HOST-A"));
		String users = fetch("expert=sourceaudit&maxsg=2&sg2=1&maxeg=2&eg2=1");
		assertTrue(users, users.contains("cking") && !users.contains("bjones"));
	}

	@Test
	public void eventDetailShowsTheEventsEntitiesAndDetails() throws Exception
	{
		// Event 101 is the night read on DB-1; its detail shows the user, the platform with its
		// type, and a detail value, and nothing of other events.
		String page = fetch("expert=eventdetails&evtix=101");
		assertTrue(page, page.contains("Carol King (cking)") && page.contains("DB-1 (Linux)") && page.contains("48213"));
		assertFalse(page, page.contains("Bob Jones"));
	}

	@Test
	public void eventListIsExportedAndPicturesAreDrawn() throws Exception
	{
		String[] type = new String[1];
		// The same filtered list is fetched in four formats. Each format is checked by its
		// Content-Type and its first bytes: %PDF, 0xD0 (the first byte of an OLE2 compound file,
		// used by .xls), and GIF8 for the picture.
		String csv = new String(get("expert=eventsbyeventtype&ettdetix=3&fmt=csv", type), StandardCharsets.UTF_8);
		assertTrue(csv, type[0].startsWith("text/plain") && csv.contains("bjones (Bob Jones)") && !csv.contains("cking"));
		byte[] pdf = get("expert=eventsbyeventtype&ettdetix=3&fmt=pdf", type);
		assertEquals("application/pdf", type[0]);
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
		byte[] xls = get("expert=eventsbyeventtype&ettdetix=3&fmt=xls", type);
		assertEquals("application/vnd.ms-excel", type[0]);
		assertEquals((byte) 0xD0, xls[0]);
		String plain = fetch("expert=eventsbyeventtype&ettdetix=3&fmt=plain");
		assertTrue(plain, plain.contains("bjones (Bob Jones)"));
		byte[] gif = get("image=cube&width=10&height=150", type);
		assertEquals("image/gif", type[0]);
		assertEquals("GIF8", new String(gif, 0, 4, StandardCharsets.US_ASCII));
	}

	@Test
	public void pagesAfterAPrintablePageKeepTheirLinks() throws Exception
	{
		// A printable (fmt=plain) page must not leave the session in plain mode: the next normal
		// page still carries its drill-down links.
		fetch("expert=summaryw7&fmt=plain");
		String page = fetch("expert=summaryw7");
		assertTrue(page, page.contains("srcgrp=Contractors"));
	}
}
