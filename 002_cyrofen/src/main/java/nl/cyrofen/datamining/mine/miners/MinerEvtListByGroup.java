/*
 * Lists rows of the chosen event view restricted by any group arguments that are positive. Each
 * such argument joins that entity's member table and requires the row's entity to be in the given
 * group. dig adds the "sec" table prefix and runs the query as a QueryOre. An RdbmsException
 * becomes a MinerException with its message.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEvtListByGroup extends MinerBase
{
    public static final String STR_MINER = "eventsbygroup";
    
    public MinerEvtListByGroup()
    {
        super(STR_MINER);
    }
    
    /**
     * Each row holds the argument key, the alias prefix, and the entity name used to form the
     * member table, the column and the group column.
     */
    static final String[][] STRARR =
    {
        {"pergrpix", "per", "period"},
        {"objgrpix", "obj", "object"},
        {"ettgrpix", "evt", "eventtype"},
        {"srcgrpix", "src", "source"},
        {"plfgrpix", "plf", "platform"},
        {"tgtgrpix", "tgt", "target"},
        {"orggrpix", "org", "origin"}
    };
    
    static final String buildQuery(Arguments a_os, String a_strTablePrefix)
    {
        String where = null;
        String from  = null;
            
        for(int i = 0; i < STRARR.length; i++)
        {
            int id = a_os.getIntValue(STRARR[i][0]);
            // Example: objgrpix=4 adds ", <prefix>objectmember objmem" to the FROM list and "
            // vwa.objectix=objmem.objectix AND objmem.objectgroupix=4" to the WHERE conditions.
            // Ids of zero or below add nothing.
            if(id > 0)
            {
                // Each fragment starts with a comma, so it can follow the "vwa" alias directly as
                // one more table in the FROM list.
                from  = addSmart(from, "", ", " + a_strTablePrefix + STRARR[i][2] + "member " + STRARR[i][1] + "mem");
                where = addSmart(where, " AND", " vwa." + STRARR[i][2] + "ix=" + STRARR[i][1] + "mem."
                         + STRARR[i][2] + "ix AND " + STRARR[i][1] + "mem." + STRARR[i][2] +"groupix=" + id);
            }
        }
        
        
        // With no positive group arguments, the query is the whole view plus the order clause.
        return "SELECT vwa.*"
                     + " FROM  " + a_strTablePrefix + getView(a_os)
                     + " vwa"
                     + (from == null ? "" :  (" " + from))
                     + (where == null ? "" :  (" WHERE" + where))
                     + createOrderClause(STRARR3_SORT_AVENT, a_os, INTARR_DEFAULT_SORT_AVENT)
                     + "";
    }
    
    public OreSet dig(OreSet a_osPrevious, Rdbms a_rb, Arguments a_os) throws MinerException
    {
        try
        {
            String query = MinerEvtListByGroup.buildQuery(a_os, a_rb.getTablePrefix("sec"));

            return new OreSetImpl(new QueryOre(a_rb, d_mm.getDatabaseGem(a_os), query));
        }
        catch(RdbmsException e)
        {
            throw new MinerException("Miner Failures: " + e.getMessage());
        }
    }
}
