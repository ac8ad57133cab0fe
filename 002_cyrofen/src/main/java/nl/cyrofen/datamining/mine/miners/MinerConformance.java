package nl.cyrofen.datamining.mine.miners;

import java.util.List;

import nl.cyrofen.cea.gem.postproc.PostProcessing;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/** Retrieves aggregated information.
  * The result is one row with the counts from the post-processing,
  * the number of days covered by the periods and the aggregation.
  */
public class MinerConformance extends MinerNormBase {
/** The name of the Miner. */
      public final static String STR_MINER= "norm";

      /** Constructs the Miner. */
      public MinerConformance() {
        super(STR_MINER);
      }

      // Helper methods

      protected static final long MILLISEC_PER_DAY = (1000 * 60 * 60 * 24);
      protected double getDayCnt(nl.cyrofen.rdbms.Rdbms rdbms) {
        String strSQL   = null;
        double dDayCount= 0D;
        String strSecDB = null;
        try {
          // retrieve table prefix for secured PMART
          strSecDB = rdbms.getTablePrefix("sec");
          strSQL = "SELECT min(periodtimestamp) min, max(periodtimestamp) max" +
                   " FROM " + strSecDB + "Period " +
                   "WHERE " + rdbms.toDate("periodtimestamp") + "!= " +
                              rdbms.toDate("'01/01/1970'");
          java.sql.ResultSet rset = rdbms.getResultSet(strSQL);
          try {
          if (rset.next())
          {
            java.sql.Timestamp tsFrom = rset.getTimestamp(1);
            java.sql.Timestamp tsTo   = rset.getTimestamp(2);
            if ( (tsFrom != null) && (tsTo != null) ) {
              long lDiffMillis = tsTo.getTime()- tsFrom.getTime();
              dDayCount = lDiffMillis / (double) MILLISEC_PER_DAY;
            }
          }
          } finally {
            rdbms.release(rset);
          }
        } catch (Exception e) {
          d_log.error("MinerNormBase: getDayCount Exception: " + e);
          d_log.printStackTrace(e);
          dDayCount = 0D;
        }
        return dDayCount;
      }

      // private methods

/** Returns the counts, the number of days and the aggregation.
  * @param rdbms The database connection to use.
  * @param strTablePrefix Passed to getAggregation.
  * @param bRealtime A reference to perform a Real-Time analysis
  */
      private List obtainCounts(Rdbms rdbms, String strTablePrefix, boolean bRealtime)
       throws MinerException
      {
        List      lstResult= null,
                  lstSub   = null;

        // the counts
        lstSub   = PostProcessing.getCounts(rdbms, !bRealtime);
        // number of days covered by the periods
        double dDayCnt = getDayCnt(rdbms);
        lstSub.add(new Double(dDayCnt));
        // get the aggregation
        lstSub.add(getAggregation(rdbms, strTablePrefix));

        return lstSub;
      }

      protected Ore dig(Rdbms rdbms, Arguments args, boolean bRealtime)
      throws MinerException
      {
        List         lstSub     = null;

        // The database name from "gemdb", else from "GEMCatalog".
        String strDB= args.getValue("gemdb");
        if (strDB==null)  {
          strDB= args.getValue("GEMCatalog");
        }

        try {
          rdbms.changeDatabase(strDB);

          lstSub = obtainCounts(rdbms, strDB, bRealtime);

          // create LocalOre with 1 row
          LocalOre localOre= new LocalOre();
          localOre.addRow(lstSub);
          return localOre;
        }
        catch (RdbmsException e) {
          throw new MinerException("Miner Failures: " + e.getMessage(), e);
        }
      }
      public static boolean s_bDebug = false;
      /** Dig creates the aggregated information.
       * @param oreSet Not used.
       * @param rdbms The database connection to use.
       * @param args The Arguments to use for the statement.
       * @return An OreSet with one Ore of 1 row containing the counts.
      **/
      public OreSet dig(OreSet oreSet, Rdbms rdbms, Arguments args) throws MinerException {
        Ore ore=
          dig(rdbms, args, isRealtimeDatabase(args, rdbms));

        OreSetImpl oreSetR= new OreSetImpl(); // Returnable OreSet.
        oreSetR.add(ore);

        return oreSetR;
      }
}
