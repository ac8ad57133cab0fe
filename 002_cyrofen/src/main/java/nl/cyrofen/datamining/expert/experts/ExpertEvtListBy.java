package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
* Creates eventlist, grouped by any dimension.
* The eventtypes or eventtypegroups that must be grouped have to be
* supplied as a parameter (int). So a single implementation can be
* used to group by Object Group, Event Type, Source/User Group, or any other dimension.
*
* You can expect an arguments with the following RCP parameters:
*	groupname
*	ix
*/
public class ExpertEvtListBy extends ExpertEvtListBase
{
    // membervars set in constructor
	String d_strExpert = null;
	String d_strTitle = null;
	String d_strSubTitle = null;
	String d_strMiner = null;
	String d_strWhat = null;
	Arguments d_argMiners = null;

	boolean d_isSortable = true;	// if you want to sort for this report

	boolean d_isSP = false;			// is stored procedure?

	String d_strSP = null;			// store procedure name for this expert
	String d_strSPcnt = null;		// procedure name for getting the count for this expert

	private boolean d_bUseSubtitle = false;	// use the subtitle generator in the base class?

	public static final String STR_IX_PARAM = "ix";
	public static final String STR_NAME_PARAM = "groupname";

	public final String getName()
	{
		return(d_strExpert);
	}

	/**
	* Constructor is called from derived class; a non-empty subtitle enables the subtitle generator
	*/
	public ExpertEvtListBy(String strExpert, String strTitle, String strMiner, String strWhat, String strSubTitle, boolean isSortable)
	{
		// The delegated constructor must run first, so the subtitle is stored afterwards; the
		// subtitle generator is on only when the subtitle is neither null nor empty.
		this(strExpert,strTitle, strMiner,strWhat, notEmpty(strSubTitle), isSortable);
		d_strSubTitle = strSubTitle;
	}

	/**
	 * Null and "" both count as empty.
	 */
	private static boolean notEmpty(String str)
	{	return (str != null && str.length() > 0);
	}

	/**
	* Constructor is called from derived class
	*/
	public ExpertEvtListBy(String strExpert, String strTitle, String strMiner, String strWhat, boolean bUseSubtitle, boolean isSortable)
	{

		d_isSP = false;		// not a stored procedure

		d_strExpert = strExpert;
		d_strTitle = strTitle;
		d_strMiner = strMiner;
		d_strWhat = strWhat;
		d_bUseSubtitle = bUseSubtitle;
		d_isSortable = isSortable;
	}

	/**
	* Constructor is called from derived class
	*/
	public ExpertEvtListBy(String strExpert, String strMiner, boolean bUseSubtitle, boolean isSortable)	// sql miner version
	{	d_isSP = false;

		d_strExpert = strExpert;
		d_strTitle = null;
		d_strMiner = strMiner;
		d_strWhat = null;
		d_bUseSubtitle = bUseSubtitle;
		d_isSortable = isSortable;
	}

	/**
	* Constructor is called from derived class
	*/
	public ExpertEvtListBy(String strExpert, String strTitle, String strProc, String strMiner, String strWhat, int nOffset, String strProcCount, boolean bUseSubtitle, boolean isSortable)		// stored procedure version
	{

		d_strExpert = strExpert;
		// A stored procedure is used only when a procedure name is given and no miner name is.
		d_isSP = strProc != null && strMiner == null;	// otherwise use miner

		d_strTitle = strTitle;
		d_strWhat = strWhat;

		d_strMiner = strMiner;
		d_strSP = strProc;
		d_intOffset = nOffset;
		d_strSPcnt = strProcCount;

		d_bUseSubtitle = bUseSubtitle;
		d_isSortable = isSortable;
	}

