/*
 * Lists the events of one platform chunk through the spAventByPlatformChunk stored procedure, as a
 * MinerTempTableSimple whose buildTables does nothing.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventDetailsListByChunk extends MinerTempTableSimple {
	public static final String STR_MINER = "eventsbychunk";

	/**
	 * constructor
	 */
	public MinerEventDetailsListByChunk() {
		super(STR_MINER);
	}

/* (non-Javadoc)
 * @see nl.cyrofen.datamining.mine.miners.MinerTempTableSimple#buildTables(nl.cyrofen.rdbms.Rdbms, nl.cyrofen.datamining.base.Arguments)
 */
public void buildTables(Rdbms rdbms, Arguments arguments) throws RdbmsException, MinerException {
	// not required
}

/* (non-Javadoc)
 * @see nl.cyrofen.datamining.mine.miners.MinerTempTableSimple#buildQuery(nl.cyrofen.rdbms.Rdbms, nl.cyrofen.datamining.base.Arguments)
 */
public Ore buildQuery(Rdbms rdbms, Arguments arguments) throws RdbmsException, MinerException {
	// The procedure parameters are positional: the platform detail index first, then the chunk
	// index, in the order they are added below.
	int nPltDetIx = getIntArg(arguments, "plfdetix");
	int nChunkIx = getIntArg(arguments, "chix");

	List l = new Vector();
	l.add(new Integer(nPltDetIx));
	l.add(new Integer(nChunkIx));
	return new SQLOreImplEnum(rdbms, null, "spAventByPlatformChunk", l);
}
}
