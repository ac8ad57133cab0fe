package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;

public class MinerG2bGroups
  extends MinerW7Groups {
  
  /** Miner name */
  public static final String STR_MINER = "g2bgroups";
  
  /**
   * Constructor.
   */
  public MinerG2bGroups() {
    super(STR_MINER);
  }
  
  /**
   * Try to determine group-table prefix:
   */
  protected String getTablePrefix(Arguments p_aguArgs) {
    
    // First get default prefix
    String strPrefix = super.getTablePrefix(p_aguArgs);
    
    // try to get GEM-database:
    try {
      // get connected-to database:
      String strConn = d_mm.getDatabaseGem(p_aguArgs);
      
      // Get G2b database:
      String strG2b = p_aguArgs.getValue("G2bCatalog");
      
      if ( ! strConn.equals(strG2b) ) {
        // if we are not connected to G2b, leave
        // prefix as is:
        
      } else {
        // otherwise, use G2b-DB:        
        strPrefix = "g2b_";
      }
    } catch(MinerException oExc) {
      System.err.println(oExc.getMessage());
    }
    
    return strPrefix;
  }
 
}
