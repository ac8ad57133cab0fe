/*
 * Defines the "systemoperationsfailure" expert by passing its key, its title and an identical
 * miner key to the ExpertEvtListBy constructor, with both trailing flags false.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertSystemOperationsFailure  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"systemoperationsfailure";
	public final static String STR_MINER = 								"systemoperationsfailure";
	final static String STR_TITLE = 									"Failed System Operations";
	
	public ExpertSystemOperationsFailure() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, false, false);
	}
    
}
