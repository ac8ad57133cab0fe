/*
 * Shows event counts per user within a time span as a four-column table. createColumnDefinition
 * fixes the column titles. insertRecordInTable takes one row at a time as a positional list and
 * writes its cells in the same column order. The last cell is a count that links to the
 * eventlistbyuseradmin expert, carrying the row's keys and the inherited start and stop times as
 * parameters.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertAdministrationByUser extends ExpertTimespanBase {
    
    public static final String STR_EXPERT = "administrationbyuser";

    public static final String STR_MINER = "administrationbyuser";

    /**
     * These attribute pairs are shared by the column definitions: type TEXT and an empty unit.
     */
    private static final String STR_TEXT[] = {"type", "TEXT"};

    private static final String STR_UNIT[] = {"unit", ""};

    protected static String s_strTitle = "Administration per User";
    
    public ExpertAdministrationByUser() {
        super(STR_EXPERT, STR_MINER, "ExpertBase.source.plural", false );
    }
    
    public ReportTable createColumnDefinition() {
        
        String strSource = getString( "ExpertBase.name" );
        String strType = getString( "ExpertBase.logonname" );
        String strUnit = getString( "ExpertBase.evpli");
        String strValue = getString( "ExpertBase.eventcount" );

        // Each inner array lists attribute name and value pairs for one column. Only the third
        // column, titled Where, has a unit, which comes from a resource string.
        return createColumnDefinition( new String[][][] {
                { { "title", strSource }, STR_UNIT, STR_TEXT },
                { { "title", strType }, STR_UNIT, STR_TEXT },
                { { "title", "Where" }, { "unit", strUnit }, STR_TEXT },
                { { "title", strValue }, STR_UNIT, STR_TEXT } 
        } );
        
    }

    public void insertRecordInTable(ReportTable reportTable, List listRow, int nRowIndex, Arguments execArg, Arguments repArg) {
        
        // Fields are read by position, so this order must match the row layout the miner produces.
        // A value of another type makes the cast throw ClassCastException.
        int nField = 0;

        Number plfdetix     = (Number) listRow.get( nField++ );
        String plfnme       = (String) listRow.get( nField++ );
        Number plfdett      = (Number) listRow.get( nField++ );
        String plfdet       = (String) listRow.get( nField++ );
        String lgnm         = (String) listRow.get( nField++ );
        String rln          = (String) listRow.get( nField++ );
        Number srcdetix     = (Number) listRow.get( nField++ );
        Number count        = (Number) listRow.get( nField++ );
        Number eventcount   = (Number) listRow.get( nField++ );

        int nCol = 0;
        
        ReportLink reportLink = createLink( execArg );
        reportLink.setExpertName( "eventlistbyuseradmin" );
        reportLink.setTooltip( "Logon " + getString( "ExpertBase.event.plural" ) );

        // Numbers become text through string concatenation, so a null value becomes the text null
        // rather than failing.
        reportLink.setParam( "plfdetix", "" + plfdetix );
        reportLink.setParam( "lgnm", lgnm );
        reportLink.setParam( "rln", rln );
        reportLink.setParam( "plfdett", "" + plfdett );
        reportLink.setParam( "srcdetix", "" + srcdetix );
        reportLink.setParam( "count", "" + count );
        
        reportLink.setText( "" + eventcount );
        
        // The time bounds are passed on only when set, formatted as UTC strings, so the linked
        // expert receives the same bounds as this one.
        if ( d_starttime != null ) {
            reportLink.setParam( "stime", DateTime.dateToUtcString( d_starttime ) );
        }

        if ( d_stoptime != null ) {
            reportLink.setParam( "etime", DateTime.dateToUtcString( d_stoptime ) );
        }


        // Cells go in the same order as the column definition: rln under the name title, lgnm
        // under the logon name title, then the platform text, then the link.
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( rln ) );
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( lgnm ) );
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( makePlatformString( plfnme, plfdet ) ) );
        reportTable.setElement(nRowIndex, nCol++, reportLink );

    }
    
    public String buildTitle(Arguments anArguments) {
        return s_strTitle;
    }
    
}
