package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;

/**
 * Generates sub-page showing all events referring to a logged-in user or system
 * within a timespan offering a form to change the timespan.
 */
public class ExpertTimespanEvtListBySource extends ExpertTimespanEvtList {
  /** page/expert library and template name */
  public static final String STR_EXPERT = "eventsbyuser";
  /** name of library containing the actual data retrieval code */
  public static final String STR_MINER = "eventsbyuser";

  public ExpertTimespanEvtListBySource() {
    super(STR_EXPERT, STR_MINER, 0);
    }

  /**
   * create title for the page
   */
  public String buildTitle(Arguments p_ARG_Parms) {
    String strNm = p_ARG_Parms.getValue("lgnm");
    String strRle = p_ARG_Parms.getValue("rln");
    // " of" appears only when a name or role is given, so with neither the title ends at the event
    // list text.
    return ""+getTitleFromProps(this.getClass(), null, "report.sourceaudit", "")+" "+
    getString("ExpertBase.eventlist")+
     ((null == strNm && null == strRle)?"":" of")
    +((null == strNm)?"":(" "+strNm))
    +((null == strRle)?"":(" "+strRle))
    +""
    ;
    }
  
  protected Arguments filterRequiredEditorArguments(Arguments p_ARG_ResForm) {
    ArgumentsImpl aiRet = new ArgumentsImpl();
    // Four parameters are copied; plfdetnm is not among them.
    duplParam(aiRet, p_ARG_ResForm, "lgnm" );
    duplParam(aiRet, p_ARG_ResForm, "rln" );
    duplParam(aiRet, p_ARG_ResForm, "plfdetix" );
    duplParam(aiRet, p_ARG_ResForm, "srcdetix" );
    return aiRet;
  }

}
