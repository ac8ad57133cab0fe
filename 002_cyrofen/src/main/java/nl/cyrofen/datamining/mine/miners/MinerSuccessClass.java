package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * <code>MinerSuccessClass</code> is a <code>Miner</code> that provides list
 * of configured success classes.
 */
public class MinerSuccessClass extends MinerSimple
{
	/** Toolkit name. */
	public static final String STR_MINER = "UE0308001.SuccessClass";
	public MinerSuccessClass() { super(STR_MINER); }
	

	/** @see nl.cyrofen.datamining.mine.miners.MinerSimple#buildQuery */
	public String buildQuery(Rdbms db, Arguments args, String strPrefix) 
		throws MinerException 
	{
		return "SELECT * FROM " + strPrefix + "successclass";
	} 
}
