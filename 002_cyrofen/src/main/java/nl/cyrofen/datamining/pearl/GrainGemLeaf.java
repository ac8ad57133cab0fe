package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Parentclass for all gem information.
 *
 */

public abstract class GrainGemLeaf extends GrainGemDetail {

	// characteristics of leaf
	String	d_strLeafAlias;
	String	d_strLeafSortColumn;
	// characteristics of its table alias
	String	d_strColAlias;
	// additional characteristics of the columns table
	String[]	d_strarrFromIx;
	String[]	d_strarrWhereIx;
	String[]	d_strarrFromVal;
	String[]	d_strarrWhereVal;
	// for using this leaf as condition
	String[][]	d_strarrThresholdVal;

	/**
	 * this is for static dimensions where no columns table needed
	 */
	protected GrainGemLeaf(final String pstrQuestion, final String pstrColumn,
		final String[][] pstr2arraySelectListLeaf, final String pstrExpand,
		final String pstrLeafAlias) {
		super(pstrQuestion, pstrColumn, pstr2arraySelectListLeaf, pstrExpand);
		this.d_strLeafAlias = pstrLeafAlias;
	}

	/**
	 * change a string into a string array (needed because some dimensions use a
	 * table for which several aliases are needed)
	 *
	 * @param pstrQuestion		String with the question of this dimension
	 * @param pstrColAlias		String
	 * @param pstrLeafSort		String
	 * @param pstrLeafAlias		String
	 * @param pstr2arraySelectListLeaf	String[][2] with select part of query (name must be
																				 * "name", when excluded)
	 * @param pstrarrFromIx		String[] from-part of query for ix-column
	 * @param pstrarrWhereIx	String[] where-part of query for ix-column
	 * @param pstrExpand	String with minimal version query to find matches
	 * @param pstrarrFromVal	String[] from-part of query for val-column
	 * @param pstrarrWhereVal	String[] where-part of query for val-column
	 * @param pstr2arrThresholdVal	String[5][] with special version for usage as condition in a threshold
	 *
	 */
	protected GrainGemLeaf(
																	// description of dimension
		final String pstrQuestion,
		final String pstrColAlias,
																	// column to sort+dimension table
		final String pstrLeafSort,
		final String pstrLeafAlias,
																	// in select-part
																	// query
		final String[][] pstr2arraySelectListLeaf,
		final String[] pstrarrFromIx,
		final String[] pstrarrWhereIx,
																	// for finding matches
																	// (when in custom req.),
																	// select-part=2nd element
		final String pstrExpand,
		final String[] pstrarrFromVal,
		final String[] pstrarrWhereVal,
																	// for using this leaf as
																	// condition
		final String[][] pstr2arrThresholdVal) {
			// The first value passed on is "field_" plus the sort column, the same text toDesc
			// returns; for example, sort column "objectname" gives "field_objectname".
			this("field_" + pstrLeafSort, pstrQuestion, pstr2arraySelectListLeaf,
				pstrExpand, pstrLeafAlias);
			this.d_strLeafSortColumn = pstrLeafSort;
			this.d_strColAlias = pstrColAlias;
			this.d_strarrFromIx = pstrarrFromIx;
			this.d_strarrWhereIx = pstrarrWhereIx;
			this.d_strarrFromVal = pstrarrFromVal;
			this.d_strarrWhereVal = pstrarrWhereVal;
			this.d_strarrThresholdVal = pstr2arrThresholdVal;
	}

	/**
	 * get alias of leaf. id of table.
	 *
	 * @return String
	 */
	String getLeafAlias() {
		return this.d_strLeafAlias;
	}


	/**
	 * get sort column of leaf
	 *
	 * @return String
	 */
	String getLeafSort() {
		return this.d_strLeafSortColumn;
	}


	/**
	 * get alias of column (for id)
	 *
	 * @return String
	 */
	String getColumnAlias() {
		return this.d_strColAlias;
	}


