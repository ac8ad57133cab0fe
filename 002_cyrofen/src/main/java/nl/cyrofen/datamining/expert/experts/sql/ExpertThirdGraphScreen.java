/*
 * Builds the read-only summary form for the graph branch of the SQL expert's third step. The
 * constructor passes the superclass this class's Class object, loaded once and cached in a static
 * field, together with the value 1. getScreen reads the selected columns, sort orders, equal
 * values and column values held in the shared ExpertSql instance and copies each ColumnNValue
 * request argument onto the form as a parameter. It then lays out a table for the first column
 * with its sort icon, a header table holding the name fragment, and a table with one row per
 * further column showing its decoded value and a text area of its values. The event type selection
 * is carried forward and defaults to "all".
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;

class ExpertThirdGraphScreen extends ExpertScreen
{
	/**
	 * Cached Class object for this screen. It is set by loadClass on the first construction and
	 * reused by every later one.
	 */
	static Class expertThirdGraphScreenClass;

	ExpertThirdGraphScreen(ExpertSql p_expSql,Arguments args)
	{
		// The conditional assignment calls loadClass only while the static field is still null, so
		// later constructions pass the cached value. The 1 goes to ExpertScreen unchanged.
		super(p_expSql,expertThirdGraphScreenClass == null ? (expertThirdGraphScreenClass = loadClass("nl.cyrofen.datamining.expert.experts.sql.ExpertThirdGraphScreen")):expertThirdGraphScreenClass, 1,args);
		return;
	}

	/**
	 * Returns true unconditionally, so this screen always asks for a time zone selector.
	 */
	public boolean needTimeZoneSelector()
	{
		return true;
	}

	/**
	 * Everything below is built from the state in d_expSql. inputArgs supplies the echoed column
	 * values, the name fragment and the event type selection.
	 */
	ReportForm getScreen(Arguments inputArgs, Arguments qlist)
	{
		Arguments p = inputArgs;

		String title = ExpertConstants.ARR_FORM_MAIN[2];
		String formName = ExpertConstants.ARR_ORD_NUMBER[3] + "Summ";
		String actionName = ExpertConstants.ARR_ORD_NUMBER[3] + "graph";
		boolean actionImage = true;
		ReportForm form = buildFormWithTitle(p, title, formName, actionName,actionImage,true);

		String str = null;
		// Copies Column1Value through ColumnNValue from the request, one per selected column. With
		// three columns this adds Column1Value, Column2Value and Column3Value, each holding
		// whatever getValue returned, possibly null.
		for (int i=0; i<d_expSql.vColumns.size(); i++)
		{
			str = p.getValue("Column"+(i+1)+"Value");
			form.addParam("Column"+(i+1)+"Value", str);
		}

		ReportTable table = ReportFactory.createTable();
		ExpertSql.createTableHeader(table, ExpertConstants.ARR_TABLE_SPEC_3);

		ReportTable table2 = ReportFactory.createTable();
		ExpertSql.createTableHeader(table2, ExpertConstants.ARR_TABLE_SPEC_5);

		// The name fragment taken from the request fills cell 0,0 of the second header table.
		String upperStr = ExpertSql.getPartOfName(p);

		/* different values */
		ReportText text = ReportFactory.createText(upperStr);
		table2.setElement(0,0,text);

		// Both header tables and the input parameters go onto the form before the empty-column
		// check, so even a form with no columns carries them.
		form.addReportElement(table);
		form.addReportElement(table2);

		putParameters(form,inputArgs);

		int num = d_expSql.vColumns.size();
		// With no selected columns the form is returned here, without the column rows, the third
		// table or the eventtypeselection parameter.
		if (num == 0)
		{
			return form;
		}

		// Column 0 is handled apart from the rest. It goes into the first table with its sort
		// icon, and its field is sized by the length of the column name itself rather than by the
		// shared width used below.
		String cur = (String) d_expSql.vColumns.get(0);
		String colDescr = (String)ExpertConstants.HT_COLUMNS.get(cur);

		ReportFieldExt field = ReportFactory.createFieldExt("textfield");
		field.setReadOnly(true);
		str = new Integer(cur.length()).toString();
		field.setSize(str);
		// The default value is the HT_COLUMNS entry for the column, while setText gets the raw
		// column name, or an empty string for the placeholder None.
		field.addParamDefaultValue("value",colDescr);
		if ((cur != null) && (!cur.equals("None")))
		{
			field.setText(cur);
		}
		else
		{
			field.setText("");
		}

		// Picks the sort icon from the first column's sort value. asc and desc select their own
		// icons, and any other value, including null, keeps the none icon.
		str = (String)d_expSql.vSortValues.get(0);
		String strSrc = "image.sort.none1";
		if ((str != null) && (str.equals("asc")))
		{
			strSrc = "image.sort.asc1";
		}
		if ((str != null) && (str.equals("desc")))
		{
			strSrc = "image.sort.desc1";
		}
			ReportImage image = ReportFactory.createImage(strSrc);

		// The field and icon sit side by side in a one-row nested table styled textnoborder, which
		// becomes cell 0,0 of the first table.
		ReportTable tableName = ReportFactory.createTable();
		tableName.setElement(0,0,field);
		tableName.setElement(0,1,image);

		tableName.setDisplayClassForRow(0,"textnoborder");
		table.setElement(0,0,tableName);

		ReportTable table3  = ReportFactory.createTable();
		ExpertSql.createTableHeader(table3, ExpertConstants.ARR_TABLE_SPEC_4);

		/* different values */
		int ccount = 0;
		int textFieldWidth = 0;
		// All remaining name fields share one width, computed once over the whole column list.
		textFieldWidth = d_etTools.getTextFieldWidth(d_expSql.vColumns);
		// Text areas use the fixed I_MAX_TEXTAREA_WIDTH as their COLS value, and each area's row
		// count is derived from its own value at that width.
		int lineWidth = I_MAX_TEXTAREA_WIDTH;
		// Starts at 1 because column 0 was placed above. Row i-1 of table3 holds column i, so
		// column 1 lands in row 0.
		for(int i = 1; i < num; i++)
		{
			field = ReportFactory.createFieldExt("textfield");
			field.setReadOnly(true);
			str = new Integer(textFieldWidth).toString();
			field.setSize(str);

			cur = (String) d_expSql.vColumns.get(i);
			colDescr = (String)ExpertConstants.HT_COLUMNS.get(cur);
			field.addParamDefaultValue("value",colDescr);
			if ((cur != null) && (!cur.equals("None")))
			{
				field.setText(cur);
				ccount ++;
			}
			else
			{
				field.setText("");
			}

			ReportFieldExt valueField = ReportFactory.createFieldExt("textfield");
			valueField.setReadOnly(true);
			str = new Integer(12).toString();
			valueField.setSize(str);

			// The equal value is turned into a string and URL-decoded as UTF-8, so a stored a%20b
			// shows as a b. If the unsupported-encoding exception is thrown, the undecoded text is
			// kept.
			String tmp = (d_expSql.vEqualValues.get(i)).toString();
			tmp = "" + tmp;
			try
			{
				tmp = URLDecoder.decode(tmp,"UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			valueField.addParamDefaultValue("value",tmp);
			if ((tmp != null) && (!tmp.equals("None")))
			{
				valueField.setText(tmp);
			}
			else
			{
				valueField.setText("");
			}

			// The text area is named after its column plus TextArea, for example Col1TextArea for
			// column Col1. It shows the column's values read-only, with ROWS taken from
			// getTextAreaHeight.
			ReportFieldExt areaField = ReportFactory.createFieldExt("textarea");
			tmp = (String)d_expSql.vColumnsValues.get(i);
			areaField.setParamName((String)d_expSql.vColumns.get(i)+"TextArea");
			areaField.addParamDefaultValue("value",tmp);
			int rowNumber = d_etTools.getTextAreaHeight( tmp, lineWidth);
			str = new Integer(rowNumber).toString();
			areaField.addParamDefaultValue("ROWS", str);
			str = new Integer(lineWidth).toString();
			areaField.addParamDefaultValue("COLS", str);
			areaField.addParamDefaultValue("READONLY", "true");
			setTextToReportField(tmp,areaField,(String)d_expSql.vColumns.get(i));
			areaField.setBoxSize(1);

			// A column left as None gets no row, so its index i-1 in table3 stays unfilled.
			if (!cur.equals("None"))
			{
				table3.setElement(i-1,0,field);
				table3.setElement(i-1,1,valueField);
				table3.setElement(i-1,2,areaField);
			}
		}
		form.addReportElement(table3);

		// eventtypeselection defaults to all when absent, and is added to the form in either case.
		String eventTypeSelection = p.getValue("eventtypeselection");
		if (eventTypeSelection == null)
		{
			eventTypeSelection = "all";
		}

		form.addParam("eventtypeselection" , eventTypeSelection);
		return form;
	}

	/**
	 * Resolves a class by name for the constructor's cache. A ClassNotFoundException is turned
	 * into a NoClassDefFoundError, which is unchecked.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
