/*
 * Yearly page with one bar per month, mining "aggr_monthsinyear" and writing the period as
 * "month". Labels and bar names come from s_saMonths, with month m at index m - 1.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.Bar;

/**
 * Shows bar graphs with the months of a year.
 */

public class ExpertAggr2YearByMonth extends ExpertAggr2InYear {

  public static final String STR_EXPERT = "aggr2_yearbymonth" ;
  private static final String STR_MINER = "aggr_monthsinyear" ;

  public ExpertAggr2YearByMonth() {
    super(STR_EXPERT, STR_MINER, "ExpertBase.month",
        "aggr2_years_month",
        "aggr2_daysinmonth", 
        "aggr2_eventsmonth", "month");
    d_strExpertPrevNext = "aggr2_yearbymonth";
        }

  protected String buildTimestamp (int year, int m2) 
  {
      // m2 runs from 1 to 12, so m2 - 1 indexes s_saMonths.
      return "" + s_saMonths[m2-1] + " " + year ;
  }
  
  protected String buildSubTitle (Arguments argsIn) {
      int year = argsIn.getIntValue("year") ;
    return "by month of " + year;
  }

  protected BarAdderSimple makeBarAdder (Arguments args) {
    BarAdderSimple ba = new BarAdderSimple (1, 2, "month", null) {
      protected void doLabel(List datarow, Bar bar) {
        int m2 = ExpertBase.getIntField(datarow, 1);
        // Months outside 1 to 12 leave the bar without a label, avoiding an out-of-range array
        // index.
        if (m2 < 1 || m2 > 12) {
            return;
        }
        bar.setLabel(ExpertAggr2YearByMonth.s_saMonths[m2-1]);
    }} ;
    ba.setToolTipText("days of ", 1, " ", 0) ;
        ba.setToolTipTranslationTables(s_saMonths, -1, null, 0) ;
    // Bars carry row field 1, the month, as the "month" parameter.
    ba.addParam("month", 1);
    return ba ;
  }

}
