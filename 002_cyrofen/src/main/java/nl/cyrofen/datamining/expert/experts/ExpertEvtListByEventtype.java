package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;

public class ExpertEvtListByEventtype
extends ExpertEvtListBy
{
	// these must match <xml> <hit> miner and report name
	public final static String STR_EXPERT = "eventsbyeventtype";	// report name
	public final static String STR_MINER 	= "eventsbyeventtype";		// miner name

	public ExpertEvtListByEventtype()
	{
		// Subtitle generator on, sortable; the title comes from buildTitle below.
		super(STR_EXPERT, null, STR_MINER, null, true, true);
	}

	public String buildTitle(Arguments argExpHeads)
	{
		String strType = argExpHeads.getValue("etttyp");

		// The etttyp value follows after a space, and only when it is present.
		return "" + getString("ExpertBase.eventlist") + " by " + getString("ExpertBase.eventtype") +
				(strType==null?"":" " + strType) + "";
	}

}
