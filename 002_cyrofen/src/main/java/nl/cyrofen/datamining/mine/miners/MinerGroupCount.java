package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Miner: GroupCount. Produces counts for all dimensions in <seven>
 */
public class MinerGroupCount
  extends MinerBase {

  /** this miner's name */
  public static final String STR_MINER = "groupcnt";

  /** Constructor */
  public MinerGroupCount() {
    super(STR_MINER);
  }

  /**
   * Get count for dimension.
   */
  private static int getCount(String p_strQuery,
                              Rdbms  p_rdbms,
                              String p_strGEMDatabase) {
    int iCount = 0 ;

    try {
      // only the first value of the result is used
      iCount = LocalOre.getFirstOreValueAsInt(new QueryOre(p_rdbms,
                                                           p_strGEMDatabase,
                                                           p_strQuery));
    } catch(MinerException oExc) {
      throw new RuntimeException(oExc);
    }

    return iCount;
  }

  /**
   * Create query for querying count.
   */
  private static String makeQuery(String p_strDimensionName,
                                  String p_strPrefix) {

    StringBuffer oQueryBuf = new StringBuffer();
    oQueryBuf.append("SELECT count(distinct mem."+p_strDimensionName+"groupix)");
    oQueryBuf.append(" FROM ");
    oQueryBuf.append(p_strPrefix+p_strDimensionName+"member mem");

    return oQueryBuf.toString();
  }

  /**
   * Get use-count for dimension.
   */
  private static int getUseCount(String p_strDimension,
                                 Rdbms  p_rdbms,
                                 String p_strGEMDatabase,
                                 String p_strPrefix) {
    int iCount = 0 ;

    // Build query:
    String strQuery = makeQuery(p_strDimension, p_strPrefix);

    // Query database:
    if ( strQuery != null ) {
      iCount = getCount(strQuery, p_rdbms, p_strGEMDatabase);
    }

    return iCount;
  }

  // all dimensions
  final static String STR_DIM[] = {"period","eventtype","platform","source","object","origin","target"};


  /**
   * Retrieve the group counts of all dimensions.
   * @see MinerBase#dig
   */
  public OreSet dig(OreSet     p_oServings,
                    Rdbms      p_rdbms,
                    Arguments  p_aguArgs)
    throws MinerException {

    String  strPrefix = null;
    String  strGEMDatabase;

    // get prefix
    try {
      strPrefix = p_rdbms.getTablePrefix("sec");
    } catch (RdbmsException oExc) {
      throw new MinerException(""+oExc);
    }

    LocalOre oOre = new LocalOre();
    // get gem-database
    strGEMDatabase = d_mm.getDatabaseGem(p_aguArgs);

    // loop through dimensions
    for (int ii=0; ii<STR_DIM.length; ii++) {
      oOre.addStringAsNewRow(""+getUseCount(STR_DIM[ii],p_rdbms,strGEMDatabase,strPrefix));
    }

    return new OreSetImpl(oOre);
  }
}
