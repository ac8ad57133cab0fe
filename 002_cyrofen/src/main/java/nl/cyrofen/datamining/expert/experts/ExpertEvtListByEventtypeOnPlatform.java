package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Eventlist of suspect events by [platform]
*/
public class ExpertEvtListByEventtypeOnPlatform
extends ExpertEvtListBy
{
	// these must match <xml> <hit> miner and report name
	public final static String STR_EXPERT = "eventssuspectbyplatform";	// report name
	public final static String STR_MINER 	= "eventssuspectbyplatform";		// miner name

	public ExpertEvtListByEventtypeOnPlatform()
	{
		super(STR_EXPERT, null, STR_MINER, null, true, true);
	}

	public String buildTitle(Arguments argExpHeads)
	{
		String strValue = argExpHeads.getValue("plfdetnm");

		// The platform part, with its label, is added only when plfdetnm is present.
		return "Suspect by Platform "+
			getString("ExpertBase.eventlist") +
				(strValue != null ? " on " + getString("ExpertBase.evpli") + " " + strValue : "") +
			"";
	}

}
