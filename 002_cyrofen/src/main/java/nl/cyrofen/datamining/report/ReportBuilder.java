package nl.cyrofen.datamining.report;

import java.io.OutputStream;

import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Builds one report page out of cells addressed by x and y; setDimensions sets the grid size.
 */
public interface ReportBuilder {

	public void setDimensions(int x, int y);
	public void setTypeCell();
	public void setTypePage(String title);
	public void setSubTitle(String strSubTitle);
	/**
	 * The argument is named report here and title in ReportBuilderBase, which stores it as the
	 * expert rather than as the title.
	 */
	public void setTypeForm(String report);
	public String getType();
	public void setExport(ReportLink report);
	public void setEdit(ReportLink report);
	public int setTableColumn(int x, int y, ReportKeyed report);
	public int setTable(int x, int y, ReportTable table, int actionCell, int linkCell);
	public void setInput(int x, int y, ReportField field);
	public void setText(int x, int y, ReportText text);
	public void setText(int x, int y, String text);
	public void setPageSelect(int x, int y, ReportMultiPageSelection pageSelect);
	public void setLink(int x, int y, ReportLink link);
	public void setPage(int x, int y, ReportBuilder page, String title);
	public void setOptions(int x, int y, String service);
	/**
	 * Writes the page with the given title. The output channels are set separately
	 * through setOutputChannels.
	 */
	public void createReportPage(OutputStream out, String title) ;
	public ReportTable obtainDataTable();
	public void setOutputChannels(OutputStream out, HttpHeaderWriterIF headerWriter);
	/**
	* sets the number of seconds after which report pages must be
	* refreshed
	*/
	public void setRefresh(int seconds);
	public void setRefreshLink(ReportLink link);
	/**
	 * Prepares the builder for a new page; see ReportBuilderBase for which fields it clears.
	 */
	public void reset();
	public void setContext(String[] context);
	public void setHelpLink(ReportLink helplink);
	public void setReportPath(ReportElement n);
	/*
	* sets the menu element
	*/
	public void setMenu(ReportElement menu);
	//Add this container to the report
	void setOnlineHelpContainer(ReportContainer container);
	
	public void setDrawTitleDelimiter(boolean draw);
	public void setDrawTitle(boolean draw);
	}
