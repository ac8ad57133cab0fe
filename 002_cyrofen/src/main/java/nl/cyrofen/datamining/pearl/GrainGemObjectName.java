/*
 * Makes an object's name a leaf dimension: normal queries join event to object and group on
 * objdet.objectname, threshold queries use evt.objectname instead, and ObjectNameConditionData
 * builds a filter clause on the same name. There is no expand, so getDefaultData returns the
 * record unchanged and fillCell reads only its first element.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Name of object
 *
 */

public class GrainGemObjectName extends GrainGemLeaf implements Atom {

	/**
	 * constructor for factory
	 */
	public GrainGemObjectName() {
		super (
			// description of dimension
		 "Pearl.detail.onwhat.name",
		  "objdet",
		  "objectname",
		  "objdetnam",
		  // in select-part query
		  STR2ARR_SELECT,
		STRARR_FROM, STRARR_WHERE,
		  // no expand, no val-columns table
		  null, null, null,
		STR2ARR_THRESHOLD);
	}

	final static String[][] STR2ARR_SELECT = {
		{"objdet.objectname","objdetnam"
		}
	};
	final static String[] STRARR_FROM = GrainGemObjectPath.STRARR_FROM;
	final static String[] STRARR_WHERE = GrainGemObjectPath.STRARR_WHERE;

	/**
	 * Slots read by GrainGemLeaf.addToQuery: [0] the column, [1] the object table, [2] the join,
	 * [3] the select pair, [4] the event table.
	 */
	final static String[][] STR2ARR_THRESHOLD = {
		{"objdet.objectname"
		}, {STRARR_FROM[1]
		}, STRARR_WHERE, {"evt.objectname","objdetnam"
		}, {STRARR_FROM[0]

		},
	};

	@Override
	ConditionData getConditionData(final String pstrIn) {
		return new ObjectNameConditionData(pstrIn);
	}

	/**
	 * create dimension
	 * @param pliParameters	null (no parameters)
	 * @return Grain
	 * @see nl.cyrofen.datamining.pearl.Grain#create(nl.cyrofen.datamining.pearl.Grain.Parameters)
	 */
	@Override
 public Grain create(final Parameters pliParameters) {

		checkSize (pliParameters, false, 0, 0);

		return new GrainGemObjectName();
	}

	public String getAtom(final Rdbms pr){
		return "objdet."	+ "objectname";
	}

	public static class ObjectNameConditionData extends LeafConditionData {

		public ObjectNameConditionData(final String pstrIn) {
			// Normal conditions join event to object and test objdet.objectname. Threshold
			// conditions test evt.objectname using the event table alone, with no where-part.
			super("objectname", pstrIn, "objdet" + "." + "objectname",
					GrainGemObjectName.STRARR_FROM, GrainGemObjectName.STRARR_WHERE,
					new String[][] {
						{"evt.objectname"
						}, {GrainGemObjectName.STRARR_FROM[0]
						}, null
			});
		}
	}
}
