/*
 * Builds the page of the custom reports expert, and stores and deletes the user's custom reports
 * in myreports.ini. createExecReport first handles a remove or import request, then fills the
 * report's "editor" element from makeReportLists. That view is a menu row above a bordered block.
 * The block holds the section tables built by makeReportTable and the legend from
 * makeReportLegenda. checkSaveCustomReport copies a pending query section from query.ini into
 * myreports.ini, rejects a name that another report already uses, and writes an audit line through
 * logAudit, as removeCustomReport does.
 */
package nl.cyrofen.datamining.expert.experts;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.impexp.CrImportExport;
import nl.cyrofen.datamining.expert.experts.impexp.CrPropertyRW;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportList;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.inifile.IniFileModifier;

public class ExpertReports extends ExpertBase{

    public static String s_strCustomizable = "Customizable";
    static List s_vReports = null;

    /**
     * Sent as the reportCenterType value both in the add-report link and in the hidden input of
     * the import form.
     */
    public final static String STR_REP_CENTER_TYPE  = "custom";
    public  final static String STR_TITLE = "Reports";
    /**
     * Serves as the expert name from getName, the report ID, the remove form's target expert and
     * the role check's expert argument.
     */
    public  final static String STR_EXPERT = "reports";
    /**
     * The start of the message checkSaveCustomReport returns on a name clash; the clashing
     * report's sectionName is appended in single quotes.
     */
    static final String STR_ALERT_SAVE_REPORT_NAME = "A report with this name already exists in section ";
    
    /**
     * Sets the height of the top and bottom border rows and the spacer width in the side border
     * cells.
     */
    final static String BORDER_SIZE = "7px";

    /**
     * Clears the inherited bExportable flag for this expert.
     */
    public ExpertReports() {
        bExportable = false;
    }
    public String getName() {
        return STR_EXPERT;
    }
    
    /**
     * Fills one side border cell: 1px wide, full height, with the image for key as a CSS
     * background. The IMG inside is BORDER_SIZE (7px) wide, and the cell grows to fit its content,
     * so the image sets the border's visible width rather than the 1px cell width.
     */
    private static void createContitionalImageCodeLR(ReportTable table, int row, int col, String key){
    	String strURL = HTMLUtil.HTMLUrlByName(key);
    	ReportCustomCode code = ReportFactory.createCustomCode();
    	table.setCellWidth(row,col,"1px");
    	table.setCellHeight(row,col,"100%");
        table.setCellParameter(row, col, "style='background-image: url(" + strURL+ ");'");
    	String strComCode = "<IMG " +
                "src = '" + HTMLUtil.HTMLUrlByName("image")+"' " +
                "width = '"+ BORDER_SIZE +"' " + 
                " >" ;

       code.setCode(strComCode);
       table.setElement(row, col, code);
    }
    
    /**
     * Fills one corner or edge cell. Width true gives 100% width, and height true gives
     * BORDER_SIZE height. With neither flag the cell still gets 100% width. So the top-left corner
     * (false, true) gets only the 7px height, the top edge (true, true) gets both, and the
     * top-right corner (false, false) gets the 100% width.
     */
    private static void createConditionalImageCode(ReportTable table, int row, int col, String key, boolean bNeedWidth, boolean bNeedHeight){
    	ReportCustomCode code = ReportFactory.createCustomCode();
    	String strURL = HTMLUtil.HTMLUrlByName(key);
        if (bNeedWidth)
            table.setCellWidth(row, col, "100%");
        if (bNeedHeight)
            table.setCellHeight(row, col, BORDER_SIZE );
        if (!bNeedHeight && !bNeedWidth)
            table.setCellWidth(row,col,"100%");
        table.setCellParameter(row, col, "style='background-image: url(" + strURL+ ");'");
    	// The spacer's attributes follow the flags: (true, true) yields width='1px' and
    	// height='1px', while (false, false) leaves both out.
    	String strComCode = "<IMG " +
                "src = '" + HTMLUtil.HTMLUrlByName("image")+"' " +
                (bNeedWidth ? " width='1px' " : " ") +
				(bNeedHeight ? " height='1px' ": " ") +
                " >" ;

        
        String strNetscapeOnly = "";
        // the spacer image is only written for Netscape browsers
        code.setCode("<script language = 'javascript'>" +
							"if (navigator.appName == 'Netscape')"+
							"document.writeln (\""+strComCode+"\");" +
                               "</script>");
        table.setElement(row, col, code);
    }
    
