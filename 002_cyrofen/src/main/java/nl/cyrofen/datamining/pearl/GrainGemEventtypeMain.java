/*
 * Groups event records by the event type's main class, joining event to eventtype through
 * eventtypeix and selecting ettdet.eventmainclass under the alias etmc. The nested condition data
 * reuses the same from and where arrays, so changing them changes grouping and filtering alike.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

public class GrainGemEventtypeMain extends GrainGemLeaf implements Atom {
	final static String STR_LEAF = "eventmainclass";

	public GrainGemEventtypeMain() {
		super("Pearl.detail.what.main", "ettdet", STR_LEAF, "etmc", STR2ARR_SELECT, STRARR_FROM, STRARR_WHERE, null, null, null, new String[][] { { "ettdet.eventmainclass" }, { STRARR_FROM[1] }, STRARR_WHERE, { "evt.eventmainclass", "etmc" }, { STRARR_FROM[0] } });
	}

	static final String[][] STR2ARR_SELECT = { { "ettdet.eventmainclass", "etmc" } };
	final static String[] STRARR_FROM = { "event evt", "eventtype ettdet" };
	final static String[] STRARR_WHERE = { "evt.eventtypeix=ettdet.eventtypeix" };

	public String getAtom(Rdbms rdbms) {
		return "ettdet.eventmainclass";
	}

	ConditionData getConditionData(String strItems) {
		return new EventtypeMainConditionData(strItems);
	}

	public Grain create(Parameters initList) {
		// Accepts no parameters, because checkSize is given a range of zero to zero.
		GrainCore.checkSize(initList, false, 0, 0);
		return new GrainGemEventtypeMain();
	}

	public static class EventtypeMainConditionData extends GrainGemLeaf.LeafConditionData {
		public EventtypeMainConditionData(String strItems) {
			super(STR_LEAF, strItems, "ettdet.eventmainclass", STRARR_FROM, STRARR_WHERE, new String[][] { { "evt.eventmainclass" }, { STRARR_FROM[0] }, null });
		}
	}

}
