package nl.cyrofen.datamining.expert.experts.custom;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.html.ReportElementToHTML;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <H2>The Expert for the Selection of the correct Selector CustomExpert</H2>
 * Depending on the pressed button the request is passed on to the matching
 * custom expert.
 */

public class CustomSelector extends CustomExpertBase {

    /**
     * The expert's unique identifier to be used in the factory register.
     */
    public static final String STR_EXPERT = "CustomSelector";

    /**
     * Default Constructor.
     */
    public CustomSelector() {
        super(STR_EXPERT);
    }

    /**
     * This method builds the default query.
     *
     * @param parms The arguments.
     * @param request The space where the new values are.
     *
     * @return The query, or null when the axes or the table are missing.
     */
    public static final String buildQuery(Arguments parms,
					  Arguments request) {
	String totalQuery = null;

	// clean the session of parameters which are used.
	cleanSession(parms);

	// Only build the query when both axes and the table are given.
	if(request.getValue(CustomExpertParameters.STR_XAXIS) != null &&
	    request.getValue(CustomExpertParameters.STR_YAXIS) != null &&
	    request.getValue(CustomExpertParameters.STR_TABLE) != null) {
	    totalQuery = "SELECT "+request.getValue(CustomExpertParameters.STR_XAXIS)+" , "+
			 request.getValue(CustomExpertParameters.STR_YAXIS)+" "+
			 "FROM "+request.getValue(CustomExpertParameters.STR_TABLE);
	    // Test of a where clause is set.
	    if(!ReportElementToHTML.isEmptyString(request.getValue(CustomExpertParameters.STR_WHERE))) {
		totalQuery = totalQuery+" WHERE "+
			request.getValue(CustomExpertParameters.STR_WHERE);
		// Set the query-parts to the parms.
		parms.setValue(CustomExpertParameters.STR_WHERE, request.getValue(CustomExpertParameters.STR_WHERE));
	    }

	    // Test if the grouping is set.
	    if(!ReportElementToHTML.isEmptyString(request.getValue(CustomExpertParameters.STR_GROUP))) {
		totalQuery = totalQuery+" GROUP BY "+
			request.getValue(CustomExpertParameters.STR_GROUP);
		// Set the query-parts to the parms.
		parms.setValue(CustomExpertParameters.STR_GROUP, request.getValue(CustomExpertParameters.STR_GROUP));
	    }

	    // Test if the order by is set.
	    if(!ReportElementToHTML.isEmptyString(request.getValue(CustomExpertParameters.STR_ORDER))) {
		totalQuery = totalQuery+" ORDER BY "+
			     request.getValue(CustomExpertParameters.STR_ORDER);
		// Set the query-parts to the parms.
		parms.setValue(CustomExpertParameters.STR_ORDER, request.getValue(CustomExpertParameters.STR_ORDER));
	    }

	    // Store the selected summary function.
	    String summa = getDropDownValue(CustomExpertParameters.STRARR_SUMMARY,
					    request.getIntValue(CustomExpertParameters.STR_SUMMARY));
	    if(summa != null) {
	    	parms.setValue(CustomExpertParameters.STR_SUMMARY, summa);
	    }
	    // Add the query to the request to be used later on.
	    request.setValue(CustomExpertParameters.STR_QUERY, totalQuery);
	    parms.setValue(CustomExpertParameters.STR_QUERY, request.getValue(CustomExpertParameters.STR_QUERY));
	    // Store the values of the selection to the Arguments also.
	    parms.setValue(CustomExpertParameters.STR_XAXIS, request.getValue(CustomExpertParameters.STR_XAXIS));
	    parms.setValue(CustomExpertParameters.STR_YAXIS, request.getValue(CustomExpertParameters.STR_YAXIS));
	    parms.setValue(CustomExpertParameters.STR_TABLE, request.getValue(CustomExpertParameters.STR_TABLE));
	    parms.setValue(CustomExpertParameters.STR_SUMMARY, request.getValue(CustomExpertParameters.STR_SUMMARY));

	}
	return totalQuery;
    }

