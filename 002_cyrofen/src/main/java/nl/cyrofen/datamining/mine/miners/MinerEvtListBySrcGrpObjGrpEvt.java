/*
 * Reads a source group index, three category strings and an object group index from the arguments.
 * It packs them in that order as parameters for the stored procedure spAventForSrcGrpObjGrpEvt,
 * returned as a SQLOreImplEnum. buildTables does nothing here.
 */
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
 * Searches for Events by Sourcegroup, Objectgroup and Event categories.
 */
public class MinerEvtListBySrcGrpObjGrpEvt
  extends MinerTempTableSimple {
  
  /** Miner name */
  public static final String STR_MINER = "eventsbysrcgrpobjgrpevt"; // As in Catalog

  /**
   * Constructor.
   */
  public MinerEvtListBySrcGrpObjGrpEvt() {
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

    int    iSourceGrpix = p_aguArgs.getIntValue("srcgrpix");
    // The main, event and sub category arguments stay strings and are added to the list exactly as
    // read, with no conversion or validation.
    String sMainCat     = p_aguArgs.getValue("mc");
    String sEvenCat     = p_aguArgs.getValue("ec");
    String sSubCat      = p_aguArgs.getValue("sc");
    int    iObjGrpix    = p_aguArgs.getIntValue("objgrpix");

    // now create SQL-Query. First Create List of Parameters:
    List aParams = new Vector();

    // Now add parameters:
    aParams.add(new Integer(iSourceGrpix));
    // The categories sit between the two integer indexes. The object group index goes last even
    // though it is read last too, so the list order and the read order agree.
    aParams.add(sMainCat);
    aParams.add(sEvenCat);
    aParams.add(sSubCat);
    aParams.add(new Integer(iObjGrpix));
    
    // Whatever SQLOreImplEnum does with the list, a change in parameter count or order here must
    // be matched by the procedure.
    return new SQLOreImplEnum(p_rdbms,
                              null,
                              "spAventForSrcGrpObjGrpEvt",
                              aParams);
  }

 
}
