/*
 * Produces a report that places an applet and a hidden form in a single-column table. The applet
 * is given its class, code base, archives, fixed size, scripting permission and a data request
 * string. The form carries three hidden fields, posts to the target "hidden" with an empty action
 * and has its buttons disabled. The report then receives a title, the table under "keyvalue", an
 * ID and the "generaltable" hint.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportApplet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportHidden;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Grouping Wizard Expert
 *
 */
public class ExpertGroupingWizard
    extends ExpertBase
{
    public static final String STR_EXPERT = "GroupingWizard";

    public static final String STR_TITLE = "Grouping Wizard";

    public Report createExecReport(
        Rdbms        rdbms,
        Arguments           reqArgs,
        Arguments           sessionArgs)
    {
        ReportApplet applet = ReportFactory.createApplet();

        applet.setCode("nl.cyrofen.datamining.gwapplet.GroupWizardApplet");
        // The code base is resolved through HTMLUtil by the name "applet.gw" rather than written
        // out here.
        applet.setCodeBase(HTMLUtil.HTMLUrlByName("applet.gw"));
        applet.setArchive("gwapplet.jar,swingall.jar");
        applet.setWidth("780px");
        applet.setHeight("400px");
        applet.setMayScript();
        // The same GWRequest=data pair is repeated as a hidden field of the form below.
        applet.setUrlRequest("GWRequest=data");


        // start hidden form, which will receive unparsed req args file:
        ReportFormExt form = ReportFactory.createFormExt();
        form.setEnableButtons(false);
        int i = 0;

        form.setAction("");
        form.setTarget("hidden");
        form.setName("fileform");

        // Each pair becomes one hidden input, added in order; "file" starts with an empty value.
        String nameValuePairs[][] = {
            {"file",""},
            {"appletrequest", "yes"},
            {"GWRequest", "data"}
        };
        for(i = 0; i < nameValuePairs.length; i++){
            ReportHidden hidden = ReportFactory.createHidden();
            hidden.setName(nameValuePairs[i][0]);
            hidden.setValue(nameValuePairs[i][1]);
            form.addReportElement(hidden);
        }

        // Row 0 holds the applet, stretched to the full cell width and height; row 1 holds the
        // hidden form.
        ReportTable table = ReportFactory.createTable( "width height");

        table.setUseAllCSS(true);
        table.setCellWidth(0, 0, "100%");
        table.setCellHeight(0, 0, "100%");

        table.setElement(0,0,applet);
        table.setElement(1,0,form);

        Report report = (Report) ReportFactory.createReportElement("report");
        report.setElement("title", ReportFactory.createText("Grouping Wizard"));
        report.setElement("keyvalue",
            table);
        report.setID("GroupingWizard");

        report.setHint("generaltable");

        return report;
    }

    /**
     * Returns STR_EXPERT as this expert's name.
     */
    public String getName()
    {
        return STR_EXPERT;
    }

}
