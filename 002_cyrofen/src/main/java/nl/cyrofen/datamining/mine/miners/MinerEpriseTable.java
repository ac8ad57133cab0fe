package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.SQLOreImpl;
import nl.cyrofen.rdbms.Rdbms;

/** Exposes a database table as an OreSet.
  */
public class MinerEpriseTable extends MinerBase {
// Use constants for the miner to avoid spelling mistakes when
// developin the MinerManager cq the application.
/** The name of the Miner. */
      public final static String STR_MINER= "eprisetable";

    /** Builds a MinerEpriseTable.
      * It acts as a 1-to-1 wrapper to expose the table given by the argument "table" as an OreSet.
      */
    public MinerEpriseTable() {
      super(STR_MINER);
    }
    /** Dig retrieves the table.
     * @param oreSet Not used.
     * @param rdbms The database connection to use.
     * @param args The Arguments "table", "tablekey" and "tablesortorder".
     * @return All entries of the table the miner is using.
    */
    public OreSet dig(OreSet oreSet, Rdbms rdbms, Arguments args)
    throws MinerException {
        String strTable= args.getValue("table");
        String strWhat = args.getValue("tablekey");
        String strOrder= args.getValue("tablesortorder");

        return new OreSetImpl(new SQLOreImpl(rdbms,
                                             null, // no database name
                                             strTable,
                                             strWhat,
                                             strOrder));
    }
}
