/*
 * Builds the final page of the custom report export flow as a tree of report elements.
 * createExecReportSub asks a CrImportExport how many reports execArg marks as checked and whether
 * they all pass its check. It then fills one key-value table, with message rows first and a form
 * in the last row. That form holds either a Back button or an Export download link with an on-load
 * script, followed in both cases by a Finish button. The button markup comes from
 * getFinishButtonCode, and encodeUrlParam encodes the link's query value.
 */
package nl.cyrofen.datamining.expert.experts.impexp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.rdbms.Rdbms;

public class ExpertExportFinish extends ExpertCrList {

    public static final String STR_EXPERT = "expfinish";

    private static final String STR_TITLE = "Custom Reports Export Finish Page";

    /**
     * Percent-encodes a value for a URL query using UTF-8. String.valueOf turns a null value into
     * the four letters null rather than throwing. Every Java platform must support UTF-8, so the
     * catch only converts the checked exception into an unchecked one.
     */
    private static String encodeUrlParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Returns raw HTML for an image-type input, wrapped in a custom code element. The image
     * switches to the _on suffix on hover and to _down on press, and returns to the base name on
     * mouse out. When bEnabled is false, the base image takes the suffix _dis, the click handler
     * is emptied and DISABLED is added. Both calls in this class pass true. The trailing
     * non-breaking space keeps consecutive buttons apart.
     */
    private static ReportCustomCode getFinishButtonCode(String text, String onClickJs, String strImage, boolean bEnabled) {
        String onClickHandler = (bEnabled) ? onClickJs : "";
        String strFinishButtonHTML = 
            "<INPUT BORDER=0 TYPE=\"image\""
            + " NAME= 'name' "
            + " value = '" 
            + text 
            + "'" 
            + " align = 'absBottom' "
            + " SRC=\"" 
            + HTMLUtil.HTMLUrlByName(strImage + (bEnabled ? "" : "_dis")) 
            + "\" " 
            + " onMouseOver"
            + "=\"this.src = '" 
            + HTMLUtil.HTMLUrlByName(strImage + "_on") 
            + "'; \"" 
            + " onMouseOut"
            + "=\"this.src = '"	
            + HTMLUtil.HTMLUrlByName(strImage) 
            + "'; \"" 
            + " onMouseDown"
            + "=\"this.src = '" 
            + HTMLUtil.HTMLUrlByName(strImage + "_down") 
            + "'; \""
            + " OnClick = \"" 
            + onClickHandler 
            + "\" " 
            + ( ! bEnabled ? " DISABLED " : "" )
            + ">&nbsp;";

        ReportCustomCode customCode = ReportFactory.createCustomCode();
        customCode.setCode(strFinishButtonHTML);

        return customCode;
    }

