package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanEvtList;

/***
 * ExpertTimespanEvtListByUserAdmin shows administration events per user.
 */
public class ExpertTimespanEvtListByUserAdmin extends ExpertTimespanEvtList {
    public final static String STR_EXPERT = 							"eventlistbyuseradmin";
    /**
     * Expert and miner keys are both "eventlistbyuseradmin".
     */
    public final static String STR_MINER = 								"eventlistbyuseradmin";
    
	/**
	 * ExpertTimespanEvtListByUserAdmin constructor
	 */
	public ExpertTimespanEvtListByUserAdmin() {
		super(STR_EXPERT, STR_MINER, 0);
    }

	/**
	 * Get part of the title for the expert.
	 */
	public String buildTitle(Arguments argsOptions) {
		String rln = argsOptions.getValue("rln");
		// The title uses rln only; with no rln it ends in a trailing space.
		return "Administration Events per User "+(rln == null?"":rln);
		
	}

    /***
     * Copy the arguments this expert needs into a new argument set.
     */
    protected Arguments filterRequiredEditorArguments(Arguments argsInput) {
    	// Only the keys copied below reach the new set; lgnm and plfdett are kept while other
    	// inputs are dropped.
    	ArgumentsImpl argsOut = new ArgumentsImpl();

		duplParam(argsOut, argsInput, "plfdetix");
		duplParam(argsOut, argsInput, "srcdetix");
		duplParam(argsOut, argsInput, "lgnm");
		duplParam(argsOut, argsInput, "rln");
		duplParam(argsOut, argsInput, "plfdett");
		duplParam(argsOut, argsInput, "srcdetix");
    	
    	return argsOut;
    }

}
