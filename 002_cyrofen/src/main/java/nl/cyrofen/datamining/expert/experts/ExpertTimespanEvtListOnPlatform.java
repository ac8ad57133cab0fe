package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;

/**
 * Generates a page showing all events referring to a user or system
 * within a timespan offering a form to change the timespan.
 */
public abstract class ExpertTimespanEvtListOnPlatform extends ExpertTimespanEvtList {
  
    public ExpertTimespanEvtListOnPlatform
  (String p_strExpertClass, String p_strMinerClass) {
    super(p_strExpertClass, p_strMinerClass, 0);
  }
  
  /**
   * Only the platform index and name are copied; all other arguments are dropped.
   */
  protected Arguments filterRequiredEditorArguments(Arguments p_ARG_ResForm) {
    ArgumentsImpl aiRet = new ArgumentsImpl();
    duplParam(aiRet, p_ARG_ResForm, "plfdetix" );
    duplParam(aiRet, p_ARG_ResForm, "plfdetnm" );
    return aiRet;
  }

}
