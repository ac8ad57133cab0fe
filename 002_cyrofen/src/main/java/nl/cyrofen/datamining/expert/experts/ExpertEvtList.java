/*
 * Declares the unfiltered event list expert, which reuses ExpertEvtListBy with a fixed name and
 * title.
 */
package nl.cyrofen.datamining.expert.experts;

/**
 * List of all events.
 */
public class ExpertEvtList extends ExpertEvtListBy {

	public static final String STR_EXPERT = "eventlist";
	static final String STR_TITLE = "All Events";

	/**
	 * Constructor.
	 *
	 */
	public ExpertEvtList() {
		// The expert name is also passed in the miner-name position, so expert and miner share one
		// name.
		super(STR_EXPERT, STR_TITLE, STR_EXPERT, null, false, true);
	} // Constructor
}
