package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.nodegrid.NodeGrid;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Presents the overview.
 *
 */
public class ExpertOverview extends ExpertBase
{


	public static final String STR_EXPERT = "overview";
	public static final String STR_TITLE = "Summary";

	public String getName() { return STR_EXPERT; }

	final String NAME_XO_EVT_ALL = "ExpertOverview.eventsall";
	final String NAME_XO_POL_EXC = "ExpertOverview.policy";
	final String NAME_XO_SPC_ATT = "ExpertOverview.attention";
	final String NAME_XO_FAILURES = "ExpertOverview.failure";
	// use an auto refresh interval of 60 seconds
	public static int s_iRefreshSeconds = 60;
	protected static final String SCRIPT_SETTINGS = "script.settings";
	protected static final int PERCENT_100 = 100;

	/** Insert a platform record into the table. */
	public void insertRecordInTable(ReportTable p_Table, List p_lstRec, int p_iTableRow, Arguments p_args, Arguments p_argsPage) {
		if (p_lstRec == null)
			return;

		int idx = 0;

		// Fixed positional layout of 16 fields, read in this order. It must match the column order
		// of the producing query. A shorter list throws IndexOutOfBoundsException, and a field of
		// another type throws ClassCastException.
		Number nbrPlatformIndex = (Number) p_lstRec.get(idx++);
		String sPlatformName = (String) p_lstRec.get(idx++);
		String sPlatformType = (String) p_lstRec.get(idx++);
		Timestamp dtTimeMin = (Timestamp) p_lstRec.get(idx++);
		Timestamp dtTimeMax = (Timestamp) p_lstRec.get(idx++);
		Number nbrChunks = (Number) p_lstRec.get(idx++);
		Number nbrEvents = (Number) p_lstRec.get(idx++);
		Number nbrAllEvents = (Number) p_lstRec.get(idx++);
		String sTzMin = (String) p_lstRec.get(idx++);
		String sTzMinName = (String) p_lstRec.get(idx++);
		Number nbrTzHourMin = (Number) p_lstRec.get(idx++);
		Number nbrTzMinuteMin = (Number) p_lstRec.get(idx++);
		String sTzMax = (String) p_lstRec.get(idx++);
		String sTzMaxName = (String) p_lstRec.get(idx++);
		Number nbrTzHourMax = (Number) p_lstRec.get(idx++);
		Number nbrTzMinuteMax = (Number) p_lstRec.get(idx++);

		// Create a link to the platformhistoryevents expert.
		ReportLink linkPlatformHistoryEvents = createLink(p_args);
		linkPlatformHistoryEvents.setExpertName("platformhistoryevents");
		linkPlatformHistoryEvents.setText(makePlatformString(sPlatformName, sPlatformType));
		linkPlatformHistoryEvents.setTooltip(getString("ExpertBase.eventlist"));

		// add the parameters for expert platformhistoryevents
		linkPlatformHistoryEvents.setParam("plfdetix", nbrPlatformIndex + "");
		linkPlatformHistoryEvents.setParam("plfdetnm", sPlatformName);
		linkPlatformHistoryEvents.setParam("plfdett", sPlatformType);
		// pass the number of events
		linkPlatformHistoryEvents.setParam("count", nbrEvents + "");

		// Create a link to the chunksbyplatform expert.
		ReportLink linkChunksByPlatform = createLink(p_args);
		linkChunksByPlatform.setExpertName("chunksbyplatform");
		linkChunksByPlatform
				.setParam("plfdetix", nbrPlatformIndex + "");
		linkChunksByPlatform.setParam("plfdetnm",
				sPlatformName);
		linkChunksByPlatform
				.setParam("plfdett", sPlatformType);
		linkChunksByPlatform.setText(nbrChunks + "");

		// copy of the platformhistoryevents link, showing the number of all events
		ReportLink linkAllEvents = linkPlatformHistoryEvents.duplicate();
		// override text
		linkAllEvents.setText(nbrAllEvents + "");

		// Start and end are formatted separately, each with its own timezone fields, because the
		// two ends of the range can carry different offsets.
		String sDtMin = getFormatTimeOffset(dtTimeMin, sTzMin, sTzMinName, nbrTzHourMin, nbrTzMinuteMin, p_args);
		String sDtMax = getFormatTimeOffset(dtTimeMax, sTzMax, sTzMaxName, nbrTzHourMax, nbrTzMinuteMax, p_args);

		// Cell order must match the five columns defined in createColumnDefinition: Where, start,
		// stop, #Chunks, #Events.
		int cellindex = 0;
		p_Table.setElement(p_iTableRow, cellindex++,
				((linkPlatformHistoryEvents != null) ? linkPlatformHistoryEvents
						: ReportFactory.createText(makePlatformString(sPlatformName,
								sPlatformType))));
		p_Table.setElement(p_iTableRow, cellindex++, ReportFactory.createText(sDtMin));
		p_Table.setElement(p_iTableRow, cellindex++, ReportFactory.createText(sDtMax));
		p_Table.setElement(p_iTableRow, cellindex++, 
				(linkChunksByPlatform != null) ? linkChunksByPlatform : ReportFactory.createText(nbrChunks + ""));
		p_Table.setElement(p_iTableRow, cellindex++, linkAllEvents);

	}

