package nl.cyrofen.datamining.pearl;

import java.util.List;

import lombok.SneakyThrows;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/**
 * take percentage based on a running sum.
 *
 */

public class GrainGemPercentage extends GrainPercentage {

	String	d_strSelectType = null,
		d_strName = null;
	String[]	d_strarrFrom = null,
		d_strarrWhere = null;
	String	strJoinType = null;


	/**
	 * constructor
	 *
	 * @param pstrQuestion			String with question
	 * @param pstrReport				String with report
	 * @param pstrSelectType		String with select type
	 * @param pstrarrFrom			String with from clause
	 * @param pstrarrWhere			String with where clause
	 * @param pstrName				String with name
	 * @param pstrJoinType			String with join type
	 *
	 */
	public GrainGemPercentage (String pstrQuestion, String pstrReport,
		final String pstrSelectType, final String[] pstrarrFrom,
		final String[] pstrarrWhere, final String pstrName,
		final String pstrJoinType) {
		// The from-part gets the "sec" prefix.
		super (pstrQuestion, pstrReport, "sec");
		this.d_strSelectType = pstrSelectType;
		this.d_strarrFrom = pstrarrFrom;
		this.d_strarrWhere = pstrarrWhere;
		this.d_strName = pstrName;
		this.strJoinType = pstrJoinType;
	}
	/**
	 * constructor
	 *
	 * @param pstrQuestion			String with question
	 * @param pstrReport				String with report
	 * @param pstrSelectType		String with select type
	 * @param pstrarrFrom			String with from clause
	 * @param pstrarrWhere			String with where clause
	 * @param pstrName				String with name
	 *
	 */
	public GrainGemPercentage (String pstrQuestion, String pstrReport,
		String pstrSelectType,
		String[] pstrarrFrom, String[] pstrarrWhere, String pstrName) {
		this (pstrQuestion, pstrReport, pstrSelectType, pstrarrFrom,
			pstrarrWhere, pstrName, null);
	}

	/**
	 * get the query associated with this grain
	 * @param parameters	String to be used as from-part of the eventcount field
	 * @return String with query
	 *
	 * @see nl.cyrofen.datamining.pearl.GrainPercentage#getRemainderQuantitySql(java.lang.String)
	 */
	@Override
 public String getRemainderQuantitySql (final String parameters) {
		// These aliases must equal the ones made in getSelect. For example, name "x" gives "SELECT
		// 100.0*sum(sumx)/sum(evtx) FROM (...) AS dummy_alias_final".
		final String fldSumevt = "sum" + this.d_strName;
		final String fldevent = "evt" + this.d_strName;

		return "SELECT " + "100.0*" + "sum" + "(" + fldSumevt + ")" + "/" +
		"sum" + "(" + fldevent + ")" + " FROM "
			+ "(" + parameters + ")" + " "
			+ "AS dummy_alias_final";
	}


	/**
	 * create dimension
	 *
	 * @param parameters Parameters (optionally percentage, parameter 0)
	 *
	 * @return Grain
	 * @see nl.cyrofen.datamining.pearl.GrainPercentage#create(nl.cyrofen.datamining.pearl.Grain.Parameters)
	 */
	@Override
 public final Grain create (final Parameters parameters) {
		// Up to three parameters are accepted. Parameter 0 sets the top value and defaults to the
		// current one.
		checkSize (parameters, false, 0, 3);

		final GrainPercentage grainn = new GrainGemPercentage (
			// description of dimension
			super.getDescription (), super.getColumnHeader (), d_strSelectType,
			d_strarrFrom, d_strarrWhere, d_strName, strJoinType);
		// The top value is set on the new instance, not on this one.
		grainn.setTop (parameters.getIntValue (0, getTop ()));
		return grainn;
	}
	/**
	 * get select part. Done as method here because the select clause depends on the variable calling
	 * 		evtdetail is needed to get full current sum of current events
	 */
	@Override
	protected String[][] getSelect() {
		final String	fldevent = "sum(evt.eventcount)";
		final String strSelectType = this.d_strSelectType;
		final String fldevtdetail = "evt"+this.d_strName,
		fldSumevtdetail = "sum"+this.d_strName,
		fldPrcevtdetail = "prc"+this.d_strName;

		// The column order is total events, selected sum, then percentage; fillCube depends on it.
		// For example, 25 selected of 200 events gives prc 12.5. The 100.0 makes the division
		// non-integer.
		return new String[][] { { fldevent, fldevtdetail }, { strSelectType, fldSumevtdetail}, {
			"100.0*" + strSelectType + "/" + fldevent, fldPrcevtdetail }};
	}

	/**
	 * method for telling generator of percentage query whether any group-by needs to be performed
	 *
	 * @return boolean
	 *
	 * @see nl.cyrofen.datamining.pearl.GrainPercentage#getGroupByNeeded()
	 */
	@Override
 public final boolean getGroupByNeeded () {
		return true;
	}

	/**
	 * get the dimension added to the running sum, including ordering
	 *
	 * @param psqlQuery SqlQuery
	 * @param prdbms Rdbms
	 * @param pintListIndexOrderBy int number of dimension to order the query by, -1 when no ordering needed
	 * @param pblnDirectionAscending boolean true: order in ascending order
	 *
	 * @see nl.cyrofen.datamining.pearl.GrainPercentage#addToQuery(nl.cyrofen.datamining.pearl.SqlQuery, nl.cyrofen.rdbms.Rdbms, int, boolean)
	 */
	@Override
	@SneakyThrows
 public void addToQuery(final SqlQuery psqlQuery, final Rdbms prdbms,
			final int pintListIndexOrderBy, final boolean pblnDirectionAscending) {

		psqlQuery.addSelect(getSelect());

		if (this.d_strarrFrom != null) {
			// A copy of the prefixed array is passed on to the query.
			final String[] strFrom = addPrefix(prdbms, d_strarrFrom).clone(),
			strWhere = this.d_strarrWhere;
			String	strJoin = null;

			if (this.strJoinType != null) {
				final StringBuffer strbSql = new StringBuffer ();
				for (int n = 0; n < strFrom.length; n++) {
					// For example, from {"a","b"} with join type "LEFT" gives "a LEFT OUTER JOIN b
					// ON " followed by the where-parts.
					strbSql.append ( (0 == n) ? "" : (" " + this.strJoinType + " OUTER JOIN "));
					strbSql.append (strFrom[n]);
				}

				strbSql.append (" ON ");

				for (int n = 0; n < strWhere.length; n++) {
					// The where-parts are appended with no separator, so several conditions must
					// carry their own connectors.
					strbSql.append (strWhere[n]);
				}

				strJoin = strbSql.toString ();
			}

			psqlQuery.addFrom (strFrom, strJoin);
		}
		else {
			psqlQuery.addFrom (null);
		}

		// With a join type the conditions are already in the ON clause, so they are added to the
		// where-part only without one.
		if (this.strJoinType == null) {
			psqlQuery.addWhere (this.d_strarrWhere);
		}
		// Ordering is by the percentage alias "prc" plus the name.
		super.setOrder(psqlQuery, new String[] {"prc"+this.d_strName }, pintListIndexOrderBy, pblnDirectionAscending);
	}

	@Override
 public void fillCube(final List plistResultRecord, final Cube.Position pCubePosition, final Cube.Value pCubeValue, final Arguments plistDimensionAttributes) {
		if (this.isCubeFill ()) {
			// skip the sum and event columns
			int index = 2;
			pCubeValue.add ((Number) plistResultRecord.get(index++));
		}
	}
}
