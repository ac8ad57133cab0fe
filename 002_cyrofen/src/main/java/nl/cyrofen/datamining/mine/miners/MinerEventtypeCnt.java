/*
 * Reads every column of vwEvttypeEvtPolAttFailCnt, the per-event-type counts and sums of events,
 * policy, attention and failure entries. Only the sort arguments apply, through STRARR3_COLUMS.
 * dig builds this query itself instead of using buildQuery.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventtypeCnt extends MinerSimple
{
    public static final String STR_MINER = "eventtypecnt";
    
    public MinerEventtypeCnt()
    {
        super(STR_MINER);
    }
    
    /**
     * dig does not call this method.
     */
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        return null;
    }
    
    /**
     * The first entry groups five classification columns together, while every other entry names
     * one count or sum column.
     */
    final static String[][][] STRARR3_COLUMS =
    {
        {{null, "eventmainclass", null},
         {null, "eventclass", null},
         {null, "successclass", null},
         {null, "eventtypeix", null},
         {null, "successclassix", null}
        },
        {{null, "entrycount", null}},
        {{null, "eventsum", null}},
        {{null, "policycount", null}},
        {{null, "policysum", null}},
        {{null, "attentioncount", null}},
        {{null, "attentionsum", null}},
        {{null, "failurecount", null}},
        {{null, "failuresum", null}},
    };
    
    /**
     * The order clause gets a null default, so without sort arguments the rows come in whatever
     * order the view returns.
     */
    public OreSet dig(OreSet a_osPrevious, Rdbms a_rb, Arguments a_os) throws MinerException
    {
        QueryOre ore = null;
        try
        {
            String strTablePrefix = a_rb.getTablePrefix("sec");

            String query = "SELECT * FROM " + strTablePrefix + "vwEvttypeEvtPolAttFailCnt"
                         + createOrderClause(STRARR3_COLUMS, a_os, null)
                         + "";
            ore = new QueryOre(a_rb, d_mm.getDatabaseGem(a_os), query);
        }
        catch(RdbmsException e)
        {
            // The stack trace goes to d_log, but the MinerException keeps only the message text.
            d_log.printStackTrace(e);
            throw new MinerException(e.getMessage());
        }
        
        return new OreSetImpl(ore);    
    }
    
    
}
