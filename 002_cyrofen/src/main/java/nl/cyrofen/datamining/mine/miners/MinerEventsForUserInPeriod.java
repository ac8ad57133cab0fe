/*
 * Lists vwAvent rows for one source whose period belongs to one period group. It does this by
 * joining periodmember on periodix. The source comes from "srcdetix" and the group from
 * "pergrpix". createOrderedQuery attaches the clause built from the shared Avent sort table.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventsForUserInPeriod extends MinerSimple
{
    public static final String STR_MINER = "eventsofuserinperiod";
    
    public MinerEventsForUserInPeriod()
    {
        super(STR_MINER);
    }
    
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        int iLogonIx = getIntArg(a_os, "srcdetix");
        int pgrpix   = getIntArg(a_os, "pergrpix");
        
        // Joining through periodmember keeps only events whose period appears in the group; an
        // event whose period is in no matching group row drops out.
        String query = "SELECT vwa.* FROM " + a_strTablePrefix + "vwAvent      vwa, "
                     + a_strTablePrefix + "periodmember mem "
                     + "WHERE vwa.sourceix=" + iLogonIx
                     + " AND mem.periodix=vwa.periodix"
                     + " AND mem.periodgroupix=" + pgrpix;
        
        // The base query ends without a trailing space, so joining it to the order clause is left
        // to createOrderedQuery.
        return createOrderedQuery(query, createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT));
    }
}
