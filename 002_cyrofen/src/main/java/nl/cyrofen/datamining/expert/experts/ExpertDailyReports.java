/*
 * Lists the daily reports set up in the "dailyreports" properties, where each property maps a key
 * to a report name and "report.<name>" properties supply its display name, expert, time,
 * description and setup. createDailyReportsListAsOre turns these into rows of a LocalOre, which is
 * built on the first createExecReport call and then kept in a static field for all instances.
 * createExecReport hands that ore to createTable, and insertRecordInTable turns each row into a
 * link to the report's expert, or plain text when no expert is set.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.IniProperties;

public class ExpertDailyReports extends ExpertBase
{
	/**
	 * Filled lazily by createExecReport and never rebuilt, so property changes made after the
	 * first request are not picked up.
	 */
	static LocalOre s_loDailyReports = null;
	public static final String STR_TITLE = "Daily Reports";
	public static final String STR_EXPERT = "dailyreports";

	/** Static Table Definition. */
	protected static final String[][][] TABLESPEC =
	{
		{{"title", "Title"},  {"unit", ""}, {"type", "TEXT"}},
		{{"title", "Description"},  {"unit", ""}, {"type", "TEXT"}},
		{{"title", "Query Time"},  {"unit", ""}, {"type", "TEXT"}}
	};

	/**
	 * Creates a new instance of this Expert.
	 * This instance should be configured with all needed attributes for
	 * serving the request.
	 */
	public ExpertDailyReports()
	{
		// Marks this list report as not exportable through the inherited flag.
		bExportable = false;
	}

	/**
	 * Each row holds seven fields in the order key, report name, display name, expert, time,
	 * description, setup; insertRecordInTable reads them back in that same order.
	 */
	protected LocalOre createDailyReportsListAsOre()
	{
		LocalOre lo = new LocalOre();

		IniProperties daily_props = new IniProperties(STR_EXPERT, getClass());

		for(Enumeration names = daily_props.propertyNames(); names.hasMoreElements();)
		{
			String name = names.nextElement().toString();
			String report_name = daily_props.getProperty(name);
			// Keys with no value are skipped and add no row.
			if(report_name != null)
			{
				List row = new Vector();
				row.add(name);
				row.add(report_name);

				IniProperties report_props = new IniProperties("report."+report_name, getClass());

				String str = report_props.getProperty("name");
				// A missing name falls back to the report name silently; an empty name does the
				// same but prints a warning first.
				if(str == null)
					str = report_name;
				else if(str.length() == 0)
				{
					System.err.println("WARNING: no name defined for daily report : "+report_name);
					str = report_name;
				}
				row.add(str);

				str = report_props.getProperty("expert");
				if(str == null)
					str = "expert"+report_name;
				row.add(str.trim());

				str = report_props.getProperty("time");
				if(str == null)
					str = "";
				row.add(str);

				str = report_props.getProperty("description");
				if(str == null)
					str = "";
				row.add(str);

				str = report_props.getProperty("setup");
				if(str == null)
					str = "";
				row.add(str.trim());

				lo.addRow(0, row);
			}
		}

		return lo;

	} // createDailyReportsListAsOre()

	// ---------------------------------------------------
	// INTERFACE MINER
	// ---------------------------------------------------
	public String getName()
	{
		return STR_EXPERT;
	} // getName()


	public ReportTable createColumnDefinition()
	{
		return createColumnDefinition(TABLESPEC);
	} // createColumnDefinition()

	public void insertRecordInTable(ReportTable tblRes, List recFields, int iTableRow, Arguments args, Arguments rargs)
	{
		int i = 0;
		// The key and report name are kept in the row but not shown.
		i++; // id
		i++; // short name
		String col_name = recFields.get(i++).toString();
		String col_expert = recFields.get(i++).toString();
		String col_time = recFields.get(i++).toString();
		String col_description = recFields.get(i++).toString();
		String col_setup = recFields.get(i++).toString();

		int tmpIX = 0;

		ReportLink l = createLink(args);

		l.setExpertName(col_expert);
		l.setText(col_name);
		l.setTooltip(col_description);

		// The setup value is passed on only when configured, since a missing setup is stored as an
		// empty string.
		if(col_setup != null && col_setup.length() > 0)
		{
			l.setParam("setup", col_setup);
		}

		// The expert is only empty when its property is set to blanks, which trim reduces to "";
		// the title then shows as plain text.
		if(col_expert.length() > 0)
			tblRes.setElement(iTableRow, tmpIX++, l);
		else
			tblRes.setElement(iTableRow, tmpIX++, ReportFactory.createText(col_name));

		tblRes.setElement(iTableRow, tmpIX++, ReportFactory.createText(col_description));
		tblRes.setElement(iTableRow, tmpIX++, ReportFactory.createText(col_time));

	} // insertRecordInTable(...)

	// ---------------------------------------------------
	// INTERFACE EXPERT
	// ---------------------------------------------------
	/**
	 *  Process the arguments and create a proper report.
	 */
	public Report createExecReport(Rdbms rdbms, Arguments rargs, Arguments _args)
	{
		String err = null;

		// The first request builds the list, and every later request reuses it.
		if(s_loDailyReports == null)
		{
			s_loDailyReports = createDailyReportsListAsOre();
		}

		Report report = (Report)ReportFactory.createReportElement("report");

		// Set the title of the report
		ReportText rep_title = ReportFactory.createText(STR_TITLE);
		makeDefaultSubtitle(report, rargs);
		report.setElement("title", rep_title);

		if(err == null)
		{
			try
			{
				int rows = 0;
				ReportTable param_text = ReportFactory.createTable();
				int tmpIX = 0;

				// A single blank key/value pair fills the keyvalue table, and the returned row
				// count sizes that table.
				rows = addPlainText(param_text, tmpIX, " ", " ");
				param_text.setNumberOfColumns(2);
				param_text.setNumberOfRows(rows);

				report.setElement("keyvalue", param_text);

				createTable(
					report, s_loDailyReports, 0, 0, "", ExpertDailyReports.STR_EXPERT, rargs, _args, "Select Report:");

				addHelp(report, ExpertDailyReports.STR_EXPERT, _args);

			}
			catch(Exception e)
			{
				// The exception message reaches the report through addMessage, so a report is
				// still returned with its ID set.
				err = "Failure creating report from ore : "+e.getMessage();
				e.printStackTrace();
			}
		}

		addMessage(report, err);

		report.setID(STR_EXPERT);
		return report;
	} // createExecReport(...)
}
