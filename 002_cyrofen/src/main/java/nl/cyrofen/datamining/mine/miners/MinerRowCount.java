package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerRowCount</code> is a <code>Miner</code> that provides a row
 * count for a specific table.
 */
public class MinerRowCount extends MinerBase 
{
	/** toolkit name */
	public static final String STR_MINER = "rowcount";
	public MinerRowCount() { super(STR_MINER); }

	/** @see nl.cyrofen.datamining.mine.Miner#dig */
	public OreSet dig(OreSet ore, Rdbms db, Arguments args) 
		throws MinerException
	{
		Object vecStone = null;
		String strQuery; 
		// get table name
		String strTable = args.getValue("table");
		if (strTable != null && !strTable.matches("[A-Za-z0-9_$#.]+"))
			throw new IllegalArgumentException("invalid table name: " + strTable);
		// build query
		strQuery = "select count(*) from " + strTable + " t1 ";
		// create stone
		QueryOre mineCart = new QueryOre(db, d_mm.getDatabaseGem(args),
			strQuery);
		// return ore
		return new OreSetImpl(mineCart);
	}
}
