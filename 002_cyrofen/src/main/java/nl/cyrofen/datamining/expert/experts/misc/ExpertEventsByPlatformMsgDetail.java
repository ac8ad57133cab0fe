/*
 * Lists the events for one record type, broken down by message text, within a time span. The
 * message summary links here and sets the parameters read by this class. buildTitle names the
 * record type, and filterRequiredEditorArguments keeps a fixed subset of the incoming arguments.
 * Each positional row becomes six cells, the last of which is a count linking to the
 * eventbymsgdetails expert.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import java.util.List;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertEventsByPlatformMsgDetail extends ExpertTimespanBase {

    public static final String STR_EXPERT = "eventsbyplatformmsgdet";

    public static final String STR_MINER = "platformsmsglist";

    private static final String STR_TEXT[] = {"type", "TEXT"};

    private static final String STR_UNIT[] = {"unit", ""};

    public ExpertEventsByPlatformMsgDetail() {
        // Uses the base constructor that takes no boolean flag, unlike ExpertEventsByPlatform and
        // ExpertEventsByPlatformMsg.
        super(STR_EXPERT, STR_MINER, "ExpertBase.source.plural" );
    }
    
    public ReportTable createColumnDefinition() {
        
        String strTime = getString( "ExpertBase.eventcount" );

        // Six columns with the message text first; the record type is not a column and appears in
        // the title instead.
        return createColumnDefinition( new String[][][] {
                { { "title", "Message" }, STR_UNIT, STR_TEXT },
                { { "title", "What" }, STR_UNIT, STR_TEXT },
                { { "title", "What Group)" }, STR_UNIT, STR_TEXT },
                { { "title", "Where" }, STR_UNIT, STR_TEXT },
                { { "title", "Where Group" }, STR_UNIT, STR_TEXT },
                { { "title", strTime }, STR_UNIT, STR_TEXT },
        });

    }

    public void insertRecordInTable(ReportTable reportTable, List listRow, int nRowIndex, Arguments execArg, Arguments repArg) {
        
        // Fourteen fields are read by position, with the message text evtmsg second as a String; a
        // type mismatch throws ClassCastException.
        int nField = 0;

        String evtrcd       = (String) listRow.get( nField++ );
        String evtmsg       = (String) listRow.get( nField++ );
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
        reportLink.setExpertName( "eventbymsgdetails" );
        reportLink.setTooltip( "Events by Record Type with event messages" );

        // Unlike the summary's link, this one also carries evtmsg, so the next expert receives the
        // message text as well.
        reportLink.setParam( "plfdetix", "" + plfdetix );
        reportLink.setParam( "plfgrpix", "" + plfgrpix );
        reportLink.setParam( "ettdetix", "" + ettdetix );
        reportLink.setParam( "mc", mc );
        reportLink.setParam( "ec", ec );
        reportLink.setParam( "sc", sc );
        reportLink.setParam( "ettgrpix", "" + ettgrpix );
        reportLink.setParam( "evtmsg", evtmsg );
        reportLink.setParam( "evtrcd", evtrcd );
        
        if ( d_starttime != null ) {
            reportLink.setParam( "stime", DateTime.dateToUtcString( d_starttime ) );
        }

        if ( d_stoptime != null ) {
            reportLink.setParam( "etime", DateTime.dateToUtcString( d_stoptime ) );
        }
        
        // count is only a link parameter; the visible link text is eventcount, and a null number
        // shows as the text null.
        reportLink.setParam( "count", "" + count );
        
        reportLink.setText( "" + eventcount );
        
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( evtmsg ) );
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( "" + mc + "/" + ec + ":" + sc ) );   
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( ettgrpcd ) );
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( plfdetnm ) );   
        reportTable.setElement(nRowIndex, nCol++, ReportFactory.createText( plfgrpcd ) );
        reportTable.setElement(nRowIndex, nCol++, reportLink );
        
    }
    
    /**
     * A missing evtrcd becomes an empty string, so the title never contains null. For example,
     * evtrcd X gives Events by Record Type X with event messages, while a missing value leaves two
     * spaces in a row.
     */
    public String buildTitle(Arguments anArguments) {
        String strRecordType = anArguments.getValue("evtrcd");
        if (strRecordType == null) {
            strRecordType = "";
        }
        return "Events by Record Type " + strRecordType + " with event messages";
    }

    
    
    /**
     * Builds a fresh argument list by calling duplParam for eight names taken from the incoming
     * arguments. ettdetix, count, stime and etime are not among them, so they are never passed to
     * duplParam here.
     */
    protected Arguments filterRequiredEditorArguments( Arguments anArguments ) {

        ArgumentsImpl argList = new ArgumentsImpl();

        duplParam(argList, anArguments, "plfdetix");
        duplParam(argList, anArguments, "plfgrpix");
        duplParam(argList, anArguments, "ettgrpix");
        duplParam(argList, anArguments, "mc");
        duplParam(argList, anArguments, "ec");
        duplParam(argList, anArguments, "sc");
        duplParam(argList, anArguments, "evtmsg");
        duplParam(argList, anArguments, "evtrcd");
        
        return argList;

    }

    
    /**
     * Reports this expert to the base class as not time-zone dependent.
     */
    protected boolean isTimeZoneDependentExpert() {
        return false;
    }

}
