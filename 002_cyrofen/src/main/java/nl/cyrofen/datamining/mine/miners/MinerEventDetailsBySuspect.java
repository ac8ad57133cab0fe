package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventDetailsBySuspect extends MinerBase {

public static final String STR_MINER = "eventsbysuspect";
	
public MinerEventDetailsBySuspect() {
	super(STR_MINER);
}
/**
 * digging depends on following parameters 
 *   objdetix - index of the object detail
 *   lgnm - login used
 *   rln - relation
 * 
 * based on stored procedure spAventBySuspectInObjEvtGrp
 */
public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
		throws MinerException {
	int nObjDetIx = args.getIntValue("objdetix");
	String sLgNm = args.getValue ("lgnm");
	String sRln = args.getValue ("rln");

    // The list order must match the procedure's parameters: object detail index, login, relation.
    // Login and relation are passed as the plain strings from the arguments.
    List l = new Vector();
	l.add(new Integer(nObjDetIx));
	l.add(sLgNm);
	l.add(sRln);
	QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), "spAventBySuspectInObjEvtGrp", l);
	
	return new OreSetImpl(qo);
}
}
