/*
 * Builds custom event reports from SQL, either as event lists or as event counts charted by one
 * grouping column. createExecReport checks the user's right and calls createExecReportSub, which
 * merges user and request arguments and calls getMoreData. getMoreData loads any saved definition
 * from myreports.ini, fills the column vectors, builds the query with formMainQuery, refills the
 * chart arrays for counts and runs the miner into oreTbl. The report is then assembled from that
 * ore, the editor wizard (placeEditor and createEditor) and a chart, and any graphics are
 * regrouped into Chart and Table sections. Everything is passed between these steps in instance
 * fields, so getMoreData must run before placeEditor within one request.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.expert.experts.custom.CustomExpertParameters;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.inifile.IniFileModifier;

public class ExpertSql extends SimpleExpert implements ExpertConstants
{
	/**
	 * Expert name passed to the superclass, to the miner manager in getMoreData and to the
	 * graph-type form.
	 */
	public final static String STR_EXPERT = "sql";
	
	/**
	 * Chart title prefixes that getPartOfName picks from the eventtypeselection argument.
	 */
	public final static String STR_POLICYNAME = "Policy Exceptions";
	public final static String STR_SPECIALNAME = "Special Attention Events";
	public final static String STR_FAILURENAME = "Failures";
	public final static String STR_EVENTSNAME = "Events";
	public final static String STR_EVENTSALL = "All Events";
	
/* sections for graph report */	
	public final static String STR_SECT_CHART ="Chart";
	/**
	 * Titles of the two sections that createExecReportSub splits graphics into.
	 */
	public final static String STR_SECT_TABLE ="Table";

	/**
	 * Table-name prefix for the current database, set in getMoreData before the delete query and
	 * the graph session use it; being static, it is shared by every instance.
	 */
	static String strPrefix = "";
	
//****************************************************************************						
//   global mandatory data for all reports
	protected Ore innerOre = null;
	/**
	 * Graph type index from a saved report, used by placeEditor only when the request carries no
	 * graphType.
	 */
	protected String strOuterGraphType = "";
	/**
	 * Name of the saved report being shown or edited, read from myreports.ini.
	 */
	protected String strOuterReportName = "";
	protected String strOuterReportType = "";
	/**
	 * Last query built by formMainQuery, kept after the miner has run.
	 */
	protected String stQueryString = "";/* query string for summary report */
	/**
	 * Session id from the user arguments; it keys both the chart image and the graph session.
	 */
	protected String strSessionID = "";
	/**
	 * Code of the saved report in this request; placeEditor adds it to the graph form so a
	 * resubmit reloads the same report.
	 */
	protected String strShowReportID = "";
	
	/**
	 * Ordered grouping or list columns; index 0 is the chart X axis and the HT_COLUMNS key for
	 * titles, and formParameterVectors pads it with "None" up to I_COLUMNS_LENGTH.
	 */
	protected List vColumns  = new Vector(); /* column names */
	/**
	 * Filter text per column, kept at the same index as vColumns; defaults to "None".
	 */
	protected List vColumnsValues = new Vector();
	/**
	 * Equality operator per column, kept at the same index as vColumns; defaults to "equal".
	 */
	protected List vEqualValues = new Vector();
	/**
	 * Sort clause per column, kept at the same index as vColumns; defaults to "None".
	 */
	protected List vSortValues = new Vector();

	
/* global constant for 4th screen */	
	public final static String STR_INI_SECTION = "ExpertSqlGraph";
	/**
	 * Graph sizes are held as strings and parsed with Integer.parseInt in placeEditor;
	 * getGraphProperty only returns values that parse as integers.
	 */
	protected String strGraphWidth = "";
	protected String strGraphHeight = "";
	protected String strGraphFont = "";
	
	/**
	 * Helper bound to this expert; it builds query parts, screens and links.
	 */
	ExpertTools etTools = null;
	/**
	 * Wizard screens for the current request: index 0 is the zero screen, followed by the screens
	 * for the chosen report kind.
	 */
	List vScreens = null; /* vector of the screen variants */
	List vTableHeader = null; /* vector of the report table header */
	/**
	 * Counts for the chart, one per row of the count query, parallel to strData; filled by
	 * processInsertQuery.
	 */
	double[] dValue;
	/**
	 * Chart labels (the grouped column value of each row), parallel to dValue.
	 */
	String[] strData;
	/**
	 * Link to the saved-reports page, refreshed on every placeEditor call.
	 */
	private String strHRefToReports = "";	
	static final boolean B_USE_SUBTITLE = false;
	/**
	 * Set by createExecReportSub when the result ore has at least one element in its first column.
	 */
	private boolean isDataInOre = false;
	/**
	 * Initial capacity of vScreens: one zero screen plus four wizard screens.
	 */
	static final int SCREEN_NUMBER = 5;

	public boolean isDataInOre() {
  return isDataInOre;

 }
	public String getHRefToReports() {
  return strHRefToReports;

 }
	/**
	 * Looks up the saved report named by the code parameter in myreports.ini. It returns null
	 * without a code, a not-found text when the code has no name entry, and otherwise the name
	 * with a prefix; for example, code 7 named "Daily" gives "custom: Daily".
	 */
	public static String getReportTitle(Request req){
		IniFileModifier iniReports;
		String reportName;
		String code = req.getParam ("code");
		if (code == null) return null;
		iniReports = ExpertTools.getIniFileModifier("path","myreports.ini");
		reportName = iniReports.get(code,"name");
		if (reportName == null) return "<ReportId "+code+ " not found in MyReports properties>";  
		return "custom: "+ reportName;
	}
	/**
	 * The ExpertTools helper needs a reference to this expert, so it is created after super.
	 */
	public ExpertSql()
	{
		super(STR_EXPERT, null, null, true);
		etTools = new ExpertTools(this);
		vScreens = new Vector(SCREEN_NUMBER);
	}

	/**
	 * Joins the database (GEMCatalog) and server names with localized labels; for example,
	 * GEMCatalog db1 and server n1 give "Custom Report for <database label> db1 on <server label>
	 * n1", and a missing value drops its phrase.
	 */
	public String buildTitle(Arguments args) {
		if (args == null) return "";
		String server = args.getValue ("GEMCatalog");
		String node = args.getValue ("server");
		String windowName = null;
		String addTitle =  (server==null)?"":" for "+getString("ExpertBase.database")+" "+server ;
		addTitle = addTitle +  ((node==null)?"":" on "+getString ("ExpertBase.server")+" "+node);
		addTitle = addTitle +  ((windowName==null)?"":"");
		return "Custom Report"+ addTitle;
	}
