package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.util.i18n.ResourceContext;

/**
* Eventlist restricted to one or more dimension groups
*/
public class ExpertEvtListByGroup
extends ExpertEvtListBy
{
	// these must match <xml> <hit> miner and report name
	public final static String STR_EXPERT = "eventsbygroup";	// report name
	public final static String STR_MINER 	= "eventsbygroup";		// miner name

	// index parameter, name parameter, resource key of the label
	static final String[][]	STRARR_DIM = {
			{"srcgrpix", "srcgrp", "ExpertBase.source.group"},	// attention: not subjectgroup, but used in this manner
			{"objgrpix", "objgrp", "ExpertBase.object.group"},
			{"ettgrpix", "ettgrp", "ExpertBase.eventtype.group"},
			{"pergrpix", "pergrp", "ExpertBase.period.group"},
			{"orggrpix", "orggrp", "ExpertBase.origin.group"},
			{"plfgrpix", "plfgrp", "ExpertBase.evpli.group"},
			{"tgtgrpix", "tgtgrp", "ExpertBase.target.group"}
			};

	/**
	* Make title from the subset and the selected groups
	*/
	protected String buildTitle(Arguments argExpHeads)
	{
		String strTitle = null;

		// Each dimension with ix > 0 adds its label and group name, or the ix number when the name
		// is missing; the parts are joined with " and ".
		for (int i=0; i<STRARR_DIM.length; i++)
		{
				String strValue = argExpHeads.getValue(STRARR_DIM[i][1]);
				int iix = argExpHeads.getIntValue(STRARR_DIM[i][0]);
				if (iix > 0)
					strTitle = addSmart(strTitle, " and ", getString(STRARR_DIM[i][2]) + " " + (strValue!=null?strValue:"" + iix));
		}
		String strSubSet = argExpHeads.getValue("subset");
		strSubSet = getSubSetTitle(strSubSet);

		// Subset "fl" with objgrpix 4 and no objgrp gives "Failures", then " in ", then the object
		// group label and 4.
		return  strSubSet +
					(strTitle==null?"":(" in " + strTitle)) +
			"";
	}

	/**
	* Translates some given subsets to words
	*/
	public final String getSubSetTitle(String strSubSet)
	{	String strPrefix = getString("ExpertBase.event.plural");	// default
		// A null or unknown subset keeps the plural label. The result always ends with a space.
		if (strSubSet != null)						// this is from exphead
		{
			// in plural
			if (strSubSet.equals("pe"))	strPrefix = "Policy Exceptions";
			// "sa" wraps the plural label, so that label comes out twice.
			if (strSubSet.equals("sa"))	strPrefix = "Special Attention " + strPrefix + " ";
			if (strSubSet.equals("fl"))	strPrefix = "Failures ";
		}
		return strPrefix + " ";
	}

	/**
	* Static function, which gives an expert which has no
	* counting done. Can be used to get a list of subjects.
	*/
	public static ExpertEvtListBase createDummy(ResourceContext l)
	{
		// l is used only for its locale.
		ExpertEvtListByGroup ex = new ExpertEvtListByGroup();
		ex.setLocale(l.getLocale());
		return ex;
	}

	public ExpertEvtListByGroup()
	{
		// Subtitle generator on and sortable; the title comes from the groups in the heading.
		super(STR_EXPERT, null, STR_MINER, null, true, true);
	}
}
