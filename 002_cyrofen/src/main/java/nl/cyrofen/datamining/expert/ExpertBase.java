/*
 * Builds report pages for a family of experts. createReport checks that the session and the
 * request name a usable GEMCatalog, then hands off to the subclass's createExecReport; any
 * exception or out-of-memory error is turned into an error report instead. Subclasses can call
 * createTable, which pages rows out of an Ore into a data table whose headers come from a column
 * definition, then adds export, previous/next, page selector and time zone selector elements
 * before freeing the Ore. The session arguments stored by createReport or setSessionArguments are
 * what findTimeZone and the locale set-up read later, so one of those calls must come first. The
 * static display flags and the static logger are shared by every expert, and the many static
 * helpers build form fields, date pickers, severity colours and role checks.
 */
package nl.cyrofen.datamining.expert;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.cea.util.datetime.TimeZoneGroup;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerPermissionDeniedError;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreEnumeration;
import nl.cyrofen.datamining.mine.miners.MetaDBData;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportTableColumnHeader;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportTimeZone;
import nl.cyrofen.datamining.report.impl.ReportCustomCode;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.role.RolePrivilegesException;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;

public abstract class ExpertBase implements Expert
{

    /**
     * Resolves the shown name in three steps: the resource "displayname", then the resource
     * "title", then getName(). A missing resource yields null from getString, which moves on to
     * the next step.
     */
    public String getDisplayName() {
        String  s   = getString( "displayname" );

        if ( s != null ) {
            return( s );
        }

        s = getString( "title" );

        if ( s != null ) {
            return( s );
        }

        return( getName() );
    }

    /**
     * Called by createReport only when the request's reporttype is absent or "report", and only
     * after both GEMCatalog checks have passed. Anything it throws is caught there and turned into
     * an error report, so implementations may let exceptions escape.
     */
    public abstract Report createExecReport( Rdbms rdbms, Arguments sessionArgs,
            Arguments reqArgs );

    /**
     * Replaces the static s_log, so one call changes the logger of every expert, not only this
     * one. A null sink keeps the current logger, which starts as a SimpleLogger on System.out.
     */
    public void setLogSink( LogSink aLogSink ) {
        if ( aLogSink != null ) {
            s_log = aLogSink.getLocalLogSink( CrmCat.getProperties( ) );
        }
    }

    public LogSink getLogSink( ) {
        return s_log;
    }

    // ---------------------------------------------------------------------------------------------
    // Default Expert format methods
    // ---------------------------------------------------------------------------------------------

    private ReportTable d_rtData = null;

    // Returns the table set by setDataTable, or a fresh table when none was set.
    protected final ReportTable getDataTable( ) {
		// With nothing set, each call builds a new empty table, so a caller must keep the returned
		// reference; createTable calls this once and fills that one instance.
		if (d_rtData == null) {
			return( createDataTable() );
		}

		return( d_rtData );
    }

	/**
	 * Only the first assignment while the field is still null takes effect; later calls leave the
	 * stored table alone and return it. Callers should use the returned table, not the one they
	 * passed in.
	 */
	public final ReportTable setDataTable( ReportTable aReptab ) {
		if (d_rtData == null) {
			d_rtData = aReptab;
		}

		return d_rtData;
	}
    
    /**
     * A flat table in the "columns" style. Being static, it can be called without an expert
     * instance.
     */
    protected static final ReportTable createDataTable( ) {
        ReportTable rt = ReportFactory.createTable( "columns" );

        rt.setFlatStyle( true );

        return( rt );
    }

    /**
     * Name of the 1-based start row parameter that page links, page numbers and the multi-page
     * selector all write.
     */
    public final static String STR_STARTROW = "startrow";

    /**
     * Normalises the start row and writes it back into wa, so links built later from the same
     * arguments see the cleaned value. Missing, "0" or "-5" all become 1, and "26" stays 26. A
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    protected int getStartArgument( Arguments wa ) {
        int     i = 1;
        String  s = wa.getValue( ExpertBase.STR_STARTROW );

        if ( s != null ) {
            i = Integer.valueOf( s ).intValue( );

            if ( i <= 0 ) {
                i = 1;
            }
        }

        wa.setValue( ExpertBase.STR_STARTROW, i + "" );

        return( i );
    }

    /**
     * Rejoins comma-separated tokens with ", ". StringTokenizer drops empty tokens, so "a,b,,c"
     * becomes "a, b, c". Spaces already present are kept, so "a, b" becomes "a,  b". Null returns
     * null.
     */
    public static String addSpaceAfterComma(String aString) {
        String strCommaSepLst = null;
        String strCurToken = null;
        StringTokenizer st = null;

        if ( aString != null ) {
             strCommaSepLst = null;
             st = new StringTokenizer( aString , "," , false );
             while ( st.hasMoreTokens( ) ) {
                 strCurToken = st.nextToken( );
                 strCommaSepLst =
                     ( strCommaSepLst != null ?
                               strCommaSepLst + ", " :
                                   "" ) +
                    strCurToken;
             }
             if ( strCommaSepLst == null ) {
                 // No tokens found: keep the string as it was.
                 strCommaSepLst = aString;
             }
        }
        return strCommaSepLst;
    }

    /**
     * Default title of the error report. It receives the merged session and request arguments, so
     * an override can build a title from them.
     */
    protected String buildTitle(Arguments aArgs) {
        return "Error report";
    }


    /**
     * Uses the "error.generic" key, the same text as STR_ERROR_GENERIC, as the message lead-in.
     */
    public Report createErrorReport( Arguments sessionArgs, Arguments reqArgs, Throwable ex ) {
         return createErrorReport( sessionArgs, reqArgs, ex, "error.generic" );
    }


        public Report createErrorReport(Arguments sessionArgs, Arguments reqArgs, Throwable e, String strMessageKey)
        {
            // Falls back to the key itself when no resource exists, so the page shows
            // "error.generic" rather than null.
            String strMessageText      = getStringOrKey( strMessageKey );

            // The merge goes into a clone rather than into sessionArgs, so the request values are
            // not merged into the session object that was passed in.
            Arguments l_Arguments = (Arguments)sessionArgs.clone();
            l_Arguments.mergeValues( reqArgs );

            Report rp = (Report)ReportFactory.createReportElement(
                    "report");
            rp.setElement("title",ReportFactory.createText( buildTitle(l_Arguments)));
            // The exception message is first tried as a resource key. Only a raw message that has
            // no resource is HTML-escaped before it goes into the <pre> block; localized text is
            // inserted as it is.
            if ( e.getMessage() != null ) {
               String strDetail = getString(e.getMessage());
               strMessageText += "<pre> : " + ( strDetail != null ? strDetail : escapeHtml(e.getMessage()) ) + "</pre>";
            }
            ReportCustomCode codeBlock = new ReportCustomCode();
            codeBlock.setCode(strMessageText);
            // addMessage receives the rendered HTML of the code block. It creates "table0", which
            // addBackButton then extends for role errors.
            addMessage(rp, codeBlock.toHTML());
            addBackButton(rp, e);

            return rp;
        }


    /**
     * Entry point for one request. The order is: store the session, check the session catalog,
     * check and consume the request catalog, then dispatch on reporttype. Every failure path still
     * returns a report.
     */
    public Report createReport( Rdbms rdbms, Arguments sessionArgs, Arguments reqArgs ) {
        Report rp = null;

        String s_reporttype = reqArgs.getValue( "reporttype" );

        // Stored before any check can fail, because findTimeZone(TimeZone), getSession and the
        // error path depend on it.
        this.d_sessionArguments = sessionArgs;

        try
        {
            // Test if GEM is available
            checkGemAvailable( sessionArgs );
            // Runs only after the session check passes. It removes GEMCatalog from reqArgs, so
            // createExecReport no longer sees that request value.
            checkGemInRequest( sessionArgs, reqArgs, rdbms );

            // Any other reporttype value gets an error report whose message "Unknown report type"
            // is first tried as a resource key, like any exception message.
            if ( s_reporttype == null || s_reporttype.equals( "report" ) )
            {
                rp = createExecReport(rdbms, sessionArgs, reqArgs );
            }
            else
            {
                rp = createErrorReport( sessionArgs, reqArgs, new Exception( "Unknown report type" ) );
            }
        }
        catch (Exception ex) {
            // The report is built before the stack trace is logged, so the page is still produced
            // if logging fails afterwards. Both catalog exceptions are RuntimeExceptions and end
            // up here.
            rp = createErrorReport( sessionArgs, reqArgs, ex );
            s_log.printStackTrace( ex );
        }
        catch (MinerPermissionDeniedError ex) {
            // Handled the same way as other exceptions: an error report plus a logged stack trace.
            rp = createErrorReport( sessionArgs, reqArgs, ex );
            s_log.printStackTrace( ex );
        }
        catch ( OutOfMemoryError ex ) {
            // A new Error carrying the out-of-memory resource key replaces the original, so the
            // page shows the localized text. The original error is the one that gets logged.
            rp = createErrorReport( sessionArgs, reqArgs, new Error( ExpertBase.STR_ERROR_OUTOFMEM ) );
            s_log.printStackTrace( ex );
        }

        return( rp );
    }

    /**
     * Writes one text cell per list element into row recnum. A null element becomes an empty
     * string. createTable calls this for each non-null record, with row indexes counting up from
     * 0, so an override can format cells differently.
     */
    public void insertRecordInTable(ReportTable rt, List rec, int recnum, Arguments reqArgs, Arguments viewArgs) {
        int i = 0, len = rec.size( );

        for (i = 0; i < len; i++) {
            // The value from the mining list may be null.
            rt.setElement(recnum, i, ReportFactory.createText(rec.get(i) == null ? "" : rec.get(i).toString()));
        }
    }


    /**
     * A 0-by-0 definition: createTable then produces no header entries and a table with zero
     * columns.
     */
    public ReportTable createColumnDefinition() {
        ReportTable rt = ReportFactory.createTable();

        rt.setNumberOfColumns( 0 );
        rt.setNumberOfRows( 0 );

        return( rt );
    }

    /**
     * createTable calls this overload, so a subclass overrides it to supply its columns. The
     * default delegates to the empty definition.
     */
    public ReportTable createColumnDefinition(Arguments reqArgs, Arguments viewArgs) {

        return createColumnDefinition();
    }



    /**
     * Builds the single-row definition that setDataTableHeaderFromColumnTable reads. Each column
     * is a list of {key, value} pairs, so {{"title","Name"},{"unit",""},{"type","TEXT"}} becomes
     * one ReportKeyed holding title, unit and type texts in row 0.
     */
    public ReportTable createColumnDefinition( String strColTable[][][] ) {
        int             i = 0, i2 = 0;
        ReportTable     rt = ReportFactory.createTable( );

        rt.setNumberOfRows( 1 );
        rt.setNumberOfColumns( strColTable.length );

        for ( i = 0; i < strColTable.length; i++ ) {
            ReportKeyed rk = (ReportKeyed)ReportFactory.createReportElement( "keyed" );

            for ( i2 = 0; i2 < strColTable[ i ].length; i2++ ) {
                rk.setElement( strColTable[ i ][ i2 ][ 0 ], ReportFactory.createText( strColTable[ i ][ i2 ][ 1 ] ) );
            }

            rt.setElement( 0, i, rk );
        }

        return( rt );
    }





    /**
     * With a message, it stores a five-row, one-column table as "table0": two intro lines, a blank
     * line, "details:" and the message as custom code, and it hints "table". With null, only the
     * hint "generaltable" is set and no table is added.
     */
    protected void addMessage( Report target, String strExceptionMessage ) {
        String strIntroLine1;
        String strIntroLine2;
        int iRow = 0;
        ReportTable msgtab;
        nl.cyrofen.datamining.report.ReportCustomCode reportCodeBlock;

        if ( strExceptionMessage != null ) {

            msgtab = ReportFactory.createTable( );
            target.setElement( "table0", msgtab );

            strIntroLine1 = "Error while creating page." ;
            // The administrator line names whatever short name the Product singleton reports.
            strIntroLine2 = "Please contact your local " +
                Product.getInstance().getShortName()
                + " administrator" +
                " if the problem persists.";

            msgtab.setElement( iRow++, 0, ReportFactory.createText( strIntroLine1 ) );
            msgtab.setElement( iRow++, 0, ReportFactory.createText( strIntroLine2 ) );
            msgtab.setElement( iRow++, 0, ReportFactory.createText( " " ) );
            msgtab.setElement( iRow++, 0, ReportFactory.createText( "details:" ) );
            reportCodeBlock = ReportFactory.createCustomCode( );
            reportCodeBlock.setCode( strExceptionMessage );
            msgtab.setElement( iRow++, 0, reportCodeBlock );

            // The counts are set after filling, when iRow is 5.
            msgtab.setNumberOfColumns( 1 );
            msgtab.setNumberOfRows( iRow );

            target.setHint( "table" );
        }
        else {
            target.setHint( "generaltable" );
        }
    }

    /**
     * Adds nothing unless the static s_bShowHelp is on (it starts off). The link calls the expert
     * again with reporttype=help.
     */
    protected void addHelp( Report rp, String expertName, Arguments reqArgs ) {
        if ( s_bShowHelp ) {
            ReportLink l = ReportFactory.createLink( );

            l.setExpertName( expertName );
            l.setText( "help" );
            l.setParam( "reporttype", "help" );

            rp.setElement( "help", l );
        }
    }

