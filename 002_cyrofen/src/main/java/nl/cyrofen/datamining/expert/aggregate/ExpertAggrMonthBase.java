package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Expert for viewing months.
 */
public abstract class ExpertAggrMonthBase extends ExpertAggrBase
{
	/**
	 * Name of the miner run by getMoreData. When null, getMoreData does nothing and oreTbl is left
	 * as it is.
	 */
	String	d_strMoreMiner	= null;

	/**
	 * Get name of first column.
	 */
	protected String getNameFirstColumn()
	{
		return "month";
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
		// The tuple columns are year, month, count and timestampstart, in that order. The order
		// must match the miner's result, because fields are read by position.
		int nYear = getIntField(vTuple, nElemInColumn++);
		int iMonth = getIntField(vTuple, nElemInColumn++);
		String strCount = vTuple.get(nElemInColumn++).toString();
		nElemInColumn++; // timestampstart
		String strLabel = null;
		// Month is 1-based, so month 3 reads s_saMonths[2]. Outside 1..12 the label stays null.
		if (iMonth >= 1 &&
			iMonth <= 12)
		{
			strLabel = s_saMonths[iMonth - 1];
		}

		nCol = 0;
		ReportLink link = createLink(arLinkArgs);
		link.setExpertName("aggr_daysinmonth");
		link.setParam("year", "" + nYear);
		link.setParam("month", "" + iMonth);
		// The tab is forwarded so the drill-down into aggr_daysinmonth stays on the current tab.
		link.setParam("tab", "" + tabArguments.getIntValue("tab"));
		String strText = "" + nYear +
					" " + strLabel;
		link.setTooltip("days in " + strText);
		link.setText(strText);
		// Column 0 holds the linked year/month text and column 1 the count. This matches
		// getNameFirstColumn.
		table.setElement(nRow, nCol++, link);
		table.setElement(nRow, nCol++, ReportFactory.createText(strCount));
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
		if (d_strMoreMiner != null)
		{
			try
			{
				// Only the first ore of the returned set is kept. An empty or null set leaves
				// oreTbl unchanged.
				OreSet oreSet = mm.activateMiner(d_strMoreMiner, null, rdbms, tabArgs);
				if (oreSet != null &&
					oreSet.size() > 0)
				{
					oreTbl = new LocalOre(oreSet.elementAt(0));
				}
			}
			catch (MinerException e)
			{
				e.printStackTrace();
				oreTbl = null;
				throw e;
			}
		}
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
		// The tooltip is built from the month in column 1 and the year in column 0.
		barAdder.setToolTipText(
								"days of ",
								1,
								" ",
								0);
		// The -1 offset maps month n to s_saMonths[n - 1], the same lookup putRecord uses.
		barAdder.setToolTipTranslationTables(
								s_saMonths,
								-1,
								null,
								0);
		// The year and month params come from columns 0 and 1, like the row link params.
		barAdder.addParam(
								"year",
								0);
		barAdder.addParam(
								"month",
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
		// Bars drill into aggr_daysinmonth, the same target as the row links.
		return createGraphics(
							arguments,
							"aggr_daysinmonth",
							oreTbl,
							makeDefaultBarAdder());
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
		return "Aggregated " + strThis;
	}
	/**
	 * Create expert
	 */
	public ExpertAggrMonthBase(String strExpertName,
							String strMoreMiner)
	{
		// Subclasses supply the extra miner name here. The base class gets no miner of its own.
		super(strExpertName,
				null,
				"local.ExpertAggrBase.nix");
		d_strMoreMiner = strMoreMiner;
	}
}
