package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Generates a sub-page showing all events referring to a platform user 
 * within a timespan offering a form to change the timespan.
 * Common base for sub-pages reporting events based on a retrieved user.
 */
public class ExpertTimespanEvtListByUser extends ExpertTimespanEvtList {
  protected String d_strTitle = null;

  public ExpertTimespanEvtListByUser
      (String p_strExpertClass, String p_strMinerClass, String p_strTitle) {
    super(p_strExpertClass, p_strMinerClass, 0);
    // A null title drops the prefix and its trailing space.
    d_strTitle  = p_strTitle ;
  }
  
  /**
   * create title for the page
   */
  public String buildTitle(Arguments p_ARG_Parms) {
    String strPlfNm = p_ARG_Parms.getValue("plfdetnm");
    String strPlfTp = p_ARG_Parms.getValue("plfdett");
    String strNm = p_ARG_Parms.getValue("lgnm");
    String strRle = p_ARG_Parms.getValue("rln");
    // E.g. title "Logon", rln "r", lgnm "n" and no platform gives "Logon <eventlist> by <user> r
    // as n".
    return ""+
    ((null == d_strTitle)?"":(d_strTitle+" "))+
    getString("ExpertBase.eventlist")+
    " by "+getString("ExpertBase.user")+
    ((null == strRle)?"":(" "+strRle))+
    ((null == strNm)?"":(" as "+strNm))+
    ((null == strPlfNm)?"":(" on"+" "+getString("ExpertBase.evpli")+" "+makePlatformString(strPlfNm, strPlfTp)))
    +""
    ;
    }

}
