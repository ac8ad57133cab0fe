package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Searches for events of an event type for a source.
 */
public class MinerEvtListSuspectBySource extends MinerSimple {

  /** Miner name */
  public static final String STR_MINER = "eventssuspectbysource";
  
  /**
   * Constructor.
   */
  public MinerEvtListSuspectBySource() {
    super(STR_MINER);
  }

  public String buildQuery(Rdbms       p_rdbms,
                           Arguments   p_aguArgs,
                           String      p_strSrcPrefix)
    throws MinerException {

    //
    // Get Ix of selected Eventtype / Source:
    //
    int iPERDETix = getIntArg(p_aguArgs,"ettdetix");
    int iSRCDETix = getIntArg(p_aguArgs,"srcdetix" );

    //
    // Prepare Query:
    //
    StringBuffer oQueryBuf = new StringBuffer();

    //
    // Always Select * from VwAvent
    //
    oQueryBuf.append("SELECT vwa.* FROM ");
    oQueryBuf.append(p_strSrcPrefix+"vwAvent vwa");
    
    //
    // Filter on event type and source.
    //
    oQueryBuf.append(" WHERE vwa.eventtypeix=");
    oQueryBuf.append(iPERDETix);
    oQueryBuf.append(" AND ");
    oQueryBuf.append(" vwa.sourceix=");
    oQueryBuf.append(iSRCDETix);
    
    //
    // Create ORDER BY clause:
    //
    oQueryBuf.append(createOrderClause(STRARR3_SORT_AVENT,
                                       p_aguArgs,
                                       INTARR_DEFAULT_SORT_AVENT));
    
    return oQueryBuf.toString();
  }
  
}
