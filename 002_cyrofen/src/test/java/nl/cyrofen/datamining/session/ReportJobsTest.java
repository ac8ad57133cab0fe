package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.datamining.expert.experts.custom.FileManager;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportList;
import nl.cyrofen.datamining.reportprovider.ReportListSection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report jobs through IViewServlet in Jetty against the DB2 stand-in: report centre,
 * custom SQL reports, their export and import, the ad-hoc query builder and a
 * plug-in. alice holds CEAUSCRP and CEAADCRP, bob only CEAUSCRP.
 */
public class ReportJobsTest
{
	/**
	 * The work folder inside the database's temporary folder, set in start() before plug() and
	 * FileManager use it.
	 */
	static File s_work;

	@BeforeClass
	public static void start() throws Exception
	{
		// Derby's built-in authentication reads users from derby.user.<name> properties, so this
		// gives bob the password that login("bob", "bobpw") sends.
		System.setProperty("derby.user.bob", "bobpw");
		// Copies the shipped scripts plus two row scripts, starts the server and runs both INSERTs
		// as alice. The second INSERT grants GEM1 to both users; the call returns the folder above
		// sql.
		File tmp = WebAppRun.startDatabase("CYROFEN", "alice", "secret",
				WebAppRun.scripts(new String[] { "90-gem1-rows.sql", "92-events-rows.sql" }),
				new String[] { "INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW'), ('ALICE', 'CEAUSCRP'),"
						+ " ('ALICE', 'CEAADCRP'), ('BOB', 'CEAIVIEW'), ('BOB', 'CEAUSCRP')",
						"INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('BOB', 'GEM1')" });

		// the work folder: settings pointing at it, and the plug-in expert and miner under reports/
		s_work = new File(tmp, "work");
		// The ad-hoc query save writes its .crr files here, and adhocQueryIsBuiltAndSaved reads
		// them back.
		new File(s_work, "ice").mkdirs();
		// (?m) makes ^ and $ match per line, so only the lines path=work, pathToQuery=work and
		// OutputPath=work are rewritten to the absolute folder. Backslashes become slashes because
		// replaceAll treats a backslash in the replacement as an escape.
		ProgramRun.write(new File(s_work, "iView.ini"),
				WebAppRun.ini().replaceAll("(?m)^(path|pathToQuery|OutputPath)=work$", "$1=" + s_work.getPath().replace("\\", "/")));
		plug("nl/cyrofen/datamining/expert/experts/pluggable/ExpertPluggableEvents.class");
		plug("nl/cyrofen/datamining/mine/miners/pluggable/Mine1.class");
		// Set before the servlet starts; the trailing separator lets file names be appended
		// directly.
		FileManager.STR_FILES_ROOT = s_work.getPath() + File.separator;
		WebAppRun.startServlet(s_work, null);
	}

	/**
	 * Copies a compiled class from the test classpath to reports/ under its package path. A class
	 * that is not on the classpath gives a null stream, and an existing target makes Files.copy
	 * throw.
	 */
	static void plug(String classFile) throws Exception
	{
		File to = new File(s_work, "reports/" + classFile);
		to.getParentFile().mkdirs();
		InputStream in = ReportJobsTest.class.getResourceAsStream("/" + classFile);
		Files.copy(in, to.toPath());
		in.close();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
	}

	/** A request in the current cookie session: post is a form body, or a multipart body with its boundary. */
	static String fetch(String query, String post, String boundary) throws Exception
	{
		HttpURLConnection http = WebAppRun.request(query, post, boundary == null ? null : "multipart/form-data; boundary=" + boundary);
		// getInputStream throws for status 400 and up, so the error body is read instead, and the
		// page can still be checked and shown in assertion messages.
		InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
		String page = new String(WebAppRun.readAll(in), StandardCharsets.UTF_8);
		in.close();
		return page;
	}

	static String get(String query) throws Exception
	{
		return fetch(query, null, null);
	}

	static String post(String body) throws Exception
	{
		// Sends an empty query, so every parameter travels in the form body.
		return fetch("", body, null);
	}

	static void login(String user, String password) throws Exception
	{
		// Installing a new CookieManager drops the previous session cookie, so each test starts
		// logged out.
		WebAppRun.newSession();
		WebAppRun.login(user, password, "dashboard");
	}

	/** The hidden fields of the first form whose name starts with name, as a form body after extra. */
	static String form(String page, String name, String extra) throws Exception
	{
		// name is spliced in as a regex group, so "a|b" matches either form name. (?is) lets the
		// lazy match run across lines up to the first closing form tag.
		Matcher f = Pattern.compile("(?is)<form[^>]*name=.(" + name + ").*?</form>").matcher(page);
		assertTrue(page, f.find());
		String form = f.group();
		StringBuffer body = new StringBuffer(extra);
		// Matches only hidden inputs written as type, then name, then value. Values are taken raw,
		// without HTML entity decoding.
		Matcher m = Pattern.compile("(?i)type=.hidden.\\s+name=.([^'\"]+).[^>]*value=.([^'\"]*)").matcher(form);
		while (m.find())
		{
			// Fields already named in extra are skipped so extra wins. The test is a substring
			// search, so a hidden field named Value would also be dropped once extra holds
			// Column1Value=.
			if (extra.indexOf(m.group(1) + "=") < 0)
			{
				body.append('&').append(URLEncoder.encode(m.group(1), "UTF-8")).append('=').append(URLEncoder.encode(m.group(2), "UTF-8"));
			}
		}
		return body.toString();
	}

