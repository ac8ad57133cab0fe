/*
 * Holds only the report name for the attention summary event list.
 */
package nl.cyrofen.datamining.expert.experts;

public class ExpertEvtListByAttentionSummary
{
	public final static String STR_EXPERT = "attentionsummaryevents";
}
