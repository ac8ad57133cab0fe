package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.cea.gem.postproc.PostProcessing;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;

/** Retrieves number of chunks.
*/
public class MinerChunks extends MinerBase {
	// Use constants for the miner to avoid spelling mistakes when
	// developin the MinerManager cq the application.
    public static final String STR_MINER= "chunks";

	/** Creates a MinerChunks.
	*/
  public MinerChunks() {
    super(STR_MINER);
  }

	/** Runs the Miner returning one Ore.
	 * @param oreset Not used.
	 * @param rdbms The database connection to use.
	 * @param args The Arguments to use for the statement.
	 * @return A single Ore with number of chunks is retrieved based on metadata.
	 */
  public OreSet dig(OreSet oreset, Rdbms rdbms, Arguments args)
  throws MinerException {
      nl.cyrofen.datamining.mine.Ore ore          = null;
      boolean             bRealtime= !isRealtimeDatabase(args, rdbms);

      ore= new SQLOreImplEnum(rdbms,
                              null, // no database name
                              PostProcessing.getMetaChunks(rdbms, bRealtime),
                              null);
      return new OreSetImpl(ore);
  }

}
