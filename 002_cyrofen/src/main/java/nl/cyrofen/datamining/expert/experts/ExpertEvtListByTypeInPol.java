/*
 * Event list of policy exception events by event type. It is titled from the etttyp value.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByTypeInPol extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventsinpolbyeventtype";
    public static final String STR_MINER = "eventsinpolbyeventtype";

    /**
     * Title is "Policy Exception <eventlist> by <eventtype>", followed by " " plus etttyp when it
     * is present.
     */
    public String buildTitle(Arguments args) {
        String tp = args.getValue("etttyp");
        return new StringBuffer().append("Policy Exception ")
            .append(getString("ExpertBase.eventlist"))
            .append(" by ").append(getString("ExpertBase.eventtype"))
            .append(tp==null?"":new StringBuffer().append(" ").append(tp).toString())
            .toString();
    }
    
    /**
     * Expert and miner names are identical strings.
     */
    public ExpertEvtListByTypeInPol() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
