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
 * Searches for Events by Sourcegroup, Eventtypegroup and Object.
 */
public class MinerEvtListBySrcGrpEvtGrpObj
  extends MinerTempTableSimple {
  
  /** Miner name */
  public static final String STR_MINER = "eventsbysrcgrpevtgrpobj"; // As in Catalog

  /**
   * Constructor.
   */
  public MinerEvtListBySrcGrpEvtGrpObj() {
    super(STR_MINER);
  }

  /**
   * Build needed (temp tables).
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

    int iSourceGroupIx = p_aguArgs.getIntValue("srcgrpix");
    int iEventTypeGrp  = p_aguArgs.getIntValue("ettgrpix");
    int iObjectGroupIx = p_aguArgs.getIntValue("objdetix");

    // now create SQL-Query. First Create List of Parameters:
    List aParams = new Vector();

    // Now add parameters:
    aParams.add(new Integer(iSourceGroupIx));
    aParams.add(new Integer(iEventTypeGrp));
    aParams.add(new Integer(iObjectGroupIx));
    
    return new SQLOreImplEnum(p_rdbms,
                              null,
                              "spAventForSrcGrpEvtGrpObj",
                              aParams);
  }

 
}
