package nl.cyrofen.datamining.mine.miners;

import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Searches for Events on an Object at a Target.
 */
public class MinerEvtListObjectAudit
  extends MinerTempTableSimple {
  
  /** Miner name */
  public static final String STR_MINER = "eventsbyobjectaudit"; // As in Catalog

  /**
   * Constructor.
   */
  public MinerEvtListObjectAudit() {
    super(STR_MINER);
  }

  /**
   * Build needed (temp) tables.
   */
  public void buildTables(Rdbms       p_rdbms,
                          Arguments   p_aguArgs)
    throws RdbmsException, MinerException {
  }
  
  /**
   * @see MinerTempTableBase#buildQuery()
   */
  public Ore buildQuery(Rdbms     p_rdbms, 
                        Arguments p_aguArgs)
    throws RdbmsException, MinerException  {

    // Get Object and Target IX
    int iObjectIx = getIntArg(p_aguArgs, "objdetix");
    int iTargetIx = getIntArg(p_aguArgs, "tgtdetix");
    
    // now create SQL-Query. First Create List of Parameters:
    List aParams = new Vector();

    aParams.add(new Integer(iObjectIx));
    aParams.add(new Integer(iTargetIx));
    
    return new SQLOreImplEnum(p_rdbms,
                              null,
                              "spAventForObjectAtTarget",
                              aParams);
  }

 
}
