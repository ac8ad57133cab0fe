package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Expert for viewing the months in a year.
 */
public class ExpertAggrMonthsInYear extends ExpertAggrMonthBase
{
	/**
	 * Name of this expert
	 */
	public static final String STR_EXPERT = "aggr_monthsinyear";
	/**
	 * Build title and description of tab.
	 * 
	 * @param	tabArgs		Arguments of current tab.
	 * 
	 * @return	Title or description.
	 */
	public String buildTitle(Arguments tabArgs)
	{
		String	strYear					= tabArgs.getValue("year");
		// Without a year argument the title ends in "Months in year".
		if (strYear == null)
		{
			strYear = "year";
		}
		return super.buildTitle(tabArgs) + " - Months in " + strYear;
	}
	/**
	 * Create expert
	 */
	public ExpertAggrMonthsInYear()
	{
		// The expert name is also the extra miner run by getMoreData.
		super(STR_EXPERT,
				"aggr_monthsinyear");
	}
}
