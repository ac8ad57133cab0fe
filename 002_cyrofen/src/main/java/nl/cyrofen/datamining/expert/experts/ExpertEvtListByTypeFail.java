/*
 * Event list of failure events by event type. The title adds the etttyp value when one is given.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Derived from ExpertEvtListBy
 */
public class ExpertEvtListByTypeFail extends ExpertEvtListBy {
    public static final String STR_EXPERT = "eventsfailbyeventtype";
    public static final String STR_MINER = "eventsfailbyeventtype";

    /**
     * Title is "Failure <eventlist> by <eventtype>", with " " plus etttyp added only when etttyp
     * is present.
     */
    public String buildTitle(Arguments args) {
      String tp = args.getValue("etttyp");
      return new StringBuffer().append("Failure ")
        .append(getString("ExpertBase.eventlist"))
        .append(" by ").append(getString("ExpertBase.eventtype"))
          .append(tp==null?"":new StringBuffer().append(" ").append(tp).toString())
        .toString();
    }
    
    /**
     * Unlike the audit and suspect experts, this one passes true as its last argument.
     */
    public ExpertEvtListByTypeFail() {
        super(STR_EXPERT,null,STR_MINER,null,true,true);
    }
}
