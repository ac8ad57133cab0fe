package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Searches for Failures of a User.
 */
public class MinerFailuresForUser
  extends MinerSimple {

  /** Miner name */
  public static final String STR_MINER = "failuresforuser"; // As in Catalog

  /**
   * Constructor.
   */
  public MinerFailuresForUser() {
    super(STR_MINER);
  }

  public String buildQuery(Rdbms     p_rdbms,
                           Arguments p_aguArgs,
                           String    p_strSrcPrefix)
    throws MinerException {

    //
    // Get Source Ix from Arguments:
    //
    int iSourceIx = p_aguArgs.getIntValue("srcdetix");
    
    //
    // Select failures of this source:
    //
    StringBuffer oQueryBuf = new StringBuffer();
    oQueryBuf.append("SELECT vwa.* FROM ");
    oQueryBuf.append(p_strSrcPrefix+"vwAventFailure vwa");
    oQueryBuf.append(" WHERE vwa.sourceix=");
    oQueryBuf.append(iSourceIx);
    
    //
    // Create ORDER BY clause:
    //
    oQueryBuf.append(createOrderClause(STRARR3_SORT_AVENT,
                                       p_aguArgs,
                                       INTARR_DEFAULT_SORT_AVENT));
    oQueryBuf.append("");
    return oQueryBuf.toString();
  }

}
