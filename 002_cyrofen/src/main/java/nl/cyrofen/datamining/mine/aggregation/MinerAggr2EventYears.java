/*
 * Aggregates events from the per-year table, with at most one condition on its year column.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggr2EventYears extends MinerAggr2EventBase
{
	public static final String STR_MINER = "aggr_eventsyear";
	
	public MinerAggr2EventYears( )
	{
		super( STR_MINER );
		
	}
	
	public String buildQuery( Rdbms rdbms, Arguments args, String prefix ) throws MinerException
	{
		int year	= args.getIntValue("year");

		String strWhereYear=null;
		
		// A year of zero or less leaves the date filter null, so every year is counted.
		if( year > 0 )
			strWhereYear = "tbl.year="+year;
		
		return super.buildQuery( rdbms, args, prefix, "years", strWhereYear );
	}
	
}
