package nl.cyrofen.datamining.expert.experts;

/**
 * Generates a sub-page showing all events referring to a platform user 
 * within a timespan on a selected platform
 * offering a form to change the timespan.
 */
public class ExpertTimespanEvtListByUserOnPlatform extends ExpertTimespanEvtListByUser {
  /** page/expert library and template name */
  public static final String STR_EXPERT = "eventsbyplatformuser";
  /** name of library containing the actual data retrieval code */
  public static final String STR_MINER = "eventsbyplatformuser";

  public ExpertTimespanEvtListByUserOnPlatform() {
    // A null title makes the page title start with the event list text.
    super(STR_EXPERT, STR_MINER, null);
  }

}