/**
	Form Report header with column title 
 	@return columnDefinition
 	@param args  main arguments
 */
	public ReportTable createColumnDefinition(Arguments args, Arguments targs)
	{
		ReportKeyed keyed;
		ReportTable columnDefinition;
		String strTitle;
		String strUnit;
		String type;
		// With no result ore, the no-argument column definition is returned instead.
		if (oreTbl == null) return createColumnDefinition(); 
		columnDefinition = ReportFactory.createTable();
		try {
			int size = vColumns.size();
			columnDefinition.setNumberOfRows(1);
			// reptype wins; reportType is used only when reptype is absent, and the same
			// precedence is repeated in the other methods.
			type = args.getValue("reptype");
			String type2 = args.getValue("reportType");
			if (type2 != null && type ==null) type = type2;
			// A null type throws here and ends in the NullPointerException handler below.
			// EventLists gets one header cell per column that is not "None", plus a trailing
			// "#Event" count column. For example, [Who, When_time, None, None] gives titles in
			// cells 0 and 1, "#Event" in cell 2 and three columns.
			if ( type.equals("EventLists")) {
				int i1 = 0;
				for( int i= 0; i < size; i++) {
					strUnit = null;  
					String colName = (String)vColumns.get(i);
					if( !colName.equals("None")) {
						i1++;
						keyed = (ReportKeyed) ReportFactory.createReportElement("keyed");
						strTitle = (String)HT_COLUMNS.get(colName);
						keyed.setElement("title",ReportFactory.createText(strTitle));
						keyed.setElement("unit",ReportFactory.createText((strUnit==null)?"":strUnit));
						keyed.setElement("type",ReportFactory.createText("TEXT"));
						columnDefinition.setElement(0,i,keyed);
					}
					// Keeps the column count equal to the number of titled cells so far.
					columnDefinition.setNumberOfColumns(i1);
				}
				i1++;
				keyed = (ReportKeyed) ReportFactory.createReportElement("keyed");
				strTitle = "#Event";
				keyed.setElement("title",ReportFactory.createText(strTitle));
				keyed.setElement("unit",ReportFactory.createText(("")));
				keyed.setElement("type",ReportFactory.createText("TEXT"));
				columnDefinition.setElement(0,i1-1,keyed);
				columnDefinition.setNumberOfColumns(i1);			
			} else {
				for( int i= 0; i < 2; i++) {
					keyed = (ReportKeyed) ReportFactory.createReportElement("keyed");
					strTitle = (i == 0) ?(String)HT_COLUMNS.get(vColumns.get(0)):"Number";
					keyed.setElement("title",ReportFactory.createText(strTitle));
					keyed.setElement("unit",ReportFactory.createText(""));
					keyed.setElement("type",ReportFactory.createText("TEXT"));
					columnDefinition.setElement(0,i,keyed);
				}
				columnDefinition.setNumberOfColumns(2);			
			}
			return columnDefinition;
		} catch( NullPointerException ex) {
			ex.printStackTrace();
			vTableHeader = null;
			oreTbl = new LocalOre();
			return createColumnDefinition();
		}
	}

	/**
The main method of <code>ExpertSql</code> make initial  checkings and execute printing report
*/
	public Report createExecReport(Rdbms rdbms, Arguments user, Arguments args)
	{
		String expert;
		Ore ore = null;
		String strAction;
		args.setValue("timezone_selector","");
		strAction = args.getValue("action");
		// Showing a saved report is checked against the CEAUSCRP right and every other action
		// against CEAADCRP, both under "reports", before any query runs.
		expert = (strAction != null && strAction.equals("show"))?"CEAUSCRP":"CEAADCRP";
		checkRole( user, expert, "reports");
		return createExecReportSub( rdbms, user , args);
	}
	
	/**
	 * Writes one key into both argument sets, skipping whichever is null; a null key writes
	 * nothing. processTL uses it so a saved definition reaches both the user and the request
	 * arguments.
	 */
	final static void setValue( Arguments args, Arguments linkArgs, String key, String val)
	{
		if( key == null) return;
		if( args != null) {
			args.setValue( key, val);
		}
		if( linkArgs != null) {
			linkArgs.setValue( key, val);
		}
	}
/**
	checking if the  main query need be invoked for all other cases it just shows report
*/
	public boolean notNeedRunQuery( final String strScreen, final String backButton, final String nextButton, Arguments args) {
		// The action must be present, because equals is called on it directly. Showing a saved
		// report always runs the query.
		String strAction = args.getValue("action");
		if (strAction.equals("show")) return false;
		// Without a screen name, only the FirstSumm action skips the query.
		if (strScreen == null) return strAction.equals("FirstSumm");
		// Screen 0 only chooses the report kind, so it needs no data.
		if( etTools.checkScreenNumber(strScreen, backButton, nextButton, 0) ) return true; //choose
		int sectidx;
		String type = args.getValue("reptype");
		// Count reports and graph screens use section 1, whose first screen also skips the query;
		// list screens (section 0) always run it.
		if (type != null && type.equals("EventCounts")) sectidx = 1;
		else sectidx = (!etTools.isGraphReport(strScreen)) ? 0: 1;
		if (sectidx == 0) return false;
		return etTools.checkScreenNumber(strScreen, backButton, nextButton, sectidx); //first
	}
