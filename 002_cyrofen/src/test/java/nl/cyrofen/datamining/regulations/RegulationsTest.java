/*
 * Runs the web application in an embedded server and drives it with query strings. It checks Pearl
 * reports, regulation listings, report copying and deleting, and incident tracking. start builds
 * the database with the GEM and tracking rows and gives user ALICE three roles and the catalogs
 * GEM1 and G2B1. It then copies the reports folder into the work folder, logs in and selects GEM1
 * once for the whole class. All tests share this session and s_work, so report files one test
 * writes stay for the others.
 */
package nl.cyrofen.datamining.regulations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.expert.experts.tracking.TrackEvent;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.tracking.Incident;
import nl.cyrofen.datamining.session.WebAppRun;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.xml.XmlProperties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pearl reports, regulations and incident tracking through IViewServlet in Jetty, against the DB2
 * stand-in with the GEM rows and the tracking database; the work folder holds the shipped reports.
 */
public class RegulationsTest
{
	/**
	 * The running application's work folder; tests write report files under its reports folder,
	 * and the fetched pages are built from them.
	 */
	static File s_work;

	@BeforeClass
	public static void start() throws Exception
	{
		// The role and database grants for ALICE are inserted after the row scripts; the login
		// below uses this user.
		File tmp = WebAppRun.startDatabase("CYROFEN", "alice", "secret",
				WebAppRun.scripts(new String[] { "90-gem1-rows.sql", "97-tracking-rows.sql" }),
				new String[] { "INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW'), ('ALICE', 'CEAADINC'), ('ALICE', 'CEAADCRP')",
						"INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('ALICE', 'G2B1')" });
		File work = s_work = WebAppRun.workFolder(new File(tmp, "work"));
		copy(new File(WebAppRun.BASE, "work/reports"), new File(work, "reports"));
		// no JNDI here: the schema the web application names in web.xml
		XmlProperties.setPathToSchema(new File(WebAppRun.BASE, "work/reports/nl/cyrofen/regulations/regulation.xsd").getAbsolutePath());
		WebAppRun.startServlet(work, null);
		WebAppRun.newSession();
		WebAppRun.login("alice", "secret", "dashboard");
		// the session takes the tracking database as its GEM too; the events are in GEM1
		fetch("expert=dashboard&GEMCatalog=GEM1");
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
	}

	/**
	 * Copies a tree depth first. Files.copy throws if the target file already exists, so start
	 * copies into the new work folder only once.
	 */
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

	static String fetch(String query) throws Exception
	{
		return WebAppRun.fetch(query, null);
	}

	/** Writes a Pearl report of regulation REG1 (its columns and conditions lines) and shows it. */
	static String showRegulationReport(String name, String lines, String title) throws Exception
	{
		// The report id ncr.REG1.<name> selects this pair of files under regulations/REG1. Every
		// report written here gets custom false and regulation REG1 after the given lines, so each
		// of those lines must end with a newline.
		File reg1 = new File(s_work, "reports/nl/cyrofen/regulations/REG1");
		ProgramRun.write(new File(reg1, name + ".pearl"), "[pearl]\n" + lines + "custom=\"false\"\nregulation=\"REG1\"\n");
		ProgramRun.write(new File(reg1, name + ".properties"), "title=" + title + "\n");
		return fetch("expert=pearly&prl=ncr.REG1." + name);
	}

	@Test
	public void pearlReportShowsTheEvents() throws Exception
	{
		// logons is one of the copied reports; the page must show its title.
		String page = fetch("expert=pearly&prl=ncr.REG1.logons");
		assertTrue(page, page.contains("Events by user"));
	}

	@Test
	public void pearlReportWithAFieldConditionAndAnAspectShowsItsRows() throws Exception
	{
		String page = showRegulationReport("hostb", "columns=\"detail_who, aspect_event(message), count_events\"\n"
				+ "conditions=\"condition(field_platformname=HOST-B)\"\n", "Events on HOST-B");
		// The condition keeps only events on HOST-B: Bob Jones must appear and Ann Smith must not.
		assertTrue(page, page.contains("Bob Jones") && !page.contains("Ann Smith"));
	}

	@Test
	public void pearlReportShowsThePercentageOfAttentions() throws Exception
	{
		String page = showRegulationReport("attpct", "columns=\"detail_who, percentage_attentions\"\n", "Attentions per user");
		// The page must hold a cell that begins with 50.00%, a percentage computed from the loaded
		// GEM1 rows.
		assertTrue(page, page.contains(">50.00%"));
	}

