/*
 * Logon event list per source, mined by "eventslogonbysource" with sorting off and the subtitle
 * generator on.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Logon events by source
*/
public class ExpertEvtListByLogonBySource
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventlistbylogonbysource";		// report name
	public ExpertEvtListByLogonBySource()
	{
		super(STR_EXPERT, null, "eventslogonbysource", null, true, false);
	}

	protected String buildTitle(Arguments argExpHeads)
	{
		String strUser = argExpHeads.getValue("rln");
		String strName = argExpHeads.getValue("lgnm");
		String strSrc  = argExpHeads.getValue("plfdetnm");

		// " ?" stands in only when both rln and lgnm are missing; rln=r1, lgnm=n1, plfdetnm=p1
		// gives "... of r1 n1 on p1".
		String strMsg = "Logon History by Source " + getString("ExpertBase.eventlist")
																+ " of" +	(strUser==null&&strName==null?" ?" :"")
																 + (strUser==null?"":(" " + strUser))
																 + (strName==null?"":(" " + strName))
																+ (strSrc==null?"": " on " + strSrc)
																+ "";
		return strMsg;
	}

}
