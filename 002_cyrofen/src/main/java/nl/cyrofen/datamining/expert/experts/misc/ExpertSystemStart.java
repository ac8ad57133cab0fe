/*
 * Defines the "systemstart" expert, titled Restarts, by passing its key, its title, an identical
 * miner key and a subtitle string to the ExpertEvtListBy constructor.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertSystemStart  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"systemstart";
	public final static String STR_MINER = 								"systemstart";
	final static String STR_TITLE = 									"Restarts";
	final static String STR_SUBTITLE = 									"List of system starts and restarts";
	
	public ExpertSystemStart() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, STR_SUBTITLE, false);
	}
    
}
