/*
 * Holds the state that report builders share: page dimensions, page type, titles, links, menu,
 * context, the output writer and header writer, and the online-help container. The setters only
 * record values, and concrete subclasses turn them into output. getTypeInt maps the type string to
 * its integer code. reset returns much of the state to its constructor defaults, but it leaves
 * dimensions, the edit link, path, menu, table key, output channels and both draw flags unchanged.
 */
package nl.cyrofen.datamining.report;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public abstract class ReportBuilderBase implements ReportBuilder {
	public static final String CRLF = "\n";
	protected static final String STR_TYPE_CELL = "cell";
	protected static final String STR_TYPE_PAGE = "page";
	protected static final String STR_TYPE_FORM = "form";
	protected static final String STR_CONTDISP_FILE = "inline; filename=iview";
	protected static final int INT_TYPE_CELL = 0;
	protected static final int INT_TYPE_PAGE = 1;
	protected static final int INT_TYPE_FORM = 2;
	protected int d_xDim;
	protected int d_yDim;
	protected int d_iRefresh = 0;
	protected String d_type;
	protected String d_strTitle;
	protected String d_strSubTitle = null;
	protected String d_expert;
	/**
	 * A Hashtable, so storing a null key or value throws.
	 */
	protected Map d_table;
	protected ReportMultiPageSelection d_pageselect;
	protected ReportLink d_rlExport = null;
	protected ReportLink d_rlEdit = null;
	protected ReportLink d_rlRefresh = null;
	protected ReportLink d_rlHelp = null;
	protected ReportElement d_rpPath = null;
	protected ReportElement d_reMenu = null;
	protected ReportKeyed d_rkTable = null;
	/**
	 * Stays null until setOutputChannels receives a non-null stream.
	 */
	protected PrintWriter d_pwOut = null; 
	protected HttpHeaderWriterIF d_hwOut = null;
	protected String[] d_strarrContext = null;
	private ReportContainer d_onlineHelpContainer = null;
	
	public static final String STR_SUBTITLE = "subtitle";
	
	public ReportBuilderBase(int xDim, int yDim) {
		this.d_xDim = xDim;
		this.d_yDim = yDim;
		d_table = new Hashtable();
		d_strTitle = "";
		d_expert = "";
		d_type = STR_TYPE_CELL;
		d_pageselect = null;
		d_rlExport = null;
		d_rkTable = null;
		d_onlineHelpContainer = null;
	}
	/**
	 * Any null or unrecognized type falls back to the cell code, e.g. "page" gives 1 while "xyz"
	 * gives 0.
	 */
	public int getTypeInt() {
		int type = INT_TYPE_CELL; // default cell !
		if (d_type != null) {
			if (d_type.equals(STR_TYPE_CELL))
				type = INT_TYPE_CELL;
			else if (d_type.equals(STR_TYPE_PAGE))
				type = INT_TYPE_PAGE;
			else if (d_type.equals(STR_TYPE_FORM))
				type = INT_TYPE_FORM;
		}
		return type;
	}
	
	public final ReportLink getRefreshLink() {
		return d_rlRefresh;
	}
	
	public ReportContainer getOnlineHelpContainer() {
		return d_onlineHelpContainer;
	}
	
	public void setOnlineHelpContainer(ReportContainer d_onlineHelpContainer) {
		this.d_onlineHelpContainer = d_onlineHelpContainer;
	}
	
	public void setContext(String[] strarrContext) {
		this.d_strarrContext = strarrContext;
	}
	public void setHelpLink(ReportLink helplink) {
		this.d_rlHelp = helplink;
	}
	public void setReportPath(ReportElement n) {
		this.d_rpPath = n;
	}
	public void setMenu(ReportElement menu) {
		this.d_reMenu = menu;
	}
	/**
	 * Does nothing here; only a subclass override gives it effect.
	 */
	public void setOptions(int x, int y, String servlet) {}
	
	public void setOutputChannels(OutputStream out, HttpHeaderWriterIF headerWriter) {
		// A null stream keeps the previous writer, while the header writer is always replaced,
		// even by null; PrintWriter(OutputStream) does not autoflush, so output stays buffered
		// until flushed.
		if (out != null)
			this.d_pwOut = new PrintWriter(out);
		this.d_hwOut = headerWriter;
	}
	
	public final void setDimensions(int xDim, int yDim) {
		this.d_xDim = xDim;
		this.d_yDim = yDim;
	}
	public final void setTypeForm(String title) {
		this.d_type = STR_TYPE_FORM;
		// The argument goes to d_expert, and d_strTitle is left unchanged.
		this.d_expert = title;
	}
	public void setTypePage(String title) {
		this.d_type = STR_TYPE_PAGE;
		this.d_strTitle = title;
	}
	public final void setSubTitle(String strTitle) {
		d_strSubTitle = strTitle;
	}
	public final void setTypeCell() {
		this.d_type = STR_TYPE_CELL;
	}
	public final String getType() {
		return d_type;
	}
	public final void setExport(ReportLink report) {
		this.d_rlExport = report;
	}
	public final void setEdit(ReportLink report) {
		this.d_rlEdit = report;
	}
	
	/**
	 * Returns null by default; only subclasses that override it supply a table.
	 */
	public ReportTable obtainDataTable() {
		return null;
	}
	
	public final void setRefresh(int seconds) {
		d_iRefresh = seconds;
	}
	public final int getRefresh() {
		return d_iRefresh;
	}
	public final void setRefreshLink(ReportLink ref) {
		d_rlRefresh = ref;
	}
	/**
	 * Besides the settings it resets, this discards the table with a new empty map; setting values
	 * through the setters again is needed before building the next page.
	 */
	public void reset() {
		d_table = new Hashtable();
		d_type = STR_TYPE_CELL;
		d_strTitle = "";
		d_strSubTitle = null;
		d_expert = "";
		d_pageselect = null;
		d_rlExport = null;
		d_iRefresh = 0;
		d_rlRefresh = null;
		d_rlHelp = null;
		d_strarrContext = null;
		
		//for online help
		d_onlineHelpContainer = null;
	}
	/**
	 * Formats a coordinate pair as a string, e.g. (3, 5) gives "3,5".
	 */
	protected static final String makeXY(int x, int y) {
		return String.valueOf(x) + "," + String.valueOf(y);
	}
	
	/**
	 * Both drawing flags default to true, and reset does not restore them.
	 */
	protected boolean d_bDrawTitle = true;
	protected boolean d_bDrawTitleDelimiter = true;
	
	public void setDrawTitle(boolean draw) {
		d_bDrawTitle = draw;
	}
	
	public void setDrawTitleDelimiter(boolean draw) {
		d_bDrawTitleDelimiter = draw;
	}

}
