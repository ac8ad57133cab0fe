package nl.cyrofen.datamining.expert.experts.sql;

import java.io.File;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.impexp.ExpertCrList;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * This screen is displayed to enable importing ExpertSql.
 * Uses ExpertCrList to read the reports.
 *
 *  @see ExpertScreen
 *
 */


class ExpertImportScreen extends ExpertScreen {


    /**
    * the table spec to be used for reading reports from the import file.
    */

    protected static String[][][] crTable =
        {
        {
         {"title", "Type"},
         {"unit", ""},
         {"type", "TEXT"},
        },

        {
         {"title", "Title"},
         {"unit", ""},
         {"type", "TEXT"},
        },

        {
         {"title", "Description"},
         {"unit", ""},
         {"type", "TEXT"},
        },

        {
          {"title", "Section"},
          {"unit", ""},
          {"type", "TEXT"},
        },

        {
         {"title", "Import"},
         {"unit", ""},
         {"type", "TEXT"},
        },

        }; // our table spec

      protected static final String STR_FORM_ACTION = "Import";
      protected static final String STR_FORM_NAME = "formImport";
      private List vReports = new Vector();

      protected static final String STR_IMPORT_STEP_NAME = "Step 2 of 2: Select custom reports for import";
      protected static final String STR_FINISH_STEP_NAME = "Step 2 of 2: Finish screen for reports import";

      protected static final String STR_IMPORT_STEP_DESCR = "Select those custom reports that will be imported.";
      protected static final String STR_FINISH_STEP_DESCR = "No reports for import.";
     protected static final String STR_NOT_ALL = "Not all selected reports can be imported. ";

    /**
     * Constructor. Initializes the step.
     * @param p_expSql the object to be built
     * @param p_argSession the http args of the current session
     */

    ExpertImportScreen(ExpertSql p_expSql, Arguments p_argSession) {
        super(p_expSql, ExpertImportScreen.class, 0, p_argSession);

    }

    /**
     * Fills the main table according to the argSession files.  tmpExportFile expected
     * related code in ExpertCrList:
     *      readReportsFromFile (IniFileModifier ifm, String[][][] crFrame
     *                     , List lstCheckNames
     *                     , ReportTable rtblShowTable)
     * @param p_argSession the http args of the current session
     * @param p_argParams we do not need it
     *
     */
    ReportForm getScreen(Arguments p_argSession, Arguments p_argParams) {
        String strTMEF = p_argSession.getValue("tmpExportFile");
        boolean blnNotEmplyFile=true;  // no reports found yet
        d_strStepName=STR_FINISH_STEP_NAME;
        d_strStepDescription=STR_FINISH_STEP_DESCR;
        boolean blnNotAll=true; // all reports are imported
        if (strTMEF != null) {
            // fills the table 1
            ReportTable rtblShowTable = ReportFactory.createTable("width");
            blnNotAll=readReports(strTMEF, rtblShowTable);

            if (rtblShowTable != null) {
                if (rtblShowTable.getElement(0,0)!=null) {
                    blnNotEmplyFile=false;
                    d_strStepName = STR_IMPORT_STEP_NAME;
                    d_strStepDescription = STR_IMPORT_STEP_DESCR;
                     if (!blnNotAll) d_strStepDescription = STR_NOT_ALL +d_strStepDescription;
                }
            }

        }
        ReportForm rfrmResultCopy = buildFormWithTitle(p_argSession, STR_FORM_NAME, STR_FORM_ACTION,
                                                       getScreenName(), true, false);

        rfrmResultCopy.addParam("importtype", "ImportedReport");
            rfrmResultCopy.addParam(
                                "import", "ImportCustomReports");
          rfrmResultCopy.addParam("action",  d_expSql.getHRefToReports());

        // we set a text
        if (blnNotEmplyFile) {
            ReportText rTxt=ReportFactory.createText("Go to the previous page and browse for a reports file.");
          rTxt.setTypefaceClass("bold");

            rfrmResultCopy.addReportElement(ReportFactory.createFieldExt(
            "breakline"));

            rfrmResultCopy.addReportElement(rTxt);

            rfrmResultCopy.addReportElement(ReportFactory.createFieldExt(
            "breakline"));
            rfrmResultCopy.addReportElement(ReportFactory.createFieldExt(
            "breakline"));
             rfrmResultCopy.addReportElement(ExpertTools.getFinishButtonCode(true));
        }
        else { // we build a table
            ReportLinkExt rle = ReportFactory.createLinkExt();
            rle.setImage("image.import");
            rle.setExpertName("reports");
            rle.setTopTarget();

            rle.setText("");
            rle.setHRef(d_expSql.getHRefToReports());
            // building code of "Import reports" button.
            rle.setOnClick("document.forms[0].expert.value='reports'; " +
                         "document.forms[0].submit(); return false;");
            rle.setHoverEffect(true);

            ReportTable rtblShowTable = ReportFactory.createTable();

            readReports(strTMEF, rtblShowTable); // fills the table values
            rfrmResultCopy.addReportElement(ReportFactory.createFieldExt(
            "breakline"));
            if (rtblShowTable != null) {
                rfrmResultCopy.addReportElement(rtblShowTable);
            }
            rfrmResultCopy.addReportElement(ReportFactory.createFieldExt(
                "breakline"));
            rfrmResultCopy.addReportElement(rle);

           //  we add the script for "All cheked" listener
            rfrmResultCopy.addReportElement(ExpertCrList.createScriptOnChClick());

 rfrmResultCopy.addParam("cHidden","");

 //  building the map of reports that are checked in the list
            for (int i = 0; i < this.vReports.size(); i++) {
              rfrmResultCopy.addParam("check"+i+ "Value",
                    (String) vReports.get(i));
            }
        }

      return rfrmResultCopy;
    }

    public boolean readReports(String filename, ReportTable rtblShowTable) {
         boolean blnNotEmptyTable=true;
        IniFileModifier ioImport;
        vReports.clear();
            // we read all reports
            if (filename != null) {
               // an upload is kept in the working folder under a bare name
               ioImport = new IniFileModifier(new File(filename).getName());
               blnNotEmptyTable = ExpertCrList.
                        readReportsFromFile(ioImport,
                                            crTable,
                                            vReports, rtblShowTable);
            }
         return blnNotEmptyTable;
    }

    /**
     * Builds a name of this expert step.
     */
    private String getScreenName() {
        return ExpertConstants.ARR_ORD_NUMBER[2] + "import";
    }
}
