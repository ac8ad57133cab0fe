/*
 * Builds the compliance dashboard report. createExecReport clones the arguments into minerArg,
 * builds the node grid element (or a placeholder or error table), and runs the trend miner unless
 * the format is XLS or CSV. It then calls super.createExecReport and adds a database overview,
 * title, subtitle and export link. createGraphics and createTrendGraphic read the minerArg,
 * repNodeGrid, nodeGrid and oreTbl4TrendGr values set earlier in that method. minerArg is cleared
 * before createExecReport returns, so those methods only work while the super call is in progress.
 * The database overview splits database statuses into aggregation and other databases and renders
 * one icon per database, either with hover property pages or with a plain text description.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.nodegrid.NodeGrid;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportGraphics;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportPropertyPage;
import nl.cyrofen.datamining.report.ReportPropertySheet;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Dashboard expert that reuses ExpertInspect's report building and adds the node grid, trend
 * graphic and database overview; instances keep per-request state in fields, so one instance
 * builds one report at a time.
 */
public class ExpertDashboard extends ExpertInspect {
    
    public static final String STR_EXPERT = "dashboard";          // expert name 
    
    public static final String STR_MINER_TRENDS = "trendgraphic"; // name of miner
    
    /**
     * Suffix shared by the argument keys written in createTrendGraphic and addTresholds and by the
     * "graph" parameter of the graphics element, so all three must use the same value.
     */
    static final String TREND_GRAPH_ID = "trends";
    
    protected static final String SCRIPT_SETTINGS = "script.settings";

    /**
     * True when the request format is XLS or CSV; it suppresses the trend miner and the right-hand
     * trend section in createGraphics.
     */
    private boolean d_bExportText;

    /**
     * Set from the "fmt" request value in createExecReport; selects the single-section PDF layout
     * in createGraphics.
     */
    private boolean isPdfFmt = false;
    
    /**
     * Run of spaces placed between the two section names in PDF_GR_TREND_TITLE, so both names
     * share one title line in the PDF section.
     */
    public static final String STR_STUB =
        "                                                                " +
        "                                                                ";

    public static final String PDF_GR_TREND_TITLE = 
        "Enterprise Overview" + STR_STUB + "Trend graphic";
        
    /**
     * Passes the expert name to the superclass and marks the report as exportable, which the
     * export link added in createExecReport relies on.
     */
    public ExpertDashboard()
    {
        super( STR_EXPERT );
        bExportable = true;
    }
    
    /**
     * Returns true only when arguments are present and ReportFactory reports a plain format; null
     * arguments give false.
     */
    protected boolean getShowDatabasesTable( Arguments args )
    {
        if (args != null)
        {
            return ReportFactory.isFormatPlain( args );
        }
        return false;
    }

    public String buildTitle(Arguments args) {
        return "Compliance Dashboard";
    }
    
    /**
     * Removes any existing subtitle element first, so the default subtitle is the only one left on
     * the report.
     */
    protected void makeSubtitle( ReportKeyed report, Arguments args ) {
        // discard subtitle
        report.setElement(  "subtitle", null );
        
        makeDefaultSubtitle(report, args);
    }

    /*
     *         minerArg       - Arguments used for miner activation
     *         oreTbl4TrendGr - Ore of the trend graphic miner (labels and values)
     *         repNodeGrid    - Report element showing the node grid
     */
     protected Arguments minerArg = null;
     
     protected Ore oreTbl4Grid = null;
     protected OreSet oreTbl4TrendGr = null;
     
     /**
      * Element placed in row 1 of the node grid table by createGraphics: the grid adapter, an
      * "unavailable" text table or an error table from addMessage.
      */
     protected ReportElement repNodeGrid = null;     

     /**
      * Node grid from the last createExecReport call, or null when no G2bCatalog value was found
      * or creation threw before assignment; only its caption is read later.
      */
     private NodeGrid nodeGrid;
    
