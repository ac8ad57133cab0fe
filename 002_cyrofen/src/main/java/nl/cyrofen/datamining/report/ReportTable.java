package nl.cyrofen.datamining.report;

/**
 * Grid of elements addressed by row and column, with an optional header per column and an optional
 * leader per row.
 */
public interface ReportTable extends ReportElement
{
	public int getNumberOfRows();
	/**
	 * Row and column counts are set explicitly. The cell indices used below refer to these
	 * dimensions.
	 */
	public void setNumberOfRows(int numberOfRows);
	public int getNumberOfColumns();
	public void setNumberOfColumns(int numberOfColumns);
	public ReportElement getElement(int row, int column);
	/**
	 * Cells are always addressed row first, then column, in this and every per-cell method below.
	 */
	public void setElement(int row, int column, ReportElement element);
	public void setHeader(int column, ReportElement header);
	public ReportElement getHeader(int column);
	public boolean hasHeader();
	/**
	 * Leaders are the row counterpart of column headers. The parameter is named header but holds
	 * the leader element.
	 */
	public void setLeader(int row, ReportElement header);
	public ReportElement getLeader(int row);
	public boolean hasLeader();
	/**
	 * Kept as a string, like the HTML table attribute of the same name.
	 */
	public void setCellspacing(String cellspacing);
	public String getCellspacing();

    /** Sets the CSS class for the table. This class is combined with the row and/or column classes, depending on the location in the table */
    public void setDisplayClass(String displayClass);
    /**
     * Gets the CSS class for the table
     * @return The CSS class which is currently in use for the whole table
     */
    public String getDisplayClass();
    /**
     * If this is <code>true</code> all CSS classes of a normal table are added.<br>
     * Set to <code>false</code> if all the j2k code has been checked and not updated to support this way of working.
     * @param flatStyle <code>true</code> is the new way of working, <code>false</code> is the old way
     */
    public void setFlatStyle(boolean flatStyle);
    public boolean getFlatStyle();
    /**
     * Sets the defined class to all cells of this row<br><br>
     * For most CSS classes it is best to use the function <code>setDisplayClass</code>,
     * this function is made to give only 1 row of a certain class.
     * If more rows need the same style class it might be better to use the <code>setDisplayClass</code> function.
     * @param row The row number to affect
     * @param displayClass The CSS class that must be applied
     */
    public void setDisplayClassForRow(int row, String displayClass);
    /**
     * Returns the class that is assigned to the given row
     * @return The class currently in use for the cells of the given row
     */
    public String getDisplayClassForRow(int row);
    /**
     * Specific parameters for each cell. Use with care, normally it would be best to use css.
     * @param row The row for the new parameters
     * @param column The column for the new parameters
     * @param parameter The new parameters to be added
     */
    public void setCellParameter(int row, int column, String parameter);
    /**
     * Gets the specific parameters for a single cell
     * @param row The row of the cell
     * @param column The column of the cell
     * @return The special parameter(s) for that cell
     */
    public String getCellParameter(int row, int column);

    /**
     * When true writes a lot more css to the styled table and its header, totals, cells and other columns
     * @return boolean The current state of this function, if it is on or off
     */
    public boolean isUseAllCSS();
    /**
     * Writes a lot more css to a styled table and its header, totals, cells and other columns
     * @param useAllCSS Set true to write much more CSS for the table and all its elements
     */
    public void setUseAllCSS(boolean useAllCSS);

	/**
	 * Table width is an int, while the row and cell widths below are CSS strings such as "120px"
	 * or "30%".
	 */
	public void setWidth(int width);
	public int getWidth();
	
    /**
     * Sets an id for the table
     * @param testId The id to set for the current table
     */
	public void setTestId(String testId);
	/**
     * Returns the set id for the table
     * @return The id set for the current table
	 */
    public String getTestId();

    /**
     * Enables support for any width specified in css styles
     *
     * @param row Row to specify the width for
     * @param width Width specified in css
     */
    public void setRowWidth(int row, String width);
    /**
     * Returns the CSS width string set with setRowWidth for that row.
     */
    public String getRowWidth(int row);

    /**
     * Enables support for any height specified in css styles
     *
     * @param row Row to specify the height for
     * @param height Height specified in css
     */
    public void setRowHeight(int row, String height);
    /**
     * Returns the CSS height string set with setRowHeight for that row.
     */
    public String getRowHeight(int row);

    /**
     * Enables support for any width specified in css styles
     *
     * @param row Row of the cell
     * @param column Column of the cell
     * @param width Width specified in css
     */
    public void setCellWidth(int row, int column, String width);
    public String getCellWidth(int row, int column);

    /**
     * Enables support for any height specified in css styles
     *
     * @param row Row of the cell
     * @param column Column of the cell
     * @param height Height specified in css
     */
    public void setCellHeight(int row, int column, String height);
    public String getCellHeight(int row, int column);

	/**
	 * Alignment is passed as a string, for example "center"; the string type allows any value.
	 */
	public void setCellAlign(int row, int column, String align);
	public String getCellAlign(int row, int column);
	
	/**
	 * Colspan is a string such as "2". In HTML, a cell spanning two columns also covers the next
	 * cell in that row.
	 */
	public void setCellColspan(int row, int column, String colspan);
	public String getCellColspan(int row, int column);
	
	/**
	 * The finest of the three class levels: table, row, and single cell.
	 */
	public void setCellDisplayClass(int row, int column, String cssclass);
	public String getCellDisplayClass(int row, int column);

}
