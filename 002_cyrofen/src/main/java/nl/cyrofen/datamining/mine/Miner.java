package nl.cyrofen.datamining.mine;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The interface Miner defines all class implementations
 * that perform a particular task. Miner's are also items in the POOL
 * mechanism.<br>
 * empty results and null parameters must all return in null value to be able
 * to validate for each part of a formula.
 */
public interface Miner
{
	final public int I_IX_UNKNOWN = 99999;
    /**
     * Per the contract above, empty results and null inputs give null. activateMiner calls
     * setMinerManager before dig.
     */
    public OreSet dig(
    		OreSet minerPool, 
    		Rdbms rdbms,
    		Arguments request
    	) throws MinerException;
	void setMinerManager(MinerManager minerManager);
	String getName();
}
