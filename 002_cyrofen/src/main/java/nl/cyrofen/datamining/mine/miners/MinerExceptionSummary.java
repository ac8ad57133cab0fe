/*
 * Exception summary miner: it hands the exception summary views and the exception sort columns to
 * the shared summary base, with both optional slots null.
 */
package nl.cyrofen.datamining.mine.miners;

public class MinerExceptionSummary
  extends MinerEventSummaryBase {
  
  /** Miner name */
  public static final String STR_MINER = "exceptionsummary";
  
  public MinerExceptionSummary() {
    super(STR_MINER,
          "vwSummaryException",
          "vwMetaSummException",
          null,
          null,
          STRARR3_SORT_EXCEPT_SUM);
  }
  
}
