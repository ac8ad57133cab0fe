/*
 * Builds the summarized-graph step of the SQL expert as a report form. The form holds one table
 * whose rows each carry three cells: a column pulldown, an equal/not-equal pulldown and a
 * read-only value textarea with popup and reset buttons. getScreen builds the titled form first.
 * columns() then fills cell 0 of rows 1 to 6, and two loops over d_expSql.vColumns from index 1
 * fill cells 2 and 1. Row i reads index i of vColumns, vColumnsValues and vEqualValues, so those
 * lists must be at least as long as vColumns.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Summarized graph report screen (DataMining Expert)
 *
 */
class ExpertSecondGraphScreen extends ExpertScreen {
	
    ExpertSecondGraphScreen(ExpertSql expSql, Arguments session) {
		// The class is resolved by name once, cached in the static field and handed to the base as
		// the resource context class; type 1 identifies this step.
		super(expSql, expertSecondGraphScreenClass != null ? expertSecondGraphScreenClass :
			(expertSecondGraphScreenClass = classForName("nl.cyrofen.datamining.expert.experts.sql.ExpertSecondGraphScreen")), 1, session);
	}

    /**
     * Overrides the base default of false, so this step asks for a time zone selector.
     */
    public boolean needTimeZoneSelector() {
	    return true;
	}

	/**
	 * @see nl.cyrofen.datamining.expert.experts.sql.ExpertScreen#getScreen(nl.cyrofen.datamining.base.Arguments, nl.cyrofen.datamining.base.Arguments)
	 */
	ReportForm getScreen(Arguments in, Arguments out) {
		//start constructing the form
		ReportForm form = buildFormWithTitle(in, ARR_FORM_MAIN[1],  
				ARR_ORD_NUMBER[2] + "Summ", 
				ARR_ORD_NUMBER[2] + "graph", true, true);
				
		ReportScript rs = ReportFactory.createScript();
		rs.setSrc("script.open");
		form.addReportElement(rs);

		ReportTable mainTable = ReportFactory.createTable();
		ExpertSql.createTableHeader(mainTable, ARR_TABLE_SPEC_4);
		form.addReportElement(mainTable);

		columns(in, form, mainTable);

		// width of the value text areas
		int maxWidth = I_MAX_TEXTAREA_WIDTH;
		// Index 0 gets no textarea or equality cell; row i lines up with the pulldown that
		// columns() puts in row i for Column(i+1)Value.
		for (int i = 1; i < d_expSql.vColumns.size(); i++) {
			//construct the textarea with values for the selected column
			Arguments tmpA = new ArgumentsImpl();
			tmpA.setValue("values", (String) d_expSql.vColumnsValues.get(i));
			String col = d_expSql.vColumns.get(i).toString();
			String rt =  in.getValue("reportType");
			ReportTable mainTable1 = ReportFactory.createTable();
			String columns = ""  +  d_expSql.vColumns.get(i) + "TextArea";
			String values = "" +  (String) d_expSql.vColumnsValues.get(i);
			ReportFieldExt tf = ReportFactory.createFieldExt("textarea");
			tf.setSubmitOnChange(false);
			tf.setParamName(columns + "div");
			tf.addParamDefaultValue("value", values);
			int rows = d_etTools.getTextAreaHeight(values, maxWidth);	
			tf.addParamDefaultValue("ROWS", new Integer(rows).toString());
			tf.addParamDefaultValue("COLS", new Integer(maxWidth).toString());
			tf.addParamDefaultValue("READONLY","true");
			tf.setBoxSize(1);
			String column = (String) d_expSql.vColumns.get(i);
			// setTextToReportField stores "" for null, "None" or empty values and formats
			// When_time and When_quarter values as times before setting the text.
			setTextToReportField(values, tf, (String)d_expSql.vColumns.get(i));
			boolean isColSet = column != null && !column.equals("None");
			// The reset button is enabled only when a column is chosen and its normalised value is
			// non-empty; for example, a value of "None" gives false.
			boolean isValSet = isColSet && !setTextToReportField(values, tf, (String) d_expSql.vColumns.get(i)).equals("");
			mainTable1.setElement(0, 0, tf);
			// The popup button is enabled only when a real column is chosen.
			mainTable1.setElement(0, 1, ExpertTools.getPopupButtonCode(tmpA, col, rt, isColSet));
			mainTable1.setElement(0, 2, ExpertTools.getResetButtonCode(columns, 0, isValSet));
			mainTable1.setDisplayClassForRow(0, "textnoborder");
			mainTable.setElement(i, 2, mainTable1);
		}

		// construct the pull down menu for equality
		for (int i = 1; i < d_expSql.vColumns.size(); i++) {
			ReportField rf = ReportFactory.createField("pulldown");
			String column = d_expSql.vColumns.get(i).toString();
			String equality = d_expSql.vEqualValues.get(i).toString(); //equality type
			rf.setParamName(column + "Equality");
			rf.addParamPossibleValue("equal", "equal");			
			rf.addParamPossibleValue("not equal", "not equal");
			try {
				// Stored equality values are URL-encoded, so "not+equal" decodes to "not equal"
				// and matches a possible value; if decoding throws, the encoded text is used.
				equality = URLDecoder.decode(equality, "UTF-8"); 
			} catch (UnsupportedEncodingException e) { e.printStackTrace();	}
			// A column left at "None" always shows "equal", whatever vEqualValues holds.
			if (column != null && !column.equals("None")) {
				rf.addParamDefaultValue(equality, equality);  //enter a value (possiblevalue)
			} else {
				rf.addParamDefaultValue("equal", "equal");  //enter a value (possiblevalue)
			}
			ReportTable eqTable = ReportFactory.createTable();
			eqTable.setElement(0, 0, rf);
			eqTable.setDisplayClassForRow(0, "textnoborder");
			mainTable.setElement(i, 1, eqTable);
		}

		// Sort orders and values are carried as hidden <column>SortClause and <column>TextArea
		// params; equality needs none because its pulldown is itself named <column>Equality.
		form = putParameters(form, d_expSql.vSortValues, d_expSql.vColumns, "SortClause");
		form = putParameters(form, d_expSql.vColumnsValues, d_expSql.vColumns, "TextArea");
        String eventType = in.getValue("eventtypeselection");

		// A missing event type selection defaults to "all".
		eventType = null == eventType ? "all" : eventType;

        form.addParam("eventtypeselection", eventType);
		form.addParam("ChangedCondition","None");
		return form;
	}

