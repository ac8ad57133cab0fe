/*
 * Lists vwAvent rows matching both an event type ("ettdetix") and a platform ("plfdetix"). The
 * rows are ordered through createOrderClause with the shared Avent sort table and its default.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEvtListByEventtypeOnPlatform extends MinerSimple
{
    public static final String STR_MINER = "eventssuspectbyplatform";
    
    public MinerEvtListByEventtypeOnPlatform()
    {
        super(STR_MINER);
    }
    
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        // Reads the values straight from Arguments.getIntValue instead of the inherited getIntArg
        // that the sibling miners use.
        int iPlatformIx = a_os.getIntValue("plfdetix");
        int iEventIx    = a_os.getIntValue("ettdetix");
        
        return "SELECT vwa.*"
             + " FROM " + a_strTablePrefix + "vwAvent vwa" 
             + " WHERE vwa.eventtypeix=" + iEventIx
             + " AND vwa.platformix=" + iPlatformIx
             + createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT)
             + "";
    }
}
