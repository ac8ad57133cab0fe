/*
 * Builds SQL for the system start miner: all view rows meeting a condition read from the
 * miscminerslist properties, sorted by event timestamp, with no join and no failure filter.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

public class MinerSystemStart extends MinerSimple{
	
	public static final String STR_MINER = "systemstart";
	
	/**
	 * Constructor for MinerSystemStart.
	 */
	public MinerSystemStart() {
		super( STR_MINER );
	}
	
	/**
	 * @see nl.cyrofen.datamining.mine.miners.MinerSimple#buildQuery(Rdbms, Arguments, String)
	 */
	public String buildQuery(Rdbms rdbms, Arguments arguments, String userId) throws MinerException {
		
		String vwa = "vwa";
		
		// Both aliases are the view, so the condition read below may refer only to vwa columns.
		String[] ETGLIST = { vwa, vwa };
		
		String sCondition = readMinersProperties( rdbms
												, "miscminerslist"
												, this.getClass()
												, STR_MINER
												, ETGLIST );
		
		StringBuffer q = new StringBuffer();
		
		q.append( " SELECT " + vwa + ".* FROM " + userId + "vwAvent " + vwa );
		q.append( " WHERE " + sCondition + " ORDER BY " + vwa + ".eventtimestamp" ); 
		
		return q.toString();
	}
}
