/*
 * Models a sparse report table. Cells, column headers and row leaders are report elements kept in
 * maps keyed by the string form of a row/column place, such as "[2,3]". The row and column counts
 * grow automatically when content is placed past them, and the setters can also set them directly
 * to any value, including a smaller one. Per-row and per-cell layout values (width, height,
 * alignment, colspan, CSS class and free CSS properties) are strings in separate maps with the
 * same kind of key, and row values are keyed under column -1. Rendering is handed to converters
 * from ReportFactory.
 */
package nl.cyrofen.datamining.report.impl;

import com.lowagie.text.Element;

import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.report.ReportFactory;

public class ReportTable extends ReportElement implements nl.cyrofen.datamining.report.ReportTable
{	
	/**
	 * Cell contents are keyed by ReportTablePlace.toString(). A missing key means an empty cell,
	 * for which getElement returns null.
	 */
	private Map d_table = new Hashtable();
	/**
	 * Headers are stored under row 0 of the key, so column 2 is "[0,2]". Headers live in their own
	 * map, so they never collide with the cell at row 0.
	 */
	private Map d_header = new Hashtable();
	/**
	 * Leaders are stored under column 0, so row 4 is "[4,0]", in a map of their own.
	 */
	private Map d_leader = new Hashtable();
	private Map d_rowclass = new Hashtable(); // fixed class for row
	/**
	 * These are counts, not indexes: adjustSize keeps each one past the highest row or column
	 * touched by setElement, setHeader, setLeader or setDisplayClassForRow.
	 */
	private int d_rows = 0;
	private int d_columns = 0;
	private String d_strDisplayClass = null;
	private String d_tableCellspacing = null;
	private boolean d_bFlatStyle = false;
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getNumberOfRows()
	 */
	public int getNumberOfRows()
	{
		return d_rows;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setNumberOfRows(int)
	 */
	public void setNumberOfRows(int rows)
	{
		d_rows = rows;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getNumberOfColumns()
	 */
	public int getNumberOfColumns()
	{
		return d_columns;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setNumberOfColumns(int)
	 */
	public void setNumberOfColumns(int columns)
	{
		d_columns = columns;
	}
		
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getElement(int, int)
	 */
	public nl.cyrofen.datamining.report.ReportElement getElement(int row, int column)
	{
		ReportTablePlace place = new ReportTablePlace(row, column);
		// Lookup goes by the key string, so any two places with the same row and column find the
		// same entry. An index with nothing stored, including a negative one, returns null.
		return (nl.cyrofen.datamining.report.ReportElement)d_table.get(place.toString());
	}
	
	protected void adjustSize(int row, int column)
	{
		// Converts zero-based indexes to counts. Placing something at row 4, column 2 of a 3x2
		// table makes it 5 rows by 3 columns. An index below the current count changes nothing.
		row++;
		column++;		
		if(row > d_rows) 
		{
			d_rows = row;
		}
		if(column > d_columns)
		{
			d_columns = column;
		}
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setElement(int, int, nl.cyrofen.datamining.report.ReportElement)
	 */
	public void setElement(int row, int column, nl.cyrofen.datamining.report.ReportElement element)
	{
		// The size grows before the null check, so clearing a cell beyond the current size still
		// enlarges the table.
		adjustSize(row, column);
		ReportTablePlace place = new ReportTablePlace(row, column);
		if (element != null)
			d_table.put(place.toString(), element);
		else
			d_table.remove(place.toString());
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setHeader(int, nl.cyrofen.datamining.report.ReportElement)
	 */
	public void setHeader(int column, nl.cyrofen.datamining.report.ReportElement element)
	{
		// Reserves row 0 and the given column, so a table with only headers still counts at least
		// one row.
		adjustSize(0, column);
		ReportTablePlace place = new ReportTablePlace(0, column);
		if(element == null)
			d_header.remove(place.toString());
		else
			d_header.put(place.toString(), element);
	}
			
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getHeader(int)
	 */
	public nl.cyrofen.datamining.report.ReportElement getHeader(int column)
	{
		ReportTablePlace place = new ReportTablePlace(0, column);
		return (nl.cyrofen.datamining.report.ReportElement)d_header.get(place.toString());
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#hasHeader()
	 */
	public boolean hasHeader()
	{
		// True as soon as any single column has a header; the remaining columns may have none.
		return (d_header.size() > 0);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setLeader(int, nl.cyrofen.datamining.report.ReportElement)
	 */
	public void setLeader(int row, nl.cyrofen.datamining.report.ReportElement element)
	{
		adjustSize(row, 0);
		ReportTablePlace place = new ReportTablePlace(row, 0);
		if(element == null)
			d_leader.remove(place.toString());
		else
			d_leader.put(place.toString(), element);
	}
			
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getLeader(int)
	 */
	public nl.cyrofen.datamining.report.ReportElement getLeader(int row)
	{
		ReportTablePlace place = new ReportTablePlace(row, 0);
		return (nl.cyrofen.datamining.report.ReportElement)d_leader.get(place.toString());
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#hasLeader()
	 */
	public boolean hasLeader()
	{
		return (d_leader.size() > 0);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setCellspacing(java.lang.String)
	 */
	public void setCellspacing(String value)
	{
		d_tableCellspacing = value;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getCellspacing()
	 */
	public String getCellspacing()
	{
		return d_tableCellspacing;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setDisplayClass(java.lang.String)
	 */
	public void setDisplayClass(String value)
	{
		d_strDisplayClass = value;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getDisplayClass()
	 */
	public String getDisplayClass()
	{
		return d_strDisplayClass;
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setFlatStyle(boolean)
	 */
	public void setFlatStyle(boolean value)
	{
		d_bFlatStyle = value;
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getFlatStyle()
	 */
	public boolean getFlatStyle()
	{
		return d_bFlatStyle;
	}

	/* fixed class for row */
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setDisplayClassForRow(int, java.lang.String)
	 */
	public void setDisplayClassForRow(int row, String displayClass) {
		ReportTablePlace place = new ReportTablePlace(row, 0);
		// Unlike setElement, only a non-null class grows the table; removing a class never changes
		// the size.
		if (null != displayClass) {
			adjustSize(row, 0);
			d_rowclass.put(place.toString(), displayClass);
		} else {
			d_rowclass.remove(place.toString());
		}
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getDisplayClassForRow(int)
	 */
	public String getDisplayClassForRow(int row) {
		ReportTablePlace place = new ReportTablePlace(row, 0);
		return (String) d_rowclass.get(place.toString());
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toHTML()
	 */
	public String toHTML()
	{
		return ReportFactory.getReportElmToHTML().elementToHTML(this);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportElement#toPDF()
	 */
	public Element toPDF()
	{
		return ReportFactory.getReportElmToPDF().elementToPDF(this);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#toCSV()
	 */
	public String toCSV()
	{
		return ReportFactory.getReportElmToCSV().elementToCSV(this);
	}
	
	// parameters section
	private Hashtable	d_cellParameters		 = new Hashtable();
	private Hashtable	d_rowParametersWidth	  = new Hashtable();
	private Hashtable	d_rowParametersHeight	 = new Hashtable();
	private Hashtable	d_cellParametersWidth	 = new Hashtable();
	private Hashtable	d_cellParametersHeight	= new Hashtable();
	private Hashtable	d_cellParametersClass	 = new Hashtable();
	private Hashtable	d_cellParametersAlign	 = new Hashtable();
	private Hashtable	d_cellParametersCollspan  = new Hashtable();
	/**
	 * Starts true and is read and written only through isUseAllCSS and setUseAllCSS.
	 */
	private boolean	isUseAllCSS = true;
	
	// row parameters are keyed with column -1
	private void setRowParameter(int row, Hashtable parameters, String value)
	{
		// Column -1 gives row keys such as "[3,-1]". A null value removes the entry instead of
		// being stored, which Hashtable would reject with a NullPointerException.
		ReportTablePlace place = new ReportTablePlace(row, -1);
		if (null == value)
			parameters.remove(place.toString());
		else
			parameters.put(place.toString(), value);
	}
	
	private String getRowParameter(int row, Hashtable parameters)
	{
		ReportTablePlace place = new ReportTablePlace(row, -1);
		return (String)parameters.get(place.toString());
	}

	/**
	 * Same null-means-remove rule as setRowParameter, but the key holds the real column.
	 */
	private void setCellParameter(int row, int column, Hashtable parameters, String value)
	{
		ReportTablePlace place = new ReportTablePlace(row, column);
		if (null == value)
			parameters.remove(place.toString());
		else
			parameters.put(place.toString(), value);
	}
	
	private String getCellParameter(int row, int column, Hashtable parameters)
	{
		ReportTablePlace place = new ReportTablePlace(row, column);
		return (String)parameters.get(place.toString());
	}

	public void setCellParameter(int row, int column, String cssProperties)
	{
		// Stores free CSS properties for one cell, in a map separate from width, height,
		// alignment, colspan and class.
		setCellParameter(row, column, d_cellParameters, cssProperties);
	}

	public String getCellParameter(int row, int column)
	{
		return getCellParameter(row, column, d_cellParameters);
	}


	public boolean isUseAllCSS() {
		return isUseAllCSS;
	}

	public void setUseAllCSS(boolean isUseAllCSS) {
		this.isUseAllCSS = isUseAllCSS;
	}

	// width of the table
	private int d_iWidth = Integer.MIN_VALUE;
	
	public void setWidth(int value)
	{
		d_iWidth = value;
	}
	
	public int getWidth()
	{
		return d_iWidth;
	}
	
	// section for testID
	private String d_strTestId = null;
	
	/**
	 * @see nl.cyrofen.datamining.report.ReportTable#setTestId(java.lang.String)
	 */
	public void setTestId(String value) {
		d_strTestId = value;
	}
	
	/**
	 * @see nl.cyrofen.datamining.report.ReportTable#getTestId()
	 */
	public String getTestId() {
		return d_strTestId;
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setRowWidth(int, java.lang.String)
	 */
	public void setRowWidth(int row, String width)
	{
		// Row width and height each use their own map, so setting one never affects the other for
		// the same row.
		setRowParameter(row, d_rowParametersWidth, width);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getRowWidth(int)
	 */
	public String getRowWidth(int row)
	{
		return getRowParameter(row, d_rowParametersWidth);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setRowHeight(int, java.lang.String)
	 */
	public void setRowHeight(int row, String height)
	{
		setRowParameter(row, d_rowParametersHeight, height);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getRowHeight(int)
	 */
	public String getRowHeight(int row)
	{
		return getRowParameter(row, d_rowParametersHeight);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setCellWidth(int, int, java.lang.String)
	 */
	public void setCellWidth(int row, int column, String width)
	{
		setCellParameter(row, column, d_cellParametersWidth, width);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getCellWidth(int, int)
	 */
	public String getCellWidth(int row, int column)
	{
		return getCellParameter(row, column, d_cellParametersWidth);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setCellHeight(int, int, java.lang.String)
	 */
	public void setCellHeight(int row, int column, String height)
	{
		setCellParameter(row, column, d_cellParametersHeight, height);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getCellHeight(int, int)
	 */
	public String getCellHeight(int row, int column)
	{
		return getCellParameter(row, column, d_cellParametersHeight);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setCellAlign(int, int, java.lang.String)
	 */
	public void setCellAlign(int row, int column, String align)
	{
		setCellParameter(row, column, d_cellParametersAlign, align);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getCellAlign(int, int)
	 */
	public String getCellAlign(int row, int column)
	{
		return getCellParameter(row, column, d_cellParametersAlign);
	}

	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setCellColspan(int, int, java.lang.String)
	 */
	public void setCellColspan(int row, int column, String colspan)
	{
		// The colspan is kept as the given string and not parsed, so it neither widens the column
		// count nor is checked to be a number.
		setCellParameter(row, column, d_cellParametersCollspan, colspan);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getCellColspan(int, int)
	 */
	public String getCellColspan(int row, int column)
	{
		return getCellParameter(row, column, d_cellParametersCollspan);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#setCellDisplayClass(int, int, java.lang.String)
	 */
	public void setCellDisplayClass(int row, int column, String displayClass)
	{
		setCellParameter(row, column, d_cellParametersClass, displayClass);
	}
	
	/* (non-Javadoc)
	 * @see nl.cyrofen.datamining.report.ReportTable#getCellDisplayClass(int, int)
	 */
	public String getCellDisplayClass(int row, int column)
	{
		return getCellParameter(row, column, d_cellParametersClass);
	}
	
}
