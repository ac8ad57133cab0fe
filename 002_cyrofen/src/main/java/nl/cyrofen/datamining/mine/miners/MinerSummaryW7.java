package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Logic to support
 * - Protected View Summary W7
 * - Full Summary W7
 */
public class MinerSummaryW7 extends MinerSimple
{
	/* ********************************************************************************************
	 * Static Fields / Methods:
	 * ********************************************************************************************
	 */

	/** Name of this Miner */
	public static final String STR_MINER = "summaryw7";

	/** Constructor */
	public MinerSummaryW7()
	{	
		super(STR_MINER);
	}
	/** Column holding the summed event count */
	static final String STR_EVENTSUM = "eventsum";

	/** Order By columns for the summary */
	static final String[][][] STRARR3_SORT_W7=
	{
		{ {null,"periodgroupix"            ,null} },
		{ {null,"objectgroupix"            ,null} },
		{ {null,"eventtypegroupix"         ,null} },
		{ {null,"sourcegroupix"            ,null} },
		{ {null,"platformgroupix"          ,null} },
		{ {null,"targetgroupix"            ,null} },
		{ {null,"origingroupix"            ,null} },
		{ {null,"entrycount"               ,null} },
		{ {null,STR_EVENTSUM               ,null} },
		{ {null,"periodgroupname"          ,null} },
		{ {null,"objectgroupname"          ,null} },
		{ {null,"eventtypegroupname"       ,null} },
		{ {null,"sourcegroupname"          ,null} },
		{ {null,"platformgroupname"        ,null} },
		{ {null,"targetgroupname"          ,null} },
		{ {null,"origingroupname"          ,null} }
	};

	/** Sort index of the event sum column */
	static final int I_SORT_EVENTSUM=MinerBase.getSortIndex(STRARR3_SORT_W7,STR_EVENTSUM);

	/* ********************************************************************************************
	 * Specifics for Subclass:
	 * ********************************************************************************************
	 */
	public String buildQuery (Rdbms rdbms, Arguments args, String strSecPrefix)
		throws MinerException
	{	return null;
	}

	/** Create Query */
	public String buildQuery(Rdbms rdbms, Arguments args,
			String strSecPrefix, boolean isExpensive)
		throws MinerException
	{
		// isExpensive picks vwMetaSummAllEvents, otherwise vwSummaryAllEvents. When pwsrt is
		// given, the fixed policy wizard order replaces any sort requested in args.
		return
		"SELECT * "+
		"FROM "+
			strSecPrefix+(isExpensive?"vwMetaSummAllEvents":"vwSummaryAllEvents")+
		// Policy wizard sort order requested?
		((null!=args.eatValue(STR_POLWIZ_SORT))
		?createOrderClausePolicyWizard()
		:createOrderClause(STRARR3_SORT_W7, args,null))+
		"";
	}

	/** Argument requesting the policy wizard sort order */
	public static final String STR_POLWIZ_SORT = "pwsrt";

	/** Order clause for the policy wizard */
	static final String createOrderClausePolicyWizard()
	{
		// A fresh Arguments object, so the caller's sort arguments never affect this order.
		Arguments args=new ArgumentsImpl();

		// Sort Descending on Eventsum:
		args.setValue("srt0", ""+I_SORT_EVENTSUM);
		// "d" makes the eventsum sort descending, so the largest sums come first.
		args.setValue("ord0", "d");

		return createOrderClause(STRARR3_SORT_W7, args,null);
	}

	/** Retrieve Ore */
	private Ore getOre(Rdbms rdbms, Arguments args, String strSecPrefix, String strDatabaseGem, boolean isExpensive)
	{
		// A MinerException from buildQuery is swallowed here, and null is returned in its place.
		Ore ore=null;

		// Construct Query for the Statement:
		try
		{
			String strQueryW7 = buildQuery(rdbms, args, strSecPrefix,isExpensive);
			ore=new QueryOre(rdbms,strDatabaseGem,strQueryW7);
		}
		catch (MinerException mineXc)
		{	ore=null;
		}
		
		return ore;
	}

	/** Connect around for the Ore */
	public OreSet dig(OreSet theOre, Rdbms rdbms, Arguments args)
		throws MinerException
	{
		try
		{
			Ore ore=null;

			// EXPENSIVE?
			boolean isExpensive=true;

			// Prefix:		
			String strSecPrefix=rdbms.getTablePrefix("sec");
	
			// Realtime Coordinator indicates desired Query:
			boolean isCompact=isRealtimeDatabase(args, rdbms);
			// A realtime database gets the compact view. Every other database first tries the
			// expensive one.
			isExpensive=!isCompact;
	
			String strDatabaseGem=d_mm.getDatabaseGem(args);
	
			ore=getOre(rdbms,args,strSecPrefix,strDatabaseGem,isExpensive);
	
			// Fall back to the regular query:
			if (ore==null && !isCompact)
			{
				d_log.warning("MSW7: something went wrong, reverting to regular query.");
				// The retry happens only after the expensive query failed. A failed compact query
				// is not retried, and dig then reports a MinerException.
				ore=getOre(rdbms,args,strSecPrefix,strDatabaseGem,false);
			}

			if (ore==null)
			{	throw new MinerException("MSW7: the summary query could not be built.",null);
			}
	
			return new OreSetImpl(ore);
		}
	    catch (RdbmsException rdbmsXc)
		{	throw new MinerException("Miner Failures: "+rdbmsXc.getMessage(),rdbmsXc);
		}
	}
}
