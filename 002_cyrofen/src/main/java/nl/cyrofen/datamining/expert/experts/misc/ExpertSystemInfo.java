/*
 * Defines the "systeminfo" expert, titled Reconnaissance, by passing its key, its title, an
 * identical miner key and a subtitle string to the ExpertEvtListBy constructor.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertSystemInfo  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"systeminfo";
	public final static String STR_MINER = 								"systeminfo";
	final static String STR_TITLE = 									"Reconnaissance";
	final static String STR_SUBTITLE = 									"List of actions to retrieve system information";
	
	public ExpertSystemInfo() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, STR_SUBTITLE, false);
	}
    
}
