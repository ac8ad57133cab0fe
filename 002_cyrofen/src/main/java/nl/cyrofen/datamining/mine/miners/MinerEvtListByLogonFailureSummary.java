/*
 * Lists vwAventLogonFailure rows that match a source, a platform and an origin given by
 * "srcdetix", "plfdetix" and "orgdetix". All three conditions always apply. createOrderedQuery
 * appends ordering from the shared Avent sort table.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEvtListByLogonFailureSummary extends MinerSimple
{
    public static final String STR_MINER = "eventslogonfailsumm";

    public MinerEvtListByLogonFailureSummary()
    {
        super(STR_MINER);
    }
    
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        int iSourceIx   = a_os.getIntValue("srcdetix");
        int iPlatformIx = a_os.getIntValue("plfdetix");
        int iOriginIx   = a_os.getIntValue("orgdetix");
        
        String avent = a_strTablePrefix + "vwAventLogonFailure";
        // Zero or negative ids are not skipped here: each id becomes an equality test as given.
        String query = "SELECT vwf.*"
                     + " FROM " + avent + " vwf "
                     + "WHERE"
                     + " vwf.SourceIx=" + iSourceIx
                     + " AND "
                     + " vwf.PlatformIx=" + iPlatformIx
                     + " AND "
                     + " vwf.OriginIx=" + iOriginIx
                     + " ";
        
        // The query ends with a space, which separates it from whatever order clause follows.
        return createOrderedQuery(query, createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT));
    }
}
