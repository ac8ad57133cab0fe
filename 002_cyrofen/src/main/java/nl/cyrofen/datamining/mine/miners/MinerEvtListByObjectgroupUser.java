/*
 * Turns the platform, object group and source indexes and a start/stop time window from the
 * arguments into a positional parameter list. It returns that list as a SQLOreImplEnum for the
 * stored procedure spAventForObjGrpPlatfUsr. buildTables is empty, so no temporary tables are
 * prepared before buildQuery.
 */
package nl.cyrofen.datamining.mine.miners;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Searches for Events on Objectgroup.
 */
public class MinerEvtListByObjectgroupUser
  extends MinerTempTableSimple {
  
  /** Miner name */
  public static final String STR_MINER = "eventsbyobjgrpusr"; // As in Catalog

  /**
   * Constructor.
   */
  public MinerEvtListByObjectgroupUser() {
    super(STR_MINER);
  }
  
  /**
   * Build table
   */
  public void buildTables(Rdbms p_rdbms, 
                          Arguments p_aguArgs) 
    throws RdbmsException, MinerException {
  }
  
  /**
   * @see MinerTempTableBase#buildQuery()
   */
  public Ore buildQuery(Rdbms p_rdbms, 
                        Arguments p_aguArgs)
    throws RdbmsException, MinerException  {

    // All three indexes are read as ints; what a missing key yields depends on
    // Arguments.getIntValue.
    int iPlatformDetIx = p_aguArgs.getIntValue("plfdetix");
    int iObjectGroupIx = p_aguArgs.getIntValue("objgrpix" );
    int iSourceDetIx   = p_aguArgs.getIntValue("srcdetix" );
    
    // Get start/stop dates:
    Timestamp oStartDate = getStartDateTimeArg(p_aguArgs);
    // Both bounds come from inherited helpers and go into the list as returned, with no check that
    // start precedes stop.
    Timestamp oEndDate   = getStopDateTimeArg(p_aguArgs);
    
    // now create SQL-Query. First Create List of Parameters:
    List aParams = new Vector();

    // The order here is the call signature: platform, object group, source, start, stop; swapping
    // two adds binds values to the wrong procedure arguments.
    aParams.add(new Integer(iPlatformDetIx));
    aParams.add(new Integer(iObjectGroupIx));
    aParams.add(new Integer(iSourceDetIx));
    aParams.add(oStartDate);
    aParams.add(oEndDate);
    
    return new SQLOreImplEnum(p_rdbms,
                              null,
                              "spAventForObjGrpPlatfUsr",
                              aParams);
  }

 
}
