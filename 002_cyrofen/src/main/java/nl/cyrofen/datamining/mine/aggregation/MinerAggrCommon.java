/*
 * Shared base of both aggregation miner families; it maps the "tab" argument onto a raw hit-column
 * name.
 */
package nl.cyrofen.datamining.mine.aggregation;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.miners.MinerSimple;

public abstract class MinerAggrCommon extends MinerSimple
{
	public MinerAggrCommon( String strMinerName )
	{
		super( strMinerName );
	}
	
	/**
	 * Entries 4..6 repeat entries 1..3, so tab 5 gives "atthits", the same column as tab 2.
	 */
	protected static final String [] strAggrHitColumns = { "hits", "polexhits", "atthits", "failhits", "polexhits", "atthits", "failhits" };

    /**
     * Values outside 0..6 fall back to index 0, "hits".
     */
    protected static final String getHitColumn( Arguments args )
    {
        int colHits = args.getIntValue( "tab" );
        if (( colHits < 0) || ( colHits >= strAggrHitColumns.length))
            colHits = 0;
        return strAggrHitColumns[colHits];
    }
    
}
