/*
 * Shows event counts per day. Each result row becomes a table line holding a date link to the
 * hours-in-day expert and its count, and the same rows feed a bar graph. The expected row layout
 * is timestamp, count and an unused column, then year, month, day, weekday and week from column 3
 * on. getMoreData runs the miner named at construction and fills oreTbl, which createGraphics then
 * draws.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.report.Bar;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Abstract class for experts dealing with days.
 */
public abstract class ExpertAggrDayBase extends ExpertAggrBase {
    String d_strMoreMiner = null;

    protected static final int INT_TIMESTAMP_LENGTH = 11;

    protected String  getNameFirstColumn() { return "day"; }

	public void insertRecordInTable(ReportTable t, List vc, int iRow, Arguments parmsExpert, Arguments parmsCreate) {
        putRecord(t,vc,iRow,parmsExpert,parmsCreate);
	}
	
    /**
     * Column 2 is skipped, and the weekday at column 6 is read back into i. Only the timestamp,
     * the count and the date fields are used.
     */
    public static final void putRecord(ReportTable t, List vc, int iRow, Arguments parms, Arguments parmsCreate) {



        int i = 0;
        Timestamp ts  = (Timestamp)vc.get(i++);
        Number   n   = (Number)vc.get(i++);
                 i++;
        int      iYear     = getIntField(vc,i++);
        int      iMonth    = getIntField(vc,i++);
        int      iDay      = getIntField(vc,i++);
                 i       = getIntField(vc,i++);


        int iCol = 0;


        int      tab    = parmsCreate.getIntValue("tab");

        ReportLink l = createLink(parms);
        l.setExpertName("aggr_hoursinday");
        // The link copies the date and the tab, so the hours-in-day view opens for the same day
        // and count type.
        copyDate(l, iYear,iMonth,iDay,i);
        l.setParam("tab",""+tab);
        String strDate = createDateString(iYear,iMonth,iDay,i);
        l.setTooltip("hours of "+strDate);
        // Falls back to the raw timestamp when no date string can be built.
        if (strDate!=null) {
            l.setText(strDate);
        } else {
            l.setText(""+ts);
        }
        t.setElement(iRow,iCol++,(l != null) ? l : ReportFactory.createText(""+ts));

        t.setElement(iRow,iCol++, ReportFactory.createText(""+n));
    }

	protected  void getMoreData(MinerManager mm, Arguments a, Rdbms db) throws Exception {
        getMoreData(mm, a, db,d_strMoreMiner);
	}

    protected  BarAdderSimple makeBarAdder() {
        return makeDefaultBarAdder();
	}
	
    /**
     * Tooltips come from date columns 3 to 6. The label is the first INT_TIMESTAMP_LENGTH
     * characters of the timestamp, so "2021-03-07 00:00:00.0" becomes "2021-03-07 ". A null
     * timestamp leaves the label unset.
     */
    public static final BarAdderSimple makeDefaultBarAdder() {
	        BarAdderSimple bar = new BarAdderSimple(0,1,null,null) {
	            protected void doToolTip(List vc, Bar bar) {
	                int      iYear     = ExpertBase.getIntField(vc,3);
	                int      iMonth    = ExpertBase.getIntField(vc,4);
	                int      iDay      = ExpertBase.getIntField(vc,5);
	                int      iWeekday  = ExpertBase.getIntField(vc,6);
	                bar.setToolTipText(ExpertAggrDayBase.createDateString(iYear,iMonth,iDay,iWeekday));
	            }

	            protected void doLabel(List vc, Bar bar) {
	            	Timestamp ts = (Timestamp)vc.get(0);
	        	    String labeltext = null;

	        	    if(ts != null) {
	        	        labeltext = ts.toString();
	        	    }
	        	    if(labeltext != null) {
	        	        labeltext = labeltext.substring(0, INT_TIMESTAMP_LENGTH);
	        	    }
	        	    if(labeltext != null) {
	        	    	bar.setLabel(labeltext);
	        	    }
	            }
	        };
	        // Maps link parameters to row columns: year to 3, month to 4, day to 5, weekday to 6
	        // and week to 7.
	        int i=3;
	        bar.addParam("year",i++);
	        bar.addParam("month",i++);
	        bar.addParam("day",i++);
	        bar.addParam("weekday",i++);
	        bar.addParam("week",i++); // odd man out

	        return bar;        
	}


	/**
	 * Draws oreTbl, which stays null until getMoreData succeeds. While it is null, the result is
	 * the "no data available" table.
	 */
	protected ReportTable createGraphics(final Arguments parmsCreate) { 
		BarAdderSimple bar = makeBarAdder();
		return createGraphics(parmsCreate,"aggr_hoursinday", oreTbl,bar);
	}

	public String buildTitle(Arguments arguments) {
		return "Aggregated "+AggrUtil.getTitle(arguments) +" - Days";
	}

	public ExpertAggrDayBase(String strExpertName, String strMinerMore) {
        super(strExpertName, null, NAME_NIX);
        d_strMoreMiner = strMinerMore;
    }
}