    /**
     * Writes one three-column row of the border table: corner, stretching edge, corner, with the
     * row height fixed at BORDER_SIZE.
     */
    private static void addTopBorder(ReportTable table, int startRow){
    	int iter = startRow;
    	createConditionalImageCode(table, iter, 0, "image.border_top_left", false, true);
        table.setRowHeight(iter, BORDER_SIZE);
        table.setRowWidth(iter, "100%");
    	createConditionalImageCode(table, iter, 1, "image.border_top", true, true);
    	createConditionalImageCode(table, iter, 2, "image.border_top_right", false, false);
    }
    
    /**
     * Mirrors addTopBorder with the bottom images; makeReportLists calls it after the content
     * rows, so it lands in the last row.
     */
    private static void addBottomBorder(ReportTable table, int startRow){
    	int iter = startRow;
    	createConditionalImageCode(table, iter, 0, "image.border_bottom_left", false, true);
        table.setRowHeight(iter, BORDER_SIZE);
        table.setRowWidth(iter, "100%");
    	createConditionalImageCode(table, iter, 1, "image.border_bottom", true, true);
    	createConditionalImageCode(table, iter, 2, "image.border_bottom_right", false, false);
    }
    
    /**
     * Outer row 0 holds the menu and row 1 holds tableBorders. Inside it, iterBorders runs 0 to 3:
     * row 0 is the top border, row 1 the section tables, row 2 the legend, row 3 the bottom
     * border. Rows 1 and 2 put their content in column 1 between left and right border cells,
     * which matches the three columns of the border rows.
     */
    protected ReportTable makeReportLists(Arguments sessionArguments, Arguments requestArguments)   {
        ReportTable table = ReportFactory.createTable("width padding-x3");
        table.setFlatStyle(true);
        table.setUseAllCSS(false);
         int iter = 0;
        table.setElement(iter,0,makeReportMenu(sessionArguments, requestArguments));
        table.setCellColspan(iter,0, "2px");
        iter++;
        
        ReportTable tableBorders = ReportFactory.createTable("width");
        tableBorders.setFlatStyle(true);
        tableBorders.setUseAllCSS(false);

        table.setElement(iter,0,tableBorders);
        // Gives the bordered block the full height, and the content rows inside do the same.
        table.setRowHeight(iter, "100%");
        
        int iterBorders = 0;
        addTopBorder(tableBorders, iterBorders);
        iterBorders++;
        
        createContitionalImageCodeLR(tableBorders, iterBorders, 0, "image.border_left");
        tableBorders.setElement(iterBorders, 1, makeReportTable(ReportList.getInstance(), sessionArguments, requestArguments));
        tableBorders.setRowHeight(iterBorders, "100%");
        createContitionalImageCodeLR(tableBorders, iterBorders, 2, "image.border_right");
        iterBorders++;
        
        createContitionalImageCodeLR(tableBorders, iterBorders, 0, "image.border_left");
        tableBorders.setElement(iterBorders, 1, makeReportLegenda());
        tableBorders.setRowHeight(iterBorders, "100%");
        createContitionalImageCodeLR(tableBorders, iterBorders, 2, "image.border_right");
        iterBorders++;
        
        addBottomBorder(tableBorders, iterBorders);
        
    	return table;
    }

