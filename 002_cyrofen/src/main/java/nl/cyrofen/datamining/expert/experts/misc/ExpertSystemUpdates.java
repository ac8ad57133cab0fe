/*
 * Defines the "systemupdates" expert by passing its key, its title, an identical miner key and a
 * subtitle about system modifications to the ExpertEvtListBy constructor.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertSystemUpdates  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"systemupdates";
	public final static String STR_MINER = 								"systemupdates";
	final static String STR_TITLE = 									"System Update";
	final static String STR_SUBTITLE = 									"List of modifications to the system";
	
	public ExpertSystemUpdates() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, STR_SUBTITLE, false);
	}
    
}
