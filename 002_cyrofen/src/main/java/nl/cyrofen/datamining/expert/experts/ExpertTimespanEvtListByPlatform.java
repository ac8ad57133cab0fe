package nl.cyrofen.datamining.expert.experts;

/**
 * Generates sub-page showing all events referring to a user or system
 * within a timespan offering a form to change the timespan.
 */
public class ExpertTimespanEvtListByPlatform {
  /** page/expert library and template name */
  public static final String STR_EXPERT = "platformhistoryevents";
}
