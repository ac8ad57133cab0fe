/*
 * Lists the logon events of one source from vwAvent, sorted by the request's sort arguments, as a
 * one-ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventDetailsListByUserLogon extends MinerBase {
	public static final String STR_MINER = "logonbyuser";

public MinerEventDetailsListByUserLogon() {
	super(STR_MINER);
}

public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)  throws MinerException {
	// Read with getIntValue before the try, unlike the getIntArg used by the logoff and attention
	// miners.
	int nSrcDetIx = args.getIntValue("srcdetix");

	try {
	    	String sPfx = rdbms.getTablePrefix("sec");

	    	String sQuery;
	    			// Same shape as the logoff query, with Logon passed to getStringCompare.
	    			sQuery =  new StringBuffer()
					.append("SELECT  vwa.* FROM ")
					.append( sPfx  ).append("vwAvent vwa ")
					.append( "WHERE ")
					.append(  " vwa.sourceix=").append( nSrcDetIx)
					.append(" AND vwa.EventMainClass").append(rdbms.getStringCompare("Logon"))
					.append(createOrderClause(STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT))
					.toString()
					+ "";
	QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), sQuery);
	return
		new OreSetImpl(qo);
	}catch(Exception rde){
		throw new MinerException("Miner Failures: " + rde.getMessage());
	}
}
}
