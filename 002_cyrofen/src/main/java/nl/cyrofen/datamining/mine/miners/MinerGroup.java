/*
 * Lists every group of one dimension, each with a count of its members. dig maps the short
 * dimension argument, such as objgrp, to its long name through STRARR_DIMENSIONS and fetches the
 * sec table prefix. buildQuery then joins that dimension's prefixed group and member tables,
 * grouping on the group columns. The query runs as a QueryOre against the database from
 * d_mm.getDatabaseGem and is returned in a one-ore set.
 */
package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Miner: Group. Produces group-ore with all groups.
 */
public class MinerGroup
  extends MinerBase {

  /** this miner's name */
  public static final String STR_MINER = "group";

  /** 
   * Construct a new MinerGroup.
   */
  public MinerGroup() {
    super(STR_MINER);
  }

  /** relation between short and normal name of dimensions */
  static final String[][] STRARR_DIMENSIONS = {
    {"pergrp","period"},
    {"plfgrp","platform"},
    {"srcgrp","source"},
    {"objgrp","object"},
    {"orggrp","origin"},
    {"tgtgrp","target"},
    {"ettgrp","eventtype"}
  };

  /** helper method translates shortname in longname and returns index */
  private static int getDimension(String p_strShort) {

    int iShort;

    // A null or unrecognised short name falls through to index 0, the period dimension, instead of
    // raising an error.
    if (p_strShort != null) {

      for (iShort = 0; iShort < STRARR_DIMENSIONS.length; iShort++) {

        // The match ignores case, so "OBJGRP" and "objgrp" both resolve to index 3, object.
        if (p_strShort.equalsIgnoreCase(STRARR_DIMENSIONS[iShort][0])) {

          return iShort;
        }
      }
    }

    return 0;
  }

  /** build query */
  private static String buildQuery(String p_strPrefix,String p_strFull,Arguments p_aguArgs) {

    // With prefix P and full name "object" the tables are PobjectGroup and Pobjectmember, i.e.
    // "Pobjectgroup" and "Pobjectmember", and the key becomes "objectgroup".
    String strGrp = p_strPrefix+p_strFull+"group";
    String strMem = p_strPrefix+p_strFull+"member";

    String strKey = p_strFull+"group";
    String strCol = "grp."+strKey+"ix, grp."+strKey+"name, grp."+strKey+"significance";
    String strWhr = "grp."+strKey+"ix = mem."+strKey+"ix";

    // One sort entry per output column in select order: group ix, name, significance, then the
    // computed entitycount. Only the middle slot of each entry is filled.
    String[][][] aaStrKey = {{{null,strKey+"ix",null}}, {{null,strKey+"name",null}}, {{null,strKey+"significance",null}}, {{null,"entitycount",null}}};
    int[] aiSortDefault = {1};

    String strOrd = createOrderClause(aaStrKey,p_aguArgs,aiSortDefault);

    StringBuffer oQueryBuf = new StringBuffer();

    oQueryBuf.append("SELECT ");
    oQueryBuf.append(strCol);
    oQueryBuf.append(", ");
    // Counts member rows per group; because the join is an inner join, a group without members
    // produces no row at all.
    oQueryBuf.append("count(1) AS entitycount ");
    oQueryBuf.append("FROM");
    oQueryBuf.append(" ");
    oQueryBuf.append(strGrp);
    oQueryBuf.append(" ");
    oQueryBuf.append("grp, ");
    oQueryBuf.append(strMem);
    oQueryBuf.append(" ");
    oQueryBuf.append("mem ");
    oQueryBuf.append("WHERE");
    oQueryBuf.append(" ");
    oQueryBuf.append(strWhr);
    oQueryBuf.append(" ");
    oQueryBuf.append("GROUP BY");
    oQueryBuf.append(" ");
    // The GROUP BY repeats exactly the three selected group columns, so the count is per group
    // rather than per member.
    oQueryBuf.append(strCol);
    oQueryBuf.append(" ");
    // The order clause follows the GROUP BY after a single space and may be empty.
    oQueryBuf.append(strOrd);
    oQueryBuf.append("");

    return oQueryBuf.toString();
  }


  /** @see MinerBase#dig */
  public OreSet dig(OreSet    p_oServings,
                    Rdbms     p_rdbms,
                    Arguments p_aguArgs)
    throws MinerException {

    String strQuery;
    String strPrefix = null;

    // get short name of dimension, convert them to long formed
    // dimension, find in table.

    int iDim = getDimension(p_aguArgs.getValue("dim"));

    // get prefix
    try {
      // The member and group tables always use the sec prefix, whatever dimension is chosen.
      strPrefix = p_rdbms.getTablePrefix("sec");
    } catch (RdbmsException oExc) {
      // Only the exception's string form survives in the new MinerException; the original is not
      // chained.
      throw new MinerException(""+oExc);
    }

    // build query
    strQuery  = buildQuery(strPrefix,STRARR_DIMENSIONS[iDim][1],p_aguArgs);

    // build and return OreSet with Ore as component
    return new OreSetImpl(new QueryOre(p_rdbms,
                                       d_mm.getDatabaseGem(p_aguArgs),
                                       strQuery));
  }
}
