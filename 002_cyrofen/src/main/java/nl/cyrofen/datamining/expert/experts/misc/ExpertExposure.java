/*
 * Defines the "exposure" expert by handing its key, its display title and an identically named
 * miner key to the ExpertEvtListBy constructor.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertExposure  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"exposure";
	public final static String STR_MINER = 								"exposure";
	final static String STR_TITLE = 									"All Exposures";
	
	public ExpertExposure() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, false, false);
	}
    
}
