/*
 * Turns fixed SELECT, FROM and WHERE fragments into a counting report column and adds them to an
 * SqlQuery. Table names are prefixed through the prefix type given at construction. While limit or
 * period is still -1, addToQuery adds a plain grouped query, ordered by top-N or by the caller's
 * order number. Once both limit and period are set, it fills threshold clauses instead: the mindim
 * table, aliased evt, joined on the count condition. The setters for these values must therefore
 * run before addToQuery. ReportLinkDelaydArg waits until a parameter is read before merging its
 * arguments and mux.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Enumeration;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.impl.ReportLink;
import nl.cyrofen.rdbms.Rdbms;

public abstract class GrainCount extends GrainCore implements
		Grain.TopX, Grain.Threshold {

	/**
	 * Each row is {expression, alias}; the aliases in column 1 are the columns that ordering uses.
	 */
	String[][]	d_str2arrSelect	= null;
	String[]	d_strarrFrom	= null;
	String[]	d_strarrWhere	= null;
	String		d_strMux		= null;
	String		d_strPrefixType	= null;
	String		strJoinType = null;
	int d_iTop = 0;
	boolean otherLinkIsNeeded = false;
	boolean sortOrder = true;
	/**
	 * A value of -1 means unset, and threshold mode needs both period and limit to differ from -1.
	 */
	int period = -1;
	int limit = -1;
	String d_strMindimTable = null;
	String[] d_strCountCondition = null;

	/**
	 * Constructor.
	 * 
	 * @param strDescription
	 *            description.
	 * @param strColHdr
	 *            column header
	 * @param str2arrSel
	 *            string SELECT A AS B, C AS D, (SELECT ...) AS E
	 * @param strarrFrom
	 *            String[] {"TABLE1 AS T1","TABLE2"}
	 * @param strarrWhere
	 *            String[] {"t1.K = TBALE2.K", "TABLE1.C2 = 1"}
	 * @param strMux
	 *            mux value.
	 * @param strPrefixType
	 *            type of prefix used: SqlFunctions.getPrefix().
	 * @param startJoinWith
	 *            type of outer join, or null for a plain FROM/WHERE.
	 */
	public GrainCount(String strDescription, String strColHdr,
			String[][] str2arrSel, String[] strarrFrom, String[] strarrWhere,
			String strMux, String strPrefixType, String startJoinWith){	
		super(strDescription, strColHdr);
		d_str2arrSelect = str2arrSel;
		d_strarrFrom = strarrFrom;
		d_strarrWhere = strarrWhere;
		d_strMux = strMux;
		d_strPrefixType = strPrefixType;
		strJoinType = startJoinWith;
	}

	/**
	 * Constructor.
	 * 
	 * @param strDescription
	 *            description.
	 * @param strColHdr
	 *            column header
	 * @param str2arrSel
	 *            string SELECT A AS B, C AS D, (SELECT ...) AS E
	 * @param strarrFrom
	 *            String[] {"TABLE1 AS T1","TABLE2"}
	 * @param strarrWhere
	 *            String[] {"t1.K = TBALE2.K", "TABLE1.C2 = 1"}
	 * @param strMux
	 *            mux value.
	 * @param strPrefixType
	 *            type of prefix used: SqlFunctions.getPrefix().
	 */
	public GrainCount(String strDescription, String strColHdr,
			String[][] str2arrSel, String[] strarrFrom, String[] strarrWhere,
			String strMux, String strPrefixType) {
		this(strDescription, strColHdr, str2arrSel, strarrFrom, strarrWhere, strMux, strPrefixType, null);
	}

	public static String getThresholdAlias(){
		return STR_THRESHOLD_ALIAS;
	}
	
	public void setTop(int iTop) {
		d_iTop = iTop;
	}

	public int getTop() {
		return d_iTop;
	}

	public void setMindimTable(String mindimTable) {
		d_strMindimTable = mindimTable;
	}

	public void setCountCondition(String[] countCondition) {
		d_strCountCondition = countCondition;
	}
	
	public boolean otherLinkIsNeeded() {
		return otherLinkIsNeeded;
	}

	public void setOtherLinkIsNeeded(boolean other) {
		otherLinkIsNeeded = other;
	}

	public boolean getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(boolean sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getRemainderQuantitySql(String strPrefix) {
		return null;
	}

	public final boolean isPercentageType() {		
		return false;
	}

	public String toDesc() {
		String desc;
		// With limit 5 and period 30, the result reads "description > 5:30".
		if(isThresholdReport())
			desc = super.toDesc()+" > "+String.valueOf(limit)+":"+String.valueOf(period);
		else
			desc = super.toDesc()+GrainFactory.getTopParams(this);
		return  desc;
	}

	static final String STR_THRESHOLD_ALIAS = "thrs_count";
	static final String STR_THRESHOLD_ROW_ALIAS = "row_count";
	/**
	 * Level 1 counts rows into both aliases, and level 2 sums the per-window and per-row counts of
	 * evt under the same aliases, so the outer query sees one set of names.
	 */
	static final String[][] STR2ARR_SELECT_THRESHOLD_LEVEL_1 = { { "COUNT(*)", STR_THRESHOLD_ALIAS }, { "COUNT(*)", STR_THRESHOLD_ROW_ALIAS } };
	static final String[][] STR2ARR_SELECT_THRESHOLD_LEVEL_2 = { { "SUM(evt.eventcount_window)", STR_THRESHOLD_ALIAS }, { "SUM(evt.row_count)", STR_THRESHOLD_ROW_ALIAS } };

	protected String[][] getSelect() {
		return d_str2arrSelect;
	}

	public final boolean getGroupByNeeded() {
		return true;
	}

	public void addToQuery(SqlQuery query, Rdbms rdbms, int orderNumber,
			boolean orderDescending) {
		if (!this.isThresholdReport()){
			query.addSelect(getSelect());
			if(d_strarrFrom!=null){
				// Each table string gets the prefix in front; with prefix "x_", "TABLE1 AS T1"
				// becomes "x_TABLE1 AS T1".
				String[] nFrom = addPrefix(rdbms, d_strarrFrom).clone();
				String str = null;
				// With a join type, the tables are chained into one FROM line and the WHERE
				// fragments become the ON condition, appended without separators. For example,
				// "LEFT" with tables {A, B} and where {c} gives "A LEFT OUTER JOIN B ON c".
				if(strJoinType!=null){
					StringBuffer fromLine = new StringBuffer();
					for (int i = 0; i < nFrom.length; i++) {
						fromLine.append(i==0?"":" "+strJoinType+" OUTER JOIN ");
						fromLine.append(nFrom[i]);
					}
					fromLine.append(" ON ");
					for (int i = 0; i < d_strarrWhere.length; i++) {
						fromLine.append(d_strarrWhere[i]);
					}
					str=fromLine.toString();
				}
				query.addFrom(nFrom, str);
			}
			else
				query.addFrom(null);
			// When a join type is set, the conditions already sit in the ON part, so they are
			// added to WHERE only when it is not.
			if(strJoinType==null)
				query.addWhere(d_strarrWhere);
			
			String[] strColsForOrder = getArrayColumn(d_str2arrSelect,1);
			// A positive top takes precedence over orderNumber: the query sorts by INT_SUPER_SORT,
			// with the inverse of sortOrder as the descending flag, and is limited to d_iTop rows.
			// With no top and a negative orderNumber, no ORDER BY is added.
			if (d_iTop > 0) {
				query.addOrderByNumber(strColsForOrder, SqlQuery.INT_SUPER_SORT, !getSortOrder());
				query.setTop(d_iTop);
			} else if (orderNumber >= 0) {
				query.addOrderByNumber(strColsForOrder, orderNumber,orderDescending);
			}
		} else {
			query.addSelect(STR2ARR_SELECT_THRESHOLD_LEVEL_2);

			SqlClause c2Select = query
					.getThresholdClause(Threshold.KEY_THRESHOLD_LEVEL_1_OUTER_SELECT);
			c2Select.add(Util.convertAs(STR2ARR_SELECT_THRESHOLD_LEVEL_1));
			if (orderNumber >= 0)
				query.addOrderByNumber(new String[] { getThresholdAlias() },
						orderNumber, orderDescending);
			// The alias evt must match the evt columns summed in STR2ARR_SELECT_THRESHOLD_LEVEL_2.
			String tables[] = new String[] { d_strMindimTable + " " + "evt" };
			query
					.getThresholdClause(Threshold.KEY_THRESHOLD_MINDIM_TABLE)
					.add(addPrefix(rdbms, tables));
			query
			.getThresholdClause(Threshold.KEY_THRESHOLD_JOIN_CONDITION)
			.add(d_strCountCondition);
		}
	}

	/**
	 * Turns a missing count into 0, so callers can always call intValue and similar methods.
	 */
	protected static Number getNonNull(Number i) {
		if (i == null)
			i =  Integer.valueOf(0);;
		return i;
	}

	protected final String getPrefix(Rdbms rdbms) {
		return getPrefix(rdbms, d_strPrefixType);
	}

	public final Grain getCondition(Parameters params) {
		return null;
	}

	public void setLimit(int count) {
		limit = count;
	}

	public int getLimit() {
		return limit;
	}

	public void setPeriod(int newPeriod) {
		period = newPeriod;
	}

	public int getPeriod() {
		return period;
	}

	/**
	 * Test if the report should be threshold type
	 *
	 * @return true if both limit and period are set.
	 */
	public boolean isThresholdReport() {
		return limit!=-1&&period!=-1;
	}

	/**
	 * The constructor stores only the link arguments. The arguments and the mux are merged on
	 * every read through getParam or getKeys, so changes made to arg after construction still
	 * show. When a mux is given, it is merged with arg's own mux under the key "mux".
	 */
	static class ReportLinkDelaydArg extends ReportLink {
		Arguments d_arg = null;
		String d_strMux = null;
		ReportLinkDelaydArg(Arguments link, Arguments arg, String strMux) {
			super.addParam(link);
			d_arg = arg;
			d_strMux = strMux;
		}
		void setParam() {
			super.addParam(d_arg);
			if (null != d_strMux) {
				super.setParam("mux", GrainSubset.mergeMux(d_arg, "" + d_strMux));
			}
		}

		public Arguments getParam(){
			setParam();
			return super.getParam();
		}
		public String getParam(String key){
			setParam();
			return super.getParam(key);
		}
		public Enumeration getKeys(){
			setParam();
			return super.getKeys();
		}
	}
}
