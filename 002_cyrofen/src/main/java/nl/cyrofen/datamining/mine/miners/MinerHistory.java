package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.SQLOreImpl;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Miner: "history". Produces history-ore with all history from <connected-to> database.
 */
public class MinerHistory
  extends MinerBase {

  /** Miner name */
  public static final String STR_MINER = "history";

  /** 
   * Constructor.
   */
  public MinerHistory() {
    super(STR_MINER);
  }

  /**
   * Retrieve the History-Ore.
   * @see MinerBase#dig
   */
  public OreSet dig(OreSet      p_oServings,
                    Rdbms       p_rdbms,
                    Arguments   p_aguArgs)
    throws MinerException {
    
    // Retrieve needed Parameters:
    String strGEMDB  = p_aguArgs.getValue("gemdb");
    
    // If we have no gemdb, determine database from argument-handler:
    if ( strGEMDB == null ) {
      strGEMDB = d_mm.getDatabaseGem(p_aguArgs);
    }
    
    // Determine catalog-flag:
    int     iCatalogFlag  = 0;
    String  strPrefix     = null;
    
    // Determine catalog-settings of database:
    try {
      iCatalogFlag  = p_rdbms.getDatabaseType(strGEMDB);
      
      // If not contributed, get table-prefix:
      if( !((4==(iCatalogFlag&4)) || (8==(iCatalogFlag&8))) ) {
        strPrefix = p_rdbms.getTablePrefix("sec");
      } else {
        // 
        // Database is contributed.
        // => Return void:
        return null;
      }
    } catch(RdbmsException oExc) {
      throw new MinerException("unable to determine table-prefix: "+oExc);
    }
    
    //
    // Create History-Query-Ore:
    //
    SQLOreImpl oOre = new SQLOreImpl(p_rdbms, strGEMDB, 
                                     strPrefix+"history", 
                                     "*", 
                                     "historyix");
    
    return new OreSetImpl(oOre);
  }

}
