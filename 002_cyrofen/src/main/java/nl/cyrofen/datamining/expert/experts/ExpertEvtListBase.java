package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Detailed overview of events.
 */
public abstract class ExpertEvtListBase extends ExpertBase {

	/**
	 * The offset for the important fields at the start of the ResultSet.
	 */
	int d_intOffset = 0;

	/** Constant string layed out before the link to details. */
	protected static final String STR_TTLINK = " - Show ";

	/**
	 * Insert one record into the table for this result.
	 *
	 * @param rtiTbl
	 *            The table to add the record to.
	 * @param lilo
	 *            The list with elements at the specified offset positions.
	 * @param irix
	 *            The relative (0 based) table row index.
	 * @param arguments
	 *            The report arguments.
	 * @param miningArguments
	 *            The mining arguments, not used.
	 */
	public void insertRecordInTable(ReportTable rtiTbl, List lilo, int irix, Arguments arguments, Arguments miningArguments) {
		// Rows are read starting at d_intOffset, which is 0 by default.
		insertEventRecordInTable(rtiTbl, d_intOffset, lilo, irix, arguments, miningArguments);
	} // insertRecordInTable

	/**
	 * Static function to be used in all ExpertEventsFoo report to get the event details.
	 * Format and make links.
	 * Create one row in the table.
	 *
	 * @param rtiTbl
	 *            The table to add the record to.
	 * @param iSQLResultOffset
	 *            The SQL offset when the event data is in a ResultSet.
	 * @param lilo
	 *            The list with the event data.
	 * @param irix
	 *            The row in the table.
	 * @param ext
	 *            The report arguments.
	 * @param miningArguments
	 *            The mining arguments, not used.
	 */
	public final static void insertEventRecordInTable(ReportTable rtiTbl, int iSQLResultOffset, List lilo, int irix, Arguments ext, Arguments miningArguments) {
		ReportLink outLink;
		int i2 = 0;

		// Convert the List to all needed local variables, skipping the unused columns.

		int iOff = iSQLResultOffset;
		// Positions are read from the offset onward, and the unused ones are stepped over with
		// iOff++. The last value read is at offset+36, so the row must hold at least that many
		// entries.
		Number oEvtIx = (Number) lilo.get(iOff++);
		Timestamp oTimeStmp = (Timestamp) lilo.get(iOff++);
		Number oSeverity = (Number) lilo.get(iOff++);
		iOff++;
		iOff++;
		iOff++;
		Number oDetailCount = (Number) lilo.get(iOff++);
		iOff++;
		iOff++;
		iOff++;
		String strTimeLabel = (String) lilo.get(iOff++);
		String strTimeLabelAlt = (String) lilo.get(iOff++);
		Number oTimeMode = (Number) lilo.get(iOff++);
		Number oTimeOffset = (Number) lilo.get(iOff++);
		iOff++;
		String strObjName = (String) lilo.get(iOff++);
		String strObjPath = (String) lilo.get(iOff++);
		iOff++;
		String strObjType = (String) lilo.get(iOff++);
		iOff++;
		String strEvtEc = (String) lilo.get(iOff++);
		String strEvtMc = (String) lilo.get(iOff++);
		iOff++;
		String strEvtSc = (String) lilo.get(iOff++);
		iOff++;
		String strSrcRn = (String) lilo.get(iOff++);
		String strSrcLn = (String) lilo.get(iOff++);
		iOff++;
		String strPlrNa = (String) lilo.get(iOff++);
		iOff++;
		iOff++;
		iOff++;
		String strTgtNa = (String) lilo.get(iOff++);
		iOff++;
		iOff++;
		iOff++;
		String strOrgNa = (String) lilo.get(iOff++);
		iOff++;
		iOff++;

		// Severity column, also colours the row
		i2 = 0;
		// The severity both fills column 0 and sets the style of the whole row.
		int iSevCol = oSeverity.intValue();
		ReportElement ren = makeSeverityReportElement(iSevCol);
		setSeverityClassForRow(rtiTbl, irix, iSevCol);
		rtiTbl.setElement(irix, i2++, ren);

		// Format and make links to fill a table.
		// Result elements are: the link, the number
		outLink = createLink(ext);
		outLink.setExpertName("eventdetails");
		// Mode 1 selects the alternate label. Any mode above 0 passes true as the flag of
		// formatTimeOffset.
		String strHow = (oTimeMode.intValue() == 1 ? strTimeLabelAlt : strTimeLabel);
		strHow = formatTimeOffset(oTimeStmp, strHow, oTimeOffset.intValue(), oTimeMode.intValue() > 0, ext);
		outLink.setText(strHow);
		// The details link carries only the event index.
		outLink.setParam("evtix", "" + oEvtIx);
		rtiTbl.setElement(irix, i2++, outLink);

		rtiTbl.setElement(irix, i2++, ReportFactory.createText("" + oDetailCount));

		// Uses the same "subclass : class / outcome" layout as the event type titles.
		String strWh = strEvtMc + " : " + strEvtEc + " / " + strEvtSc;
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strWh));

		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strPlrNa));

		// The real name is added only when present and different from the logon name, ignoring
		// case. Logon "adm" with real name "ADM" gives "adm", and with "Admin" gives "adm
		// (Admin)".
		String strHere = "" + strSrcLn + (strSrcRn == null || strSrcRn.equalsIgnoreCase(strSrcLn) ? "" : " (" + strSrcRn + ")");
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strHere));

		String strFrom = strOrgNa;
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strFrom));

		String strAt = strObjType + " : " + strObjPath + " / " + strObjName;
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strAt));

		String strTo = strTgtNa;
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strTo));

	} // insertEventRecordInTable

	// Some statics -----------------------------------------
	static final String[] STR_UNIT = new String[] { "unit", "" };
	static final String[] STR_TEXT = new String[] { "type", "TEXT" };

	/**
	 * The default sort columns of the event lists.
	 */
	public final static int[] INTARR_SORT_EVTLIST = new int[] { 1, 0, 5, 14, 22, 19, 30, 9, 26 };

	/**
	 * The column definition. The first column has the severity.
	 */
	public ReportTable createColumnDefinition() {
		return createColumnDefinition(getTableSpec());
	}

	public abstract Report createExecReport(Rdbms rdbms, Arguments arguments, Arguments miningArguments);

	/**
	 * Describe the columns: title, unit and type.
	 */
	public String[][][] getTableSpec() {
		final String strTITLE = "title";
		final String strUNIT = "unit";
		final String strWhen = "When";
		final String strWho = "Who";
		final String strWhat = "What";
		final String strWhere = "Where";
		final String strFrom = "From Where";
		final String strAt = "On What";
		final String strTo = "Where To";

		final String strSeverity = getString("ExpertBase.severity");
		final String strDateAndTime = getString("ExpertBase.datetime");

		// Nine columns, filled in this order by insertEventRecordInTable.
		String[][][] aoColumnDef = new String[][][] {
			{ { strTITLE, strSeverity }, STR_UNIT, { "type", "" } },
			{ { strTITLE, strWhen }, { strUNIT, strDateAndTime }, STR_TEXT },
			{ { strTITLE, "#" }, STR_UNIT, STR_TEXT },
			{ { strTITLE, strWhat }, STR_UNIT, STR_TEXT },
			{ { strTITLE, strWhere }, STR_UNIT, STR_TEXT },
			{ { strTITLE, strWho }, STR_UNIT, STR_TEXT },
			{ { strTITLE, strFrom }, STR_UNIT, STR_TEXT },
			{ { strTITLE, strAt }, STR_UNIT, STR_TEXT },
			{ { strTITLE, strTo }, STR_UNIT, STR_TEXT }
		};
		return aoColumnDef;
	} // getTableSpec

	/**
	 * Creates a nameless instance with the locale of the given context.
	 *
	 * @return The dummy expert.
	 */
	public static ExpertEvtListBase createDummy(ResourceContext resourceContext) {
		// Both overrides return null, so this instance carries only a locale and cannot produce a
		// report.
		ExpertEvtListBase expertEvtListBase = new ExpertEvtListBase() {
			@Override
			public String getName() {
				return null;
			}

			@Override
			public Report createExecReport(Rdbms newRdbms, Arguments arguments, Arguments miningArguments) {
				return null;
			}
		};
		expertEvtListBase.setLocale(resourceContext.getLocale());
		return expertEvtListBase;
	}

}
