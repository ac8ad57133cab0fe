/*
 * Suspect event list per source: the base class runs the "eventssuspectbysource" miner, with
 * sorting and the subtitle generator on, and this class supplies the title.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Eventlist of [source]
*/
public class ExpertEvtListByEventtypeBySource
extends ExpertEvtListBy
{
	// these must match <xml> <hit> miner and report name
	public final static String STR_EXPERT = "eventssuspectbysource";	// report name
	public final static String STR_MINER 	= "eventssuspectbysource";		// miner name

	public ExpertEvtListByEventtypeBySource()
	{
		super(STR_EXPERT, null, STR_MINER, null, true, true);
	}

	public String buildTitle(Arguments argExpHeads)
	{

		String strUser = argExpHeads.getValue("rln");
		String strName = argExpHeads.getValue("lgnm");

		// The " by " joiner appears only when both rln and lgnm are given; rln=a1, lgnm=b2 gives
		// "...eventlist by a1 (b2)".
		return "Suspect by " + getString("ExpertBase.source") + " "+ getString("ExpertBase.eventlist")+
			((strName==null || strUser==null)?"":" by ") +
			(strUser==null?(strName==null?"":strName):(strUser+(strName==null?"":(" (" + strName + ")")))) +
			"";
	}

}
