package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Base for listing the outcome of an statistical event calculation. (DatabaseStat.) The different
 * expert classes List on the: Users, Objects, Event types or platforms/domains. The title must be provided by
 * the subclass.
 */
public class ExpertEventSummaryBase extends SimpleExpert {
	/** The name of the column displaying the count. */
	private String d_strColumn = null;

	/** A title. */
	private String d_strTitle = null;

	/** The offset when all the important info (id's) are at position 0, 1, 2, ... */
	private int d_iOffset = 0;

	/** Follow up expert */
	private String d_strFollow = null;

	/** Whether a severity field is present. */
	private boolean d_bSeverity = false;

	/**
	 * Constructor.
	 *
	 * @param strExpertName
	 *            The expert name.
	 * @param strMinerName
	 *            The miner name.
	 * @param strField
	 *            The name of the field for the count.
	 * @param strTitle
	 *            The title.
	 * @param strFollowExpert
	 *            The expert name of the followup arguments.
	 * @param iOffset
	 *            The offset when the id's and the text etc are. In a ResultSet this should be 0 1 2 (3), etc on a
	 *            joined result is could be 4 5 14, reade the DatabaseSTat miner.
	 * @param bSeverity
	 *            If severity should be prefixed.
	 */
	protected ExpertEventSummaryBase(String strExpertName, String strMinerName, String strField, String strTitle, String strFollowExpert, int iOffset, boolean bSeverity) {
		super(strExpertName, strMinerName, "", true);
		d_strColumn = strField;
		d_strTitle = strTitle;
		d_iOffset = iOffset;
		d_strFollow = strFollowExpert;
		d_bSeverity = bSeverity;
	}

	/**
	 * Marks in the arguments whether the database is realtime, then creates the report.
	 */
	public Report createExecReport(Rdbms rdbms, Arguments arguments, Arguments miningArguments) {
		// This must be set before the report is built, so that later steps reading the arguments
		// see it. The value is stored in its string form.
		arguments.setValue("realtime", "" + DatabaseStat.isRealtimeDatabase(rdbms, arguments));
		return super.createExecReport(rdbms, arguments, miningArguments);
	}

	/**
	 * Overridden version
	 *
	 * @return The table definition for the results table.
	 */
	public ReportTable createColumnDefinition() {
		// In severity mode the table gains a leading severity column, and insertRecordInTable
		// fills the cells in the same order.
		if (d_bSeverity) {
			return createColumnDefinition(getTablespec2());
		}
		return createColumnDefinition(getTablespec());
	}

	// Some constants for the tablespec array
	/** The string array for the type attribute, requesting a textual (string) column. */
	static final String[] STR_TXT = new String[] { "type", "TEXT" };

	/**
	 * The tablespec for the normal list.
	 *
	 * @return A tablespec representing the 3 generic columns plus the final click-able value column.
	 */
	protected String[][][] getTablespec() {
		final String strTITLE = "title";
		final String strUNIT = "unit";
		final String strValue = getString("ExpertBase.logonname");
		final String strWhere = getString("ExpertBase.evpli");
		final String strWhatObj = getString("ExpertBase.object.group");
		final String strWhatEvt = getString("ExpertBase.event.group");
		// Five columns, in the order insertRecordInTable writes them: user, platform, object
		// group, event group, count.
		final String[][][] astrRet = new String[][][] {
			{ { strTITLE, strValue }, { strUNIT, "" }, STR_TXT },
			{ { strTITLE, "Where " }, { strUNIT, strWhere }, STR_TXT },
			{ { strTITLE, "On What " }, { strUNIT, strWhatObj }, STR_TXT },
			{ { strTITLE, "What " }, { strUNIT, strWhatEvt }, STR_TXT },
			{ { strTITLE, d_strColumn }, { strUNIT, "" }, STR_TXT }
		// postfix value column
		};
		return astrRet;
	} // getTablespec

	/**
	 * The tablespec for the severity mode.
	 *
	 * @return A tablespec representing severity and the 3 generic columns plus the final click-able value
	 *         column.
	 */
	protected String[][][] getTablespec2() {
		final String strTITLE = "title";
		final String strUNIT = "unit";
		final String strSeverity = getString("ExpertBase.severity");
		final String strValue = getString("ExpertBase.logonname");
		final String strWhere = getString("ExpertBase.evpli");
		final String strWhatObj = getString("ExpertBase.object.group");
		final String strWhatEvt = getString("ExpertBase.event.group");
		// Six columns: severity first, then the five columns of getTablespec.
		final String[][][] astrRet = new String[][][] {
			{ { strTITLE, strSeverity }, { strUNIT, "" }, { "type", "" } },
			{ { strTITLE, strValue }, { strUNIT, "" }, STR_TXT },
			{ { strTITLE, "Where " }, { strUNIT, strWhere }, STR_TXT },
			{ { strTITLE, "On What " }, { strUNIT, strWhatObj }, STR_TXT },
			{ { strTITLE, "What " }, { strUNIT, strWhatEvt }, STR_TXT },
			{ { strTITLE, d_strColumn }, { strUNIT, "" }, STR_TXT }
		// postfix value column
		};
		return astrRet;
	} // getTablespec2

