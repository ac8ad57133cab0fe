/*
 * Builds the SQL for the transactions miner: view rows of failed events whose event type belongs
 * to an event type group matching a condition read from miscminerslist, ordered by event
 * timestamp.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

public class MinerTransactions extends MinerSimple {

	public static final String STR_MINER = "transactions";

	public MinerTransactions() {
		super( STR_MINER );
	}

	public String buildQuery(Rdbms rdbms, Arguments arguments, String userId) throws MinerException {

		String sCondition = readMinersProperties( rdbms
										        , "miscminerslist"
											  	, this.getClass()
												, STR_MINER
												, "etg");

		StringBuffer q = new StringBuffer();
		q.append( " SELECT vwa.* FROM " + userId + "vwAvent vwa,"
										+ userId + "eventtypegroup etg,"
										+ userId + "eventtypemember etm"
				);
		// The condition comes first; any OR inside it needs brackets for the following ANDs to
		// restrict all of it.
		q.append( " WHERE " + sCondition);
		q.append( " AND vwa.failure = 1" );		
		q.append( " AND vwa.eventtypeix = etm.eventtypeix");
		q.append( " AND etm.eventtypegroupix = etg.eventtypegroupix");
		q.append( " ORDER BY vwa.eventtimestamp" );

		return q.toString();
	}

}
