/*
 * Lists the databases of the catalog named by the GEMCatalog argument. The name is put into a
 * one-element row and passed to MinerInspect.getDatabases, and the ore it returns becomes the
 * result set.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Meta Miner retrieves list of databases from the catalog.
 */
public class MinerMetaDb extends MinerBase
{
	public static final String STR_MINER = "metadb";
	/**
	 * Logger writing to standard output, shared by all instances; dig does not use it.
	 */
	private static LogSink d_log = new SimpleLogger (System.out);

	/**
	 * CONSTRUCTOR.
	 */
	public MinerMetaDb ()
	{
		super (STR_MINER);
	}

	/**
	 * @see nl.cyrofen.datamining.api.Miner#dig
	 */
	public OreSet dig (OreSet oOreIn, Rdbms oRdbms, Arguments oArgs)
		throws MinerException
	{
		LocalOre oOre = new LocalOre ();
		String strGEM = oArgs.getValue ("GEMCatalog");
		List oRow = new Vector ();
		oRow.add (strGEM);

		// The empty ore built above is passed in and replaced by the returned reference, so the
		// result is whatever getDatabases hands back.
		oOre = MinerInspect.getDatabases (oRdbms, oOre, oRow, oArgs);
		return (new OreSetImpl (oOre));
	}


}
