/*
 * Builds a detail query for one platform, event type and record type value that breaks the counts
 * down by message value. It returns one row per pair of record type and message, with the number
 * of events and their summed event counts in the inherited time window. The platform group and
 * event type group are selected by index to add their index and name to each row.
 */
package nl.cyrofen.datamining.mine.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.miners.MinerHistorySimple;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The miners class
 */
public class MinerPlatformsMsgList extends MinerHistorySimple
{
	/**
	 * The miner name
	 */
	public final static String STR_MINER = "platformsmsglist";

	/**
	 * Constructor
	 */
	public MinerPlatformsMsgList()
	{
		super(STR_MINER);
	}
    
	/**
	 * build the SQL query for getting the events for a evtlist result
	 * @param   rdbms    - rdbms instance
	 * @param   minerArgs    - arguments
	 * @param   tablePrefix     - tableprefix
	 * @return string st sql sq string
	 */
	public String buildSQLQuery(Rdbms rdbms, Arguments minerArgs, String tablePrefix) throws MinerException
	{
		// Indexes from getIntArg are written into the WHERE text as plain numbers.
		int platformDetailIx = getIntArg(minerArgs,"plfdetix");
		int platformGroupIx = getIntArg(minerArgs,"plfgrpix");
		
		int eventTypeDetailIx = getIntArg(minerArgs,"ettdetix");
		int eventTypeGroupIx = getIntArg(minerArgs,"ettgrpix");
		
		String strEventRec = minerArgs.getValue("evtrcd");
		
		// The first table has no prefix here because tablePrefix is appended just before the list
		// in the FROM clause.
		StringBuffer f = new StringBuffer();//from
    	f.append("vwAvent vwa,");	
    	f.append(tablePrefix);
		f.append("eventtypegroup eg,");
    	f.append(tablePrefix);
		f.append("platformgroup pg,");
		f.append(tablePrefix);
		f.append("eventdetail d,");
	 	f.append(tablePrefix);
		f.append("eventdetail d2, ");
		f.append(tablePrefix);
        f.append("eventdetailmember m,");
       	f.append(tablePrefix);
		f.append("eventdetailmember m2 ");  


    
	StringBuffer w = new StringBuffer();//where
       
        w.append(" vwa.platformix = ");
        w.append(platformDetailIx);
        
        // pg and eg are each pinned to one row by their index argument, supplying the group index
        // and name columns.
        w.append(" AND pg.platformgroupix = ");
        w.append(platformGroupIx);
        
        w.append(" AND eg.eventtypegroupix = ");
        w.append(eventTypeGroupIx);
        
        w.append(" AND vwa.eventtypeix = ");
        w.append(eventTypeDetailIx);
        w.append(""); 

        w.append(" AND vwa.eventix = m.eventix");
        w.append(" AND m.eventaspectix = d.eventaspectix");
        w.append(" AND d.name ");
        w.append(rdbms.getStringCompare("*recordtype"));
        
        // d holds the record type detail that must match evtrcd; d2 holds the message detail,
        // reached through its own membership pair m2.
        w.append(" AND d.value ");
        w.append(rdbms.getStringCompare(strEventRec));
        
        w.append(" AND m.eventix = vwa.eventix");
        w.append(" AND d2.name ");
        w.append(rdbms.getStringCompare("message"));
        w.append(" AND d2.eventaspectix = m2.eventaspectix");
        w.append(" AND m2.eventix = vwa.eventix");				
        
        StringBuffer sbQuery = new StringBuffer();

        // The message value is aliased value2 so the two detail values can be told apart in the
        // result.
        sbQuery.append(" SELECT d.value, d2.value AS value2, vwa.platformix, vwa.platformname, vwa.eventtypeix,");
        sbQuery.append(" vwa.eventclass, vwa.eventmainclass, vwa.successclass, eg.eventtypegroupix, eg.eventtypegroupname, pg.platformgroupix, pg.platformgroupname, COUNT(vwa.eventix), SUM(vwa.eventcount)");
        sbQuery.append(" FROM ");
        sbQuery.append(tablePrefix);
        sbQuery.append(f.toString());
        sbQuery.append(" WHERE");
        sbQuery.append(w.toString());
        
        String strTimeFilter = null;
        strTimeFilter = getQueryTimeFilter(minerArgs, "vwa", null, rdbms);
        sbQuery.append(strTimeFilter);
        // GROUP BY lists every non-aggregate SELECT column, naming d2.value directly since the
        // alias value2 is not used there.
        sbQuery.append(" GROUP BY d.value, d2.value, vwa.platformix, vwa.platformname, vwa.eventtypeix, vwa.eventclass, vwa.eventmainclass, vwa.successclass, eg.eventtypegroupix, eg.eventtypegroupname, pg.platformgroupix, pg.platformgroupname ORDER BY d.value"); 
        
        return sbQuery.toString();
	}
}
