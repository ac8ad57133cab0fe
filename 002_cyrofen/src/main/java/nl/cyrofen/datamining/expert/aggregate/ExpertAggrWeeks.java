package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Expert for viewing weeks.
 */
public class ExpertAggrWeeks extends ExpertAggrBase
{
	/**
	 * Name of this expert
	 */
	public static final String STR_EXPERT = "aggr_weeks";
	/**
	 * Get name of first column.
	 */
	protected String getNameFirstColumn()
	{
		return "week";
	}
	/**
	 * Insert one record in the result table.
	 * @param	table			Pointer to report table.
	 * @param	vTuple			Pointer to Vector with tuple.
	 * @param	nRow			Row number in result.
	 * @param	linkArguments	Base for hyperlinks.
	 * @param	tabArguments	Arguments of current tab.
	 */
	public void insertRecordInTable(
								ReportTable		table,
								List 			vTuple,
								int 			nRow,
								Arguments		linkArguments,
								Arguments		tabArguments)
	{
		putRecord(table, vTuple, nRow, linkArguments, tabArguments);
	}
	/**
	 * Put record in table.
	 * @param	table			Pointer to result table.
	 * @param	vTuple			Pointer to Vector with tuple.
	 * @param	nRow			Row number to write to.
	 * @param	arLinkArgs		Base for construction of hyperlinks.
	 * @param	tabArguments	Arguments of current tab.
	 */
	public final static void putRecord(
								ReportTable		table,
								List 			vTuple,
								int 			nRow,
								Arguments		arLinkArgs,
								Arguments		tabArguments)
	{
		int nElemInColumn = 0;
		int nCol = 0;
		// The tuple columns are year, week, count and timestampstart. Values stay as strings and
		// go straight into the link params.
		String strYear = vTuple.get(nElemInColumn++).toString();
		String strWeek = vTuple.get(nElemInColumn++).toString();
		String strCount = vTuple.get(nElemInColumn++).toString();
		nElemInColumn++; // timestampstart
		// For example, week 12 of 2008 gives "week 12 of 2008".
		String strText = "week " +
						strWeek + " of " + strYear;

		nCol = 0;
		ReportLink link = createLink(arLinkArgs);
		link.setExpertName("aggr_daysinweek");
		link.setParam("week", strWeek);
		link.setParam("year", strYear);
		// Forwarding the tab keeps the aggr_daysinweek drill-down on the current tab.
		link.setParam("tab", "" + tabArguments.getIntValue("tab"));
		link.setTooltip("days in " + strText);
		link.setText(strText);
		table.setElement(nRow, nCol++, link != null ? link :
									ReportFactory.createText(strText));
		// Column 1 holds the raw count string.
		table.setElement(nRow, nCol++, ReportFactory.createText(strCount));
	}
	/**
	 * Build title and description of tab.
	 * 
	 * @param	tabArgs		Arguments of current tab.
	 * 
	 * @return	Title or description.
	 */
	public String buildTitle(Arguments tabArgs)
	{
		String strThis = AggrUtil.getTitle(tabArgs);
		return "Aggregated " + strThis + " - Weeks";
	}
	/**
	 * Get more data.
	 * @param	mm			Pointer to Miner Manager.
	 * @param	tabArgs		Arguments of current tab.
	 */
	protected void	getMoreData(	MinerManager	mm,
									Arguments		tabArgs,
									Rdbms			rdbms) throws Exception
	{
		// Extra data comes from the "aggr_weeks" miner through the inherited overload.
		getMoreData(mm, tabArgs, rdbms, "aggr_weeks");
	}
	/**
	 * Make default bar adder.
	 */
	public final static BarAdderSimple makeDefaultBarAdder()
	{
		// The values column 2 is the count position in the tuple.
		BarAdderSimple barAdder = new BarAdderSimple(4,				// nLabelsColumn,
													2,				// nValuesColumn,
													null,			// tms,
													null);			// strBaseLinkExpert
		// Unlike the months expert, no translation table is set, so week numbers appear unchanged
		// in the tooltip.
		barAdder.setToolTipText(
								"days of week ",
								1,
								" of ",
								0);
		// The year and week params come from columns 0 and 1, matching the row link params for
		// aggr_daysinweek.
		barAdder.addParam(
								"year",
								0);
		barAdder.addParam(
								"week",
								1);
		return barAdder;
	}
	/**
	 * Create bargraphic expert for this expert.
	 * insta. var.
	 *  - oreTbl
	 * @param	arguments	Arguments of current tab.
	 */
	protected ReportTable createGraphics(Arguments arguments)
	{
		// Bars drill into aggr_daysinweek, the same target as the row links.
		return createGraphics(
							arguments,
							"aggr_daysinweek",
							oreTbl,
							makeDefaultBarAdder());
	}
	/**
	 * Create expert
	 */
	public ExpertAggrWeeks()
	{
		// No extra miner is passed to the base. getMoreData names it instead.
		super(STR_EXPERT,
				null,
				"local.ExpertAggrBase.nix");
	}
}