    /**
     * Builds the legend as three rows: an empty 16px spacer, the "Legend" title, and one cell per
     * entry holding an image next to its text.
     */
    private static ReportTable makeReportLegenda(){
    	ReportTable tableLegend = ReportFactory.createTable("legend site width");
        tableLegend.setFlatStyle(true);
        tableLegend.setUseAllCSS(false);
    	
    	int row = 0;
    	// Each entry is an image key, a caption and a cell width in percent; 33 + 33 + 1 + 33 adds
    	// up to 100.
    	String legend[][] = {{"image.time","This report allows specification of a time frame","33"},
                             {"image.yes","This report requires parameters", "33"},
                             {"image.time1","...", "1"},//empty column with a small size
                             {"image.time5","Measure for the time it takes for the report to be shown", "33"}
	
	};
    
    	tableLegend.setElement(row,0,ReportFactory.createText(""));
	 	tableLegend.setCellHeight(row,0 , "16px");
	 	// The colspan string comes from the entry count, "4px" for the four entries here, so the
	 	// spacer and title rows follow the number of entries.
	 	tableLegend.setCellColspan(row,0 , legend.length + "px");
    
    	ReportText textObj = ReportFactory.createText("Legend");
		row++;
        textObj.setTypefaceClass("subtitletext");
		tableLegend.setElement(row,0,textObj);
		tableLegend.setCellColspan(row,0 , legend.length + "px");
		row++;
	 
	 	// Entry i goes into column i of row 2, wrapped in its own small table with the image in
	 	// column 0 and the text in column 1.
	 	for (int i= 0; i < legend.length;i++){
	 		ReportTable tbLegend = ReportFactory.createTable();
            tbLegend.setUseAllCSS(false);

			tbLegend.setDisplayClass("legend");

			tbLegend.setElement(0, 0, ReportFactory.createImage(legend[i][0]));
			tbLegend.setElement(0, 1, ReportFactory.createText(legend[i][1]));

		 	tableLegend.setElement(row,i, tbLegend);
		 	tableLegend.setCellWidth(row, i , legend[i][2] +"%");
	 	}    

    	return tableLegend;
    }
    /**
     * Gets a map from section name to a Set of ReportEntry and walks the section names in the
     * order ReportList.getSectionsSet gives. Each section becomes a collapsible ReportSection
     * wrapping a four-column table, and the table header is added after the rows are filled. iter
     * goes up once before and once after each section is placed. The first section lands in row 1
     * and the second in row 3, and the sections keep to odd rows.
     */
    private  ReportTable makeReportTable(ReportList reportList, Arguments sessionArguments, Arguments requestArguments)   {
        // One spec per column (title, unit, type); createTableHeader applies it to the reports
        // table of each section.
        String [][][] reportTableHeader = {
          { {"title", "Type"}, {"unit",""}, {"type","TEXT"}},
          { {"title", "Title"}, {"unit",""}, {"type","TEXT"}},
          { {"title", "Description"}, {"unit",""}, {"type","TEXT"}},
          { {"title", "Action"}, {"unit",""}, {"type","TEXT"}}
        };

        Map sectionList = reportList.getReportList(sessionArguments, requestArguments);

        ReportTable table = ReportFactory.createTable("width");
        table.setFlatStyle(true);
        table.setUseAllCSS(false);
        int iter = 0;
        
        // An empty map returns the empty table with no sections.
        if (!sectionList.isEmpty()) {
	        for (Iterator sl = ReportList.getSectionsSet(sectionList).iterator(); sl.hasNext();) {
	            //Section name here
	            String strSectionName = (String)sl.next();
	            Set setListItems = (Set) sectionList.get(strSectionName);
	            
	            // The same pair of keys goes to createSection for every section.
	            String strName = "ExpertBase.section.show";
	            String strHref = "ExpertBase.section.hide";
	
	            int iterInt = 0;
	
	            String strSectionId = getSectionId(strSectionName);
	            // Used when the name yields no usable id. For a name such as "!!" the first
	            // section gets "rl_s0" and the second "rl_s2", because iter is still even at this
	            // point.
	            if (strSectionId == null)
	                strSectionId = "rl_s" + iter;
	            
	            ReportSection section = createSection(strSectionName, strSectionId, strName, strHref);
                ReportTable reportsTable = ReportFactory.createTable("width padding-x2 columns");
                reportsTable.setFlatStyle(true);
	            iter++;

	            for (Iterator li =  setListItems.iterator(); li.hasNext();) {
	                int iterCol = 0;
	                ReportEntry le = (ReportEntry)li.next();

					reportsTable.setElement(iterInt, iterCol++, ReportFactory.createImage(le.getType())); 

                    // A null role means the entry has no restriction. If a role is set and
                    // roleAllowed rejects it, the title shows as plain text styled "disabled" and
                    // no link is made.
                    if (le.getRole() != null && !roleAllowed(requestArguments, le.getRole()))	{
	                    ReportText reportLink = ReportFactory.createText(le.getTitle());
                        reportLink.setTypefaceClass("disabled");
	                    reportsTable.setElement(iterInt, iterCol++, reportLink);
	                }
	                else    {
	                    // The link opens the entry's expert, shows the description as tooltip and
	                    // carries the entry's setup parameters.
	                    ReportLink reportLink = createLink(requestArguments);
						reportLink.setExpertName(le.getExpert());
						reportLink.setText(le.getTitle());
						reportLink.setTooltip(le.getDescription());
						reportLink.addParam(le.getSetup());
	                    reportsTable.setElement(iterInt, iterCol++, reportLink);
	                }
                    reportsTable.setElement(iterInt, iterCol++, ReportFactory.createText(le.getDescription()));
	                // The fourth column holds whatever element the entry itself supplies.
	                reportsTable.setElement(iterInt, iterCol++, le.getAdditional());    

					// Percent widths for the four columns of this row, adding up to 100: type 5,
					// title 35, description 55, action 5.
					int[] cellsWidth = {5, 35, 55, 5};
	                for (int i1 = 0 ; i1 < cellsWidth.length; i1++)
						reportsTable.setCellWidth(iterInt,i1, cellsWidth[i1]+"%");
                    
		            iterInt++;
	            }

                createTableHeader(reportsTable, reportTableHeader);
	            section.setElement(reportsTable);
	            table.setElement(iter, 0, section);
	            iter++;
	        }
        }
        return table;
    }
    
