package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/** Given 1 filter value based on {platform} returns volumes per chunk-intervals, grouped by {platform}.
  */
public class MinerChunksByPlatform extends MinerTempTableSimple {
/** The name of the Miner */
    public static final String STR_MINER = "chunksbyplatform";
/** Constructs the Miner.
  */
  public MinerChunksByPlatform() {
    super(STR_MINER);
  }
/** Obtains the Ore running the storedprocedure spEventCntByChunkOfPlatform.
  * Uses the argument "plfdetix" (the platform) and throws a MinerMissingParameterException if it is not supplied.
  * @param rdbms The database connection to use.
  * @param args The Arguments to use for the statement.
  * @return An Ore to be used in a copyFrom.
  */
    public Ore buildQuery(Rdbms rdbms, Arguments args) throws RdbmsException, MinerException {
      List      lstQry = null;
      Integer   intPlfD= new Integer(getIntArg(args, "plfdetix"));

      lstQry= new Vector();
      lstQry.add(intPlfD);

      return new SQLOreImplEnum(rdbms,
                                d_mm.getDatabaseGem(args),
                                "spEventCntByChunkOfPlatform",
                                lstQry); // give the WHERE-list
    }

    public void buildTables(Rdbms rdbms, Arguments args)
    throws RdbmsException, MinerException {
    }
}
