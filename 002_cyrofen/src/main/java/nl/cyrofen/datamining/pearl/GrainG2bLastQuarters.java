package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Launch query with group by year, quarter, where limit the events based on how many quarters from the current year-quarter.
 */
public class GrainG2bLastQuarters extends GrainG2bCore {
	// All quarters, or just the last few?
	int d_iQuarters = 0;

	/**
	 * @param quarters
	 */
	public GrainG2bLastQuarters(int quarters) {
		super(null, HDR_YEARQUARTER, null);
		d_iQuarters = quarters;
	}

	/**
	 * @param quarters
	 */
	protected void setQuarters(int quarters) {
		d_iQuarters = quarters;
	}

	/**
	 * @param parameters
	 * @return Grain
	 */
	public final Grain create(Parameters parameters) {
		checkSize(parameters, false, 0, 1);
		GrainG2bLastQuarters grain = new GrainG2bLastQuarters(d_iQuarters);
		// One optional value overrides the quarter count; without it, the base count is kept.
		grain.setQuarters(parameters.getIntValue(0, d_iQuarters));
		return grain;
	}

	/**
	 * @return String
	 */
	public final String toDesc() {
		// Example: 2 gives "last_quarters(2)"; zero or negative gives "last_quarters()".
		return "last_quarters(" + (d_iQuarters > 0 ? "" + d_iQuarters : "") + ")";
	}

	/**
	 * The default string arrays for this type of grain
	 */
	protected final String[][] getSelect() {
		// Months 1-3 map to quarter 1, and so on through months 10-12 to quarter 4.
		return new String[][] {
				{"evt.year", "year"},
				{"floor((evt.month-1)/3)+1", "quarter"}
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
		
		// Apply 'last quarters' criteria, unless full range being requested.
		if(d_iQuarters >= 0) {
			// Compares the zero-based quarter index year*4+quarter-1. Example: N = 2 in month 5
			// (index 1) of year Y keeps indices from Y*4-1, i.e. the last quarter of Y-1 through
			// quarter 2, three quarters. A negative count skips the filter.
			query.addWhere(new String[] {
				"(year*4+floor((evt.month-1)/3)) >= ( " +
						conn.sqlDateToYearNum(conn.sqlSysdate()) + "*4+" +
						" floor((" + conn.sqlDateToMonthNum(conn.sqlSysdate()) + "-1)/3)" +
						" -" + d_iQuarters + ")"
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
		Number y = (Number)record.get(0);
		Number d_quarter = (Number)record.get(1);
		// Example: year Y and quarter 2 give "Y - Q2"; year and quarter also go into arguments.
		report.setElement(row, col, ReportFactory.createText(y + " - " + "Q"
				+ d_quarter));
		arguments.setValue("year", y + "");
		arguments.setValue("quarter", d_quarter + "");
		return 1;
	}

	/**
	 * @param record List
	 * @param position Cube.Position
	 * @param value Cube.Value
	 * @param arguments Arguments
	 */
	public void fillCube(java.util.List record, Cube.Position position, Cube.Value value, Arguments arguments) {
		// As in the months grain, a position is added only when cube fill is off.
		if (isCubeFill()) {
			return;
		}
		Number y = (Number)record.get(0);
		Number d_quarter = (Number)record.get(1);
		position.add(y + " - " + "Q" + d_quarter);
	}
	
	/**
	 * Column header.
	 */
	public static final String HDR_YEARQUARTER = "hdr.yearquarter";
}
