/*
 * Yearly page with one bar per week, mining "aggr_weeksinyear" and writing the period as "week".
 * The label is the plain week number with the year.
 */
package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Shows bar graphs with the weeks of a year.
 */

public class ExpertAggr2YearByWeek extends ExpertAggr2InYear {

  public static final String STR_EXPERT = "aggr2_yearbyweek" ;
  private static final String STR_MINER = "aggr_weeksinyear" ;

  public ExpertAggr2YearByWeek() {
    super(STR_EXPERT, STR_MINER, "ExpertBase.week",
        "aggr2_years_week",
        "aggr2_daysinweek", 
        "aggr2_eventsweek", "week");
    d_strExpertPrevNext = "aggr2_yearbyweek";
  }

  protected String buildTimestamp (int year, int m2) 
  {
      return "week " + m2 + " of " + year ;
  }
  
  protected String buildSubTitle (Arguments argsIn) {
      int year = argsIn.getIntValue("year") ;
    return "by week of " + year;
  }

}
