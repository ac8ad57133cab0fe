/*
 * Event list of logoff events for one user. It is titled from the rln and lgnm values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByUserLogoff extends ExpertEvtListBy {
    public static final String STR_EXPERT = "logoffbyuser";
    public static final String STR_MINER = "logoffbyuser";

    /**
     * Title is "Logoff <event plural> by <user> ", then " " plus rln and " as " plus lgnm, each
     * only when present.
     */
    protected String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        return new StringBuffer().append("Logoff ")
      .append(getString("ExpertBase.event.plural")).append(" by ")
      .append(getString("ExpertBase.user")).append(" ")
          .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
      .append(lgi==null?"":new StringBuffer().append(" as ").append(lgi).toString())
      .toString();
    }
    
    /**
     * Expert and miner names are identical strings.
     */
    public ExpertEvtListByUserLogoff() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