	/**
	 * get from part with ix-information
	 *
	 * @return String[]
	 */
	String[] getFromIx() {
		return this.d_strarrFromIx;
	}


	/**
	 * get from part with val-information
	 *
	 * @return String[]
	 */
	String[] getFromVal() {
		return this.d_strarrFromVal;
	}


	/**
	 * get where part with ix-information
	 *
	 * @return String[]
	 */
	String[] getWhereIx() {
		return this.d_strarrWhereIx;
	}


	/**
	 * get where part with val-information
	 *
	 * @return String[]
	 */
	String[] getWhereVal() {
		return this.d_strarrWhereVal;
	}

	/**
	 * when not another at detail level, then an empty record would be created.
	 * When no details, then not an expand can be possible in custom request.
	 *
	 * @param plistResultRecord	List with the result of an empty record
	 * @return List
	 * @see nl.cyrofen.datamining.pearl.GrainGemDetail#getDefaultData(java.util.List)
	 */
	@Override
 protected final List getDefaultData(final List plistResultRecord) {
		// Without an expand, the record is returned unchanged.
		if (null == this.d_strExpand) {
			return plistResultRecord;
		} else {
			// With an expand, the record becomes two elements: the placeholder "XXX", then the
			// first value of the given record as the index.
			return createList(new Object[] {"XXX", plistResultRecord.get(0),	// index in	expand-part of query
				});
		}
	}


	/**
	 * get request-variable of sieve of current leaf. The name is the same as the
	 * id of the leaf.
	 *
	 * @return String
	 */
	@Override
 public final String getSieveParameter() {
		// The name is "sv_" plus the leaf alias; for example, alias "objdetnam" gives
		// "sv_objdetnam".
		return "sv_" + this.getLeafAlias();
	}


	/**
	 * retrieve value of column and its optional expand-field <br>and add this
	 * pair to report <br>and fill link.<br>
	 *
	 * @param preporttabResult	ReportTable with table which will get its cell filled
	 * @param pintRow			int row, 0-oriented
	 * @param pintColumn			int column, 0-oriented
	 * @param plistData			List with resultset of current record: the first elements
	 * belong <br> to the parent dimensions when not no-based
	 * @param plinkToFill			Arguments which will be filled with the field names and <br>
	 * values of query during iteration, for instance
	 * <br>{name=x1,limit=y1,mode=z1}.
	 * @param pstrLastLevel		String with last level (e.g. "Start, Middle, End")
	 * @param plinkDimensionValue	Arguments with dimension definition to be used
	 * to determine column number values <br>{name=y 1,limit=x
	 * 1,mode=Expand,alias=z 1}, array with 2 elements.
	 * @return int 1: one cell filled <br>
	 * @see nl.cyrofen.datamining.pearl.GrainCore#fillCell(nl.cyrofen.datamining.report.ReportTable,
	 * int, int, java.util.List, nl.cyrofen.datamining.base.Arguments, java.lang.String,
	 * nl.cyrofen.datamining.base.Arguments)
	 */

	@Override
 public int fillCell(final ReportTable preporttabResult, final int pintRow,
		final int pintColumn, final List plistData, final Arguments plinkToFill,
		final String pstrLastLevel,
		final Arguments plinkDimensionValue) {
			int index = 0;
			Number numberExpand = null;
			// The first column is the leaf value. With an expand, a numeric column follows it, so
			// the index must step past it to keep later reads aligned.
			final String idDatagem = (String) plistData.get(index++);
			if (null != this.d_strExpand) {
				numberExpand = (Number) plistData.get(index++);
			}
			// The link is keyed by the leaf alias and carries the value as text with no index.
			updateLink(plinkToFill, this.getLeafAlias(), idDatagem, null);
			preporttabResult.setElement(pintRow, pintColumn, ReportFactory
				.createText(idDatagem));
			// Always one cell per leaf.
			return 1;
	}