    /**
     * Writes a name/value pair into columns 0 and 1 and returns the next free row, so calls chain
     * as iRow = addPlainText(rt, iRow, ...).
     */
    protected static int addPlainText(ReportTable rt, int iRow, String attName, String attValue) {
        rt.setElement(iRow, 0, ReportFactory.createText(attName));
        rt.setElement(iRow++, 1, ReportFactory.createText(attValue));
        return( iRow );
    }

    /**
     * Same pattern as addPlainText, but the value is any element and the name cell gets the
     * "columns-left" display class.
     */
    protected static int addToTable(ReportTable rt, int iRow, String attName, ReportElement value) {
        rt.setElement(iRow, 0, ReportFactory.createText(attName));
        rt.setCellDisplayClass( iRow, 0, "columns-left" );
        rt.setElement(iRow++, 1, value);
        return( iRow );
    }

    /**
     * Same row pattern with a nested table as the value, and no display class on the name cell.
     */
    protected int addTable(ReportTable rt, int iRow, String attName, ReportTable value) {
        rt.setElement(iRow, 0, ReportFactory.createText(attName));
        rt.setElement(iRow++, 1, value);
        return( iRow );
    }

    /**
     * Acts only for a RolePrivilegesException that names an expert. It appends a blank row and a
     * link back to that expert below the rows "table0" already has. After addMessage that is 5
     * rows, so the new rows go to indexes 5 and 6.
     */
    protected void addBackButton( Report rp, Throwable e) {
        if ( e instanceof RolePrivilegesException ) {
            RolePrivilegesException ex = (RolePrivilegesException)e;

            if ( ex.getExpert( ) != null ) {
                ReportTable rt = ReportFactory.createTable( );
                ReportLink rl = ReportFactory.createLink( );

                rl.setExpertName( ex.getExpert( ) );
                rl.setImage( "image.prev.n" );
                rt.setDisplayClassForRow( 0, "" );
                rt.setElement( 0, 0, rl );

                // Reuses the message table from addMessage when present; otherwise a new "table0"
                // is created, so the link still appears.
                ReportTable msgtab = (ReportTable) rp.getElement( "table0" );
                if ( null == msgtab ) {
                    msgtab = ReportFactory.createTable( );
                    rp.setElement( "table0", msgtab );
                }
                int iRow = msgtab.getNumberOfRows( );

                msgtab.setElement( iRow++, 0, ReportFactory.createText( "" ) );
                msgtab.setElement( iRow++, 0, rt );
            }
        }
    }






    /**
     * Turns row 0 of a column definition into column headers. Each non-null cell must be a
     * ReportKeyed with a "title" element (its tooltip is read), and title, type and unit must be
     * ReportText.
     */
    protected final void setDataTableHeaderFromColumnTable(
            ReportTable rt,
            ReportTable columnTable ) {
                                       // table with column definitions
        int iColumnCount          = 0;
        int iColumn = 0;
        iColumnCount = columnTable.getNumberOfColumns( );

        // A definition without rows leaves the data table's headers untouched; this is the case
        // for the default 0-by-0 definition.
        if ( columnTable.getNumberOfRows( ) > 0 ) {
            for ( iColumn = 0; iColumn < iColumnCount; iColumn++ ) {
                ReportElement eElem = columnTable.getElement( 0, iColumn );
                if ( eElem != null ) {
                    ReportKeyed keyColumnElem = (ReportKeyed)eElem;
                    ReportElement eTitle = keyColumnElem.getElement("title");
                    ReportElement eType = keyColumnElem.getElement("type");
                    ReportElement eUnit = keyColumnElem.getElement("unit");

                    String strTitle = null;
                    String strUnit = null;
                    String strType = null;

                    if ( eType != null ) {
                        strType = ((ReportText)eType).getText();
                    }

                    if ( eTitle != null ) {
                        strTitle = ((ReportText)eTitle).getText();
                    }

                    if ( eUnit != null ) {
                        strUnit = ((ReportText)eUnit).getText();
                        // An empty unit counts as no unit, so no " ()" is appended.
                        if ( strUnit.length( ) == 0 ) {
                            strUnit = null;
                        }
                    }

                    ReportTableColumnHeader  prth = ReportFactory.createTableColumnHeader();
                    // Filter link (if any)
                    ReportElement refLinkFilter = keyColumnElem.getElement( "filter" );
                    // The link order in the header is filter first, then link1, then link2.
                    // addSortToColumnDefinition labels link1 as ascending and link2 as descending.
                    if ( refLinkFilter != null )
                    {
                        prth.addLink( refLinkFilter );
                    }
                    // Sorting links (if any )
                    ReportLink refLink1 = (ReportLink)keyColumnElem.getElement( "link1" );
                    ReportLink refLink2 = (ReportLink)keyColumnElem.getElement( "link2" );
                    if ( null != refLink1 )
                    {
                        // Sort links are set to target the current page before they are added.
                        refLink1.setSelfTarget( );
                        prth.addLink( refLink1 );
                    }
                    if ( null != refLink2 )
                    {
                        refLink2.setSelfTarget( );
                        prth.addLink( refLink2 );
                    }


                    // A unit is shown in brackets: title "Size" with unit "KB" gives "Size (KB)".
                    prth.setTitle(
                         strTitle +
                        (strUnit == null ? "" : " (" + strUnit + ")"));

                    prth.setType(strType);

                    // The header tooltip is copied from the title element, which
                    // addTooltipsToHeader can set beforehand.
                    prth.setTooltip( eTitle.getTooltip( ) );

                    rt.setHeader( iColumn, prth );

                }
            }
        }
   }


    /**
     * Fills one page of rows from mle into the data table and builds the page controls around it.
     * It returns the total used by the page selector, which is either the count hint or the
     * counted rows. viewArgs must be non-null, and it gains the saved sort arguments as a side
     * effect. mle is freed before returning.
     */
    public final int createTable
    (
            ReportKeyed  keyedOut,
            Ore          mle,
            int          startrow,
            int          rowcount,
            String       strTitle,
            String       expertName,
            Arguments    reqArgs,
            Arguments    viewArgs,
            String       strTableDescription,
            String       strTableNotes,
       boolean bUseCountHint,
       int iCountHint
    )
    throws Exception
    {

        int startrowExec = startrow;
        int rowcountExec = rowcount;

        int rowcount_i = 0;
        int rowno = 0;
        boolean caplimit = false;

        // The export and edit links, the description and the notes are added even when mle is
        // null.
        addReportExportLink( keyedOut, expertName, reqArgs, viewArgs );
        addReportEditLink( keyedOut, expertName, reqArgs, viewArgs );

        Arguments argsForCustomSort = null;

        // Add title
        ReportKeyed keyedTituleTable = (ReportKeyed) ReportFactory.createReportElement( "keyed" );
        keyedTituleTable.setElement( "title", ReportFactory.createText( strTitle ) );

        addReportTableDescription( keyedOut, strTableDescription );
        addReportNotes( keyedOut, strTableNotes );

        // Save current sort arguments for later inclusion in page selector.
        argsForCustomSort = prepareSortArgs( viewArgs );

        // Retrieve column definition
        final ReportTable colTab = createColumnDefinition( viewArgs, reqArgs );
        // Fetched once and kept, because getDataTable builds a fresh table on every call when none
        // was set.
        final ReportTable dataTable = getDataTable( );

        // Add header to dataTable
        setDataTableHeaderFromColumnTable( dataTable, colTab );

        if ( mle == null ) {
            // With no data, the result has the links, description and notes but no table, page
            // buttons or selectors, and the total is 0.
            return( 0 );
        }

        // Default value. 1: Start from begin of set
        if ( startrowExec <= 0 ) {
            startrowExec = 1;
        }

        // rowno is the 0-based index into the Ore: start row 26 becomes rowno 25, which is passed
        // to elements().
        rowno = startrowExec - 1;

        // Handle caps on amount of rows given by rowStart and rowCount
        if ( rowcountExec <= 0 ) {
            rowcountExec = Integer.MAX_VALUE; // Retrieve ALL
        }
        else {
            caplimit = true;
        }

        // Handle allrecords argument
        String l_strAllRecords = viewArgs.getValue("all");
        // Any value for "all" in viewArgs, even an empty one, overrides paging: read from the
        // first row with no cap.
        if ( l_strAllRecords != null ) {
            startrowExec = 1;
            rowno = startrowExec -1;
            rowcountExec = Integer.MAX_VALUE; // Retrieve ALL
            caplimit = false;
        }

        List rec = null;
        OreEnumeration e = mle.elements(rowno);

        // rowcount_i counts the rows placed on this page. A null record is decremented and then
        // incremented, so it takes no row. rowno advances only for inserted records. Example:
        // start 26, page 25, 60 records: table rows 0 to 24 hold records 26 to 50, rowno ends at
        // 50 and hasNext is true.
        while (e.hasMoreElements() && rowcount_i < rowcountExec) {
            rec = (List) e.nextElement( );
            // The formatTime hook (a no-op by default) runs before the null check, so an override
            // must accept a null record.
            formatTime( rec, reqArgs );
            if( rec !=null )
            {
                insertRecordInTable(dataTable, rec, rowcount_i, reqArgs, viewArgs);
                rowno++;
            }
            else {
                rowcount_i--;
            }
            rowcount_i++;
        }
        // The sizes are set after filling, because insertRecordInTable only sets cells.
        dataTable.setNumberOfColumns( colTab.getNumberOfColumns( ) );
        dataTable.setNumberOfRows( rowcount_i );

        keyedTituleTable.setElement( "table", dataTable );
        keyedOut.setElement( "table", keyedTituleTable );

        // Captured before gotoLast moves the enumeration, so it reflects whether rows remain after
        // this page.
        boolean hasNext = e.hasMoreElements();
        if ( !bUseCountHint )
        {
            // We need to count it for real:
            rowno += e.gotoLast( );
        }

        addReportPageButtons( keyedOut, expertName, viewArgs, bUseCountHint, startrowExec, rowcountExec, rowno, hasNext );

        ReportMultiPageSelection prPageSelect = null;

        // Keep the sorting info when changing pages, using the sort arguments saved above.
        viewArgs.mergeValues( argsForCustomSort );

        int iTotalCount = addReportPageSelectors( keyedOut, expertName, reqArgs, viewArgs, bUseCountHint, iCountHint,
                startrowExec, rowcountExec, rowno, caplimit, prPageSelect );

        addReportTimeZoneSelector( keyedOut, expertName, reqArgs, viewArgs, argsForCustomSort, caplimit );

        try {
            // The enumeration reference is dropped before the Ore is freed. A MinerException from
            // free is ignored, so the built page is still returned.
            e = null;
            mle.free( );
        }
        catch ( MinerException ex ) {}

        return( iTotalCount );
    }



    /**
     * Builds the multi-page selector only when a page size applies and viewArgs has no "fmt" key.
     * In every other case "pageselector" is set to the null that was passed in. It returns the
     * total it used, which is the hint when bUseCountHint is set.
     */
    private int addReportPageSelectors(
                ReportKeyed  keyedOut,
                String       expertName,
                Arguments    reqArgs,
                Arguments    viewArgs,
                boolean      bUseCountHint,
                int          iCountHint,
                int          startrowExec,
                int          rowcountExec,
                int          iTotalCount,
                boolean      caplimit,
                ReportMultiPageSelection prPageSelect
    )
    {
        if ( caplimit && null == viewArgs.getValue( "fmt" ) ) {
            if ( bUseCountHint )
            {
                iTotalCount = iCountHint;
            }

            // The selector spans rows 1 to iTotalCount in steps of rowcountExec, positioned at
            // startrowExec, and writes its position to the startrow parameter.
            prPageSelect = ReportFactory.createMultiPageSelection(
                expertName, ExpertBase.STR_STARTROW, 1, iTotalCount, rowcountExec, startrowExec );
            if ( viewArgs != null ) {
                prPageSelect.addParam( viewArgs );
            }

            // Six localized tooltips joined by "|", in the order first, back, previous, next,
            // forward, last.
            prPageSelect.setTooltip(
                getString("ExpertBase.selector.first" )  + "|" +
                getString("ExpertBase.selector.back" )   + "|" +
                getString("ExpertBase.selector.previous")+ "|" +
                getString("ExpertBase.selector.next")    + "|" +
                getString("ExpertBase.selector.forward") + "|" +
                getString("ExpertBase.selector.last") );

            // The catalog session parameters are taken from reqArgs, not viewArgs, and only when
            // present.
            for ( int i=0; i < ExpertBase.STRARR_SESSIONPARAMETERS.length; i++ ) {
                String strKey = ExpertBase.STRARR_SESSIONPARAMETERS[ i ];
                String strVal = reqArgs.getValue( strKey );
                if ( strVal != null ) {
                    prPageSelect.addParam( strKey, strVal );
                }
            }
        }
        keyedOut.setElement( "pageselector", prPageSelect );

        return iTotalCount;
    }


    /**
     * Adds "tzselector" only for time-zone-dependent experts (the default), and only when the page
     * is capped or viewArgs marks an export.
     */
    private void addReportTimeZoneSelector(
                ReportKeyed  keyedOut,
                String       expertName,
                Arguments    reqArgs,
                Arguments    viewArgs,
                Arguments    argsForCustomSort,
                boolean      caplimit
    )
    {
        if ( isTimeZoneDependentExpert( ) ) {
            if ( caplimit || ReportFactory.isExport( viewArgs ) ) {
                ReportTable tzSelPanel = createTimeZoneEditor( expertName, reqArgs, viewArgs, argsForCustomSort );
                keyedOut.setElement( "tzselector", tzSelPanel );
            }
        }
    }