	/**
	 * Sets the 'Use Column' functionality in the second expertscreen.
	 * 
	 * @param in from previous run
	 * @param form to set the run element to
	 * @param mainTable to write to
	 */
	private void columns(Arguments in, ReportForm form, ReportTable mainTable) {
		//sets the 'use column functionality'
		String col1 = in.getValue("Column1Value"); 
		form.addParam("Column1Value", col1);
		// Six pulldowns are built for Column2Value to Column7Value in rows 1 to 6; each
		// auto-submits the form so the screen is rebuilt with the new choice.
		for (int i = 1; i <= 6; i++) {
			int col = i + 1;
			ReportField rf = ReportFactory.createField("pulldown");
			rf.setAutoSubmit(form);
			rf.setParamName("Column" + col + "Value");
			for (int j = 0; j < ARR_COLUMNS.length; j++) {
				String val = ARR_COLUMNS[j]; 
				// The column already chosen as Column1Value is left out of every list so it cannot
				// be picked twice.
				if (!val.equals(col1)) {
					rf.addParamPossibleValue((String)HT_COLUMNS.get(val), val);
				}
			}
			String name = null;
			// vColumns may be shorter than seven entries; with a size of 3, rows 3 to 6 find no
			// name and default to "None".
			if (i < d_expSql.vColumns.size()) {
				name = (String) d_expSql.vColumns.get(i); 
			}
			if (name != null && !name.equals("None")) {
				rf.addParamDefaultValue(name, name);
			} else {
				rf.addParamDefaultValue("None", "None");
			}
			ReportTable rt = ReportFactory.createTable();
			rt.setElement(0, 0, rf);
			rt.setDisplayClassForRow(0, "textnoborder");
			mainTable.setElement(i, 0, rt);
		}
	}
	
	//=============================================================================================
	
	static Class expertSecondGraphScreenClass;
	
	static Class classForName(String __className) {
		try {
			return Class.forName(__className);
		} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
}
