package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;

/**
 * Generates sub-sub-page showing all events referring to a user or system
 * within a timespan offering a form to change the timespan.
 */
public class ExpertTimespanEvtListByUserForLogon extends ExpertTimespanEvtListByUser {
  /** page/expert library and template name */
  public static final String STR_EXPERT = "eventsbyuserlogon";
  /** name of library containing the actual data retrieval code */
  public static final String STR_MINER = "eventsbyuserlogon";

  public ExpertTimespanEvtListByUserForLogon() {
    // "Logon" is a literal title prefix, not a resource key.
    super(STR_EXPERT, STR_MINER, "Logon");
    }

  protected Arguments filterRequiredEditorArguments(Arguments p_ARG_ResForm) {
    ArgumentsImpl aiRet = new ArgumentsImpl();
    // Same four parameters as the source page; plfdetnm is not copied.
    duplParam(aiRet, p_ARG_ResForm, "lgnm" );
    duplParam(aiRet, p_ARG_ResForm, "rln" );
    duplParam(aiRet, p_ARG_ResForm, "plfdetix" );
    duplParam(aiRet, p_ARG_ResForm, "srcdetix" );
    return aiRet;
  }

}