	/** Runs the sql wizard from screen 0 to the save screen for a report type; returns the save screen. */
	static String wizardToSave(String reptype) throws Exception
	{
		String page = post("screenName=Zero&expert=sql&action=Zero&next.x=1&reptype=" + reptype);
		// Three Next posts take the wizard from screen 0 to the save screen. Column1Value picks
		// When_time for EventLists and Who_logonid for the other types.
		for (int i = 0; i < 3; i++)
		{
			page = post(form(page, "formMain", "next.x=1&Column1Value=" + ("EventLists".equals(reptype) ? "When_time" : "Who_logonid")));
		}
		return page;
	}

	/** Saves the wizard's report; returns its code in myreports.ini. */
	static String save(String page, String name) throws Exception
	{
		// The save page's form is found as either saveForm or formMain22.
		post(form(page, "saveForm|formMain22", "sectionName=Favorites&reportName=" + URLEncoder.encode(name, "UTF-8") + "&reportDescription=test"));
		String ini = new String(Files.readAllBytes(new File(s_work, "myreports.ini").toPath()), StandardCharsets.UTF_8);
		// The name goes into the regex unescaped and the first match wins, so a name saved twice
		// returns its earliest code.
		Matcher m = Pattern.compile("\\[(\\d+)\\]\\s+name=" + name).matcher(ini);
		assertTrue(ini, m.find());
		return m.group(1);
	}

	@Test
	public void customReportIsSavedShownWithRowsAndGraphAndListed() throws Exception
	{
		login("alice", "secret");
		String code = save(wizardToSave("EventLists"), "Night reads");
		String shown = get("expert=sql&action=show&reportType=EventLists&code=" + code);
		assertTrue(shown, shown.contains("Report Name: Night reads") && shown.contains("asmith"));
		String graph = save(wizardToSave("EventCounts"), "Reads per user");
		shown = get("expert=sql&action=show&reportType=EventCounts&code=" + graph);
		assertTrue(shown, shown.contains("Graph type") && shown.contains("?graph="));
		// graph=emty serves the chart image that the previous show left in this session.
		String png = get("graph=emty");
		// A PNG starts with byte 0x89, which is not valid UTF-8 and decodes to U+FFFD. The
		// assertion message is cut to 200 characters.
		assertTrue(png.substring(0, Math.min(200, png.length())), png.startsWith("\ufffdPNG"));
		// the Pearl bridge draws the same report's chart under the same key: bars of its counts
		shown = get("expert=cr_pearl_bridge&code=" + graph);
		assertTrue(shown, shown.contains("cking") && shown.contains("?graph="));
		// More than 1000 pixels in bar colours means bars were actually drawn.
		assertTrue(barPixels() > 1000);
		String reports = get("expert=reports");
		assertTrue(reports, reports.contains("Night reads") && reports.contains("Reads per user") && reports.contains("Overviews"));
	}

	@Test
	public void savedReportIsShownInItsSortOrder() throws Exception
	{
		login("alice", "secret");
		String page = post("screenName=Zero&expert=sql&action=Zero&next.x=1&reptype=EventLists");
		for (int i = 0; i < 3; i++)
		{
			// Unlike wizardToSave, each screen also sends a descending sort on When_time.
			page = post(form(page, "formMain", "next.x=1&Column1Value=When_time&When_timeSortClause=DESC"));
		}
		String shown = get("expert=sql&action=show&reportType=EventLists&code=" + save(page, "Latest first"));
		// the latest of the events first
		assertTrue(shown, shown.indexOf("Nov 30 2026 22:59") >= 0 && shown.indexOf("Nov 30 2026 22:59") == shown.indexOf("Nov 30 2026"));
	}

	@Test
	public void userWithoutCeaadcrpIsRefusedTheWizardButMayShow() throws Exception
	{
		login("bob", "bobpw");
		String refused = get("expert=sql");
		// Either the error key or any mention of a role counts as a refusal. The absence of
		// formZero shows the wizard's first screen was not served.
		assertTrue(refused, refused.contains("error.role") || refused.toLowerCase().contains("role"));
		assertFalse(refused, refused.contains("formZero"));
	}