    private void addReportPageButtons(
                ReportKeyed  keyedOut,
                String       expertName,
                Arguments    viewArgs,
                boolean      bUseCountHint,
                int          startrowExec,
                int          rowcountExec,
                int          iTotalCount,
                boolean      hasNext
    )
    {
        // The static s_bShowPageButtons switches both buttons for every expert at once.
        if ( ExpertBase.s_bShowPageButtons )
        {
            addReportPreviousPageButton( keyedOut, expertName, viewArgs, bUseCountHint, startrowExec, rowcountExec, iTotalCount );
            addReportNextPageButton( keyedOut, expertName, viewArgs, bUseCountHint, startrowExec, rowcountExec, iTotalCount, hasNext );
        }
    }


    /**
     * Adds "prev" only when not on the first row. The target is max(1, start - page): start 51
     * with page 25 gives 26, and start 11 gives 1. The total is sent as "count" only when it was
     * counted rather than hinted. The return value is bUseCountHint unchanged.
     */
    private boolean addReportPreviousPageButton(
        ReportKeyed  keyedOut,
        String       expertName,
        Arguments    viewArgs,
        boolean      bUseCountHint,
        int          startrowExec,
        int          rowcountExec,
        int          iTotalCount )
    {
        if ( startrowExec > 1 )
        {
            int iPrevRow = Math.max( 1, startrowExec - rowcountExec );
            ReportLink l = createLink( viewArgs );
            addArgumentsToLink( l, viewArgs );
            l.setExpertName( expertName );
            l.setText( "Prev" );
            l.setParam( "startrow", String.valueOf( iPrevRow ) );
            if ( !bUseCountHint )
            {
                l.setParam( "count", "" + iTotalCount );
            }
            keyedOut.setElement( "prev", l );
        }
        return bUseCountHint;
    }

    /**
     * Adds "next" only when rows remained after this page. The target is start + page, so 26 with
     * page 25 gives 51. It carries the counted total the same way as the previous button.
     */
    private boolean addReportNextPageButton(
        ReportKeyed  keyedOut,
        String       expertName,
        Arguments    viewArgs,
        boolean      bUseCountHint,
        int          startrowExec,
        int          rowcountExec,
        int          iTotalCount,
        boolean      hasNext )
    {
        if ( hasNext )
        {
            ReportLink l = createLink( viewArgs );
            addArgumentsToLink( l, viewArgs );
            l.setExpertName( expertName );
            l.setText( "Next" );
            l.setParam( "startrow", String.valueOf( startrowExec + rowcountExec ) );
            if ( !bUseCountHint )
            {
                l.setParam( "count", "" + iTotalCount );
            }
            keyedOut.setElement( "next", l );
        }
        return bUseCountHint;
    }



    /**
     * Notes are added whenever they are non-null; there is no global switch for them.
     */
    private void addReportNotes(
        ReportKeyed  keyedOut,
        String       strTableNotes
    )
    {
        if ( strTableNotes != null )
        {
            keyedOut.setElement( "notes", ReportFactory.createText( strTableNotes ) );
        }
    }



    /**
     * Needs both the static s_bShowTableDescription, which starts off, and a non-null description.
     */
    private void addReportTableDescription(
        ReportKeyed  keyedOut,
        String       strTableDescription
    )
    {
        if ( s_bShowTableDescription )
        {
            if ( strTableDescription != null )
            {
                keyedOut.setElement( "description", ReportFactory.createText( strTableDescription ) );
            }
        }
    }



    /**
     * Controlled by bExportable, which defaults to true. The link carries the session catalog
     * parameters from reqArgs and then every view argument, so the export repeats the same view.
     */
    private void addReportExportLink(
            ReportKeyed keyedOut,
            String expertName,
            Arguments reqArgs,
            Arguments viewArgs )
    {
        // Add export link:
       if ( this.bExportable ) {
            ReportLink l = createLink( reqArgs );
            if ( viewArgs != null ) {
                l.addParam(viewArgs);
            }

            l.setExpertName(expertName);

            keyedOut.setElement("export", l);
        }
    }



    /**
     * Hook with an empty default; a subclass overrides it to put an edit link into reportKeyed.
     */
    protected void addReportEditLink( ReportKeyed reportKeyed, String expertName, Arguments reqArgs, Arguments viewArgs )
    {
    }



    /**
     * Convenience overload: no description or notes, with the given count hint.
     */
    public int createTable(
            ReportKeyed keyedOut,
            Ore mle,
            int startrow,
            int rowcount,
            String strTitle,
            String expertName,
            Arguments reqArgs,
            Arguments addArgs,
            boolean bUseCountHint,
            int iCountHint
    )
            throws Exception
    {
        return createTable(keyedOut, mle, startrow, rowcount, strTitle, expertName, reqArgs, addArgs, null, null, bUseCountHint, iCountHint );
    }


    /**
     * Convenience overload: no description or notes, and the total is counted.
     */
    public int createTable( ReportKeyed keyedOut,
                            Ore mle,
                            int startrow,
                            int rowcount,
                            String strTitle,
                            String expertName,
                            Arguments argsRequest,
                            Arguments argsExtra)
                            throws Exception
    {
        return createTable( keyedOut, mle, startrow, rowcount, strTitle, expertName, argsRequest, argsExtra, null, null, false, 0);
    }

    /**
     * Convenience overload: a description without notes, with the given count hint.
     */
    public int createTable(
            ReportKeyed keyedOut,
            Ore mle,
            int startrow,
            int rowcount,
            String strTitle,
            String expertName,
            Arguments reqArgs,
            Arguments addArgs,
            String strTableDescription,
            boolean bUseCountHint,
            int iCountHint
    )
            throws Exception
    {
        return createTable(keyedOut, mle, startrow, rowcount, strTitle, expertName, reqArgs, addArgs, strTableDescription, null, bUseCountHint, iCountHint );
    }


    /**
     * Convenience overload: a description without notes, and the total is counted.
     */
    public int createTable(
            ReportKeyed keyedOut,
            Ore mle,
            int startrow,
            int rowcount,
            String strTitle,
            String expertName,
            Arguments reqArgs,
            Arguments addArgs,
            String strTableDescription)
            throws Exception
    {
        return createTable(keyedOut, mle, startrow, rowcount, strTitle, expertName, reqArgs, addArgs, strTableDescription, null, false, 0 );
    }


    /**
     * Convenience overload: description and notes, and the total is counted.
     */
    public int createTable(
            ReportKeyed keyedOut,
            Ore mle,
            int startrow,
            int rowcount,
            String strTitle,
            String expertName,
            Arguments reqArgs,
            Arguments addArgs,
            String strTableDescription,
            String strTableNotes)
            throws Exception
    {
        return createTable(keyedOut, mle, startrow, rowcount, strTitle, expertName, reqArgs, addArgs, strTableDescription, strTableNotes, false, 0);
    }


    /**
     * Public static switches read on every page build; changing one affects every expert in the
     * process.
     */
    public static boolean s_bShowTableDescription = false;

    public static boolean s_bShowPageEnumeration = true;
    public static boolean s_bShowPageButtons = true;

    public static boolean s_bShowHelp = false;
    public static boolean s_bShowPageItems = true;

    public static boolean s_bLocalTimes = true;

    /**
     * Starts a link carrying GEMCatalog and EPRISECatalog from viewArgs. Missing values are
     * skipped without a warning, and null viewArgs gives a bare link.
     */
    public static final ReportLink createLink(Arguments viewArgs) {
        ReportLink rl = ReportFactory.createLink();

        for ( int i=0; i < ExpertBase.STRARR_SESSIONPARAMETERS.length; i++ ) {
            addParameterToLink( rl, viewArgs, ExpertBase.STRARR_SESSIONPARAMETERS[ i ], false );
        }

        return( rl );
    }

    /**
     * Null params are treated like a missing value. A warning is printed to System.err only when
     * bErrorOnNull is set.
     */
    private static void addParameterToLink(
        ReportLink   target,
        Arguments    params,
        String       strKey,
        boolean      bErrorOnNull )
    {
        String strValue = null;
        if ( params != null )
        {
            strValue = params.getValue( strKey );
        }
        if ( null != strValue )
        {
            target.setParam( strKey, strValue );
        }
        else if ( bErrorOnNull )
        {
            System.err.println( "WARNING: ExpertBase is unable to set " + strKey );
        }
    }


    /**
     * Copies every key of cArgs onto the link; a key already set on the link is overwritten. cArgs
     * must not be null.
     */
    public static final void addArgumentsToLink( ReportLink rl, Arguments cArgs) {
        Enumeration e = cArgs.keys();
        for(; e.hasMoreElements(); ){
            String param = (String) e.nextElement();
            rl.setParam(param , cArgs.getValue(param));
         }
    }


    /**
     * Copies the template and points the copy at numNumberForParam through startrow, with
     * strNumberText as the visible text. A null tip clears any tooltip inherited from the
     * template.
     */
    private static ReportLink makeLinkableNumber(
        ReportLink linkTemplate, // Contains linktext information
        String strNumberText,
        boolean bLinkNeeded,
        int numNumberForParam,   // The row to go to.
        int    iTotalCount,
        String strLinkTip        // "Previous page" or "Next page"
    )
    {
        ReportLink result = linkTemplate.duplicate( );

        result.setParam( ExpertBase.STR_STARTROW, numNumberForParam + "" );
        result.setText( strNumberText );

        if ( strLinkTip != null )
        {
            result.setTooltip( strLinkTip );
        }
        else
        {
            result.setTooltip( null );
        }

        return result;
    }


    /**
     * Builds the "keyvalue" info table. Example: total 60, start 26, page 25 gives "Items : 26 to
     * 50 of 60". The three numbers link to start rows 1, 50 and 35 (60 - 25). Then "Pages 1 2 3"
     * follows, linking to rows 1, 26 and 51, with page 2 as plain text.
     */
    protected static ReportTable addTableInfo(
        ReportKeyed keyedOut,
        Arguments   reqArgs,
        ReportLink  linkTemplate,
        int         startrowExec,
        int         rowcountExec,
        int         iTotalCount  )
    {
        int row = 0;
        int pageNumber = 0;
        int pageCount = 0;
        int siz = 0;
        String tip = null;

        ReportTable tabInfo = ReportFactory.createTable( );
        keyedOut.setElement( "keyvalue", tabInfo );
        // The row count starts at 0, so the table stays empty when page items are switched off or
        // there is no page size.
        tabInfo.setNumberOfRows( row );

        if ( ExpertBase.s_bShowPageItems && rowcountExec > 0 )
        {
            // Set on the template first, so every link derived from it carries the total.
            linkTemplate.setParam( "count", iTotalCount + "" );
            // A start of 0 becomes 1 only when there is something to show.
            if ( startrowExec == 0 && iTotalCount > 0 )
            {
                startrowExec = 1;
            }

            tabInfo.setElement( row, 0,
                ReportFactory.createText( "Item" + ( iTotalCount > 0 ? "s" : "" ) + " :" ) );

            ReportContainer container = ReportFactory.createContainer( );

            // With a zero total only " of 0" is shown, without the start and end numbers.
            if ( 0 != iTotalCount )
            {
                // startrowExec may have been 0 ("fill table from here"); it was defaulted
                // to 1 above if iTotalCount > 0.
                container.addReportElement( makeLinkableNumber(
                    linkTemplate, startrowExec + "", startrowExec > 1,
                    Math.max( 1, startrowExec - rowcountExec ), iTotalCount, "previous page" ) );
                container.addReportElement( ReportFactory.createText( " to " ) );
                // The end row is capped by the total: start 51, page 25, total 60 gives 60 rather
                // than 75.
                pageNumber = Math.min( iTotalCount, startrowExec - 1 + rowcountExec );
                container.addReportElement( makeLinkableNumber(
                    linkTemplate, pageNumber + "", iTotalCount > startrowExec + rowcountExec, pageNumber,
                    iTotalCount, "next page" ) );
            }
            container.addReportElement( ReportFactory.createText( " of " ) );
            // The last-page link targets max(0, total - page); with total 10 and page 25 that is
            // 0.
            siz = Math.max( 0, iTotalCount - rowcountExec );
            container.addReportElement( makeLinkableNumber(
                linkTemplate, iTotalCount + "", iTotalCount - rowcountExec > startrowExec, siz, iTotalCount,
                "last page" ) );

            tabInfo.setElement( row, 1, container );
            row++;
            tabInfo.setNumberOfRows( row );

            // Page numbers appear only when the total exceeds one page.
            if ( ExpertBase.s_bShowPageEnumeration && iTotalCount > rowcountExec )
            {
                // Ceiling division: 60 rows with page 25 gives 2 pages plus a remainder, so 3.
                pageCount = iTotalCount / rowcountExec;
                if ( iTotalCount % rowcountExec > 0 )
                {
                    pageCount++;
                }

                // The label is plural only from three pages on; exactly two pages still read
                // "Page".
                tabInfo.setElement( row, 0, ReportFactory.createText( "Page" +
                    ( pageCount > 2 ? "s" : "" ) ) );

                ReportContainer rca = ReportFactory.createContainer( );
                for ( int i = 0; i < pageCount; i++ )
                {
                    ReportLink rl = linkTemplate.duplicate( );
                    siz = i * rowcountExec + 1;

                    rl.setParam( ExpertBase.STR_STARTROW, "" + siz );
                    rl.setText( (i + 1) + "" );

                    tip = "page " + (i + 1) + ", items " + siz + "...";
                    rl.setTooltip( tip );

                    if ( i > 0 )
                    {
                        rca.addReportElement( ReportFactory.createText( " " ) );
                    }

                    // The current page is shown unlinked, but only when the start row is exactly a
                    // page boundary (1, 26, 51, ...).
                    rca.addReportElement( ( startrowExec == siz ) ?
                        ReportFactory.createText( ( i + 1 ) + "" ) :
                        (ReportElement)rl );
                }

                tabInfo.setElement( row, 1, rca );
                row++;
                tabInfo.setNumberOfRows( row );
            }
        }
        return tabInfo;
    }

