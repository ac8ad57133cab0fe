/*
 * Builds and runs one SELECT over an event view, keeping only rows that match every detail-index
 * argument given as a positive number. dig reads the "sec" table prefix from the Rdbms and passes
 * it with the arguments to buildQuery. It then wraps the resulting QueryOre in an OreSetImpl.
 * buildQuery takes the WHERE body from buildEntityWhere, and the view name and ORDER BY from the
 * inherited getView and createOrderClause. An RdbmsException reaches the caller as a
 * MinerException that carries only its message.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventSubList extends MinerBase
{
    public static final String STR_MINER = "eventsublist";
    
    public MinerEventSubList()
    {
        super(STR_MINER);
    }
    
    /**
     * Each row pairs an argument key with the view column it filters, and the row order sets the
     * order of the conditions.
     */
    static final String[][] STRARR =
    {
        {"perdetix", "periodix"},
        {"objdetix", "objectix"},
        {"ettdetix", "eventtypeix"},
        {"srcdetix", "sourceix"},
        {"plfdetix", "platformix"},
        {"tgtdetix", "targetix"},
        {"orgdetix", "originix"}
    };
    
    /**
     * Returns null when no argument is above zero, which lets buildQuery leave out the WHERE
     * keyword entirely.
     */
    static final String buildEntityWhere(Arguments a_os)
    {
        String where = null;
            
        for(int i = 0; i < STRARR.length; i++)
        {
            int id = a_os.getIntValue(STRARR[i][0]);
            // Zero or a negative id means the argument is unset, so no condition is added for that
            // column.
            if(id > 0)
                where = addSmart(where, " AND", " vwa." + STRARR[i][1] + "=" + id);
        }
        
        return where;
    }
    
    static final String buildQuery(Arguments a_os, String a_strTablePrefix)
    {
        String where = buildEntityWhere(a_os);

        // Each condition starts with a space, so " WHERE" is joined to it directly, for example "
        // WHERE vwa.objectix=5".
        return " SELECT vwa.*"
                     + " FROM " + a_strTablePrefix + getView(a_os) + " vwa"
                     + (where == null ? "" : (" WHERE" +  where))
                     + createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT)
                     + "";
    }
    
    public OreSet dig(OreSet a_osPrevious, Rdbms a_rb, Arguments a_os) throws MinerException
    {
        try
        {
            String query = MinerEventSubList.buildQuery(a_os, a_rb.getTablePrefix("sec"));

            return new OreSetImpl(new QueryOre(a_rb, d_mm.getDatabaseGem(a_os), query));
        }
        catch(RdbmsException e)
        {
            throw new MinerException("Miner Failures: " + e.getMessage());
        }
    }
}
