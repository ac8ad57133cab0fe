/*
 * Failure summary miner: it hands the failure summary views and the failure sort columns to the
 * shared summary base, with both optional slots null.
 */
package nl.cyrofen.datamining.mine.miners;

public class MinerFailureSummary
  extends MinerEventSummaryBase {
  
  /** Miner name */
  public static final String STR_MINER = "failuresummary";
  
  public MinerFailureSummary() {
    super(STR_MINER,
          "vwSummaryFailure",
          "vwMetaSummFailure",
          null,
          null,
          STRARR3_SORT_FAILURE_SUM);
  }
  
}