	static final String[] STR_TXT = {"type", "TEXT"};

	public ReportTable createColumnDefinition() {
		String sEvPliDet = getString("ExpertBase.evpli");
		String sTimeStart = getString("ExpertBase.time_start");
		String sTimeStop = getString("ExpertBase.time_stop");
		// Column order here must stay in step with the cell order written by insertRecordInTable.
		return createColumnDefinition(new String[][][]
		{
			{{"title", "Where"}, {"unit", sEvPliDet},  STR_TXT},
			{{"title", sTimeStart}, {"unit", ""},  STR_TXT},
			{{"title", sTimeStop}, {"unit", ""},  STR_TXT},
			{{"title", "#Chunks"}, {"unit", ""},  STR_TXT},
			{{"title", "#Events"}, {"unit", ""},  STR_TXT}
		});
	}

	
	public static final String COL_SUMMARY = "event summary report";
	public static final String ICON_SUMMARY_REPORT = "image.events.summary";
	public static final String COL_DETAIL = "event detail report";
	public static final String ICON_DETAILS_REPORT = "image.events.details";
	protected static final String IMG_BORDER = "image.vborder";
	private static final String DISABLED_NODEGRID_MESSAGE = "NodeGrid is disabled";
	private static final String DISABLED_NODEGRID = "disabled";

	/**
	 * Create new row in a table for given event count.
	 * 
	 * @param table	the Table to modify
	 * @param rowIdx	the row index
	 * @param p_bSame	whether the row gets the 'summary1' display class
	 * @param p_args	the args as in the request itself
	 * @param p_argsPage the args as stored for the page
	 * @param title	the title of the entry to display
	 * @param refnamesummary	expert name of the summary report (w7/w10/...)
	 * @param refnamedetail	event list expert name
	 * @param detailTooltip	tooltip of the event list link
	 * @param numchunks	number of chunks
	 * @param numevents	number of events
	 * @param totevents total number of events
	 * @return index to row used to put the results into
	 */

