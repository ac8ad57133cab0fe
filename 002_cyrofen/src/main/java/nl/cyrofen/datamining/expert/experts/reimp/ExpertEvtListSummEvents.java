/*
 * Summary list of all events, built without a timeframe, with a title that names each group filter
 * the caller set.
 */
package nl.cyrofen.datamining.expert.experts.reimp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.Pearl;

/**
 * Summary event list of all events.
 */
public class ExpertEvtListSummEvents extends ExpertEvtListBase {
	
	public final static String STR_THIS_EXPERT = "eventsw7";
	
	public ExpertEvtListSummEvents() {
		super(STR_THIS_EXPERT, B_TIMEFRAME_NO);
	}

	/**
	 * Adds no grain, so no event-type restriction is applied.
	 */
	void addToPearl(Pearl pearl, Arguments pArguments){}

	public String buildTitle(Arguments pArguments) {
		//Get the parameters
		String sourceGroup = pArguments.getValue("srcgrp");
		String ettGroup = pArguments.getValue("ettgrp");
		String persGroup = pArguments.getValue("pergrp");
		String platformGroup = pArguments.getValue("plfgrp");
		String objectGroup = pArguments.getValue("objgrp");
		String originatorGroup = pArguments.getValue("orggrp");
		String targetGroup = pArguments.getValue("tgtgrp");

		// Each unset group adds nothing. For example, ettgrp "Logon" and plfgrp "P1" alone give
		// the eventlist text, then " ", then " of Logon", then " at P1". The leading "" makes the
		// whole expression a String concatenation.
		return"" + getString("ExpertBase.eventlist") + " " +
			 buildTitlePart( ettGroup, " of ") +
			 buildTitlePart( sourceGroup, " by ") +
			 buildTitlePart( objectGroup, " on ") +
			 buildTitlePart( platformGroup, " at ") +
			 buildTitlePart( persGroup, " during ") +
			 buildTitlePart( originatorGroup, " from ") +
			 buildTitlePart( targetGroup, " to ");
	} //buildTitle
}
