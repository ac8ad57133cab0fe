/*
 * Event list of suspect events by object. Only the title and constructor are specific to this
 * class.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListBySuspect extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventlistbysuspect";

    /**
     * Adds " of <object> objn" when objn is set, and " by <source>" when lgnm or rln is set. Then
     * lgnm and rln follow in that order, and " on <evpli> plfdetnm" comes last.
     */
    protected String buildTitle(Arguments args) {
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        String obp = args.getValue("objn");
        String plf = args.getValue("plfdetnm");
        return new StringBuffer().append("Suspect by ")
            .append(getString("ExpertBase.object")).append(" ")
            .append(getString("ExpertBase.eventlist"))
            .append(obp==null?"":new StringBuffer().append(" of ").append(getString("ExpertBase.object")).append(" ").append(obp).toString())
            .append(lgi==null&&mpl==null?"":new StringBuffer().append(" by ").append(getString("ExpertBase.source")).toString())
            .append(lgi==null?"":new StringBuffer().append(" ").append(lgi).toString())
            .append(mpl==null?"":new StringBuffer().append(" ").append(mpl).toString())
        .append(plf==null?"":new StringBuffer().append(" on ").append(getString("ExpertBase.evpli")).append(" ").append(plf).toString())
        .append("").toString();
    }
    
    /**
     * The third argument here is "eventsbysuspect", which differs from STR_EXPERT.
     */
    public ExpertEvtListBySuspect() {
        super(STR_EXPERT,null,"eventsbysuspect",null,true,false);
    }
}
