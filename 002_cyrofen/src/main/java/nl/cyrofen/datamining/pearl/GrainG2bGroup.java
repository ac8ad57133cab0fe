package nl.cyrofen.datamining.pearl;

import java.util.List;

/**
 * G2b specific group grain.
 * 
 */
public class GrainG2bGroup extends GrainGroup {

	/**
	 * @param desc String
	 * @param hdr String
	 * @param group_id String
	 * @param alias_grp String
	 * @param alias_mem String
	 */
	public GrainG2bGroup(String desc, String hdr, String group_id, String alias_grp, String alias_mem) {
		super(desc, hdr, group_id, alias_grp, alias_mem, "g2b");
	}

	/**
	 * @param parameters Parameters
	 * @return Grain
	 */
	final public Grain create(Parameters parameters) {
		// A group grain takes no values.
		checkSize(parameters, false, 0, 0);
		return new GrainG2bGroup(super.getDescription(), super.getColumnHeader(), d_strGroupID, d_strAliasGrp, d_strAliasMem);
	}

	/**
	 * @return String
	 */
	String getEventTable() {
		return null;
	}

	/**
	 * @return String
	 */
	String getMemberTablePost() {
		return "c2g";
	}

	/**
	 * @return String
	 */
	String getMemberIx() {
		return "comboix";
	}

	/**
	 * @param parameters Parameters
	 * @return Condition grain based on named group.
	 */
	final public Grain getCondition(Parameters parameters) {
		// A null parameter set gives no condition rather than an error.
		if (parameters == null) {
			return null;
		}
		// At least one value is required; nulls are filtered out, then the list goes to negateList
		// with the matching flag.
		checkSize(parameters, false, 1, Integer.MAX_VALUE);
		List values = negateList(parameters.getMatching(), filterNull(parameters.getValues()));
		// Use group name and group alias to find out column where.
		String where = getW(parameters.getTopic(), d_strGroupID);
		return new GrainG2bGroupCondition(where, values);
	}
}
