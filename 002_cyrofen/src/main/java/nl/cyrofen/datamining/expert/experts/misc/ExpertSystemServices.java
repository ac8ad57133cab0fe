/*
 * Defines the "systemservices" expert as a fixed ExpertEvtListBy setup with its key, its title, an
 * identical miner key and a subtitle about processes ending in error.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertSystemServices  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"systemservices";
	public final static String STR_MINER = 								"systemservices";
	final static String STR_TITLE = 									"Failed System Services";
	final static String STR_SUBTITLE = 									"List of system processes that ended with (security) error condition";
	
	public ExpertSystemServices() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, STR_SUBTITLE, false);
	}
    
}
