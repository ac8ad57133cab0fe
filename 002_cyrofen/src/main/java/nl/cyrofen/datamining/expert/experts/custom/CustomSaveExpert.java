package nl.cyrofen.datamining.expert.experts.custom;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * <H2>The Expert for the Saving of the Custom Report</H2>
 */

public class CustomSaveExpert extends CustomExpertBase {

    /**
     * The expert's unique identifier to be used in the factory register.
     */
    public static final String STR_EXPERT = "SaveExpert";

    /**
     * Constructor
     *
     * @param resourceContext The id of the resource.
     */
    public CustomSaveExpert(ResourceContext resourceContext) {
        super(resourceContext);
    }

    /**
     * Constructor
     */
    public CustomSaveExpert() {
        super(STR_EXPERT);
    }

    /**
     * This method returns a form to choose the name and a short description of the
     * custom-report that must be saved.
     *
     * @param arguments The collection of arguments.
     *
     * @return The rendered form, where all options aren't chosen yet.
     */
    protected ReportTable createFormPanel(Arguments arguments)
    {
	// Build the table.
	ReportTable formTable = ReportFactory.createTable();

	// Set the form on the page.
	ReportForm formSkin = ReportFactory.createForm();
	formSkin.setExpertName(STR_EXPERT);
	formSkin.setName(" form1 ");
        formSkin.setActionText(" Save Report ");
	formSkin.setButtonAlignment(2);

	// Set the table where the values are asked on the form.
	ReportTable tableForm = ReportFactory.createTable();
	formSkin.addReportElement(tableForm);

	int countY = 0;
	// Add the report-name.
	tableForm.setLeader(countY , ReportFactory.createText(" Report Name : "));
	tableForm.setElement(countY++ , 1, makeInputField(arguments, CustomExpertParameters.STR_REPORTNAME, null, 30));

	// Add the description of the report.
	tableForm.setLeader(countY , ReportFactory.createText(" Description* : "));
	tableForm.setElement(countY++ , 1, makeInputField(arguments, CustomExpertParameters.STR_DESCRIPTION, null, 30));

	// Ask for a title for the graph.
	tableForm.setLeader(countY , ReportFactory.createText(" Graph Title* : "));
	tableForm.setElement(countY++ , 1, makeInputField(arguments, CustomExpertParameters.STR_GRAPHTITLE, null, 30));

	// Ask for the X-as label.
	tableForm.setLeader(countY , ReportFactory.createText(" X-Axis Name* : "));
	tableForm.setElement(countY++ , 1, makeInputField(arguments, CustomExpertParameters.STR_XAXISNAME, null, 30));

	// Ask for the Y-as label.
	tableForm.setLeader(countY , ReportFactory.createText(" Y-Axis Name* : "));
	tableForm.setElement(countY++ , 1, makeInputField(arguments, CustomExpertParameters.STR_YAXISNAME, null, 30));

        // Fill in to normalize the table.
        tableForm.setLeader(countY , ReportFactory.createText(" *)optional : "));

	// Add the form to the table.
	formTable.setElement(0 , 0, formSkin);

	return formTable;
    }

    /**
     * This method saves the custom-report when its name is filled in, otherwise
     * it returns the form where the name and description are asked.
     *
     * @param conn The connection to the database.
     * @param parms The parameters that are going to be used.
     * @param request The request that came from the top.
     *
     * @return The report which represents the form.
     */
    public Report createExecReport(Rdbms conn, Arguments parms, Arguments request) {
        String error = null;

        Report theReport = (Report) ReportFactory.createReportElement("report");

	theReport.setElement("title", ReportFactory.createText(addDatabaseToTitle("Save Reports",parms)));

        if (error == null) {
            try {
		// Test if the name of the report is filled in.
		if(request.getValue(CustomExpertParameters.STR_REPORTNAME) != null) {
		    // Save the custom-report.
		    Arguments customResult = (Arguments)parms.clone();
                    customResult.mergeValues(request);
		    FileManager.saveToFile(customResult);

		    // Remove the values that belong to the current custom-report.
		    cleanSession(parms);
		    // If saved successfully push the user to a list of all reports.
		    CustomExpertList listExp = new CustomExpertList();
		    return listExp.createReport(conn, parms, request);
		} else {
		    // Ask the user for the description/report-name fo the custom-report.
		    ReportTable customForm = createFormPanel(parms);
                    if (customForm != null) {
			theReport.setElement("navigation", customForm);
		    }
		}
	    } catch (Exception exc) {
		error = "SaveExpert : Failure To Create The Custom-Reports Form"
			+" :"+exc.getMessage();

		// Add the exception to the log.
                exc.printStackTrace();
                System.err.println(error);
                }
            }

            addMessage(theReport, error);
        theReport.setID("CustomSaveExpert");
        return theReport;
    }

}
