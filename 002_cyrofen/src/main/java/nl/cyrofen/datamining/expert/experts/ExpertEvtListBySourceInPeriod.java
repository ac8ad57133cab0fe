/*
 * Event list by source in a period. It supplies a title from the rln and lgnm values and uses the
 * default subtitle.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportKeyed;

/**
 * Event list by source in a period.
 * Derived from ExpertEvtListBy
 */
public class ExpertEvtListBySourceInPeriod extends ExpertEvtListBy {
  public static final String STR_EXPERT = "eventsbysourceinperiod";


  /**
   * Title is "In Period by Source <eventlist> of ", followed by " " plus rln and then " (" plus
   * lgnm plus ")", each only when present. With rln=R and lgnm=L it ends in "R (L)".
   */
  protected String buildTitle(Arguments args) {
    String mpl = args.getValue("lgnm");
    String mpa = args.getValue("rln");
    return new StringBuffer().append("In Period by Source ")
      .append(getString("ExpertBase.eventlist")).append(" of ")
        .append(mpa==null?"":new StringBuffer().append(" ").append(mpa).toString())
        .append(mpl==null?"":new StringBuffer().append(" (").append(mpl).append(")").toString())
      .append("").toString();
  }

  protected void makeSubtitle(ReportKeyed keyv, Arguments args) {
    makeDefaultSubtitle(keyv, args);
  }

  public ExpertEvtListBySourceInPeriod() {
    super(STR_EXPERT,null,STR_EXPERT,null,true,false);
  }
}
