package nl.cyrofen.datamining.expert.experts.sql;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.OreEnumeration;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;

/**
 *
 * a first screen of "ExpertSql" - specifies columns for sorting and selecting attributes
 *
 * @see ExpertScreen
 *
 */

class ExpertFirstScreen extends ExpertScreen {

   /**
    *  constructor. Initializes the first screen of expert macro/sql.
    *  @param p_expSql - the object to be built
    *  @param p_argSession - arguments
    */

    ExpertFirstScreen (ExpertSql p_expSql, Arguments p_argSession) {
      super(p_expSql, ExpertFirstScreen.class, 0, p_argSession);
    }

    /**
     * This screen needs a time zone selector.
     */


    public boolean needTimeZoneSelector() {
      return true;
    }

    /**
     *
     * Puts to form the previously built reports (only for one ore).
     *
     * @param p_argSession the arguments that specify the current expert session
     * @param p_argParams not used
     *
     * @see nl.cyrofen.datamining.report
     */

    ReportForm getScreen(Arguments p_argSession, Arguments p_argParams) {

      boolean blnNotEmpty = false;
      String modify = p_argSession.getValue("modify");
      ReportForm rfrmResult= buildFormWithTitle(p_argSession,
                                                ExpertConstants.ARR_FORM_MAIN[2],
                                                "Query", ExpertConstants.ARR_ORD_NUMBER[1] +
                                                "table",
                                                modify == null, true);
      // put to the form a table to keep one row ('table representation') of the report
       ReportTable rtblShapeLayout = ReportFactory.createTable();
      ExpertSql.createTableHeader(rtblShapeLayout, ExpertConstants.ARR_TABLE_SPEC_2);
      rfrmResult.addReportElement(rtblShapeLayout);

      // keeps the sort values and columns as parameters of the form
      rfrmResult= putParameters(rfrmResult, d_expSql.vSortValues, d_expSql.vColumns,
        "SortClause");

      int iColumnsNumber=I_COLUMNS_LENGTH; // at most 7 columns are shown
      if (d_expSql.vColumns.size()<iColumnsNumber) iColumnsNumber = d_expSql.vColumns.size();

      for (int i=0; i<iColumnsNumber; i++) {
        int k=i+1;
        ReportField rfldPopUp = ReportFactory.createField("pulldown");
        rfldPopUp.setAutoSubmit(rfrmResult);
        rfldPopUp.setParamName("Column"+k+
          "Value");
          for (int nt=0; nt<ExpertConstants.ARR_COLUMNS.length; nt++){
          String key=ExpertConstants.ARR_COLUMNS[nt];
          String strValue=(String)ExpertConstants.HT_COLUMNS.get(key);

        if (i==0) {
           // counts the columns that are not "None"
           int iUsedColumns =0;
           for (int nj=0; nj<d_expSql.vColumns.size(); nj++) {
             if (!d_expSql.vColumns.get(nj).toString().equals("None")) iUsedColumns++;
           }

          if (iUsedColumns > 1 ) { // the first column may be set to "None"
            rfldPopUp.addParamPossibleValue(strValue, key);
          }
          else { // "None" is not offered in the first column
            if (!key.equals("None")) {
              rfldPopUp.addParamPossibleValue(strValue, key);
            }
          }
        }
        else {
          rfldPopUp.addParamPossibleValue(strValue, key);
        }
      }
        String strColumn = (String) d_expSql.vColumns.get(i);
        if (strColumn != null && !strColumn.equals("None")) {
          rfldPopUp.addParamDefaultValue(strColumn, strColumn);
          rfrmResult.addParam(strColumn+"TextArea",
            (String) d_expSql.vColumnsValues.get(i));
        } else {
        // We do not display nothing at first. We check later if the form is empty
            rfldPopUp.addParamDefaultValue("None", "None");
        }
        rtblShapeLayout.setElement(0, i, rfldPopUp);
      }
      OreEnumeration enResults=null;

      if (d_expSql.innerOre != null) {
        enResults=d_expSql.innerOre.elements(0);
      }

      int i=1;
      int k=1;

      Vector vTemp = new Vector();
      if (enResults != null) {
        while (enResults.hasMoreElements()  && i<11) {
        // at most 10 rows are shown
          blnNotEmpty=true;
          List vTemp2 = (List) enResults.nextElement();

          if (vTemp2 != null) {
            d_expSql.formatTime(vTemp2, d_argSession);

            for (int j=0; j<vTemp2.size()-1; j++) { // the last element is left out

              rtblShapeLayout.setElement(i, j,
                ReportFactory.createText((String)vTemp2.get(j)));
            }
          }
          i++;
        }
      }
        if (!blnNotEmpty) {
            rfrmResult.addReportElement(ReportFactory.createText("No data available."));
        } ;

        return rfrmResult;
     }

}