    /**
     * Fills report with a single cell holding a flat one-column table of messages. A pending-check
     * message from getCheckPendingError gives one row. Otherwise five rows are added (problem
     * line, contact line, blank, "details:", message), so n ends at 5 and the row count is set to
     * 5.
     */
    protected void addMessage(ReportTable report, String msg, Rdbms rdbms ) {

        // ----------------------------------------
        //      error message for the Node Grid    
        // ----------------------------------------

        ReportTable tbl = ReportFactory.createTable();
        tbl.setFlatStyle(true);
        tbl.setUseAllCSS( false );
        
        int n = 0;
        String rpMsg = getCheckPendingError(msg, rdbms);
        
        if (rpMsg != null) {
            tbl.setElement( n++, 0, ReportFactory.createText( rpMsg ) );
        } else {
            // A null exception message is replaced so the details row always has text.
            if (msg == null) {
                msg = "Failed to create NodeGrid" ;
            }
            String strLine;
            strLine = "A problem occured while creating Node Grid.";
            tbl.setElement( n++, 0, ReportFactory.createText( strLine ) );
            strLine = "Please contact your local " + Product.getInstance().getShortName() + " administrator" + " if the problem persists.";
            tbl.setElement( n++, 0, ReportFactory.createText( strLine ) );
            tbl.setElement( n++, 0, ReportFactory.createText( " " ) );
            tbl.setElement( n++, 0, ReportFactory.createText("details:") );
            tbl.setElement( n++, 0, ReportFactory.createText(msg) );
        }
        tbl.setNumberOfColumns( 1 );
        tbl.setNumberOfRows( n );

        report.setElement(0, 0, tbl);
        report.setNumberOfColumns( 1 );
        report.setNumberOfRows( 1 );
        
    }

    /**
     * Builds the whole dashboard. The node grid and trend ore are prepared first because the
     * superclass call at the end builds the graphics from these fields.
     */
    public Report createExecReport( Rdbms rdbms, Arguments args, Arguments actualRq )
    {
        String strFmt = actualRq.getValue("fmt");
        
        // XLS and CSV count as text exports, and case does not matter; any other or missing format
        // leaves the flag false.
        this.d_bExportText = 
            "XLS".equalsIgnoreCase(strFmt)
            ||
            "CSV".equalsIgnoreCase(strFmt);

        setIsPdfFmt(strFmt);
        
        //-------------------------------------------
        //                  handle the Node Grid 
        //-------------------------------------------
        
        minerArg = (Arguments)args.clone();
        
        // Copies G2bCatalog into GEMCatalog on the cloned arguments before the request values are
        // merged, so the caller's args keep their own GEMCatalog.
        if ( minerArg.getValue( "G2bCatalog" ) != null )
        {
            minerArg.setValue( "GEMCatalog", minerArg.getValue( "G2bCatalog" ) );
        }
        minerArg.mergeValues( actualRq );
        NodeGridMaster.prepareMinerArguments( minerArg );
        
        // Read after prepareMinerArguments, so the value that decides whether a node grid is built
        // is the prepared one, not the raw request value.
        String s = minerArg.getValue( "G2bCatalog" );
        nodeGrid = null;
        
        if ( s == null )
        {
            repNodeGrid = ReportFactory.createTable();
            ReportText rt = ReportFactory.createText( "Aggregation and Consolidation databases are not available" );
            ((ReportTable) repNodeGrid).setElement( 0, 0, rt );
        }
        else
        {
            try
            {
                // The refreshed dashboard date range is copied back into the caller's args so it
                // persists beyond this request; a raw value that is not a Calendar throws
                // ClassCastException, which the catch below turns into an error table.
                nodeGrid 		= NodeGridMaster.createNodeGrid(rdbms, s, minerArg);
				
                // save back refreshed dashboard setting
                args.setValue("DASHBOARD_lastexesting_from",(Calendar)minerArg.getRawValue("DASHBOARD_lastexesting_from"));
                args.setValue("DASHBOARD_lastexesting_to",(Calendar)minerArg.getRawValue("DASHBOARD_lastexesting_to"));

                repNodeGrid = NodeGridMaster.createNodeGridAdapter( nodeGrid, minerArg );
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception from grid creation, the date copy or the adapter replaces the grid
                // with an error table; nodeGrid keeps its value if it was assigned before the
                // failure, so its caption can still appear.
                repNodeGrid = ReportFactory.createTable();
                addMessage( (ReportTable) repNodeGrid, e.getMessage(), rdbms );
            }
            
        }
        
        
        // ----------------------------------------
        //              handle the Trend Graphic   
        // ----------------------------------------

        oreTbl4TrendGr = null;
        // The trend miner runs only for non-text formats; a failure is printed and leaves
        // oreTbl4TrendGr null, and createTrendGraphic then adds only the thresholds.
        if (!d_bExportText) {
            try {
                oreTbl4TrendGr = MinerManagerSingleton.getDefault().activateMiner( STR_MINER_TRENDS, null, rdbms, minerArg );
            } catch (Exception ignore) {
                ignore.printStackTrace(System.out);
            }
        }

        // ----------------------------------------
        //              handle the Databases List   
        // ----------------------------------------
        // initialize data member
        d_strCurrentGemDb = args.getValue("GEMCatalog");
        
        // osGemDbs is an inherited field read right after this call to build the database list.
        Report report = super.createExecReport(rdbms, args, actualRq);

        ReportElement databasesTable =
                createDatabaseOverview(osGemDbs, rdbms, args, actualRq);

        // -------------------------------------
        // Add report elements to report
        // -------------------------------------------


        report.setElement( "title", ReportFactory.createText( buildTitle( minerArg ) ) );
        // Uses minerArg because it holds the merged request values; it must run before minerArg is
        // cleared below.
        makeSubtitle( report, minerArg );
        

        // The overview is null for CSV exports, in which case no "editor" section is added.
        if( databasesTable != null ) {
            ReportSection sec = createSection("Database Overview", "db_dblist");
            ReportTable     tbl = ReportFactory.createTable();        
            sec.setElement( databasesTable );
            tbl.setElement( 0, 0, sec );
            report.setElement( "editor", tbl );
        }

        // add export link
        ReportLink xprtLink = createLink(args);
        xprtLink.addParam(actualRq);
        xprtLink.setExpertName(STR_EXPERT);
        report.setElement( "export", xprtLink);
        
        report.setElement( "title delimiter block", ReportFactory.createText("")); 



        report.setID( "userevents" );
        
        // Cleared so the next request starts from its own cloned arguments; createGraphics and
        // createTrendGraphic dereference it and fail if called after this point.
        minerArg = null;
        
        return report;
        
    }
    
