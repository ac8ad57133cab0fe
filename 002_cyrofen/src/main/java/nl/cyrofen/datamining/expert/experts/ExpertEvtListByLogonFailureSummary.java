/*
 * Logon failure summary list: the base class runs the "eventslogonfailsumm" miner with sorting and
 * the subtitle generator on, and this class builds the title.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Logon failure summary eventlist
*/
public class ExpertEvtListByLogonFailureSummary
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventslogonfailsumm";		// report name
	public final static String STR_MINER	= "eventslogonfailsumm";

	public String buildTitle(Arguments argExpHeads)
	{
		String strUser  = argExpHeads.getValue("rln");
		String strSrc   = argExpHeads.getValue("plfdetnm");
		String strObject= argExpHeads.getValue("orgn");

		// Optional clauses follow a fixed order (source, user, origin), each left out when its
		// argument is null; plfdetnm=p1, rln=r1 gives "... on p1 by r1".
		return "" +
				getString("ExpertBase.logon") + " " + getString("ExpertBase.failure") + " " + getString("ExpertBase.summary")  + " " +  getString("ExpertBase.eventlist") +
					(strSrc==null?"":" on " + strSrc) +
					(strUser==null?"":" by " + strUser) +
					(strObject==null?"":" from " + strObject) +
			""; // orgn is specific field in logon query
	}

	public ExpertEvtListByLogonFailureSummary()
	{
		super(STR_EXPERT, null, STR_MINER, null, true, true);
	}

}
