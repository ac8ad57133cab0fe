package nl.cyrofen.datamining.pearl;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Launch query with group by year, month, where limit the events based on how many months from the current year-month.
 */
public class GrainG2bLastMonths extends GrainG2bCore {
	// All Months, or just the last few?
	int d_iMonths = 0;

	/**
	 * @param d_iMonths
	 */
	public GrainG2bLastMonths(int d_iMonths) {
		// Has no description or table; toDesc builds the description from the month count.
		super(null, HDR_YEARMONTH, null);
		setMonths(d_iMonths);
	}

	/**
	 * @param months
	 */
	protected void setMonths(int months) {
		d_iMonths = months;
	}

	/**
	 * @param parameters
	 * @return Grain
	 */
	public final Grain create(Parameters parameters) {
		checkSize(parameters, false, 0, 1);
		GrainG2bLastMonths grain = new GrainG2bLastMonths(d_iMonths);
		// One optional value overrides the month count; without it, the base grain's count is
		// kept.
		grain.setMonths(parameters.getIntValue(0, d_iMonths));
		return grain;
	}

	/**
	 * @return String
	 */
	public final String toDesc() {
		// Example: 6 gives "last_months(6)"; zero or negative gives "last_months()".
		return "last_months(" + (d_iMonths > 0 ? "" + d_iMonths : "") + ")";
	}

	/**
	 * The default string arrays for this type of grain
	 */
	protected final String[][] getSelect() {
		return new String[][] {
				{"evt.year", "year"},
				{"evt.month", "month"}
		};
	}
	
	/**
	 * The default FROM for this type of grain
	 */
	protected String[] getFrom() {
		return new String[] { "months evt" };
	}
	
	/**
	 * Add grain columns to Query
	 *   - { "SELECT", ... }
	 *   - { "FROM", ... }
	 */
	public void addToQuery(SqlQuery query, Rdbms conn, int n, boolean ascending) {
		String[][] d_strarrSelect = getSelect();
		String[] d_strarrFrom = getFrom();
		query.addSelect(d_strarrSelect);
		query.addFrom(addPrefix(conn, d_strarrFrom));
		// Second column of SELECT is always GROUP BY.
		String[] d_strarrGroupBy = getSecondColumn(getSelect());
		query.addGroupBy(d_strarrGroupBy);
		
		// Apply 'last months' criteria, unless full range being requested.
		if(d_iMonths >= 0) {
			// Compares the month index year*12+month. Example: N = 3 in month 3 of year Y keeps
			// indices from Y*12, i.e. December of Y-1 through March, four months. Zero keeps only
			// the current month onward.
			query.addWhere(new String[] {
				"(year*12+month) >= " +
						" (" + conn.sqlDateToYearNum(conn.sqlSysdate()) + "*12 +" +
						conn.sqlDateToMonthNum(conn.sqlSysdate()) + " -" + d_iMonths + ")"
			});
		}
		// A natural order is always enough
		if (n < 0) {
			// Big number without descending results in order by all group columns.
			query.addOrderByNumber(d_strarrGroupBy, SqlQuery.INT_DEFAULT_SORT, true);
		} else {
			query.addOrderByNumber(d_strarrGroupBy, n, ascending);
		}
	}
	
	/**
	 * @param m int Arg is between 1..12 pick up corresponding name.
	 * @return
	 */
	static String getMonthString(int m) {
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.UK);
		String months[] = dfs.getMonths();
		String monthName = "";
		// getMonths returns 13 entries with an empty last one, so only 1..12 map to a name and
		// anything else gives "". Locale.UK fixes English names, e.g. 3 gives "March".
		if (m > 0 && m < months.length) {
			// Java Dateformat months start with 0
			monthName = months[m - 1];
		}
		return monthName + "";
	}

	/**
	 * @param y int four digit year number.
	 * @param m int Arg is between 1..12 pick up corresponding name.
	 * @return
	 */
	static String getYearMonthString(int y, int m) {
		return y + " " + getMonthString(m);
	}
	
	/**
	 * @param report ReportTable
	 * @param row int
	 * @param col int
	 * @param record List
	 * @param arguments Arguments
	 * @param link String
	 * @param linkArgs Arguments
	 * @return colspan int
	 */
	public int fillCell(ReportTable report, int row, int col, java.util.List record, Arguments arguments, String link,
			Arguments linkArgs) {
		// Expects year and month as the first two numeric columns; both are also stored in
		// arguments for later links.
		Number y = (Number)record.get(0);
		Number m = (Number)record.get(1);
		report.setElement(row, col, ReportFactory.createText(getYearMonthString(y
				.intValue(), m.intValue())));
		arguments.setValue("year", y + "");
		arguments.setValue("month", m + "");
		return 1;
	}

	/**
	 * @param record List
	 * @param position Cube.Position
	 * @param value Cube.Value
	 * @param arguments Arguments
	 */
	public void fillCube(java.util.List record, Cube.Position position, Cube.Value value, Arguments arguments) {
		// Unlike the count grain, a position is added only when cube fill is off.
		if (isCubeFill()) {
			return;
		}
		Number y = (Number)record.get(0);
		Number m = (Number)record.get(1);
		position.add(getYearMonthString(y.intValue(), m.intValue()));
	}
	
	/**
	 * Column header.
	 */
	public static final String HDR_YEARMONTH = "hdr.yearmonth";
}
