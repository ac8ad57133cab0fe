/*
 * Object audit event list, mined by "eventsbyobjectaudit" with sorting off; the constants name the
 * request parameters for the object and target.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

/**
* Object audit eventlist
*/
public class ExpertEvtListByObjectAudit
extends ExpertEvtListBy
{
	public final static String STR_EXPERT = "eventsbyobjectaudit";		// report name
	public final static String STR_MINER	= "eventsbyobjectaudit";
	public final static String STR_TITLE	= "on object";
	public final static String STR_PARAM_OBJ_NAME = "objname";	// on the url
	public final static String STR_PARAM_TGT_NAME = "tgtname";

	public final static String STR_PARAM_OBJ_IX = "objdetix";	// on the url
	public final static String STR_PARAM_TGT_IX = "tgtdetix";

	protected String buildTitle(Arguments argExpHeads)
	{

		String strObject	= argExpHeads.getValue(STR_PARAM_OBJ_NAME);
		String strPlfDet	= argExpHeads.getValue(STR_PARAM_TGT_NAME);

		// The object name is required in the wording, so its absence shows "?"; the target clause
		// is dropped instead, e.g. objname=o1 alone gives "... of <object> o1".
		return "Object Audit " + getString("ExpertBase.eventlist") + " of " +
					getString("ExpertBase.object") + " " +
								(strObject==null?"?":strObject)
						+ (strPlfDet==null?"": " at " + getString("ExpertBase.evpli") + " " + strPlfDet) +
					"";
	}


	public ExpertEvtListByObjectAudit()
	{
		super(STR_EXPERT, null, STR_MINER, null, true, false);
	}

}
