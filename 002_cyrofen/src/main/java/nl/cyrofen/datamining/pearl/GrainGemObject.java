package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Object (category) of detail information.
 *
 */

public class GrainGemObject extends GrainGemDetail implements Atom {

	/**
	 * constructor for factory
	 */
	public GrainGemObject () {
		super (
			// description of dimension
			"detail_onwhat",
		  "Pearl.detail.onwhat",
		  // in select-part query
		  STR2ARR_SELECT,
		// select-part when this leaf has been
		// chosen as expand for parent
		// (for finding matches when in
		// custom request)
		STR_EXPAND
	      );
	}

	/**
	 * create dimension
	 * @param pliParameters	null (no parameters)
	 * @return Grain
	 * @see nl.cyrofen.datamining.pearl.GrainGemDetail#create(nl.cyrofen.datamining.pearl.Grain.Parameters)
	 */
	@Override
 public final Grain create(final Parameters pliParameters) {

		checkSize (pliParameters, false, 0, 0);

		return new GrainGemObject ();
	}

	// select-part
	final static String[][] STR2ARR_SELECT = {
		{"evt.objectix","objectix"
		}
	};
	/**
	 * The column order type, path, name, index must match getDefaultData and the read order in
	 * fillCell. {0} is the table prefix and {1} the object index.
	 */
	final static String STR_EXPAND = "SELECT "
		+ " " + "objdettyp.objecttype" + " " + "objecttype" + ","
			+ "objdet.objectpath" + " " + "objectpath" + ","
			+ "objdet.objectname" + " " + "objectname" + ","
			+ "objdet.objectix" + " " + "objectix" + " "
			+ "FROM " + " " + "{0}" + "object objdet," + "{0}" + "objecttype objdettyp" + " WHERE " + " "
			+ "objdet.objectix" + "=" + "{1}" + " AND " + "objdet.objecttypeix" + "=" +
			"objdettyp.objecttypeix" + "";
		// how-part needed for retrieving extra detail information
		final static String[] STRARR_DETAIL_FROM = {"objecttype objdettyp", "object objdet"
		};
		final static String[] STRARR_DETAIL_WHERE = {"evt.objectix=objdet.objectix",
														"objdet.objecttypeix=objdettyp.objecttypeix"
		};


	/**
	 * when not another at detail level, then an empty record would be created.
   *
	 * @see nl.cyrofen.datamining.pearl.GrainGemDetail#getDefaultData(java.util.List)
	 */
	@Override
	protected List getDefaultData(List plistResultRecord) {
		// Three placeholders for type, path and name, then the record's first value as the index,
		// in the same order as STR_EXPAND.
		return createList(new Object[] {"XXX",
																	// in expand-part of query
				"XXX", "XXX", plistResultRecord.get(0),
		});
	}

