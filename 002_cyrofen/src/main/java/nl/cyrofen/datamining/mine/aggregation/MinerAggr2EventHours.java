/*
 * Aggregates events from the per-hour table, optionally filtered by year, month, day and hour of
 * the timestamp, using the range-checked date-part conditions of the base class.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggr2EventHours extends MinerAggr2EventBase
{
	public static final String STR_MINER = "aggr_eventshour";
	
	public MinerAggr2EventHours( )
	{
		super( STR_MINER );
		
	}
	
	public String buildQuery( Rdbms rdbms, Arguments args, String prefix ) throws MinerException
		{
		String strWhereYear	= getSqlYear( rdbms, args );
		String strWhereMonth = getSqlMonth( rdbms, args );
		String strWhereDay = getSqlDay( rdbms, args );
        String strWhereHour = getSqlHour( rdbms, args );
		
		// The hour filter replaces the weekday filter used by the day miner; the fold order is
		// year, month, day, hour.
		String strWhere = addWhere( 
				addWhere( 
						addWhere(
								addWhere( null, strWhereYear )
								, strWhereMonth ) 
								, strWhereDay ) 
								, strWhereHour );
		
		return super.buildQuery( rdbms, args, prefix, "hours", strWhere );
        }
}