    protected static ReportTable addTableInfo(
        ReportKeyed keyedOut,
        Arguments reqArgs,
        String    expertName,
        int       startrowExec,
        int       rowcountExec,
        int       iTotalCount  )
    {
        // Contains default linkText:
        ReportLink linkTemplate = ExpertBase.createLink( reqArgs );
        // The template carries the session parameters, then all request arguments, then the expert
        // name, so the number links repeat the current request with only startrow and count
        // changed.
        addArgumentsToLink( linkTemplate, reqArgs );
        linkTemplate.setExpertName( expertName );

        return addTableInfo( keyedOut, reqArgs, linkTemplate, startrowExec, rowcountExec, iTotalCount );
    }


    /**
     * Fills a field from rows of strings: the display text comes from column iValField and the key
     * from column iKeyField. strDefault serves as both the parameter name and a prefix: with
     * prefix "sg" and key "3", a "sg3" entry in viewArgs marks "sg3" as a default.
     */
    protected static ReportField createFieldFromArray(
                String                strFieldName,
                String               strValues[][],
                String               strDefault,
                int                   iKeyField,
                int                   iValField,
                Arguments          viewArgs ) {
            int                          i = 0;
            ReportField                rf = ReportFactory.createField( strFieldName );
            String                  strKey = null;
            String                strValue = null;

            rf.setParamName( strDefault );

            for ( i = 0; i < strValues.length; i++ )
            {
                String strSortKey = strValues[ i ][ iKeyField ];

                rf.addParamPossibleValue( strValues[ i ][ iValField ], strSortKey );

                strKey = strDefault + strSortKey;

                strValue = viewArgs.getValue( strKey );

                if ( strValue != null )
                {
                    rf.addParamDefaultValue( strKey, strSortKey );
                }
            }

            return( rf );
    }


    /**
     * Adds one option per record (a Number key shown with a String value) and returns a bound for
     * the numbered parameters. Each row adds one to the running value, and a larger key replaces
     * it, except 99999. Keys 1,2,7 give 7, keys 7,1 give 8, keys 1,99999 give 2, and a null Ore
     * gives 0.
     */
    protected static int addOreToField(
        ReportField  rfResult,
        Ore          dataOre,
        int          iKeyField,   // INPUT
        int          iValField    // INPUT
                                         ) {
        int         iValue      = 0;
        int         iResult     = 0;
        Enumeration e;
        List      rec;

		if( null==dataOre )
			return( 0 );
		
        e = dataOre.elements( );
		
        while ( e.hasMoreElements( ) )
        {
            iResult++;
			
            rec = (List)e.nextElement( );

            Number inumkey = (Number)rec.get( iKeyField );
            String strKey  = inumkey.toString( );
            String strVal  = (String)rec.get( iValField );

            rfResult.addParamPossibleValue( strVal, strKey );
            iValue = inumkey.intValue();

            // Take over a higher key number; 99999 marks the "last" entry and is skipped.
            if ( iValue != 99999 && iValue > iResult )
            {
                iResult = iValue;
            }
        }

        return( iResult );
    }


     /**
      * Uses the strings in iKeyField as option texts with empty keys, and returns the number of
      * rows. Defaults are then set for prefix0 up to prefix(n-1) where reqArgs holds them. Unlike
      * the other overload, dataOre must not be null here.
      */
     protected static int addOreToField(
        ReportField  rfResult,
        Ore          dataOre,
        int          iKeyField,
        Arguments    reqArgs,
        String       strDefault
     ) {
        int iResult     = 0;
        Enumeration e   = null;
        List      rec   = null;

        rfResult.setParamName( strDefault );
        e = dataOre.elements( );

        while ( e.hasMoreElements( ) ) {
            iResult++;
            rec = (List)e.nextElement( );

            rfResult.addParamPossibleValue( (String)rec.get( iKeyField ), "" );
        }

        for ( int i = 0; i < iResult; i++ ) {
            String strKey = strDefault + i;
            String strVal = reqArgs.getValue( strKey );

            if ( null != strVal ) {
                rfResult.addParamDefaultValue( strKey, "" );
            }
        }

        return( iResult );
    }


    /**
     * True only for setup=yes. Any present value is rewritten to "no", so a second call on the
     * same arguments returns false.
     */
    public static boolean getSetup( Arguments reqArgs ) {
        String strVal       = null;
        strVal = reqArgs.getValue( STR_PARAM_SETUP );
        if ( strVal != null ) {
            reqArgs.setValue( STR_PARAM_SETUP, STR_PARAM_SETUP_NO );
        }
        return( strVal != null && strVal.equals( STR_PARAM_SETUP_YES ) );
    }


    /**
     * Copies one value from source to target only when it exists, so an existing target value is
     * never cleared.
     */
    protected static void duplParam( Arguments target, Arguments source, String strKey ) {
        String strValue = source.getValue( strKey );
        if ( strValue != null ) {
            target.setValue( strKey, strValue );
        }
    }

    /**
     * Same copy-if-present rule, writing to a link parameter instead.
     */
    protected static void duplParam( ReportLink rl, Arguments source, String strKey ) {
        String strValue = source.getValue( strKey );
        if ( strValue != null ) {
            rl.setParam( strKey, strValue );
        }
    }

    /**
     * Reads the upper index from the strMaxKey value in source. The group selectors write that
     * value under "maxsg", "maxog" or "maxeg".
     */
    protected static void duplParam( ReportLink rl, Arguments source, String strMaxKey, String strPrefix ) {
        duplParam( rl, source, source.getIntValue( strMaxKey ), strMaxKey, strPrefix );
    }

    // Copies the numbered parameters strPrefix0..strPrefix<iMax> and strPrefix99999 to the link.
    protected static void duplParam( ReportLink rl, Arguments source, int iMax, String strMaxKey, String strPrefix ) {
        // The numbered loop runs only for iMax > 0, so prefix0 is not copied when iMax is 0. The
        // 99999 entry and the max key are set in every case. Example: iMax 2 with "sg" copies sg0,
        // sg1, sg2 and sg99999, and sets maxsg=2.
        if ( iMax > 0 ) {
            for ( int i = 0; i <= iMax; i++ ) {
                duplParam( rl, source, strPrefix + i );
            }
        }
        duplParam( rl, source, strPrefix + 99999 );
        rl.setParam( strMaxKey, "" + iMax );
    }

    /**
     * The default is recorded with the parameter name as both key and value, and only when the
     * request holds that name.
     */
    private static void addDefaultToField( ReportField rf, Arguments reqArgs, String strKey ) {
        if ( reqArgs.getValue( strKey ) != null ) {
            rf.addParamDefaultValue( strKey, strKey );
        }
    }

    /**
     * Checks prefix0 to prefix<iMax> inclusive plus prefix99999. Unlike duplParam, this also runs
     * for iMax 0.
     */
    protected static void addDefaultToField( ReportField rf, Arguments reqArgs, int iMax, String strPrefix ) {
        for ( int i = 0; i <= iMax; i++ ) {
            addDefaultToField( rf, reqArgs, strPrefix + i );
        }
        addDefaultToField( rf, reqArgs, strPrefix + 99999 );
    }

    /**
     * Parses the field's string form: "12" or an Integer 12 gives 12, while null, "12.5" or "abc"
     * give 0, so 0 cannot be told apart from a failed parse.
     */
    public static int getIntField( List rec, int iField ) {
        Object objValue = rec.get( iField );
        String strValue = objValue == null ? null : objValue.toString( );
        int iResult = 0;
        if ( strValue != null ) {
            try {
                iResult = Integer.parseInt( strValue );
            }
            catch ( NumberFormatException ex ) {
                // Not a number: 0 is returned.
            }
        }
        return( iResult );
    }

    /**
     * Checkbox selector using the "maxsg" max key and the "sg" prefix.
     */
    protected static ReportForm createSourcegroupSelector( String expertName, Ore dataOre, Arguments reqArgs ) {
        return createGroupSelectorFromOre( expertName, dataOre, reqArgs, "maxsg", "sg" );
    }

    /**
     * Checkbox selector using the "maxog" max key and the "og" prefix.
     */
    protected static ReportForm createObjectgroupSelector( String expertName, Ore dataOre, Arguments reqArgs ) {
        return createGroupSelectorFromOre( expertName, dataOre, reqArgs, "maxog", "og" );
    }

    /**
     * Checkbox selector using the "maxeg" max key and the "eg" prefix.
     */
    protected static ReportForm createEventgroupSelector( String expertName, Ore dataOre, Arguments reqArgs ) {
        return createGroupSelectorFromOre( expertName, dataOre, reqArgs, "maxeg", "eg" );
    }

    protected static ReportForm createGroupSelectorFromOre(
        String     expertName,
        Ore        dataOre,
        Arguments  reqArgs,
        String     strMaxKey,
        String     strPrefix )
    {
        // A form that calls expertName with a checkbox field named strPrefix. The options come
        // from column 0 (Number key) and column 1 (text) of the Ore. The bound from addOreToField
        // also selects the defaults and is posted under strMaxKey, which duplParam reads back.
        ReportForm rf = ReportFactory.createForm( );
        rf.setExpertName( expertName );

        ReportField field = ReportFactory.createField( "checkbox" );
        field.setParamName( strPrefix );

        int iMax = addOreToField( field, dataOre, 0, 1 );
        addDefaultToField( field, reqArgs, iMax, strPrefix );

        rf.addParam( strMaxKey, "" + iMax );
        rf.addReportElement( field );

        return( rf );
    }

    /**
     * The same checkbox set-up as createGroupSelectorFromOre, placed in a table cell instead of a
     * form. It returns the bound so the caller can post it.
     */
    protected static int addOreAsCheckboxFieldToTable(
        ReportTable  rt,
        int          iColumn,
        int          iRow,
        Arguments    reqArgs,
        String       strPrefix,
        Ore          dataOre,
        int          iValField )
    {
        ReportField field = ReportFactory.createField( );
        field.setParamType( "checkbox" );
        field.setParamName( strPrefix );

        int iMax = addOreToField( field, dataOre, 0, iValField );
        addDefaultToField( field, reqArgs, iMax, strPrefix );

        rt.setElement( iRow, iColumn, field );

        return( iMax );
    }

    /**
     * Expects the createColumnDefinition layout with title in [i][0][1] and unit in [i][1][1].
     * "Size" with "KB" gives "Size (KB)", and an empty unit leaves just the title.
     */
    public static void createTableLeader( ReportTable rt, String strColTable[][][] ) {
        int iLen = strColTable.length;

        for ( int i = 0; i < iLen; i++ ) {
            String strTitle = strColTable[ i ][ 0 ][ 1 ];
            String strUnit = strColTable[ i ][ 1 ][ 1 ];

            if ( strUnit != null && strUnit.length( ) > 0 ) {
                strUnit = " (" + strUnit + ")";
            }

            rt.setLeader( i, ReportFactory.createText( strTitle + strUnit ) );
        }
    }

    /**
     * Same layout and unit rule as createTableLeader, but sets column headers instead of row
     * leaders.
     */
    public static void createTableHeader( ReportTable rt, String strColTable[][][] ) {
        int iLen = strColTable.length;

        for ( int i = 0; i < iLen; i++ ) {
            String strTitle = strColTable[ i ][ 0 ][ 1 ];
            String strUnit = strColTable[ i ][ 1 ][ 1 ];

            if ( strUnit != null && strUnit.length( ) > 0 ) {
                strUnit = " (" + strUnit + ")";
            }

            rt.setHeader( i, ReportFactory.createText( strTitle + strUnit ) );
        }
    }

    /**
     * Month names are keyed "0" to "11", the 0-based Calendar month, so DateTime.getMonths must
     * return at least twelve names. strDefault is registered as its own key and value.
     */
    protected static ReportField buildMonthEditField( String strName, String strDefault ) {
        String[] saMonths = DateTime.getMonths( );
        ReportField rf = ReportFactory.createField( "pulldown" );

        rf.setParamName( strName );

        for ( int i = 0; i < MONTHCOUNT; i++ ) {
            rf.addParamPossibleValue( saMonths[ i ], "" + i );
        }

        rf.addParamDefaultValue( strDefault, strDefault );

        return( rf );
    }

    /**
     * Half-open range: (0, 24) gives 0 to 23.
     */
    private static void addNumbersToReportField( ReportField rf, int iFrom, int iTo ) {
        for ( int i = iFrom; i < iTo; i++ ) {
            String s = "" + i;
            rf.addParamPossibleValue( s, s );
        }
    }

    /**
     * A pulldown of the numbers from iFrom up to iTo - 1, with strDefault as the selected value.
     */
    protected static ReportField buildNumberEditField( String strName, String strDefault, int iFrom, int iTo ) {
        ReportField rf = ReportFactory.createField( "pulldown" );

        rf.setParamName( strName );
        addNumbersToReportField( rf, iFrom, iTo );
        rf.addParamDefaultValue( strDefault, strDefault );

        return( rf );
    }