    /**
     * Turns a section name into an element id: "s" followed by every character
     * Character.isJavaIdentifierPart accepts. For example, "My Reports (2)" gives "sMyReports2"
     * because the space and the parentheses are dropped. A null or empty name returns null.
     */
    private static String getSectionId(String strSectionName){
    	String strSectinId = "s";
    	if(strSectionName == null || strSectionName.length() == 0)
    		return null;
    	
    	char tempChar;
    	for (int i =0; i< strSectionName.length();i++){
    		tempChar = strSectionName.charAt(i);
    		if (Character.isJavaIdentifierPart(tempChar))
    			strSectinId += tempChar;
    	}
    	    	
    	// A length of 1 means only the prefix survived, so null tells the caller to use its
    	// fallback id.
    	if(strSectinId.length() == 1)
    		strSectinId = null;
    	return strSectinId; 
    }
    
	/**
	 * Returns null when the save succeeds, the clash message when the name is taken, and a fixed
	 * failure text when anything throws. The request fields reportName, reportDescription,
	 * reportType, the section name and eventtypeselection override the query's fields before they
	 * are written. Whether or not the query section exists, myreports.ini is saved and the query
	 * section is removed from query.ini.
	 */
	public static String checkSaveCustomReport(Arguments sessionArguments, Arguments requestArguments)	{
		boolean	isOperationSuccess = true;
		String reportname = null;
		String strDescription = null;
		
		try {
			
	        IniFileModifier iniQueryFile = getIniFile("pathToQuery", "query.ini");
	        IniFileModifier iniReportFile = getIniFile("path", "myreports.ini");
	
	        String strQueryId	= requestArguments.getValue("query");
	        String reportId = null;
		if (iniQueryFile.get(strQueryId) != null)		{
			CrPropertyRW reportPropertyRW = new CrPropertyRW();
			reportPropertyRW.readAllReportFields(iniQueryFile, strQueryId);
	
	        // When editing, "modify" holds the existing report's section id.
	        reportId = requestArguments.getValue("modify");
	
	        String param = requestArguments.getValue("reportName");
	
	        // The duplicate scan skips the section being edited, so a report can keep its own
	        // name. The first other section with the same "name" returns the alert at once. That
	        // early return skips the save, the query cleanup and the audit line.
	        if (param != null)	{
	        	String strSections[] = iniReportFile.getNameSections();
	        	for (int i = 0; i < strSections.length ; i++){
	        		if (strSections[i].equals(reportId))
	        			continue;
	        		String strName = iniReportFile.get(strSections[i],"name");
	        		if (param.equals(strName)){
	        			return STR_ALERT_SAVE_REPORT_NAME + "'" +iniReportFile.get(strSections[i],"sectionName") + "'";
	        		}
	        	}
	        	
	        	reportPropertyRW.getFields().setProperty("name", param);
	        	reportname = param;
	        }
	
	        // Reuses param for the description; a missing description leaves the field read from
	        // query.ini as it was.
	        if ((param = requestArguments.getValue("reportDescription")) != null)	{
	        	reportPropertyRW.getFields().setProperty("description", param);
	        	strDescription = param;
	        }
	
	        reportPropertyRW.getFields().setProperty("type", requestArguments.getValue("reportType"));
	
	        // A non-empty sectionAlterName wins. Otherwise sectionName is URL-decoded with the
	        // platform default charset, so "My+Section%21" becomes "My Section!".
	        String paramSectionName = requestArguments.getValue("sectionAlterName");
            if (paramSectionName == null || paramSectionName.equals("")) {
                //URLDecoder is used to decode section name token
                paramSectionName = URLDecoder.decode(requestArguments.getValue("sectionName"));
            }
			reportPropertyRW.getFields().setProperty("sectionName", paramSectionName);
	
	        String sEventTypeSelection = requestArguments.getValue("eventtypeselection");
		    if(sEventTypeSelection != null)
		    	reportPropertyRW.getFields().setProperty("eventtypeselection", sEventTypeSelection);
		    
	        // An edited report is removed and written again under the same id. A new report gets
	        // the current time in milliseconds, as decimal text, for its id.
	        if (reportId != null)	{
	            iniReportFile.remove(reportId);
	        }
	        else	{
	            reportId = "" + System.currentTimeMillis();
	        }
	        reportPropertyRW.writeAllReportFields(iniReportFile, reportId, requestArguments);
		}

		iniReportFile.save();
		iniQueryFile.remove(strQueryId);
		iniQueryFile.save();
		}	catch(Throwable e){
			e.printStackTrace();
			isOperationSuccess = false;
		}
		
		// Gives, for example, Store:Report/Success name="Weekly" description="Totals"; the name or
		// description part is left out when the request did not supply it.
		ExpertReports.logAudit(sessionArguments, "Store:Report/"+(isOperationSuccess? "Success":"Failure")+(reportname == null ?"":" name=\""+reportname+"\"")+(strDescription == null ?"":" description=\""+strDescription+"\"")+"");
		return isOperationSuccess ? null : "The report could not be saved";
	}
	
