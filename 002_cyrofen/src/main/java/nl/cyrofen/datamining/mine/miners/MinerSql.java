package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerSql</code> is a <code>Miner</code> that 
 * provides a result set based on any arbitrary SQL query.
 */
public class MinerSql extends MinerBase 
{
	/** toolkit name */
	public static final String STR_MINER = "sql";
	public MinerSql() { super(STR_MINER); }

	
	/** @see nl.cyrofen.datamining.mine.Miner#dig(OreSet, Rdbms, Arguments) */
	public OreSet dig(OreSet ore, Rdbms db, Arguments args) 
		throws MinerException
	{
		// Read Query from the specified argument
		String strQuery = args.getValue("query");
		// create the Ore
		QueryOre mineCart = new QueryOre(db, d_mm.getDatabaseGem(args),
			strQuery);
		// add it to the result
		return new OreSetImpl(mineCart);
	}
}