	/**
	 * adds this dimension to the query, i.e. adds the select-part to the
	 * select-part of the query.
	 *
	 * @param psqlQuery						SqlQuery
	 * @param prdbms							Rdbms
	 * @param pintListIndexOrderBy	int number of dimension to order the
				query by, -1 when no ordering needed
				<br>
				Row 1: human-readable content
				<br>
				Row 2: corresponding order-by-part of query
	 * @param pblnDirectionAscending	boolean true: order in ascending order <br>
				 * false: order in descending order
	 * @see nl.cyrofen.datamining.pearl.Grain#addToQuery(nl.cyrofen.datamining.pearl.SqlQuery, nl.cyrofen.rdbms.Rdbms, int, boolean)
	 */
	@Override
	public void addToQuery(final SqlQuery psqlQuery, final Rdbms prdbms,
											 final int pintListIndexOrderBy, final boolean pblnDirectionAscending) {
		final String[][] strarray2Select = getSelect ();
		final boolean	blnGroupByNeeded = true,
										blnGroupByAlias = true,
										blnOrderNeeded = true;
		psqlQuery.addSelect (strarray2Select);
		psqlQuery.addFrom (this.addPrefix (prdbms, PearlGem.FROM_EVENT));
																	// -- first grouping, then order-by
		if (blnGroupByNeeded) {
			// Grouping is by the alias "objectix", not by the column expression.
			psqlQuery.addGroupBy (blnGroupByAlias ? getSecondColumn (strarray2Select) : (String[]) null);
		}
		// Outside threshold queries, sorting is by the text columns type, path and name, not by
		// the numeric index, which requires joining the detail tables.
		if ( (pintListIndexOrderBy >= 0) && !psqlQuery.isThreshold ()) {
			if (blnOrderNeeded) {
				// Use the detail table to sort the data, by text, not by number
				// otherwise the detail table does not have to be included

				final String[]		strarrayOrderBy = {"objdettyp.objecttype","objdet.objectpath","objdet.objectname",
				};
				{
					psqlQuery.addFrom (this.addPrefix (prdbms, STRARR_DETAIL_FROM));
					psqlQuery.addWhere (STRARR_DETAIL_WHERE);
				}
				// The sort columns must also be grouped to be allowed in the order-by.
				psqlQuery.addGroupBy (strarrayOrderBy);
				psqlQuery.addOrderBy (strarrayOrderBy, pintListIndexOrderBy,
															pblnDirectionAscending);
			}
		}

		// This is null when no ordering is requested. It is dereferenced below only when
		// pintListIndexOrderBy >= 0, so it is never used while null.
		final String[][] strarray2ThresholdSelect = (pintListIndexOrderBy >= 0) ?
				new String[][] {{"objdettyp.objecttype", "objecttype"
				}, {"objdet.objectpath", "objectpath"
				}, {"objdet.objectname", "objectname"
		}} : (String[][]) null;
		// This runs for every query, threshold or not.
		addThresholdCommons (psqlQuery, prdbms, "evt.objectix",
												 STRARR_DETAIL_FROM,
												 STRARR_DETAIL_WHERE,
												 strarray2Select, strarray2ThresholdSelect);
		if ( (pintListIndexOrderBy >= 0) && psqlQuery.isThreshold ()) {
			psqlQuery.addFrom (this.addPrefix (prdbms, STRARR_DETAIL_FROM));
			psqlQuery.addWhere (STRARR_DETAIL_WHERE);

			// In threshold ordering the column expressions (element 0) are grouped, while the
			// order-by uses their aliases (element 1).
			psqlQuery.addGroupBy (new String[] { (strarray2ThresholdSelect[0][0]),
																					 (strarray2ThresholdSelect[1][0]),
																					 (strarray2ThresholdSelect[2][0]),

			});
			psqlQuery.addOrderBy (new String[] { (strarray2ThresholdSelect[0][1]),
																					 (strarray2ThresholdSelect[1][1]),
																					 (strarray2ThresholdSelect[2][1]),

			}, pintListIndexOrderBy, pblnDirectionAscending);
		}
	}

	/**
	 * Get the request variable for the current sieve on the Object.
	 *
	 * @return String
	 * @see nl.cyrofen.datamining.pearl.GrainGemDetail#getSieveParameter()
	 */
	@Override
 public String getSieveParameter () {

		return "sv_objdet";
	}

	@Override
	final ConditionData getConditionData (final String pstrIn) {
		return new ObjectConditionData (pstrIn);
	}

	/**
	 * retrieve value of column and its optional expand-field <br>
	 * and add this pair to report
	 * <br>and fill link.<br>
	 *
	 * @param preporttabResult		ReportTable with table which will get its cell filled
	 * @param pintRow				int row, 0-oriented
	 * @param pintColumn				int column, 0-oriented
	 * @param plistData				List with resultset of current record: the first elements belong <br>
				to the parent dimensions when not no-based
	 * @param plinkToFill				Arguments which will be filled with the field names and <br>
				values of query during iteration, for instance <br>{name=x1,limit=y1,mode=z1}.
	 * @param pstrLastLevel			String with last level (e.g. "Start, Middle, End")
	 * @param plinkDimensionValue		Arguments with dimension definition to be used to determine
				column number
				values <br>{name=y 1,limit=x 1,mode=Expand,alias=z 1}, array with 2 elements.
	 * @return int 1: one cell filled
	 */
	@Override
 public int fillCell(final ReportTable preporttabResult, final int pintRow,
														 final int pintColumn, final List plistData,
														 final Arguments plinkToFill,
														 final String pstrLastLevel,
														 final Arguments plinkDimensionValue) {
		// The columns are read in the STR_EXPAND order: type, path, name, then the index.
		int index = 0;
		Number	numberObjectIx = null;
		String	strObjectLabel,
			strObjectType = (String) plistData.get (index++),
			strObjectPath = (String) plistData.get (index++),
			strObjectName = (String) plistData.get (index++);
		numberObjectIx = (Number) (plistData.get (index++));

		strObjectLabel = getObject(strObjectType, strObjectPath, strObjectName);

		// The link stores the readable label with the numeric object index under "objdet".
		updateLink (plinkToFill, "objdet",
					  strObjectLabel, numberObjectIx);
		 preporttabResult.setElement (pintRow, pintColumn,
																	ReportFactory.createText (strObjectLabel));
		return 1;
	}

