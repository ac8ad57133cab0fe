/*
 * Counts events per platform and event type, limited to the event types held in a temporary table.
 * buildTables fills that table, and buildQuery returns an SQLOreImplEnum whose query joins events
 * to it. The query reads the table name through getTempTableName with the "GEMCatalog" argument,
 * so the table has to be built first, for the same catalog.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Very specific Miner for required and "optimized" Query.
 */
public class MinerSuspectByPlatform extends MinerTempTableSimple
{
	/* ********************************************************************************************
	 * Static Fields / Methods:
	 * ********************************************************************************************
	 */
	/** Name of this Miner */
	public static final String STR_MINER = "suspectbyplatform";

	/** Constructor */
	public MinerSuspectByPlatform()
	{	
		// Passes this miner's name up to MinerTempTableSimple.
		super(STR_MINER);
	}
	

	/* ********************************************************************************************
	 * Inherited methods:
	 * ********************************************************************************************
	 */
	/**
	 * Build Table (if Applicable)
	 */
    public void buildTables(Rdbms rdbms, Arguments args)
    	throws RdbmsException, MinerException
	{
    	// Fills the temporary event type table that buildQuery joins on EventTypeIx.
    	buildEventtypeTable(d_mm, rdbms, args);
	}

	public Ore buildQuery(Rdbms rdbms,
			Arguments args)
		throws RdbmsException, MinerException
	{

    	// Used for both SELECT and GROUP BY, so there is one row per platform and event type pair.
    	String strPlatformAttributes =
       	 " plf.platformix,plf.platformname,plf.platformtypeix,plf.platformtypename"+
    	 ",ett.eventtypeix,ett.eventclass,ett.eventmainclass,ett.successclassix,ett.successclass";

    	String strSecPrefix=rdbms.getTablePrefix("sec");

    	// entrycount counts matching event rows, while eventsum adds their eventcount values;
    	// platform and event type details come from the vwPlatform and vwEventtype views.
    	return
		new SQLOreImplEnum(rdbms, null,
		"SELECT "+
		strPlatformAttributes+
		", COUNT(evt.eventix) AS entrycount"+ // Number of Events
    	", SUM(evt.eventcount) AS eventsum"+
    	" FROM "+
    	        rdbms.getTempTableName(args.getValue("GEMCatalog"),"tmpEventType")+" tmp, "+
    	        strSecPrefix+"event"+" evt, "+
    	        strSecPrefix+"vwEventtype"+" ett, "+
    	        strSecPrefix+"vwPlatform"+" plf  "+
    	" WHERE"+
    	        " evt.eventtypeix=tmp.EventTypeIx"+
    	        " AND plf.platformix=evt.platformix"+
    	        " AND ett.eventtypeix=evt.eventtypeix"+
    	" GROUP BY "+strPlatformAttributes,
    	null);
    }
}
