/*
 * Lists vwAvent rows for one source whose object belongs to one object group and whose event type
 * belongs to one event type group. The source is "srcdetix", the object group "objgrpix" and the
 * event type group "ettgrpix". The rows come from a three-table join with objectmember and
 * eventtypemember. createOrderedQuery then appends the order clause built from the shared Avent
 * sort table.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEventsForUserInWhatOnWhat extends MinerSimple
{
    public static final String STR_MINER = "eventsofuserinwhatonwhat";
    
    public MinerEventsForUserInWhatOnWhat()
    {
        super(STR_MINER);
    }
    
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        int iLogonIx  = getIntArg(a_os, "srcdetix");
        int iObjgrpix = getIntArg(a_os, "objgrpix");
        int iEttgrpix = getIntArg(a_os, "ettgrpix");
        
        // An event whose object or event type has several matching member rows can appear more
        // than once, once per matching combination.
        String query = "SELECT vwa.* FROM " + a_strTablePrefix + "vwAvent vwa, "
                     + a_strTablePrefix + "objectmember mem1, "
                     + a_strTablePrefix + "eventtypemember mem2"
                     + " WHERE vwa.sourceix=" + iLogonIx
                     + " AND mem1.objectix = vwa.objectix"
                     + " AND mem2.eventtypeix = vwa.eventtypeix"
                     + " AND mem1. objectgroupix=" + iObjgrpix
                     + " AND mem2.eventtypegroupix=" + iEttgrpix;
        
        return createOrderedQuery(query, createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT));
    }
}
