package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/** Retrieves aggregated information - number of events grouped on source, eventtype and object.
  */
public class MinerByTripleBase extends MinerBase {
/* String representing an optional storedprocedure to create an Ore.
 */
    protected String d_strSP;
/** MinerByTripleBase is a simple 1-to-1 wrapper between the Miner and a Storedprocedure
  */
    public MinerByTripleBase(String strMinerName, String strSP) {
        super(strMinerName);
        d_strSP= strSP;
    }
/** Runs the Miner returning one Ore.
  * @param oreset Not used.
  * @param rdbms The database connection to use.
  * @param args The Arguments to use.
  * @return A single Ore with data from the storedprocedure.
  */
    public OreSet dig(OreSet oreset, Rdbms rdbms, Arguments args)
        throws MinerException
    {
        try
        {
          int iSrc = args.getIntValue("srcgrpix");
          int iEttg= args.getIntValue("ettgrpix");
          int iObjg= args.getIntValue("objgrpix");
          String strSpCall= new StringBuffer("")
                                      .append(d_strSP).append(" ")
                                      .append(iSrc).append(", ")
                                      .append(iEttg).append(", ")
                                      .append(iObjg).toString();
          // Create a QueryOre to retrieve the data
          return new OreSetImpl(new QueryOre(rdbms, d_mm.getDatabaseGem(args), strSpCall));
        }
        catch(MinerException e)
        {
            throw e;
        }
    }

}