	/**
	* build column definition
	*/
	public ReportTable createColumnDefinition(Arguments argVal, Arguments argExpHeads)
	{
		ReportTable report = createColumnDefinition( getTableSpec() );
		// Sort columns are added only for miner-based experts that were built with sorting
		// enabled.
		if ( !d_isSP && d_isSortable )	// sort not available for stored procedures
			report = addSortToColumnDefinition(report, INTARR_SORT_EVTLIST, d_strExpert, argVal, argExpHeads);
		return report;
	}

	/**
	* Make title
	*/
	protected String buildTitle(Arguments argExpHeads)
	{
		// Without a what-part the plain title is returned and may be null; otherwise it is the
		// plural label, the title, then the group name, or nothing when the name is missing.
		String strWhat = argExpHeads.getValue(STR_NAME_PARAM);			// name

		return ( d_strWhat == null )
		? d_strTitle
		: getString("ExpertBase.event.plural") + " " + d_strTitle + " " +
			(strWhat==null?"":strWhat);		// name
	}

	/**
	* Add optional AddOns to report. Override if needed.
	* @param iReportRowCount current number of rows in table
	*/
	protected void addOptionalHeader(ReportTable tab, int iReportRowCount, Arguments argExpHeads)
	{
		// do nothing here
	}

	/**
	* Run the expert.
	* @param argDefault additional query definition arguments (from QueryDef file)
	* @param argExpHeads	Expert heading and arguments
	* @return always a report
	*/
	public Report createExecReport(Rdbms rdbms, Arguments argDefault, Arguments argExpHeads)
	{
		OreSet ore = null;
		Ore oreRow = null;
		String strMsg = null;

		// Index of the first row to show on this page.
		int iStart = getStartArgument(argExpHeads);	// first parameter

		// Cloned so the merges below leave argDefault unchanged; argDefault is still used for the
		// subtitle, page size and links.
		Arguments argLong = (Arguments)argDefault.clone();	// default from querydef
		argLong.mergeValues(argExpHeads);					// + exphead

		// Miner arguments are merged last, so they win over both the query definition and the
		// heading.
		if (d_argMiners != null)	// minefields
		{	argLong.mergeValues(d_argMiners);	// set always overrules get/set, so first set AND THEN merge/override
		}

		// Runs on the fully merged set, so time values from any of the three sources are prepared.
		prepareTimeArguments(argLong);

		// value may be null
		// value is like ix=3, so take appropriate value (or NO VALUE)
		String strWhat = argExpHeads.getValue(STR_IX_PARAM);	// int value of the eventtype(group), object(group), source(group) or period

		String strWhatName = argExpHeads.getValue(STR_NAME_PARAM);

		// A positive count means the caller already knows the total. Zero skips the count
		// procedure's help and the count is fetched below when a count procedure exists.
		int iCount = argExpHeads.getIntValue("count");
		boolean bCount = iCount > 0;											// zelf een intValue functie oplossen

		try
		{	MinerManager mm = MinerManagerSingleton.getDefault();			// belangrijk

			if (d_isSP)	// use stored procedure
			{
				String strProcList = d_strSP;

				// ix is numeric; pass it on in its canonical int form
				String strIx = strWhat;
				// Only parsed when this expert uses ix and one was given, e.g. " 03 " becomes "3".
				// A non-numeric ix throws and ends in the outer catch, giving a report with a
				// message and no table.
				if (d_strWhat != null && strWhat != null)
					strIx = String.valueOf(Integer.parseInt(strWhat.trim()));

				// Skipped when the count is already known, to save a database round trip.
				if ( d_strSPcnt != null && !bCount)	// only get count if we don't have it already!
				{	// special count handling; direct def
					String strProcCount = d_strSPcnt;
					ore = null;

					// also handle ix here
					if (d_strWhat != null)
						strProcCount += " " + strIx;

					argLong.setValue("proc", strProcCount);
				  // A failing count must not stop the list query. bCount and iCount then keep
				  // their heading values.
				  try
				  {
					ore = mm.activateMiner("sp", null, rdbms, argLong);

					if (ore != null)
					{
						// Only the first row is read.
						oreRow = ore.elementAt(0);		// assume: only 1 row is returned; take first
						Object strCount = null;
						if (oreRow != null)
							strCount = LocalOre.getFirstOreValue(oreRow);

						if (strCount != null)
						{	iCount = Integer.parseInt(strCount.toString());
							bCount = true;
						}
					}
				  }
				  catch (Exception e)
				  {	e.printStackTrace(); }

					// Cleared so the count result cannot be taken for the list result.
					ore = null;
					oreRow = null;
				}


				// also add ix
				if (d_strWhat != null)
					strProcList += " " + strIx;


				// Overwrites the "proc" value set for the count procedure.
				argLong.setValue("proc", strProcList);
				ore = mm.activateMiner("sp", null, rdbms, argLong);
			}
			else
				ore = mm.activateMiner(d_strMiner, null, rdbms, argLong);

		}
		catch (Exception e)
		{
			// build own internal description
			strMsg = "expert " + d_strExpert + ": " + e.getMessage();
			// With strMsg set, no table is built; the report still gets its title and the message.
			e.printStackTrace();	// save info for admin(s) in server log
		}

		// no more mining activities
		Report report = (Report)ReportFactory.createReportElement("report");

		// Built whether or not mining failed, so every report has a title.
		String strTitle = buildTitle(argExpHeads);	// make sure this is always header....

		// Either a generated subtitle or the database name in the title, never both.
		if ( d_bUseSubtitle )
			makeDefaultSubtitle(report, argDefault, d_strSubTitle);
		else
			strTitle = addDatabaseToTitle(strTitle, argDefault);

		report.setElement("title",	ReportFactory.createText(strTitle));	// if no table was in report


		if (strMsg == null)
		{
			// When ore is null, a null row is passed on to createTable.
			int nPageSize = getPageSize(argDefault);
			try
			{	int nElements = 0;

				oreRow = null;
				if (ore != null)
					oreRow = ore.elementAt(0);		// gets 1st or null


				String strArguments = "";
				nElements = createTable(report, oreRow, iStart, nPageSize, strArguments, d_strExpert, argDefault, argExpHeads,
					getString("ExpertBase.eventlist") + ":", bCount, iCount);

				// for nice pages we need the count
				if (bCount)
					nElements = iCount;	// else keep what we found

				// in case we need something from the page navigator
				ReportLink rlb = createLink(argDefault);
				addArgumentsToLink(rlb, argExpHeads);
				rlb.setExpertName(d_strExpert);

				// ix and groupname are put on the page links so that following pages select the
				// same group.
				if (strWhat != null)
					rlb.setParam(STR_IX_PARAM, strWhat);

				// pass the group name on to the page links
				if (strWhatName != null)
					rlb.setParam(STR_NAME_PARAM, strWhatName);

				ReportTable table = addTableInfo(report, argExpHeads, rlb, iStart, nPageSize, nElements);	// table nav; bottom;

				addOptionalHeader(table, table.getNumberOfRows(), argExpHeads);

				addHelp(report, d_strExpert, argExpHeads);	// as last one

				ore = null;
			}
			catch (Exception e)
			{
				strMsg = d_strExpert + " : Failure creating report from ore " + ore + ": " + e.getMessage();
				e.printStackTrace();	// save info for admin(s) in server log
			}
		}

		// Called on both paths; strMsg is null when mining and table building succeeded.
		addMessage(report, strMsg);

		// if not done already...
		report.setID("userevents");		// always the same; assume 1 report per page

		return(report);
	}

	/**
	* Set the extra miner arguments.
	* These override the merged query and heading arguments.
	*/
	public void setMinerArgs(Arguments argMiners)
	{
		// Stored as given and applied on each run after the defaults and headings are merged; null
		// adds nothing.
		d_argMiners = argMiners;
	}

}
