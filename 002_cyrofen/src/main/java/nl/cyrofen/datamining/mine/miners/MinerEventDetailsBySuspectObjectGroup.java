/*
 * Lists the events of one source on one platform whose object is in a given object group and whose
 * event type is in a given event-type group. The rows are sorted by the request's sort arguments
 * and returned as a one-ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventDetailsBySuspectObjectGroup extends MinerBase{
	public static final String STR_MINER = "evtlstsuspobjgrp";
public MinerEventDetailsBySuspectObjectGroup() {
	super(STR_MINER);
}

public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
		throws MinerException {
	OreSetImpl osi;

	String query;

	try {
		int strIx = args.getIntValue("srcdetix");
		int plfDetIx = args.getIntValue("plfdetix");
		int objGrpIx = args.getIntValue("objgrpix");
		int eventTypeGroupIx = args.getIntValue("ettgrpix");
		String pfx = rdbms.getTablePrefix("sec");
	    // Group membership is checked by joining objectmember and eventtypemember on the event's
	    // object and event type, then filtering both by group index. An event missing from either
	    // group yields no row.
	    query = new StringBuffer().append("SELECT vwa.* FROM ")
			.append( pfx).append("vwAvent vwa,")
			.append(  " ").append( pfx).append("objectmember obm,")
			.append(  " ").append(pfx).append("eventtypemember evm ")
			.append( "WHERE")
			.append(  " vwa.sourceix=").append( strIx)
			.append(  " AND vwa.platformix=").append( plfDetIx)
			.append(  " AND obm.objectix=vwa.objectix")
			.append(  " AND obm.objectgroupix=").append( objGrpIx)
			.append(  " AND evm.eventtypeix=vwa.eventtypeix")
			.append( " AND evm.eventtypegroupix=").append( eventTypeGroupIx)
			.toString();
		
		query = createOrderedQuery(query, createOrderClause(STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT)); 
		QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), query);
		osi = new OreSetImpl(qo);

		return osi;
	} catch(Exception sqle) {
		throw new MinerException("Miner Failures: " + sqle.getMessage());
	}
}
}
