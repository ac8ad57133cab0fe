/*
 * Builds the first form of the SQL expert, where the report type is chosen. Each build first
 * removes this session's entry from query.ini and saves the file. It then lays out a picker table
 * of two radio boxes, both named reptype: EventLists starts checked and EventCounts unchecked,
 * each with an icon and a label. Below the picker comes a link that submits ImportedReport as the
 * report type. The two static helpers create those radio boxes and place each one in its picker
 * row.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportRadioBox;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * FIRST STEP: form for report type selection.
 *
 */
class ExpertZeroScreen extends ExpertScreen
{
	/**
	 * Cached Class object, set by loadClass on the first construction and reused afterwards.
	 */
	static Class expertZeroScreenClass;

	ExpertZeroScreen(ExpertSql p_expSql,Arguments args)
	{
		super(p_expSql,expertZeroScreenClass == null ? (expertZeroScreenClass =loadClass("nl.cyrofen.datamining.expert.experts.sql.ExpertZeroScreen")):expertZeroScreenClass, 0, args);
		return;
	}

	ReportForm getScreen(final Arguments inputArgs, Arguments qlist)
	{
		String secExt = "";

		// Remove the entry of this session from query.ini.
		IniFileModifier im =
			ExpertTools.getIniFileModifier("pathToQuery",
										   "query.ini");
		// The removal and save run every time this first screen is built, so returning to the
		// start drops the query.ini entry stored under this session's ID.
		im.remove(d_expSql.strSessionID);
		im.save();

		boolean eventLists = true;
		// Both radio boxes share the name reptype and differ only by value, with EventLists
		// checked at the start.
		final ReportRadioBox eventlists =
		createCustomReportSelector("reptype","EventLists",eventLists);
		boolean widgets = false;
		final ReportRadioBox widgetsHist = createCustomReportSelector("reptype","EventCounts",widgets);

		final ReportTable repTypePicker = ReportFactory.createTable();
		int row = 0;
		// row++ places Table Display in row 0 and Graphical Display in row 1.
		addCustomReportSelector(repTypePicker,row++,"image.eventlists",eventlists,"Table Display");
		addCustomReportSelector(repTypePicker,row++,"image.eventcounts",widgetsHist,"Graphical Display"+secExt);

		final String formId = "form" + ExpertConstants.ARR_ORD_NUMBER[0];

		// The form id is passed as the title, ARR_ORD_NUMBER[0] serves as both the form name and
		// the action name, and no action image is used.
		ReportForm form = buildFormWithTitle(inputArgs,
				formId,
				ExpertConstants.ARR_ORD_NUMBER[0],
				ExpertConstants.ARR_ORD_NUMBER[0],
				false,
				true);

		final ReportText reportTypeLbl = ReportFactory.createText("Report type:");
		reportTypeLbl.setTypefaceClass("bold");
		form.addReportElement(reportTypeLbl);
		form.addReportElement(repTypePicker);

		/*** BEGIN imported report ***/
		final ReportLinkExt impLnk = ReportFactory.createLinkExt();
		impLnk.setImage("image.import");
		impLnk.setHoverEffect(true);

		impLnk.setExpertName("sql");
		impLnk.setParam("action", ExpertConstants.ARR_ORD_NUMBER[0]);
		impLnk.setParam("reptype", "ImportedReport");
		impLnk.setParam("importtype", "ImportedReport");
		impLnk.setParam("next.x","1");
		impLnk.setTopTarget();
		impLnk.setText("");

		// Two breakline fields separate the import link from the picker table.
		form.addReportElement(ReportFactory.createFieldExt("breakline"));
		form.addReportElement(ReportFactory.createFieldExt("breakline"));
		form.addReportElement(impLnk);
		/*** END imported report ***/
		return form;
	}

	/**
	 * Fills one picker row styled text. Column 0 gets the image, or empty text when img is null;
	 * column 1 gets the radio box; column 2 gets the label, shown as empty text when the label is
	 * null.
	 */
	static final void addCustomReportSelector(final ReportTable repTypePicker,
						final int row, final String img,
						final ReportRadioBox selgen, final String label)
	{
		repTypePicker.setDisplayClassForRow(row,"text");
		int col = 0;
		ReportElement imgElem;
		if(img == null)
		{
			imgElem = ReportFactory.createText("");
		} else {
			imgElem = ReportFactory.createImage(img);
		}
		repTypePicker.setElement(row,col++,imgElem);
		repTypePicker.setElement(row,col++,selgen);

		final ReportElement lblObj = ReportFactory.createText(label == null ? "" : label);
		repTypePicker.setElement(row,col++,lblObj);
	}

	/**
	 * Creates a radio box with the given name, value and initial checked state.
	 */
	static final ReportRadioBox createCustomReportSelector(final String nam,
						final String val, final boolean defaultChecked)
	{
		final ReportRadioBox r = ReportFactory.createRadioBox();
		r.setName(nam);
		r.setValue(val);
		r.setChecked(defaultChecked);
		return r;
	}

	/**
	 * Resolves the class for the constructor's cache, turning a missing class into a
	 * NoClassDefFoundError.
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
