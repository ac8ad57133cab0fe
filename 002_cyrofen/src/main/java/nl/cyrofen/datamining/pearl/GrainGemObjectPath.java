/*
 * Makes an object's path a leaf dimension. Normal queries join event to object and group on
 * objdet.objectpath, threshold queries read evt.objectpath from the event table, and
 * ObjectPathConditionData filters on the path. GrainGemObjectName reuses this class's from and
 * where arrays.
 */
package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Classification of object
 *
 */

public class GrainGemObjectPath extends GrainGemLeaf implements Atom {

	/**
	 * constructor for factory
	 */
	public GrainGemObjectPath() {
		super(
			// description of dimension
		 "Pearl.detail.onwhat.path",
		  "objdet",
		  "objectpath",
		  "objdetpth",
		  // in select-part query
		  STR2ARR_SELECT,
		STRARR_FROM, STRARR_WHERE,
		  // no expand, no val-columns table
		  null, null, null,
		STR2ARR_THRESHOLD);
	}

	final static String[][] STR2ARR_SELECT = {
		{"objdet.objectpath","objdetpth"
		}
	};
	/**
	 * Index 0 must stay the event table and index 1 the object table. Both thresholds and both
	 * condition classes pick tables by these positions.
	 */
	final static String[] STRARR_FROM = {"event evt", "object objdet"
	};
	final static String[] STRARR_WHERE = {"evt.objectix=objdet.objectix"
	};

	/**
	 * Slots read by GrainGemLeaf.addToQuery: [0] the column, [1] the object table, [2] the join,
	 * [3] the select pair, [4] the event table.
	 */
	final static String[][] STR2ARR_THRESHOLD = {
		{"objdet.objectpath"
		}, {STRARR_FROM[1]
		}, STRARR_WHERE, {"evt.objectpath","objdetpth"
		}, {STRARR_FROM[0]

		},
	};

	@Override
	ConditionData getConditionData(final String pstrIn) {
		return new ObjectPathConditionData(pstrIn);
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

		return new GrainGemObjectPath();
	}

	public String getAtom(final Rdbms pr){
		return "objdet"	+ "."	+ "objectpath";
	}

	public static class ObjectPathConditionData extends LeafConditionData {

		public ObjectPathConditionData(final String pstrIn) {
			// The threshold slots are column {"evt.objectpath"}, table {"event evt"} and a null
			// where-part, so a threshold test needs no join.
			super("objectpath", pstrIn, "objdet" + "." + "objectpath",
					GrainGemObjectPath.STRARR_FROM, GrainGemObjectPath.STRARR_WHERE,
					new String[][] {
						{"evt.objectpath"
						}, {GrainGemObjectPath.STRARR_FROM[0]
						}, null
			});
		}
	}
}
