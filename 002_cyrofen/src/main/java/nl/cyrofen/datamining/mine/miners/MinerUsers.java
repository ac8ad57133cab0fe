/*
 * Builds the query for the user list from the source table, aliased usr, selecting source index,
 * logon name and real name. MinerSimple's helpers turn the column descriptors into the select list
 * and the ORDER BY clause, which also depends on the arguments.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Gets the users (based on sourcename).
 *
 */
public class MinerUsers extends MinerSimple {

  public static final String STR_MINER = "users";

  public MinerUsers() {
    super(STR_MINER);
  }

  public String buildQuery(Rdbms rdbms, Arguments args, String sTablePrefix) throws MinerException {
    final String[][][] arrColumns = new String[][][] {
      {{"usr.sourceix", null, null}},
      {{"usr.logonname", null, null}},
      {{"usr.realname", null, null}}
    };

    // Only one column index is offered to createOrderClause.
    final int[] arrOrderByColumns = new int[] {2};
    return
        "SELECT " +
          createSelectClause(arrColumns) +
        " FROM "  +
          sTablePrefix + "source usr" +
          createOrderClause(arrColumns, args, arrOrderByColumns) +
        "";
  }

}  /* MinerUsers */
