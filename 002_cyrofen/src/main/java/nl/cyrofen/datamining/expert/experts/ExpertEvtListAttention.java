package nl.cyrofen.datamining.expert.experts;

/**
 * Names for the list of attention events.
 */
public class ExpertEvtListAttention {

	/**
	 * This class holds names only and defines no expert behavior.
	 */
	public static final String STR_EXPERT = "eventlistattention";

	public static final String STR_TITLE = "Special Attention Events";

} // ExpertEvtListAttention
