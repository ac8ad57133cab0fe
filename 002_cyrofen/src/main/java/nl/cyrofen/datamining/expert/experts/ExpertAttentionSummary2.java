/*
 * Defines the special attention summary expert, an event summary base subclass that passes its own
 * expert and miner names to the base, builds its columns from getTablespec2 with a fixed sort
 * list, and reports itself as not time-zone dependent.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Summarize events for the attention shift
 *
 */
public class ExpertAttentionSummary2 extends ExpertEventSummaryBase {

	public static final String STR_EXPERT = "attentionsummary";
	public static final String STR_MINER = "attentionsummary";

	/**
	 * Column indexes passed with the expert name to addSortToColumnDefinition when the column
	 * definition is built.
	 */
	static final int[] INTARR_SORT	= new int[] { 0, 7, 9, 12, 13, 6 };
	public ReportTable createColumnDefinition ( Arguments oExpertArgs, Arguments oContextArgs ) {
		return addSortToColumnDefinition( createColumnDefinition(getTablespec2()),
			ExpertAttentionSummary2.INTARR_SORT,
			ExpertAttentionSummary2.STR_EXPERT, oExpertArgs, oContextArgs );
	}

	/** 
	 * Default constructor for the special attention summary.
	 */
	public ExpertAttentionSummary2( ) {
		// The expert name and the miner name are the same string here.
		super ( STR_EXPERT,
				STR_MINER,
				"#SpecAtt",
				"Special Attention Summary",
				"attentionsummaryevents",
				2,
				true );
	}

	protected boolean isTimeZoneDependentExpert () { return false; }
}
