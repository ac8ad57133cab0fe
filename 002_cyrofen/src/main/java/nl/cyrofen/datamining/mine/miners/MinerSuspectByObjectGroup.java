/*
 * Lists events grouped by object group, eventtype group, platform and source, restricted to
 * selected groups. dig first fills two temporary tables, one of object groups and one of eventtype
 * groups, and then builds a single query that joins events to both of them. As a result, only
 * events whose object and event type fall into those tables are counted. The temporary table names
 * come from getTempTableName with the "GEMCatalog" argument, so the query depends on the tables
 * having been built for that same catalog. The result is one QueryOre wrapped in an OreSet.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Very specific Miner for required and "optimized" Query.
 * - Uses special Temp-tables
 */
public class MinerSuspectByObjectGroup extends MinerTempTableBase
{
	/* ********************************************************************************************
	 * Static Fields / Methods:
	 * ********************************************************************************************
	 */
	/** Name of this Miner */
	public static final String STR_MINER = "suspectbyobjectgroup";

	/** Constructor */
	public MinerSuspectByObjectGroup()
	{	
		// Passes this miner's name up to the temp-table base class.
		super(STR_MINER);
	}
	
	/* ********************************************************************************************
	 * Public Methods:
	 * ********************************************************************************************
	 */
	/** Processing of Arguments and creation of specific SQL OreImpl */
	public OreSet dig(OreSet ore, Rdbms rdbms,
		Arguments args)
			throws MinerException
	{
    	// Any RdbmsException, from building the tables or from reading the prefix, becomes a
    	// MinerException that keeps the original as its cause.
    	try 
    	{
			/* ************************************************************
			 * Build temporary Tables:
			 * ************************************************************
			 */
    		buildObjectgroupTable (d_mm, rdbms, args);
   			// Both tables must exist before the query below runs, because it joins on their
   			// ObjectGroupIx and EventtypeGroupIx columns.
   			buildEventgroupTable  (d_mm, rdbms, args);
			
    		/* ************************************************************
			 * Build Query
			 * ************************************************************
			 */

    		String strObjectAttributes =
    		   "  obg.objectgroupix, obg.objectgroupname"+
    		", evg.eventtypegroupix, evg.eventtypegroupname"+
    		", plf.platformix, plf.platformname, plf.platformtypeix, plt.platformtypename"+
    		", src.sourceix, src.logonname, src.realname"+
    		"";

	    	// Prefixes the permanent tables only; the temporary tables get their names from
	    	// getTempTableName instead.
	    	String strSecPrefix=rdbms.getTablePrefix("sec");
			// An event is counted once for each pair of selected object group and eventtype group
			// it belongs to, and each row also carries the event's platform and source. entrycount
			// counts event rows, while eventsum adds their eventcount values.
			String strQueryObjectDetail=
			"SELECT"+strObjectAttributes+			
			  ", COUNT(evt.eventix) AS entrycount "+
			  ", SUM(evt.eventcount) AS eventsum "+
			"FROM "+
			          rdbms.getTempTableName(args.getValue("GEMCatalog"),"tmpObjectGroup")+" tog, "+
			          rdbms.getTempTableName(args.getValue("GEMCatalog"),"tmpEventtypeGroup")+" teg, "+
			          strSecPrefix+"objectgroup"+" obg, "+
			          strSecPrefix+"objectmember"+" obm, "+
			          strSecPrefix+"eventtypegroup"+" evg, "+
			          strSecPrefix+"eventtypemember"+" evm, "+
			          strSecPrefix+"event "+" evt, "+
			          strSecPrefix+"source "+" src, "+
			          // Platform details:
			          strSecPrefix+"platform "+" plf, "+
			          strSecPrefix+"platformtype"+" plt  "+
			"WHERE"+
			  "     obm.objectix=evt.objectix"+
			  " AND obg.objectgroupix=obm.objectgroupix"+
			  " AND obg.objectgroupix=tog.ObjectGroupIx"+

			  " AND evm.eventtypeix=evt.eventtypeix"+
			  " AND evm.eventtypegroupix=evg.eventtypegroupix"+
			  " AND evg.eventtypegroupix=teg.EventtypeGroupIx"+

			  // Platform and source details:
			  " AND plf.platformix=evt.platformix"+
			  " AND plt.platformtypeix=plf.platformtypeix"+
			  " AND src.sourceix=evt.sourceix"+
			  
			" GROUP BY "+strObjectAttributes+
			"";

			// The query runs against the miner's database, which d_mm resolves from the arguments.
			QueryOre oreDetail=new QueryOre(rdbms,d_mm.getDatabaseGem(args),strQueryObjectDetail);

			/* ************************************************************
			 * Build and add Detailed Query:
			 * ************************************************************
			 */
			return new OreSetImpl(oreDetail);
		}
		catch (RdbmsException rdbmsXc)
		{	throw new MinerException("Miner Failures: "+rdbmsXc.getMessage(),rdbmsXc);
		}
	}
}
