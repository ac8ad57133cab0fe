/*
 * Defines the "transactions" expert as a fixed ExpertEvtListBy setup with its key, its title, an
 * identical miner key and a subtitle string naming failed transactions.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertTransactions  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"transactions";
	public final static String STR_MINER = 								"transactions";
	final static String STR_TITLE = 									"Failed transactions";
	final static String STR_SUBTITLE = 									"List of failed transactions (SAP, Oracle)";
	
	public ExpertTransactions() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, STR_SUBTITLE, false);
	}
    
}