    private void setIsPdfFmt(String strFmt) {
    	this.isPdfFmt = "PDF".equalsIgnoreCase(strFmt);
}

	/**
	 * Reads the amber and red thresholds from minerArg. Empty, missing, negative or unparsable
	 * values leave 0; for example "12.5" gives 12.5, "-1" gives 0, and "abc" prints a stack trace
	 * and gives 0.
	 */
	protected ReportElement createTrendGraphic( Arguments args, Arguments actualRq )
    {
        double dAmber = 0d;
        double dRed = 0d;
        String strAmber = minerArg.getValue( "DASHBOARD_severity_threshold_amber" );
        if( ! ( null==strAmber || strAmber.equals("") ) ) {
            try {
                double d = Double.parseDouble(strAmber);
                if( d >= 0 ) {
                    dAmber = d;
                }
            }
            catch(NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        String strRed = minerArg.getValue( "DASHBOARD_severity_threshold_red" );
        if( ! ( null==strRed || strRed.equals("") ) ) {
            try {
                double d = Double.parseDouble(strRed);
                if( d >= 0 ) {
                    dRed = d;
                }
            }
            catch(NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        
        // Each ore row contributes its first column as a label and its second as a number. A
        // non-numeric value becomes 0 so labels and values stay the same length. Every ore writes
        // the same two keys, so with several non-null ores the last one wins.
        if ( ( oreTbl4TrendGr != null ) && ( oreTbl4TrendGr.size() > 0 ) )
        {
            int i, iCntx = oreTbl4TrendGr.size();
            
            for ( i = 0; i < iCntx; i++ )
            {
                Ore oreAx = oreTbl4TrendGr.elementAt( i );
                
                if ( oreAx != null )
                {
                    List labels = new ArrayList();
                    List values = new ArrayList();

                    Enumeration e = oreAx.elements();
                    
                    while( e.hasMoreElements() )
                    {
                        List rec = (List) e.nextElement();
                        
                        labels.add( rec.get(0).toString() );
                        
                        try {
                            values.add( Double.valueOf(rec.get(1).toString() ) );
                        } catch (Exception ignore) {
                            ignore.printStackTrace(System.out);
                            values.add( new Double(0) );
                        }
                    }
                    
                    args.setValue( "TrendGraph-Labels-" + TREND_GRAPH_ID, labels );
                    args.setValue( "TrendGraph-Values-" + TREND_GRAPH_ID, values );
                }
            }
        }
        
        // Thresholds are written even when there is no trend data, so the graph always gets both
        // keys.
        addTresholds( args, dAmber, dRed );

        // The graphics element names the trend miner as its image source and TREND_GRAPH_ID as the
        // graph, and carries args (now holding the labels, values and thresholds) and the request
        // values.
        ReportGraphics graph = ReportFactory.createGraphics( );        
        graph.setParam("image", STR_MINER_TRENDS );
        graph.setParam("graph", TREND_GRAPH_ID );
        graph.addParam( args );
        graph.addParam( actualRq );
        return graph;
    }
    /**
     * Stores the two thresholds under the keys paired with TREND_GRAPH_ID; Treshold1 receives
     * amber and Treshold2 red in createTrendGraphic.
     */
    private void addTresholds( Arguments args, double dTreshold1, double dTreshold2 ) {
        
        args.setValue("TrendGraph-Treshold1-" + TREND_GRAPH_ID, new Double( dTreshold1) );
        args.setValue("TrendGraph-Treshold2-" + TREND_GRAPH_ID, new Double( dTreshold2) );
        
    }
    
    /**
     * The interactive icon layout is used only when the request has no "fmt" value; any format,
     * even an unknown one, selects the text layout.
     */
    protected boolean doDefaultLayout( Arguments args, Arguments actualRq )
    {
        String strFmt = actualRq.getValue( "fmt" );
        if( null != strFmt )
            return false;
        else
            return true;
    }
    
    /**
     * Lays out the node grid on the left and the trend graphic on the right in one frame row. It
     * requires minerArg to be non-null, so it must run inside createExecReport's superclass call.
     */
    protected ReportTable createGraphics( Arguments args, Arguments actualRq )
    {
        // header row
        String nodeGridCaption = ( (nodeGrid!=null) ? nodeGrid.getCaption() : "" );
        String trendCaption = "Percentage of Policy Exceptions" + minerArg.getValue( 
                "TREND_DASHBOARD_range_description" ) ;
        
        ReportTable frameTable = ReportFactory.createTable( "width" );
        frameTable.setFlatStyle( true );
        
        // Create trend graphic Table
        ReportElement trendTable = createTrendGraphic( args, actualRq );
        
        ReportSection leftPartSection = ReportFactory.createSection();
        ReportSection rightPartSection = ReportFactory.createSection();
        
        // ----------------------------------------------
        //         Set TABLE titles
        // ----------------------------------------------
        rightPartSection.setTitle( "Trend graphic" );
        leftPartSection.setTitle( "Enterprise Overview" );

        // ----------------------------------------------
        //         Adjust Table look
        // ----------------------------------------------
        leftPartSection.setStyleBordered(true);
        leftPartSection.setShowRightTitleBorder( false );
        leftPartSection.setShowLeftBodyBorder( false );
        leftPartSection.setCollapsable( false );
        leftPartSection.setCollapsed( false );
        rightPartSection.setStyleBordered(true);
        rightPartSection.setShowRightTitleBorder( true );
        rightPartSection.setShowLeftBodyBorder( true );
        rightPartSection.setCollapsable( false );
        rightPartSection.setCollapsed( false );

        // -----------------------------------------------------
        //              create the Node Grid content table
        // -----------------------------------------------------
        ReportTable gridTable = ReportFactory.createTable( "width height" );
        gridTable.setFlatStyle(true);
        gridTable.setUseAllCSS( false );
        gridTable.setDisplayClassForRow( 0, "nodegridTitle" );
        gridTable.setDisplayClassForRow( 1, "" );
        
        gridTable.setElement( 0, 0, ReportFactory.createText("   " + nodeGridCaption + ".   "));
        gridTable.setElement( 1, 0, repNodeGrid );
        gridTable.setCellHeight( 1, 0, "100%" );
        
        // -----------------------------------------------------
        //              create the TREND GRAPHIC table
        // -----------------------------------------------------
        ReportTable trendTableTitle = ReportFactory.createTable( "width height" );
        trendTableTitle.setFlatStyle(true);
        
        trendTableTitle.setDisplayClassForRow( 0, "nodegridTitle" );
        trendTableTitle.setDisplayClassForRow( 1, "" );
        
        trendTableTitle.setElement( 0, 0, ReportFactory.createText("   " + trendCaption + ".   " ) );
        trendTableTitle.setElement( 1, 0, trendTable );
        
        // -----------------------------------------------------
        //              create the Settings Link 
        // -----------------------------------------------------
        ReportLinkExt settingsLnkGrid = ReportFactory.createLinkExt();
        
        settingsLnkGrid.setHoverEffect( true );
        settingsLnkGrid.setTooltip( "Settings" );
        settingsLnkGrid.setImage( "image.button.settings_small" );
        settingsLnkGrid.setHRef( "javascript:showDashboardNodeGridSettings(true);" );            
        
        ReportScript scrTable = ReportFactory.createScript();
        scrTable.setSrc( SCRIPT_SETTINGS );
        ReportContainer cntr = ReportFactory.createContainer();
        
        cntr.addReportElement( scrTable );
        cntr.addReportElement( settingsLnkGrid  );
        
        leftPartSection.setTitleElement( cntr );


        leftPartSection.setElement( gridTable );
        
        ReportLinkExt settingsLnkTrnd = ReportFactory.createLinkExt();
        settingsLnkTrnd.setHoverEffect( true );
        settingsLnkTrnd.setTooltip( "Settings" );
        settingsLnkTrnd.setImage( "image.button.settings_small" );
        settingsLnkTrnd.setHRef( "javascript:showDashboardTrendGraphSettings();" );
        rightPartSection.setTitleElement( settingsLnkTrnd );
        rightPartSection.setElement( trendTableTitle );
        // -----------------------------------------------------
        //           Layout the Trend graphics and the NodeGride
        // -----------------------------------------------------
        int nRow = 0;

        
        // PDF output drops the collapsible sections and their settings links and puts both tables
        // side by side in one row of a single section under the padded two-part title.
        if (isPdfFmt)
        {
        	ReportSection pdfPageSection = ReportFactory.createSection();
            pdfPageSection.setTitle( PDF_GR_TREND_TITLE );
            
            ReportTable pdfSecTbl = ReportFactory.createTable();
            pdfSecTbl.setElement(0, 0, gridTable);
            pdfSecTbl.setElement(0, 1, trendTableTitle);
            
            pdfPageSection.setElement( pdfSecTbl );
            
            frameTable.setElement( nRow, 0, pdfPageSection );
        }
        else
        {
             frameTable.setElement( nRow, 0, leftPartSection );
             frameTable.setCellHeight( nRow, 0, "100%" );

             // For text exports only the node grid section is added, because no trend ore was
             // mined.
             if ( !d_bExportText )
             {
            	 frameTable.setElement( nRow, 1, rightPartSection );
                 frameTable.setCellHeight( nRow, 1, "100%" ); 
             }
             nRow++; 
        }

        return frameTable;
    }
    
    /**
     * Current GEM database name, set from args in createExecReport before the overview is built.
     */
    protected String d_strCurrentGemDb = null;
    
    protected static final String IMG_BORDER = "image.vborder";
    
    
    /**
     * Counter that makes property page IDs unique ("gem_0", "gem_1", ...); nothing shown resets
     * it, so IDs keep growing across reports built by the same instance.
     */
    int d_eID;

    /**
     * For CSV export, passes only the first highlighted database to createGem with bIsPowerPoint
     * set, which fills getDataTable() with its status rows and returns null; no highlighted entry
     * means nothing is written.
     */
    private void exportToCSV(DatabaseStat[] oresDataBase){
		if (oresDataBase != null && oresDataBase.length > 0) {
			for (int i = 0; i < oresDataBase.length; i++) {
				if (oresDataBase[i].isHilighted()) {
					createGem(oresDataBase[i], null, null, true);
					return;
				}
			}
		}
	}
    
    /**
     * Builds the database area from the inherited database ore set. CSV exits early with null. The
     * default layout puts icon lists, borders and a hover status panel in one row. Other formats
     * write icons into one table plus a text description of the highlighted database.
     */
    protected ReportElement createDatabaseOverview( OreSet gemDbOreSet,
                                                    Rdbms rdbms,
                                                    Arguments args,
                                                    Arguments actualRq )
    {
        int n = 0;
        String errorMessage = null;
        boolean defaultLayout = doDefaultLayout( args, actualRq );

        DatabaseStat[] dbStats = DatabaseStat.getDatabasesStatuses(DatabaseStat.getDbRecords(gemDbOreSet),
                                                                   rdbms, minerArg,
                                                                   d_strCurrentGemDb);
		String fmt = actualRq.getValue("fmt");
		if ("CSV".equalsIgnoreCase(fmt)) {
			exportToCSV(dbStats);
			return null;
		}
        DatabaseStat[] aggrStats = new DatabaseStat[0];
        DatabaseStat[] gemStats = new DatabaseStat[0];

        if (dbStats != null && dbStats.length > 0) {

            // Relies on aggregation entries (type 3 or higher) coming first: the scan stops at the
            // first type below 3. For types [4,3,1,2], idx ends at 2, so two aggregation and two
            // other entries; for [1,3], idx is 0 and both count as non-aggregation.
            int idx = 0;

            // aggregation databases (type 3 and up) come first
            for (; idx < dbStats.length; idx++) {

                if (dbStats[idx].getDbType() < 3) {
                    break;
                }
            }

            // Both ends avoid copying: idx 0 means no aggregation entries, and idx equal to the
            // length means every entry is an aggregation one; the other array stays empty.
            if (idx == 0) {
                gemStats = dbStats;
            } else {

                if (idx == dbStats.length) {
                    aggrStats = dbStats;
                } else {

                    aggrStats = new DatabaseStat[idx];
                    gemStats = new DatabaseStat[dbStats.length - idx];

                    int i;

                    for (i = 0; i < aggrStats.length; i++) {
                        aggrStats[i] = dbStats[i];
                    }

                    for (int iX = 0; iX < gemStats.length; iX++) {
                        gemStats[iX] = dbStats[i++];
                    }
                }
            }
        }

        ReportTable all = null;
        
        try {
        
            // Columns in the default layout run 0 aggregation list, 1 border, 2 database list, 3
            // border, 4 status panel; the same border image object fills both border cells.
            if( defaultLayout )
            {
                // One property sheet is shared by both lists, so createGem adds every database's
                // hover page to it, and createDBStatus then shows it in the last column.
                ReportPropertySheet proSheet  = ReportFactory.createPropertySheet();
                proSheet.setPageHeight("100");
                proSheet.setPageWidth("360");
                
                all = ReportFactory.createTable( "vertical-align-top" );
                all.setFlatStyle( true );
                all.setUseAllCSS( false );
    
                ReportTable gemsData = null;
                
                if (errorMessage == null) {
                    gemsData =
                            createDBList(
                                    aggrStats,
                                    null,
                                    0,
                                    GEMS_PER_ROW,
                                    true,
                                    proSheet,
                                    null, null, true);
                    all.setElement( 0, n, gemsData );
                    gemsData.setDisplayClass( "width-0x" );
                    gemsData.setFlatStyle( true );
                }
                
                ReportImage border = ReportFactory.createImage( IMG_BORDER );
                border.setHeight( "100%" );
                border.setWidth( "2px" );
                all.setElement( 0, ++n, border );
                // A 1px row height lets the row shrink to its content, while the 100% image height
                // lets the borders span it.
                all.setRowHeight( 0, "1px" );    // make it narrow!
                
                if (errorMessage == null) {
                    gemsData =
                            createDBList(
                                    gemStats,
                                    null,
                                    0,
                                    GEMS_PER_ROW,
                                    true,
                                    proSheet,
                                    null, null, false);
                    all.setElement( 0, ++n, gemsData );
                    gemsData.setDisplayClass( "width-0x" );            
                    gemsData.setFlatStyle( true );
                }
                all.setElement( 0, ++n, border );
    
                if (errorMessage == null) all.setElement( 0, ++n, this.createDBStatus( proSheet ) );
            }
            else
            {
                // One-element arrays act as output parameters. createDBList writes into all
                // starting at column n and reports the widest row in maxLen[0], and createGem
                // stores the highlighted database's description in generatedHTML[0].
                String[] generatedHTML = new String[1];
                generatedHTML[0] = null;
                int[] maxLen = new int[1];
                maxLen[0] = 0;
    
                ReportPropertySheet proSheet  = ReportFactory.createPropertySheet();
    
    
                all = ReportFactory.createTable();    // Table for Dashboard - Gems together
                all.setFlatStyle( true );
                all.setUseAllCSS( false );
                
                if (errorMessage == null) {
                    createDBList(
                            aggrStats,
                            all,
                            n,
                            GEMS_PER_ROW,
                            false,
                            proSheet,
                            generatedHTML,
                            maxLen, true);
                
                    // Advancing n by the width used puts the next list to the right. For example,
                    // 3 aggregation databases give width 3, and 7 others at 5 per row give width
                    // 5, so the description text lands in column 8.
                    n += maxLen[0];
                }
                
                if (errorMessage == null) {
                    createDBList(
                            gemStats,
                            all,
                            n,
                            GEMS_PER_ROW,
                            false,
                            proSheet,
                            generatedHTML,
                            maxLen, false);
                    n += maxLen[0];
                }
                if (errorMessage == null && generatedHTML[0] != null) {
                    all.setElement( 0, n, ReportFactory.createText(generatedHTML[0]));
                }
            }
            
        } catch (Exception e) {

            // Any failure while building the layout is logged, and the partially built table is
            // replaced below by a single "Error :" row.
            n += 4;
            errorMessage = "Failure creating General Event Model " +
                             " report " + e.getMessage();
            System.err.println(errorMessage);
            e.printStackTrace();
        }

        if (null != errorMessage) {

            n = 0;
            ReportTable tbl = ReportFactory.createTable();
            addPlainText( tbl, n, "Error :", errorMessage );

            tbl.setNumberOfColumns( 2 );
            tbl.setNumberOfRows( 1 );

            all = tbl;
        }
        
        return all;
    }
    
    /**
     * Places one icon per non-null status in rows of maxInRow, starting at column idx. With
     * bExternTable it uses a new table, otherwise report, which must then be non-null. For 7 stats
     * and 5 per row, row 0 uses columns idx..idx+4, row 1 uses idx..idx+1, and maxLen[0] becomes
     * 5.
     */
    private ReportTable createDBList( DatabaseStat[] stats,
                                      ReportTable  report,
                                      int idx,
                                      int maxInRow,
                                      boolean bExternTable,
                                      ReportPropertySheet proSheet,
                                      String[] generatedHTML,
                                      int[] maxLen, boolean bIsAgg ) {
    
    
        int n = 0;

        ReportTable tbl = report;
        if (bExternTable) tbl = ReportFactory.createTable();    // own table instead of the given one
        
        tbl.setUseAllCSS( false );
        

        if (maxLen != null) maxLen[0] = 0;

        // An empty or null list shows the localized "no aggregation" or "no GEM database" message
        // in a single cell, and counts as width 1.
        if (stats == null || stats.length == 0) {

            ReportText text = ReportFactory.createText(
                                getString((bIsAgg ? "ExpertDashboard.noaggrdb" : "ExpertDashboard.nogemdb")) );
		text.setTypefaceClass( "dbo_errmsg" );
		tbl.setElement( n, idx, text );

		if (maxLen != null) maxLen[0] = 1;

    	} else {

            int gemIdx = 0;

            for (int i = 0; i < stats.length; i++) {

                // Null entries are skipped without taking a column, so the rows stay packed.
                if (stats[i] == null) continue;

                tbl.setElement( n, idx + gemIdx, this.createGem( stats[i], proSheet, generatedHTML, false ) );

                if (maxLen != null && maxLen[0] < gemIdx + 1) maxLen[0] = gemIdx + 1;

                    gemIdx++;
                    if (gemIdx % maxInRow == 0) {
                        gemIdx = 0;
                        n++;                        // Next row
                    }
            }
        }

        return tbl;
    }
    
    protected static final int GEMS_PER_ROW = 5;

    /**
     * Writes a label and value pair at row n: a fixed 80px label column and a value column taking
     * the rest; text values get the "text" typeface.
     */
    private void addStatusRow( ReportTable t, int n, String label, ReportElement dta ) {

        t.setElement( n, 0, ReportFactory.createText(label) );
        t.setCellWidth( n, 0, "80px" );

        if (dta instanceof ReportText) {
            ((ReportText) dta).setTypefaceClass( "text" );
        }

        t.setElement( n, 1, dta );
        t.setCellWidth( n, 1, "100%" );
    }


    /**
     * Renders one database. Status rows are built as label and value pairs, where a null label
     * hides the row. Types 3 and 4 never show a user policy row, and the automatic policy row is
     * shown only when a policy element exists. A null generatedHTML gives an icon link with hover
     * pages; otherwise a plain image and name are returned.
     */
    private ReportElement createGem( DatabaseStat gemStat, ReportPropertySheet proSheet, String[] generatedHTML, boolean bIsPowerPoint ) {
        boolean bIsGEMFL = gemStat.getDbType() == 3 || gemStat.getDbType() == 4;

        ReportElement autoPolicy = gemStat.getAutoPolicies( gemStat.isHilighted() );
        ReportElement userPolicy = gemStat.getUserPolicies();

        Object[] rows = {
                            "Name:", ( gemStat.getDbName() == null ? null : ReportFactory.createText(gemStat.getDbName()) ),
                            "Status:", ( gemStat.getExtendedStatusString() == null ? null : ReportFactory.createText(gemStat.getExtendedStatusString())),
                            "Loading date:", ( gemStat.getLoadTime() == null ? null : ReportFactory.createText(gemStat.getLoadTime())),
                            "Content:", ( gemStat.getContentDescription() == null ? null : ReportFactory.createText(gemStat.getContentDescription())),
                            (autoPolicy == null) ? null : "Automatic policy:", gemStat.getAutoPolicies( gemStat.isHilighted() ),
                            (bIsGEMFL == false && userPolicy != null) ? "User policy:" : null, gemStat.getUserPolicies()
                        };

        // Taken before the branch, so every call consumes a counter value, including CSV and
        // text-layout calls.
        String strPropertyID = "gem_" + d_eID++;
        
        if( null==generatedHTML) {

            ReportTable tbl = ReportFactory.createTable("padding-x2");
            ReportTable tblT = bIsPowerPoint ? getDataTable() : ReportFactory.createTable("padding-x2");
            
            tbl.setFlatStyle(true);
            tblT.setFlatStyle(true);
            
            tbl.setUseAllCSS(false);
            tblT.setUseAllCSS(false);
            // --- Create internal process statuses Table ----
            int n = 0;
            
            for( int i = 1; i < rows.length; i+=2 ) {

                if( rows[i-1] != null ) {

                    // A missing value still gets its labelled row, with empty text, so the row
                    // layout stays the same.
                    if( rows[i]==null || rows[i].equals("") ) {
                        addStatusRow( tblT, n++, (String)rows[i-1], ReportFactory.createText("") );
                    } else {
                        addStatusRow( tblT, n++, (String)rows[i-1], (ReportElement)rows[i] );
                    }
                }
            }        
            // The PowerPoint/CSV path only needs the rows added to getDataTable(), so no icon is
            // built.
            if (bIsPowerPoint) return null;
            
            // ---------------------------------------------------
            //  Create Properties Table ( hidden until ready )
            // ---------------------------------------------------
                
            ReportPropertyPage propPage = ReportFactory.createPropertyPage();
            propPage.setContent( tblT );
            propPage.setId( strPropertyID );
            proSheet.addReportElement( propPage );

            
            // The first highlighted database also gets a second page with the fixed id "gem_cur",
            // which becomes the sheet's default page; later highlighted databases do not replace
            // it.
            if( gemStat.isHilighted() && proSheet.getDefaultPage()==null ) {
                
                propPage = ReportFactory.createPropertyPage();
                propPage.setContent( tblT );
                
                String strPgId = "gem_cur";
                propPage.setId( strPgId );
                proSheet.addReportElement( propPage );
                proSheet.setDefaultPage( propPage );
                
            }
            ReportLinkExt    img = null;
            img = ReportFactory.createLinkExt();                // Image 
            img.setExpertName( "overview" );
            
            img.setImage( gemStat.getGemName());                // image name
            
            img.setTooltip("Summary of "+gemStat.getDbName());  // tooltip
            img.setParam("GEMCatalog", gemStat.getDbName());    // gemCatalog
            
            img.setParam("navig", "Gem");
            img.setParam("navname", "Gem.GemSummary");
            img.setTopTarget();
            if ( gemStat.getEpriseDb() != null ) {
                img.setParam("EPRISECatalog", gemStat.getEpriseDb());    // epriseCatalog
				}
            // Both mouse events call s_expand2 for this database's page and for "gem_cur", pairing
            // the hovered page with the default one.
            img.setOnMouseOver("s_expand2('"+strPropertyID+"');s_expand2('gem_cur')");
            img.setOnMouseOut("s_expand2('"+strPropertyID+"');s_expand2('gem_cur')");
            img.setDisplayClass( "w1" );
            tbl.setElement( 0, 0, img );
            // ---------------------------------------------------
            //  Create DB Icon Cell 
            // ---------------------------------------------------
            ReportText text = ReportFactory.createText( gemStat.getDbName() );
            text.setTypefaceClass( "text" ); 
            tbl.setElement(1, 0, text );
            tbl.setCellAlign( 1, 0, "center" );
            
            return tbl;
        } else {

            // Text layout: image and name only. Only a highlighted database writes its
            // description, so with several highlighted ones the last description wins.
            ReportTable tbl = ReportFactory.createTable();
            
            tbl.setElement( 0, 0, ReportFactory.createImage( gemStat.getGemName(), gemStat.getDbName() ) );
            tbl.setElement( 1, 0, ReportFactory.createText(gemStat.getDbName())  );
            if (gemStat.isHilighted()) createGemDescr( generatedHTML, rows );
            
            return tbl;
        }
    }

    /**
     * Turns label and value pairs into "label value" lines, for example "Name: DB1". Text values
     * are used directly, containers contribute their text children joined together, and any other
     * value type is skipped. Empty results produce no line.
     */
    protected void createGemDescr( String[] generatedHTML, Object[] rows ) {
        
        generatedHTML[0] = "";
        String strValue;
        for( int i = 1; i < rows.length; i+=2 ) {
            
            if( rows[i-1] != null ) {
                
                strValue = "";
                Object oRBase = rows[i];

                if( oRBase instanceof ReportText ) {
                    
                    strValue = ((ReportText)oRBase).getText();
                }
                else if( oRBase instanceof ReportContainer ) {
                    
                    ReportElement re;
                    Iterator itr = ((ReportContainer)oRBase).getReportElements();
                    
                    while( itr.hasNext() ) {
                        
                        re = (ReportElement) itr.next();
                        
                        if( re instanceof ReportText ) {
                            
                            strValue += ((ReportText)re).getText();
                        }
                    }
                }
                else {

                    continue;
                }
                
                if( false==strValue.equals("") ) {
                    generatedHTML[0] += rows[i-1] + " " + strValue + "\n";
                }
            }
        }
    }
    
    /**
     * Wraps the shared property sheet in a fixed-width flat table so the hover pages appear in one
     * panel beside the icon lists.
     */
    private ReportElement createDBStatus( ReportPropertySheet propSheet ) {
        ReportTable tbl = ReportFactory.createTable( "width-x500" );
        tbl.setUseAllCSS( false );
        tbl.setFlatStyle(true);
        tbl.setElement( 0, 0, propSheet );
        return tbl;
    }
    
}