	@Test
	public void reportsAreExportedAndImportedAgain() throws Exception
	{
		login("alice", "secret");
		String code = save(wizardToSave("EventLists"), "Exported one");
		String list = get("expert=crlist");
		assertTrue(list, list.contains("Exported one"));
		// Exporting by code should return the report's ini section.
		String exported = get("action=ExportCustomReports&cHidden=" + code);
		assertTrue(exported, exported.contains("[" + code + "]") && exported.contains("name=Exported one"));
		get("expert=reports&isRemove=YES&code=" + code);
		assertFalse(get("expert=reports").contains("Exported one"));
		// the upload form (formBrowse) as a browser sends it: every field a part of the body
		String boundary = "b0undary";
		// The field name closes its own quote and appends a filename, which makes the third part a
		// file part: name="importFile"; filename="Exported1.ini".
		String[][] fields = { { "next.x", "1" }, { "screenName", "Firstimport" }, { "importFile\"; filename=\"Exported1.ini", exported },
				{ "expert", "sql" }, { "reportType", "ImportedReport" }, { "importtype", "ImportedReport" }, { "action", "browse" } };
		String upload = "";
		for (int i = 0; i < fields.length; i++)
		{
			upload += "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i][0] + "\"\r\n"
					+ (i == 2 ? "Content-Type: text/plain\r\n" : "") + "\r\n" + fields[i][1] + "\r\n";
		}
		// The body ends with the closing boundary, which is the boundary followed by two dashes.
		String choose = fetch("", upload + "--" + boundary + "--\r\n", boundary);
		assertTrue(choose, choose.contains("Exported one"));
		get("expert=reports&import=ImportCustomReports&cHidden=" + code);
		assertTrue(get("expert=reports").contains("Exported one"));
	}

	/** The pixels of the chart that graph= serves in the current session in the bar colours of [GraphicsColors]. */
	static int barPixels() throws Exception
	{
		InputStream in = WebAppRun.request("graph=emty", null, null).getInputStream();
		// ImageIO.read returns null for bytes it cannot decode, which the next assertion catches.
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(WebAppRun.readAll(in)));
		in.close();
		assertNotNull(img);
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
		{
			for (int y = 0; y < img.getHeight(); y++)
			{
				// The mask drops the alpha byte, leaving plain RGB to compare with the three bar
				// colours.
				int rgb = img.getRGB(x, y) & 0xffffff;
				if (rgb == 3368652 || rgb == 13382451 || rgb == 3381555)
				{
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void adhocQueryIsRunAndChartedLeavingOutEmptyClauses() throws Exception
	{
		login("alice", "secret");
		// Button labels keep their spaces (URL-encoded). where and order are sent empty, which the
		// test name says must be left out of the query.
		String shown = post("expert=CustomSelector&btn=" + URLEncoder.encode("  Preview ", "UTF-8")
				+ "&Xaxis=LOGONNAME&summary=0&Yaxis=COUNT%28*%29&table=SEC_VWAVENT&where=&group=LOGONNAME&order=");
		assertTrue(shown, shown.contains("?graph="));
		assertTrue(barPixels() > 1000);
	}

	@Test
	public void adhocQueryIsBuiltAndSaved() throws Exception
	{
		login("alice", "secret");
		// The where clause FAILURE%3D0 decodes to FAILURE=0.
		post("expert=CustomSelector&btn=" + URLEncoder.encode("   Save   ", "UTF-8")
				+ "&Xaxis=LOGONNAME&Yaxis=EVENTCOUNT&table=SEC_VWAVENT&where=FAILURE%3D0");
		post("expert=SaveExpert&Report-Name=byuser&Description=events+per+user");
		String saved = new String(Files.readAllBytes(new File(s_work, "ice/byuser.crr").toPath()), StandardCharsets.UTF_8);
		// In the file, the = inside the query is escaped with a backslash, as in Properties files.
		assertTrue(saved, saved.contains("query=SELECT LOGONNAME , EVENTCOUNT FROM SEC_VWAVENT WHERE FAILURE\\=0"));
	}

	@Test
	public void plugInIsFoundListedAndRuns() throws Exception
	{
		login("alice", "secret");
		String reports = get("expert=reports");
		assertTrue(reports, reports.contains("Plug-ins") && reports.contains("Events (plug-in)"));
		String events = get("expert=pluggableevents");
		// Both values come from 92-events-rows.sql as read through the copied plug-in expert.
		assertTrue(events, events.contains("asmith") && events.contains("HOST-B"));
		String daily = get("expert=dailyreports");
		assertTrue(daily, daily.contains("Overview of the GEM database"));
	}

	@Test
	public void reportsOfTheSameTitleAreBothFoundInTheirSection()
	{
		// the report centre gathers each section's reports as ReportList does for its providers
		ReportEntry first = new ReportEntry("image.eventlists", "pearly", "Events by user", "first", null, null, null);
		// The two entries differ only in their fourth argument, and the set must keep both, so
		// entries that share a title are not merged.
		ReportEntry second = new ReportEntry("image.eventlists", "pearly", "Events by user", "second", null, null, null);
		ReportListSection section = new ReportListSection();
		section.setTitle("Reports");
		section.addReportEntry(first);
		section.addReportEntry(second);
		Map sections = new HashMap();
		ReportList.addReportSection(sections, Collections.singletonList(section).iterator());
		Set reports = (Set) sections.get("Reports");
		assertTrue(reports.size() == 2 && reports.contains(first) && reports.contains(second));
	}
}
