/*
 * Event list of special attention events for one user. It is titled from the rln and lgnm values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByUserAtt extends ExpertEvtListBy {
    public static final String STR_EXPERT = "attentionbyuser";
    public static final String STR_MINER = "attentionbyuser";

    /**
     * Title is "Special Attention Events by <user>", then " " plus rln and " as " plus lgnm, each
     * only when present. For example, rln=R and lgnm=L give "... R as L".
     */
    protected String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        return new StringBuffer().append("Special Attention Events by ")
            .append(getString("ExpertBase.user"))
                .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
                .append(lgi==null?"":new StringBuffer().append(" as ").append(lgi).toString())
            .toString();
    }
    
    /**
     * Uses the four-argument superclass constructor.
     */
    public ExpertEvtListByUserAtt() {
        super(STR_EXPERT,STR_MINER,true,true);
    }
}
