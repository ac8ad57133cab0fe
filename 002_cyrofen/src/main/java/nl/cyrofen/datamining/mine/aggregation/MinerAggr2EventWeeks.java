/*
 * Aggregates events from the per-week table, filtering directly on its year and week columns.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggr2EventWeeks extends MinerAggr2EventBase
{
	public static final String STR_MINER = "aggr_eventsweek";
	
	public MinerAggr2EventWeeks( )
	{
		super(STR_MINER);
		
	}
	
	public String buildQuery( Rdbms rdbms, Arguments args, String prefix ) throws MinerException
	{
		int year	= args.getIntValue("year");
		int week	= args.getIntValue("week");

		String strWhereYear=null, strWhereQtr=null;
		
		// Only positive values add a condition; year 2008 and week 12 give "tbl.year=2008" and
		// "tbl.week=12".
		if( year > 0 )
			strWhereYear = "tbl.year="+year;
		if( week > 0 )
			strWhereQtr = "tbl.week="+week;
		String strWhere = addWhere( addWhere( null, strWhereYear ), strWhereQtr );
		
		return super.buildQuery( rdbms, args, prefix, "weeks", strWhere );
	}
	
}
