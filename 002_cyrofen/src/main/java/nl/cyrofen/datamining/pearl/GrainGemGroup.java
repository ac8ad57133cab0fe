package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

/**
 * This grain groups the event fact by secgroupmember. The contents of this grain is the name of the group.
 */
public class GrainGemGroup extends GrainGroup implements Atom {

	/**
	 * Create a new GrainGemGroup with the given description, header, group and aliases.
	 * 
	 * @param strDescription
	 *            the descriptionfor this GrainGemGroup.
	 * @param strColumnHeader
	 *            the header for the columns in the report for this GrainGemGroup
	 * @param strGroupID
	 *            The ID for the group to use in this grain.
	 * @param strAliasGrp
	 *            the name of the alias used for the group table
	 * @param strAliasMem
	 *            the name of the alias used for the member table
	 */
	public GrainGemGroup(String strDescription, String strColumnHeader, String strGroupID, String strAliasGrp, String strAliasMem) {
		// Uses the "sec" prefix, the same one GrainGemGroupCondition.getPrefix uses.
		super(strDescription, strColumnHeader, strGroupID, strAliasGrp, strAliasMem, "sec");
	}

	public final Grain create(Parameters initList) {
		GrainCore.checkSize(initList, false, 0, 0);
		// Returns a fresh grain with the same description, header, group ID and aliases.
		return new GrainGemGroup(super.getDescription(), super.getColumnHeader(), d_strGroupID, d_strAliasGrp, d_strAliasMem);
	}

	String getEventTable() {
		return "event";
	}

	String getMemberTablePost() {
		return "member";
	}

	String getMemberIx() {
		return "ix";
	}

	/**
	 * @param initList
	 *            the parameters for the condition
	 * @return The grain with the appropriate conditions, or null if no parameters were given.
	 */
	public final Grain getCondition(Parameters initList) {
		// Null parameters give no condition.
		if (initList == null)
			return null;

		// At least one value is required.
		GrainCore.checkSize(initList, false, 1, Integer.MAX_VALUE);
		List values = filterNull(initList.getValues());
		// Nulls are dropped first, and the matching flag is then applied to the remaining values.
		values = negateList(initList.getMatching(), values);

		String w = getW(initList.getTopic(), d_strGroupID);

		return new GrainGemGroupCondition(w, values);
	}

	public String getAtom(Rdbms rdbms) {
		// For example, group alias "g" and group ID "x" give "g.xgroupname".
		return new StringBuffer().append(d_strAliasGrp).append(".").append(d_strGroupID).append("groupname").toString();
	}
}
