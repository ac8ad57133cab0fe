/*
 * Base for miners that list events from a view named by the subclass. It restricts results to one
 * source and platform, to event types in one event type group, and to objects in one object group.
 * Subclasses fix the view and an optional extra SQL condition through the constructor. buildQuery
 * joins the view with the eventtypemember and objectmember tables, applies the filters, and wraps
 * the text with the shared event sort order.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

public class MinerEvtListSummaryBase
  extends MinerSimple {

  /**
   * View or table name placed after the source prefix in the FROM clause and aliased vwa.
   */
  private String d_strEvtTab = null;
  /**
   * Optional condition joined with AND at the end of the WHERE clause; null adds nothing.
   */
  private String d_strAddReq = null;

  protected MinerEvtListSummaryBase(String       p_strName,
                                    String       p_strEvtTab,
                                    String       p_strAddReq) {
    super(p_strName);
    d_strEvtTab = p_strEvtTab;
    d_strAddReq = p_strAddReq;
  }
  
  public String buildQuery(Rdbms       p_rdbms,
                           Arguments   p_aguArgs,
                           String      p_strSrcPrefix)
    throws MinerException {

    // All four indexes come from getIntArg and are concatenated into the SQL as numbers.
    int iSrc    = getIntArg(p_aguArgs, "srcdetix");
    int iPlf    = getIntArg(p_aguArgs, "plfdetix");
    int iObjGrp = getIntArg(p_aguArgs, "objgrpix");
    int iEttGrp = getIntArg(p_aguArgs, "ettgrpix");
  
    //
    // Prepare Query:
    //
    StringBuffer oQueryBuf = new StringBuffer();
    oQueryBuf.append("SELECT vwa.* FROM ");
    oQueryBuf.append(p_strSrcPrefix+d_strEvtTab+" vwa,");
    oQueryBuf.append(" ");
    // The member tables carry the same prefix as the event view, so all three must live under one
    // prefix.
    oQueryBuf.append(p_strSrcPrefix+"eventtypemember evm,");
    oQueryBuf.append(" ");
    oQueryBuf.append(p_strSrcPrefix+"objectmember obm ");
    oQueryBuf.append("WHERE");
    oQueryBuf.append(" vwa.sourceix="+iSrc);
    oQueryBuf.append(" ");
    oQueryBuf.append("AND vwa.platformix="+iPlf+" ");
    oQueryBuf.append("AND vwa.eventtypeix=evm.eventtypeix ");
    oQueryBuf.append("AND evm.eventtypegroupix="+iEttGrp+" ");
    oQueryBuf.append("AND vwa.objectix=obm.objectix ");
    oQueryBuf.append("AND obm.objectgroupix="+iObjGrp+"");
    // With an extra condition C and object group 5, the WHERE clause ends "obm.objectgroupix=5 AND
    // C"; without one it ends at the group filter.
    oQueryBuf.append(d_strAddReq==null?"":" AND "+d_strAddReq);
    
    //
    // Create ORDER BY clause:
    //
    String strOrderBy = createOrderClause(STRARR3_SORT_AVENT,
                                          p_aguArgs,
                                          INTARR_DEFAULT_SORT_AVENT);
    // The sort clause is combined through createOrderedQuery rather than appended directly as the
    // single-view miners do.
    return createOrderedQuery(oQueryBuf.toString(),strOrderBy);
  }
  
}
