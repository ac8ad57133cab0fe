/*
 * Aggregates events from the per-month table, filtering directly on its year and month columns
 * instead of on date functions of the timestamp.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggr2EventMonths extends MinerAggr2EventBase
{
	public static final String STR_MINER = "aggr_eventsmonth";
	
	public MinerAggr2EventMonths( )
	{
		super(STR_MINER);
		
	}
	
	public String buildQuery( Rdbms rdbms, Arguments args, String prefix ) throws MinerException
	{
		int year	= args.getIntValue("year");
		int month	= args.getIntValue("month");

		String strWhereYear=null, strWhereQtr=null;
		
		// Any positive value is accepted with no upper bound; year 2008 and month 3 give
		// "tbl.year=2008" and "tbl.month=3", while zero or less omits the filter.
		if( year > 0 )
			strWhereYear = "tbl.year="+year;
		if( month > 0 )
			strWhereQtr = "tbl.month="+month;
		String strWhere = addWhere( addWhere( null, strWhereYear ), strWhereQtr );
		
		return super.buildQuery( rdbms, args, prefix, "months", strWhere );
	}
	
}
