/*
 * Runs the servlet in Jetty against a Derby database loaded with the example rows, logs one user
 * in to the grouping wizard once for the whole class, and checks what the servlet answers to the
 * applet's data requests. Each data function answers one Java-serialized object, which function()
 * reads back. rows() flattens lists of String[] into '|'-joined strings so they can be compared
 * with plain lists of strings. The grouping file is copied into a server/run/config tree of the
 * temporary folder before the servlet starts, and its canonical path is kept so tests can expect
 * it and send it back. All tests share the one session opened in start().
 */
package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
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
	/**
	 * Canonical path of the copied grouping file; getFileList must answer exactly this string, and
	 * getAllData receives it URL-encoded as fieldvalue0.
	 */
	static String s_groupsFile;

	@BeforeClass
	public static void start() throws Exception
	{
		// Besides the two row scripts, the role and database grants give the logged-in user
		// CEAIVIEW and access to GEM1; the returned folder is the root under which both the work
		// tree and the server/run tree are laid out.
		File tmp = WebAppRun.startDatabase("CYROFEN", "alice", "secret",
				WebAppRun.scripts(new String[] { "90-gem1-rows.sql", "92-events-rows.sql" }),
				new String[] { "INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW')",
						"INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1')" });
		// the work folder two levels below the server's run folder, which holds the grouping file
		File work = WebAppRun.workFolder(new File(tmp, "iview/work"));
		File groups = new File(tmp, "server/run/config/grouping/GEM1/groups.cfg");
		// Files.copy does not create missing parent folders and throws NoSuchFileException without
		// them, so the grouping folders are made first.
		groups.getParentFile().mkdirs();
		Files.copy(new File(WebAppRun.BASE, "../server/run/config/grouping/GEM1/groups.cfg").toPath(), groups.toPath());
		// The canonical form resolves links and relative steps, so the comparison in the
		// getFileList test does not depend on how the temporary folder's path was spelled.
		s_groupsFile = groups.getCanonicalPath();
		// The servlet starts only once the grouping file is in place, and the single login here is
		// the session every test reuses.
		WebAppRun.startServlet(work, null);
		WebAppRun.newSession();
		WebAppRun.login("alice", "secret", "GroupingWizard");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
	}

	/** Sends a request in the session; post is the form body or null for a GET. */
	static HttpURLConnection fetch(String query, String post) throws Exception
	{
		HttpURLConnection http = WebAppRun.request(query, post, null);
		// Reading the input stream sends the request and throws IOException on an error status, so
		// a failed request fails the test here; callers call getInputStream again to read the
		// body.
		http.getInputStream();
		return http;
	}

	/** The object the servlet answers to the applet's request for the function. */
	static Object function(String function) throws Exception
	{
		// The function name is appended unencoded, so callers add further parameters already
		// joined with &, e.g. "getInGroupLimited&grouptype=Who".
		InputStream in = fetch("appletrequest=yes&GWRequest=data&function=" + function, null).getInputStream();
		// The body is a Java serialization stream holding one object; readObject needs its
		// classes, such as Data, on the test's class path.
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
			// Each element must be a String[]: {"Ann Smith", "asmith"} becomes "Ann Smith|asmith".
			// An empty list gives an empty list, and the order of the answer is kept.
			rows.add(String.join("|", (String[]) ((List) list).get(i)));
		}
		return rows;
	}

	@Test
	public void groupingWizardPageHoldsTheAppletTag() throws Exception
	{
		// The wizard page embeds the applet; the checks look at its class, its codebase, and the
		// URL parameter the applet uses to send its data requests.
		InputStream in = fetch("expert=GroupingWizard", null).getInputStream();
		String page = new String(WebAppRun.readAll(in), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("CODE='nl.cyrofen.datamining.gwapplet.GroupWizardApplet' CODEBASE='/iview/applet/'"));
		assertTrue(page, page.contains("<PARAM NAME='URL2IVIEW' VALUE='\"+url+\"?appletrequest=yes&GWRequest=data'>"));
	}

	@Test
	public void getInGroupLimitedListsTheGroupedMembersMatchingTheFilter() throws Exception
	{
		// Without a filter, every grouped member of the Who type is listed: three rows.
		assertEquals(Arrays.asList("Ann Smith|asmith", "Bob Jones|bjones", "Carol King|cking"),
				rows(function("getInGroupLimited&grouptype=Who")));
		// fieldvalue1=c* keeps only the names matching c followed by anything, leaving one row.
		assertEquals(Arrays.asList("Carol King|cking"), rows(function("getInGroupLimited&grouptype=Who&fieldvalue1=c*")));
	}

	@Test
	public void getInGroupLimitedTakesAFilterWithAPercentSignAsTyped() throws Exception
	{
		// the applet sends the typed c% encoded once, so its second decoding meets a lone %
		assertEquals(Arrays.asList("Carol King|cking"),
				rows(function("getInGroupLimited&grouptype=Who&fieldvalue1=" + URLEncoder.encode("c%", "UTF-8"))));
	}

	@Test
	public void getInGroupLimitedListsThePeriodsOfARangeOverSeveralDays() throws Exception
	{
		// the periods are on Monday 9:00, 17:00 and 22:00
		assertEquals(Arrays.asList("Monday|Monday|09:00|09:14", "Monday|Monday|17:00|17:14", "Monday|Monday|22:00|22:14"), new ArrayList(new TreeSet(
				rows(function("getInGroupLimited&grouptype=When&fieldvalue0=Monday&fieldvalue1=08:00&fieldvalue2=Friday&fieldvalue3=18:00")))));
	}

	@Test
	public void getInGroupLimitedTakesTimesWithOneHourDigitOrWithDots() throws Exception
	{
		// "8:00", with a single hour digit, and "08.00", with dots, must select the same periods
		// as "08:00"; the 22:00 period falls outside the Monday 8:00 to 20:00 range, so two
		// periods remain.
		List periods = Arrays.asList("Monday|Monday|09:00|09:14", "Monday|Monday|17:00|17:14");
		// The TreeSet sorts the rows and drops repeats, so the check does not depend on the order
		// in which the servlet lists them.
		assertEquals(periods, new ArrayList(new TreeSet(
				rows(function("getInGroupLimited&grouptype=When&fieldvalue0=Monday&fieldvalue1=8:00&fieldvalue2=Monday&fieldvalue3=20:00")))));
		assertEquals(periods, new ArrayList(new TreeSet(
				rows(function("getInGroupLimited&grouptype=When&fieldvalue0=Monday&fieldvalue1=08.00&fieldvalue2=Monday&fieldvalue3=20.00")))));
	}

	@Test
	public void getInGroupLimitedListsThePeriodsOfTheWeekendDaysTheAppletSends() throws Exception
	{
		// the applet numbers the days from Monday 1 to Sunday 7; a Saturday and a Sunday period
		Connection conn = DriverManager.getConnection("jdbc:derby://localhost:" + WebAppRun.s_dbPort + "/CYROFEN", "alice", "secret");
		Statement stmt = conn.createStatement();
		// Period ids 8 and 9 are the ones the finally block deletes; each is linked to one member
		// through SEC_PERIODMEMBER.
		stmt.execute("INSERT INTO GEM1.SEC_PERIOD VALUES (8, TIMESTAMP('2026-12-05 10:00:00'), 1), (9, TIMESTAMP('2026-12-06 10:00:00'), 1)");
		stmt.execute("INSERT INTO GEM1.SEC_PERIODMEMBER VALUES (8, 2), (9, 2)");
		try
		{
			// Day 6 from 0:00 to 23:59 covers the whole Saturday, and day 7 the whole Sunday; each
			// range matches exactly one of the two inserted periods.
			assertEquals(Arrays.asList("Saturday|Saturday|10:00|10:14"),
					rows(function("getInGroupLimited&grouptype=When&fieldvalue0=6&fieldvalue1=0:00&fieldvalue2=6&fieldvalue3=23:59")));
			assertEquals(Arrays.asList("Sunday|Sunday|10:00|10:14"),
					rows(function("getInGroupLimited&grouptype=When&fieldvalue0=7&fieldvalue1=0:00&fieldvalue2=7&fieldvalue3=23:59")));
		}
		finally
		{
			// The member rows go first because they refer to the periods by PERIODIX; then the
			// periods are deleted and the connection is closed even if an assertion failed.
			stmt.execute("DELETE FROM GEM1.SEC_PERIODMEMBER WHERE PERIODIX IN (8, 9)");
			stmt.execute("DELETE FROM GEM1.SEC_PERIOD WHERE PERIODIX IN (8, 9)");
			conn.close();
		}
	}

	@Test
	public void getFileListListsTheGroupingFilesBesideTheGemsOwn() throws Exception
	{
		// The list must hold exactly the one copied file, with no other grouping file beside it.
		assertEquals(Arrays.asList(s_groupsFile), function("getFileList"));
	}

	@Test
	public void getAllDataReadsTheGroupsOfTheFileWithTheirMembers() throws Exception
	{
		// The Data object's tables are keyed either by group type ("Who", "When") or by a group's
		// key, taken from its name entry.
		Data data = (Data) function("getAllData&fieldvalue0=" + URLEncoder.encode(s_groupsFile, "UTF-8"));
		assertEquals(Arrays.asList("2", "3"), Arrays.asList((String[]) data.htGroupNumbers.get("Who")));
		// In a name entry, element 0 is the group's name and element 2 is the key into
		// htInGroupList and htGroupPatterns.
		String[] staff = (String[]) ((List) data.htGroupNames.get("Who")).get(0);
		assertEquals("Staff", staff[0]);
		assertEquals(Arrays.asList("Ann Smith|asmith", "Bob Jones|bjones"), rows(data.htInGroupList.get(staff[2])));
		// Only the first pattern of the group is checked: "*" with asmith.
		assertEquals(Arrays.asList("*|asmith"), rows(((List) data.htGroupPatterns.get(staff[2])).subList(0, 1)));
		// Every Who member belongs to some group in the file, so the ungrouped list is empty.
		assertEquals(0, ((List) data.htUngroupedList.get("Who")).size());
	}

	@Test
	public void getAllDataReadsThePeriodsOfTheTimeGroup() throws Exception
	{
		// Office hours runs from Monday 8:00 to Friday 18:00, so it holds every period
		Data data = (Data) function("getAllData&fieldvalue0=" + URLEncoder.encode(s_groupsFile, "UTF-8"));
		// The When type's first name entry is the time group; as for Who, element 2 is its key
		// into htInGroupList.
		String[] office = (String[]) ((List) data.htGroupNames.get("When")).get(0);
		assertEquals("Office hours", office[0]);
		assertEquals(Arrays.asList("Monday|Monday|09:00|09:14", "Monday|Monday|17:00|17:14", "Monday|Monday|22:00|22:14"),
				new ArrayList(new TreeSet(rows(data.htInGroupList.get(office[2])))));
		// All three periods fall in the group, so none is left ungrouped.
		assertEquals(0, ((List) data.htUngroupedList.get("When")).size());
	}

	@Test
	public void getWhatReferencedListsTheMembersTheEventTypeWasSeenWith() throws Exception
	{
		// fieldvalue0 to fieldvalue2 give the event type's parts, with + standing for a space in
		// the query; only one member was seen with it.
		assertEquals(Arrays.asList("Bob Jones|bjones"),
				rows(function("getWhatReferenced&grouptype=Who&fieldvalue0=Logon&fieldvalue1=interactive+logon&fieldvalue2=Failure")));
	}

	@Test
	public void getFieldListsTheValuesOfAColumn() throws Exception
	{
		// The column values come back as a List; the TreeSet makes the check independent of their
		// order and of repeats.
		List names = (List) function("getField&fieldname=platformname");
		assertEquals(Arrays.asList("DB-1", "HOST-A", "HOST-B"), new ArrayList(new TreeSet(names)));
	}

	@Test
	public void theFileRequestReturnsTheGroupingFile() throws Exception
	{
		String file = "[SourceGroup]\n\"Staff\"\n{\n  match logonname \"asmith\"\n}\n";
		// The file text is URL-encoded twice: once as the applet sends it, and once more as a form
		// field of the POST body.
		HttpURLConnection http = fetch("", "file=" + URLEncoder.encode(URLEncoder.encode(file, "UTF-8"), "UTF-8")
				+ "&appletrequest=yes&GWRequest=data");
		// The servlet sends the decoded text back as a download named groups.cfg, character for
		// character as it was sent.
		assertEquals("attachment; filename=groups.cfg", http.getHeaderField("content-disposition"));
		assertEquals(file, new String(WebAppRun.readAll(http.getInputStream()), StandardCharsets.UTF_8));
	}
}