	@Override
 public void fillCube(final List plistData, final Cube.Position pcubePosition,
		final Cube.Value pcubeValue, final Arguments plinkToFill) {
		// Nothing is added to the position when isCubeFill() is true; only otherwise does the
		// first column become a cube coordinate.
		if (this.isCubeFill()) {
			return;
		}

		int index = 0;
		final String idDatagem = (String) plistData.get(index++);
		pcubePosition.add(idDatagem);
	}

	@Override
 public final void addToQuery(final SqlQuery psqlQuery, final Rdbms prdbms,
		final int pintListIndexOrderBy, final boolean pblnDirectionAscending) {
			// Threshold rows: [0][0] column, [1] from-part, [2] where-part, [3] select pair, [4]
			// from-part given a prefix here. All five rows must exist.
			if (psqlQuery.isThreshold()) {
				final String[][] strarrayThresholdSelect = this.addThresholdCommons(
					psqlQuery, prdbms, this.d_strarrThresholdVal[0][0],
					this.d_strarrThresholdVal[1], this.d_strarrThresholdVal[2],
					new String[][] {this.d_strarrThresholdVal[3]}, (String[][]) null);

				psqlQuery.addSelect(strarrayThresholdSelect);
				psqlQuery.addFrom(this.addPrefix(prdbms, this.d_strarrThresholdVal[4]));
				// Grouping is by the alias (second element) of each select pair.
				psqlQuery.addGroupBy(getSecondColumn(strarrayThresholdSelect));

				if (pintListIndexOrderBy >= 0) {
					// Ordering uses the alias of the first select pair, not the column expression.
					final String[] strarrayThresholdOrderBy = {strarrayThresholdSelect[0][1]};	// Value-part
					psqlQuery.addOrderBy(strarrayThresholdOrderBy,
						pintListIndexOrderBy, pblnDirectionAscending);
					// The same order-by is also stored in the level-2 threshold clause so that
					// clause sorts the same way.
					psqlQuery.getThresholdClause(
						Grain.Threshold.KEY_THRESHOLD_LEVEL_2_ORDERBY).add(strarrayThresholdOrderBy);
				}
			} else {
				// This branch is reached only for non-threshold queries and selects the id column
				// via the ix tables.
				final String[][] str2ArraySelectPart = getSelect();
				final boolean		blnGroupByNeeded = true,
									blnOrderNeeded = true;
				psqlQuery.addSelect(str2ArraySelectPart);
				psqlQuery.addFrom(this.addPrefix(prdbms, this.getFromIx()));
				psqlQuery.addWhere(this.getWhereIx());
				if (blnGroupByNeeded) {
					psqlQuery.addGroupBy(getSecondColumn(str2ArraySelectPart));
				}

				// The sort column lives in the val tables, so these are joined only when ordering
				// is requested. It must also be grouped to be allowed in the order-by.
				if ((pintListIndexOrderBy >= 0) && blnOrderNeeded) {
					// For example, column alias "objdettyp" and sort column "objecttype" give
					// "objdettyp.objecttype".
					final String[] strarrayVal = {this.getColumnAlias() + "." +
						this.getLeafSort()};
					psqlQuery.addFrom(this.addPrefix(prdbms, this.getFromVal()));
					psqlQuery.addWhere(this.getWhereVal());
					psqlQuery.addGroupBy(strarrayVal);
					psqlQuery
						.addOrderBy(strarrayVal, pintListIndexOrderBy, pblnDirectionAscending);
				}
			}
	}

