/*
 * Summarises events per record type, what and where within a time span as a six-column table.
 * createColumnDefinition sets the column titles, and insertRecordInTable turns each positional row
 * into cells in that order. The last cell is the event count, shown as a link to the
 * eventbydetails expert that carries the row's keys and the inherited start and stop times. The
 * expert declares itself not time-zone dependent.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertEventsByPlatform extends ExpertTimespanBase {

    public static final String STR_EXPERT = "eventsbyplatform";

    public static final String STR_MINER = "platforms";

    private static final String STR_TEXT[] = {"type", "TEXT"};

    private static final String STR_UNIT[] = {"unit", ""};

    protected static String s_strTitle = "Platform events summary";

    public ExpertEventsByPlatform() {
        super(STR_EXPERT, STR_MINER, "ExpertBase.source.plural", false );
    }
    
    public ReportTable createColumnDefinition() {
        
        String strTime = getString( "ExpertBase.eventcount" );

        // The trailing comma after the last column is legal Java and adds no element, so the array
        // has six columns.
        return createColumnDefinition( new String[][][] {
                { { "title", "Record Type" }, STR_UNIT, STR_TEXT },
                { { "title", "What" }, STR_UNIT, STR_TEXT },
                { { "title", "What Group" }, STR_UNIT, STR_TEXT },
                { { "title", "Where" }, STR_UNIT, STR_TEXT },
                { { "title", "Where Group" }, STR_UNIT, STR_TEXT },
                { { "title", strTime }, STR_UNIT, STR_TEXT },
        });

    }

    public void insertRecordInTable(ReportTable reportTable, List listRow, int nRowIndex, Arguments execArg, Arguments repArg) {
        
        // Thirteen fields are read by position in exactly this order. A change to the miner's row
        // layout needs matching changes here, and a mismatched type throws ClassCastException.
        int nField = 0;

        String evtrcd       = (String) listRow.get( nField++ );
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
        reportLink.setExpertName( "eventbydetails" );
        reportLink.setTooltip( "Events by Record Type" );

        // Index values become text through concatenation, so null becomes the text null; mc, ec
        // and sc are passed as they are.
        reportLink.setParam( "plfdetix", "" + plfdetix );
        reportLink.setParam( "plfgrpix", "" + plfgrpix );
        reportLink.setParam( "mc", mc );
        reportLink.setParam( "ec", ec );
        reportLink.setParam( "sc", sc );
        reportLink.setParam( "ettgrpix", "" + ettgrpix );
        reportLink.setParam( "evtrcd", evtrcd );
        reportLink.setParam( "ettdetix", "" + ettdetix );
        
        if ( d_starttime != null ) {
            reportLink.setParam( "stime", DateTime.dateToUtcString( d_starttime ) );
        }

        if ( d_stoptime != null ) {
            reportLink.setParam( "etime", DateTime.dateToUtcString( d_stoptime ) );
        }
        
        // count goes only into the link, while the visible link text is eventcount.
        reportLink.setParam( "count", "" + count );
        
        reportLink.setText( "" + eventcount );
        
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( evtrcd ) );
        // The What cell joins three codes: for example, mc A, ec B and sc C give A/B:C, and a null
        // part appears as null.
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
     * Overrides the base hook to report this expert as not time-zone dependent; the base class
     * decides what that answer affects.
     */
    protected boolean isTimeZoneDependentExpert() {
        return false;
    }
    
}
