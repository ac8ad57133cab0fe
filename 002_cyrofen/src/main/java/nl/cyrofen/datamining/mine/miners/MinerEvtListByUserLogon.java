/*
 * Builds a plain SELECT over the prefixed vwAventLogon view for one platform index and one source
 * index taken from the arguments. It then appends the inherited time-window predicate and ORDER BY
 * clause, both built for the vwal alias. Those helper strings follow the last condition without a
 * separator, so each must carry its own leading space and keyword.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Searches for audits of evts for User.
 */
public class MinerEvtListByUserLogon
  extends MinerHistorySimple {
  /** Miner name */
  public static final String STR_MINER = "eventsbyuserlogon";
  
  /**
   * Constructor.
   */
  public MinerEvtListByUserLogon() {
    super(STR_MINER);
  }
  /**
   * @see MinerHistoryBase#buildSQLQuery
   */
  public String buildSQLQuery(Rdbms       p_rdbms,
                              Arguments   p_aguArgs,
                              String      p_strDefPrefix)
    throws MinerException {
    // Both values are concatenated as ints; platform 2 and source 40 yield "WHERE vwal.platformix
    // = 2 AND vwal.sourceix = 40".
    int    iPlatformDetix = p_aguArgs.getIntValue("plfdetix" );
    int    iSourceDetix   = p_aguArgs.getIntValue("srcdetix");
    
    // Build SQL time window predicate (period / start/stop)
    String strTimeFilter = getQueryTimeFilter(p_aguArgs,
                                              "vwal", 
                                              null, 
                                              p_rdbms);
    
    // Build ORDER BY clause
    String strOrderBy    = getOrderClause(p_aguArgs,
                                          "vwal");
    // Build query
    return "SELECT vwal.* "+
      " FROM "+p_strDefPrefix+"vwAventLogon vwal"+
      " WHERE vwal.platformix = "+iPlatformDetix+""+
      " AND vwal.sourceix = "+iSourceDetix+""+
      strTimeFilter+
      strOrderBy;
  }
}
