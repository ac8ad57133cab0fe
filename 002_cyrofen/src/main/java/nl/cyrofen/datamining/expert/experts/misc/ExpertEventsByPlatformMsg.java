/*
 * Summarises events per record type, message index, what and where within a time span as a
 * seven-column table. The second column shows evtmsgix. Each positional row becomes cells in
 * column order. The final event count links to the eventsbyplatformmsgdet expert, defined in
 * ExpertEventsByPlatformMsgDetail, carrying the row's keys and the inherited time bounds.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertEventsByPlatformMsg extends ExpertTimespanBase {

    public static final String STR_EXPERT = "eventsbyplatformmsg";

    public static final String STR_MINER = "platformsmsg";

    private static final String STR_TEXT[] = {"type", "TEXT"};

    private static final String STR_UNIT[] = {"unit", ""};

    protected static String s_strTitle = "Platform events summary with message details";

    public ExpertEventsByPlatformMsg() {
        super(STR_EXPERT, STR_MINER, "ExpertBase.source.plural", false );
    }
    
    public ReportTable createColumnDefinition() {
        
        String strTime = getString( "ExpertBase.eventcount" );

        // Seven columns are defined, matching the seven cells written per row; the trailing comma
        // adds no element.
        return createColumnDefinition( new String[][][] {
                { { "title", "Record Type" }, STR_UNIT, STR_TEXT },
                { { "title", "#Message" }, STR_UNIT, STR_TEXT },
                { { "title", "What" }, STR_UNIT, STR_TEXT },
                { { "title", "What Group)" }, STR_UNIT, STR_TEXT },
                { { "title", "Where" }, STR_UNIT, STR_TEXT },
                { { "title", "Where Group" }, STR_UNIT, STR_TEXT },
                { { "title", strTime }, STR_UNIT, STR_TEXT },
        });

    }

    public void insertRecordInTable(ReportTable reportTable, List listRow, int nRowIndex, Arguments execArg, Arguments repArg) {
        
        // Fourteen fields are read by position. evtmsgix sits second, right after evtrcd, so every
        // read after it is shifted by one compared with the platform summary.
        int nField = 0;

        String evtrcd       = (String) listRow.get( nField++ );
        Number evtmsgix     = (Number) listRow.get( nField++ );
        Number plfdetix     = (Number) listRow.get( nField++ );
        String plfdetnm     = (String) listRow.get( nField++ );
        Number ettdetix     = (Number) listRow.get( nField++ );
        String ec           = (String) listRow.get( nField++ );
        String mc           = (String) listRow.get( nField++ );
        String sc           = (String) listRow.get( nField++ );
        Number ettgrpix     = (Number) listRow.get( nField++ );
        String ettgrpcd     = (String) listRow.get( nField++ );
        Number plfgrpix     = (Number) listRow.get( nField++ );
        String plfgrpcd     = (String) listRow.get( nField++ );
        Number count        = (Number) listRow.get( nField++ );
        Number eventcount   = (Number) listRow.get( nField++ );
        
        int nCol = 0;
        
        ReportLink reportLink = createLink( execArg );
        reportLink.setExpertName( "eventsbyplatformmsgdet" );
        reportLink.setTooltip( "Events by Record Type with event messages" );

        // The link carries the record type and the what and where keys but not evtmsgix, which is
        // only shown in the table.
        reportLink.setParam( "plfdetix", "" + plfdetix );
        reportLink.setParam( "plfgrpix", "" + plfgrpix );
        reportLink.setParam( "ettdetix", "" + ettdetix );
        reportLink.setParam( "mc", mc );
        reportLink.setParam( "ec", ec );
        reportLink.setParam( "sc", sc );
        reportLink.setParam( "ettgrpix", "" + ettgrpix );
        reportLink.setParam( "evtrcd", evtrcd );
        
        // Start and stop times are added only when set, as UTC strings.
        if ( d_starttime != null ) {
            reportLink.setParam( "stime", DateTime.dateToUtcString( d_starttime ) );
        }

        if ( d_stoptime != null ) {
            reportLink.setParam( "etime", DateTime.dateToUtcString( d_stoptime ) );
        }
        
        reportLink.setParam( "count", "" + count );
        
        reportLink.setText( "" + eventcount );
        
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( evtrcd ) );
        // Concatenating with empty strings turns the index into text, so a null index shows as
        // null.
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( "" + evtmsgix + "" ) );
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( "" + mc + "/" + ec + ":" + sc ) );   
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( ettgrpcd ) );
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( plfdetnm ) );   
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( plfgrpcd ) );
        reportTable.setElement(nRowIndex, nCol++, reportLink );
        
    }
    
    public String buildTitle(Arguments anArguments) {
        return s_strTitle;
    }

    /**
     * Reports this expert to the base class as not time-zone dependent.
     */
    protected boolean isTimeZoneDependentExpert() {
        return false;
    }
    
}
