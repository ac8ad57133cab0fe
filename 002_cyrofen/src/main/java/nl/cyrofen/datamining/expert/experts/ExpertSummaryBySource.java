/*
 * Builds a one-source summary report rather than a table with one row per record. getMoreData runs
 * a single miner and keeps the five result sets it returns (counts, source groups, period groups,
 * object groups, aspects) in fields. createSummary then wraps each set that exists and stacks one
 * sub-table per set into a main table. The counts, period and object group sub-tables link their
 * numbers to drill-down experts through prototype links carrying the source index, real name and
 * logon name from the arguments. getMoreData must run first, because createSummary only reads the
 * fields it fills.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

public class ExpertSummaryBySource extends SimpleExpert
{
	public final static String STR_EXPERT		= "summarybysource";
	public final static String STR_MINER		= "summarybysource";
	static final String STR_SPACING_CLASS		= "spacing";
	static final String STR_CAPTION_CLASS		= "caption";

	/**
	 * Result sets from the last getMoreData call, in the order the miner returns them. Each stays
	 * null when no miner ran or nothing came back, and createSummary then skips the matching
	 * section.
	 */
	protected Ore oCounts		= null;
	protected Ore oGroups		= null;
	protected Ore oPeriods		= null;
	protected Ore oObjects		= null;
	protected Ore oAspects		= null;

	/**
	 * Name of the miner getMoreData runs; null skips mining entirely. d_bLinks decides whether
	 * period and object group counts become links.
	 */
	String d_strMoreDataMiner	= null;
	boolean d_bLinks			= true;

	public ExpertSummaryBySource()
	{
		// No miner is passed to the base class; the summary miner is kept separately for
		// getMoreData.
		super(STR_EXPERT, null, "ExpertBase.source.plural", false);
		d_strMoreDataMiner		= STR_MINER;
	} // ExpertSummaryBySource


	public String buildTitle(Arguments expertArguments)
	{
		// The logon name is appended only when present and different, compared case-sensitively,
		// unlike the public makeLink. So real name X with logon x gives "... of X as x". A missing
		// logon name counts as the same.
		String strLogonName = expertArguments.getValue("lgnm");
		String strRealName	= expertArguments.getValue("rln");
		boolean bTheSame	= (null == strLogonName);
		if (strLogonName != null)
		{
			bTheSame = strLogonName.equals(strRealName);
		}
		return getString("ExpertBase.user") + " Summary" + " of " + strRealName + (bTheSame ? "" : (" as " + strLogonName));
	} // buildTitle

	public ReportTable createColumnDefinition()
	{
		// Returns null, so no column definition is supplied; the content comes from createSummary.
		return null;
	} // createColumnDefinition

	public void insertRecordInTable(
		ReportTable table,
		List list,
		int row,
		Arguments expertArguments)
	{
	} // insertRecordInTable

	protected void getMoreData (
		MinerManager minerManager,
		Arguments expertArguments,
		Rdbms rdbms
		) throws Exception
	{
		OreSet oreSet = null;
		if ( null != d_strMoreDataMiner )
		{
			oreSet = minerManager.activateMiner (d_strMoreDataMiner, null, rdbms, expertArguments);
		}
		if (null != oreSet)
		{
			// The fields are filled strictly by position, so the miner's result order must be
			// counts, groups, periods, objects, aspects.
			int i = 0;
			oCounts		= oreSet.elementAt(i++);
			oGroups		= oreSet.elementAt(i++);
			oPeriods	= oreSet.elementAt(i++);
			oObjects	= oreSet.elementAt(i++);
			oAspects	= oreSet.elementAt(i++);
		}
	} // getMoreData


	private static ReportElement makeReportTextFromVector (List list)
	{
		return makeReportTextFromVector (list, 0);
	} // makeReportTextFromVector

	/**
	 * Cell text for one column of a record. A null record gives an empty cell; a null value gives
	 * the text "null".
	 */
	private static ReportElement makeReportTextFromVector (List list, int col)
	{
		return ReportFactory.createText (null != list ? ("" + list.get(col)) : "");
	} // makeReportTextFromVector

	/**
	 * Returns column coli of record rowi, or null when that record entry is null. An index past
	 * the end of the list is not caught here.
	 */
	private static Object getFromVectorInVector (List list, int rowi, int coli)
	{
		Object oVector = null;
		Object res = null;

		if ( null != (oVector = list.get(rowi)) )
		{
			res = ((List)oVector).get(coli);
		}
		return res;
	} // getFromVectorInVector

	/**
	 * Summary line: the label goes in the row leader and the value in column 0.
	 */
	private static void addSumLineToTable (ReportTable tTable, int row, String str, ReportElement rElem)
	{
		tTable.setLeader (row, ReportFactory.createText(str));
		tTable.setElement (row, 0, rElem);
	} // addSumLineToTable

	private static void addSumLineToTable (ReportTable tTable, int row, String str, Object vec)
	{
		addSumLineToTable (tTable, row, str, makeReportTextFromVector((List)vec, 0));
	} // addSumLineToTable

	private static void addSumLineToTable (ReportTable tTable, int row, String str, List list, int col)
	{
		addSumLineToTable (tTable, row, str, makeReportTextFromVector(list, col));
	} // addSumLineToTable

	/**
	 * Base link shared by the counts table. It copies only the identifying arguments that are
	 * present and always sets dim to srcdetix. The expert name is added later by
	 * completePrototypeLink.
	 */
	protected static ReportLink makePrototypeLink (Arguments expertArguments, Arguments args)
	{
		ReportLink res = createLink(expertArguments);
		String strSrcDetIx			= args.getValue("srcdetix");
		String strLgnm				= args.getValue("lgnm");
		String strRln				= args.getValue("rln");
		if (null != strSrcDetIx)
		{
			res.setParam ("srcdetix", strSrcDetIx);
		}
		if (null != strRln)
		{
			res.setParam ("rln", strRln);
		}
		if (null != strLgnm)
		{
			res.setParam ("lgnm", strLgnm);
		}
		res.setParam ("dim", "srcdetix");
		return res;
	} // makePrototypeLink

	protected static ReportLink completePrototypeLink (ReportLink proto, String linkname, String linktext, String tooltip, String count)
	{
		// Works on a duplicate so the prototype can be reused for every counts row. A null tooltip
		// becomes empty, and count is set only when given.
		ReportLink res = proto.duplicate();
		res.setExpertName (linkname);
		res.setText (linktext);
		res.setTooltip (null != tooltip ? tooltip : "");
		if (null != count)
		{
			res.setParam ("count", count);
		}
		return res;
	} // completePrototypeLink

	private ReportElement makeLink(ReportLink proto
		, String strLinkName
		, Number nCount
		, Number nLlcCount
		, boolean bLinks
		)
	{
		ReportText res = null;
		// A link appears only when links are on and both counts are present and non-zero. Its text
		// is the second count, and the first travels as the count parameter. Example: 12 and 5
		// give a link reading 5 with count=12, while 12 and 0, or links off, give plain 0.
		if ((null != nLlcCount) && (0 != nCount.intValue()) && (0 != nLlcCount.intValue()) && bLinks)
		{
			res = completePrototypeLink(proto, strLinkName
				, "" + nLlcCount
				, getString("ExpertBase.eventlist")
				, "" + nCount
				);
		}
		if (null == res)
		{
			res = ReportFactory.createText("0");
		}
		return res;
	} // makeLink

	/**
	 * Link back to this summary expert for one source. The text is the real name, with the logon
	 * name in parentheses only when it is non-null and differs ignoring case, so X and x show just
	 * X.
	 */
	public final ReportLink makeLink (Arguments expertArguments
		, String strSrcDetIx
		, String strLgnm
		, String strRln
		)
	{
		ReportLink link = createLink(expertArguments);
		link.setExpertName(ExpertSummaryBySource.STR_EXPERT);
		link.setParam ("dim", "srcdetix");
		link.setParam ("srcdetix", strSrcDetIx);
		link.setParam ("lgnm", strLgnm);
		link.setParam ("rln", strRln);
		boolean bNotIdentical = (null != strLgnm)
			&& (!strLgnm.equalsIgnoreCase(strRln))
			;
		link.setText
			( ""
			+ strRln
			+ (bNotIdentical ? (" (" + strLgnm + ")") : "")
			);
		link.setTooltip
			("realname" + (bNotIdentical?"(logonname)":"")
			+ " - Click here to see the "
			+ getString("ExpertBase.user")
			+ " Summary"
			);
		return link;
	} // makeLink


	protected ReportTable createCountsTable (LocalOre oreCounts
		, int rowi
		, Arguments expertArguments
		, Arguments args
		, boolean bLinks
		)
	{
		// Name and logon name rows come first, and only when the arguments hold them, so row ends
		// up where the count lines start.
		int row = 0;
		ReportTable tCounts = ReportFactory.createTable("columns");
		tCounts.setFlatStyle(true);
		row = showArgument (tCounts, row, getString("ExpertBase.name"), args, "rln");
		row = showArgument (tCounts, row, getString("ExpertBase.logonname"), args, "lgnm");

		ReportLink proto = makePrototypeLink (expertArguments, args);
		String strEventCount = getString("ExpertBase.eventcount");
		String strEventSubList = "eventsublist";
		// Each pair is a label and the expert to drill into; a null expert hides that line.
		String[][] strLinks = {
			 { strEventCount,			strEventSubList				}
			,{ "#Attention",			"attentionbyuser"			}
			,{ "#Exception",			"exceptionsbyuser"			}
			,{ "#Logon",				"logonbyuser"				}
			,{ "#Logoff",				"logoffbyuser"				}
			,{ "#LogonFail",			"logonfailbyuser"			}
			,{ "#ObjMod",				null						}
			,{ "#Impersonation",		null						}
			,{ "#Failure",				"failuresforuser"			}
		};

		for ( int i=0; i<strLinks.length; i++ )
		{
			if ( null != strLinks[i][1] )
			{
				// The ore row is rowi+i, counted over all nine entries including hidden ones, so
				// the counts ore must also have rows for #ObjMod and #Impersonation; #Failure
				// reads row rowi+8. Column 0 is the count and column 1 the link text.
				Number	nCount		= (Number)getFromVectorInVector (oreCounts, rowi+i, 0);
				Number	nLlcCount	= (Number)getFromVectorInVector (oreCounts, rowi+i, 1);
				addSumLineToTable (tCounts, row++, strLinks[i][0], makeLink(proto, strLinks[i][1], nCount, nLlcCount, bLinks));
			}
		}

		return tCounts;
	} // createCountsTable


	private static void addSourcegroupToTable (ReportTable table, int row, List el)
	{
		// Only index 1 is read; indexes 0, 2 and 3 are stepped over unused.
		int rt = 0;
		rt++;
		String strGroup = (String)el.get(rt++);	// source group name
		rt++;
		rt++;

		{
			int t = 0;
			table.setElement (row, t++, ReportFactory.createText(strGroup));
		}
	} // addSourcegroupToTable

	protected ReportTable createSourcegroupsTable(LocalOre oreSourcegroups)
	{
		String strWho = "Who";
		String strSource = getString("ExpertBase.source.group");
		String[][][] strTitles =
		{
			 { {"title", strWho},	{"unit", strSource},			{"type", "TEXT"}}
		};
		ReportTable table = ReportFactory.createTable("events-style columns");
		table.setFlatStyle(true);
		createTableHeader (table, strTitles);
		// One row per source group record; the final row value is the record count, which sets the
		// table height.
		Enumeration records = oreSourcegroups.elements();
		int row = 0;
		while (records.hasMoreElements())
		{
			List rec = (List) records.nextElement ();
			addSourcegroupToTable (table, row++, rec);
		}
		table.setNumberOfColumns (strTitles.length);
		table.setNumberOfRows (row);
		return table;
	} // createSourcegroupsTable


	private static void addPeriodgroupToTable (
		ReportTable table,
		int row,
		List list,
		ReportLink proto,
		boolean bLinks
		)
	{
		// Reads the id at index 0, the name at 1 and the count at 4, stepping over 2 and 3.
		int i = 0;
		Number nPergrpId = (Number)list.get(i++);
		String strPergrp = (String)list.get(i++);
		i++;
		i++;
		Number nCount	 = (Number)list.get(i++);

		ReportLink pergrpLink = null;
		// Without a prototype, or with links off, the count is shown as plain text.
		if ((null != proto) && bLinks)
		{
			pergrpLink = proto.duplicate();
			pergrpLink.setParam ("pergrpix", "" + nPergrpId);
			pergrpLink.setParam ("pergrp", strPergrp);
			pergrpLink.setText("" + nCount);
		}

		{
			int t = 0;
			table.setElement(row, t++, ReportFactory.createText(strPergrp));
			table.setElement(row, t++,
				(null != pergrpLink)
				? ((ReportElement) pergrpLink)
				: ReportFactory.createText("" + nCount)
				);
		}
	} // addPeriodgroupToTable

	protected ReportTable createPeriodgroupsTable(LocalOre orePeriodgroups
		, Arguments expertArguments
		, Arguments args
		, boolean bLinks
		)
	{
		String strRealName	= args.getValue("rln");
		String strLogonName	= args.getValue("lgnm");
		int nSrcDetIx		= args.getIntValue("srcdetix");

		//link
		ReportLink proto = createLink(expertArguments);
		// Every period row duplicates this prototype and adds its own period group index and name.
		proto.setExpertName("eventsofuserinperiod");

		proto.setTooltip(getString("ExpertBase.eventlist"));
		if (strRealName != null)
		{
			proto.setParam("rln", strRealName);
		}
		if (strLogonName != null)
		{
			proto.setParam("lgnm", strLogonName);
		}
		proto.setParam("srcdetix", "" + nSrcDetIx);

		String strWhen = "When";
		String dp = getString("ExpertBase.period.group");
		String strEventCount = getString("ExpertBase.eventcount");
		String[][][] strTitles =
			{ { {"title",strWhen},			{"unit", dp},					{"type", "TEXT"}}
			, { {"title",strEventCount},	{"unit", ""},					{"type", "TEXT"}}
			};

		ReportTable table = ReportFactory.createTable("events-style columns");
		table.setFlatStyle(true);
		createTableHeader (table, strTitles);
		Enumeration records = orePeriodgroups.elements();
		int row = 0;
		while (records.hasMoreElements())
		{
			List rec = (List) records.nextElement ();
			addPeriodgroupToTable (table, row++, rec, proto, bLinks);
		}
		table.setNumberOfColumns(strTitles.length);
		table.setNumberOfRows(row);
		return table;
	} // createPeriodgroupsTable

	protected static ReportTable createAspectsTable(LocalOre oreAspects
		, Arguments expertArguments
		, Arguments args
		)
	{
		ReportTable tAspects = ReportFactory.createTable("events-style columns");
		tAspects.setFlatStyle(true);

		Enumeration e = oreAspects.elements();
		int row = 0;
		String[][][] strTitles =
			{ { {"title","Aspect"},			{"unit", ""},					{"type", "TEXT"}}
			, { {"title","Value"},			{"unit", ""},					{"type", "TEXT"}}
			};
		// The header is added only when there is at least one aspect; an empty ore returns null,
		// and createSummary then adds no section. Each row shows index 1 as the aspect, prefixed
		// with "Who ::", and index 2 as the value.
		if (e.hasMoreElements())
		{
			createTableHeader (tAspects, strTitles);
			while (e.hasMoreElements())
			{
				List rec = (List) e.nextElement();
				String strAspect	= (String)rec.get(1);
				String strValue		= (String)rec.get(2);

				tAspects.setElement (row, 0, ReportFactory.createText("Who :: " + strAspect));
				tAspects.setElement (row, 1, ReportFactory.createText(strValue));
				row++;
			}
			tAspects.setNumberOfColumns (strTitles.length);
			tAspects.setNumberOfRows (row);
		}
		return (row > 0) ? tAspects : null;
	} // createAspectsTable

	private static void addObjectgroupToTable (
		ReportTable table,
		int row,
		List list,
		ReportLink proto,
		boolean bLinks
		)
	{
		// Object group id and name are at 0 and 1, event group id and name at 3 and 4, and the
		// count at 7; 2, 5 and 6 are stepped over. The event group fills the first column,
		// matching the What title.
		int i = 0;
		Number nObjgrpId	= (Number)list.get(i++);
		String strObjgrp	= (String)list.get(i++);
		i++;
		Number nEttgrpId	= (Number)list.get(i++);
		String strEttgrp	= (String)list.get(i++);
		i++;
		i++;
		Number nCount		= (Number)list.get(i++);

		ReportLink onwhatLink = null;
		if ((null != proto) && bLinks)
		{
			onwhatLink = proto.duplicate();
			onwhatLink.setParam("objgrpix", "" + nObjgrpId);
			onwhatLink.setParam("objgrp", strObjgrp);
			onwhatLink.setParam("ettgrpix", "" + nEttgrpId);
			onwhatLink.setParam("ettgrp", strEttgrp);
			onwhatLink.setText("" + nCount);
		}

		{
			int t = 0;
			table.setElement(row, t++, ReportFactory.createText(strEttgrp));
			table.setElement(row, t++, ReportFactory.createText(strObjgrp));
			table.setElement(row, t++,
				(null != onwhatLink)
				? ((ReportElement) onwhatLink)
				: ReportFactory.createText("" + nCount)
				);
		}
	} // addObjectgroupToTable

	protected ReportTable createObjectgroupsTable(LocalOre oreObjectgroups
		, Arguments expertArguments
		, Arguments args
		, boolean bLinks
		)
	{
		String strRealName	= args.getValue("rln");
		String strLogonName	= args.getValue("lgnm");
		String strSrcDetIx	= args.getValue("srcdetix");

		//link
		ReportLink proto = createLink(expertArguments);
		// Unlike rln and lgnm, srcdetix is set as the raw argument text without a null check.
		proto.setExpertName("eventsofuserinwhatonwhat");

		proto.setTooltip(getString("ExpertBase.eventlist"));
		if (strRealName != null)
		{
			proto.setParam("rln"		, strRealName);
		}
		if (strLogonName != null)
		{
			proto.setParam("lgnm"		, strLogonName);
		}
		proto.setParam("srcdetix"	, strSrcDetIx);

		String strWhat		= "What";
		String strEventGroup= getString("ExpertBase.event.group");

		String strOnWhat	= "On What";
		String strObjectGroup = getString("ExpertBase.object.group");

		String strEventCount = getString("ExpertBase.eventcount");
		String[][][] strTitles =
			{ { {"title",strWhat},		{"unit", strEventGroup},		{"type", "TEXT"}}
			, { {"title",strOnWhat},	{"unit", strObjectGroup},		{"type", "TEXT"}}
			, { {"title",strEventCount},	{"unit", ""},					{"type", "TEXT"}}
			};

		ReportTable table = ReportFactory.createTable("events-style columns");
		table.setFlatStyle(true);
		createTableHeader (table, strTitles);
		Enumeration records = oreObjectgroups.elements();
		int row = 0;
		while (records.hasMoreElements())
		{
			List rec = (List) records.nextElement ();
			addObjectgroupToTable (table, row++, rec, proto, bLinks);
		}
		table.setNumberOfColumns(strTitles.length);
		table.setNumberOfRows(row);
		return table;
	} // createObjectgroupsTable


	protected static int showArgument (ReportTable table, int row, String strTag, Arguments args, String strArgTag)
	{
		// Adds a labelled row only when the argument is present, and returns the next free row.
		// Example: starting at 0 with rln set and lgnm absent, the two calls return 1 and then 1.
		int res = row;
		String strArgValue = args.getValue(strArgTag);
		if (null != strArgValue)
		{
			int c = 0;
			table.setLeader(row, ReportFactory.createText(strTag));
			table.setElement(res++, c++, ReportFactory.createText(strArgValue));
		}
		return res;
	} // showArgument


	protected static int addCaptionedTable (ReportTable tMain, int row, String strTag, ReportTable tInsert)
	{
		// A null tag adds no caption row, so the table goes straight into row; the return value is
		// the next free row.
		int res = row;
		if (null != strTag)
		{
			tMain.setDisplayClassForRow (res, STR_CAPTION_CLASS);
			tMain.setElement (res++, 0, ReportFactory.createText (strTag));
		}
		if ( null != tInsert )
		{
			tMain.setElement (res++, 0, tInsert);
		}
		// A table without a display class gets the flat events-style look.
		if (null == tInsert.getDisplayClass())
		{
			tInsert.setDisplayClass ("events-style columns");
			tInsert.setFlatStyle(true);
		}
		return res;
	} // addCaptionedTable

	/**
	 * Wraps the table in a titled, named section that takes a single row of the main table.
	 */
	protected static int addSectionedTable (ReportTable tMain, int row, String strTag, String strName, ReportTable tInsert)
	{
		int res = row;
		ReportSection sWhen = createSection (strTag, strName);
		sWhen.setElement (tInsert);
		tMain.setElement(res++, 0, sWhen);
		return res;
	} // addSectionedTable

	protected ReportTable createSummary (Arguments expertArguments
		, Arguments args
		)
	{
		ReportTable tSummary = null;
		// oAspects alone does not start a summary: when only aspects were mined the result is
		// null.
		if ((null != oCounts) || (null != oGroups) || (null != oPeriods) || (null != oObjects))
		{
			LocalOre oreCounts = null;
			LocalOre oreGroups = null;
			LocalOre orePeriods = null;
			LocalOre oreObjects = null;
			LocalOre oreAspects = null;

			if (null != oCounts)
			{
				oreCounts = new LocalOre (oCounts);
			}
			if (null != oGroups)
			{
				oreGroups = new LocalOre (oGroups);
			}
			if (null != oPeriods)
			{
				orePeriods = new LocalOre (oPeriods);
			}
			if (null != oObjects)
			{
				oreObjects = new LocalOre (oObjects);
			}
			if (null != oAspects)
			{
				oreAspects = new LocalOre (oAspects);
			}
			int row = 0;
			tSummary = ReportFactory.createTable("events-style columns");
			tSummary.setFlatStyle(true);

			if (null != oreCounts)
			{
				// Counts always get links here, ignoring d_bLinks, and are read from row 0 of the
				// counts ore.
				row = addCaptionedTable (tSummary, row, null, createCountsTable (oreCounts, 0, expertArguments, args, true));
			}
			if (null != oreGroups)
			{
				row = addSectionedTable (tSummary, row, "Who", "ess_who", createSourcegroupsTable (oreGroups));
			}
			if (null != orePeriods)
			{
				String strWhen = "When";
				row = addSectionedTable (tSummary, row, strWhen, "ess_when", createPeriodgroupsTable (orePeriods, expertArguments, args, d_bLinks));
			}
			if (null != oreObjects)
			{
				String strWhatOnWhat = "What on What";
				row = addSectionedTable (tSummary, row, strWhatOnWhat, "ess_what", createObjectgroupsTable (oreObjects, expertArguments, args, d_bLinks));
			}
			if (null != oreAspects)
			{
				// An empty aspects table comes back null and adds no section.
				ReportTable tAspects = createAspectsTable (oreAspects, expertArguments, args);
				if (null != tAspects)
				{
					String strAddInfo = "Additional information:";
					row = addSectionedTable (tSummary, row, strAddInfo, "ess_addinfo", tAspects);
				}
			}
		}

		return tSummary;
	} // createSummary


	/**
	 * Makes an instance with a locale but no mined data, using the default locale when no resource
	 * context is given. Its ore fields stay null, so createSummary returns null until getMoreData
	 * runs.
	 */
	public static ExpertSummaryBySource createDummy (ResourceContext resCtx)
	{
		ExpertSummaryBySource x = new ExpertSummaryBySource();
		x.setLocale( (null != resCtx) ? resCtx.getLocale() : Locale.getDefault() );
		return x;
	} // createDummy

} // ExpertSummaryBySource
