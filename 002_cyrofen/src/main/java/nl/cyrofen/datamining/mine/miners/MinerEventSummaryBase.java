/*
 * Base class for miners that select every column of a summary view, or of a separate meta view,
 * with a fixed extra condition and ordering. The subclass constructor supplies these settings
 * once, and buildQuery reads them. dig checks whether the database is realtime; non-realtime
 * databases try the meta view first. That first attempt goes through getOre, which turns a
 * MinerException into null. On null, dig rebuilds the query on the sum view without that guard, so
 * a second failure reaches the caller. Failure and exception summaries share the same sort table.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.mine.Sorting;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventSummaryBase extends MinerBase
{
    private String                   d_strSumView      = null;
    /**
     * Meta view name, equal to the sum view when the constructor got null.
     */
    private String                   d_strMetaView     = null;
    /**
     * Raw SQL condition placed after WHERE, or null for no WHERE clause.
     */
    private String                   d_strAddReq       = null;
    /**
     * Fixed ordering that Sorting.getCombinedOrderBy combines with any ordering built from the
     * arguments.
     */
    private String                   d_strOrder        = null;
    /**
     * Sort table for createOrderClause; when null, only the fixed ordering applies.
     */
    private String[][][]             d_str3arrSort     = null;
    
    protected MinerEventSummaryBase(String a_strName, String d_strSumView, String a_strMetaView, String a_strAddReq, String a_strOrder, String a_str3arrSort[][][])
    {
        super(a_strName);
        
        this.d_strSumView  = d_strSumView;
        // Falling back to the sum view means a meta query on such a miner is the same as the sum
        // query.
        this.d_strMetaView = a_strMetaView == null ? d_strSumView : a_strMetaView;
        this.d_strAddReq   = a_strAddReq;
        this.d_strOrder    = a_strOrder;
        this.d_str3arrSort = a_str3arrSort;
        
        
    }
        
    /**
     * a_bMeta picks the meta or the sum view. The sort table is passed with a null default, so the
     * arguments alone decide the extra ordering. d_strAddReq is inserted as written into the WHERE
     * clause.
     */
    public String buildQuery(Arguments a_os, String a_strTablePrefix, boolean a_bMeta) throws MinerException
    {
        
        String addOrder = null;
        if(d_str3arrSort != null)
            addOrder  = createOrderClause(d_str3arrSort, a_os, null);
        
        return "SELECT tab.*"
                     + " FROM " + (a_bMeta ? (a_strTablePrefix + d_strMetaView) : (a_strTablePrefix + d_strSumView)) + " tab "
                     + (d_strAddReq == null ? "" : (" WHERE " + d_strAddReq))
                     + Sorting.getCombinedOrderBy(addOrder, d_strOrder)
                     + "";
        
            
    }
    
    /**
     * Catches only MinerException and returns null for it, which signals dig to retry on the sum
     * view.
     */
    private Ore getOre(Rdbms a_rb, Arguments a_os, String a_strTablePrefix, String a_strGem, boolean a_bMeta)
    {
        Ore retval = null;
        try
        {
            String query      = buildQuery(a_os, a_strTablePrefix, a_bMeta);
            
            retval = new QueryOre(a_rb, a_strGem, query);
        }
        catch(MinerException minerSucks)
        {
            retval = null;
        }
        return retval;
    }
    
    public OreSet dig(OreSet a_osPrevious, Rdbms a_rb, Arguments a_os) throws MinerException
    {
        Ore mainOre = null;
        try
        {
            String strTablePrefix = a_rb.getTablePrefix("sec");
            // A realtime database skips the meta view and goes straight to the sum view.
            boolean realtime = isRealtimeDatabase(a_os, a_rb);

            String gem = d_mm.getDatabaseGem(a_os);
            
            // non-realtime databases try the meta view first
            mainOre = getOre(a_rb, a_os, strTablePrefix, gem, !realtime);
            // A failed attempt is retried on the sum view, and the retry passes its
            // MinerException on to the caller.
            if(mainOre == null)
            {
                // The message is printed only for non-realtime databases, because only they tried
                // a different view first.
                if(!realtime)
                    System.err.println("MESB: something went wrong, reverting to regular query.");
                // For a realtime database this repeats the sum-view query that just failed, this
                // time without the null guard.
                mainOre = new QueryOre(a_rb, gem, buildQuery(a_os, strTablePrefix, false));
            }
        }
        catch(MinerException minerSucks)
        {
            // Rethrown unchanged so it keeps its own message instead of being wrapped again.
            throw minerSucks;
        }
        catch(RdbmsException e)
        {
            // Unlike the other miners, this keeps the RdbmsException as the cause.
            throw new MinerException("Miner Failure: " + e, e);
        }
        
        return new OreSetImpl(mainOre);    
    }
    
    /**
     * Each entry holds one triple whose middle element is the column name.
     */
    private final static String[][][] STRARR3_SORT_SUM =
    {
        { {null, "sourceix"                         , null} },
        { {null, "platformix"                       , null} },
        { {null, "objectgroupix"                    , null} },
        { {null, "eventtypegroupix"                 , null} },
        { {null, "entrycount"                       , null} },
        { {null, "eventsum"                         , null} },
        { {null, "logonname"                        , null} },
        { {null, "realname"                         , null} },
        { {null, "platformname"                     , null} },
        { {null, "platformtypeix"                   , null} },
        { {null, "platformtypename"                 , null} },
        { {null, "objectgroupname"                  , null} },
        { {null, "eventtypegroupname"               , null} }
    };
    
    /**
     * Both names point to the same array object, so a change to it affects every summary kind.
     */
    final static String[][][] STRARR3_SORT_FAILURE_SUM = STRARR3_SORT_SUM;
    final static String[][][] STRARR3_SORT_EXCEPT_SUM  = STRARR3_SORT_SUM;
}
