package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanEvtList;

/***
 * ExpertTimespanEvtListByDetails shows a TimespanEvtList per event record type.
 */
public class ExpertTimespanEvtListByDetails extends ExpertTimespanEvtList {
    public final static String STR_EXPERT = 							"eventbydetails";
    /**
     * The miner key differs from the expert key, so both constants are needed.
     */
    public final static String STR_MINER = 								"platformslist";
    
	/**
	 * ExpertTimespanEvtListByDetails constructor
	 */
	public ExpertTimespanEvtListByDetails() {
		super(STR_EXPERT, STR_MINER, 0);
    }

	/**
	 * Get part of the title for the expert.
	 */
	public String buildTitle(Arguments argsOptions) {
		String evtrcd = argsOptions.getValue("evtrcd");
		// With no evtrcd the title keeps its trailing space: "Events by Record Type ".
		return "Events by Record Type "+(evtrcd == null?"":evtrcd);
		
	}

    /***
     * Copy the arguments this expert needs into a new argument set.
     */
    protected Arguments filterRequiredEditorArguments(Arguments argsInput) {
    	// Only the keys copied below reach the new set; every other input argument is dropped.
    	ArgumentsImpl argsOut = new ArgumentsImpl();

    	// Duplicate all other needed arguments
    	duplParam(argsOut, argsInput, "plfdetix");
    	duplParam(argsOut, argsInput, "plfgrpix");
    	duplParam(argsOut, argsInput, "mc");
    	duplParam(argsOut, argsInput, "ec");
    	duplParam(argsOut, argsInput, "sc");
		duplParam(argsOut, argsInput, "ettgrpix");
		duplParam(argsOut, argsInput, "evtrcd");
		duplParam(argsOut, argsInput, "ettdetix");
		// realtime is copied here but not by ExpertTimespanEvtListByMsgDetails.
		duplParam(argsOut, argsInput, "realtime");
    	
    	return argsOut;
    }

}
