/*
 * Lists a user's events in a period. The title names the user and the period group taken from the
 * request.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
 * The list of users and their events in a period.
 */
public class ExpertEvtListByUserInPeriod extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventsofuserinperiod";
    public static final String STR_MINER = "eventsofuserinperiod";

    /**
     * " of" is added only when rln or lgnm is set. Then come rln, " as " plus lgnm, and " in
     * <period group> " plus pergrp, each only when present. For example, pergrp=P alone gives
     * "<eventlist> in <period group> P".
     */
    public String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        String pr  = args.getValue("pergrp");
        return new StringBuffer().append( getString("ExpertBase.eventlist"))
            .append(lgi==null && mpl==null?"":" of")
            .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
            .append(lgi==null?"":new StringBuffer().append(" as ").append(lgi).toString())
            .append(pr==null?"":new StringBuffer().append(" in ").append(getString("ExpertBase.period.group")).append(" ").append(pr).toString()).toString();
    }

    
    /**
     * Expert and miner names are identical strings.
     */
    public ExpertEvtListByUserInPeriod() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
