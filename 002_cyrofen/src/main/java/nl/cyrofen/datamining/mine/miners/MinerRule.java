package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerRule</code> is a <code>Miner</code> that provides a list of
 * events including event count and rule parameters.
 */
public class MinerRule extends MinerRuleBase 
{
	/** Toolkit name. */
	public static final String STR_MINER = "eventlistbyrule";
	public MinerRule() { super(STR_MINER); }
	
	
	/** @see nl.cyrofen.datamining.mine.miners.MinerRuleBase#dig */
	public OreSet dig(OreSet ore, Rdbms db, Arguments args)
		throws MinerException
	{
		return dig(ore, db, args, false);
	}
}