    static ReportField buildYearEditField( String strName, String strDefault ) {
        // The base range 1 to 0 adds nothing; the options come only from IA_YEAR: 1969 to 1970 and
        // 1998 to 2025.
        ReportField rf = buildNumberEditField( strName, strDefault, 1, 0 );

        for ( int i = 0; i < IA_YEAR.length; i++ ) {
            addNumbersToReportField( rf, IA_YEAR[ i ][ 0 ], IA_YEAR[ i ][ 1 ] );
        }

        return( rf );
    }

    private static ReportField buildDayEditField( String strName, String strDefault ) {
        // Days 1 to 31 for every month; the fields are not checked against each other.
        return buildNumberEditField( strName, strDefault, 1, DAYCOUNT + 1 );
    }

    private static ReportField buildHourEditField( String strName, String strDefault ) {
        return buildNumberEditField( strName, strDefault, 0, 24 );
    }

    private static ReportField buildMinuteEditField( String strName, String strDefault ) {
        return buildNumberEditField( strName, strDefault, 0, 60 );
    }

    /**
     * Writes five pulldowns (month, day, year, hour, minute) named prefix+"month", prefix+"day",
     * prefix+"year", prefix+"hour" and prefix+"min", starting at iColumn. It returns the column
     * after the last one, so iColumn 0 returns 5. If DateTime yields no calendar, every default is
     * 0.
     */
    protected static int addTimeEditor( ReportTable rt, String strPrefix, Date date, int iRow, int iColumn, TimeZone tz ) {
        int iCol    = iColumn;
        int iYear   = 0;
        int iMonth  = 0;
        int iDay    = 0;
        int iHour   = 0;
        int iMinute = 0;

        Calendar cal = DateTime.getEditableDate( date, tz );
        if ( cal != null ) {
            iYear   = cal.get( Calendar.YEAR );
            iMonth  = cal.get( Calendar.MONTH );
            iDay    = cal.get( Calendar.DAY_OF_MONTH );
            iHour   = cal.get( Calendar.HOUR_OF_DAY );
            iMinute = cal.get( Calendar.MINUTE );
        }

        ReportField rfMonth  = buildMonthEditField( strPrefix + "month", "" + iMonth );
        ReportField rfDay    = buildDayEditField( strPrefix + "day", "" + iDay );
        ReportField rfYear   = buildYearEditField( strPrefix + "year", "" + iYear );
        ReportField rfHour   = buildHourEditField( strPrefix + "hour", "" + iHour );
        ReportField rfMinute = buildMinuteEditField( strPrefix + "min", "" + iMinute );

        rt.setElement( iRow, iCol++, rfMonth );
        rt.setElement( iRow, iCol++, rfDay );
        rt.setElement( iRow, iCol++, rfYear );
        rt.setElement( iRow, iCol++, rfHour );
        rt.setElement( iRow, iCol++, rfMinute );

        return( iCol );
    }

    protected ReportForm createTimeEditor( String expertName, Date dateStart, Date dateStop ) {
        return createTimeEditor( expertName, dateStart, dateStop, null, null, null, null );
    }

    /**
     * Builds the "timeframesel" form with a start row (sdt prefix) and a stop row (edt prefix), in
     * the time zone the session selects. It adds optional localized action and reset texts and an
     * optional "tz" parameter, and it resubmits the request arguments.
     */
    protected ReportForm createTimeEditor(
        String     expertName,
        Date       dateStart,
        Date       dateStop,
        Arguments  reqArgs,
        String     strActionKey,
        String     strResetKey,
        String     strTimeZone )
    {
        // With a null default, this is the session's zone or the server default.
        TimeZone tz = findTimeZone( null );

        String strStart = getString( NAME_TIME_START );
        String strStop  = getString( NAME_TIME_STOP );
        String strLeader[][][] = {
            { { "title", strStart }, { "unit", "" }, { "type", "TEXT" } },
            { { "title", strStop  }, { "unit", "" }, { "type", "TEXT" } } };

        String strMonth = getString( NAME_MONTH );
        String strDay   = getString( NAME_DAY );
        String strYear  = getString( NAME_YEAR );
        String strHour  = getString( NAME_HOUR );
        String strHeader[][][] = {
            { { "title", strMonth }, { "unit", "" }, { "type", "TEXT" } },
            { { "title", strDay   }, { "unit", "" }, { "type", "TEXT" } },
            { { "title", strYear  }, { "unit", "" }, { "type", "TEXT" } },
            { { "title", strHour  }, { "unit", "" }, { "type", "TEXT" } },
            { { "title", "Min."   }, { "unit", "" }, { "type", "TEXT" } } };

        ReportForm rf = ReportFactory.createForm( );
        rf.setName( "timeframesel" );

        ReportTable rt = ReportFactory.createTable( );
        createTableLeader( rt, strLeader );
        createTableHeader( rt, strHeader );

        int iRow = 0;
        addTimeEditor( rt, STR_TIME_START, dateStart, iRow++, 0, tz );
        // The column count is the return value of the second editor, which is 5.
        rt.setNumberOfColumns( addTimeEditor( rt, STR_TIME_STOP, dateStop, iRow++, 0, tz ) );
        rt.setNumberOfRows( iRow );

        if ( strActionKey != null ) {
            rf.setActionText( getString( strActionKey ) );
            rf.setActionHelpText( getString( strActionKey + ".help" ) );
        }

        if ( strResetKey != null ) {
            rf.setResetText( getString( strResetKey ) );
            rf.setResetHelpText( getString( strResetKey + ".help" ) );
        }

        // Seconds are not editable. These hidden values complete the six parts getEditDateTimeArg
        // requires, and stop at second 59 so the last minute is included.
        rf.addParam( STR_TIME_START + STR_TIME_SEC, "0" );
        rf.addParam( STR_TIME_STOP + STR_TIME_SEC, "59" );

        if ( strTimeZone != null ) {
            rf.addParam( STR_EDIT_TIMEZONE, strTimeZone );
        }

        if ( reqArgs != null ) {
            Enumeration e = reqArgs.keys( );
            while ( e.hasMoreElements( ) ) {
                String strKey = (String)e.nextElement( );
                // Every request key except count is resubmitted, and count is sent as "0" instead;
                // this happens only when reqArgs has at least one key.
                if ( !strKey.equalsIgnoreCase( STR_PARAM_COUNT ) ) {
                    rf.addParam( strKey, reqArgs.getValue( strKey ) );
                }
                rf.addParam( STR_PARAM_COUNT, "0" );
            }
        }

        rf.setExpertName( expertName );
        rf.addReportElement( rt );

        return( rf );
    }

    /**
     * Reads the six parts the time editor posts, prefix+"year" to prefix+"sec". A time zone index
     * is tried first, then the session zone. If any part is missing the result is null.
     */
    public Date getEditDateTimeArg( Arguments reqArgs, String strPrefix, String strTimeZone ) {
        TimeZone tz = null;

        if ( strTimeZone != null ) {
            tz = TimeZoneGroup.getZoneByIndex( strTimeZone );
        }

        if ( tz == null ) {
            tz = findTimeZone( null );
        }

        String strYear   = reqArgs.getValue( strPrefix + "year" );
        String strMonth  = reqArgs.getValue( strPrefix + "month" );
        String strDay    = reqArgs.getValue( strPrefix + "day" );
        String strHour   = reqArgs.getValue( strPrefix + "hour" );
        String strMinute = reqArgs.getValue( strPrefix + "min" );
        String strSecond = reqArgs.getValue( strPrefix + "sec" );

        if ( strYear != null && strMonth != null && strDay != null && strHour != null && strMinute != null && strSecond != null ) {
            return DateTime.makeEditableDate( strYear, strMonth, strDay, strHour, strMinute, strSecond, tz );
        }

        return null;
    }

    /**
     * Uses a BarAdderSimple that reads two fields of each record with the given options.
     */
    public static void addOreToBarGraph( Ore dataOre, ReportBarGraph graph, int iFirstField, int iSecondField,
            String strFirstOption, String strSecondOption ) {
        addOreToBarGraph( dataOre, graph, new BarAdderSimple( iFirstField, iSecondField, strFirstOption, strSecondOption ) );
    }

    /**
     * Adds one bar per record and lets adder fill it, in Ore order.
     */
    public static void addOreToBarGraph( Ore dataOre, ReportBarGraph graph, BarAdder adder ) {
        Enumeration e = dataOre.elements( );

        while ( e.hasMoreElements( ) ) {
            adder.process( (List)e.nextElement( ), graph.addBar( ) );
        }
    }

    protected static String createDateString( int iYear, int iMonth, int iDay, int iWeekday ) {
        // Weekday names are indexed from 1 (Sunday); month names from 0.
        String s =
            ( iWeekday >= 1 && iWeekday <= DAYINWEEKCOUNT ? s_saWeekdays[ iWeekday ] + " " : "" ) +
            ( iMonth >= 1 && iMonth <= MONTHCOUNT ? s_saMonths[ iMonth - 1 ] + " " : "" ) +
            ( iDay >= 1 && iDay <= DAYCOUNT ? iDay + " " : "" ) +
            ( iYear >= STARTYEAR && iYear <= ENDYEAR ? "" + iYear : "" );

        // If every part is out of range, the result is null rather than an empty string.
        if ( s.length( ) < 1 ) {
            s = null;
        }

        return s;
    }

    protected static String createDateString( Arguments reqArgs ) {
        int iDay = reqArgs.getIntValue( "day" );
        int iMonth = reqArgs.getIntValue( "month" );

        return createDateString( reqArgs.getIntValue( "year" ), iMonth, iDay, reqArgs.getIntValue( "weekday" ) );
    }

    /**
     * Sets only the parts that fall within the ranges createDateString accepts, so an out-of-range
     * part leaves the link's existing value.
     */
    protected static ReportLink copyDate( ReportLink rl, int iYear, int iMonth, int iDay, int iWeekday ) {
        if ( iWeekday >= 1 && iWeekday <= DAYINWEEKCOUNT ) {
            rl.setParam( "weekday", "" + iWeekday );
        }
        if ( iDay >= 1 && iDay <= DAYCOUNT ) {
            rl.setParam( "day", "" + iDay );
        }
        if ( iMonth >= 1 && iMonth <= MONTHCOUNT ) {
            rl.setParam( "month", "" + iMonth );
        }
        if ( iYear >= STARTYEAR && iYear <= ENDYEAR ) {
            rl.setParam( "year", "" + iYear );
        }
        return rl;
    }

    protected static ReportLink copyDate( ReportLink rl, Arguments reqArgs ) {
        return copyDate( rl, reqArgs.getIntValue( "year" ), reqArgs.getIntValue( "month" ),
                reqArgs.getIntValue( "day" ), reqArgs.getIntValue( "weekday" ) );
    }

    /**
     * The number is padded with two spaces on each side, widening the coloured cell.
     */
    protected static final ReportElement makeSeverityReportElement( int iSeverity ) {
        return ReportFactory.createText( "  " + iSeverity + "  " );
    }

    /**
     * An index into STR_SEVERITY_CLASS. With both thresholds at 20: 19 gives 0 ("low"), 20 gives 1
     * ("med"), 21 gives 2 ("high").
     */
    static int getSeverityLevel( int iSeverity ) {
        return iSeverity < iSeverityLevel1 ? 0 : ( iSeverity > iSeverityLevel2 ? 2 : 1 );
    }

    public static final void setSeverityClassForRow( ReportTable rt, int iRow, int iSeverity ) {
        setSeverityClass( rt, iRow, 0, iSeverity );
    }

    public static final void setSeverityClass( ReportTable rt, int iRow, int iColumn, int iSeverity ) {
        // The class is the level name plus "severity", for example "medseverity"; the cell also
        // gets an inline bgColor.
        rt.setCellDisplayClass( iRow, iColumn,
                STR_SEVERITY_CLASS[ getSeverityLevel( iSeverity ) ] + STR_SEVERITY_CLASS_TRAIL );
        String strColor = getSeverityColor( iSeverity );
        rt.setCellParameter( iRow, iColumn, " bgColor = '" + strColor + "' " );
    }

    // Background color that turns from light grey to red as the severity rises.
    static String getSeverityColor( int iSeverity ) {
        // Each 5 points is one step, with anything above 50 treated as 55 and negatives as 0. So 0
        // gives #EFEFEF, 30 (step 6) gives #F5A7A7, and 80 gives #FA6B6B.
        int iLevel = iSeverity > 50 ? 55 : iSeverity;
        if ( iLevel < 0 ) {
            iLevel = 0;
        }
        int iStep = iLevel / 5;
        return ( "#" + Integer.toHexString( 239 + iStep )
                + Integer.toHexString( 239 - iStep * 12 )
                + Integer.toHexString( 239 - iStep * 12 ) ).toUpperCase( );
    }

    /**
     * Links get only the class, not the background colour.
     */
    public static final void setSeverityClassForLink( ReportLink rl, int iSeverity ) {
        rl.setDisplayClass( STR_SEVERITY_CLASS[ getSeverityLevel( iSeverity ) ] + STR_SEVERITY_CLASS_TRAIL );
    }

    protected final void makeDefaultSubtitle( ReportKeyed keyedOut, Arguments reqArgs ) {
        makeDefaultSubtitle( keyedOut, reqArgs, null );
    }

