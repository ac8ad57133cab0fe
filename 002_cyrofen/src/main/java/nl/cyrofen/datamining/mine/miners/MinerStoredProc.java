package nl.cyrofen.datamining.mine.miners;

import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerMissingParameterException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerStoredProc</code> is a <code>Miner</code> that 
 * provides a query result based on executing a specific stored procedure.
 */
public class MinerStoredProc extends MinerBase 
{
	/** Toolkit name. */
	public static final String STR_MINER = "sp";
	public MinerStoredProc() { super(STR_MINER); }
	
	
	/** @see nl.cyrofen.datamining.mine.Miner#dig */
	public OreSet dig(OreSet minedOre, Rdbms db, Arguments args) 
		throws MinerException
	{
		// Read stored procedure name
		String strQuery = args.getValue("proc");
		if (strQuery == null) {
			throw new MinerMissingParameterException("proc");
		}
		// create the Ore
		OreSetImpl ores = new OreSetImpl();
		QueryOre mineCart = new QueryOre(db, d_mm.getDatabaseGem(args),
			strQuery, new Vector());
		// add it to the result
		ores.add(mineCart);
		return ores;
	}


}
