package nl.cyrofen.datamining.expert.experts.sql;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;

/**
 *        ExpertFourthScreen
 * This step of saving allowes to name a query report.
 *
 *  @see ExpertScreen
 */


class ExpertFourthScreen extends ExpertScreen {

  /**
   * Constructor. Initializes the save step of a query report.
   * @param p_expSql the object to be built
   * @param p_argSession the http args of the current expert-session
   */

  ExpertFourthScreen(ExpertSql p_expSql, Arguments p_argSession) {

    super(p_expSql, ExpertFourthScreen.class, 0, p_argSession);

  }

  /**
   * Initializes table form name and description
   * @param p_argSession the http args of the current session
   * @param p_argParams not used
   *
   */
  ReportForm getScreen(Arguments p_argSession, Arguments p_argParams) {
    ReportFormExt rfrmResultCopy = ReportFactory.createFormExt();
    rfrmResultCopy.setName("saveForm");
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
        (ExpertConstants.ARR_ORD_NUMBER[4]+"table"));



    String strModify = p_argSession.getValue("modify");
    if (strModify != null) {
      rfrmResultCopy.addParam("modify", strModify);
    }
     // ...putting sort and columns to the parameters as hidden values
    for (int i = 0; i < d_expSql.vSortValues.size(); i++) {
      rfrmResultCopy.addParam( ( (String) d_expSql.vColumns.get(i))+"SortClause",
        (String) d_expSql.vSortValues.get(i));
    }

    // keeps queried data present
    for (int i = 0; i < d_expSql.vColumns.size(); i++) {
      rfrmResultCopy.addParam("Column" + (i+1) +
        "Value", (String) d_expSql.vColumns.get(i));
      rfrmResultCopy.addParam( ( (String) d_expSql.vColumns.get(i)) +
        "TextArea",
        (String) d_expSql.vColumnsValues.get(i));

    }


    // puts a a table of reports name and description
    rfrmResultCopy.addReportElement(createNameAndDescription(d_argSession, p_argSession));

    // Puts a line break
    rfrmResultCopy.addReportElement(ReportFactory.createFieldExt("breakline"));

    // creates section names combo + full data if possible
    createSectionAndReportValidation(rfrmResultCopy);

    // a piece of engine... keeps query parameters ES
    createSaveParameters(rfrmResultCopy, 0, null);

    return rfrmResultCopy;

  }

}
