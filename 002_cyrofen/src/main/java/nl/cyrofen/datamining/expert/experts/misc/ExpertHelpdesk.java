/*
 * Defines the "helpdesk" expert as a fixed ExpertEvtListBy setup with its key, title and
 * same-named miner key, plus a subtitle string.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertHelpdesk  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"helpdesk";
	public final static String STR_MINER = 								"helpdesk";
	final static String STR_TITLE = 									"Help desk activity";
	final static String STR_SUBTITLE = 									"List of helpdesk security commands (enable/disable user)";
	
	public ExpertHelpdesk() {
		// The subtitle takes the fifth argument, where experts without one pass false.
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, STR_SUBTITLE, false);
	}
    
}