	/**
	 * For example, ("file", "/tmp", "a.txt") gives "file : /tmp / a.txt". A null part appears as
	 * "null".
	 */
	static String getObject(final String objectType, final String objectPath, final String objectName) {
		return "" + objectType + " : " + objectPath  +" / " + objectName + "";
	}

	/**
	 * retrieve value of column and its optional expand-field, and add this data
	 * to cube.
	 *
	 * @param plistResultRecord		List with resultset of current record: the first elements belong
				<br>to the parent dimensions when not no-based
	 * @param parameters				Cube.Position which will get its position by axis filled with the <br>
				field names and values of query during iteration
	 * @param pvalueCube				Cube.Value with cellvalue to be filled
		 * @param plistDimensionAttributes	Arguments with dimension attributes
	 * @see nl.cyrofen.datamining.pearl.GrainCore#fillCube(java.util.List, nl.cyrofen.datamining.pearl.Cube.Position, nl.cyrofen.datamining.pearl.Cube.Value, nl.cyrofen.datamining.base.Arguments)
	 */
	@Override
	public void fillCube(final List plistResultRecord,
											 final Cube.Position parameters,
											 final Cube.Value pvalueCube,
											 final Arguments plistDimensionAttributes) {
		// Only the label becomes a cube coordinate; the index column is not read.
		int	index = 0;
		String	strObjectType = (String) plistResultRecord.get (index++),
							strObjectPath = (String) plistResultRecord.get (index++),
							strObjectName = (String) plistResultRecord.get (index++),
										strObjectLabel;
		 strObjectLabel = getObject(strObjectType, strObjectPath, strObjectName);
		parameters.add(strObjectLabel);

	}

	/**
	 * This builds the same label as getObject in SQL, using the database's concatenation operator
	 * and string literals.
	 */
	public String getAtom(final Rdbms pr){
		return
		    "objdettyp.objecttype"
		  + pr.getConcatenate () + pr.createStringLiteral(" : ")
		  + pr.getConcatenate () + "objdet" + "." + "objectpath"
		  + pr.getConcatenate () + pr.createStringLiteral(" / ")
		  + pr.getConcatenate () + "objdet"	+ "." + "objectname"
	;
	}

	public static class ObjectConditionData extends ConditionData {

		public ObjectConditionData (final String pstrIn) {
			super (getNonNull (pstrIn, "*"));
		}

		@Override
 public String getSingleClause (final SqlQuery psqlQuery,
																	final Rdbms prdbms,
																	final GrainGemCondition parent,
																	final String pValue) {
			// The detail tables are joined before the condition, because the label spans both
			// object tables.
			psqlQuery.addFrom (parent.addPrefix (prdbms, GrainGemObject.STRARR_DETAIL_FROM));
			psqlQuery.addWhere (GrainGemObject.STRARR_DETAIL_WHERE);

			// These are the same five parts, in the same order, as getAtom.
			final String[] strarrWhat =
			{"objdettyp.objecttype", prdbms.createStringLiteral(" : "),
			 "objdet.objectpath", prdbms.createStringLiteral(" / "),
			 "objdet.objectname", };
			return GrainCore.getConditionQuery (prdbms, psqlQuery, strarrWhat, pValue);
		}

		@Override
 public String getDesc () {
			// This matches the description passed in the constructor.
			return "detail_onwhat";
		}
	}
}
