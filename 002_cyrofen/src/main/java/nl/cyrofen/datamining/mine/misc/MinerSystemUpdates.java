/*
 * Supplies only its miner key; all query behavior comes from MinerMiscSimple.
 */
package nl.cyrofen.datamining.mine.misc;

public class MinerSystemUpdates extends MinerMiscSimple {

	public static final String STR_MINER = "systemupdates";

	/**
	 * Constructor for MinerSystemUpdates.
	 * 
	 */
	public MinerSystemUpdates() {
		super( STR_MINER );
	}
}
