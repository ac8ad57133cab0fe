/*
 * Defines an event-list expert keyed dbaactivity, with the same miner key and the title DBA
 * Activity; everything else is inherited from ExpertEvtListBy.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertDbaActivity extends ExpertEvtListBy {

    public static final String STR_EXPERT = "dbaactivity";

    public static final String STR_MINER = "dbaactivity";

    static final String STR_TITLE = "DBA Activity";

    public ExpertDbaActivity() {
        super(STR_EXPERT, STR_TITLE, STR_MINER, null, false, false);
    }

} // end of class ExpertDbaActivity