    /**
     * When no subtitle is given, it builds "<database label> X on <server label> Y" from
     * GEMCatalog and server, dropping the parts that are missing. The built string is never null,
     * so an empty subtitle is set when both are missing.
     */
    protected final void makeDefaultSubtitle( ReportKeyed keyedOut, Arguments reqArgs, String aSubtitle ) {
        String strDatabase = reqArgs.getValue( "GEMCatalog" );
        String strServer = reqArgs.getValue( "server" );
        String strSubtitle = aSubtitle;

        if ( strSubtitle == null ) {
            strSubtitle =
                ( strDatabase == null ? "" : getString( NAME_DATABASE ) + " " + strDatabase ) +
                ( strServer == null ? "" :
                    ( strDatabase == null ? "" : " on " ) + getString( NAME_SERVER ) + " " + strServer );
        }

        if ( strSubtitle != null ) {
            keyedOut.setElement( "subtitle", ReportFactory.createText( strSubtitle ) );
        }
    }

    /**
     * Hook that returns the title unchanged.
     */
    protected String addDatabaseToTitle( String strTitle, Arguments reqArgs ) {
        return strTitle;
    }

    protected int getPageSize( Arguments reqArgs ) {
        // A page size below 1, including a missing one, falls back to 25.
        int iPageSize = reqArgs.getIntValue( "pagesize" );
        return iPageSize < 1 ? APPEARANCE_PAGESIZE_DEFAULT_VALUE : iPageSize;
    }

    protected static final String addSmart( String strBase, String strSeparator, String strAdd ) {
        // Joins only non-null parts: ("a", ", ", "b") gives "a, b", a null base gives "b", and a
        // null add gives "a".
        return strAdd == null ? strBase : ( strBase == null ? strAdd : strBase + strSeparator + strAdd );
    }

    // strRoles is a '|' separated list of roles; true if the session has any of them.
    public static final boolean roleAllowed( Arguments sessionArgs, String strRoles ) {
        boolean bAllowed = false;

        if ( strRoles != null ) {
            // Split on a literal "|"; each role is trimmed, and empty entries are skipped, so
            // "admin| |ops" checks admin and then ops. The match is made against the session
            // "roles" value, so sessionArgs must not be null when roles are given.
            String[] saRoles = strRoles.split( "\\|" );
            for ( int i = 0; i < saRoles.length; i++ ) {
                String strRole = saRoles[ i ].trim( );
                if ( !strRole.equals( "" ) && CeaRoles.isRoleInString( strRole, sessionArgs.getValue( "roles" ) ) ) {
                    return true;
                }
            }
            return bAllowed;
        }

        return bAllowed;
    }

    protected static final void checkRole( Arguments sessionArgs, String strRoles ) {
        checkRole( sessionArgs, strRoles, null );
    }

    /**
     * Takes the session id for the audit line from sessionArgs when available.
     */
    protected static final void checkRole( Arguments sessionArgs, String strRoles, String strExpert ) {
        String strSessionId = null;

        if ( sessionArgs != null ) {
            strSessionId = sessionArgs.getValue( STR_SESSION_ID );
        }

        checkRole( strSessionId, sessionArgs, strRoles, strExpert );
    }

    protected static final void checkRole( String strSessionId, Arguments sessionArgs, String strRoles, String strExpert ) {
        if ( strRoles != null ) {
            boolean bAllowed = roleAllowed( sessionArgs, strRoles );
            String strMsg =
                ( strSessionId != null ? "@" + strSessionId + ":" : "" ) +
                " AUDIT: Use:Role/" + ( bAllowed ? "Success" : "Failure" ) + " " + strRoles;

            s_log.message( strMsg );

            if ( !bAllowed ) {
                throw new RolePrivilegesException( STR_ERROR_ROLE, null, strExpert );
            }
        }
    }

    protected void checkGemAvailable( Arguments sessionArgs ) {
        // The whole session is printed to System.err before the runtime exception is thrown;
        // createReport then catches it as an Exception.
        if ( sessionArgs.getValue( "GEMCatalog" ) == null ) {
            System.err.println( "ExpertBase.chGemAvail session=" + sessionArgs );
            throw new NoGemAvailableException( this, STR_ERROR_NOGEM );
        }
    }

    // A GEMCatalog given in the request must be one of the known databases.
    protected void checkGemInRequest( Arguments sessionArgs, Arguments reqArgs, Rdbms rdbms ) {
        if ( rdbms != null && sessionArgs != null ) {
            // eatValue takes the catalog out of the request. It is upper-cased before being
            // compared with the database list. If building MetaDBData fails, the error is only
            // logged and the request goes on unchecked.
            String strGem = reqArgs.eatValue( "GEMCatalog" );

            if ( strGem != null ) {
                try {
                    if ( !MetaDBData.getInstance( rdbms, sessionArgs ).getAllDatabases( ).contains( strGem.toUpperCase( ) ) ) {
                        throw new GemUnavailableException( this, STR_ERROR_GEM_UNAVAIL );
                    }
                }
                catch ( RdbmsException ex ) {
                    s_log.message( "Error during MetaDBData instance creation" );
                }
            }
            return;
        }
    }

    protected static final String makePlatformString( String strPlatform, String strType ) {
        String strTypeShown = strType;

        // The type "-" or "" counts as no type, so ("P","-") gives "P" and ("P","T") gives "P
        // (T)".
        if ( strTypeShown != null && ( strTypeShown.equals( STR_NO_TYPE ) || strTypeShown.equals( "" ) ) ) {
            strTypeShown = null;
        }

        return strPlatform + ( strTypeShown == null ? "" : " (" + strTypeShown + ")" );
    }

    public void setImageKey( String aImageKey ) {
        this.d_strImageKey = aImageKey;
    }

    public final ReportTable addSortToColumnDefinition( ReportTable colTab, int[] iaColumns, String expertName,
            Arguments reqArgs, Arguments viewArgs ) {
        // Sorting supplies link1 and link2 for each column. Here their tooltips are localized as
        // ascending and descending. The first iaColumns.length cells of row 0 in the result must
        // be ReportKeyed.
        ReportTable result = Sorting.addSortToColumnDefinition( colTab, iaColumns, expertName, reqArgs, viewArgs );

        for ( int i = 0; i < iaColumns.length; i++ ) {
            ReportKeyed rk = (ReportKeyed)result.getElement( 0, i );

            ReportElement refLink1 = rk.getElement( "link1" );
            if ( refLink1 != null ) {
                refLink1.setTooltip( getString( SORT_ASCENDING ) );
            }

            ReportElement refLink2 = rk.getElement( "link2" );
            if ( refLink2 != null ) {
                refLink2.setTooltip( getString( SORT_DESCENDING ) );
            }
        }

        return result;
    }

    public ReportTable createTimeZoneEditor( String expertName, Arguments reqArgs, Arguments viewArgs, Arguments sortArgs ) {
        // A GET form named "timezones" inside a table. It shows an editable pulldown with its
        // script unless viewArgs carries timezone_selector, in which case it shows only the
        // current zone's display name.
        ReportTable rt = ReportFactory.createTable( );
        rt.setUseAllCSS( false );

        String strFormName = "timezones";
        ReportFormExt rf = ReportFactory.createFormExt( );
        rf.setMethodGet( );
        rf.setName( strFormName );
        rf.setExpertName( expertName );
        rf.setEnableButtons( false );
        rf.setButtonAlignment( 1 );
        rt.setElement( 0, 0, rf );

        if ( viewArgs.getValue( STR_TIMEZONE_SELECTOR ) == null ) {
            ReportTable rtSelector = ReportFactory.createTable( "border-x0" );
            rtSelector.setUseAllCSS( false );
            rtSelector.setElement( 0, 0, ReportFactory.createText( getString( NAME_TIMEZONE ) + ": " ) );
            rtSelector.setCellParameter( 0, 0, "style='vertical-align: middle;'" );
            rtSelector.setElement( 0, 1, createTimeZoneField( reqArgs, strFormName ) );
            rf.addReportElement( rtSelector );
            rf.addReportElement( createTimeZoneScript( strFormName ) );
        }
        else {
            String strZone = reqArgs.getValue( "timezone" );
            int iZone = 0;
            try {
                // An unparsable timezone value falls back to index 0 after the stack trace is
                // printed.
                iZone = Integer.parseInt( strZone );
            }
            catch ( NumberFormatException ex ) {
                ex.printStackTrace( );
            }
            ReportTimeZone rtz = ReportFactory.createTimeZone( strFormName );
            rtz.setText( TimeZoneGroup.getTimeZoneDisplayName( iZone ) );
            rf.addReportElement( rtz );
        }

        // An empty hidden field that the script fills just before submit.
        rf.addParam( "browseroffset", "" );

        if ( viewArgs != null ) {
            Enumeration e = viewArgs.keys( );
            while ( e.hasMoreElements( ) ) {
                String strKey = (String)e.nextElement( );
                // timezone, stime and etime are not copied, so the new zone comes only from the
                // pulldown, while every other view argument is resubmitted.
                if ( !strKey.equalsIgnoreCase( "timezone" ) && !strKey.equalsIgnoreCase( "stime" ) && !strKey.equalsIgnoreCase( "etime" ) ) {
                    rf.addParam( strKey, viewArgs.getValue( strKey ) );
                }
            }
        }

        // Sort keys are added after the view arguments, so paging and sorting survive a zone
        // change.
        if ( sortArgs != null ) {
            Enumeration e = sortArgs.keys( );
            while ( e.hasMoreElements( ) ) {
                String strKey = (String)e.nextElement( );
                rf.addParam( strKey, sortArgs.getValue( strKey ) );
            }
        }

        addSessionParameters( rf, reqArgs );

        return( rt );
    }

    // Fills in the browser offset when the "browser time zone" entry (1002) is selected.
    public ReportScript createTimeZoneScript( String strFormName ) {
        // With the form name "timezones" the script addresses document.timezones.timezone. It
        // stores getTimezoneOffset minutes times 60000, a millisecond offset positive west of UTC,
        // and a browser-version check may flip its sign. findTimeZone negates the value.
        String strForm = getValidFormName( strFormName );
        ReportScript rs = ReportFactory.createScript( );

        rs.setScriptBody(
            " function getBrowserTimeZone() { var currCheckValue = document." + strForm +
            "timezone.value;" +
            " if( currCheckValue == \"1002\" )" +
            " {" +
            " var theDate = new Date;" +
            " var timeZone = theDate.getTimezoneOffset();" +
            " var msIE3Correction = 1;" +
            " if(navigator.appVersion.indexOf('MSIE 3') == 1)" +
            "   msIE3Correction = -1;" +
            " document." + strForm +
            "browseroffset.value = " +
            "   msIE3Correction*timeZone*60000;" +
            " }" +
            " }" );

        return rs;
    }

    /**
     * "1001" is preselected when the request has no zone. Submitting runs the script first so
     * browseroffset is filled.
     */
    public ReportField createTimeZoneField( Arguments reqArgs, String strFormName ) {
        String strForm = getValidFormName( strFormName );
        String strZone = reqArgs.getValue( "timezone" );

        if ( strZone == null ) {
            strZone = "1001";
        }

        ReportField rf = buildTimeZoneField( "timezone", strZone, reqArgs );
        rf.setOnSubmitText( "javascript:getBrowserTimeZone();  document." + strForm + "submit();" );

        return rf;
    }

    /**
     * Null or "" gives "", and any other name gets a trailing dot, so "timezones" gives
     * "timezones.", ready to prefix a field name in script.
     */
    protected String getValidFormName( String strFormName ) {
        String strResult = strFormName;

        if ( strResult == null ) {
            strResult = "";
        }

        if ( !strResult.equals( "" ) ) {
            strResult = strResult + ".";
        }

        return strResult;
    }

    /**
     * Copies only the catalog session keys that are present; a null form or null arguments do
     * nothing.
     */
    public static final void addSessionParameters( ReportForm rf, Arguments sessionArgs ) {
        if ( rf != null && sessionArgs != null ) {
            for ( int i = 0; i < STRARR_SESSIONPARAMETERS.length; i++ ) {
                String strKey = STRARR_SESSIONPARAMETERS[ i ];
                String strVal = sessionArgs.getValue( strKey );
                if ( strVal != null ) {
                    rf.addParam( strKey, strVal );
                }
            }
        }
    }

    protected ReportField buildTimeZoneField( String strName, String strDefault, Arguments reqArgs ) {
        // Delegates with the flag set to true.
        return buildTimeZoneField( strName, strDefault, true, reqArgs );
    }

    protected ReportField buildTimeZoneField( String strName, String strDefault, boolean bFlag, Arguments reqArgs ) {
        ReportField rf = ReportFactory.createField( "pulldown" );
        rf.setParamName( strName );

        // Options come from TimeZoneGroup using the posted browser offset. The map value is the
        // shown text and the key the posted value, in the map's iteration order.
        Map timeZoneMap = TimeZoneGroup.getTimeZoneMap( bFlag, reqArgs.getValue( "browseroffset" ) );
        for ( String strKey : (Set<String>)timeZoneMap.keySet( ) ) {
            rf.addParamPossibleValue( (String)timeZoneMap.get( strKey ), strKey );
        }

        rf.addParamDefaultValue( strDefault, strDefault );

        return rf;
    }

