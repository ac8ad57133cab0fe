/*
 * Event list of one user by object group and event type group. Only the title and constructor are
 * specific to this class.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Event list of a user by object group and event type group.
 * Derived from ExpertEvtListBy
 */
public class ExpertEvtListByUserInWhatOnWhat extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventsofuserinwhatonwhat";

    /**
     * " of" is added when rln or lgnm is set, followed by rln and " as " plus lgnm. " by <object
     * group> " plus objgrp and " in <eventtype group> " plus ettgrp follow, each only when
     * present.
     */
    public String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        String obp = args.getValue("objgrp");
        String etp  = args.getValue("ettgrp");
        return new StringBuffer().append( "")
            .append(getString("ExpertBase.eventlist"))
            .append(lgi==null && mpl==null?"":" of")
            .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
            .append(lgi==null?"":new StringBuffer().append(" as ").append(lgi).toString())
            .append(obp==null?"":new StringBuffer().append(" by ").append(getString("ExpertBase.object.group")).append(" ").append(obp).toString())
        .append(etp==null?"":new StringBuffer().append(" in ").append(getString("ExpertBase.eventtype.group")).append(" ").append(etp).toString()).toString();
    }


    /**
     * The third argument is a literal that equals STR_EXPERT.
     */
    public ExpertEvtListByUserInWhatOnWhat() {
      super(STR_EXPERT,null,"eventsofuserinwhatonwhat",null,true,true);
    }
}
