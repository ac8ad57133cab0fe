package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * This grain groups all data by the different combinations of mainclass, class and successclass of eventtype. The contents of this grain is an
 * identification of the event.
 */
public class GrainGemEventtype extends GrainGemDetail implements Atom {

	/**
	 * Constructor for a new GrainGemEventtype.
	 */
	public GrainGemEventtype() {
		super("detail_what", "Pearl.detail.what", STR2ARR_SELECT, STR_EXPAND);
	}

	public final Grain create(Parameters initList) {
		// No parameters are accepted: the allowed size range is zero to zero.
		GrainCore.checkSize(initList, false, 0, 0);
		return new GrainGemEventtype();
	}

	/**
	 * select definition for this detail. The from table-name has to be included in this select.
	 */
	static final String[][] STR2ARR_SELECT = { { "evt.eventtypeix", "eventtypeix" } };
	/**
	 * From part definitions for this detail.
	 */
	final static String[] STRARR_DETAIL_FROM = { "eventtype ettdet", "successclass succ" };
	/**
	 * Where part definitions for this detail. Should always join to the evt table.
	 */
	final static String[] STRARR_DETAIL_WHERE = { "evt.eventtypeix=ettdet.eventtypeix", "ettdet.successclassix=succ.successclassix" };
	/**
	 * Expand string for this detail. For this detail, this is a complex string.
	 */
	static final String STR_EXPAND = "SELECT " + " ettdet.eventmainclass eventmainclass," + "ettdet.eventclass eventclass," + "succ.successclass successclass," + "ettdet.eventtypeix eventtypeix" + " FROM " + " {0}eventtype ettdet,{0}successclass succ" + " WHERE "
			+ " ettdet.eventtypeix={1}" + " AND succ.successclassix=ettdet.successclassix";

	/**
	 * Fills the four columns of STR_EXPAND in the same order fillCell reads them: three
	 * placeholder texts, then the index taken from lstValues.
	 */
	protected List getDefaultData(List lstValues) {
		return createList(new Object[] { "XXX", "XXX", "XXX", lstValues.get(0) });
	}

	/**
	 * Add all elements to the query that are necessary for grouping. this method adds implementation spesific query elements to the supplied query: the
	 * columns, the event table and, when ordering is requested, the eventtype and successclass tables.
	 * 
	 * @param query
	 *            The query to add to.
	 * @param rdbms
	 *            The type of rdbms to write the query for.
	 * @param order
	 *            The order to use, or a negative value for no ordering on the eventtype description.
	 * @param asc
	 *            Whether to sort ascending.
	 */
	public void addToQuery(SqlQuery query, Rdbms rdbms, int order, boolean asc) {
		String[][] strArr2Select = getSelect();

		query.addSelect(strArr2Select);
		query.addFrom(addPrefix(rdbms, PearlGem.FROM_EVENT));

		query.addGroupBy(getSecondColumn(getSelect()));

		// Without a threshold the detail tables are joined here and ordered on table-qualified
		// columns. With a threshold this is done after addThresholdCommons instead, ordering on
		// the column aliases.
		if (order >= 0 && !query.isThreshold()) {
			String[] strArrDetail = new String[] { "ettdet.eventmainclass", "ettdet.eventclass", "succ.successclass" };

			query.addFrom(addPrefix(rdbms, STRARR_DETAIL_FROM));
			query.addWhere(STRARR_DETAIL_WHERE);
			query.addGroupBy(strArrDetail);
			query.addOrderBy(strArrDetail, order, asc);
		}

		// Stays null for a negative order, so addThresholdCommons gets no ordering. It is only
		// dereferenced below under the same order >= 0 test, where it is never null.
		String[][] strArr2OrderBy = order >= 0 ? new String[][] { { "ettdet.eventmainclass", "eventmainclass" }, { "ettdet.eventclass", "eventclass" }, { "succ.successclass", "successclass" } } : null;
		addThresholdCommons(query, rdbms, "evt.eventtypeix", STRARR_DETAIL_FROM, STRARR_DETAIL_WHERE, strArr2Select, strArr2OrderBy);
		if (order >= 0 && query.isThreshold()) {
			query.addFrom(addPrefix(rdbms, STRARR_DETAIL_FROM));
			query.addWhere(STRARR_DETAIL_WHERE);
			// Each row of strArr2OrderBy is {column, alias}. Grouping uses the columns and
			// ordering uses the aliases.
			query.addGroupBy(new String[] { strArr2OrderBy[0][0], strArr2OrderBy[1][0], strArr2OrderBy[2][0] });
			query.addOrderBy(new String[] { strArr2OrderBy[0][1], strArr2OrderBy[1][1], strArr2OrderBy[2][1] }, order, asc);
		}
	}

