/*
 * Builds the report-import screen: a multipart form, titled through the ExpertScreen base, that
 * holds a single file field in a table plus an importtype parameter of ImportedReport.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Screen for import of reports
 * 
 */
class ExpertBrowseScreen extends ExpertScreen {

	ExpertBrowseScreen(ExpertSql theExpSql, Arguments thePage) {
		super(theExpSql, ExpertBrowseScreen.class, 0, thePage);
	}

	//========================================================================
	// Method for adding Form Elements to report form

	ReportForm getScreen(Arguments thePage, Arguments theSession) {

		// The fourth argument is ARR_ORD_NUMBER[1] plus STR_IMPORT, which concatenates to
		// Firstimport.
		final ReportForm form = super.buildFormWithTitle(thePage, "formBrowse", "browse", ARR_ORD_NUMBER[1]+STR_IMPORT, true, true);
		/* Set encoding type for uploading files. */
		form.setContentType("multipart/form-data");
		
		/* =========MAIN TABLE =========== */
		final ReportTable table = ReportFactory.createTable();
		/* Displays options/field for Browse            */
		
		final ReportFieldExt button = ReportFactory.createFieldExt("button");
		button.addParamDefaultValue("name", "file1");
		// Created as a button field, it is switched to a FILE element, and its content is
		// submitted under the parameter name importFile.
		button.setElementType("FILE");
		button.setParamName("importFile");
		// The field goes in row 0, column 1, and column 0 is left empty.
		table.setElement(0, 1, button);
		
		form.addReportElement(table);

		form.addParam("importtype", "ImportedReport");

		return form;
	}
}