	protected int addEventTableCount(ReportTable table, int rowIdx, boolean p_bSame, Arguments p_args, Arguments p_argsPage, 
			String title, String refnamesummary, String refnamedetail, String detailTooltip,
			Number numchunks, Number numevents, Number totevents) {

		// numevents must be non-null. intValue truncates any fraction.
		int n_id = numevents.intValue();
		String sPercent = "";
		if (totevents != null) {
			int n_total = totevents.intValue();
			if (n_total > 0)
				sPercent = ((int) (1.0 * PERCENT_100 * n_id / n_total)) + "%";
		}
		
		ReportLink linkSummary = null;
		ReportLink linkDetail = null;
		// Links are built only when a summary expert is named, there is at least one event, and
		// the page is not an export. Otherwise both stay null and placeholders are written below.
		if (refnamesummary != null && n_id > 0 && !ReportFactory.isExport(p_argsPage)) {
			linkSummary = createLink(p_args);
			linkSummary.setExpertName(refnamesummary);
			linkSummary.setTooltip(COL_SUMMARY);
			linkSummary.setImage(ICON_SUMMARY_REPORT);
			
			linkDetail = createLink(p_args);
			linkDetail.setTooltip(COL_DETAIL);
			// The detail tooltip is only applied when a detail expert is named. Otherwise the link
			// keeps COL_DETAIL.
			if (null != refnamedetail) {
				linkDetail.setExpertName(refnamedetail);
				if (null != detailTooltip) {
					linkDetail.setTooltip(detailTooltip);
				}
			}
			linkDetail.setImage(ICON_DETAILS_REPORT);
			// The count parameter carries the chunk count, not the event count.
			linkDetail.setParam("count", numchunks + "");
		}

		ReportElement element = ReportFactory.createText(title);
		// The nobr wrapper and padding are HTML markup. Export output gets the plain title text.
		if (!ReportFactory.isExport(p_argsPage)) {
			// assign the title in a container
			ReportElement titleElement;
			ReportContainer oc = ReportFactory.createContainer();
			titleElement = oc;
			ReportCustomCode okCode = ReportFactory.createCustomCode();
			okCode.setCode("<nobr> ");
			oc.addReportElement(okCode);
			oc.addReportElement(element);
			// we need some additional space around the title to have the background-color not reach the button
			okCode = ReportFactory.createCustomCode();
			okCode.setCode("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</nobr>");
			oc.addReportElement(okCode);
			element = titleElement;
		}

		int idxCol = 0;
		table.setElement(rowIdx, idxCol++, element);
		table.setElement(rowIdx, idxCol++, ReportFactory.createText(numevents + ""));
		table.setElement(rowIdx, idxCol++, ReportFactory.createText(sPercent));
		
		// Export rows have three cells: title, count, percent. Interactive rows always have six.
		// Spacer cells stand in for missing links so every row keeps the same column count.
		if (!ReportFactory.isExport(p_argsPage)) {
			ReportCustomCode buttoncode = ReportFactory.createCustomCode();
			buttoncode.setCode("&nbsp;");
			table.setElement(rowIdx, idxCol++, buttoncode);
			
			if (linkDetail != null) {
				ReportInteractive linkDetailInteractive = ReportFactory.createInteractive();
				linkDetailInteractive.setElement(linkDetail);
				table.setElement(rowIdx, idxCol++, linkDetailInteractive);
			} else {
				buttoncode = ReportFactory.createCustomCode();
				buttoncode.setCode("&nbsp;");
				table.setElement(rowIdx, idxCol++, buttoncode);
			}
			
			if (linkSummary != null){
				ReportInteractive linkSummaryInteractive = ReportFactory.createInteractive();
				linkSummaryInteractive.setElement(linkSummary);
				table.setElement(rowIdx, idxCol++, linkSummaryInteractive);
			} else {
				buttoncode = ReportFactory.createCustomCode();
				buttoncode.setCode("&nbsp;");
				table.setElement(rowIdx, idxCol++, buttoncode);
			}
		}
		
		// set the row display class to 'summary' or 'summary1'
		table.setDisplayClassForRow(rowIdx, "summary" + ((p_bSame) ? "1" : ""));
		table.setCellWidth(rowIdx, 0, "120px");

		// Returns the next free row so callers can chain rows.
		return rowIdx + 1;
	}

	/**
	 * Add the status information for a database.
	 * 
	 * @param p_table
	 *            the table to add to
	 * @param p_iRow
	 *            the starting row in the table
	 * @param p_curDbDto
	 *            the information about the database
	 * @param p_args
	 *            the request arguments
	 * @param p_bLoadDate
	 *            whether to add the loaddate information too
	 * @return the next free row in the table
	 */
	private int addDbStatus(ReportTable p_table, int p_iRow, DatabaseStat p_curDbDto, Arguments p_args, boolean p_bLoadDate)
	{
		int iRow = p_iRow;
		// Nothing is added when there is no status object or its extended status is empty. The
		// starting row is returned unchanged.
		if (p_curDbDto != null && p_curDbDto.getExtendedStatusString() != null && !p_curDbDto.getExtendedStatusString().equals(""))
		{
			iRow = addToTable(p_table,
					iRow,
					"Status of " + getString("ExpertBase.database") + ":",
					ReportFactory.createText(p_curDbDto.getExtendedStatusString()));
			if (p_bLoadDate)
			{
				// status 4: the database is being loaded
				if (p_curDbDto.getDbStatus() == 4)
				{
					// The loading date row is added only for status 4 and only when a load time is
					// present.
					String sDateLoading = p_curDbDto.getLoadTime();
					if (sDateLoading != null
							&&
							!sDateLoading.equals("")
					) {
						iRow = addToTable(p_table, iRow, getString("ExpertBase.date_loading") + ":",
								ReportFactory.createText(sDateLoading));
					}
				}
			}
		}
		return iRow;
	}

