/*
 * Defines the "systemoperations" expert by passing its key, title and an identical miner key to
 * ExpertEvtListBy, with both flags false.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertSystemOperations  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"systemoperations";
	public final static String STR_MINER = 								"systemoperations";
	final static String STR_TITLE = 									"System Operations";
	
	public ExpertSystemOperations() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, false, false);
	}
    
}
