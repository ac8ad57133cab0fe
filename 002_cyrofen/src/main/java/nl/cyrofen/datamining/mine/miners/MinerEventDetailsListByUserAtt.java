/*
 * Lists the attention events of one source from vwAventAttention, sorted by the request's sort
 * arguments, as a one-ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventDetailsListByUserAtt extends MinerBase{ 
	public static final String STR_MINER = "attentionbyuser";
	
public MinerEventDetailsListByUserAtt() {
	super(STR_MINER);
}

public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
	throws MinerException
{

	// Read before the try, so the catch below converts only an RdbmsException raised while the
	// query and ore are built.
	int nSrcDetIx = getIntArg(args, "srcdetix");

	try {
	    	String sPfx = rdbms.getTablePrefix("sec");

	    	String sQuery;
			// The order clause is appended straight after the WHERE condition, with no separator
			// added here.
			sQuery =   new StringBuffer()
					.append("SELECT vwa.* FROM ")
					.append(sPfx  ).append("vwAventAttention vwa")
					.append(" WHERE vwa.sourceix=").append(nSrcDetIx)
					.append(createOrderClause(STRARR3_SORT_AVENT, args, INTARR_DEFAULT_SORT_AVENT))
					.toString()
					+ "";
		QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), sQuery);
		return
			new OreSetImpl(qo);
	}catch(RdbmsException rde){
		throw new MinerException("Miner Failures: " + rde.getMessage());
	}
}

}