	private static void logAudit(Arguments sessionArguments, String msg){
        String strSession = null;
        if (sessionArguments != null)
            strSession = sessionArguments.getValue("sessionId");
        
        s_log.message("@" + strSession + ": AUDIT: "+ msg);
	}
	
	/**
	 * The request's "code" names the section in myreports.ini. Its name is looked up for the audit
	 * line only when code is non-empty, but removal is always tried. The file is saved after the
	 * audit line, even when removal threw, giving for example "Remove:Report/Success Weekly
	 * (1234)".
	 */
	private void removeCustomReport(Arguments requestArguments, Arguments sessionArguments){
		IniFileModifier iniFileModifier = getIniFile("path", "myreports.ini");
		String code = requestArguments.getValue("code");
		String strReportName = null;
		
		if(code != null && code.length() > 0)
			strReportName = iniFileModifier.get(code, "name");

		boolean bOperationSuccess = true;
		try{
			iniFileModifier.remove(code);
		}catch(Throwable e){
			e.printStackTrace();
			bOperationSuccess = false;
		}
		ExpertReports.logAudit(sessionArguments, "Remove:Report/"+(bOperationSuccess ? "Success":"Failure" )+" "+strReportName+" ("+code+")");
		iniFileModifier.save();
	}
	
    /**
     * Row 0 of outerTable holds the title, the add button, the import button and the hidden remove
     * form in columns 0 to 3. Row 1 has two empty texts and then the import control in column 2,
     * under the import button. The result is outerTable wrapped as the single row of a full-width
     * table.
     */
    private ReportTable makeReportMenu(Arguments sessionArguments, Arguments requestArguments) {
    	int iter = 0;
    	 ReportTable outerTable = ReportFactory.createTable();
    	 outerTable.setFlatStyle(true);
         outerTable.setUseAllCSS(false);
         ReportText titleText = ReportFactory.createText("My reports");
         titleText.setTypefaceClass("titletext_r");
	 	 int column = 0;
	 	 outerTable.setElement(0, column, titleText);
         outerTable.setCellDisplayClass(0, column++, "middleleft");
        
        
            boolean bPrivWriteAccess = false;
            // One roleAllowed check decides whether the add and import buttons are live links or
            // disabled images.
            bPrivWriteAccess = roleAllowed(requestArguments, "CEAADCRP");
            if (bPrivWriteAccess)	{
            	ReportLinkExt link = ReportFactory.createLinkExt();
            	link.setImage("image.report");
            	// Each of GEMCatalog, EPRISECatalog and stid comes from the request first, then
            	// from the session, and otherwise is empty. A session-only GEMCatalog of "X" gives
            	// "&GEMCatalog=X".
            	link.setHRef("/iview/add.do?reportCenterType=" + STR_REP_CENTER_TYPE
            				+ "&GEMCatalog=" +
            					(requestArguments.getValue("GEMCatalog") != null ? requestArguments.getValue("GEMCatalog") : 
            					(sessionArguments.getValue("GEMCatalog") != null ? sessionArguments.getValue("GEMCatalog") : ""))
            				+ "&EPRISECatalog=" +
            	                (requestArguments.getValue("EPRISECatalog") != null ? requestArguments.getValue("EPRISECatalog") : 
            	                  (sessionArguments.getValue("EPRISECatalog") != null ? sessionArguments.getValue("EPRISECatalog") : ""))
            	                + "&stid=" +
            	                (requestArguments.getValue("stid") != null ? requestArguments.getValue("stid") : 
                	                  (sessionArguments.getValue("stid") != null ? sessionArguments.getValue("stid") : ""))
            	               	);
            	link.setHoverEffect(true);
            	link.setText("");
            	link.setTooltip("add report");
            	outerTable.setElement(0, column++, link);
            }
            else	{
            	outerTable.setElement(0, column++, ReportFactory.createImage("image.report_dis"));
            }
        if (bPrivWriteAccess)	{
        	ReportLinkExt linkImport = ReportFactory.createLinkExt();
        	linkImport.setImage("image.import");
        	linkImport.setHRef("javascript:void(0)");
        	linkImport.setHoverEffect(true);
        	// Clicking shows the ImportReport div built by createImportControl and swaps the
        	// button image to its disabled form.
        	linkImport.setOnClick("showDiv('ImportReport'); this.src='b_ImportCustomReports_dis.gif'");
        	linkImport.setText("");
	        outerTable.setElement(0, column++, linkImport);
        }
        else	{
	        outerTable.setElement(0, column++, ReportFactory.createImage("image.import_dis"));
        }
        
        ReportTable resultTable = ReportFactory.createTable("width");
        resultTable.setFlatStyle(true);
        resultTable.setUseAllCSS(false);
        resultTable.setElement(iter++,0, outerTable);
        
        //    remove report
        ReportForm formRemove = ReportFactory.createForm();
        // A form without buttons that carries isRemove="NO" and an empty code. createExecReport
        // removes a report only when isRemove arrives as "YES" and code names the myreports.ini
        // section.
        formRemove.setEnableButtons(false);
        formRemove.setName("removeForm");
        formRemove.setExpertName(STR_EXPERT);
        formRemove.addParam("isRemove" , "NO");
        formRemove.addParam("code" , "");
        outerTable.setElement(0,column++, formRemove);

        ReportText text1 = ReportFactory.createText("");
        ReportText text2 = ReportFactory.createText("");
        outerTable.setElement(1, 0, text1);
        outerTable.setElement(1, 1, text2);

        outerTable.setElement(1, 2, createImportControl(requestArguments, sessionArguments));

        return resultTable;
    }

