/*
 * Defines the "logonoutofficehours" expert by passing its key, title and an identical miner key to
 * ExpertEvtListBy, with false where other experts give a subtitle.
 */
package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.expert.experts.ExpertEvtListBy;

public class ExpertLogonOutOfficeHours  extends ExpertEvtListBy {

	public final static String STR_EXPERT =								"logonoutofficehours";
	public final static String STR_MINER = 								"logonoutofficehours";
	final static String STR_TITLE = 									"Out of office hours activity";
	
	public ExpertLogonOutOfficeHours() {
		super(STR_EXPERT, STR_TITLE, STR_MINER, null, false, false);
	}
    
}
