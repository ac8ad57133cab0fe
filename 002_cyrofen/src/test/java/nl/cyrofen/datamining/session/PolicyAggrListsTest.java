/*
 * Runs the servlet on its own Derby database loaded with policy and aggregate rows, with two
 * accounts of which only one may edit the policy. The tests check policy export, the trend
 * drill-downs, canned lists, firewall reports, the dashboard and the overview by their text.
 * fetch() encodes spaces in the query and flattens the page to text, so assertions can match word
 * sequences across table cells. Each test logs in again through login(), which opens a fresh
 * cookie session. Lists that take no catalog are preceded by a request that passes GEM1.
 */
package nl.cyrofen.datamining.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import nl.cyrofen.util.IniProperties;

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
	@BeforeClass
	public static void start() throws Exception
	{
		// The second account's password, set before the database starts.
		System.setProperty("derby.user.carol", "carolpw");
		// The editing account gets CEAIVIEW and CEAEDPOL on GEM1 and G2B1; the other account gets
		// only CEAIVIEW on GEM1.
		File tmp = WebAppRun.startDatabase("POLAGGR", "alice", "secret", WebAppRun.scripts(new String[] { "95-policy-aggr-rows.sql" }),
				new String[] { "INSERT INTO EPRISE.CEAUSERROLES VALUES ('ALICE', 'CEAIVIEW'), ('ALICE', 'CEAEDPOL'), ('CAROL', 'CEAIVIEW')",
						"INSERT INTO EPRISE.CEAUSERDATABASES VALUES ('ALICE', 'GEM1'), ('ALICE', 'G2B1'), ('CAROL', 'GEM1')" });
		File work = WebAppRun.workFolder(new File(tmp, "work"));
		WebAppRun.startServlet(work, null);
		// the servlet's start is done once per JVM: point the settings at this test's database
		IniProperties.setFilename(new File(work, "iView.ini").getPath());
	}

	@AfterClass
	public static void stop() throws Exception
	{
		WebAppRun.stop();
	}

	/** The page (tags and spaces dropped to single spaces) in the current cookie session. */
	static String fetch(String query) throws Exception
	{
		// Spaces in the query become %20 so callers can write them plainly; tags become single
		// spaces and whitespace runs collapse, so "2025 6 2026 12" matches across cells.
		String page = WebAppRun.fetch(query.replace(" ", "%20"), null);
		return page.replaceAll("(?s)<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	static void login(String user, String password) throws Exception
	{
		WebAppRun.newSession();
		WebAppRun.login(user, password, "dashboard");
	}

	@Test
	public void policyDownloadHoldsTheCurrentRulesTheChosenProposalAndTheAttention() throws Exception
	{
		login("alice", "secret");
		assertTrue(fetch("expert=setup&GEMCatalog=GEM1").contains("Payroll staff post in office hours"));
		// pp0: the most frequent group combination of the summary (7 web events of the administrators)
		String pcy = fetch("expert=policywizard&action=5&PolicyExport.x=1&PolicyExport.y=1&policy=currentpolicy&pp0=0");
		assertTrue(pcy, pcy.contains("[Audit Policy] { in event_group \"Logons\" in src_group \"Administrators\" }"));
		// The chosen proposal adds a rule for the Network events of the administrators next to
		// their current Logons rule.
		assertTrue(pcy, pcy.contains("in event_group \"Network\" in src_group \"Administrators\""));
		assertTrue(pcy, pcy.contains("[Audit Attention] { id \"ATT-PAYROLL\" severity 3 description \"Payroll files touched\""));
	}

	@Test
	public void policyWizardNeedsItsRole() throws Exception
	{
		login("carol", "carolpw");
		assertTrue(fetch("expert=setup").contains("Administrators log on"));
		// Without CEAEDPOL the wizard does not show its first step, while the setup page is still
		// served.
		assertFalse(fetch("expert=policywizard").contains("Step 1 of 5"));
	}

	@Test
	public void trendReportsDrillFromYearsToTheGroupsOfAnHour() throws Exception
	{
		login("alice", "secret");
		// The years page lists each year followed by its count.
		assertTrue(fetch("expert=aggr_years").contains("2025 6 2026 12"));
		// tab=1 with srcgrpix=2 limits the counts to one source group.
		assertTrue(fetch("expert=aggr_years&tab=1&srcgrpix=2").contains("2026 2"));
		// The drill goes from years to months, then to the hours of a day, then to the groups of
		// one hour; each level takes the parameters of the level above plus its own.
		assertTrue(fetch("expert=aggr_monthsinyear&year=2026").contains("2026 November 8 2026 December 4"));
		assertTrue(fetch("expert=aggr_hoursinday&year=2026&month=11&day=30").contains("9h 5 Monday November 30 2026 10h 3"));
		String hour = fetch("expert=aggr2_eventshour&year=2026&month=11&day=30&hour=10");
		// The hour's row gives the full group combination and its count; a combination from
		// another hour must not appear.
		assertTrue(hour, hour.contains("Payroll staff Transactions Office Hours Servers Payroll files Workstations Windows servers 3"));
		assertFalse(hour, hour.contains("Administrators Logons"));
	}

	@Test
	public void lastMonthOffersThePreviousMonth() throws Exception
	{
		login("alice", "secret");
		// the data begin in June 2025, so November 2026 has a previous page
		String page = WebAppRun.fetch("expert=aggr_lastmonth", null);
		assertTrue(page, page.contains("images/previous.gif"));
	}

	@Test
	public void percentageTabsShowTheShareOfTheHits() throws Exception
	{
		login("alice", "secret");
		// tab=5 shows each month's share of the year's hits with one decimal.
		assertTrue(fetch("expert=aggr2_yearbymonth&year=2026&tab=5").contains("November 2026 12.5 % December 2026 50.0 %"));
	}

	@Test
	public void ruleEditorSelectsTheGroupsOfTheRule() throws Exception
	{
		login("alice", "secret");
		// rule 2: Payroll staff, Transactions, Office Hours, Servers, any object, any origin, SAP servers
		String page = WebAppRun.fetch("GEMCatalog=GEM1&expert=eventlistbyrule&srcgrpix=12&ettgrpix=14&pergrpix=11&plfgrpix=11&tgtgrpix=12", null);
		// Value 12 occurs in two selects, one for the source group and one for the target group,
		// and each must be marked SELECTED.
		assertTrue(page, page.contains("<option value=\"12\" SELECTED >Payroll staff") && page.contains("<option value=\"12\" SELECTED >SAP servers"));
	}

	@Test
	public void cannedListsFilterByTheirSettings() throws Exception
	{
		login("alice", "secret");
		// GEM1 is passed on a dashboard request before the list requests, which carry no catalog.
		fetch("GEMCatalog=GEM1&expert=dashboard");
		String start = fetch("expert=systemstart");
		// Start and shutdown events are told apart by operation and by success or failure, so each
		// list holds only its own.
		assertTrue(start, start.contains("System : start / success"));
		assertFalse(start, start.contains("System : shutdown"));
		String failed = fetch("expert=systemoperationsfailure");
		assertTrue(failed, failed.contains("System : shutdown / failure"));
		assertFalse(failed, failed.contains("System : start"));
		assertTrue(fetch("expert=transactions").contains("Transaction : FI posting / failure SAP-PRD bjones"));
		// The out-of-hours list must hold the 23:10:00 logon.
		assertTrue(fetch("expert=logonoutofficehours").contains("23:10:00"));
	}

	@Test
	public void firewallSuspectsRankPortScansAndExceptions() throws Exception
	{
		login("alice", "secret");
		fetch("GEMCatalog=GEM1&expert=dashboard");
		// The flattened suspects row holds the address and a host, each followed by their counts.
		assertTrue(fetch("expert=fw_Suspects").contains("127.0.0.1 0 4 0 4 4 WS-17 8 5 0 0 13"));
		assertTrue(fetch("expert=fw_ServInitConn").contains("Windows servers Events Top 10 Origin 1 (100.0%) HOST-A"));
	}

	@Test
	public void dashboardDrawsTheNodeGridAndTheTrendOfTheAggregates() throws Exception
	{
		login("alice", "secret");
		// alice's preferences: the last day (Dec 1: Administrators on Payroll files) and the 15 days before
		String dashboard = fetch("expert=dashboard&G2bCatalog=G2B1");
		assertTrue(dashboard, dashboard.contains("on Dec 1, 2026. Who Administrators Payroll files On what"));
		assertTrue(dashboard, dashboard.contains("Percentage of Policy Exceptions from Nov 17, 2026 till Dec 1, 2026."));
		InputStream in = new URL(WebAppRun.s_url + "?graph=trends&image=trendgraphic").openStream();
		// ISO-8859-1 maps each byte to one char, so the GIF89a header can be compared as text.
		assertTrue(new String(WebAppRun.readAll(in), StandardCharsets.ISO_8859_1).startsWith("GIF89a"));
		in.close();
	}

	@Test
	public void overviewDrawsTheNodeGridOfTheGemGroups() throws Exception
	{
		login("alice", "secret");
		assertTrue(fetch("expert=overview&GEMCatalog=GEM1").contains("Administrators Payroll staff Hosts Payroll files Ports"));
	}

	/**
	 * The test fails if the platform lists together take longer than 60 seconds.
	 */
	@Test(timeout = 60000)
	public void eventsByPlatformAnswerQuickly() throws Exception
	{
		login("alice", "secret");
		fetch("GEMCatalog=GEM1&expert=dashboard");
		assertTrue(fetch("expert=eventsbyplatform").contains("SECURITY User management/add user:success Administration HOST-A Servers 1 1"));
		assertTrue(fetch("expert=eventsbyplatformmsg").contains("SECURITY 1 User management/add user:success Administration HOST-A Servers 1 1"));
		// carol has no dashboard periods: the list of all events
		login("carol", "carolpw");
		assertTrue(fetch("expert=eventsbyplatformmsg&GEMCatalog=GEM1").contains("SECURITY 1 User management/add user:success Administration HOST-A Servers 1 1"));
	}
}
