/*
 * Counts events per source and event type, limited to the event types held in a temporary table.
 * buildTables fills that table, and buildQuery returns an SQLOreImplEnum whose query joins events
 * to it. The table name comes from getTempTableName with the "GEMCatalog" argument, so the table
 * must already be built for that same catalog.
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
public class MinerSuspectBySource extends MinerTempTableSimple
{
	/* ********************************************************************************************
	 * Static Fields / Methods:
	 * ********************************************************************************************
	 */
	/** Name of this Miner */
	public static final String STR_MINER = "suspectbysource";

	/** Constructor */
	public MinerSuspectBySource()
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

    	// Used for both SELECT and GROUP BY; its leading space keeps "GROUP BY" apart from the
    	// first column.
    	String strFamilyAttributes =
       	 " src.sourceix,src.logonname,src.realname"+
    	 ",vet.eventtypeix,vet.eventclass,vet.eventmainclass,vet.successclassix,vet.successclass";

    	String strSecPrefix=rdbms.getTablePrefix("sec");

    	// There is one row per source and event type pair; entrycount counts event rows, while
    	// eventsum adds their eventcount values.
    	return
		new SQLOreImplEnum(rdbms, null,
		" SELECT "+
		strFamilyAttributes+
		", COUNT(evt.eventix) AS entrycount"+ // Number of Events
    	", SUM(evt.eventcount) AS eventsum"+
    	" FROM "+
    	        rdbms.getTempTableName(args.getValue("GEMCatalog"),"tmpEventType")+" tmp, "+
    	        strSecPrefix+"event"+" evt, "+
    	        strSecPrefix+"source"+" src, "+
    	        strSecPrefix+"vwEventtype"+" vet  "+
    	" WHERE"+
    	        " evt.eventtypeix = tmp.EventTypeIx"+
    	        " AND src.sourceix=evt.sourceix"+
    	        " AND vet.eventtypeix= evt.eventtypeix"+
    	" GROUP BY"+strFamilyAttributes+
    	"",
    	null);
    }
}
