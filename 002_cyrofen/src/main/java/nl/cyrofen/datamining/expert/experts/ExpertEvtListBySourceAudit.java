/*
 * Event list expert for user audit events. It sets only its name, its miner and how its title is
 * built from the request values.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListBySourceAudit extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventsbysourceaudit";

    /**
     * Title is "<user> Audit <eventlist>". Then " of" plus rln is added, or lgnm when rln is
     * absent, then " in <source group> " plus srcgrp. With rln=R and lgnm=L only R appears.
     */
    protected String buildTitle(Arguments args) {
        String src = args.getValue("srcgrp");
        String lgi = args.getValue("lgnm");
        String mpl = args.getValue("rln");
        return new StringBuffer().append("")
            .append(getString("ExpertBase.user")).append(" Audit ")
                .append(getString("ExpertBase.eventlist"))
            .append(lgi==null && mpl==null?"":" of")
            .append(mpl==null?(lgi==null?"":new StringBuffer().append(" ").append(lgi).toString()):new StringBuffer().append(" ").append(mpl).toString())
                .append(src==null?"":new StringBuffer().append(" in ").append(getString("ExpertBase.source.group")).append(" ").append(src).toString())
            .append("").toString();
    }
    
    public ExpertEvtListBySourceAudit() {
        super(STR_EXPERT,null,STR_EXPERT,null,true,false);
    }
}
