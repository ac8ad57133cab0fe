/*
 * Lists the exception events of one source from vwAventException, sorted by the request's sort
 * arguments, as a one-ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventDetailsListByUserPol extends MinerBase{
	public static final String STR_MINER = "exceptionsbyuser";
public MinerEventDetailsListByUserPol() {
	super(STR_MINER);
}

public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
		throws MinerException {
	OreSetImpl osi;

	String query;

	int nSrcDetIx = args.getIntValue("srcdetix");

	try {
		String sPfx = rdbms.getTablePrefix("sec");
		query = 
			new StringBuffer()
					.append("SELECT vwa.* FROM ")
					.append( sPfx).append("vwAventException vwa ")
					.append("WHERE vwa.sourceix=").append( nSrcDetIx)
					.append(" ")
					.append(createOrderClause(STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT))
					.toString()
	;

		QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), query);
		osi = new OreSetImpl(qo);
	} catch(Exception sqle) {
		throw new MinerException("Miner Failures: " + sqle.getMessage());
	}
	// Reached only when the try completes, so osi is always assigned here.
	return osi;
}
}
