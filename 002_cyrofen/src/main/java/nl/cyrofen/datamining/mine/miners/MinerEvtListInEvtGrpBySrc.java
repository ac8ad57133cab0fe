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
 * Searches for Events in Eventgroup by Source.
 */
public class MinerEvtListInEvtGrpBySrc
  extends MinerTempTableSimple {
  
  /** Miner name */
  public static final String STR_MINER = "eventsbysourceaudit"; // As in Catalog

  /**
   * Constructor.
   */
  public MinerEvtListInEvtGrpBySrc() {
    super(STR_MINER);
  }

  /**
   * Build needed (temp) tables.
   */
  public void buildTables(Rdbms       p_rdbms,
                          Arguments   p_aguArgs)
    throws RdbmsException, MinerException {
    // create the eventgroup temp table, if necessary:
    buildEventgroupTable(d_mm,
                         p_rdbms,
                         p_aguArgs);
    
  }
  
  /**
   * @see MinerTempTableBase#buildQuery()
   */
  public Ore buildQuery(Rdbms     p_rdbms, 
                        Arguments p_aguArgs)
    throws RdbmsException, MinerException  {

    // Get Source IX
    int iSourceIx = getIntArg(p_aguArgs, "srcdetix");
    
    // now create SQL-Query. First Create List of Parameters:
    List aParams = new Vector();

    aParams.add(new Integer(iSourceIx));
    
    return new SQLOreImplEnum(p_rdbms,
                              null,
                              "spAventForEvtGrpSrc",
                              aParams);
  }

 
}
