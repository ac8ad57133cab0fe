/*
 * Runs the spAventForImpersonator stored procedure with four integer arguments taken from the
 * request and returns its result as a one-ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventDetailsByImpersonation extends MinerBase {
public static final String STR_MINER = "eventsbyimpersonation";


public MinerEventDetailsByImpersonation() {
	super(STR_MINER);
}

public OreSet dig(OreSet osCtx, Rdbms rdbms, Arguments args)
		throws MinerException {
		int impOrgIx,
			impObjDetIx,
			impSrcIx,
			impPltIx;
		// getIntValue is called outside any try, so its failures pass through unchanged.
		impPltIx = args.getIntValue("str");
		impObjDetIx = args.getIntValue("srcdetix");
		impSrcIx = args.getIntValue("impsr");
		impOrgIx = args.getIntValue("orgdetix");

        // The parameters are positional: the platform index from str, then srcdetix, impsr and
        // orgdetix, in the order they are added below.
        List l = new Vector();
		l.add(new Integer(impPltIx));
		l.add(new Integer(impObjDetIx));
		l.add(new Integer(impSrcIx));
		l.add(new Integer(impOrgIx));
		QueryOre qo = new QueryOre(rdbms, d_mm.getDatabaseGem(args), "spAventForImpersonator", l);
		
		return new OreSetImpl(qo);
	}
}