    // "1001": server time zone (or tzDefault), "1002": browser offset, else a TimeZoneGroup index.
    public static TimeZone findTimeZone( Arguments reqArgs, TimeZone tzDefault ) {
        TimeZone tz = tzDefault;
        String strZone = "1001";

        if ( null != reqArgs && null != reqArgs.getValue( "timezone" ) ) {
            strZone = reqArgs.getValue( "timezone" );
        }

        // With no request arguments or no zone in them the zone is "1001", which returns
        // tzDefault, or the server zone if tzDefault is null.
        if ( "1001".equals( strZone ) ) {
            if ( tz == null ) {
                tz = TimeZone.getDefault( );
            }
            return tz;
        }

        if ( "1002".equals( strZone ) ) {
            int iOffset = 0;
            String strOffset = reqArgs.getValue( "browseroffset" );

            if ( null != strOffset && strOffset.trim( ).length( ) > 0 ) {
                try {
                    // The browser sends a west-positive millisecond offset, and negating it gives
                    // the east-positive offset that TimeZone uses: "-3600000" gives 3600000. A bad
                    // number leaves the offset at 0.
                    iOffset = -Integer.parseInt( strOffset );
                }
                catch ( NumberFormatException ex ) {
                    ex.printStackTrace( );
                }
            }

            TimeZone tzServer = TimeZone.getDefault( );
            // A match with the server's current offset keeps the server zone. Otherwise the first
            // ID with that raw offset is used, and the server zone is used when no ID has that
            // offset.
            if ( iOffset == tzServer.getOffset( System.currentTimeMillis( ) ) ) {
                return tzServer;
            }

            String[] saIds = TimeZone.getAvailableIDs( iOffset );
            return saIds.length > 0 ? TimeZone.getTimeZone( saIds[ 0 ] ) : tzServer;
        }

        // Any other value is looked up as a TimeZoneGroup index.
        return TimeZoneGroup.getZoneByIndex( strZone );
    }

    protected TimeZone findTimeZone( TimeZone tzDefault ) {
        // Uses the session stored by createReport or setSessionArguments. Before either call that
        // session is null, which yields tzDefault or the server zone.
        return findTimeZone( d_sessionArguments, tzDefault );
    }

    public static String getFormatTimeOffset( Timestamp ts, String strZoneName, String strDstZoneName, Number numDst,
            Number numOffset, Arguments reqArgs ) {
        // A DST flag of exactly 1 picks the DST name, and any positive flag adds the DST hour.
        return formatTimeOffset( ts, numDst.intValue( ) == 1 ? strDstZoneName : strZoneName, numOffset.intValue( ),
                numDst.intValue( ) > 0, reqArgs );
    }

    public static String formatTimeOffset( Timestamp ts, String strZoneName, int iOffsetSeconds, boolean bDst, Arguments reqArgs ) {
        // The offset in seconds is negated and scaled: -3600 gives 3600000 ms, and DST adds
        // another 3600000. A zone is built only when a name is given, and a time zone in the
        // request overrides it.
        int iRawOffset = -iOffsetSeconds * 1000;

        if ( bDst ) {
            iRawOffset += 3600000;
        }

        Date date = DateTime.timestampToDate( ts );
        SimpleTimeZone tz = null;

        if ( strZoneName != null ) {
            tz = new SimpleTimeZone( iRawOffset, strZoneName );
        }

        return DateTime.convertUtcToTimeZone( date, findTimeZone( reqArgs, tz ) );
    }

    // Opens the ini file in the directory configured under strDirKey; creates it when missing.
    public static final IniFileModifier getIniFile( String strDirKey, String strFileName ) {
        IniFileModifier ini = null;
        // The directory comes from the "ReportFile" properties, looked up under strDirKey.
        IniProperties props = new IniProperties( "ReportFile", "nl.cyrofen.datamining.expert.experts.CrmCat" );
        String strDir = null;

        if ( strDirKey != null ) {
            strDir = props.getProperty( strDirKey );
        }

        if ( strDir == null ) {
            // A missing key (or a null strDirKey) prints a warning and returns null.
            System.err.println( "parameter not found: '" + strDirKey + "' " );
        }
        else {
            // A trailing "/" is added so the file name can be appended directly.
            if ( strDir.charAt( strDir.length( ) - 1 ) != '/' ) {
                strDir = strDir + "/";
            }

            String strPath = strDir + strFileName;

            if ( !new File( strPath ).exists( ) ) {
                System.err.println( "file not found: " + strPath );
                try {
                    // mkdir creates only the last directory level. If the file creation throws
                    // IOException, null is returned.
                    new File( strDir ).mkdir( );
                    File file = new File( strPath );
                    if ( !file.exists( ) ) {
                        file.createNewFile( );
                    }
                }
                catch ( IOException ex ) {
                    ex.printStackTrace( );
                    return null;
                }
            }

            ini = new IniFileModifier( strPath );
        }

        return ini;
    }

    /**
     * Hook: an override returning false stops createTable from adding the time zone selector.
     */
    protected boolean isTimeZoneDependentExpert( ) {
        return true;
    }

    // Copies the sort parameters ("srt..." and "ord...") into a new Arguments.
    public Arguments prepareSortArgs( Arguments viewArgs ) {
        Arguments sortArgs = null;

        // Null view arguments give null. The prefix test is case-sensitive and matches any key
        // beginning with "srt" or "ord", for example "srt2" and "ord2".
        if ( viewArgs != null ) {
            sortArgs = new ArgumentsImpl( );
            Enumeration e = viewArgs.keys( );
            while ( e.hasMoreElements( ) ) {
                String strKey = (String)e.nextElement( );
                if ( !strKey.startsWith( "srt" ) && !strKey.startsWith( "ord" ) ) {
                    continue;
                }
                sortArgs.setValue( strKey, viewArgs.getValue( strKey ) );
            }
        }

        return sortArgs;
    }

    protected void prepareTimeArguments( Arguments reqArgs ) {
        // Only raw String values are converted, so a value already turned into a date is left
        // alone and a second call changes nothing.
        Object objStart = reqArgs.getRawValue( "stime" );
        if ( objStart != null && objStart instanceof String ) {
            reqArgs.setValue( "stime", DateTime.utcStringToDate( (String)objStart ) );
        }

        Object objStop = reqArgs.getRawValue( "etime" );
        if ( objStop != null && objStop instanceof String ) {
            reqArgs.setValue( "etime", DateTime.utcStringToDate( (String)objStop ) );
        }
    }

    /**
     * Per-record hook that createTable calls before inserting each record, with a possibly null
     * record. The default leaves the record as it is.
     */
    public void formatTime( List rec, Arguments reqArgs ) {
    }

    public static void addTooltipsToHeader( ReportTable colTab, String[] saTooltips ) {
        // Stops at the first column without a ReportKeyed. Each column reached must have a "title"
        // element.
        for ( int i = 0; i < saTooltips.length; i++ ) {
            ReportKeyed rk = (ReportKeyed)colTab.getElement( 0, i );
            if ( rk == null ) {
                break;
            }
            rk.getElement( "title" ).setTooltip( saTooltips[ i ] );
        }
    }


    /**
     * Request flag read and reset by getSetup; only "yes" counts as true.
     */
    public final static String STR_PARAM_SETUP    = "setup";

    protected static final String STR_PARAM_SETUP_YES    = "yes";

    protected static final String STR_PARAM_SETUP_NO     = "no";
    protected static final String STR_WARNING_NOJAVA         = "Please enable java";
    public static final String STR_IMAGE_PREV_N              = "image.prev.n";
    public static final String STR_IMAGE_TIMEZONE            = "image.button.timezone";
    public static final String STR_SCRIPT_TIMEZONE           = "script.timezoneSelector";
    public static final String STR_SPACING_CLASS             = "spacing";
    public static final String STR_TIMEZONE_SELECTOR         = "timezone_selector";

    // Button text for setup forms:
    public static           String      s_strSetupSubmitButtonText    = "Submit";
    // Proposed extension of named what, who, where, when
    protected static final  String[]    STRARR_W_PERIOD              = { ExpertBase.NAME_WHEN,   ExpertBase.NAME_PERIOD };
    protected static final  String[]    STRARR_W_EVENTTYPE           = { ExpertBase.NAME_WHAT,   ExpertBase.NAME_EVENTTYPE };
    protected static final  String[]    STRARR_W_PLATFORM            = { ExpertBase.NAME_WHERE,  ExpertBase.NAME_PLATFORM };
    protected static final  String[]    STRARR_W_SOURCE              = { ExpertBase.NAME_WHO,    ExpertBase.NAME_SOURCE };
    protected static final  String[]    STRARR_W_ORIGIN              = { ExpertBase.NAME_FROM_WHERE, ExpertBase.NAME_ORIGIN };
    protected static final  String[]    STRARR_W_OBJECT              = { ExpertBase.NAME_ON_WHAT,ExpertBase.NAME_OBJECT };
    protected static final  String[]    STRARR_W_TARGET              = { ExpertBase.NAME_WHERE_TO,   ExpertBase.NAME_TARGET };


    // ---------------------------------------------------------------------------------------------
    // Date & time names (English)
    // ---------------------------------------------------------------------------------------------
    protected static String[] s_saMonths                        = null;
    protected static String[] s_saWeekdays                      = null;

    static {
        // Fixed US-English names for createDateString. The weekday array is indexed from 1
        // (Sunday), and the month array has twelve names plus a trailing empty entry.
        DateFormatSymbols dfs = new DateFormatSymbols( Locale.US );
        s_saMonths = dfs.getMonths( );
        s_saWeekdays = dfs.getWeekdays( );
    }

    // Experts that get no time zone selector
    protected static final String[] STR_NOT_TZ_EXPERTS = { "exceptionsummary", "failuresummary", "attentionsummary", "groups" };

    /**
     * Resource keys, resolved to text through getString.
     */
    public final static String NAME_WHAT                        = "ExpertBase.what";
    public final static String NAME_WHO                         = "ExpertBase.who";
    public final static String NAME_WHERE                       = "ExpertBase.where";
    public final static String NAME_FROM_WHERE                  = "ExpertBase.fromwhere";
    public final static String NAME_WHERE_TO                    = "ExpertBase.whereto";
    public final static String NAME_ON_WHAT                     = "ExpertBase.onwhat";
    public final static String NAME_WHEN                        = "ExpertBase.when";

    public final static String NAME_KEY_WHAT                    = "key.what";
    public final static String NAME_KEY_WHO                     = "key.who";
    public final static String NAME_KEY_WHERE                   = "key.where";
    public final static String NAME_KEY_FROM_WHERE              = "key.fromwhere";
    public final static String NAME_KEY_WHERE_TO                = "key.whereto";
    public final static String NAME_KEY_ON_WHAT                 = "key.onwhat";
    public final static String NAME_KEY_WHEN                    = "key.when";

    public final static String NAME_SETUP                       = "ExpertBase.setup";
    public final static String NAME_SOURCE                      = "ExpertBase.source";
    public final static String NAME_SOURCEGROUP                 = "ExpertBase.source.group";
    public final static String NAME_PERIOD                      = "ExpertBase.period";
    public final static String NAME_PERIODGROUP                 = "ExpertBase.period.group";
    public final static String NAME_LOGPLI                      = "ExpertBase.logpli";
    public final static String NAME_EVPLI                       = "ExpertBase.evpli";
    public final static String NAME_EVPLITYPE                   = "ExpertBase.evplitype";
    public final static String NAME_EVPLIGROUP                  = "ExpertBase.evpli.group";
    /**
     * Uses the same key as NAME_EVPLI, so both resolve to the same text.
     */
    public final static String NAME_PLATFORM                    = "ExpertBase.evpli";
    public final static String NAME_ORIGINGROUP                 = "ExpertBase.origin.group";
    public final static String NAME_ORIGIN                      = "ExpertBase.origin";
    public final static String NAME_TARGETGROUP                 = "ExpertBase.target.group";
    public final static String NAME_TARGET                      = "ExpertBase.target";
    public final static String NAME_EVENT                       = "ExpertBase.event";
    public final static String NAME_EVENTLIST                   = "ExpertBase.eventlist";
    public final static String NAME_EVENTMAINCLASS              = "ExpertBase.eventmainclass";
    public final static String NAME_EVENTCOUNT                  = "ExpertBase.eventcount";
    public final static String NAME_EVENTTYPE                   = "ExpertBase.eventtype";
    public final static String NAME_EVENTGROUP                  = "ExpertBase.event.group";
    public final static String NAME_EVENTTYPEGROUP              = "ExpertBase.eventtype.group";
    public final static String NAME_OBJECT                      = "ExpertBase.object";
    public final static String NAME_OBJECTGROUP                 = "ExpertBase.object.group";
    public final static String NAME_NORM                        = "ExpertBase.norm";
    public final static String NAME_SERVER                      = "ExpertBase.server";
    public final static String NAME_DATABASE                    = "ExpertBase.database";
    public final static String NAME_DATABASES                   = "ExpertBase.databases";
    public final static String NAME_DATE_LOADING                = "ExpertBase.date_loading";
    public final static String NAME_DATE_CONSTRUCTION           = "ExpertBase.date_construction";
    public final static String NAME_TIMEZONE                    = "ExpertBase.timezone";
    public final static String NAME_TIME_START                  = "ExpertBase.time_start";
    public final static String NAME_TIME_STOP                   = "ExpertBase.time_stop";
    public final static String NAME_ORIGINATOR                  = "ExpertBase.originator";
    public final static String NAME_LOGONID                     = "ExpertBase.logonid";
    public final static String NAME_LOGONNAME                   = "ExpertBase.logonname";
    public final static String NAME_USER                        = "ExpertBase.user";
    public final static String NAME_EMPEENUM                    = "ExpertBase.empeenum";
    public final static String NAME_LASTNAME                    = "ExpertBase.lastname";
    public final static String NAME_FIRSTNAME                   = "ExpertBase.firstname";
    public final static String NAME_LOCATION                    = "ExpertBase.location";
    public final static String NAME_DATETIME                    = "ExpertBase.datetime";
    public final static String NAME_NAME                        = "ExpertBase.name";
    public final static String NAME_LOGON                       = "ExpertBase.logon";
    public final static String NAME_FAILURE                     = "ExpertBase.failure";
    public final static String NAME_SUMMARY                     = "ExpertBase.summary";
    public final static String NAME_SEVERITY                    = "ExpertBase.severity";

