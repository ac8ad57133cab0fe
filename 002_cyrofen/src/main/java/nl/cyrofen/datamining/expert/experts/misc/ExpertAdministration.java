/*
 * Defines an event-list expert whose expert key and miner key are both administration and whose
 * title is Administration; everything else comes from ExpertEvtListBy.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertAdministration extends ExpertEvtListBy {

    public static final String STR_EXPERT = "administration";

    public static final String STR_MINER = "administration";

    static final String STR_TITLE = "Administration";

    public ExpertAdministration() {
        super(STR_EXPERT, STR_TITLE, STR_MINER, null, false,  false);
    }

} // end of class ExpertAdministration
