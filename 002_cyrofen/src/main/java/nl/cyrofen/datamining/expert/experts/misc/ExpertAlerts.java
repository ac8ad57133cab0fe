/*
 * Defines an event-list expert keyed alerts, with the same miner key and the title Alerts;
 * everything else is inherited from ExpertEvtListBy.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertAlerts extends ExpertEvtListBy {

    public static final String STR_EXPERT = "alerts";

    public static final String STR_MINER = "alerts";

    static final String STR_TITLE = "Alerts";

    public ExpertAlerts() {
        super(STR_EXPERT, STR_TITLE, STR_MINER, null, false, false);
    }    

} // end of class ExpertAlerts
