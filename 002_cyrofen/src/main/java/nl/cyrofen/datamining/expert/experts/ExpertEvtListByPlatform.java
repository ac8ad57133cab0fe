/*
 * Platform event list via the "platformhistoryevents" miner, with sorting off, so the inherited
 * two-argument column definition adds no sort columns.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

/**
* Eventlist by platform
*/
public class ExpertEvtListByPlatform
extends ExpertEvtListBy
{
	public final static String STR_EXPERT 		= "eventlistbyplatform";			// report name
	public final static String STR_MINER	= "platformhistoryevents";	// miner name

	public ExpertEvtListByPlatform()
	{
		super(STR_EXPERT, null, STR_MINER, null, true, false);
	}

	protected String buildTitle(Arguments argExpHeads)
	{
		String strPlat = argExpHeads.getValue("plfdetnm");
		String strType = argExpHeads.getValue("plfdett");

		// When plfdetnm is absent the type is ignored and the title ends after the platform label
		// and a space.
		return "Events from " + getString("ExpertBase.evpli") + " " + (strPlat==null?"":makePlatformString(strPlat, strType)) + "";
	}


	// uses the default column definition, ignoring the arguments
	public ReportTable createColumnDefinition(Arguments argExpHeads)
	{
		return createColumnDefinition();
	}
}
