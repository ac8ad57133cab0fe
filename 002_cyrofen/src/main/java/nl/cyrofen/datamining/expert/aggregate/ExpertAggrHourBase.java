/*
 * Base for hour-level aggregates. Each row becomes a line holding the date plus hour and its
 * count, and the oreTbl filled by getMoreData is drawn as a bar graph with no expert set. Rows are
 * expected to hold three leading values, then year, month, day, weekday and hour in columns 3 to
 * 7.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdder;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Create a view of a pulp with hours vs number of pulp items.
 */
public abstract class ExpertAggrHourBase extends ExpertAggrBase {
    

    protected String  getNameFirstColumn() { return "hour"; }

    /**
     * Only the second value (the count) and the date fields are shown. The hour suffix is added
     * only for hours 0 to 23, so hour 14 gives "<date> 14h". When no date string is built, just
     * the hour remains.
     */
    public static final void putRecord(ReportTable t, List vc, int iRow, Arguments parms, Arguments parmsCreate) {
        //v2=ts
        //v3=sum(c)
        //v4=d

        int      i = 0;
        String strY = vc.get(i++).toString();
        String strC = vc.get(i++).toString();
        String strD = vc.get(i++).toString();
        int      iYear     = getIntField(vc,i++);
        int      iMonth    = getIntField(vc,i++);
        int      iDay      = getIntField(vc,i++);
        int      iWeekday  = getIntField(vc,i++);
        int      iHour     = getIntField(vc,i++);

        int iCol = 0;

        String strDate = createDateString(iYear,iMonth,iDay,iWeekday);
        String date = ((strDate==null)?"":strDate)+
        			  (((iHour>=0 && iHour<=INT_HOUR_MAX )?" "+iHour+"h":""));
        t.setElement(iRow, iCol++, ReportFactory.createText(date));
        t.setElement(iRow,iCol++, ReportFactory.createText(strC));
    }

	public void insertRecordInTable(ReportTable t, List vc, int iRow, Arguments parmsExpert, Arguments parmsCreate) {
        putRecord(t,vc,iRow,parmsExpert,parmsCreate);
	}

    public String buildTitle(Arguments arguments) {
        return "Aggregated "+AggrUtil.getTitle(arguments) +" - Hours";
    }


    
    private String d_strMoreMiner = null;


    
    protected void getMoreData(MinerManager mm, Arguments a, Rdbms db) throws Exception {
        getMoreData(mm, a, db,d_strMoreMiner);
    }



    /**
     * Subclasses override this to change the bar labels. createGraphics uses whatever this
     * returns.
     */
    protected BarAdder makeBarAdder() {
        return new BarAdderSimple(0,1,null,null);
    }

    /**
     * Passes no expert name, so no expert is set on the graph.
     */
    public ReportTable createGraphics(final Arguments parmsCreate) { 
        return createGraphics(parmsCreate,null, oreTbl,makeBarAdder());
    }

    
    public ExpertAggrHourBase(String strExpertName, String strMoreMiner)  {
        super(strExpertName,null, NAME_NIX);
        d_strMoreMiner = strMoreMiner;
    }
}