	/**
	 * Override insert records in the table.
	 *
	 * @param rtiTbl
	 *            The table to fill
	 * @param lilo
	 *            The List with all the data
	 * @param irix
	 *            The row to put the translated data in.
	 * @param arguments
	 *            The report arguments
	 * @param miningArguments
	 *            The mining arguments
	 */
	public void insertRecordInTable(ReportTable rtiTbl, List lilo, int irix, Arguments arguments, Arguments miningArguments) {
		ReportLink outLink = null;

		int iSeverityValue = 0;
		if (d_bSeverity) {
			// Severity is always read from position 0, regardless of d_iOffset.
			iSeverityValue = getIntField(lilo, 0);
		}

		// Take the offset for the actual fields.
		int iOff = d_iOffset;
		// Thirteen positions are consumed starting at d_iOffset. With offset 4, the row must reach
		// index 16.
		Number oSrcIx = (Number) lilo.get(iOff++);
		Number oPlrIx = (Number) lilo.get(iOff++);
		Number oObjIx = (Number) lilo.get(iOff++);
		Number oEvtIx = (Number) lilo.get(iOff++);
		Number oNrOfEvents = (Number) lilo.get(iOff++); // original DB value
		Number oNrOfEventsDb = (Number) lilo.get(iOff++); // from gui or db
		String strSrcLn = (String) lilo.get(iOff++);
		String strSrcRn = (String) lilo.get(iOff++);
		String strPlrDn = (String) lilo.get(iOff++);
		iOff++; // strPlrTy ignore this..
		/** The Where platform type */
		String strPlrYp = (String) lilo.get(iOff++);
		String strObjHp = (String) lilo.get(iOff++);
		String strEvtDgp = (String) lilo.get(iOff++);
		// A zero count gets no link, and the cell then shows the plain number.
		if (oNrOfEvents.longValue() != 0) {
			// Create a outlink only if there are any results
			outLink = createLink(arguments);
			outLink.setTooltip(getString("ExpertBase.eventlist"));
			outLink.setParam("plfdetix", "" + oPlrIx);
			outLink.setParam("plfdetnm", strPlrDn);
			outLink.setParam("lgnm", strSrcLn);
			outLink.setParam("rln", strSrcRn);
			outLink.setParam("srcdetix", "" + oSrcIx);
			outLink.setParam("objgrp", strObjHp);
			outLink.setParam("objgrpix", "" + oObjIx);
			outLink.setParam("ettgrp", strEvtDgp);
			outLink.setParam("ettgrpix", "" + oEvtIx);
			// The hook runs after the base parameters are set, so a subclass sees a link that
			// already holds them.
			addAdditionalParmeters(outLink, lilo);
			outLink.setExpertName(d_strFollow);
			// The text shows the displayed count, while the count parameter carries the original
			// database value. The two can differ.
			outLink.setText("" + oNrOfEventsDb); // from gui or db
			outLink.setParam("count", "" + oNrOfEvents);
		}
		// Now the cell placements, fixed fields at the beginning.
		int i2 = 0;
		// Cell index i2 must follow the tablespec column order. Severity shifts every other cell
		// right by one.
		if (d_bSeverity) {
			rtiTbl.setElement(irix, i2++, makeSeverityReportElement(iSeverityValue));
			setSeverityClassForRow(rtiTbl, irix, iSeverityValue);
		}
		String strPlrPlusType = makePlatformString(strPlrDn, strPlrYp);

		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strSrcLn)); // user (logonname)
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strPlrPlusType)); // domain/platform
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strObjHp)); // Object group
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strEvtDgp));// Event type group

		// Last, the link with the amount.
		ReportElement oElem = outLink;
		if (outLink == null) {
			oElem = ReportFactory.createText("" + oNrOfEventsDb);
		}
		rtiTbl.setElement(irix, i2++, oElem);
	} // insertRecordInTable

	/** Hook for subclasses */
	protected void addAdditionalParmeters(ReportLink outLink, List lilo) {
	}

	/**
	 * Get the title.
	 *
	 * @return The expert title.
	 */
	public String buildTitle(Arguments arguments) {
		return d_strTitle;
	} // buildTitle

} // ExpertEventSummaryBase