	@Test
	public void pearlReportWithAFieldTestShowsItsRows() throws Exception
	{
		String page = showRegulationReport("notend", "columns=\"detail_who, count_events\"\n"
				+ "conditions=\"test(field_platformtype ! endof field_platformname)\"\n", "Hosts not ending in their type");
		// Both users must appear, so for their events the platform name does not end with the
		// platform type.
		assertTrue(page, page.contains("Ann Smith") && page.contains("Bob Jones"));
	}

	@Test(expected = PearlException.class)
	public void regulationFileThatCannotBeReadIsInvalid()
	{
		// Reading Regulation9.xml must throw PearlException; the test declares it as expected.
		new XmlRegulation(new File(s_work, "reports/nl/cyrofen/regulations/Regulation9.xml").getPath());
	}

	@Test
	public void pearlReportWithoutColumnsIsNotReadAsAReport() throws Exception
	{
		File reg1 = new File(s_work, "reports/nl/cyrofen/regulations/REG1");
		// The file has conditions but no columns line; read in soft mode, PearlObject.read returns
		// null instead of throwing.
		ProgramRun.write(new File(reg1, "nocols.pearl"), "[pearl]\nconditions=\"condition(field_platformname=HOST-B)\"\n");
		ProgramRun.write(new File(reg1, "nocols.properties"), "title=No columns\n");
		ArgumentsImpl args = new ArgumentsImpl();
		args.setValue("prl", "ncr.REG1.nocols");
		// as the titles read it: soft, continuing without error
		ResourceContext context = new ResourceContext();
		context.addParam("mode", "soft");
		assertNull(PearlObject.read(args, context));
	}

	@Test
	public void deletedReportIsMarkedInTheWorkFolder() throws Exception
	{
		// what delete.do (PearlReportDeleteAction) does
		PearlReportDeleter.delete("ncr.REG1.gone");
		// The test only checks that deleted_reports.txt exists at the root of the work folder
		// after the call.
		assertTrue(new File(s_work, "deleted_reports.txt").isFile());
	}

	@Test
	public void pearlEventListsShowTheirEvents() throws Exception
	{
		// the reimp event lists run on the Pearl engine: all events, and the attentions only
		String all = fetch("expert=AllEvents");
		// AllEvents must list Ann Smith and an Event type column. The attention list must hold Bob
		// Jones but not Ann Smith.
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
	public void copiedTitleKeepsItsDollarSign()
	{
		PearlObject pearl = RegulationPearlObject.createPearlObject();
		pearl.setTitle("Costs in $");
		// $ is special in java.util.regex replacement strings, so the test checks that a title
		// holding one comes through unchanged.
		PearlReportCopier.transformTitle(pearl, "Copy {0} of {1}");
		assertEquals("Copy 1 of Costs in $", pearl.getTitle());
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

	@Test
	public void incidentInfoNamesEveryGroupOfTheSource() throws Exception
	{
		Rdbms rdbms = RdbmsFactory.getRdbms("EPRORADB");
		rdbms.openConnection("alice", "secret");
		// Source 1 is made a member of two new groups. The finally block deletes the members
		// before the groups and closes the connection, so later tests see only the loaded rows.
		rdbms.execute("INSERT INTO GEM1.SEC_SOURCEGROUP VALUES (31, 'Staff', 1), (32, 'Payroll', 1)");
		rdbms.execute("INSERT INTO GEM1.SEC_SOURCEMEMBER VALUES (1, 31), (1, 32)");
		try
		{
			String info = new Incident("GEM1", "1", rdbms).toString("\n");
			assertTrue(info, info.contains("Staff") && info.contains("Payroll"));
		}
		finally
		{
			rdbms.execute("DELETE FROM GEM1.SEC_SOURCEMEMBER WHERE SOURCEGROUPIX IN (31, 32)");
			rdbms.execute("DELETE FROM GEM1.SEC_SOURCEGROUP WHERE SOURCEGROUPIX IN (31, 32)");
			rdbms.closeConnection();
		}
	}

	@Test
	public void eventWithoutChunkDoesNotTakeTheTicketOfAnother() throws Exception
	{
		// events 1 and 3 have no log chunk, so neither has a unique event id
		Rdbms rdbms = RdbmsFactory.getRdbms("EPRORADB");
		rdbms.openConnection("alice", "secret");
		// Event 1 gets ticket T-1 in G2B1. Event 3 must then come back with no ticket, although
		// neither event has a unique event id.
		new Incident("GEM1", "1", rdbms).track("G2B1", "T-1");
		String ticket = new Incident("GEM1", "3", rdbms).getTrackId("G2B1");
		rdbms.closeConnection();
		assertEquals(null, ticket);
	}
}
