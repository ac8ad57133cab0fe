/*
 * Reads the full contents of each group table named in STR_DIM, in that order, and returns one
 * LocalOre per table in an OreSetImpl. dig stores the prefix from getTablePrefix in a field before
 * the loop, so getList can select every row of prefix plus table, ordered by the table's ix
 * column. A failing query is logged as a warning together with its SQL and yields an empty
 * LocalOre, so the remaining tables are still read.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Get a list of all values of a particular dimension.
 *
 */
public class MinerW7Groups extends MinerBase {

  public static final String STR_MINER = "allgroups";
  public MinerW7Groups() { super(STR_MINER); }
  protected MinerW7Groups(String str) { super(str); }

  protected static final String[] STR_DIM = {
    "periodgroup",
    "eventtypegroup",
    "platformgroup",
    "sourcegroup",
    "objectgroup",
    "origingroup",
    "targetgroup",
  };

  protected String d_sTablePrefix;

  private LocalOre getList(String table, Rdbms rdbms, Arguments args) {
    final String query =
      "SELECT * FROM " + d_sTablePrefix + table + " t1" +
      " ORDER BY t1." + table + "ix";
    LocalOre l = null;
    try {
      l = new LocalOre(
            new QueryOre(rdbms, d_mm.getDatabaseGem(args),
                         query));
    } catch (MinerException e) {
      d_log.warning(e.getMessage() + " // " + query);
      l = new LocalOre();
    }
    return l;
  }

  /**
   * Returns the prefix used for all tables.
   */
  protected String getTablePrefix(Arguments args) {
    // The base version ignores args and always returns s; subclasses can override it.
    return "s";
  }

  public OreSet dig(OreSet tinOreSet, Rdbms rdbms, Arguments args) throws MinerException {

    // Prefix used for all tables.
    d_sTablePrefix = getTablePrefix(args);

    OreSetImpl set = new OreSetImpl();
    for (int i = 0; i < STR_DIM.length; i++) {
      set.add(getList(STR_DIM[i], rdbms, args));
    }
    return set;
  }

}  /* MinerW7Groups */
