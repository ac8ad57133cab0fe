/*
 * Lists failure events within a timeframe. The parent builds the pearl, then this class adds the
 * failures grain to it.
 */
package nl.cyrofen.datamining.expert.experts.reimp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlGem;

/**
 * Event list of failures.
 */
public class ExpertEvtListFailure extends ExpertEvtListBase {
	
	public final static String STR_THIS_EXPERT = "failures";

	public ExpertEvtListFailure() {
		super(STR_THIS_EXPERT);
	}

	/**
	 * Called by ExpertEvtListBase.createPearl once the superclass pearl exists.
	 */
	void addToPearl(Pearl pearl, Arguments pArguments){
		pearl.add(PearlGem.GRAIN_FAILURES);
	}

}
