/*
 * Writes table cells straight out as CSV lines instead of storing the table. Each cell is turned
 * into text by toCSV when it is set and kept in a map keyed by its column index. When setElement
 * sees a new row index, the buffered header and then the buffered row are written as comma-joined
 * lines. The caller must call the public writeRow once at the end to write the last row, as
 * ReportBuilderCSV.createReportPage does. The element and header getters return null, and most
 * style setters ignore their input.
 */
package nl.cyrofen.datamining.report.csv;

import com.lowagie.text.Element;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportTable;

/**
 *	Table element that writes its rows directly as csv lines to the output.
 */

public class WriteThroughReportTable
	implements	ReportTable
	{
	/**
	 * Number of fields in every line written; it only grows, and missing cells are written as the
	 * quoted empty field.
	 */
	int		d_iColumns	= 0;

	PrintWriter		d_pwOut		= null;

	/**
	 * Keys are the column index as a decimal string ("" + index) and values are CSV text; d_htHead
	 * uses the same scheme.
	 */
	Map				d_htRow		= null;

	Map				d_htHead	= null;

	/**
	 * Index of the row being buffered; -1 until the first setElement.
	 */
	int				d_iLastY	= -1;

	public WriteThroughReportTable( PrintWriter pwOut)
		{
		d_pwOut				= pwOut;
		d_htRow				= new Hashtable();
		d_htHead			= new Hashtable();
		}

	/**
	 * A smaller value is ignored, so the column count never shrinks.
	 */
	public void setNumberOfColumns( int iColumns)
		{
		// Enabling extending the table over multiple setTable calls
		if( d_iColumns < iColumns) {
			d_iColumns	= iColumns;
			}
		}

	/** Purge any remaining rows and start a new one on the next setTable call
	 */
	public void writeRow() {
		// Headers set before the first cell are written on the first row change, just before the
		// row, and are cleared so they appear only once.
		if( !d_htHead.isEmpty()) {
			writeRow( d_htHead);
			d_htHead.clear();
			}
		// d_htRow is cleared after writing, so a later call does not write it again.
		writeRow( d_htRow);
		d_htRow.clear();
		}

	/**
	 * Nothing is written when there is no writer or the map is empty, so a row with no cells
	 * leaves no blank line. Example: 3 columns with cells 0 and 2 give "a","","c". Lines written
	 * before the column count grew keep their shorter length.
	 */
	private void writeRow( Map mapRow) {
		if( d_pwOut == null) {
			return;
			}

		if( !mapRow.isEmpty()) {
			for( int iX	= 0; iX < d_iColumns; iX ++) {
				Object	oValue	= mapRow.get( "" + iX);

				if( iX > 0) {
					d_pwOut.print( ',');
					}

				d_pwOut.print( oValue == null ? CsvUtil.STR_EMPTY : (String) oValue);
				}
			// println ends the line with the platform line separator, not the CRLF used in
			// ReportElementToCSV.
			d_pwOut.println();
			}
		}

	/** Writes the buffered row when a new row index is started, then buffers the cell.
	 */
	public void setElement( int iRow, int iColumn, ReportElement ce)
		{
		String	csv	= null;

		// Rows must arrive grouped by index. Example: cells (0,0), (0,1), (1,0) write row 0 on the
		// third call, and going back to an earlier index starts a new line.
		if( iRow != d_iLastY) {
			writeRow();
			d_htRow.clear();
			d_iLastY	= iRow;
			}

		// Enabling extending the table over multiple setTable calls
		if( d_iColumns < iColumn + 1) {
			// Example: column index 4 raises the count to at least 5.
			d_iColumns	= iColumn + 1;
			}
		if( ce != null) {
			csv	= ce.toCSV();
			}

		// A null element or a null toCSV result leaves the key absent, so writeRow prints the
		// quoted empty field for that cell.
		if( csv != null) {
			d_htRow.put( "" +iColumn, csv);
			}
		}

	public void setHeader( int iColumn, ReportElement re)
		{
		// Enabling extending the table over multiple setTable calls
		if( d_iColumns < iColumn + 1) {
			// Headers widen the table the same way as cells do and stay buffered until the next
			// writeRow.
			d_iColumns	= iColumn + 1;
			}

		if( re != null) {
			d_htHead.put( "" + iColumn, re.toCSV());
			}
		}

	public	ReportElement	getElement( int row, int column)
		{
		return	null;
		}

	public	int		getNumberOfRows()
		{
		// Derived from the highest index seen, not from lines written: a last index of 4 gives 5.
		return d_iLastY == -1 ? 0 : d_iLastY + 1;	// Convert highest index to number
		}

	/**
	 * do nothing method
	 */
	public	void	setNumberOfRows( int rows) { }

	public	int		getNumberOfColumns()
		{
		return	d_iColumns;
		}

	public	ReportElement	getHeader( int column)
		{
		return	null;
		}

	public	boolean	hasHeader()
		{
		return	false;
		}

	public	void	setLeader( int r, ReportElement re)
		{
		return;
		}

	public	ReportElement	getLeader( int row)
		{
		return	null;
		}

	public	boolean	hasLeader()
		{
		return	false;
		}

	/**
	 * Only stored and returned here.
	 */
	private	String d_type	= null;
	public	String	getType()
		{
		return	d_type;
		}
	public void	setType( String strNew)
		{
		d_type	= strNew;
		}

	public	void	setDisplayClassForRow( int iRow, String strDisplayClass)
		{ }

	public	String	getDisplayClassForRow( int iRow)
		{
		return	null;
		}

	public	void	setDisplayClass( String strNew)
		{ }

	public	String	getDisplayClass()
		{ return	null; }

	public	void	setFlatStyle( boolean flatStyle)
		{ }

	public	boolean	getFlatStyle()
		{ return	false; }

	public	String	toHTML()
		{
		return	null;
		}

	public	String	toCSV()
		{
		return	null;
		}

	public	Element toPDF()
		{
		return	null;
		}

	/**
	 * Only stored and returned here.
	 */
	private boolean	isUseAllCSS		= true;

	public	void	setCellParameter( int iRow, int iColumn, String strNewStyle)
		{
		return;
		}

	public	String	getCellParameter( int iRow, int iColumn)
		{
		return	null;
		}

	public	boolean	isUseAllCSS()
		{
		return	isUseAllCSS;
		}

	public	void	setUseAllCSS( boolean isUseAllCSS)
		{
		this.isUseAllCSS	= isUseAllCSS;
		}

	private	int		d_iWidth	= 0;

	public	void	setWidth( int w)
		{
		d_iWidth	= w;
		}

	public	int		getWidth()	{ return d_iWidth;}

	public	void		setTestId( String s)
		{
		return;
		}

	public	String		getTestId()
		{
		return	null;
		}

	public	void		setTooltip( String s)
		{
		return;
		}

	public	String		getTooltip()
		{
		return	null;
		}

	/**
	 * Default image keys; they are only stored and returned here.
	 */
	protected
	String	d_strImgVisible	= "image.section_expanded";
	public	void		setVisibleImage( String s)
		{
		d_strImgVisible	= s;
		}

	public	String		getVisibleImage()
		{
		return	d_strImgVisible;
		}

	protected
	String	d_strImgHidden	= "image.section_collapsed";
	public	void		setHiddenImage( String s)
		{
		d_strImgHidden	= s;
		}

	public	String		getHiddenImage()
		{
		return	d_strImgHidden;
		}

	public	void		setCellspacing( String s)
		{
		return;
		}

	public	String		getCellspacing()
		{
		return	null;
		}

	public	void		setRowWidth( int iRow, String strWidth)
		{
		return;
		}

	public	String		getRowWidth( int iRow)
		{
		return	null;
		}

	public	void		setRowHeight( int iRow, String strHeight)
		{
		return;
		}

	public	String		getRowHeight( int iRow)
		{
		return	null;
		}

	public	void		setCellHeight( int iRow, int iColumn, String strHeight)
		{
		return;
		}

	public	String		getCellHeight( int iRow, int iColumn)
		{
		return	null;
		}

	public	void		setCellWidth( int iRow, int iColumn, String strWidth)
		{
		return;
		}

	public	String		getCellWidth( int iRow, int iColumn)
		{
		return	null;
		}

	public	void		setCellAlign( int iRow, int iColumn, String strAlign)
		{
		return;
		}

	public	String		getCellAlign( int iRow, int iColumn)
		{
		return	null;
		}

	public	void		setCellColspan( int iRow, int iColumn, String strColspan)
		{
		return;
		}

	public	String		getCellColspan( int iRow, int iColumn)
		{
		return	null;
		}

	public	void		setCellDisplayClass( int iRow, int iColumn, String displayClass)
		{ }

	public	String		getCellDisplayClass( int iRow, int iColumn)
		{
		return	null;
		}

	public	void		setCellStyle( int iRow, int iColumn, String style)
		{ }

	public	String		getCellStyle( int iRow, int iColumn)
		{
		return	null;
		}

	}
