package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerRuleCnt</code> is a <code>Miner</code> that provides a list of
 * aggregate events totals by host.
 */
public class MinerRuleCnt extends MinerRuleBase 
{
	/** Toolkit name. */
	public static final String STR_MINER = "eventcntbyrule";
	public MinerRuleCnt() { super(STR_MINER); }
	
	
	/** @see nl.cyrofen.datamining.mine.miners.MinerRuleBase#dig */
	public OreSet dig(OreSet ore, Rdbms db, Arguments args)
		throws MinerException
	{
		return dig(ore, db, args, true);
	}
}
