package nl.cyrofen.datamining.mine.miners.pluggable;

import nl.cyrofen.datamining.mine.miners.MinerEventDetailsListBy;

/**
 * Pluggable miner listing event details from the vwAvent view.
 */
public class Mine1 extends MinerEventDetailsListBy {

  /**
   * The name of this class.
   */
  public static final String STR_MINER = "nl.cyrofen.datamining.mine.miners.pluggable.Mine1";

  /**
   * Create a new instance of this class.
   */
  public Mine1() {
    // Passes its own class name and the vwAvent view, leaving both other settings null.
    super(STR_MINER, "vwAvent", null, null);
  }

}
