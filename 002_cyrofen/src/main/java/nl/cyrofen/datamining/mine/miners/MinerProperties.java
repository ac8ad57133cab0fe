package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerProperties</code> is a <code>Miner</code> that provides a list of 
 * properties for a gem.
 * 
 */
public class MinerProperties extends MinerSimple
{
	/** Toolkit name. */
	public static final String STR_MINER = "gemproperties";
	public MinerProperties() { super(STR_MINER); }

	/** @see nl.cyrofen.datamining.mine.miners.MinerSimple#buildQuery */
	public String buildQuery(Rdbms db, Arguments args, String prefix) 
		throws MinerException
	{
		return "SELECT prop.* FROM " + prefix + "property prop";
	}
}
