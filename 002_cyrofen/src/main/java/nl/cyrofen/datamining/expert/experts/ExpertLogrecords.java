/*
 * Lists raw log records as a three-column table of chunk id, sub-log number and entry number, with
 * literal untranslated headers. It has no setup text and no subtitle, and its summary area is the
 * table from the event details back button.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertLogrecords extends SimpleExpert {

    public static final String STR_EXPERT       = "logrecords";
    public static final String STR_MINER        = "logrecords";
    public static final String NAME_LOG_RECORDS = "local.ExpertLogRecords.name";

    public ExpertLogrecords()
    {
        super(STR_EXPERT,STR_MINER,NAME_LOG_RECORDS,true);
        
        setSetupText( null );
    }
    
    public ReportTable createColumnDefinition() 
    {
        String unit = "";
        
        String[][][] defs = {
                {{"title", "Chunk"}, {"unit", unit}, {"type", "TEXT"}}, 
                {{"title", "SubLog"}, {"unit", unit}, {"type", "TEXT"}}, 
                {{"title", "Entry"}, {"unit", unit}, {"type", "TEXT"}}
        };  
        return createColumnDefinition( defs );
    }

    public void insertRecordInTable(ReportTable r, List recordIn, int rowIndex, Arguments page, Arguments sess) 
    { 
        int n = 0;

        // skip the key columns
        n++;
        n++;

        // Indexes 0 and 1 are skipped, sub-log and entry are numbers at 2 and 3, and the chunk id
        // is a string at 4. The chunk id is still shown in the first column.
        Number subLog      = (Number) recordIn.get( n++ );
        Number entry       = (Number) recordIn.get( n++ );
        String chunkId     = (String) recordIn.get( n++ );

        n = 0;    
        
        r.setElement( rowIndex, n++, ReportFactory.createText( chunkId ));
        r.setElement( rowIndex, n++, ReportFactory.createText( ""+subLog ));
        r.setElement( rowIndex, n++, ReportFactory.createText( ""+entry ));
    }



    /**
     * Overridden with an empty body, so nothing is added to the keyed subtitle.
     */
    protected void makeSubtitle( ReportKeyed rkAdd, Arguments args )
    {
    }

    /**
     * The summary holds only the table built by ExpertEventDetails.createBackButton2 for this page
     * and session.
     */
    protected ReportTable createSummary( Arguments page, Arguments sess )
    {
        return ExpertEventDetails.createBackButton2( page, sess );
    }

    @Override
    protected boolean isTimeZoneDependentExpert() {
        return false;
    }

}
