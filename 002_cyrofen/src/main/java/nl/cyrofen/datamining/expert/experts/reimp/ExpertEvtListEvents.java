/*
 * Lists all events within a timeframe, using the parent's pearl and title unchanged.
 */
package nl.cyrofen.datamining.expert.experts.reimp;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.Pearl;

/**
 * Event list of all events.
 */
public class ExpertEvtListEvents extends ExpertEvtListBase {
	
	public final static String STR_THIS_EXPERT = "AllEvents";
	
	public ExpertEvtListEvents() {
		super(STR_THIS_EXPERT);
	}

	/**
	 * Adds no grain, so the pearl stays exactly as the parent builds it.
	 */
	void addToPearl(Pearl pearl, Arguments pArguments){}
}