	/**
	 * make expand for leaf
	 *
	 * @param pstrTable		String with table
	 * @param pstrLeafAlias	String with alias of table
	 * @param pstrLeafId	String with leaf-identifier (i.e. name of ID-column)
	 * @param pstrLeafName	String with leaf-field (field by which the leaf can be recognized and identified)
	 * @return String with expand-request
	 */
	final static String makeExpand(final String pstrTable, final String pstrLeafAlias,
		final String pstrLeafId, final String pstrLeafName) {
			// "{0}" and "{1}" stay in the text as placeholders: {0} directly before the table
			// name, {1} for the id in both the select and the where-part. For example,
			// ("objecttype","objdettyp","objecttypeix","objecttype") gives "SELECT
			// objdettyp.objecttype objecttype,{1} objecttypeix FROM  {0}objecttype objdettyp WHERE
			// objdettyp.objecttypeix={1}".
			return "SELECT " + " " + pstrLeafAlias + "." + pstrLeafName + " "
				+ pstrLeafName + ","
				+ "{1}" + " " + pstrLeafId + " FROM " + " " + "{0}" + pstrTable + " "
				+ pstrLeafAlias + " WHERE " + " " + pstrLeafAlias + "." + pstrLeafId + "=" +
				"{1}" + "";
	}

	/**
	 * Name of dimension, contains also prefix that indicates type of dimension <br>
	 * (i.e. analysis dimension or leaf)
	 *
	 * @return String
	 */

	@Override
 public String toDesc() {
	  // When built through the five-argument constructor the sort column is null, and string
	  // concatenation then yields "field_null".
	  return "field_" + this.d_strLeafSortColumn;
	}

	/**
	 * Condition data for a leaf. Threshold rows are [0] columns, [1] from-part and [2] where-part.
	 */
	static class LeafConditionData extends ConditionData {

		String	d_strType = null,
				d_strTableColumn = null;
		String[]	d_strarrFrom = null,
					d_strarrWhereLink = null;
		String[][]	d_strarrThresholdVal = (String[][]) null;

		public LeafConditionData(final String pstrType,
			final String pstrIn, final String pstrTableColumn) {
				// "*" is passed as the fallback for pstrIn.
				super (getNonNull (pstrIn, "*"));
				this.d_strType = pstrType;
				this.d_strTableColumn = pstrTableColumn;
		}

		public LeafConditionData(final String pstrType,
			final String pstrIn,
			final String pstrTableColumn,
			final String[] pstrarrFrom,
			final String[] pstrarrWhereLink,
			final String[][] pstrarrThresholdValues) {
				this (pstrType, pstrIn, pstrTableColumn);
				this.d_strarrFrom = pstrarrFrom;
				this.d_strarrWhereLink = pstrarrWhereLink;
				this.d_strarrThresholdVal = pstrarrThresholdValues;
		}

		String[] getFrom() {
			return this.d_strarrFrom;
		}

		String[] getWhereLink() {
			return this.d_strarrWhereLink;
		}

		@Override
	  public final String getSingleClause(final SqlQuery psqlQuery,
																	 final Rdbms prdbms, final GrainGemCondition parent,
																	 final String pValue) {
			String[] strarrWhat = null;

			// Threshold queries that are not built from the pearl take their columns and tables
			// from the threshold rows. All others use the leaf's own from/where link and table
			// column.
			if (psqlQuery.isThreshold() && !psqlQuery.getConditionFromPearl()) {
				psqlQuery.addFrom(parent.addPrefix(prdbms, this.d_strarrThresholdVal[1]));
				psqlQuery.addWhere(this.d_strarrThresholdVal[2]);
				strarrWhat = this.d_strarrThresholdVal[0];
			} else {
				psqlQuery.addFrom(parent.addPrefix(prdbms, this.getFrom()));
				psqlQuery.addWhere(this.getWhereLink());
				strarrWhat = new String[] {this.d_strTableColumn};
			}
			return GrainCore.getConditionQuery(prdbms, psqlQuery, strarrWhat, pValue);
		}

		@Override
 public String getDesc() {
			// For example, type "objectname" gives "field_objectname", matching toDesc of the leaf
			// with that sort column.
			return "field_" + this.d_strType;
		}
	}
}
