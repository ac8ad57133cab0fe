/*
 * Passes STR_MINER as its alias to MinerSimple and builds a query for every row and column of the
 * timezone table, with the caller's prefix placed directly before the table name.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Gets the timezones.
 */
public class MinerTimezones extends MinerSimple {

  public static final String STR_MINER = "UE0308001.Timezones";

  public MinerTimezones() {
    super(STR_MINER);
  }

  public String buildQuery(Rdbms rdbms, Arguments args, String sTablePrefix) throws MinerException {
    return "SELECT * FROM " + sTablePrefix + "timezone";
  }

}  /* MinerTimezones */