	/**
	 * Add a link to trigger and maintain a refresh through an auto refresh
	 * value in the parameters.
	 */
	private void addRefreshLink(Report p_report, Arguments p_args,
			boolean p_bRealtime) {
		// add a refresh link to the report
		if (p_bRealtime && s_iRefreshSeconds > 0) {
			boolean bIsAutorefreshOn = OptionBase.isON(p_args.getValue("autorefresh"));
			if (bIsAutorefreshOn) {
				p_report.setElement("refresh", ReportFactory
						.createRefresh(s_iRefreshSeconds));
			}
			// link it to the report
			ReportLink refreshLink = ReportFactory.createLink();
			// Image and parameter are inverted. While auto refresh is on, the link carries
			// autorefresh=OFF, so clicking it toggles the state.
			refreshLink.setImage("image.button.refresh"
					+ ((bIsAutorefreshOn) ? ".on" : ".off"));
			refreshLink.setExpertName(STR_EXPERT);
			refreshLink.setParam("autorefresh", (bIsAutorefreshOn) ? "OFF"
					: "ON");
			refreshLink.setTooltip("turn refresh (" + s_iRefreshSeconds + "sec) "
					+ (bIsAutorefreshOn ? "OFF" : "ON"));
			p_report.setElement("refreshlink", refreshLink);
		}
	}

	/**
	 * Returns the first ore of the gemproperties miner result, or null when the miner returns
	 * null.
	 */
	private Ore getGemProperties(Rdbms p_rdbms, Arguments p_args,
			MinerManager manager, OreSet ol) throws MinerException {
		Ore oreValues = null;
		OreSet oreResult = manager.activateMiner("gemproperties", null, p_rdbms, p_args);
		if (oreResult != null) {
			oreValues = oreResult.elementAt(0);
		}
		return oreValues;
	}

