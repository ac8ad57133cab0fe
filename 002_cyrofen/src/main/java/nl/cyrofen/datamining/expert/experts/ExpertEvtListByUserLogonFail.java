/*
 * Event list of failed logon events for one user. It is titled from the rln and lgnm values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByUserLogonFail extends ExpertEvtListBy {
    public static final String STR_EXPERT = "logonfailbyuser";
    public static final String STR_MINER = "logonfailbyuser";

    /**
     * Title joins the logon, failure and event plural texts with spaces, then adds " by <user> ".
     * After that come " " plus rln and " as " plus lgnm, each only when present.
     */
    protected String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        return new StringBuffer().append(getString("ExpertBase.logon")).append(" ")
      .append(getString("ExpertBase.failure")).append(" ")
      .append(getString("ExpertBase.event.plural"))
      .append(" by ").append(getString("ExpertBase.user"))
      .append(" ").append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
      .append(lgi==null?"":new StringBuffer().append(" as ").append(lgi).toString())
      .toString();
    }
    
    /**
     * Expert and miner names are identical strings.
     */
    public ExpertEvtListByUserLogonFail() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
