package nl.cyrofen.datamining.expert.experts.sql;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportRadioBox;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Screen for selecting the first graph column, its sort order and the event type set.
 * 
 */
class ExpertFirstGraphScreen extends ExpertScreen {

	ExpertFirstGraphScreen(ExpertSql theExpSql, Arguments thePage) {
		// Screen index 1, which selects "First" from ARR_ORD_NUMBER.
		super(theExpSql, ExpertFirstGraphScreen.class, 1, thePage);
	}

	/**
	 * Create a radio button for Options selection
	 */
	final static ReportRadioBox createSelector(String parameterName, String value, boolean status) {
		final ReportRadioBox button = ReportFactory.createRadioBox();
		button.setName(parameterName);
		button.setValue(value);
		button.setChecked(status);
		return button;
	}

	/**
	 * Add the new row in screen
	 */
	final static void addCustomReportSelector(ReportTable table, int rowNum, ReportRadioBox button, String optionText) {
		
		// Column 0 holds the button and column 1 the label. A null label is shown as empty text.
		table.setDisplayClassForRow(rowNum, "text");
		int idx = 0;			
		table.setElement(rowNum, idx++, button);
		table.setElement(rowNum, idx++, ReportFactory.createText(optionText == null ? "" : optionText));
	}
	
	//========================================================================
	// Method for adding Form Elements to report form
	ReportForm getScreen(Arguments thePage, Arguments theSession) {
		// The screen counts as a new report only when the page has no modify value.
		final boolean newReport = thePage.getValue(STR_MODIFY) == null; // if it is not modify
		// The titles become "FirstSumm" and "FirstGraph".
		final ReportForm form = super.buildFormWithTitle(thePage, ARR_FORM_MAIN[0], ARR_ORD_NUMBER[SCREEN_INDEX1]+STR_SUMM, ARR_ORD_NUMBER[SCREEN_INDEX1]+STR_GRAPH, newReport, true);
				
			// 1. The first row
			final ReportTable table = ReportFactory.createTable();
			// Spec 3 gives the single header "X-Axis Field". Spec 5, below, gives "Y-Axis Field".
			ExpertSql.createTableHeader(table, ARR_TABLE_SPEC_3);
			
			// 2. The second row
			final ReportTable table2 = ReportFactory.createTable();
			ExpertSql.createTableHeader(table2, ARR_TABLE_SPEC_5);

			form.addReportElement(table);
			form.addReportElement(table2);
			
			// 3. Create the column pulldown that submits the form on change
				final ReportField pulldown = ReportFactory.createField("pulldown");
				pulldown.setAutoSubmit(form);
				// The parameter name is "Column1Value".
				pulldown.setParamName(STR_COLUMN+1+STR_VALUE);
				
				// Stopping at length-1 leaves out the final None entry. None is never offered as a
				// choice, but it can still be the default.
				for (int idx=0; idx < ARR_COLUMNS.length-1; ++idx) {
					
					final String col = ARR_COLUMNS[idx];
					pulldown.addParamPossibleValue((String)HT_COLUMNS.get(col), col);
				}
				// If no column is chosen yet, the form is returned with only the headers. The sort
				// link, event set choices and parameters are not added.
				if (d_expSql.vColumns.size() == 0) return form;
				
	 			final String column = (String) d_expSql.vColumns.get(0);
	 			
				if (column != null && ! column.equals(STR_NONE)) {
				 
					pulldown.addParamDefaultValue(column,column);
				} else {
					pulldown.addParamDefaultValue(STR_NONE,STR_NONE);
				}
				
				// This field is named after the column, for example Who_logonidSortClause. The
				// link's script writes the next sort direction into it.
				String parameterValue = d_expSql.vColumns.get(0)+ STR_SORT_CLAUSE;
				final String imageDirection = (String) d_expSql.vSortValues.get(0);
				String sortImage = STR_IMAGE_NONE;

				if (imageDirection != null && imageDirection.equals(STR_SORT_ASC)) 
					sortImage = STR_IMAGE_ASC;

				if (imageDirection != null && imageDirection.equals(STR_SORT_DESC)) 
					sortImage = STR_IMAGE_DESC;
				
				// A missing direction is sent as None, so the field the script sets always exists.
				if (imageDirection == null) 
									form.addParam(d_expSql.vColumns.get(0)+ STR_SORT_CLAUSE, STR_NONE);
				else
					form.addParam(d_expSql.vColumns.get(0)+ STR_SORT_CLAUSE, imageDirection);

				final String alterName = getTSort(imageDirection);

				// Link to execute the sorting
				final ReportLinkExt link = ReportFactory.createLinkExt();
				
				/* This method sets the correct action on the html link */
				link.setOnClick("document.forms[0]." + parameterValue+ ".value='" + alterName + "';"
						+ "document.forms[0].action.value='"+ARR_ORD_NUMBER[SCREEN_INDEX1]+STR_SUMM+"'; "
						+"document.forms[0].submit();"
						+"event.returnValue = false");
				link.setExpertName(STR_EXPERT);
				link.setHRef("#");
				link.setImage(sortImage);
				link.setText(""); 				
				// At the beginning of the procedure set direction of arrow
				final ReportImage image = ReportFactory.createImage(sortImage);
				// The asc and desc image names get the suffix 1, so image.sort.asc becomes
				// image.sort.asc1. The none image keeps its name.
				if (sortImage.equals(STR_IMAGE_ASC) || sortImage.equals(STR_IMAGE_DESC)) image.setImage(sortImage+1);
			// The first table
			final ReportTable table0 = ReportFactory.createTable();
			final ReportTable table00 = ReportFactory.createTable();

			table0.setElement(0,0, pulldown);
			table0.setElement(0,1, link);
			
			table0.setDisplayClassForRow(0, CSS_NOBORDER);
			
			// THE SECOND TABLE CONSTRUCTION							
			final String eventset = thePage.getValue(STR_EVENTSET);
			// When the page has no eventset value, All Events is checked.
			String option = eventset == null ? STR_ALL : eventset;
			final String[][] arrStatic =   {  {STR_ALL, "All Events"},
											{ STR_POLICY, "Policy Exceptions"},
											{ STR_SPECIAL, "Special Attention Events"},
											{ STR_FAILURE, "Failures"}
										   };
			
			
			// Add event type set selectors to the 2-nd table of the screen
			for (int idx = 0; idx < arrStatic.length; idx++) {
				final String severity = arrStatic[idx][0];
				final String severityDescription = arrStatic[idx][1];
				// At most one button is checked. A value not in the list leaves all four
				// unchecked.
				final ReportRadioBox button = createSelector(STR_EVENTSET, 
						severity, option.equals(severity));
				addCustomReportSelector(table00, idx, button, severityDescription);
				
				table00.setDisplayClassForRow(idx, CSS_NOBORDER);
			}
		
			// TABLE CONSTRUCTION END
			table.setElement(0,0, table0);
			table2.setElement(0,0, table00);

			putParameters(form, null);
			
			form.addParam(STR_COLUMN+1+STR_VALUE, null);
		return form;
	}
}
