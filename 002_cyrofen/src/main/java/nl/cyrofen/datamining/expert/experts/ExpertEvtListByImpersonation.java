/*
 * Impersonation event list; the report name and the "eventsbyimpersonation" miner name differ.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Impersonation eventlist
*/

public class ExpertEvtListByImpersonation
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventlistbyimpersonation";		// report name
	public ExpertEvtListByImpersonation()
	{
		// Sorting is off, so no sort columns are added.
		super(STR_EXPERT, null, "eventsbyimpersonation", null, true, false);
	}

	protected String buildTitle(Arguments argExpHeads)
	{
		String strUser = argExpHeads.getValue("rln");
		String strName = argExpHeads.getValue("imprn");
		// A missing rln or imprn shows as "?" rather than being left out.
		return "Impersonated " +
			getString("ExpertBase.eventlist") +
			" " +
				 (strUser==null?"?":strUser)
			+ " as " + (strName==null?"?":strName) +
			"";
	}
}
