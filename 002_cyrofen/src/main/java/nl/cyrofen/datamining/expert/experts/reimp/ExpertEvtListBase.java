package nl.cyrofen.datamining.expert.experts.reimp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.pearl.PearlExpertEventList;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.report.Report;

/**
 * Base expert for event lists
 *
 */
abstract class ExpertEvtListBase extends PearlExpertEventList {
	static final boolean B_TIMEFRAME_YES = true;
	static final boolean B_TIMEFRAME_NO = !B_TIMEFRAME_YES;

	public ExpertEvtListBase(String pName) {
		// The default includes a timeframe. The summary subclasses pass B_TIMEFRAME_NO instead.
		this(pName, B_TIMEFRAME_YES);
	}

	public ExpertEvtListBase(String pName, boolean bTimeframe){
		super(pName, bTimeframe);
	}

	abstract void addToPearl(Pearl pearl, Arguments pArguments);

	/**
	 * Add part to pearl.
	 */
	protected Pearl createPearl(Arguments pParms) {
		// The base pearl is built first and the subclass grain is added afterwards. Subclasses
		// that add nothing get the base pearl unchanged.
		Pearl pearl = super.createPearl(pParms);
		addToPearl(pearl, pParms);
		return pearl;
	}

	/**
	 * No online help is added.
	 * @param pRes : Report
	 */
	protected void addOnlineHelp(Report pRes) {
	}

	/**
	 * A null value drops the whole part, label included, e.g. "G" with " of " gives " of G".
	 */
	protected static final String buildTitlePart (String pVal, String pVarName) {
		return pVal == null? "": (pVarName + pVal); //buildTitlePart
	}

	/**
	 * build title for summary events/exceptions/failures/attn
	 * This title provides the actual level of details of the summary information
	 * @param pArguments : Arguments
	 * @return Title of Report
	 */
	public String buildSummaryTitle (Arguments pArguments) {
		//Get the parameters
		String lgnm = pArguments.getValue("lgnm");
		String ettGrp = pArguments.getValue("ettgrp");
		String objgrp = pArguments.getValue("objgrp");
		String plfName = pArguments.getValue("plfdetnm");

		// The order is fixed and missing values are left out, e.g. ettgrp "G" and lgnm "U" give
		// the title followed by "  of G by U".
		return getString("title") + " " +
			buildTitlePart (ettGrp, " of ") +
			buildTitlePart (objgrp, " on ") +
			buildTitlePart (lgnm, " by ") +
			buildTitlePart (plfName, " at ");
	} //buildSummaryTitle 

	public String buildTitle(Arguments pArguments) {
		return getString("title");
	}
} //end ExpertEvtListBase
