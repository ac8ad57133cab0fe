/*
 * Summary list of attention events, built without a timeframe, whose title shows the chosen detail
 * level.
 */
package nl.cyrofen.datamining.expert.experts.reimp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlGem;

/**
 * Summary event list of attentions.
 */
public class ExpertEvtListSummAttention extends ExpertEvtListBase {
	
	public final static String STR_THIS_EXPERT = "attentionsummaryevents";

	public ExpertEvtListSummAttention() {
		// B_TIMEFRAME_NO passes false as the parent's timeframe flag.
		super(STR_THIS_EXPERT, B_TIMEFRAME_NO);
	}

	void addToPearl(Pearl pearl, Arguments pArguments){
		pearl.add(PearlGem.GRAIN_ATTENTIONS);
	}

	/**
	 * For example, ettgrp "A" and lgnm "u" with the others unset give the title plus " of A by u".
	 */
	public String buildTitle(Arguments pArguments) {
		return buildSummaryTitle(pArguments); //Build specific report title
	} //buildTitle
}
