package nl.cyrofen.datamining.expert.aggregate;

/**
 * Shows bar graphs with hours in a series of days, for each week of a given year.
 */

public class ExpertAggr2HoursInDay_Week extends ExpertAggr2HoursInDay {

  public static final String STR_EXPERT = "aggr2_hoursinday_week" ;

  public ExpertAggr2HoursInDay_Week() {
    // Timestamps zoom in to aggr2_daysinweek.
    super(STR_EXPERT, "aggr2_daysinweek");
  }

}
