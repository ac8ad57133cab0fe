/*
 * Aggregates events from the per-day table, optionally filtered by year, month, day of month and
 * weekday of the timestamp; each date argument outside its valid range adds no condition.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerAggr2EventDays extends MinerAggr2EventBase
{
	public static final String STR_MINER = "aggr_eventsday";
	
	public MinerAggr2EventDays( )
	{
		super( STR_MINER );
		
	}
	
    public String buildQuery( Rdbms rdbms, Arguments args, String prefix ) throws MinerException
    {
        String strWhereYear	= getSqlYear( rdbms, args );
        String strWhereMonth = getSqlMonth( rdbms, args );
        String strWhereDay = getSqlDay( rdbms, args );
        String strWhereWeekday = getSqlWeekday( rdbms, args );

        // Filters are folded in the order year, month, day, weekday, starting from null.
        String strWhere = addWhere( 
        		addWhere( 
        				addWhere(
        						addWhere( null, strWhereYear )
        						, strWhereMonth ) 
        						, strWhereDay ) 
                				, strWhereWeekday );
        
        return super.buildQuery( rdbms, args, prefix, "days", strWhere );
    }
}
