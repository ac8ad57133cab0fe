/*
 * Lists the rows of vwAventFailure for the single event type given by the "ettdetix" argument. The
 * rows are ordered through createOrderClause with the shared Avent sort table and its default.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventsFailByType extends MinerSimple
{
    public static final String STR_MINER = "eventsfailbyeventtype";

    public MinerEventsFailByType()
    {
        super(STR_MINER);
    }
    
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        // The int index is concatenated as a plain number, and the order clause follows the
        // condition directly.
        int iEventtypeIx = getIntArg(a_os, "ettdetix");
        
        return "SELECT vwa.*"
             + " FROM " + a_strTablePrefix + "vwAventFailure vwa" 
             + " WHERE vwa.eventtypeix = " + iEventtypeIx 
             + createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT)
             + "";
            
    }
}
