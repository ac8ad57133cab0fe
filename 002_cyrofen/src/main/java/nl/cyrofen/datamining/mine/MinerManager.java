package nl.cyrofen.datamining.mine;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pool.PoolException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Maps logical miner names to classes and runs them. The getDatabase lookups treat a null
 * Arguments as a missing key and throw MinerMissingParameterException naming the key.
 */
public interface MinerManager
{
    /**
     * The implementation adds the pair to its pool.
     */
    void registerMiner( String strMiner, String strClass ) throws PoolException;

    /**
     * Will activate a miner by its logical name, which results in searching its
     * class from a hastable.
     *
     * @param strMiner - the logical name of the class to execute
     * @param ozeIn - the input to the miner
     * @param rdbms - for database
     * @return the OreSet that was created when the Miner was executed
     */
    OreSet activateMiner( String strMiner, OreSet ozeIn, Rdbms rdbms, Arguments request ) throws MinerException;

	/**
	 * Search for the key GEMCatalog in Arguments resource.
	 * @param aArgs - might be null
	 * @return String value. throws an exception if key isn't found
	 */
	String getDatabaseGem(Arguments aArgs) throws MinerException;
	
	/**
	 * Search for the key G2bCatalog in Arguments resource.
	 * @param aArgs - might be null
	 * @return String value. throws an exception if key isn't found
	 */
	String getDatabaseG2b(Arguments aArgs) throws MinerException;
	
	/**
	 * Search for the key EPRISECatalog in Arguments resource.
	 * @param aArgs - might be null
	 * @return String value. throws an exception if key isn't found
	 */
	String getDatabaseEpr(Arguments aArgs) throws MinerException;
}