//****************************************************************************
    /***
     * getting Data  for tables , graphs and by-time or summary
     */
	protected void getMoreData( MinerManager manager, Arguments args, Arguments targs, Rdbms rdbms, Arguments auxArgs) throws MinerException, RdbmsException, SQLException
	{
		String prevButton;
		String nextButton;
		String strScreen; 
		String strQuery = null;
		TimeZone tmzn = findTimeZone( auxArgs, null);		
		IniFileModifier iniReports = ExpertTools.getIniFileModifier("path","myreports.ini");
		// The prefix has to be set here because processDeleteQuery and makeGraphSession read it
		// later in the same request.
		strPrefix = ExpertTools.getPrefix(rdbms);
		String type = args.getValue("reptype");
		String type2 = args.getValue("reportType");
		if (type2 != null && type ==null) type = type2;
		String strAction = args.getValue("action");
		String strAction2 = args.getValue("action");
		String strCode = args.getValue("code");
		String strImportType= args.getValue("importtype");
		strShowReportID = strCode;
		strSessionID = auxArgs.getValue("SessionId");
		// For modify or show with a code, processTL copies the saved definition into both argument
		// sets first, so the later steps read it as if it had been posted.
		if( strAction2 != null &&  strCode != null)
		{
			if ( strAction2.equalsIgnoreCase("modify") || strAction2.equalsIgnoreCase("show"))
			{
				processTL(targs, args, strCode, strAction2, iniReports);
			}
		}
		// Rebuilt on every request because formParameterVectors only appends to it.
		vColumns  = new Vector();
		// New reports (no action) and imported reports need only the editor, so no query is built.
		if( strAction == null || "ImportedReport".equals(strImportType)) return;
		// formColumnList must run first: it supplies default ColumnNValue keys that
		// formParameterVectors then reads.
		formColumnList(args, type);
		formParameterVectors(args);
		strScreen = args.getValue("screenName");
		prevButton  = args.getValue("prev.x");
		nextButton  = args.getValue("next.x");
		if( notNeedRunQuery( strScreen, prevButton, nextButton, targs)) return;
/* main query build */
		String sqlquery = args.getValue("sqlquery");
		// Clearing both first means a failed query leaves oreTbl null, and createExecReportSub
		// then adds no table.
		vTableHeader = null;
		oreTbl = null;
		try {
			Ore ore = null;
			
			// A shown report takes its columns from the saved definition; otherwise the posted
			// filter text and equality are re-read for each column.
			if( strAction2.equalsIgnoreCase("show") && strCode!=null) {
				formColNameVectorShow(strCode, iniReports) ;
			} else {
				for ( int k = 0; k < vColumns.size(); k++ ) {
					readValuesFromPage(manager, rdbms, args, k);
				}
			}
			strQuery = formMainQuery(args, rdbms,tmzn,strAction2, type, sqlquery, targs.getValue("eventtypeselection") );

			boolean toFourthGraphScreen = etTools.isGraphReport(strScreen) &&
				etTools.checkScreenNumber(strScreen, prevButton, nextButton, 4);

	
			// Count reports on the final summary action, on show, or when moving to the fourth
			// graph screen empty crystaltemporary and fill strData/dValue from the same query
			// before the miner runs.
			if ( type != null &&
 				(type.equals("EventCounts"))
				&&
				(( strAction != null && strAction.equals(ARR_ORD_NUMBER[4]+"Summ")) ||
				  strAction.equals("show") ||  toFourthGraphScreen)) 
			{
				processDeleteQuery( args, rdbms);
				processInsertQuery( rdbms, strQuery, auxArgs);
			}
			
			ore = null;
			// The miner reads the SQL from the "query" argument.
			args.setValue("query", strQuery);

			// Only the first ore of the set is used; an empty or null set leaves oreTbl null.
			OreSet set = manager.activateMiner(STR_EXPERT, null, rdbms, args);
			if (set != null && set.size() >= 1)
			    oreTbl =  set.elementAt(0);
		// Outside the fourth screen, the graph summary and show, the result is kept in innerOre
		// and oreTbl is cleared, so createExecReportSub builds no table from it.
		if (!((etTools.checkScreenNumber(strScreen, prevButton, nextButton, 4) ||
		(strScreen != null && strScreen.equals(ARR_ORD_NUMBER[4]+"graph")&&
		strAction != null && strAction.equals(ARR_ORD_NUMBER[4]+"Summ"))
		) || (args.getValue("action") != null &&  args.getValue("action").equals("show")))) 
			{
				// the table is only shown for the graph summary and for saved reports
				innerOre =  oreTbl;
				oreTbl = null;
			}
			
			stQueryString = strQuery;
		} catch( NullPointerException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Screens are inserted at positions counted from 0, so this call's screens occupy the lowest
	 * indexes even if vScreens still holds entries from earlier calls. When modify is set, slot 0
	 * holds null and a separate zero screen is the default.
	 */
	protected ReportForm createEditor(Arguments args, Arguments targs, Report report, Arguments auxArgs,  Rdbms rdbms) {
		ExpertScreen screen;
		String datestamp = null;
		String type = args.getValue("reptype");
		String type2 = args.getValue("reportType");
		if (type2 != null && type ==null) type = type2;
		String modify = args.getValue("modify");
		int count = 0;
		
		String strScreen;
		int sectidx;
		String importType= args.getValue("importtype");
			if ( modify == null) {
			vScreens.add(count++, new ExpertZeroScreen(this, auxArgs));
			screen = (ExpertScreen)vScreens.get(0);
		} else {
			vScreens.add(count++, null);
			screen = new ExpertZeroScreen(this, auxArgs);
		}
		if( args.getValue("action") != null)  //not New
		{
			if( args.getValue("action").equals( "show")) //show
			{
				// Showing a saved report returns its stored form and skips the wizard.
				ReportForm reportForm = etTools.showMyReport( args, targs, report);
				if (args.getValue("action") != null && type != null)
					reportForm.addParam("reportType", type);
				return reportForm;
			}
			else  //query.summary , etc.
			{
				String prevButton;
				String nextButton;
				strScreen = args.getValue("screenName");
				prevButton  = args.getValue("prev.x");
				nextButton  = args.getValue("next.x");
 				// Graph screens are used for count reports at the start (no screen, or the first
 				// screen with Next) and on any screen etTools already identifies as a graph
 				// screen.
 				boolean useGraphScreens = 	(
 					((strScreen == null ||
 					  strScreen != null && strScreen.equals(ARR_ORD_NUMBER[0]) && nextButton != null)
 					&&
 					(type.equals("EventCounts")))
 					||
 					etTools.isGraphReport(strScreen));
 				if( useGraphScreens) sectidx = 1;
				else sectidx =0;
				// Imported reports get only a browse screen and an import screen after the zero
				// screen.
				if ( "ImportedReport".equals(importType)) {
					vScreens.add(count++, new ExpertBrowseScreen(this, auxArgs));
					vScreens.add(count++, new ExpertImportScreen(this, auxArgs));
				} else if( sectidx ==1) {
					vScreens.add(count++, new ExpertFirstGraphScreen(this, auxArgs));
					vScreens.add(count++, new ExpertSecondGraphScreen(this, auxArgs));
					vScreens.add(count++, new ExpertThirdGraphScreen(this, auxArgs));
					vScreens.add(count++, new ExpertFourthGraphScreen(this, auxArgs));
				} else {
					vScreens.add(count++, new ExpertFirstScreen(this, auxArgs));
					vScreens.add(count++, new ExpertSecondScreen(this, auxArgs));
					vScreens.add(count++, new ExpertThirdScreen(this, auxArgs));
					vScreens.add(count++, new ExpertFourthScreen(this, auxArgs));
				}
				int screenNumber = etTools.getScreenNumber(strScreen);
				// When editing a saved report, screen 0 is treated as screen 1.
				if (modify != null  && screenNumber == 0)  screenNumber++;   //start import report

				// Next moves one screen forward and Prev one back; for example, screen 2 with
				// next.x posted selects index 3 in vScreens.
				int intScreen = (nextButton != null) ?
					screenNumber + 1 :
					(prevButton != null) ?
					screenNumber - 1 :	screenNumber;
				screen = (ExpertScreen)vScreens.get(intScreen);
			}
		}
		// The screen needs the connection before it renders.
		screen.setRdbms( rdbms);
		ReportForm tbl = screen.getScreen(args, targs);
		if (args.getValue("action") != null && type != null)
			tbl.addParam("reportType", type);
		return tbl;
		
	}
	
	protected Report createExecReportSub(Rdbms rdbms, Arguments user, Arguments args){
		Ore ore = null;
		String message = null;
		Report report;
		int target = getStartArgument( args );
		// Request values are merged into a copy of the user arguments, so the user arguments
		// themselves are not changed.
		Arguments fullArgs = (Arguments) user.clone();
		MinerManager manager = MinerManagerSingleton.getDefault();
	
		fullArgs.mergeValues (args);
		
		// Only a shown saved report stays exportable.
		if( args == null || args.getValue("action") == null || (!args.getValue("action").equals("show"))) bExportable = false;		
		prepareMinerArguments( fullArgs );
		try
		{
			// Any miner, database or SQL failure becomes a message; the report is still built with
			// its title and that message.
			getMoreData(manager, fullArgs, args, rdbms, user );
		} 
		catch (MinerException ex)
		{
			message = "expert "+ d_strExpert +": " + ex.getMessage();
			ex.printStackTrace();
		} 
		catch( RdbmsException e)
		{
			message = "expert "+ d_strExpert +": " + e.getMessage();
			e.printStackTrace();
		} 
		catch( SQLException ex)
		{
			message = "expert "+ d_strExpert +": " + ex.getMessage();
			ex.printStackTrace();
		}
		report = (Report) ReportFactory.createReportElement ("report");
		ReportTable summary = null;
		
		report.setElement("title", ReportFactory.createText (buildTitle (fullArgs)));
		// A positive count selects the createTable variant that takes the interval; otherwise
		// createTable returns the interval, which is then put on the link.
		int interval = args.getIntValue( "count");
		if ( message==null ) {
			try
			{
				Arguments linkArgs = filterRequiredEditorArguments (args);

				ReportLink link = ReportFactory.createLink();
				link.setExpertName( d_strExpert);
				if( linkArgs != null) addArgumentsToLink( link, linkArgs);

				ReportTable table = null;
				int perpage = getPageSize(user);
				isDataInOre = false;
				if ( oreTbl != null) {
					if (oreTbl.elements(0).hasMoreElements()) isDataInOre = true;
				if( interval <= 0) interval = createTable( report, oreTbl, target, perpage, "", d_strExpert, user, args, getString(d_strTableDescr));
				else createTable( report, oreTbl, target, perpage, "", d_strExpert, user, args, getString(d_strTableDescr), true, interval);
				link.setParam("count", interval+"");
		 		table = addTableInfo ( report, args, link, target, perpage, interval);
				}
				// With no summary table, placeEditor supplies the editor and, for count reports,
				// the graphics.
				summary = createSummary( user, args);
				if( summary != null)	report.setElement("keyvalue", summary);
				else {
					placeEditor(args, linkArgs,  user, report, table, rdbms);
				}

				addHelp (report, d_strExpert, args);
				oreTbl = null;
				ore = null;
				
				// Graphics that placeEditor added are split into Chart and Table sections. Without
				// fmt, both sections go into one container under "graphics". With fmt, the chart
				// stays under "graphics" and the table section moves under "editor".
				ReportElement graphics = report.getElement("graphics");
				if (graphics != null) {
					ReportTable graphicTable = getDataTable();
					ReportSection sectionChart = createSection(STR_SECT_CHART,"esql_chart");
					ReportSection sectionTable = createSection(STR_SECT_TABLE,"esql_table");
					ReportTable tableTable = createTable(sectionTable);
					ReportTable tableChart = createTable(sectionChart);
					report.setElement("graphics", null);
					if (args.getValue("fmt") == null) {
						ReportContainer container = ReportFactory.createContainer();
						container.addReportElement(sectionChart);
						container.addReportElement(sectionTable);
						graphicTable.setElement(0, 0, container);
						report.setElement("graphics", graphicTable);
					} else {
						ReportTable t2 = ReportFactory.createTable();
						t2.setElement(0, 0, sectionChart);
						report.setElement("graphics", t2);
						ReportTable t3 = ReportFactory.createTable();
						t3.setElement(0, 0, sectionTable);
						report.setElement("editor", t3);
						
					}
					tableChart.setElement(0, 0, graphics);
					// When the graphics table holds the graph-type form at row 0 and the graph at
					// row 1, the form becomes the chart section title and the graph alone becomes
					// its content.
					if ( graphics instanceof ReportTable ) {
						ReportElement d1 = ((ReportTable) graphics).getElement(0,0);
						ReportElement d2 = ((ReportTable) graphics).getElement(1,0);
						if ((d1 instanceof ReportForm) &&(d2 instanceof ReportCustomGraph)) {
							sectionChart.setTitleElement(d1);
							tableChart.setElement(0,0,d2);
						}
					}
					int i=0;
				
					// The time zone selector becomes the table section title and is removed from
					// the report root so it is not rendered twice.
					ReportElement tz = report.getElement ("tzselector");
					if (tz != null) {
						sectionTable.setTitleElement(tz);
						report.setElement ("tzselector", null);
					}
			
					// The inner table is moved into the table section, and the page selector goes
					// on the row below it, right-aligned.
					ReportElement keyed = report.getElement ("table");
					if (keyed !=null && keyed instanceof ReportKeyed) {
						tz = ((ReportKeyed)keyed).getElement ("table");
						if (tz != null) {
						tableTable.setElement(i++,0,tz);
						report.setElement ("table", null);
						}
					}
					tz = report.getElement ("pageselector");
					if (tz != null) {
						tableTable.setCellParameter(i,0,"align='right'");
						tableTable.setElement(i++,0,tz);
						report.setElement ("pageselector", null);
					}			

				}
		
			}
			catch( Exception e)
			{
				message = d_strExpert +
				" : Failure creating report from ore " + ore
				+ ": " + e.getMessage();
				e.printStackTrace();
				System.err.println( message);
			} 
		}
		addMessage( report, message);
		report.setID("userevents");
		return report;		
	}
	public static String getPartOfName( Arguments args)
	{
		// Missing arguments or selection count as "all". policy, special and failure choose their
		// names and every other value gives "Events"; for example, "failure" gives "Failures".
		String eventtypeselection = null;
		if ( args != null) eventtypeselection = args.getValue("eventtypeselection");
		if (eventtypeselection == null) eventtypeselection = "all";
		String partOfName;
		if ( eventtypeselection.equals("policy")) {
			partOfName = STR_POLICYNAME;
		} else 	if ( eventtypeselection.equals("special") ) {
			partOfName = STR_SPECIALNAME;
		} else if ( eventtypeselection.equals("failure") ) {
			partOfName = STR_FAILURENAME;
		} else partOfName = STR_EVENTSNAME;
		return partOfName;
	}
	/**
	 * JavaScript paths to the main editor form and the graph-type form, used in the script built
	 * by placeEditor.
	 */
	final String mainFormDoc = "document." + ARR_FORM_MAIN[3]+".";
	final String graphFormDoc = "document.GraphTypeForm.";
	
	final String repName = "reportName.value",
		repDesc = "reportDescription.value",
		repSect = "sectionName.value", 
		repAltSect = "sectionAlterName.value", 
		funcName ="getReportAttrib()";
		
	protected void placeEditor(Arguments args, Arguments targs,  Arguments auxArgs, Report report, ReportTable summary, Rdbms rdbms) {
		ReportFieldExt graphT = null;
		ReportForm graphForm = null;
		// Refreshed on each call so getHRefToReports matches the current user arguments.
		strHRefToReports = etTools.getLinkToReports(auxArgs);
		report.setElement("subtitle", null);
		String type = args.getValue("reptype");
		String type2 = args.getValue("reportType");
		if (type2 != null && type ==null) type = type2;
		// The export format from the user arguments is copied into args so the editor screens see
		// it.
		if (auxArgs != null &&
		auxArgs.getValue("fmt") != null) {
			if (args == null) args = new ArgumentsImpl();
			args.setValue("fmt", auxArgs.getValue("fmt"));
		}	
        	ReportForm ed = createEditor(args,targs, report,  auxArgs, rdbms);

		String strScreen = args.getValue("screenName");
		String prevButton  = args.getValue("prev.x");
		String nextButton  = args.getValue("next.x");
		if (ed != null) {
			if( summary == null)
			{
				summary = ReportFactory.createTable();
				report.setElement("keyvalue", summary);
			}
			// The editor is appended below any existing summary rows; on the fourth screen the
			// upper part of the third screen is placed first.
			int sizeSum = summary.getNumberOfRows();
			if( etTools.checkScreenNumber(strScreen, prevButton, nextButton, 4) ){
					summary.setElement(sizeSum++, 0, etTools.getUpThirdScreen(args, ed, "sql", auxArgs ));				
			}
			summary.setElement(sizeSum, 0, ed);
			if( etTools.isGraphReport(strScreen) &&
				etTools.checkScreenNumber(strScreen, prevButton, nextButton, 4) ) {
				graphForm = etTools.getGraphTypeForm( args, ed );
			}
		}
		// A chart is built only for count reports, either when showing or on the fourth screen.
		if ( ( (
		args != null &&   args.getValue("action") != null &&
		args.getValue("action").equals("show")
		)
		|| etTools.checkScreenNumber(strScreen, prevButton, nextButton, 4)
		 ) && type.equals("EventCounts")) {
			etTools.cleanSession(auxArgs);
			// Graph type comes from the request, then from the saved report, and otherwise
			// defaults to "0".
			String graphIndex = args.getValue("graphType") ; 
			if (graphIndex == null && strOuterGraphType != null && !strOuterGraphType.trim().equals(""))
				graphIndex = strOuterGraphType;
			if (graphIndex == null) graphIndex= "0";
			
			makeGraphSession(args, auxArgs, graphIndex);
			String partOfName = STR_EVENTSNAME;

			partOfName = getPartOfName(args);
			String title = partOfName + " / " +
			(String)HT_COLUMNS.get(vColumns.get(0));
			// Draws from strData/dValue filled by processInsertQuery. strGraphFont, width and
			// height must parse as integers, which getGraphProperty and the fallback in
			// formMainQuery ensure once read.
			String codebase = ChartFactory.getChartEngine().createImage(
					strData, dValue,
					title, (String)vColumns.get(0), "Number",
				     Integer.parseInt(graphIndex), 
				      strSessionID, Integer.parseInt(strGraphFont), strGraphWidth, strGraphHeight);

			ReportTable graphics = ReportFactory.createTable();			
			ReportCustomGraph graph = ReportFactory.createCustomGraph();
			graph.setMap("#map0");
			graph.setWidth(Integer.parseInt(strGraphWidth));
			graph.setHeight(Integer.parseInt(strGraphHeight));					
			graph.setImageKey(strSessionID);
			ReportCustomCode code = ReportFactory.createCustomCode();
			code.setCode (codebase);
			if (graphForm == null) graphForm = ReportFactory.createForm();
			graphForm.setExpertName(STR_EXPERT);
			graphForm.setName ("GraphTypeForm");
      graphForm.setEnableButtons(false);
			int  idx= 0;
			// These parameters let a resubmit of the graph form rebuild the same saved report with
			// the new graph type.
			if ("show".equals(args.getValue("action"))) graphForm.addParam("action","show");
			graphForm.addParam("reptype", type);
			if (strShowReportID != null) graphForm.addParam("code", strShowReportID);
			graphT = (ReportFieldExt)etTools.createGraphTypeCombo( args.getValue ("graphType"));
			if (graphT != null) {
			    // While editing, the script copies name, description and section fields from the
			    // main form into the graph form before submitting, so changing the graph type
			    // keeps typed values. When showing, the combo submits the form directly.
			    if ( ! args.getValue("action").equals ( "show") )  {
						ReportScript script = ReportFactory.createScript();
						script.setScriptBody(  new StringBuffer (" function ").append(funcName).append(" {").
                        append (graphFormDoc).append(repName).append("=").append(mainFormDoc).append(repName).append(";").
                        append( graphFormDoc).append(repDesc).append("=").append(mainFormDoc).append(repDesc).append(";").
                        append( graphFormDoc).append(repSect).append("=").append(mainFormDoc).append(repSect).append(";").
                        append( graphFormDoc).append(repAltSect).append("=").append(mainFormDoc).append(repAltSect).append(";").
                        append( " }").toString());
						graphT.setOnSubmitText ("javascript:"+funcName+";  "+ graphFormDoc+"submit();");
						graphForm.addReportElement(script);
					} else {
						graphT.setAutoSubmit(graphForm);
					}
					ReportText graphtype = ReportFactory.createText("Graph type: "); 
					graphtype.setTypefaceClass("bold");
					ReportTable table1 = ReportFactory.createTable();
						
					table1.setElement(0,0,graphtype);
					table1.setElement(0,1,graphT);
					table1.setCellParameter(0,0, "nowrap ");
					table1.setDisplayClassForRow(0,"sectionbold");
					graphForm.addReportElement(table1);
					graphics.setElement(idx++, 0, graphForm);
					
			}
			graphForm.addParam("reportName",
			(args.getValue("reportName")==null)?"":args.getValue("reportName"));
			
			// The graph and its generated code share one row, with the code in the second column.
			graphics.setElement(idx, 0, graph);
			graphics.setElement(idx, 1, code);
			try  {
				Ore ore = getOreTbl();
				ore.elements(0);
			} catch( NullPointerException ex) {
				ex.printStackTrace();	
				
			}		
			
			if( graphics != null)  report.setElement("graphics", graphics);
		}			
	}
	/**
	 * Each of the three values follows getGraphProperty's precedence, read under the given
	 * report's section.
	 */
	public void readGraphParam( String reportName, IniFileModifier iniReports)
	{
		IniProperties props = new IniProperties(STR_INI_SECTION, getClass());
		strGraphFont = getGraphProperty(iniReports, props, reportName, "graphFont", ""+DEF_GRAPH_FONT);
		strGraphWidth = getGraphProperty(iniReports, props, reportName, "graphWidth", ""+DEF_GRAPH_WIDTH);
		strGraphHeight = getGraphProperty(iniReports, props, reportName, "graphHeight", ""+DEF_GRAPH_HEIGHT);
	}
	static final int DEF_GRAPH_FONT = 18;
	static final int DEF_GRAPH_WIDTH = 400;
	static final int DEF_GRAPH_HEIGHT = 288;

//	retriving graph parameters for <code>Properties</code> 
	static final String getGraphProperty( IniFileModifier iniReports, IniProperties props, 	String key, String subKey, String def)
	{
		String val = null;
		// Precedence is the report's section in myreports.ini, then the ExpertSqlGraph properties,
		// then the default; an empty ini value falls through. A value that does not parse as an
		// integer also yields the default, so "abc" for graphWidth gives "400".
		val = iniReports.get(key, subKey);
		if (val == null || val.equals("") ) val = props.getProperty(subKey);
		if (val == null ) val = def;
		try {
			int i = Integer.parseInt(val);
		} catch( NumberFormatException e) {
			e.printStackTrace();
			val = def;
		}
		return val;
	}
	
	Ore getOreTbl(){
		return oreTbl;
	}
	/**
	 * Collects Column1Value to ColumnNValue without "None" and keeps the unrepeated ones, whose
	 * indexes into temp come back as strings. Spaces become underscores in vColumns, but the
	 * per-column TextArea, SortClause and Equality keys are read with the original name. The lists
	 * are then padded to I_COLUMNS_LENGTH.
	 */
	private void formParameterVectors ( Arguments args) {
		int i;
		List temp = new Vector();
		for (i=1;i<=I_COLUMNS_LENGTH;i++) {
			String curString = args.getValue("Column"+i+"Value") ;
			if (curString != null && !curString.equals("None")) temp.add(curString);
		}
		List v = etTools.getUnrepeatNumbersVector(temp);
		for (i = 0; i<v.size(); i++) {
			String str = (String)temp.get(Integer.parseInt((String)v.get(i))); 
			vColumns.add(str.replace(' ','_'));
			String str2 = args.getValue(str+"TextArea");
			vColumnsValues.add( (str2==null)? "None":str2);
			str2 = args.getValue(str+"SortClause");
			vSortValues.add( (str2==null)? "None":str2);
			str2 = args.getValue(str+"Equality");
			vEqualValues.add( (str2==null)? "equal":str2);
		}
		int ncur = vColumns.size();
		for (i = ncur;i<I_COLUMNS_LENGTH;i++) {
			vColumns.add("None");
			vColumnsValues.add("None");
			vSortValues.add("None");
			vEqualValues.add("equal");
		}
		
	}
	/**
	 * Does nothing without user arguments. Otherwise it stores the chart parameters (axes,
	 * crystaltemporary table, title, type and session key) in them; GEMCatalog and sessionkey are
	 * removed before being set again.
	 */
	void makeGraphSession(Arguments args, Arguments auxArgs, String strIndex)
	{
		if (auxArgs == null) return ;
		String server = auxArgs.getValue("GEMCatalog");
		auxArgs.eatValue ("GEMCatalog");
		auxArgs.setValue("GEMCatalog",server);
		auxArgs.setValue("Xaxis", (String)vColumns.get(0));
		auxArgs.setValue("Yaxis", "Number");
		auxArgs.setValue("table", strPrefix+"crystaltemporary");
		auxArgs.setValue("Zaxis", "");
		String partOfName = getPartOfName(args);
		auxArgs.setValue( "title", partOfName + " / " + (String)HT_COLUMNS.get(vColumns.get(0))) ;
		auxArgs.setValue("barsize", "2");
		auxArgs.setValue("colors", "1");
		// The legend value is the position gotoLast returns for the ore's first column, or 0
		// without an ore.
		auxArgs.setValue("legend", (getOreTbl()==null)?"0":getOreTbl().elements(0).gotoLast()+"");
		// A non-numeric or out-of-range index throws here.
		auxArgs.setValue("graphtype",CustomExpertParameters.STRARR_GRAPHTYPECONST[Integer.parseInt(strIndex)]+"");
		auxArgs.setValue("summary", "0");
		auxArgs.eatValue ("sessionkey");
		auxArgs.setValue("sessionkey", strSessionID);

	}
	/**
	 * Does nothing unless both argument sets exist. It copies a saved report's graph type, graph
	 * sizes, quoted name, description, section and event-type selection into args, and sets modify
	 * to the code. For modify, the saved action is restored into both argument sets; for show,
	 * only the outer name and type are recorded.
	 */
	void processTL( final Arguments args, Arguments auxArgs, final String strCode,
	String strAction2, final IniFileModifier iniReports)
	{
		int i;
		if(args == null || auxArgs == null) return ;
		strOuterGraphType = iniReports.get(strCode, "graphType");
		readGraphParam(strCode,iniReports);
		args.setValue("modify", strCode);
		args.setValue("reportName", etTools.encodeQuotes( iniReports.get(strCode, "name")));
		args.setValue("reportDescription", etTools.encodeQuotes( iniReports.get(strCode, "description") ));
		args.setValue("sectionName", etTools.encodeQuotes( iniReports.get(strCode, "sectionName") ));
		args.setValue("eventtypeselection", etTools.encodeQuotes( iniReports.get(strCode, "eventtypeselection") ));
		String val;
		if (!strAction2.equalsIgnoreCase("show" ) ) {
			setValue( auxArgs, args, "action", iniReports.get(strCode, "action"));
			val = iniReports.get(strCode, "action");
		} else {
			strOuterReportName = iniReports.get(strCode,"name");
			strOuterReportType = iniReports.get(strCode,"type");
		}

		vColumns = new Vector();
		// Missing ColumnNValue entries are skipped; each present column also copies its saved sort
		// clause, filter text and equality when they exist.
		for (i=1;i<=I_COLUMNS_LENGTH;i++) {
			String curString = iniReports.get
			(strCode, "Column"+i+"Value") ;
			if (curString == null) { continue; }
			vColumns.add(curString);
			setValue( auxArgs, args, "Column"+(i)+"Value", curString);

			String str2 = iniReports.get(strCode, curString+"SortClause");
			if( str2 != null) setValue(  auxArgs, args, curString+"SortClause", str2);

  			str2 = iniReports.get(strCode, curString+"TextArea");
			if( str2 != null) setValue( auxArgs, args, curString+"TextArea", str2);
 			
 			str2 = iniReports.get(strCode, curString+"Equality");
			if( str2 != null) setValue( auxArgs, args, curString+"Equality", str2);
		}
		int ncur = vColumns.size();
		// Pads vColumns with "None" to I_COLUMNS_LENGTH and writes "None" for the ColumnNValue
		// keys past the count found.
		if (ncur < I_COLUMNS_LENGTH) {
			for (i = ncur+1;i<=I_COLUMNS_LENGTH;i++) {
				vColumns.add("None");
				setValue( auxArgs, args, "Column"+i+"Value", "None");
			}
		}

	}
	/**
	 * Fills only ColumnNValue keys that are absent. EventLists takes every STRARR_DEFAULT entry;
	 * EventCounts takes the first default and sets the rest to "None", so counts group by one
	 * column. Other types and null input change nothing.
	 */
	void formColumnList( Arguments args, String typeReport) {
		int i;
		if( args == null || typeReport == null ) return;
		if( typeReport.equals("EventLists")) {
			for( i=0; i < STRARR_DEFAULT.length; i++)
			{
				String key = "Column"+(i+1)+"Value";
				if( args.getValue(key)==null)
					args.setValue( key, STRARR_DEFAULT[i]);
			}
		}
		if( typeReport.equals("EventCounts")) {
			for( i=0; i < STRARR_DEFAULT.length; i++)
			{
				String key = "Column"+(i+1)+"Value";
				if( args.getValue(key)==null)
					args.setValue( key, (i==0)?STRARR_DEFAULT[i]:"None");
			}
		}
	}
 
	/**
	 * Rebuilds vColumns from the saved definition, skipping missing and "None" entries without
	 * padding. It also records name, type, graph type and graph sizes.
	 */
	void formColNameVectorShow(String strCode, IniFileModifier iniReports  
	) {
		int i;
		if (iniReports == null) return ;
		strOuterReportName = iniReports.get(strCode,"name");
		strOuterReportType = iniReports.get(strCode,"type");
		strOuterGraphType = iniReports.get(strCode,"graphType");
		vColumns = new Vector();
		readGraphParam(strCode,iniReports);
		for (i=1;i<=I_COLUMNS_LENGTH;i++) {
			String curString = iniReports.get(strCode, "Column"+i+"Value") ;
			if (curString == null || curString.equals("None")) continue;
			vColumns.add(curString);
		}
	}

	/**
	 * Empties crystaltemporary in the report's database before the count query refills the chart
	 * arrays.
	 */
	private void processDeleteQuery(final Arguments args, final Rdbms rdbms)
	throws  RdbmsException 
	{
		String base = args.getValue ("GEMCatalog");
		String strDropQuery = new StringBuffer(" DELETE FROM ")
			.append(strPrefix).append("crystaltemporary").append(" ").toString();
		rdbms.changeDatabase( base);
		rdbms.execute(strDropQuery);
	}
	
    /**
     * Runs the count query in the GEMCatalog database. A row with more than two columns passes
     * through formatTime, which strips the four time zone values and formats time columns. When
     * the first column is When_time or When_quarter, the label is cut at "GMT". Two-column rows
     * give a string label and an int count.
     */
    private void processInsertQuery(Rdbms rdbms, String query, Arguments args) throws RdbmsException,SQLException
	{
	try 
	{
	    rdbms.changeDatabase(args.getValue ("GEMCatalog"));
	    ResultSet resultSet = rdbms.getResultSet( query);
	    try {
	    List vCol = new Vector();
	    List vData = new Vector();
	    List v = new Vector();
	    int i = 1;
	    while ( resultSet.next()) 
		{
		    ResultSetMetaData resultSetData = resultSet.getMetaData();
		    if ( resultSetData.getColumnCount()>2) 
			{
			    for (int j=1;j<=resultSetData.getColumnCount();j++)
				{
				    v.add(resultSet.getObject(j));
				}
			    formatTime(v,args);
			    if (vColumns.get(0).equals("When_time") ||
				vColumns.get(0).equals("When_quarter")) 
				{
				    String s = (String)v.get(0); 
				    int t = s.indexOf("GMT");
				    if (t>=0) {
					s = s.substring(0,t);
				    }
				    v.set(0, s);
				}
			}
		    else 
			{
			    v.add(resultSet.getString(i));
			    v.add(resultSet.getInt(i+1)+"");
			}
		    // Each row contributes its first value as a label and its second as a count. For
		    // example, a row (CET, CEST, 0, 60, ts, 42) becomes [formatted ts, 42], so the label
		    // is the ts text and the count is 42.0.
		    vCol.add(v.get(i-1));
		    vData.add(v.get(i).toString());
		    v.clear();
		}
	    strData = new String[vData.size()];
	    dValue = new double[vData.size()];
	    for (i=0;i<dValue.length;i++) 
		{
		    strData[i] = (String)vCol.get(i);
		    dValue[i] = Double.parseDouble((String)vData.get(i));
		}
	    } finally {
	    resultSet.close();
	    }
	}
	catch (NullPointerException n) 
	    {
		System.err.println("EXIQ: "+n);
		throw new SQLException("EXIQ: "+n);
	    }
    }

	/**
	 * Builds SELECT of the four time zone columns plus the selected columns and sum(a.eventcount),
	 * from the event tables joined to the timezone and period tables, grouped by the same columns.
	 * The four leading columns are the values formatTime strips from each row. A null connection
	 * gives a null query.
	 */
	private String formMainQuery(Arguments args, Rdbms rdbms, TimeZone tmzn, String strAction2, String type, String sqlquery, String eventtypeselection
	) throws RdbmsException, SQLException {

	    if( null == rdbms)  
		{
		    return null;
		}
		String sqlquery2 = sqlquery;
		String eventtypeselection2 = eventtypeselection;
		String strScreen = args.getValue("screenName"); 
		String prevButton  = args.getValue("prev.x");
		String nextButton  = args.getValue("next.x");
		
		String strQuerySelect = etTools.getQueryPartSELECT( type, rdbms);
		String strQueryFrom = etTools.getQueryPartFROM();
		String strQueryWhere = "";
		boolean toFourthGraphScreen =  (etTools.isGraphReport(strScreen) && etTools.checkScreenNumber(strScreen, prevButton, nextButton, 4)) ;
		// User filters are added only for these actions or when moving to the fourth graph screen;
		// otherwise the WHERE holds only the event-type condition and the joins.
		if 
		((args.getValue("action") != null &&
		(args.getValue("action").equals("Query") ||
		args.getValue("action").equals("step3") ||
		args.getValue("action").equalsIgnoreCase("Next") ||
		args.getValue("action").equalsIgnoreCase(ARR_ORD_NUMBER[4]+"Summ")||
		args.getValue("action").equals("show") || strAction2.equals("modify") )
		)||
		 toFourthGraphScreen
		 )
		{
			strQueryWhere = etTools.getQueryPartWHERE( type, rdbms);
		}
		String strQueryWhereConn = etTools.getQueryPartWHERECONN();
				
		if( eventtypeselection2==null) eventtypeselection2 = "all"; 

		String event_table = "";
		String tblName = rdbms.getTablePrefix("sec") ;
		// policy and failure add a flag condition; special also joins the attention table on
		// eventix.
		if( eventtypeselection2.equals("policy"))
		{ 
			event_table = "a.notpolicy=1";
		}
		else if( eventtypeselection2.equals("special"))
		{
			event_table =  "a.eventix = attention.eventix";
			strQueryFrom = new StringBuffer( strQueryFrom)
				.append( ", ")
				.append( tblName)
				.append("attention attention")
				.toString();
		}
		else if( eventtypeselection2.equals("failure"))
		{
			event_table = "a.failure=1";
		}
		if( event_table.length() > 0)
		{
			if( strQueryWhere.length() > 0)
			{ 
				strQueryWhere = strQueryWhere+" and "+event_table;
			}
			else strQueryWhere = event_table;
		}
		
		// The time zone join is always present; only its prefix changes. Both parts empty gives
		// "WHERE join". Filters alone give "WHERE filters and join". Connection conditions alone
		// give "WHERE join and conn". Both give "WHERE filters and join and conn".
		String strTimeZone = "tzp.periodix = a.periodix and tz.timezoneix = tzp.timezoneix";
		
		if( strQueryWhere.length() == 0 && strQueryWhereConn.length()==0){
			strTimeZone =" WHERE " + strTimeZone;
		}
		if( strQueryWhereConn.length() > 0)
		{
			strTimeZone = strTimeZone + " and "+strQueryWhereConn;
		}
		if( strQueryWhere.length() > 0)
		{
			strTimeZone = " and "+ strTimeZone;
		}
		
		if( strQueryWhere.length() > 0 && strQueryWhereConn.length() > 0){
			strQueryWhereConn = " and "+ strQueryWhereConn;
		}
		if( strQueryWhere.length() > 0 || strQueryWhereConn.length() > 0){
			strQueryWhere = " WHERE "+ strQueryWhere;
		}
			
		String strQueryGroupBy = etTools.getQueryPartGROUPBY( type, rdbms);
		String strQueryGroupBy1 = "";
		if( strQuerySelect.length() > 0)
		{
			strQueryGroupBy1 = new StringBuffer(" tz.timezonename , ")
				.append( "tz.timezonename_dst ,  tz.daylight , tz.offset, ")
				.append( strQuerySelect).toString();
		}
		String strQueryZone = new StringBuffer(" GROUP BY ").append(strQueryGroupBy1).toString(); 
		String query=   new StringBuffer("SELECT ")
			.append( strQueryGroupBy1)
			.append( ", sum(a.eventcount) ")
			.append( " FROM ")
			.append( strQueryFrom)
			.append( " , ")
			.append( tblName)
			.append( "timezone tz , ")
			.append( tblName)
			.append( "period tzp ")
			.append( strQueryWhere)
			.append( strTimeZone)
			.append( strQueryZone)
			.append( strQueryGroupBy).toString();
		System.out.println( " ExpertSql: "+query);	
		// When no saved report has set the graph sizes, the section "0" of myreports.ini (and then
		// the defaults) supplies them.
		if (strGraphFont == null || strGraphFont.equals("")) {
			readGraphParam("0",	ExpertTools.getIniFileModifier("path","myreports.ini"));
		}
		
		return query;
	}


	/**
	 * Overrides column i's filter text and equality with posted values keyed by its name; absent
	 * values keep the current ones, and sort clauses are not read. i must be within the padded
	 * lists.
	 */
	public void readValuesFromPage ( final MinerManager manager, final Rdbms rdbms, final Arguments args, int i)
	{
		String str =
		args.getValue((String)vColumns.get(i)+"TextArea");
		if( str != null) vColumnsValues.set(i, str);
		str =
		args.getValue((String)vColumns.get(i)+"Equality");
		if( str != null) vEqualValues.set(i, str);
	}

	public void readValuesFromPage ( final Arguments args, int i)
	{
		String str =
		args.getValue((String)vColumns.get(i)+"TextArea");
		if( str != null) vColumnsValues.set(i, str);
		str =
		args.getValue((String)vColumns.get(i)+"Equality");
		if( str != null) vEqualValues.set(i, str);
	}

	public void formatTime(List v, Arguments args) {
		formatTime(v , args, vColumns);
	}
	/**
	 * Needs at least four values; the first four (standard name, DST name, daylight flag, offset)
	 * are removed. A daylight flag of 1 selects the DST name. Each remaining value at a When_time
	 * or When_quarter position is formatted, except the last, which is the count.
	 */
	public void formatTime(List v, Arguments args, List vColumns) {
		if (v.size() >=4) {
			Number zone;
			Number offsetNum;
			String tz = (String)v.get(0);
			v.remove(0);
			String tz_dst = (String)v.get(0);
			v.remove(0);
			zone = (Number)v.get(0);
			v.remove(0);
			offsetNum =(Number)v.get(0);
			v.remove(0);
			if (zone.intValue() == 1) tz = tz_dst;
			for (int i=0; i<v.size()-1;i++) {
				if (i < vColumns.size() && 
					(((String)vColumns.get(i)).equals("When_time")||
				 	((String)vColumns.get(i)).equals("When_quarter"))) 
					{
						v.set( i,
							formatTimeOffset( (Timestamp) v.get(i), tz, offsetNum.intValue(), (zone.intValue()>0), args));
					}
			}
		}
	}
}
