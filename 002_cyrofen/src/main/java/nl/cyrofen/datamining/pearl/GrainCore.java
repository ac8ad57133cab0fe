package nl.cyrofen.datamining.pearl;

import java.util.ArrayList;
import java.util.List;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public abstract class GrainCore implements Grain, Grain.Recreatable,
		Grain.Conditionable {
	/** Description. */
	private String	d_strDescription	= null;
	/** ColumnHeader string. */
	protected String	d_strColumnHeader	= null;
	/** ColumnParameter. */
	private String	d_strColHdrParam	= null;
	/** Pattern of the mindimTable. */
	protected static String MINDIM_PATTERN	= "mindim_table_pattern";

	/**
	 * One logger shared by every grain; setLog replaces it for all instances at once.
	 */
	private static LogSink log = new NullLogger();

	public static LogSink getLog() {
		return log;
	}

	public static void setLog(LogSink log) {
		GrainCore.log = log;
	}

	/**
	 * Basic constructor.
	 * 
	 * @param strDescription
	 *            description.
	 * @param strColumnHeader
	 *            column header
	 */
	public GrainCore(String strDescription, String strColumnHeader) {
		// Sets the description first so that a column header set by a subclass override of
		// setColumnHeader can already see it.
		this(strDescription);
		setColumnHeader(strColumnHeader);
	}

	/**
	 * Basic constructor.
	 * 
	 * @param strDescription
	 *            description.
	 * @param strColumnHeader
	 *            column header
	 * @param strColumnParam
	 *            column parameter
	 */
	public GrainCore(String strDescription, String strColumnHeader,
			String strColumnParam) {
		this(strDescription, strColumnHeader);
		setColumnParameter(strColumnParam);
	}

	/**
	 * Basic constructor.
	 * 
	 * @param strDescription
	 *            description.
	 */
	public GrainCore(String strDescription) {
		d_strDescription = strDescription;
	}

	/**
	 * Grains need no GROUP BY unless a subclass says otherwise; GrainCount overrides this with a
	 * final true.
	 */
	public boolean getGroupByNeeded() {
		return false;
	}

	boolean cubeFill =false;
	public boolean isCubeFill() {
		return cubeFill;
	}

	public void setCubeFill(boolean cubeFill) {
		this.cubeFill = cubeFill;
	}

	/**
	 * Create a human-readable description of the object.
	 */
	public String toDesc() {
		return d_strDescription;
	}

	/**
	 * Get the description of the object.
	 */
	protected final String getDescription() {
		return d_strDescription;
	}

	/**
	 * Create a report-specifier from a specification string.
	 * 
	 * @param strDescription
	 *            specification string.
	 * @return the report-specifier.
	 */
	public final Grain create(String strDescription) {
		// Parses the specification and hands the result to the Parameters overload, so both entry
		// points build grains the same way.
		return create(Parameters.parse(strDescription));
	}

	/**
	 * Check the size of the Parameters.
	 * 
	 * @param params
	 *            list of parameters (including topic).
	 * @param hasTopic
	 *            topic is required. false: no topic; true: topic is not null.
	 * @param iMin
	 *            minimal size of List.
	 * @param iMax
	 *            maximal size of List.
	 * @throws IllegalArgumentException
	 */
	protected static void checkSize(Parameters params, boolean hasTopic,
			int iMin, int iMax) {
		if (null == params)
			throw new IllegalArgumentException("null parameters");
		// The topic must be present exactly when hasTopic is true. A topic given when none is
		// expected fails just like a missing one.
		if (hasTopic != (null != params.getTopic()))
			throw new IllegalArgumentException("illegal topic: "
					+ params.getTopic());
		checkSize(params.getValues(), iMin, iMax);
	}

	/**
	 * Check the size of the List
	 * 
	 * @param params
	 *            list of parameters.
	 * @param iMin
	 *            minimal size of List.
	 * @param iMax
	 *            maximal size of List.
	 * @throws IllegalArgumentException
	 */
	protected static void checkSize(List params, int iMin, int iMax) {
		// Both bounds are inclusive. With iMin 1 and iMax 2, lists of size 1 or 2 pass, and 0 or 3
		// throw.
		if (null == params)
			throw new IllegalArgumentException("list of parameters is null");
		if (params.size() < iMin)
			throw new IllegalArgumentException(
					"list of parameters is too small: " + params);
		if (params.size() > iMax)
			throw new IllegalArgumentException(
					"list of parameters is too big: " + params);
	}

	/**
	 * Get int from string.
	 * 
	 * @param iStr
	 *            integer string.
	 * @return the number behind this string.
	 * @throws IllegalArgumentException
	 */
	protected static int getInt(String iStr) {
		// Always throws on input that is not a number, so the -1 default is never returned from
		// here.
		return getInt(iStr, -1, true);
	}

	/**
	 * Get int from string.
	 * 
	 * @param iStr
	 *            integer string.
	 * @param iDflt
	 *            default number.
	 * @param bException
	 *            throw an exception if the string is not a number.
	 * @return the number behind this string, iDflt if the string is not a
	 *         number, and throw an exception is bException is true.
	 * @throws IllegalArgumentException
	 *             if bException is true.
	 */
	protected static int getInt(String iStr, int iDflt, boolean bException) {
		Integer i = null;
		try {
			// A null string also raises NumberFormatException, so null follows the same
			// default-or-throw rule as text that is not a number.
			i = new Integer(iStr);
		} catch (NumberFormatException e) {
			if (bException)
				throw new IllegalArgumentException("" + e);
			else
				return iDflt;
		}
		return i.intValue();
	}

	/**
	 * Default implementation for Expert.
	 * 
	 * @param backLink
	 *            - needed for link back.
	 * @return report link.
	 */
	public static final ReportLink createLink(Arguments backLink) {
		ReportLink link = null;
		// With no back link a fresh link comes from ReportFactory; otherwise ExpertBase builds one
		// that carries the back arguments.
		if (null == backLink) {
			link = ReportFactory.createLink();
		} else {
			link = ExpertBase.createLink(backLink);
		}
		return link;
	}

	/**
	 * Set the column header of the column.
	 * 
	 * @param strColHdr
	 *            column header string.
	 */
	public void setColumnHeader(String strColHdr) {
		d_strColumnHeader = strColHdr;
	}

	/**
	 * Get the column header string of the column.
	 * 
	 * @return column header string.
	 */
	public String getColumnHeader() {
		return d_strColumnHeader;
	}

	protected final static String getPrefix(Rdbms rdbms, String tableType) {
		String prefix = null;
		try {
			// With no rdbms the prefix is empty. If the lookup throws, the error is logged and
			// an IllegalStateException is thrown instead of returning a prefix.
			prefix = (null == rdbms) ? "" : rdbms.getTablePrefix(tableType);

		} catch (RdbmsException e) {
			log.error("Prefix can't be found : " + e.getMessage());
			log.printStackTrace(e);
			throw new IllegalStateException("Prefix can't be found : " + e.getMessage(), e);
		}
		return prefix;
	}
	
	protected abstract String getPrefix(Rdbms rdbms);

	/**
	 * Adds prefix to the tables names
	 * 
	 * 
	 * @param sql
	 *            - array of strings (table names)
	 * @return - array of string with prefixes
	 */
	protected final String[] addPrefix(Rdbms rdbms, String[] sql) {
		return addPrefix(getPrefix(rdbms), sql);
	}

	/**
	 * Adds prefix to the tables names
	 * 
	 * @param prefix
	 * 
	 * @param sql
	 *            - array of strings (table names)
	 * @return - array of string with prefixes
	 */
	protected final static String[] addPrefix(String prefix, String[] sql) {
		String[] prefixed = null;
		// A null input array gives null back, not an empty array.
		if (null != sql) {
			prefixed = new String[sql.length];
			for (int ii = 0; ii < sql.length; ii++) {
				// Prefix "dm_" with {"events e"} gives {"dm_events e"}; the whole entry is
				// prefixed, alias included.
				prefixed[ii] = "" + prefix + sql[ii];
			}
		}
		return prefixed;
	}

	/**
	 * Make a list from array of elements.
	 * 
	 * @param a
	 *            array of elements
	 * @return List of elements.
	 */
	protected static List createList(Object[] a) {
		List list = new ArrayList();
		// The array must not be null.
		for (int i = 0; i < a.length; i++)
			list.add(a[i]);
		return list;
	}

	/**
	 * Get array of strings for publics.
	 * 
	 * @param list
	 *            list of publics.
	 * @return Object[] array of strings for publics.
	 */
	protected static Object[] createArrayOfStrings(List list) {
		int iLength = list.size();
		Object[] a = new Object[iLength];
		for (int ii = 0; ii < iLength; ii++) {
			// Each element is turned into a string; a null element becomes the text "null".
			a[ii] = "" + list.get(ii);
		}
		return a;
	}

	/**
	 * Fill a cell of the report. The default implementation does nothing.
	 * 
	 * @param table
	 *            report table.
	 * @param iRow
	 *            row of cell.
	 * @param iCol
	 *            column of cell.
	 * @param list
	 *            - list of needed labels at this level.
	 * @param backLink
	 *            arguments needed for the link back.
	 * @param strWhere
	 *            current filter.
	 * @param arguments
	 *            params of the link.
	 * @return 0.
	 */
	public int fillCell(ReportTable table, int iRow, int iCol, List list,
			Arguments backLink, String strWhere, Arguments arguments) {
		return 0;
	}

	/**
	 * Stores label ("nm") and index ("ix") of a dimension in the arguments.
	 */
	protected static void updateLink(Arguments arguments, String strDim,
			String strLabel, Number iIndex) {
		// Keys are the dimension name plus "nm" or "ix". Dimension "x" writes "xnm" and "xix". A
		// null label or index leaves its key untouched.
		if (null != arguments) {
			final String strNM = "nm";
			final String strIX = "ix";
			if (null != strLabel) {
				arguments.setValue(strDim + strNM, strLabel);
			}
			if (null != iIndex) {
				arguments.setValue(strDim + strIX, "" + iIndex);
			}
		}
	}

	/**
	 * Appends label ("nm") and index ("ix") of a dimension to the numbered
	 * series in the arguments.
	 */
	protected static void updateLinkSerie(Arguments arguments, String strDim,
			String strLabel, Number iIndex) {
		// Labels and indexes are counted as separate series. They stay paired by position only if
		// both are always given or both always null.
		if (null != arguments) {
			final String strNM = "nm";
			final String strIX = "ix";
			if (null != strLabel) {
				updateLinkSerie(arguments, strDim + strNM, strLabel);
			}
			if (null != iIndex) {
				updateLinkSerie(arguments, strDim + strIX, "" + iIndex);
			}
		}
	}

	static void updateLinkSerie(Arguments arguments, String strDim,
			String strLabel) {
		// find the first free index for this key
		int ie = 0;
		// Takes the lowest unused suffix. With "xnm0" and "xnm1" set, the value goes to "xnm2". A
		// gap stops the search at the gap.
		for (; null != arguments.getValue(strDim + ie); ie++);
		arguments.setValue(strDim + ie, strLabel);
	}

	protected void setColumnParameter(String strColHdrParam) {
		d_strColHdrParam = strColHdrParam;
	}

	public String getColumnParameter() {
		return d_strColHdrParam;
	}

	/**
	 * Get the column with index 0 from double array.
	 * 
	 * @param table
	 *            2 column table array.
	 * @return column strings
	 */
	protected static String[] getSecondColumn(String[][] table) {
		return getArrayColumn(table, 0);
	}

	/**
	 * Get iColumn column from double array.
	 * 
	 * @param table
	 *            2 column table array.
	 * @param iColumn
	 *            column index (0..n-1).
	 * @return column strings
	 */
	protected static String[] getArrayColumn(String[][] table, int iColumn) {
		String[] column = new String[table.length];
		for (int ii = 0; ii < table.length; ii++)
			column[ii] = table[ii][iColumn];
		return column;
	}

	public int getSelectLength() {
		// getSelect must not return null here.
		return getSelect().length;
	}

	/** Calculate select query in SELECT/AS */

	protected abstract String[][] getSelect();

	public List expandData(Cache cache, List list) {
		return list;
	}

	static final String getConcat(Rdbms rdbms, String[] sel) {
		String concat = null;
		if (null != sel) {
			for (int ii = 0; ii < sel.length; ii++) {
				// Entries are joined with the database's concatenation operator. With "||",
				// {"a","b"} gives "(a||b)".
				concat = ((null == concat) ? "" : (concat + rdbms
						.getConcatenate()))
						+ sel[ii];
			}
		}
		// A null or empty selection becomes an empty string literal, so the condition built on it
		// is still valid SQL.
		if (null == concat) {
			concat = rdbms.createStringLiteral("");
		} else {
			concat = "(" + concat + ")";
		}
		return concat;
	}

	static final String getConditionQuery(Rdbms rdbms, SqlQuery query,
			String concat, String strFilter) {
		// Case-insensitive mode uppercases both the expression and the filter. In that mode
		// strFilter must not be null.
		final String strWhere = query.getFilteringCaseSensitive() ? ""
				+ concat + rdbms.getStringCompare(strFilter) : "UPPER("
				+ concat + ')' + rdbms.getStringCompare(strFilter.toUpperCase());
		return strWhere;
	}

	static final String getConditionQuery(Rdbms rdbms, SqlQuery query,
			String[] sel, String strFilter) {
		return getConditionQuery(rdbms, query, getConcat(rdbms, sel), strFilter);
	}

	public String getSieveParameter() {
		return null;
	}

	public void addSieveToQuery(SqlQuery query, Rdbms rdbms, String sChar) {
	}

	public final Grain getCondition(String strCondition) {
		// A null condition gives null without parsing.
		return (null == strCondition) ? null : getCondition(Parameters
				.parse(strCondition));
	}

	public Grain getCondition(Parameters params) {
		return null;
	}

	public void addSql(SqlQuery query, Rdbms rdbms) {
		// The grain writes into a scratch query; only some of its clauses are copied into the real
		// query. SELECT and ORDER BY parts from addToQuery are dropped.
		SqlQuery qTemporary = new SqlQuery();
		if (query.isThreshold()) {
			// Copying period and limit puts the scratch query in threshold mode. From it only the
			// join tables and join conditions are merged.
			qTemporary.setThreshold(query.getThresholdPeriod(), query
					.getThresholdLimit());
			addToQuery(qTemporary, rdbms, 0, false);

			query
					.getThresholdClause(Threshold.KEY_THRESHOLD_JOINTABLES)
					.combine(
							qTemporary
									.getThresholdClause(Threshold.KEY_THRESHOLD_JOINTABLES));
			query
					.getThresholdClause(Threshold.KEY_THRESHOLD_JOIN_CONDITION)
					.combine(
							qTemporary
									.getThresholdClause(Threshold.KEY_THRESHOLD_JOIN_CONDITION));
		} else {
			addToQuery(qTemporary, rdbms, 0, false);
			query.addFrom(qTemporary.getFromAsStringArray());
			query.addFrom(qTemporary.getFromJoinAsStringArray(), qTemporary
					.getJoinFrom());
			query.addWhere(qTemporary.getWhereAsStringArray());
		}
	}

	/**
	 * Adds report specific threshold parts to the query object.
	 * 
	 * @param query
	 *            - query object we add information to.
	 * @param rdbms
	 *            - database for prefixes.
	 * @param partitionDimension
	 *            - partition dimension
	 * @param mindimTable
	 *            - mindim table name.
	 * @param condition
	 *            - conditions concerning mindim/event table.
	 * @param innerNotAggregatedColumns
	 *            - columns to the inner (third) select.
	 * @param orderBy
	 *            - optional ORDER BY (notAggregated)
	 * @return the inner columns with unique aliases.
	 */
	protected String[][] addThresholdCommons(SqlQuery query, Rdbms rdbms,
			String partitionDimension, String[] mindimTable,
			String[] condition, String[][] innerNotAggregatedColumns,
			String[][] orderBy) {
		SqlClause cPartition = query
				.getThresholdClause(Threshold.KEY_THRESHOLD_PARTITION_DIM);
		SqlClause cJointables = query
				.getThresholdClause(Threshold.KEY_THRESHOLD_JOINTABLES);
		SqlClause cJoinCondition = query
				.getThresholdClause(Threshold.KEY_THRESHOLD_JOIN_CONDITION);
		cPartition.add(partitionDimension);
		cJointables.add(addPrefix(rdbms, mindimTable));
		cJoinCondition.add(condition);
		// Third select where third group by columns are calculated
		SqlClause c3Select = query
				.getThresholdClause(Threshold.KEY_THRESHOLD_LEVEL_1_INNER_SELECT);
		SqlClause c2Select = query
				.getThresholdClause(Threshold.KEY_THRESHOLD_LEVEL_1_OUTER_SELECT);
		SqlClause c2Group = query
				.getThresholdClause(Threshold.KEY_THRESHOLD_LEVEL_1_OUTER_GROUP);
		// Aliases are made unique against c3Select before anything is added to it. Adding first
		// would make every alias collide with itself.
		String[][] indexed = getIndexed(innerNotAggregatedColumns, c3Select);
		c3Select.add(Util.convertAs(indexed));
		// Column 1 holds the aliases, so the outer select and group by refer to the inner columns
		// by their renamed aliases.
		c2Select.add(indexed, 1);
		c2Group.add(indexed, 1);

		if (null != orderBy) {
			SqlClause c2Order = query
					.getThresholdClause(Threshold.KEY_THRESHOLD_LEVEL_2_ORDERBY);
			// Column 0 is added to the outer ORDER BY before the renaming below. Renaming changes
			// only column 1, so this order is not essential.
			c2Order.add(orderBy, 0);
			// Changes the caller's orderBy array in place; the renamed aliases are what the
			// following group by receives.
			getIndexedInPlace(orderBy, c3Select);
			c3Select.add(Util.convertAs(orderBy));
			// Inner has the same as the outer order, so it is in the SELECT
			// part.
			c2Group.add(orderBy, 1);
		}
		return indexed;
	}

	private String[][] getIndexed(String[][] notAggregatedColumns,
			SqlClause mySelect) {
		// Copies the first two columns so the caller's array keeps its original aliases.
		String[][] indexed = new String[notAggregatedColumns.length][2];
		for (int ii = 0; ii < notAggregatedColumns.length; ii++) {
			indexed[ii][0] = notAggregatedColumns[ii][0];
			indexed[ii][1] = notAggregatedColumns[ii][1];
		}
		getIndexedInPlace(indexed, mySelect);
		return indexed;
	}

	private void getIndexedInPlace(String[][] notAggregatedColumns,
			SqlClause mySelect) {
		String[] snaw = Util.convertAs(notAggregatedColumns);
		// Only entries already in mySelect are checked, and nothing is added during the loop, so
		// two equal entries in this array get the same suffix.
		for (int ii = 0; ii < snaw.length; ii++) {
			String sOld = snaw[ii];
			int iCoord = 0;
			// append the first number that makes the alias unique
			if (mySelect.contains(sOld)) {
				iCoord++;
				// If the converted entry and that entry with "1" appended are both present, the
				// alias "a" becomes "a2".
				for (; mySelect.contains(sOld + iCoord); iCoord++);
			}
			if (iCoord > 0) {
				notAggregatedColumns[ii][1] += iCoord;
			}
		}
	}

	static String getJoin(Rdbms rdbms, String strJoin) {
		// The rdbms is not used. {0} and {1} are left for the caller to fill with the joined table
		// and its ON condition.
		return strJoin + " OUTER JOIN {0} ON {1}";
	}
}
