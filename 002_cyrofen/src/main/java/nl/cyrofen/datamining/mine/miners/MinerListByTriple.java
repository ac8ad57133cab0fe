/*
 * Fills the source, object and event group temp tables from the request arguments. It then runs
 * the stored procedure spEventCntByInSrcEvtObjGrp with an empty parameter list against the
 * database chosen by the arguments, and wraps the result in an ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Event Count Miner.
 */
public class MinerListByTriple extends MinerTempTableBase
{
	public static final String STR_MINER = "listbytriple";


	/**
	 * CONSTRUCTOR.
	 */
	public MinerListByTriple()
	{
		super (STR_MINER);
	}

	/**
	 * @see nl.cyrofen.datamining.api.Miner#dig
	 */
	public OreSet dig (OreSet oOreIn, Rdbms oRdbms, Arguments oArgs)
		throws MinerException
	{

		QueryOre oOre = null;
		try
		{
			// The three group tables are built before the query object is created, in source,
			// object, event order.
			buildSourcegroupTable (d_mm, oRdbms, oArgs);
			buildObjectgroupTable (d_mm, oRdbms, oArgs);
			buildEventgroupTable (d_mm, oRdbms, oArgs);

			String strGEM = d_mm.getDatabaseGem (oArgs);
			Vector oParams = new Vector ();
			String strBase = "spEventCntByInSrcEvtObjGrp";
			oOre = new QueryOre (oRdbms, strGEM, strBase, oParams);
		}
		catch (RdbmsException oEx)
		{
			// Database failures are rewrapped with a "Miner Failures: " prefix on the message.
			// Because of that, oOre is set whenever the return below is reached.
			throw new MinerException ("Miner Failures: " + oEx.getMessage (), oEx);
		}

		return (new OreSetImpl (oOre));
	}

}
