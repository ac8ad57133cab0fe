package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;

/**
 * Generates sub-sub-page showing all events referring to a user logon
 * on a specific source within a timespan offering a form to change the timespan.
 */
public class ExpertTimespanEvtListByLogonSource extends ExpertTimespanEvtList {
  /** page/expert library and template name */
  public static final String STR_EXPERT = "eventsbylogonsource";

  public ExpertTimespanEvtListByLogonSource() {
    // Runs the eventsbyuserlogon miner; there is no miner under this page's own name.
    super(STR_EXPERT, "eventsbyuserlogon", 0);
    }

  /**
   * create title for the page
   */
  public String buildTitle(Arguments p_ARG_Parms) {
    String strNm = p_ARG_Parms.getValue("lgnm");
    String strRle = p_ARG_Parms.getValue("rln");
    String strPlfNm = p_ARG_Parms.getValue("plfdetnm");
    // " of ?" is shown when neither name nor role is given; e.g. lgnm "a" and no role or platform
    // gives "<title> <eventlist> of a".
    return ""+getTitleFromProps(this.getClass(), null, "report.logonhistorybysource", "")+" "+
    getString("ExpertBase.eventlist")+
    " of"+((null == strNm && null == strRle)?" ?":"")+
    ((null == strNm)?"":(" "+strNm))+
    ((null == strRle)?"":(" "+strRle))+
    ((null == strPlfNm)?"":(" on "+strPlfNm))
    +""
    ;
    }
  
  protected Arguments filterRequiredEditorArguments(Arguments p_ARG_ResForm) {
    ArgumentsImpl aiRet = new ArgumentsImpl();
    // Only these five parameters are copied; every other argument is dropped from the returned
    // set.
    duplParam(aiRet, p_ARG_ResForm, "lgnm" );
    duplParam(aiRet, p_ARG_ResForm, "rln" );
    duplParam(aiRet, p_ARG_ResForm, "plfdetix" );
    duplParam(aiRet, p_ARG_ResForm, "plfdetnm" );
    duplParam(aiRet, p_ARG_ResForm, "srcdetix" );
    return aiRet;
  }

}
