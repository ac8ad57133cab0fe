package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * This grain groups the records on eventtype.eventclass.
 */
public class GrainGemEventtypeClass extends GrainGemLeaf implements Atom {

	/**
	 * Name of the leaf
	 */
	final static String STR_LEAF = "eventclass";

	/**
	 * Construct a new GrainGemEventtypeClass.
	 */
	public GrainGemEventtypeClass() {
		// The last argument indexes STRARR_FROM by position. Index 1 is the eventtype table and
		// index 0 the event table, so reordering that array changes which table each entry names.
		super("Pearl.detail.what.class", "ettdet", STR_LEAF, "etcl", STR2ARR_SELECT, STRARR_FROM, STRARR_WHERE, null, null, null, new String[][] { { "ettdet.eventclass" }, { STRARR_FROM[1] }, STRARR_WHERE, { "evt.eventclass", "etcl" }, { STRARR_FROM[0] } });
	}

	/**
	 * Select information for this detail.
	 */
	static final String[][] STR2ARR_SELECT = { { "ettdet.eventclass", "etcl" } };
	/**
	 * From part definition.
	 */
	final static String[] STRARR_FROM = { "event evt", "eventtype ettdet" };
	/**
	 * Where part definitions for this detail.
	 */
	final static String[] STRARR_WHERE = { "evt.eventtypeix=ettdet.eventtypeix" };

	public String getAtom(Rdbms rdbms) {
		// The atom is the plain column, with no concatenation as in GrainGemEventtype.
		return "ettdet.eventclass";
	}

	ConditionData getConditionData(String strItems) {
		return new EventtypeClassConditionData(strItems);
	}

	public Grain create(Parameters initList) {
		GrainCore.checkSize(initList, false, 0, 0);
		return new GrainGemEventtypeClass();
	}

	/**
	 * Condition data for this grain
	 */
	public static class EventtypeClassConditionData extends GrainGemLeaf.LeafConditionData {

		public EventtypeClassConditionData(String strItems) {
			// The event-only variant reads evt.eventclass directly from the event table and needs
			// no where clause.
			super(STR_LEAF, strItems, "ettdet.eventclass", STRARR_FROM, STRARR_WHERE, new String[][] { { "evt.eventclass" }, { STRARR_FROM[0] }, null });
		}
	}
}