	/**
	 * Get the name of the sieve parameter that is used by this detail.
	 * 
	 * @return the name of the sieve parameter
	 */
	public String getSieveParameter() {
		return "sv_ettdet";
	}

	final ConditionData getConditionData(String strItems) {
		return new EventtypeConditionData(strItems);
	}

	public static class EventtypeConditionData extends ConditionData {
		public EventtypeConditionData(String strItems) {
			// A null item string becomes "*".
			super(getNonNull(strItems, "*"));
		}

		public String getSingleClause(SqlQuery qry, Rdbms rdbms, GrainGemCondition grnCond, String item) {
			qry.addFrom(grnCond.addPrefix(rdbms, STRARR_DETAIL_FROM));
			qry.addWhere(STRARR_DETAIL_WHERE);

			// Matches items against the same concatenated text that fillCell shows.
			return getConditionQuery(rdbms, qry, new String[] { "ettdet.eventmainclass", rdbms.createStringLiteral(" : "), "ettdet.eventclass", rdbms.createStringLiteral(" / "), "succ.successclass" }, item);
		}

		public String getDesc() {
			return "detail_what";
		}
	}

	public int fillCell(ReportTable rtbData, int row, int offset, List lstValues, Arguments args, String strLink, Arguments argsLink) {
		int idx = 0;
		// Values are read in the column order of STR_EXPAND and getDefaultData: main class, class,
		// success class, index.
		String eventmainclass = (String) lstValues.get(idx++);
		String eventclass = (String) lstValues.get(idx++);
		String successclass = (String) lstValues.get(idx++);
		Number eventtypeix = (Number) lstValues.get(idx++);
		String key = getEventtype(eventmainclass, eventclass, successclass);
		updateLink(args, "ettdet", key, eventtypeix);
		rtbData.setElement(row, offset, ReportFactory.createText(key));
		// One report cell is filled.
		return 1;
	}

	/**
	 * For example "A", "B", "C" gives "A : B / C". A null part appears as the text null.
	 */
	static String getEventtype(String eventmainclass, String eventclass, String successclass) {
		return new StringBuffer().append("").append(eventmainclass).append(" : ").append(eventclass).append(" / ").append(successclass).append("").toString();
	}

	public void fillCube(List lstValues, Cube.Position cpsData, Cube.Value cvlCell, Arguments args) {
		if (isCubeFill())
			return;

		int idx = 0;
		// Java evaluates arguments left to right, so idx++ reads positions 0, 1 and 2 in order.
		cpsData.add(getEventtype((String) lstValues.get(idx++), (String) lstValues.get(idx++), (String) lstValues.get(idx++)));
	}

	public String getAtom(Rdbms rdbms) {
		// Builds the same "main : class / success" text in SQL as getEventtype does in Java. Keep
		// the separators identical in both.
		return new StringBuffer().append("ettdet.eventmainclass").append(rdbms.getConcatenate()).append(rdbms.createStringLiteral(" : ")).append(rdbms.getConcatenate()).append("ettdet").append(".eventclass").append(rdbms.getConcatenate()).append(
				rdbms.createStringLiteral(" / ")).append(rdbms.getConcatenate()).append("succ").append(".successclass").toString();
	}
}
