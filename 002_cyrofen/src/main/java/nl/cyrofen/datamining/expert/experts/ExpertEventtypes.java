package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/** EventType tabular report. */
public class ExpertEventtypes extends SimpleExpert {

	/** The Expert name, ExpertEventtypes */
	public static final String STR_EXPERT = "eventtypes";

	/** The Miner name, eventtypecnt */
	public static final String STR_MINER = "eventtypecnt";

	/**
	 * Constructor.
	 */
	public ExpertEventtypes() {
		super(STR_EXPERT, STR_MINER, "ExpertBase.eventtype.plural", false);
	} // ExpertEventtypes

	// --------------------------------------------------------------------
	// Statics
	// --------------------------------------------------------------------
	/** String array for a fixed unit. */
	static final String[] STR_UNIT = new String[] { "unit", "" };
	/** String array for a textual type. */
	static final String[] STR_TEXT = new String[] { "type", "TEXT" };

	/** The list of integers indicating the column(s) to sort on. */
	static final int[] INTARR_SORT = new int[] { 0, 6, 8, 10, 12 };

	// --------------------------------------------------------------------

	/**
	 * Create the columns part of the columns definition table.
	 *
	 * @param arguments
	 *            The report arguments, includes the current sort.
	 * @param miningArguments
	 *            The mining arguments.
	 * @return A report table with all defined columns.
	 */
	public ReportTable createColumnDefinition(Arguments arguments, Arguments miningArguments) {
		final String strFirst = getString("ExpertBase.eventtype");
		final String strNrOfEvents = " " + getString("ExpertBase.eventcount") + " ";
		final String apol = getString("Pearl.eventcount.policy_exceptions");
		final String att = getString("Pearl.eventcount.attentions");
		final String fai = getString("Pearl.eventcount.failures");

		// Five columns: the event type, then one column per count kind, in the order of astrType
		// in insertRecordInTable.
		String[][][] astrColumnDef = new String[][][] {
			{ { "title", strFirst }, STR_UNIT, STR_TEXT },
			{ { "title", strNrOfEvents }, STR_UNIT, STR_TEXT },
			{ { "title", apol }, STR_UNIT, STR_TEXT },
			{ { "title", att }, STR_UNIT, STR_TEXT },
			{ { "title", fai }, STR_UNIT, STR_TEXT }
		};
		// Help texts are matched to columns by position, so this array must keep the length and
		// order of astrColumnDef.
		String[] astrHelp = new String[] {
			getString("ExpertBase.eventtype.help"),
			getString("ExpertBase.eventcount.help"),
			getString("Pearl.eventcount.policy_exceptions.help"),
			getString("Pearl.eventcount.attentions.help"),
			getString("Pearl.eventcount.failures.help")
		};

		ReportTable rtiTbl = createColumnDefinition(astrColumnDef);
		addTooltipsToHeader(rtiTbl, astrHelp);

		// The returned table is the one to use. The sort is added after the tooltips.
		rtiTbl = addSortToColumnDefinition(rtiTbl, INTARR_SORT, STR_EXPERT, arguments, miningArguments);
		return rtiTbl;
	} // createColumnDefinition

	/**
	 * Insert all (per eventtype) summary information into the table.
	 *
	 * @param rtiTbl
	 *            The element(s) has to be filled here.
	 * @param lilo
	 *            The list with values received fro the Miner has to be used here.
	 * @param irix
	 *            The row of the values in the table.
	 * @param arguments
	 *            The report arguments.
	 * @param miningArguments
	 *            The mining arguments.
	 */
	public void insertRecordInTable(ReportTable rtiTbl, List lilo, int irix, Arguments arguments, Arguments miningArguments) {
		// Texts shown in per column links..
		final String strList = getString("ExpertBase.eventlist");
		final String str2Pol = "Policy Exception " + strList;
		final String str2Sa = "Special Attention " + strList;
		final String str2Fai = "Failure " + strList;
		// Each entry pairs a follow-up expert with the tooltip for its count column.
		final String[][] astrType = new String[][] {
			{ "eventsbyeventtype", strList },
			{ "eventsinpolbyeventtype", str2Pol },
			{ "eventsinattbyeventtype", str2Sa },
			{ "eventsfailbyeventtype", str2Fai }
		};

		// ---------------------------------------------
		// Fetch values for the columns. Shown in the link or displayed directly.
		// ---------------------------------------------
		int iOff = 0;
		// Row layout: 0 index, 1 class, 2 subclass, 3 skipped, 4 outcome, then four count pairs at
		// positions 5 to 12, one pair per astrType entry.
		Number oEtyIx = (Number) lilo.get(iOff++);
		String strEc = (String) lilo.get(iOff++);
		String strMc = (String) lilo.get(iOff++);
		iOff++; // Mc group ix and ec do not match
		String strSc = (String) lilo.get(iOff++);
		// Help the links
		String strEtt = new StringBuffer().append("").append(strMc).append(" : ").append(strEc).append(" / ").append(strSc).toString();

		// ---------------------------------------------
		// Create the columns. Shown in the link or displayed directly.
		// ---------------------------------------------

		ReportLink outLink = null;
		int i2 = 0;
		rtiTbl.setElement(irix, i2++, ReportFactory.createText(strEtt));

		// Each pass reads a numeric count and the count shown as link text, so iOff advances by
		// two.
		for (int ito = 0; ito < astrType.length; ito++) {
			// Fetch values for the columns. Shown in the link or displayed directly.
			Number oNumCnt = (Number) lilo.get(iOff++);
			Number oTxtCnt = (Number) lilo.get(iOff++);
			outLink = null;
			// A zero count stays plain text, with no link to an empty list.
			if (oNumCnt.intValue() != 0) {
				if (astrType[ito][0] != null) {
					outLink = createLink(arguments);
					outLink.setExpertName(astrType[ito][0]);
					outLink.setTooltip(astrType[ito][1]);
					outLink.setParam("ettdetix", "" + oEtyIx);
					outLink.setParam("etttyp", strEtt);
					outLink.setParam("count", "" + oNumCnt);
					outLink.setText("" + oTxtCnt);
				}
			}

			rtiTbl.setElement(irix, i2++, (outLink == null ? ReportFactory.createText("" + oNumCnt) : outLink));
		}
	} // insertRecordInTable

	/**
	 * Implement that we don't fetch the time from the timestamp field from the DB.
	 *
	 * @return False to indicate that we don't fetch the time.
	 */
	protected boolean isTimeZoneDependentExpert() {
		return false;
	} // isTimeZoneDependentExpert
}
