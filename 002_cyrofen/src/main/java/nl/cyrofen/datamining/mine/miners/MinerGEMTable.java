/*
 * Exposes one database table as a single SQL ore. dig reads the database, table, key column and
 * sort order from the arguments, and wraps a SQLOreImpl built from them in an OreSetImpl. No SQL
 * text is built here; the table, key and sort values pass through unchanged.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.SQLOreImpl;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Miner "gemtable"
 */
public class MinerGEMTable
  extends MinerBase {

  /** Miner name */
  public static final String STR_MINER = "gemtable";

  /**
   * Creates a new MinerGEMTable object
   */
  public MinerGEMTable() {
    super(STR_MINER);
  }

  /** 
   * @see MinerBase#dig
   */
  public OreSet dig(OreSet    p_oServings, 
                    Rdbms     p_rdbms, 
                    Arguments p_aguArgs) 
    throws MinerException {
    // Retrieve parameters from Arguments:
    String   strGEMDB    = p_aguArgs.getValue("gemdb");
    // Without an explicit gemdb argument, the database comes from d_mm.getDatabaseGem for the same
    // arguments.
    if ( strGEMDB == null ) {
      strGEMDB = d_mm.getDatabaseGem(p_aguArgs);
    }
    // Table, key and sort order are not checked; a missing argument reaches SQLOreImpl as whatever
    // getValue returns for it.
    String   strTable    = p_aguArgs.getValue("table");
    String   strTabKey   = p_aguArgs.getValue("tablekey");
    String   strTabSort  = p_aguArgs.getValue("tablesortorder");

    return new OreSetImpl(new SQLOreImpl(p_rdbms,
                                         strGEMDB,
                                         strTable,
                                         strTabKey,
                                         strTabSort));
  }
}
