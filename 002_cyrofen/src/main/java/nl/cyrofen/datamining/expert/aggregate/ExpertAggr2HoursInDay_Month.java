package nl.cyrofen.datamining.expert.aggregate;

/**
 * Shows bar graphs with hours in a series of days, for each month of a given year.
 */

public class ExpertAggr2HoursInDay_Month extends ExpertAggr2HoursInDay {

  public static final String STR_EXPERT = "aggr2_hoursinday_month" ;

  public ExpertAggr2HoursInDay_Month() {
    // Timestamps zoom in to aggr2_daysinmonth.
    super(STR_EXPERT, "aggr2_daysinmonth");
  }

}
