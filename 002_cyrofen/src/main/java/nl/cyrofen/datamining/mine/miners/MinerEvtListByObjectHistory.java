/*
 * Returns the event history of one object by calling the stored procedure spAventForObject with
 * the "objdetix" argument. The call goes through QueryOre and is wrapped in an OreSetImpl.
 */
package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEvtListByObjectHistory extends MinerBase
{
    public static final String STR_MINER = "eventsobjecthistory";
    
    public MinerEvtListByObjectHistory()
    {
        super(STR_MINER);
    }
    
    public OreSet dig(OreSet a_osPrevious, Rdbms a_rb, Arguments a_os) throws MinerException
    {
        QueryOre ore = null;

        int iObjectIx = getIntArg(a_os, "objdetix");
        // The procedure takes the object index as its only positional parameter.
        List listval = new Vector();
        listval.add(new Integer(iObjectIx));

        // There is no try block here, unlike the other miners.
        ore = new QueryOre(a_rb, d_mm.getDatabaseGem(a_os), "spAventForObject", listval);


        return new OreSetImpl(ore);    
    }
}
