/*
 * Returns the distinct event indexes recorded in a subject table for one key value. The subject
 * table and its key column are fixed per instance by the constructor. dig reads the value from the
 * ix argument, joins the subject table to the event table on eventix, and runs the query as a
 * QueryOre. Any exception along the way is rethrown as a MinerException carrying only its message.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Selects the events linked to a subject table by index.
 */
public class MinerGroupEventBy extends MinerBase {
  /**
   * Used as-is in the FROM clause with no table prefix, unlike the event miners that prepend one.
   */
  String d_subjectname=null;
  /**
   * Column of the subject table compared against the ix argument.
   */
  String d_indexname=null;
  
  public MinerGroupEventBy(String p_strName,String p_subjectname,String p_indexname) {
    super(p_strName);
    d_subjectname=p_subjectname;
    d_indexname=p_indexname;
  }
    
  /** @see MinerBase#dig */
  public OreSet dig(OreSet    p_oServings,
                    Rdbms     p_rdbms,
                    Arguments p_aguArgs)
    throws MinerException {
    
    try {
      String strQuery;
      
      // With subject S, index column k and ix 12, the WHERE clause ends "sbj.k = 12", so only
      // events linked to row 12 are returned.
      int iOid = p_aguArgs.getIntValue("ix");
      
      String strSubTable=d_subjectname;
      
      // now we can create query:
      strQuery =
        "select distinct " +
        "        evt.eventix " +
        "from  " +
        strSubTable+" sbj, "+
        "event" +" evt " +
        "where  " +
        "        sbj.eventix = evt.eventix and " +
        "        sbj."+d_indexname+" = " + iOid;
      
      // build and return OreSet with Ore as component
      return new OreSetImpl(new QueryOre(p_rdbms,
                                         d_mm.getDatabaseGem(p_aguArgs),
                                         strQuery));
    } catch ( Exception oExc ) {
      // The catch covers every Exception in the block, including a MinerException, which is
      // rewrapped with this prefix and loses its cause.
      throw new MinerException("Miner (MinerGroupEventBy) Failure: "+
                               oExc.getMessage());
    }
  }
}
