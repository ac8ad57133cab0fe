/*
 * Object history event list, mined by "eventsobjecthistory" with the subtitle generator on and
 * sorting off; this class builds the title from the object and platform names.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* objecthistory by object subject
*/

public class ExpertEvtListByObjectHistory
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventsobjecthistory";	// report name
	public final static String STR_MINER 	= "eventsobjecthistory";		// miner name

	public ExpertEvtListByObjectHistory()
	{	super(STR_EXPERT, null, STR_MINER, null, true, false);
	}

	public String buildTitle(Arguments argExpHeads)
	{
		String strUser = argExpHeads.getValue("objn");
		String strName = argExpHeads.getValue("plfdetnm");

		// Each clause is dropped when its argument is null, so with neither the title ends after
		// the eventlist label.
		return "Object History " +
			getString("ExpertBase.eventlist")
			+ (strUser==null?"":(" of " + getString("ExpertBase.object") + " " + strUser))
			+ (strName==null?"":(" on " + getString("ExpertBase.evpli") + " " + strName))
			+ "";
	}
}
