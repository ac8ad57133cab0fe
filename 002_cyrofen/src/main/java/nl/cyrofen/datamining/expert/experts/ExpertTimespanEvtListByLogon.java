package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Generates a sub-page showing all events referring to a user logon
 * within a timespan offering a form to change the timespan.
 */
public class ExpertTimespanEvtListByLogon extends ExpertTimespanEvtListOnPlatform {
  /** page/expert library and template name */
  public static final String STR_EXPERT = "logonhistoryevents";
  /** name of library containing the actual data retrieval code */
  public static final String STR_MINER = "logonhistoryevents";

  public ExpertTimespanEvtListByLogon() {
    super(STR_EXPERT, STR_MINER);
    }

  /**
   * create title for the page
   */
  public String buildTitle(Arguments p_ARG_Parms) {
    String strPlfNm = p_ARG_Parms.getValue("plfdetnm");
    String strPlfTp = p_ARG_Parms.getValue("plfdett");
    // The platform part appears only when plfdetnm is set; e.g. "Logon History <eventlist> on
    // <evpli> <platform>". "Logon History" is literal, not a resource.
    return "Logon History "+getString("ExpertBase.eventlist")
    +((null == strPlfNm)?"":(" on "+getString("ExpertBase.evpli")+" "+makePlatformString(strPlfNm, strPlfTp)))
    +"";
    }

}