    /**
     * Works in a fixed order: a removal is handled first, then an import, and only then is the
     * page built. An import returns a redirect at once, so no list is built for that request. The
     * removal runs after checkRole with the same role string that gates the menu buttons.
     */
    public Report createExecReport(Rdbms rdbms, Arguments sessionArguments, Arguments requestArguments) {
        
        // remove
        if ("YES".equals(requestArguments.getValue("isRemove")))    {
            checkRole(sessionArguments, "CEAADCRP", STR_EXPERT);
            removeCustomReport(requestArguments, sessionArguments);
        }
        if("ImportCustomReports".equals(requestArguments.getValue("import"))){
        	CrImportExport ImpExpCR = new CrImportExport();
        	ImpExpCR.saveImportedReports(requestArguments);
        	// The redirect sets the query string to "expert=reports" alone, so the next request
        	// carries no import parameter.
        	return sendRedirect("expert=reports");
        	
        }
        String fatalMessage = null;

        // "keyvalue" gets a one-row table loading the section and online help scripts, and
        // "editor" gets the report lists.
        Report report = (Report)ReportFactory.createReportElement("report");

        try {
        	// add section and online help scripts
			int row = 0;
            {
                ReportTable table = ReportFactory.createTable();
                table.setNumberOfColumns(2);
                table.setNumberOfRows(row + 1);

                ReportScript script1 = ReportFactory.createScript();
                script1.setSrc("script.section");
                table.setElement(row, 0, script1);

                ReportScript script2 = ReportFactory.createScript();
                script2.setSrc("script.onlinehelp");
                table.setElement(row, 1, script2);

                report.setElement("keyvalue", table);
            }

                // add first table
                report.setElement("editor", makeReportLists(requestArguments, sessionArguments));

        }
        catch(Exception e)    {
            // An Exception while building becomes a message on the report. The report is still
            // returned with its ID and hint.
            fatalMessage = "Failure creating report from ore : " + e.getMessage();
            e.printStackTrace();
        }

        if (fatalMessage != null) {
            addMessage(report, fatalMessage);
        }

        report.setID(STR_EXPERT);
        report.setHint("simple");

        return report;
    }
    
