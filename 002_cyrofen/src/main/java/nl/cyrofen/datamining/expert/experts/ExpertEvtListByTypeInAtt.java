/*
 * Event list of special attention events by event type. It is titled from the etttyp value.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByTypeInAtt extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventsinattbyeventtype";
    public static final String STR_MINER = "eventsinattbyeventtype";

    /**
     * Title is "Special Attention <eventlist> by <eventtype>", followed by " " plus etttyp when it
     * is present.
     */
    public String buildTitle(Arguments args) {
      String tp = args.getValue("etttyp");
      return new StringBuffer().append("Special Attention ")
        .append(getString("ExpertBase.eventlist"))
        .append(" by ").append(getString("ExpertBase.eventtype"))
          .append(tp==null?"":new StringBuffer().append(" ").append(tp).toString())
        .toString();
    }
    
    /**
     * Uses the four-argument superclass constructor, unlike most sibling experts.
     */
    public ExpertEvtListByTypeInAtt() {
        super(STR_EXPERT,STR_MINER,true,true);
    }
}
