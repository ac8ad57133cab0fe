/*
 * Reads every row of vwEventtype without filter or ordering; the arguments are used only to pick
 * the database gem. dig builds the query itself instead of using buildQuery.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class MinerEventtypes extends MinerSimple
{
    public static final String STR_MINER = "eventtypes";
    
    public MinerEventtypes()
    {
        super(STR_MINER);
    }
    
    public String buildQuery(Rdbms a_rb, Arguments a_os, String a_strTablePrefix) throws MinerException
    {
        return null;
    }

    public OreSet dig(OreSet a_osPrevious, Rdbms a_rb, Arguments a_os) throws MinerException
    {
        QueryOre ore = null;
        try
        {
            String strTablePrefix = a_rb.getTablePrefix("sec");

            // Only the table prefix varies, so every call issues the same statement against the
            // chosen database.
            String query = "SELECT * FROM " + strTablePrefix + "vwEventtype";
            ore = new QueryOre(a_rb, d_mm.getDatabaseGem(a_os), query);
        }
        catch(RdbmsException e)
        {
            // The message is printed to stderr and also passed on inside the MinerException.
            System.err.println(e.getMessage());
            throw new MinerException("Miner Failures: " + e.getMessage());
        }
        
        return new OreSetImpl(ore);
    }
}
