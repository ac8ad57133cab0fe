/*
 * Event list of impersonation events for one user. It is titled from the rln and lgnm values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByUserImp extends ExpertEvtListBy {
    public static final String STR_EXPERT = "impersonationeventsforuser";
    public static final String STR_MINER = "impersonationeventsforuser";

    /**
     * Title is "Impersonation <eventlist> of <user>", then " " plus rln and " (" plus lgnm plus
     * ")", each only when present. For example, rln=R and lgnm=L give "... R (L)".
     */
    protected String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");

        return new StringBuffer().append("Impersonation ")
            .append(getString("ExpertBase.eventlist"))
            .append(" of ").append(getString("ExpertBase.user"))
            .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
            .append(lgi==null?"":new StringBuffer().append(" (").append(lgi).append(")").toString())
            .toString();
    }
    
    /**
     * Expert and miner names are identical strings.
     */
    public ExpertEvtListByUserImp() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