    public final static String NAME_HOUR                        = "ExpertBase.hour";
    public final static String NAME_DAY                         = "ExpertBase.day";
    public final static String NAME_YEAR                        = "ExpertBase.year";
    public final static String NAME_QUARTER= "ExpertBase.quarter";
    public final static String NAME_MONTH                       = "ExpertBase.month";
    public final static String NAME_WEEK                        = "ExpertBase.week";

    /**
     * Resource keys for event count labels, passed to getString like the NAME_ keys.
     */
    public final static String EVENTCOUNT_EVENTS                = "Pearl.eventcount";
    public final static String EVENTCOUNT_EXCEPTIONS            = "Pearl.eventcount.policy_exceptions";
    public final static String EVENTCOUNT_FAILURES              = "Pearl.eventcount.failures";
    public final static String EVENTCOUNT_SUCCESSES             = "Pearl.eventcount.successes";
    public final static String EVENTCOUNT_ATTENTIONS            = "Pearl.eventcount.attentions";


    public final static String SHOW_SECTION_HELP                = "ExpertBase.section.show";
    public final static String HIDE_SECTION_HELP                = "ExpertBase.section.hide";

	public final static String SCRIPT_VALIDATOR = "script.validator";
	
	
    protected final static String                               PARAM_FILTER                    = "filter";

    public final static String STR_ERROR_GEM_UNAVAIL = "error.gemunavailable";

    /**
     * Range bounds shared by createDateString, copyDate and the day and month pulldowns.
     */
    private final static int    DAYINWEEKCOUNT          = 7;
    private final static int    MONTHCOUNT              = 12;
    private final static int    DAYCOUNT                = 31;
    private final static int    STARTYEAR               = 1970;
    private final static int    ENDYEAR                 = 2999;
    public final static String    STR_PARAM_COUNT                  = "count";

    // Year ranges offered in the year pulldown (upper bounds exclusive)
    final static int    IA_YEAR[][] = {
                    { 1969 , 1971 },
                    { 1998 , 2026 }
    };

    // ---------------------------------------------------------------------------------------------
    // Error reporting methoden
    // ---------------------------------------------------------------------------------------------

    protected static LogSink       s_log           = new SimpleLogger( System.out );

    // ---------------------------------------------------------------------------------------------
    // Session parameters
    // ---------------------------------------------------------------------------------------------
    protected final static String[] STRARR_SESSIONPARAMETERS = new String[] {
        "GEMCatalog",
        "EPRISECatalog"
    };

    // Prefixes and suffixes of the time editor parameters
    protected static final String STR_TIME_START    = "sdt";
    protected static final String STR_TIME_STOP     = "edt";
    protected static final String STR_TIME_MIN      = "min";
    protected static final String STR_TIME_SEC      = "sec";
    protected static final String STR_EDIT_TIMEZONE = "tz";

    /**
     * Set by createReport or setSessionArguments, and read by findTimeZone(TimeZone), getSession
     * and the locale set-up.
     */
    private Arguments d_sessionArguments = null;

    protected String  d_strImageKey      = null;

    /**
     * When false, createTable adds no "export" link.
     */
    protected boolean     bExportable     = true;
    protected boolean     bEditable       = true;

    // Aantallen voor KLEUR het getal is de grens waar je kleur wijzigd.
    // '20' is de grens waar de eerste kleur van de volgeende wisseld.
    // '20' is de grens waar de tweede kleur van de volgeende wisseld.
    static final int SEVERITY_LEVEL_1_INIT = 20;
    static final int SEVERITY_LEVEL_2_INIT = 20;
    /**
     * Mutable thresholds that getSeverityLevel reads on every call, so changing them recolours
     * later pages of every expert.
     */
    public static int iSeverityLevel1 = SEVERITY_LEVEL_1_INIT;
    public static int iSeverityLevel2 = SEVERITY_LEVEL_2_INIT;
    public static boolean s_bColoringSevere = true;


    // Display class prefixes for the three severity levels.
    public static final String[] STR_SEVERITY_CLASS = { "low" , "med" , "high" };
    public static final String STR_SEVERITY_CLASS_TRAIL = "severity";

    /**
     * Session key whose value prefixes the role audit lines.
     */
    public static final String STR_SESSION_ID = "SessionId";

    protected static final String STR_NO_TYPE = "-";

    // ---------------------------------------------------------------------------------------------
    // General error codes
    // ---------------------------------------------------------------------------------------------

    // General Error codes
    public final static String STR_ERROR_ROLE                   = "error.roleprivileges";
    /**
     * Resource keys for error messages; createErrorReport shows the key itself when no text
     * exists.
     */
    public final static String STR_ERROR_GENERIC               = "error.generic";
    public final static String STR_ERROR_OUTOFMEM              = "error.outofmemory";
    public final static String STR_ERROR_NOGEM = "error.nogem";

    public final static String PARAM_NAVIG                      = "navig";
    public final static String PARAM_NAVNAME                    = "navname";
    public final static String MENU_BAR_GEM                     = "Gem";

    public final static String MENU_ITEM_SUM                    = MENU_BAR_GEM  +".GemSummary";
	public final static String MENU_ITEM_POLICY                 = MENU_BAR_GEM  +".Policies";

    public final static String SCOPED_FIELD					= "XXXXXXX";

    public final static String SID_ESS_WHO = "ess_who";
    public final static String SID_ESS_WHEN = "ess_when";
    public final static String SID_ESS_WHAT = "ess_what";
    public final static String SID_ESS_ADDINFO = "ess_addinfo";
	
    public final static String SID_DB_DBLIST = "db_dblist";
    public final static String SID_EO_EVENTS = "eo_events";
    public final static String SID_EO_STATUS = "eo_status";
	public final static String SID_EO_DATA = "eo_data";

    public final static String SID_ER_NUM = "er_num";

    public final static String SID_ES_POLICY = "es_policy"; 
    public final static String SID_ES_ATTN = "es_attn"; 

    public final static String SID_ESQL_CHART = "esql_chart";
    public final static String SID_ESQL_TABLE = "esql_table";

    public final static String SID_ED_ADDINFO = "ed_addinfo";
    public final static String SID_ED_INVESTIGATE = "ed_investigate";

	public final static String SID_ERT_PREFIX = "ert_";
	public final static String SID_ERT_POLICY = SID_ERT_PREFIX+"policy"; 
    public final static String SID_ERT_ATTENTION = SID_ERT_PREFIX+"attention"; 

	public final static String SID_ERR_PREFIX = "err_";
	public final static String SID_ER_PREFIX = "er_";	

    /**
     * Fallback page size for getPageSize.
     */
    public static final int APPEARANCE_PAGESIZE_DEFAULT_VALUE = 25;

    /**
     * Resource keys for the sort link tooltips set in addSortToColumnDefinition.
     */
    public static final String SORT_ASCENDING = "ExpertBase.sort.ascending";
    public static final String SORT_DESCENDING = "ExpertBase.sort.descending";

    /**
     * One context per expert, keyed by the concrete class name. setSessionArguments updates only
     * its locale.
     */
    private final ResourceContext resourceContext;
	/**
	 * Resolved by the first constructor call and cached for all instances afterwards.
	 */
	private static Class resourcesClass;

    protected ExpertBase() {
        // If the Resources class cannot be loaded, construction fails with NoClassDefFoundError.
        this.resourceContext = new ResourceContext(getClass().getName(), (resourcesClass != null ? resourcesClass : (resourcesClass = classForName("nl.cyrofen.datamining.resources.Resources"))).getName());
    }


    public ResourceContext getResourceContext() {
        return resourceContext;
    }

    public final String getGlobalResourceLocation() {
        return resourceContext.getGlobalResourceLocation();
    }

    public final void setGlobalResourceLocation(String resourceLocation) {
        resourceContext.setGlobalResourceLocation(resourceLocation);
    }

    public final Locale getLocale() {
        return resourceContext.getLocale();
	}

	public final void setLocale(Locale locale) {
        resourceContext.setLocale(locale);
	}

    public String getResourceLocation() {
        return resourceContext.getResourceLocation();
    }

    public final void setResourceLocation(String resourceLocation) {
        resourceContext.setResourceLocation(resourceLocation);
	}

    /**
     * Besides storing the session, it takes the locale from the session's "resourceContext" entry;
     * resource locations are not changed. The session must not be null.
     */
    public final void setSessionArguments( Arguments aSessionArguments ) {
        d_sessionArguments = aSessionArguments;
        initResourceContext();
    }

    private void initResourceContext() {
        ResourceContext contextFromSession = getContextFromSession();
        // Without a context in the session, a fresh one supplies its default locale.
        if (contextFromSession == null) {
            contextFromSession = new ResourceContext(
                    getClass().getName(),
                    (resourcesClass != null ? resourcesClass : (resourcesClass = classForName("nl.cyrofen.datamining.resources.Resources"))).getName()
                    );
        }

        ResourceContext context = new ResourceContext(contextFromSession); // safe copy
        resourceContext.setLocale(context.getLocale());
    }

    private ResourceContext getContextFromSession() {
        return (ResourceContext) d_sessionArguments.getRawValue("resourceContext");
    }

    protected Arguments getSession() {
        return d_sessionArguments;
    }

    public final String getString(String aKey) {
        return getString(aKey, null);
    }

    protected final String getString(String aKey, String[] args) {
        // A null key gives null, a blank key is returned unchanged, and anything else is looked up
        // trimmed.
        if (aKey == null)
            return null;

        String trimmedKey = aKey.trim();

        if (trimmedKey.length() == 0) {
            return aKey;
    	}

        return resourceContext.getString(trimmedKey, args);
    }
    
    protected String getStringOrKey( String aKey )
    {
        final String str = getString( aKey );
        // Returns the key itself when no resource exists, so callers always get displayable text.
        return( str != null ? str : aKey );
    }

    /**
     * Escapes the five HTML special characters: "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml( String aText )
    {
        StringBuilder sb = new StringBuilder( aText.length( ) );
        for ( int i = 0; i < aText.length( ); i++ ) {
            char c = aText.charAt( i );
            switch ( c ) {
                case '&':  sb.append( "&amp;" );  break;
                case '<':  sb.append( "&lt;" );   break;
                case '>':  sb.append( "&gt;" );   break;
                case '"':  sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" );  break;
                default:   sb.append( c );
            }
        }
        return sb.toString( );
    }
	
    public String getToggledTip( String aStr, String aKeyShow, String aKeyHide )
    {
        String[] strArr = { aStr };
        // Both texts receive aStr as their single argument and are joined by "|", the show text
        // first.
        return getString( aKeyShow , strArr ) + "|" + getString( aKeyHide , strArr );
    }

    /**
     * A collapsible bordered section that starts expanded, keeps its open or closed state in the
     * browser, and is identified by aUniqueID.
     */
    static public ReportSection createSection( String aStr, String aUniqueID )
    {
        ReportSection reportSection;

        reportSection = ReportFactory.createSection( );
        reportSection.setTitle( aStr );
        reportSection.setCollapsable( true );
        reportSection.setCollapsed( false );
        reportSection.setStyleBordered( true );
        reportSection.setShowRightTitleBorder( true );
        reportSection.setShowLeftBodyBorder( false );
        reportSection.setStatePersistency( ReportSection.SP_BROWSER );
        reportSection.setId( aUniqueID );

        return reportSection;
    }

    protected ReportSection createSection( String aStr, String aUniqueID, String aLabelShow, String aLabelHide )
    {
        ReportSection result = createSection( aStr, aUniqueID );
        // The tooltip holds the show and hide texts, "|"-separated, from getToggledTip.
        result.setTooltip( getToggledTip( aStr , aLabelShow , aLabelHide  )  );
        return result;
    }

    static final protected ReportTable createTable( ReportSection enclosingReportSection )
    {
        // A flat table in the "width" style; when a section is given, the table also becomes that
        // section's content.
        ReportTable result = ReportFactory.createTable( "width" );
        result.setUseAllCSS( false );
        result.setFlatStyle( true );
        if ( enclosingReportSection != null )
        {
            enclosingReportSection.setElement( result );
        }
        return result;
    }

	public String getEffectiveGemCatalog( Arguments aViewArguments )
	{
		// Reads the catalog from the given view arguments.
		return aViewArguments.getValue( "GEMCatalog" );
	}
	
	// -------------------------------------------------------------------------------
	
	// Returns the "database loading" message when the catalog is in check pending state.
	public String getCheckPendingError( String aGemCatalog, Rdbms rdbms )
	{
	 	// A null catalog returns null without querying rdbms.
	 	if ( null == aGemCatalog )
		{
			return null;
		}
		
		if ( rdbms.isCheckPendingError( aGemCatalog ) )
		{
	        return getString( "Expert.info.database.loading" );
	    }
		
		return null;
	}
	
	/** Loads a given Class.
	 * @param clazz fully-qualified name of a Class.
	 * @return the Class for the given name.
	 * @throws NoClassDefFoundError if no class is found by {@link Class#forName(String)}.
	 */
	private static final Class classForName(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
}
