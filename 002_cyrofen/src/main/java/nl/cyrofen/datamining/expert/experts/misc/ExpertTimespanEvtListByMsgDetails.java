package nl.cyrofen.datamining.expert.experts.misc;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanEvtList;

/***
 * ExpertTimespanEvtListByMsgDetails shows a TimespanEvtList per event record type and message.
 */
public class ExpertTimespanEvtListByMsgDetails extends ExpertTimespanEvtList {
    public final static String STR_EXPERT = 							"eventbymsgdetails";
    /**
     * The miner key "platformsmsgevtlist" differs from the expert key "eventbymsgdetails".
     */
    public final static String STR_MINER = 								"platformsmsgevtlist";
    
	/**
	 * ExpertTimespanEvtListByMsgDetails constructor
	 */
	public ExpertTimespanEvtListByMsgDetails() {
		super(STR_EXPERT, STR_MINER, 0);
    }

	/**
	 * Get part of the title for the expert.
	 */
	public String buildTitle(Arguments argsOptions) {
		String evtrcd = argsOptions.getValue("evtrcd");
		String evtmsg = argsOptions.getValue("evtmsg");
		// Each missing value becomes empty; with both missing the result is "Events by Record Type
		// and Message " (two spaces).
		return "Events by Record Type "+(evtrcd == null?"":evtrcd)
					+" and Message "+(evtmsg == null?"":evtmsg)+"";
	}

    /***
     * Copy the arguments this expert needs into a new argument set.
     */
    protected Arguments filterRequiredEditorArguments(Arguments argsInput) {
    	// Only the nine keys copied below are kept; any other argument in argsInput is dropped.
    	ArgumentsImpl argsOut = new ArgumentsImpl();

		duplParam(argsOut, argsInput, "plfdetix");
		duplParam(argsOut, argsInput, "plfgrpix");
		duplParam(argsOut, argsInput, "mc");
		duplParam(argsOut, argsInput, "ettdetix");
		duplParam(argsOut, argsInput, "ec");
		duplParam(argsOut, argsInput, "sc");
		duplParam(argsOut, argsInput, "ettgrpix");
		duplParam(argsOut, argsInput, "evtmsg");
		duplParam(argsOut, argsInput, "evtrcd");
    	
    	return argsOut;
    }

}