    /**
     * Returns a report whose only element is a script that sets document.location.search. For
     * "expert=reports" the browser reloads the same path with "?expert=reports".
     */
    private Report sendRedirect(String redirect){
    	Report rep = ReportFactory.createReport(STR_EXPERT, "generaltable");
    	ReportTable table = ReportFactory.createTable();
    	ReportScript redirectScript = ReportFactory.createScript();
    	redirectScript.setScriptBody("document.location.search='" + redirect + "';");
    	table.setElement(0,0, redirectScript);
    	rep.setElement("keyvalue",table);
    	
    	return rep;
    	
    }
    
    /**
     * Replaces the five HTML-special characters with entities and copies the rest unchanged. "a<b
     * & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null s throws NullPointerException, so the
     * caller checks for null first.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the import panel as raw HTML: a multipart form posting a file to the import action,
     * with hidden fields built from the merged arguments plus reportCenterType. The div stays
     * hidden ("none") unless IMPORT_ERROR is present. In that case it is shown ("block") with the
     * escaped error in red.
     */
    protected ReportElement createImportControl(Arguments sessionArguments, Arguments requestArguments)	{
		
		ReportCustomCode result = ReportFactory.createCustomCode();
		  
		String action	= "/iview/import.do?act=iview/import.do" ;

		ArgumentsImpl arguments = new ArgumentsImpl();
		// Session values are merged first and request values second into one ArgumentsImpl that
		// feeds both the hidden fields and the error lookup.
		arguments.mergeValues(sessionArguments);
		arguments.mergeValues(requestArguments);

		String hiddenFields = arguments.buildHiddenFields();

		String importError = arguments.getValue("IMPORT_ERROR");
		String errors = arguments.getValue("errors");
		String reportCenterType = "<INPUT TYPE=\"hidden\" NAME=\"reportCenterType\" VALUE=\""+ STR_REP_CENTER_TYPE +"\">";
		String sStyle = "none";
		String sErrors = "";
		if(importError != null){
			sStyle = "block";
			sErrors = "<br><font color=\"red\">" + escapeHtml(importError) + "</font>";
		}
		
		// The import button submits FileForm only when the page's errors() function returns false
		// for the chosen file path, and the cancel button calls hideDiv on the same div id that
		// the menu's import link shows.
		result.setCode("<div id=\"ImportReport\" name=\"ImportReport\" style=\"display:" + sStyle + ";\">\n" + 
						"<br>" + 
						"<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"650\">\n" + 
						"<tr>\n" + 
						"<td width=\"650\" colspan=\"2\"><img src=\"" + HTMLUtil.HTMLUrlByName("control.import.line.custom") + "\" width=\"512\" height=\"14\"></td>\n" + 
						"  </tr>\n" + 
						"  <tr>\n" + 
						"<td width=\"35\">&nbsp;</td>\n" + 
						"<td width=\"485\">\n" + 
						"<form name=\"FileForm\" method=\"post\" action=\""+action+"\" enctype=\"multipart/form-data\">"+
						"Select the file of the custom report you want to import<br>\n" +
						"<INPUT ID=\"importFile\" TYPE=\"FILE\" NAME=\"fl\" class=\"boxWhite\" style=\"width: 400px;\">"	+				
						hiddenFields + reportCenterType + "</form>"+
						"<br><br>\n" +
						"<img onClick=\"javascript: if (!errors(document.getElementById('importFile').value)) " + "{ document.FileForm.submit(); }\" " +
						"     onmouseover=\"this.src='"+HTMLUtil.HTMLUrlByName("control.import.b_import.down") + "';\" " +
						"onmouseout=\"this.src='"+HTMLUtil.HTMLUrlByName("control.import.b_import.on") + "';\" " +
						"src=\"" + HTMLUtil.HTMLUrlByName("control.import.b_import.on") + "\" border=\"0\">\n" +
						"<img src=\""+HTMLUtil.HTMLUrlByName("control.import.spacer")+"\" width=\"10\" height=\"8\"/>" +
						"<img onClick=\"hideDiv('ImportReport');\" " +
						"onmouseover=\"this.src='"+HTMLUtil.HTMLUrlByName("control.import.b_cancel.down")+"';\" "  +
						"onmouseout=\"this.src='"+HTMLUtil.HTMLUrlByName("control.import.b_cancel.on") + "';\" " +
						"src=\"" + HTMLUtil.HTMLUrlByName("control.import.b_cancel.on") + "\" border=\"0\"/>\n" +
						"<div id=\"errorsSection\" name=\"errorsSection\" style=\"display: block; font-color: red;\">\n" +
						sErrors +
						"</div>\n" +
						"</td>\n" + 
						"</tr>\n" + 
						"</table>\n" + 
						"<br>" + 
						"</div>\n"
		);
		
		return result;
	}
    
}