    /**
     * This method passes the request on to the expert that belongs to the
     * pressed button.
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

        if (error == null) {
            try {
		// Merge the values that are filled in from the previous query.
		request.mergeValues(parms);

                Object expsession = null;

		// Determine which button is pressed.
		String pressedButton = request.getValue(CustomExpertParameters.STR_FUNCTIONBTN);

		// Test which of the buttons is pressed.
		if(CustomExpertParameters.STR_LISTBTN.equals(pressedButton)) {
		    cleanSession(parms);
		    // The list-button must show a list.
		    CustomExpertList listExp = new CustomExpertList(getResourceContext());
		    return listExp.createReport(conn, parms, request);
		} else if(CustomExpertParameters.STR_NEWBTN.equals(pressedButton)) {
		    cleanSession(parms);
		    // The new-button must ask for the custom-report.
		    CustomExpert customReport = new CustomExpert(getResourceContext());
		    return customReport.createReport(conn, parms, request);
		} else if(CustomExpertParameters.STR_EDITBTN.equals(pressedButton)) {
		    // The edit-button asks for the specified custom-report.
		    CustomExpert customReport = new CustomExpert(getResourceContext());
		    return customReport.createReport(conn, parms, request);
		} else if(CustomExpertParameters.STR_SIMPLE1.equals(pressedButton)) {
		    // The simple-button must show the CustumSelectser 1.
		    CustomSimpleExpert customSimpleExp = new CustomSimpleExpert(getResourceContext());
		    return customSimpleExp.createReport(conn, parms, request);
		} else if(CustomExpertParameters.STR_SIMPLE2.equals(pressedButton)) {
		    // The simple-button must go to CustomSelctor 2.
		    parms.setValue(CustomExpertParameters.STR_GRAPHTYPE,""+request.getIntValue(CustomExpertParameters.STR_GRAPHTYPE));
		    parms.setValue(CustomExpertParameters.STR_TABLE,""+request.getValue(CustomExpertParameters.STR_TABLE));
		    CustomSimple2Expert customSimple2Exp = new CustomSimple2Expert(getResourceContext());
		    return customSimple2Exp.createReport(conn, parms, request);
		}

		// build the default query-string to be used.
		String totalQuery = buildQuery(parms, request);

                // If a query is generated then go to the output with
                // the user-generated options, otherwise a new custom-report
                // must be asked to the user.
                if(totalQuery != null) {
		    System.out.println("========================================");

		    // Test if the correct button is pressed.
		    if(CustomExpertParameters.STR_SAVEBTN.equals(pressedButton)) {
                        // Test if the save-button is pressed.
                        CustomSaveExpert customSave = new CustomSaveExpert(getResourceContext());
                        return customSave.createReport(conn, parms, request);
		    } else if(CustomExpertParameters.STR_PREVIEWBTN.equals(pressedButton)) {
			// Test if the preview-button is pressed.
			parms.setValue(CustomExpertParameters.STR_GRAPHTYPE,""+request.getIntValue(CustomExpertParameters.STR_GRAPHTYPE));
			CustomExpertOutput customOutput = new CustomExpertOutput(getResourceContext());
                        return customOutput.createReport(conn, parms, request);
		    } else if(CustomExpertParameters.STR_ADVOPTIONSBTN.equals(pressedButton)) {
			// Test if the advanced options button is pressed.
			CustomExpertAdvOptions customAdvOptions =
					 new CustomExpertAdvOptions(getResourceContext());
			return customAdvOptions.createReport(conn, parms, request);
		    }

                } else {
		    cleanSession(parms);
		    // Push the user one page backwards.
		    CustomExpert customReport = new CustomExpert(getResourceContext());
		    return customReport.createReport(conn, parms, request);
		}
            } catch (Exception exc) {
                error = "CustomSelector : Failure To Create The CustomExpert Form :"+exc.getMessage();

		// Add the exception to the log.
                exc.printStackTrace();
                System.err.println(error);
            }
        }

        addMessage(theReport, error);
        theReport.setID(STR_EXPERT);
        return theReport;
    }

}