    /**
     * Assembles the page from the selection state read out of execArg. The key-value table is
     * filled top-down through nRow, so the form always lands in the row after the last message.
     */
    public Report createExecReportSub(
            Rdbms rdbmsConnection,
            Arguments repArg,
            Arguments execArg) {

        Report report = (Report) ReportFactory.createReportElement("report");

        report.setElement("title", ReportFactory.createText(STR_TITLE));

        ReportFormExt reportFormExt = ReportFactory.createFormExt();
        reportFormExt.addParam("expert", "reports"); 
        reportFormExt.setAction("?");
        reportFormExt.setEnableButtons(false);
        reportFormExt.setResetText( null );

        ReportTable reportTable = ReportFactory.createTable();

        report.setElement("keyvalue", reportTable);

        // nRow is bumped to 1 before any row is written, so this method leaves row 0 empty. With
        // no selection, the message goes to row 1 and the form to row 2. With a selection that
        // fails the check, the warning goes to row 1, the explanation to row 2 and the form to row
        // 3.
        int nRow = 0;
        int nCol = 0;

        nRow++;

        CrImportExport crImpexp = new CrImportExport();

        int iSelection = crImpexp.getCheckedReports(execArg); 

        // The correctness query is made after getCheckedReports, on the same CrImportExport
        // instance.
        boolean bAllReportsIsCorrect = crImpexp.allReportsIsCorrect();

        // Only an exact zero takes the empty-selection branch; any other value, including a
        // negative one, goes to the export branch.
        if (iSelection == 0) {

            ReportText reportText = ReportFactory.createText("No reports were selected for export. Click the Back button to go to the previous page and select reports.");
            reportText.setTypefaceClass("bold");
            reportTable.setElement(nRow++, nCol, reportText);
            
            // An image-type input submits its form when clicked, so this handler only switches the
            // form's expert field to crlist before the browser posts the form.
            ReportCustomCode customCode = getFinishButtonCode("Back", "document.forms[0].expert.value='crlist';", "image.formbutton.backbtn", true);
            reportFormExt.addReportElement(ReportFactory.createFieldExt("breakline"));
            reportFormExt.addReportElement(customCode);
        }
        else {            

            String strExplanation = "Click on the link 'Export' to download the reports, if the download process was not started automatically.";

            // The warning sits in its own bordered table and takes a row of its own, which shifts
            // the explanation and the form down by one.
            if ( ! bAllReportsIsCorrect ) {
                ReportText reportText = ReportFactory.createText("Not all selected reports can be exported." );
                reportText.setTypefaceClass("section");
                ReportTable explainReportTbl = ReportFactory.createTable("border-x1");
                explainReportTbl.setElement(0, 0, reportText);
                reportTable.setElement(nRow++, nCol, explainReportTbl);
            }

            ReportText reportText = ReportFactory.createText(strExplanation);
            reportText.setTypefaceClass("bold");

            reportTable.setElement(nRow++, nCol, reportText);

            ReportLinkExt reportLinkExport = ReportFactory.createLinkExt();
            reportLinkExport.setExpertName(STR_EXPERT);
            reportLinkExport.setText("Export");
            String cHidden = execArg.getValue("cHidden");
            // The link and the on-load script share this one URL. encodeUrlParam leaves only
            // letters, digits and a few marks unescaped, so a quote in cHidden becomes %27 and
            // cannot end the single-quoted string in the script below.
            String strURL = "?" + "action=ExportCustomReports" + "&cHidden="+ encodeUrlParam(cHidden); 
            reportLinkExport.setHRef(strURL);

            reportFormExt.addReportElement(reportLinkExport);

            reportFormExt.addReportElement(ReportFactory.createFieldExt("breakline"));

            // Internet Explorer starts the download automatically on page load
            ReportScript reportScript = ReportFactory.createScript();
            // The browser check is a plain substring search of the user agent for MSIE followed by
            // a space. Any other browser gets no automatic navigation, and the user follows the
            // Export link by hand.
            reportScript.setScriptBody(
                    "function fnOnLoad() { "
                    + "var ua = window.navigator.userAgent; " 
                    + "var msie = ua.indexOf ( \"MSIE \" );" 
                    + " if ( msie > 0 )  "
                    + " navigate('" + strURL + "');"
                    + " }"
                    + " window.onload = fnOnLoad;"
            );

            reportFormExt.addReportElement(reportScript);
        }

        // Finish sets the form's expert field back to reports, the value the form was created
        // with, and then submits the form explicitly.
        ReportCustomCode customCode  = getFinishButtonCode("Finish", "document.forms[0].expert.value='reports'; document.forms[0].submit();", "image.formbutton.finishbtn", true);
        // In the empty-selection branch, Finish follows Back on the same line. After the export
        // link, an extra break line is added before it.
        if ( iSelection > 0 ) {
            reportFormExt.addReportElement(ReportFactory.createFieldExt("breakline"));
        }
        reportFormExt.addReportElement(customCode);

        reportTable.setElement(nRow, nCol, reportFormExt);

        // Help is added under this expert's key, the same key later set as the report ID.
        addHelp(report, STR_EXPERT, execArg);


        report.setID(STR_EXPERT);
        report.setHint("generaltable");

        return report;               
    }

    public String buildTitle(Arguments anArguments) {
        return STR_TITLE;
    }

    public String getName() {
        return STR_EXPERT;
    }
}
