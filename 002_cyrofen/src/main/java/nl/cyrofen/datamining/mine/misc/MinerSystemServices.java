/*
 * Builds the SQL for the system services miner: every view column of failed events (failure = 1)
 * whose event type is a member of a group matching a condition read from the miscminerslist
 * properties, ordered by event timestamp.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;

public class MinerSystemServices extends MinerSimple {

	public static final String STR_MINER = "systemservices";

	public MinerSystemServices() {
		super( STR_MINER );
	}

	public String buildQuery(Rdbms rdbms, Arguments arguments, String userId) throws MinerException {

		String sCondition = readMinersProperties( rdbms
										        , "miscminerslist"
											  	, this.getClass()
												, STR_MINER
												, "etg");

		StringBuffer q = new StringBuffer();

		// userId is joined straight onto each table name, so it must include any separator it
		// needs.
		q.append( " SELECT vwa.* FROM " + userId + "vwAvent vwa,"
										+ userId + "eventtypegroup etg,"
										+ userId + "eventtypemember etm"
				);
		q.append( " WHERE " + sCondition );
		q.append( " AND vwa.eventtypeix = etm.eventtypeix" );
		q.append( " AND vwa.failure = 1" );
		q.append( " AND etm.eventtypegroupix = etg.eventtypegroupix" );
		q.append( " ORDER BY vwa.eventtimestamp" );

		return q.toString();
	}

}
