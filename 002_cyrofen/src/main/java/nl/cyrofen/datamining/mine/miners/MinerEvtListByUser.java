/*
 * Builds a plain SELECT over the prefixed vwAvent view, keeping rows that match one platform index
 * and one source index from the arguments. It then appends the inherited time-window predicate and
 * ORDER BY clause. Both helper results are concatenated directly after the last condition with no
 * separator, so each must start with its own space and keyword or be empty.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Searches for audits of evts for User.
 */
public class MinerEvtListByUser
  extends MinerHistorySimple {
  /** Miner name */
  public static final String STR_MINER = "eventsbyuser";
  
  /**
   * Constructor.
   */
  public MinerEvtListByUser() {
    super(STR_MINER);
  }
  /**
   * @see MinerHistoryBase#buildSQLQuery
   */
  public String buildSQLQuery(Rdbms       p_rdbms,
                              Arguments   p_aguArgs,
                              String      p_strDefPrefix)
    throws MinerException {
    // The ints are pasted into the SQL text; platform 3 and source 17 give "WHERE vwav.platformix
    // = 3 AND vwav.sourceix = 17".
    int    iSourceDetix   = p_aguArgs.getIntValue("srcdetix");
    int    iPlatformDetix = p_aguArgs.getIntValue("plfdetix" );
    
    // Build SQL time window predicate (period / start/stop)
    String strTimeFilter = getQueryTimeFilter(p_aguArgs,
                                              "vwav", 
                                              null, 
                                              p_rdbms);
    
    // Build ORDER BY clause
    String strOrderBy    = getOrderClause(p_aguArgs,
                                          "vwav");
    // Build query
    return "SELECT vwav.* "+
      " FROM "+p_strDefPrefix+"vwAvent vwav"+
      " WHERE vwav.platformix = "+iPlatformDetix+""+
      " AND vwav.sourceix = "+iSourceDetix+""+
      strTimeFilter+
      strOrderBy;
  }
}
