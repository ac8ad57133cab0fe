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
 * Expert for viewing years.
 */
public class ExpertAggrYears extends ExpertAggrBase
{
	/**
	 * Name of this expert
	 */
	public static final String STR_EXPERT = "aggr_years";
	/**
	 * Get name of first column.
	 */
	protected String getNameFirstColumn()
	{
		return "year";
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
		// The tuple columns are year, count and timestampstart. Both values are used as strings.
		String strYear = vTuple.get(nElemInColumn++).toString();
		String strCount = vTuple.get(nElemInColumn++).toString();
		nElemInColumn++; // timestampstart
		String strYearLabel = "" + strYear;

		nCol = 0;
		Object objValue = null;
		ReportLink link = createLink(arLinkArgs);
		// For example, a year of 2008 gives the tooltip "months of 2008".
		String strText = "months of " +
						strYearLabel;
		link.setTooltip(strText);
		// The drill-down passes "year", which ExpertAggrMonthsInYear reads for its title.
		link.setExpertName("aggr_monthsinyear");
		link.setParam("year", strYearLabel);
		// Forwarding the tab keeps the drill-down on the current tab.
		link.setParam("tab", "" + tabArguments.getIntValue("tab"));
		link.setText(strYearLabel);
		table.setElement(nRow, nCol++, link != null ? link :
						ReportFactory.createText(strYearLabel));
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
		return "Aggregated " + strThis + " - Years";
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
		// STR_EXPERT is also the name of the miner used for extra data.
		getMoreData(mm, tabArgs, rdbms, STR_EXPERT);
	}
	/**
	 * Make default bar adder.
	 */
	public final static BarAdderSimple makeDefaultBarAdder()
	{
		// Labels come from column 0 (year) and values from column 1 (count), matching the tuple
		// layout in putRecord.
		BarAdderSimple barAdder = new BarAdderSimple(0,				// nLabelsColumn,
													1,				// nValuesColumn,
													"year",				// tms,
													null);			// strBaseLinkExpert
		barAdder.setToolTipText(
								"months of ",
								true);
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
		// Bars drill into aggr_monthsinyear, the same target as the row links.
		return createGraphics(
							arguments,
							"aggr_monthsinyear",
							oreTbl,
							makeDefaultBarAdder());
	}
	/**
	 * Create expert
	 */
	public ExpertAggrYears()
	{
		super(STR_EXPERT,
				null,
				"local.ExpertAggrBase.nix");
	}
}
