package nl.cyrofen.datamining.expert.experts.sql;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.custom.CustomExpertParameters;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;

/**
 *        ExpertFourthGraphScreen
 * This step of saving allowes to name a graph report
 *
 *  @see ExpertScreen
 */


class ExpertFourthGraphScreen extends ExpertScreen {

  /**
   * Constructor. Initializes the save step of a graph report.
   * @param p_expSql the object to be built
   * @param p_argSession the http args of the current expert-session
   */

  ExpertFourthGraphScreen (ExpertSql p_expSql, Arguments p_argSession) {

    super(p_expSql, ExpertFourthGraphScreen.class, 1, p_argSession);

  }

  /**
   * Building a report
   * @param p_argSession the http args of the current session
   * @param p_argParams not used
   *
   */
  ReportForm getScreen(Arguments p_argSession, Arguments p_argParams) {
    ReportFormExt rfrmResultCopy = ReportFactory.createFormExt();
    rfrmResultCopy.setName(ExpertConstants.ARR_FORM_MAIN[3]);
    rfrmResultCopy.setEnableButtons(false);
    rfrmResultCopy.setResetText(null);

    if (this.checkSaveCustomReport(p_argSession, rfrmResultCopy)) {
      return rfrmResultCopy;
    }

    // needed for our component to know what's happening
    rfrmResultCopy.addParam("expert",
                        "sql");
    rfrmResultCopy.addParam("action",
                        "save");
    rfrmResultCopy.addParam("screenName",
        (ExpertConstants.ARR_ORD_NUMBER[4]+"graph"));
    String strReportType = p_argSession.getValue("graphType");
    if (strReportType != null)
         rfrmResultCopy.addParam("graphType",strReportType);

    String strModify = p_argSession.getValue("modify");
       if (strModify!=null) {
         rfrmResultCopy.addParam("modify", strModify);
       }

    // puts a a table of reports name and description
    rfrmResultCopy.addReportElement(createNameAndDescription(d_argSession, p_argSession));

    // Puts a line break
    rfrmResultCopy.addReportElement(ReportFactory.createFieldExt("breakline"));

    // creates section names combo + full data if possible
    createSectionAndReportValidation(rfrmResultCopy);

    // a piece of engine... keeps query parameters ES
    putParameters(rfrmResultCopy, p_argSession);

    // The navigation agent:
    ReportForm rfrmNew = ReportFactory.createForm();
    rfrmNew.setName("upframe");

    ReportFieldExt rfldPopUp = ReportFactory.createFieldExt("pulldown");
    rfldPopUp.setAutoSubmit(rfrmResultCopy);

    rfldPopUp.setParamName("graphType");
    rfldPopUp.addParamPossibleValue("Select Graph type", "0");

    for (int i = 0; i < CustomExpertParameters.STRARR_GRAPHTYPE.length-1; i++) {
        // the last graph type is left out
      String strValue = CustomExpertParameters.STRARR_GRAPHTYPE[i];
      String strKey = String.valueOf("" + i);
      rfldPopUp.addParamPossibleValue(strValue, String.valueOf("" + strKey));
    }
    strReportType = p_argSession.getValue("graphType");

    if ((d_expSql.strOuterGraphType != null) && (d_expSql.strOuterGraphType != null) &&
        (!d_expSql.strOuterGraphType.trim().equals(""))) {
      strReportType = d_expSql.strOuterGraphType;
    }

    if (strReportType != null) {
      String strRepType = strReportType;
      rfldPopUp.addParamDefaultValue(CustomExpertParameters.STRARR_GRAPHTYPE[
        Integer.parseInt(strRepType)],
        String.valueOf("" + Integer.parseInt(strRepType)));
    }

    createSaveParameters(rfrmResultCopy, 1, strReportType);
    String type = p_argSession.getValue("eventtypeselection");
    if (null == type) {
      type = "all";
    }
    rfrmResultCopy.addParam("eventtypeselection", type);

    return rfrmResultCopy;
    }

}