	public Report createExecReport(Rdbms p_rdbms, Arguments p_args, Arguments p_argsPage) {
		String strError = null;
		getResourceContext();
		// send the request values together with the page values to the miners;
		// the page values take preference over the values provided with the p_args
		Arguments argsMerged = (Arguments) p_args.clone();
		argsMerged.mergeValues(p_argsPage);
		String fmt = p_argsPage.getValue("fmt");
		// A missing fmt counts as HTML.
		boolean htmlFormat = (fmt == null) || fmt.equalsIgnoreCase("HTML");

		// Must run before the merged arguments reach the NodeGrid and the miners below.
		NodeGridMaster.prepareMinerArguments(argsMerged);

		//instantiate the Dashboard NodeGrid
		ReportElement nodegridCtrl = null;
		String ngCaption = "";
       		
		try {
			// Any exception while building the grid is caught below and replaced by a message
			// table, so the rest of the overview still renders.
			if (DISABLED_NODEGRID.equals(argsMerged.getValue("show_nodegrid"))) {
				nodegridCtrl = ReportFactory.createTable();
				this.addNodeGridMessage((ReportTable) nodegridCtrl, DISABLED_NODEGRID_MESSAGE);
			} else {
				//create the NodeGridGem
				NodeGrid ngGem = NodeGridMaster.createNodeGridGem(p_rdbms, argsMerged.getValue("GEMCatalog"), argsMerged);
				// ngCaption stays empty when the grid is disabled or fails. The caption cell then
				// omits the trailing period.
				ngCaption = ngGem.getCaption();
				nodegridCtrl = NodeGridMaster.createNodeGridAdapter(ngGem, argsMerged);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			nodegridCtrl = ReportFactory.createTable();
			this.addMessage((ReportTable) nodegridCtrl , ex.getMessage(), p_rdbms);
		}

		DatabaseStat curDbDto = DatabaseStat.getDatabaseStatus(p_rdbms, argsMerged, argsMerged.getValue("GEMCatalog"));
		
		//create a New Dashboard based Overview
		OreSet tnsSet = null;
		OreSet oreChunksSet = null;
		// The realtime flag is decided from the request arguments, not the merged ones.
		boolean bRealtime = DatabaseStat.isRealtimeDatabase(p_rdbms, p_args);

		// put realtime flag down to miners
		argsMerged.setValue("realtime", bRealtime + "");


		int iRealBeginIndex = getStartArgument(p_argsPage);
		List lstTotalNumber = null;
		
		try {
			// execute the miners using the proper analyzer
			MinerManager manager = MinerManagerSingleton.getDefault();
			// If "norm" throws, "chunks" is not run and both sets may stay null. Every later use
			// checks for null.
			tnsSet = manager.activateMiner("norm", null, p_rdbms, argsMerged);
			oreChunksSet = manager.activateMiner("chunks", null, p_rdbms, argsMerged);
		} catch (Exception ex) {
			
			// strError is kept and shown in the status section. A later failure before that point
			// overwrites it.
			strError = "DISASTER: unable to connect to database : " + ex.getMessage();
			System.err.println("ERROR : unable to retrieve meta-data");
			System.err.println(strError);
			ex.printStackTrace();
		}
		
		Report report = (Report) ReportFactory.createReportElement("report");
		report.setElement("title", ReportFactory.createText(STR_TITLE));

		// assign title that describes the sub options sofar
		makeDefaultSubtitle(report, p_args);

		int rowDashboard = 0;
		int colIdx = 0;
		ReportTable tableOutput = getDataTable();

		// add the link for refreshing when applicable
		addRefreshLink(report, p_argsPage, bRealtime);

		// assign some general information for the database nad the configured
		// policies
		ReportSection secGeneral = createSection("Event Information", "eo_events");
		// create the database status section together with the platform policy
		// report
		ReportSection secDatabase = createSection("Status of the database", "eo_status");
		// create the section for the temporal views of the database
		ReportSection secData = createSection("Data in this database", "eo_data");

		// tableData is placed in the database status section, and tableDatabase in the data
		// section.
		ReportTable tableGeneral = createTable(secGeneral);
		ReportTable tableData = createTable(secDatabase);
		ReportTable tableDatabase = createTable(secData);

		ReportTable tableEvents = ReportFactory.createTable("padding-x2 summary");
		tableEvents.setFlatStyle(true);
		tableEvents.setUseAllCSS(false);

		ReportTable dashboardTable = createTable(null);
		dashboardTable.setElement(0, 0, ReportFactory.createText("   "+ngCaption+((ngCaption.length() != 0)?".":"")+"   "));
		dashboardTable.setCellDisplayClass(0, 0, "nodegridTitle");
		dashboardTable.setElement(1, 0, nodegridCtrl);
		dashboardTable.setDisplayClass("summary");

		int rowGeneral = 0;
		int colDashboard = 0;
		// The dashboard column is left out in plain format. colDashboard always points at the next
		// free column, so the following cells shift left.
		if (!ReportFactory.isFormatPlain(p_argsPage)) {
			tableGeneral.setElement(rowGeneral, colDashboard, dashboardTable);
			tableGeneral.setCellWidth(rowGeneral, colDashboard, "100%");
			tableGeneral.setCellParameter(rowGeneral, colDashboard, "style='padding-top: 7pt;'");
			
			tableGeneral.setRowHeight(rowGeneral, "1px");
			colDashboard++;
		}
		
		if (htmlFormat) {
			// vertical border
			ReportContainer oc = ReportFactory.createContainer();
			ReportImage oLine = ReportFactory.createImage(IMG_BORDER);
			oLine.setHeight("100%");
			oLine.setWidth("2");
			oc.addReportElement(oLine);
			tableGeneral.setElement(rowGeneral, colDashboard, oc);
			tableGeneral.setCellParameter(rowGeneral, colDashboard, "style='padding-top: 5pt; padding-bottom: 5pt;'");
			colDashboard++;
		}
		
		ReportContainer oc = ReportFactory.createContainer();
		oc.addReportElement(tableEvents);
		tableGeneral.setElement(rowGeneral, colDashboard, oc);
		
		tableGeneral.setCellParameter(rowGeneral, colDashboard, "style='padding-left: 4pt; padding-top: 5pt;'");
		// add the Settings icon as title of the section
		ReportLinkExt linkSettings = ReportFactory.createLinkExt();
		linkSettings.setHoverEffect(true);
		linkSettings.setTooltip("Settings");
		linkSettings.setImage("image.button.settings_small");
		// The settings script is added to the same title container, ahead of this link.
		linkSettings.setHRef("javascript:showDashboardNodeGridSettings(false);");

		ReportScript reportScript = ReportFactory.createScript();
		reportScript.setSrc(SCRIPT_SETTINGS);
		ReportContainer rscript = ReportFactory.createContainer();
		rscript.addReportElement(reportScript);
		rscript.addReportElement(linkSettings);
		
		secGeneral.setTitleElement(rscript);
		
		// create 2 columns with the first being fixed width for the image, the second being variable
		ReportTable tableEvents2 = ReportFactory.createTable("width padding-x2 summary");
		tableEvents2.setFlatStyle(true);

		oc = ReportFactory.createContainer();
		
		ReportElement redgreenIcon = createCurDbStatus(p_rdbms, curDbDto, argsMerged);
		oc.addReportElement(redgreenIcon);
		tableData.setElement(0, 0, oc);
		tableData.setCellWidth(0, 0, "100px");

		oc = ReportFactory.createContainer();
		oc.addReportElement(tableEvents2);
		// colIdx becomes 1. The status image occupies column 0.
		tableData.setElement(0, ++colIdx, oc);

		int rowIdx = 0;
		// The two blank rows for XLS make the event rows start at row 2.
		if ("XLS".equalsIgnoreCase(p_argsPage.getValue("fmt")))
		{
			// empty rows to fill in missing space in Excel
			tableEvents.setElement(rowIdx++, 0, ReportFactory.createText(" "));
			tableEvents.setElement(rowIdx++, 0, ReportFactory.createText(" "));
		}

		try {
			if (tnsSet != null) {
				LocalOre lor2 = null;
				// The totals list is expected as the first element of the first LocalOre. Any
				// other shape leaves lstTotalNumber null, and the event rows and day count are
				// skipped.
				if (tnsSet.size() > 0) {
					lor2 = (LocalOre) tnsSet.elementAt(0);
				}
				if (lor2 != null && lor2.size() > 0 && lor2.elementAt(0) instanceof List) {
					lstTotalNumber = (List) (lor2).elementAt(0);
				}
			}
			if (lstTotalNumber != null) {
				String caption = getString(NAME_XO_EVT_ALL);
				String captionsummary = getString(NAME_XO_POL_EXC);
				String captiondetail = getString(NAME_XO_SPC_ATT);
				String captionfailures = getString(NAME_XO_FAILURES);
				String stringevents = getString("ExpertBase.eventlist");
				// Per row: caption, summary expert, detail expert, detail tooltip.
				String[][] captionsAndExperts = 
				{
					{caption, "summaryw7", "AllEvents", "entire " + stringevents},
					{captionsummary, "exceptionsummary", "eventlistexception", captionsummary + " " + stringevents},
					{captiondetail, "attentionsummary", "eventlistattention", captiondetail + " " + stringevents},
					{captionfailures, "failuresummary", "failures", captionfailures + " " + stringevents}
				};
				// per row: index of the counts in the list and index of the total for the percentage (-1: none)
				int offsets[][] =
				{
					{0, -1},
					{2, 1},
					{4, 1},
					{6, 1},
				};

				// Totals list layout: [0,1] chunks and events of all events, [2,3] policy, [4,5]
				// attention, [6,7] failures, [8] number of days. For example, the attention
				// percentage is list[5] / list[1].
				for (int idx = 0; idx < captionsAndExperts.length; idx++) {
					int offset = offsets[idx][0];
					int offsetPercents = offsets[idx][1];
					Number numchunks = (Number) lstTotalNumber.get(offset);
					Number numevents = (Number) lstTotalNumber.get(offset + 1);
					Number numtotal = null;
					if (offsetPercents >= 0) {
						numtotal = (Number) lstTotalNumber.get(offsetPercents);
					}
					// Only the first row gets the 'summary1' display class.
					rowIdx = addEventTableCount(tableEvents, rowIdx, idx == 0, p_args, p_argsPage, captionsAndExperts[idx][0], captionsAndExperts[idx][1], captionsAndExperts[idx][2],
							captionsAndExperts[idx][3], numchunks, numevents, numtotal);
				}
			}
			
			// The row counter is reused for the status table, so it restarts at 0.
			rowIdx = 0;
			rowIdx = addDbStatus(tableEvents2, rowIdx, curDbDto, p_args, !bRealtime);
		}
		catch (Exception ex) {
			strError = "Failure creating overview report " + ex.getMessage();
			System.err.println(strError);
			ex.printStackTrace();
		}
		try {
			if (lstTotalNumber != null) {
				// Rounded to two decimals with Math.rint, which rounds halves to even: 3.14159
				// gives 314.159, then 314, shown as 3.14.
				Number numDays = (Number) lstTotalNumber.get(8);
				double dDays = Math.rint(numDays.doubleValue() * 100) / 100;
				rowIdx = addToTable(tableEvents2, rowIdx, "Number of Days:", ReportFactory.createText(dDays + ""));
			} 
			rowIdx = SimpleExpert.addPolicyToTable(tableEvents2, rowIdx, curDbDto, true);
			// After this decrement rowIdx is the last used row. Rows down to 1 get 'summary' and
			// row 0 gets 'summary1'. With no rows, rowIdx is -1 and nothing is styled.
			rowIdx--;
			while (rowIdx > 0) {
				tableEvents2.setDisplayClassForRow(rowIdx, "summary");
				tableEvents2.setCellWidth(rowIdx, 0, "120px");
				rowIdx--;
			}
			if (rowIdx >= 0) {
				tableEvents2.setDisplayClassForRow(rowIdx, "summary1");
				tableEvents2.setCellWidth(rowIdx, 0, "120px");
			}
		}
		catch (Exception ex) {
			strError = "Failure creating overview report / Database Status - " + ex.getMessage();
			System.err.println(strError);
			ex.printStackTrace();
		}

		int rowDatabase = 0;
		if (strError != null) {
			// Reset after display so the later check only reports failures from the data section.
			this.addPlainText(createTable(secDatabase), 0, "Error while loading GemDb '" + p_args.getValue("GEMCatalog") + "' :", strError);
			strError = null;
		}
		
		try {
			// The data section is filled only for non-realtime databases with chunk data. For
			// realtime it is dropped completely.
			if (oreChunksSet != null && !bRealtime) {
				p_argsPage.setValue("timezone_selector", "");
				
				// The steps below take 'tzselector', 'table' and 'pageselector' from the report
				// and set them to null there, so each appears only inside the data section.
				createTable(report, oreChunksSet.elementAt(0), iRealBeginIndex, getPageSize(p_args), "", STR_EXPERT, p_args, p_argsPage, getString("ExpertBase.logpli.plural") + " with time periods:");
				
				ReportTable Table = null;
				// move the timezoneselector into the data section
				ReportElement encapsulateTZSelector = report.getElement("tzselector");
				if (encapsulateTZSelector != null) {
					report.setElement("tzselector", null);
					
					// get rid of the encapsulation in the timezone selector if it is there
					if (encapsulateTZSelector instanceof ReportTable) {
						Table = (ReportTable) encapsulateTZSelector;
						// Unwraps the selector from cell (0,0) of its enclosing table.
						encapsulateTZSelector = Table.getElement(0, 0);
					}
					// assign it as title of the data section
					secData.setTitleElement(encapsulateTZSelector);
				}
				
				// get the table
				ReportElement tableControl = report.getElement("table");
				// get the subelement
				if (tableControl != null && tableControl instanceof ReportKeyed) {
					ReportElement subtable = ((ReportKeyed)tableControl).getElement("table");
					if (subtable != null) {
						// add it to the existing table
						ReportContainer tableCntr = ReportFactory.createContainer();
						tableCntr.addReportElement(subtable);
						tableDatabase.setElement(rowDatabase++, 0, tableCntr);
						// get rid of the table - at least we cannot use it as ARC 'keyelement' anymore
						report.setElement("table", null);
					}
				}
				
				// move the page selector to the bottom of 'tableDatabase'
				ReportElement pageSelector = report.getElement("pageselector");
				if (pageSelector != null) {
					// rowDatabase already points past the data table, so the page selector goes to
					// the bottom, right aligned.
					tableDatabase.setCellAlign(rowDatabase, 0, "right");
					tableDatabase.setElement(rowDatabase++, 0, pageSelector);
					report.setElement("pageselector", null);
				}
				
				// add the table to the 'Data in this database' section
				secData.setElement(tableDatabase);
			}
			else if (bRealtime) {
				//remove "Data in this database" section for realtime
				secData = null;
			}
			
		}
		catch (Exception reportException) {
			
			strError = "Failure creating overview report / Database Chunks - " + reportException.getMessage();
			System.err.println(strError);
			reportException.printStackTrace();
		}

		if (strError != null) {
			this.addPlainText(createTable(secData), 0, "Error while loading GemDb '" + p_args.getValue("GEMCatalog") + "' :", strError);
			strError = null;
		}
		// Without fmt, all present sections stack in one container under "keyvalue". With a
		// format, each section gets its own slot: keyvalue, editor and tzselector, with
		// tableOutput under navigation.
		if (p_argsPage.getValue("fmt") == null) {
			
			ReportContainer o = ReportFactory.createContainer();

			if (secGeneral != null) {
				o.addReportElement(secGeneral);
			}
			if (secDatabase != null) {
				o.addReportElement(secDatabase);
			}
			if (secData != null) {
				o.addReportElement(secData);
			}

			tableOutput.setElement(rowDashboard++, 0, o);
			report.setElement("keyvalue", tableOutput);
		}
		else {
			if (secGeneral != null) {
				ReportTable tableTemp = ReportFactory.createTable();
				tableTemp.setElement(0, 0, secGeneral);
				report.setElement("keyvalue", tableTemp);
				report.setElement("navigation", tableOutput);
			}	else {
				report.setElement("keyvalue", tableOutput);
			}
			if (secDatabase != null) {
				ReportTable tableTemp2 = ReportFactory.createTable();
				tableTemp2.setElement(0, 0, secDatabase);
				report.setElement("editor", tableTemp2);
			}
			if (secData != null) {
				ReportTable tableTemp3 = ReportFactory.createTable();
				tableTemp3.setElement(0, 0, secData);
				report.setElement("tzselector", tableTemp3);
			}
		}

		if (strError == null) {
			//add the contextual help to the report
			addHelp(report, STR_EXPERT, p_argsPage);
		}
		addMessage(report, strError);
		report.setID(STR_EXPERT);
		
		return report;
	}

	private ReportElement createCurDbStatus(Rdbms p_rdbms, DatabaseStat p_curDBStat, Arguments p_args) {
		// Flood status as image
		
		ReportImage oImage = ReportFactory.createImage((p_curDBStat != null) ? (p_curDBStat.getGemBigName()) : ("gemstatus.gray_big"));
		oImage.setWidth("127");
		oImage.setHeight("87");
		
		return oImage;
	}
	
	protected void addMessage(ReportTable p_Table, String strError, Rdbms p_rdbms) {
		ReportTable nodegridMessageTbl = ReportFactory.createTable();
		nodegridMessageTbl.setFlatStyle(true);
		nodegridMessageTbl.setUseAllCSS(false);
		int nodegridIdx = 0;
		// A check-pending message replaces the generic error lines when one is returned.
		String strError2 = getCheckPendingError(strError, p_rdbms);
		if (strError2 != null) {
			// test whether 'check pending' has occurred.
			nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(strError2));
		} else {
			String errorDetails = "Failed to create NodeGrid";
			if (strError != null)
				errorDetails = strError;
        		
			String errorLine1 = "A problem occured while creating Node Grid.";
			String errorLine2 = "Please contact your local Tivoli Compliance Insight Manager administrator if the problem persists.";
       		
			nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(errorLine1));
			nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(errorLine2));
			nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(" "));
			nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText("details:"));
			nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(errorDetails));
		}
		nodegridMessageTbl.setNumberOfColumns(1);
		nodegridMessageTbl.setNumberOfRows(nodegridIdx);
		
		// add the nodegrid message table so that it is visible in html
		p_Table.setElement(0, 0, nodegridMessageTbl);
		p_Table.setNumberOfColumns(1);
		p_Table.setNumberOfRows(1);
		
		
	}
	protected void addNodeGridMessage(ReportTable p_Table, String p_message) {
		
		// A null message is shown as empty text.
		String ngMessage = (p_message == null) ? "" : p_message;
		ReportTable nodegridMessageTbl = ReportFactory.createTable();
		nodegridMessageTbl.setFlatStyle(true);
		nodegridMessageTbl.setUseAllCSS(false);

		int nodegridIdx = 0;
		nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(ngMessage));
		nodegridMessageTbl.setElement(nodegridIdx++, 0, ReportFactory.createText(" "));
	
		nodegridMessageTbl.setNumberOfColumns(1);
		nodegridMessageTbl.setNumberOfRows(nodegridIdx);
		
		// add the nodegrid message table so that it is visible in html
		p_Table.setElement(0, 0, nodegridMessageTbl);
		p_Table.setNumberOfColumns(1);
		p_Table.setNumberOfRows(1);
		
		
	}
}
