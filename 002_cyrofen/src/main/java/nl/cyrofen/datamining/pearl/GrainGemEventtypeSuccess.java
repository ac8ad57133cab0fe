/*
 * Groups event records by success class. Unlike the main-class leaf, grouping selects the numeric
 * ettdet.successclassix, while the constructor also passes an expand string from makeExpand and
 * detail from and where parts that reach the successclass table. Conditions match the readable
 * succ.successclass value instead of the index.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

public class GrainGemEventtypeSuccess extends GrainGemLeaf implements Atom {
	public GrainGemEventtypeSuccess() {
		super("Pearl.detail.what.success", "succ", "successclass", "succ", STR2ARR_SELECT, STRARR_FROM, STRARR_WHERE, STR_EXPAND, STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, new String[][] { { "succ.successclassix" }, STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, { "evt.successclassix", "successclassix" }, { STRARR_FROM[0] } });
	}

	static final String[][] STR2ARR_SELECT = { { "ettdet.successclassix", "successclassix" } };
	final static String[] STRARR_FROM = { "event evt", "eventtype ettdet" };
	final static String[] STRARR_WHERE = { "evt.eventtypeix=ettdet.eventtypeix" };
	final static String STR_EXPAND = makeExpand("successclass", "succ", "successclassix", "successclass");

	final static String[] STRARR_DETAIL_FROM = { "successclass succ", "eventtype ettdet" };

	/**
	 * Joins the event to its eventtype and then the eventtype to its successclass, so that
	 * succ.successclass can be reached from an event row.
	 */
	final static String[] STRARR_DETAIL_WHERE = { "evt.eventtypeix=ettdet.eventtypeix", "ettdet.successclassix=succ.successclassix" };

	public String getAtom(Rdbms rdbms) {
		return "succ.successclass";
	}

	ConditionData getConditionData(String strItems) {
		return new SuccessConditionData(strItems);
	}

	public Grain create(Parameters initList) {
		GrainCore.checkSize(initList, false, 0, 0);
		return new GrainGemEventtypeSuccess();
	}

	public static class SuccessConditionData extends GrainGemLeaf.LeafConditionData {
		public SuccessConditionData(String strItems) {
			// The last array matches evt.successclassix against succ directly, joining event to
			// successclass without going through eventtype.
			super("successclass", strItems, "succ.successclass", STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, new String[][] { { "succ.successclass" }, { "event evt", STRARR_DETAIL_FROM[0] }, { "evt.successclassix=succ.successclassix" } });
		}
	}
}
