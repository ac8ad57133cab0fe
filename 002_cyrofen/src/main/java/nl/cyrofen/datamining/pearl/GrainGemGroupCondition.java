package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Condition to filter on a group. This condition will produce null when no appropriate conditions are specified.
 */
public class GrainGemGroupCondition extends GrainGroupCondition {
	/**
	 * Create a new GrainGemGroupCondition.
	 * 
	 * @param strW
	 *            the w for the grouping of this condition.
	 * @param oItems
	 *            matching can be extracted from this object.
	 */
	public GrainGemGroupCondition(String strW, String oItems) {
		super(strW, oItems);
	}

	/**
	 * Create a new GrainGemGroupCondition.
	 * 
	 * @param strW
	 *            the w for the grouping of this condition.
	 * @param lst
	 *            list containing the values for the operation.
	 */
	public GrainGemGroupCondition(String strW, List lst) {
		super(strW, lst);
	}

	/**
	 * Create a new GrainGemGroupCondition.
	 * 
	 * @param strW
	 *            the w for the grouping of this condition
	 * @param operation
	 *            the operation to use in this grain
	 * @param strItems
	 *            String containing the items for the condition.
	 */
	public GrainGemGroupCondition(String strW, int operation, String strItems) {
		super(strW, operation, strItems);
	}

	/**
	 * Unlike the other create methods, this one does no size check. An empty parameter list gives
	 * null.
	 */
	public final Grain create(Parameters initList) {
		return createGroupCondition(initList);
	}

	static GrainGroupCondition createGroupCondition(Parameters initList) {
		GrainGroupCondition grnRes = null;
		String w = getW(initList.getTopic());

		// Returns null when the topic yields no w or when no values are given.
		if (w != null && initList.size() > 0) {
			grnRes = new GrainGemGroupCondition(w, initList.getValues());
			// Negative matching is applied after construction, from the parameters' matching flag.
			grnRes.setMatchNegative(initList.getMatching());
		}

		return grnRes;
	}

	protected final String getPrefix(Rdbms rdbms) {
		// Uses the same "sec" prefix as GrainGemGroup.
		return getPrefix(rdbms, "sec");
	}

	final String getMemberTable() {
		return "member";
	}

	final String getColumnIx() {
		return "ix";
	}
}
