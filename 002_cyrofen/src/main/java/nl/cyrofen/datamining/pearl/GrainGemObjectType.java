package nl.cyrofen.datamining.pearl;

import nl.cyrofen.rdbms.Rdbms;

/**
 * Object classification
 *
 */

public class GrainGemObjectType extends GrainGemLeaf implements Atom {

	/**
	 * constructor for factory
	 */
	public GrainGemObjectType () {
		// Sorting uses "objdettyp.objecttype" (column alias plus sort column), so rows sort by
		// type text while the select returns the numeric objecttypeix.
		super (
			// description of dimension
		 "Pearl.detail.onwhat.type",
		  "objdettyp",
		  // column to sort+dimension table
		  "objecttype",
		  "objdettyp",
		  // in select-part query
		  STR2ARR_SELECT, STRARR_FROM, STRARR_WHERE,
		  // for finding a match, an expand is
		  // needed
		  // select-part when this leaf has
		  // been chosen as expand for parent
		  // (for finding matches when in
		  // custom request)

		STR_EXPAND, STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, STR2ARR_THRESHOLD
	      );
	}

	// select-part
	final static String[][] STR2ARR_SELECT = {
		{"objdet.objecttypeix","objecttypeix"
		}
	};
	// from-part of query
	final static String[] STRARR_FROM = {"event evt", "object objdet"
	};
	final static String[] STRARR_WHERE = {"evt.objectix=objdet.objectix"
	};
	/**
	 * This resolves to "SELECT  objdettyp.objecttype objecttype,{1} objecttypeix FROM
	 * {0}objecttype objdettyp WHERE  objdettyp.objecttypeix={1}".
	 */
	final static String	STR_EXPAND = makeExpand("objecttype", "objdettyp", "objecttypeix",
			"objecttype");
		// how-part needed for retrieving extra detail information
		final static String[] STRARR_DETAIL_FROM = {"objecttype objdettyp", "object objdet"
		};
		final static String[] STRARR_DETAIL_WHERE = {"evt.objectix=objdet.objectix",
														"objdet.objecttypeix=objdettyp.objecttypeix"
		};
	/**
	 * Unlike name and path, the threshold from/where rows take the full detail join, because the
	 * type text sits in a third table.
	 */
	final static String[][] STR2ARR_THRESHOLD = {
		{"objdettyp.objecttypeix"
		}, STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, {"evt.objecttypeix","objecttypeix"
		}, {STRARR_FROM[0]

		},
	};

	@Override
	ConditionData getConditionData(final String pstrIn) {
		return new ObjectTypeConditionData(pstrIn);
	}

	/**
	 * create dimension
	 * @param pliParameters	null (no parameters)
	 * @return Grain
	 * @see nl.cyrofen.datamining.pearl.Grain#create(nl.cyrofen.datamining.pearl.Grain.Parameters)
	 */
	@Override
 public final Grain create(final Parameters pliParameters) {

		checkSize (pliParameters, false, 0, 0);

		return new GrainGemObjectType ();
	}

	public String getAtom(final Rdbms pr){
		return "objdettyp"	+ "."	+ "objecttype";
	}

	public static class ObjectTypeConditionData extends LeafConditionData {

		public ObjectTypeConditionData(final String pstrIn) {
			// The threshold condition joins event to objecttype directly on objecttypeix, skipping
			// the object table.
			super("objecttype", pstrIn, "objdettyp" + "." + "objecttype",
					GrainGemObjectType.STRARR_DETAIL_FROM, GrainGemObjectType.STRARR_DETAIL_WHERE,
					new String[][] {
						{"objdettyp" + "." + "objecttype"
						}, {"event evt", GrainGemObjectType.STRARR_DETAIL_FROM[0]
						}, {"evt" + "." + "objecttypeix=objdettyp" + "." +"objecttypeix"
						},
			});
		}
	}
}
