/*
 * Event list of a source restricted to one object group, mined by "eventsbyobjgrpusr" with sorting
 * off.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Eventlist of a source by object group
*/
public class ExpertEvtListByObjectgroupUser
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventsbyobjgrpusr";		// report name
	public ExpertEvtListByObjectgroupUser()
	{
		super(STR_EXPERT, null, "eventsbyobjgrpusr", null, true, false);
	}

	protected String buildTitle(Arguments argExpHeads)
	{
		String strObjGr = argExpHeads.getValue("objgrp");
		String strName = argExpHeads.getValue("lgnm");
		String strUser = argExpHeads.getValue("rln");

		// " of" is added only when lgnm or rln is present; the login name precedes the user, and
		// the group clause follows, e.g. lgnm=n1, objgrp=g1 gives "... of n1 on <group> g1".
		return "" + getString("ExpertBase.source") + " by " + getString("ExpertBase.object.group") + " " + getString("ExpertBase.eventlist") +
			((strName==null && strUser==null)?"":" of") +
			(strName==null?"": " " + strName) +
			(strUser==null?"": " " + strUser) +
			(strObjGr==null?"": " on " + getString("ExpertBase.object.group") + " " + strObjGr) +
			"";
	}
}
