/*
 * Event list of failed events for one user. It is titled from the rln and lgnm values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByUserFailures extends ExpertEvtListBy {
    public static final String STR_EXPERT = "failuresforuser";
    public static final String STR_MINER = "failuresforuser";

    /**
     * Title is "Failed <event plural> by <user>", then " " plus rln and " as " plus lgnm, each
     * only when present. For example, rln=R alone gives "... <user> R".
     */
    protected String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
    String mpl = args.getValue("rln");
    return new StringBuffer().append("Failed ")
      .append(getString("ExpertBase.event.plural")).append(" by ")
        .append(getString("ExpertBase.user"))
          .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
        .append(lgi==null?"":new StringBuffer().append(" as ").append(lgi).toString())
    .toString();
    }
    
    /**
     * Expert and miner names are identical strings.
     */
    public ExpertEvtListByUserFailures() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
