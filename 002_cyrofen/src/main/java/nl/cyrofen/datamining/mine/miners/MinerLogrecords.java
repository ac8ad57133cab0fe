/*
 * Builds the SQL that lists every chunk membership row for one event given by the evtix argument:
 * its chunk index, sublog and chunkentry, plus the chunk's name. The chunk and chunk member tables
 * are joined under the given table prefix.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Query miner retrieves all audit log chunk info for an event.
 */
public class MinerLogrecords extends MinerSimple
{
	public static final String STR_MINER = "logrecords";

	/**
	 * CONSTRUCTOR.
	 */
	public MinerLogrecords ()
	{
		super (STR_MINER);
	}

	/**
	 * buildQuery.
	 */
	public String buildQuery (Rdbms oRdbms, Arguments oArgs, String strPrefix)
		throws MinerException
	{
		int nEvtIx = getIntArg (oArgs, "evtix");

		StringBuffer oSB = new StringBuffer ();
		oSB.append ("SELECT mem.eventix , ");
		oSB.append ("mem.chunkix , ");
		oSB.append ("mem.sublog , ");
		oSB.append ("mem.chunkentry , ");
		oSB.append ("chk.chunkname ");

		oSB.append ("FROM ");
		oSB.append (strPrefix);
		oSB.append ("chunk chk ");

		oSB.append (",");
		oSB.append (strPrefix);
		oSB.append ("chunkmember mem ");

		// The join pairs each member row with its chunk; an event with no membership rows gives an
		// empty result.
		oSB.append ("WHERE chk.chunkix=mem.chunkix AND mem.eventix=");
		oSB.append (nEvtIx);

		return oSB.toString ();
	}

}
