package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Expert for viewing months.
 */
public class ExpertAggrMonths extends ExpertAggrMonthBase
{
	/**
	 * Name of this expert
	 */
	public static final String STR_EXPERT = "aggr_months";
	/**
	 * Build title and description of tab.
	 * 
	 * @param	tabArgs		Arguments of current tab.
	 * 
	 * @return	Title or description.
	 */
	public String buildTitle(Arguments tabArgs)
	{
		return super.buildTitle(tabArgs) + " - Months";
	}
	/**
	 * Create expert
	 */
	public ExpertAggrMonths()
	{
		// The expert name doubles as the extra miner name, so getMoreData runs "aggr_months".
		super(STR_EXPERT,
				"aggr_months");
	}
}
