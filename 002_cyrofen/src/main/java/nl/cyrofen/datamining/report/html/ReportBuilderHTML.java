/*
 * Renders a report laid out as a grid of cells into HTML. The set* methods turn each element into
 * an HTML string right away and store it in the inherited d_table under makeXY(x, y), and
 * setOptions keeps extra attribute text for a cell in d_options. createReportPage wraps the stream
 * in a PrintWriter with the static encoding and branches on the page type: type 0 writes only the
 * grid, type 1 a full page with head, menu, bordered frame, title bar and optional info box, and
 * type 2 the grid inside a POST form. The plain flag drops most decoration and CSS classes.
 * Encoding, caching, background-image and tooltip texts are static, so they are shared by all
 * builders.
 */
package nl.cyrofen.datamining.report.html;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;

import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportBuilderBase;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;
import nl.cyrofen.webserver.httputil.MIME;

public class ReportBuilderHTML extends ReportBuilderBase
{
	
	/**
	 * Initial capacity of the StringBuffer that addTable fills; the buffer grows past this when a
	 * table needs more.
	 */
	public static final int DEFAULT_STRING_BUFFER_SIZE = 1024;

	public static final String STR_UTF_8_ENCODING = "UTF-8"; 
	
	public static final String STR_BACKGROUND_IMAGE = "image.background";

	public static final String STR_METHOD = "POST";

	/**
	 * Joins the table markup lines; in subtitles each occurrence is searched for and replaced by
	 * <br>.
	 */
	static final String LF = "\n";

	/**
	 * Role string read by roleAllowed; while it is null every role check passes.
	 */
	private String d_strRoles = null;
	/**
	 * Used as both the TITLE attribute and the status-bar text of the print link; it is placed
	 * inside a JavaScript single-quoted string by writePrintScript.
	 */
	public static String s_strPrintTTT = "Print the current page";
	public static String s_strEditRep = "Edit the definition of this report";
	public static String s_strPrintTitle = "Print";
	public static String s_strExportTitle = "Export:";
	/**
	 * Handed as is to setNoCache of the header writer in setOutputChannels.
	 */
	private static boolean s_bBrowserCachingEnabled = true;


	/**
	 * Attribute text per cell, keyed like d_table; a Hashtable refuses null values, which is why
	 * setOptions removes the entry instead of storing null.
	 */
	private Map d_options;
	/**
	 * When true, the page wrapper, frame, CSS classes and cell parameters are left out of the
	 * output.
	 */
	private boolean d_bPlain = false;
	
	
	/**
	 * Static even though it is set through an instance method, so one builder's setting applies to
	 * all of them.
	 */
	public static boolean s_bBackgroundImage = false;
	
	/**
	 * Read by getPrintWriter, by setPage when decoding a nested page and by the charset META tag,
	 * so the bytes and the declared charset agree.
	 */
	public static String s_strEncoding = STR_UTF_8_ENCODING;

	
	public ReportBuilderHTML()
	{
		// Passes 0, 0 to the two-argument constructor.
		this(0, 0);
	}

	
	public void setRoles(String _strRoles)
	{
			d_strRoles = _strRoles;
	}

	public ReportBuilderHTML(int x, int y)
	{
		super(x, y);
		d_options = new Hashtable();
		// a page's builder starts unplain; ReportBuilderPlain switches it on after this
		ReportElementToHTML.setPlain(false);
	}

	/**
	 * Escapes a non-null type string with HTMLUtil.HTMLString before the base stores it; null is
	 * passed on unchanged.
	 */
	public final void setTypePage(String typePage)
	{ if (null != typePage) typePage = HTMLUtil.HTMLString(typePage);
		super.setTypePage(typePage);
	}

	public static void setBrowserCachingEnabled(boolean bValue)
	{
		s_bBrowserCachingEnabled = bValue;
	}
	
	public static boolean isBrowserCachingEnabled()
	{
		return s_bBrowserCachingEnabled;
	}
	
	public void setBackgroundImage(boolean bValue)
	{
		s_bBackgroundImage = bValue;
	}

	public boolean hasBackgroundImage()
	{
		return s_bBackgroundImage;
	}

	/**
	 * Updates both this builder and ReportElementToHTML. Elements are converted by the set*
	 * methods at the moment they are added, so only elements added after this call pick up the new
	 * mode; strings already in d_table keep their markup.
	 */
	public void setPlain(boolean b)
	{
		d_bPlain = b;
		ReportElementToHTML.setPlain(b);
	}

	public boolean getPlain()
	{
		return d_bPlain;
	}
	
	/**
	 * A null name is ignored and the previous encoding stays. Any other name is stored without
	 * checking; an unsupported one makes getPrintWriter return null and setPage fall back to the
	 * platform default charset.
	 */
	public void setEncoding(String strEncoding)
	{
		if(strEncoding != null)
		{
			s_strEncoding = strEncoding;
		}
	}

	public String getEncoding()
	{
		return s_strEncoding;
	}

	/**
	 * Closing the PrintWriter also closes the OutputStreamWriter and the stream ou, so the caller
	 * cannot write more to ou afterwards.
	 */
	public void createReportPage(OutputStream ou, String context)
	{
		
		PrintWriter wr = getPrintWriter(ou);
	
		processType(wr, getTypeInt(), context);

		wr.flush();
		wr.close();
	}

	/**
	 * Returns 1 when the table was rendered and stored at (x, y), and 0 when rt is null or
	 * validateTable rejects it.
	 */
	public int setTable(
		int x,
		int y,
		ReportTable rt,
		int numHeaderRows,
		int numLeaderColumns)
	{
		int result = 0;
		if (rt != null)
		{
			int numCols = rt.getNumberOfColumns();
			int numRows = rt.getNumberOfRows();
			// For example, a table with 0 rows and 0 header rows is rejected and nothing is
			// stored, while 0 rows with 1 header row is accepted.
			if (validateTable(rt, numRows, numHeaderRows))
			{
				addTable(x, y, rt, numHeaderRows, numLeaderColumns, numCols, numRows);
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Looks up the element stored under the key "table", casts it to ReportTable and stores its
	 * toHTML output; a different type under that key raises ClassCastException. Returns 1 when a
	 * cell was stored, else 0.
	 */
	public int setTableColumn(int x, int y, ReportKeyed rpk)
	{
		int result = 0;
		if (rpk != null)
		{
			ReportTable rt = (ReportTable)rpk.getElement("table");
			if (rt != null)
			{
				String element = rt.toHTML();
				d_table.put(makeXY(x, y), element);
				result = 1;
			}
		}
		return result;
	}

	public void setInput(int x, int y, ReportField field)
	{
		if (field != null)
		{
			String element = field.toHTML();
			d_table.put(makeXY(x, y), element);
		}
	}

	public void setText(int x, int y, ReportText text)
	{
		if (text != null)
		{
			String element = text.toHTML();
			d_table.put(makeXY(x, y), element);
		}
	}

	/**
	 * A raw string is escaped with HTMLString, unlike the element overloads, which store the
	 * element's own toHTML output unchanged.
	 */
	public void setText(int x, int y, String s)
	{
		if (s != null)
		{
			d_table.put(makeXY(x, y), HTMLUtil.HTMLString(s));
		}
	}

	public void setPageSelect(int x, int y, ReportMultiPageSelection pageselect)
	{
		if (pageselect != null)
			d_table.put(makeXY(x, y), pageselect.toHTML());
	}

	public void setLink(int x, int y, ReportLink link)
	{
		if (link != null)
		{
			String element = link.toHTML();
			d_table.put(makeXY(x, y), element);
		}
	}

	/**
	 * The nested builder's whole output is rendered into memory and stored as one cell at (x, y).
	 * The bytes are decoded with the configured encoding.
	 */
	public void setPage(int x, int y, ReportBuilder builder, String context)
	{

		ByteArrayOutputStream bos = null;
		bos = new ByteArrayOutputStream();
		builder.createReportPage(bos, context);

		String page;
		try
		{
			// The nested builder has already closed bos, but closing a ByteArrayOutputStream has
			// no effect, so its bytes can still be read here.
			page = bos.toString(s_strEncoding);
		}
		catch (UnsupportedEncodingException ue)
		{
			// Unsupported encoding name: decode with the platform default charset instead.
			page = bos.toString();
		}


		d_table.put(ReportBuilderHTML.makeXY(x, y), page);

	}

	/**
	 * A null options value removes the entry; otherwise the text is placed verbatim inside the
	 * cell's TD tag by processContents.
	 */
	public void setOptions(int x, int y, String options)
	{
		if (options == null)
		{
			d_options.remove(makeXY(x, y));
		}
		else
		{
			d_options.put(makeXY(x, y), options);
		}
	}

	public String getOptions(int x, int y)
	{
		return (String)d_options.get(makeXY(x, y));
	}
	
	/**
	 * After the base class registers the channels, this adds the HTML content type and an inline
	 * disposition, passes the caching flag to setNoCache and closes the header writer, so every
	 * header has to be in place by the end of this call.
	 */
	public void setOutputChannels(OutputStream _outputStream,	HttpHeaderWriterIF _httpHeaderWriterIF)
	{
		super.setOutputChannels(_outputStream, _httpHeaderWriterIF);
		if (_httpHeaderWriterIF != null) 
		{
			_httpHeaderWriterIF.addEntry("Content-Type", "text/html");					    
		    _httpHeaderWriterIF.addEntry("Content-Disposition", "inline; filename=iview" + MIME.FEXT_HTML[0]);
			_httpHeaderWriterIF.setNoCache(isBrowserCachingEnabled());
		    _httpHeaderWriterIF.close();			
		}
	}

	protected static String htmlBold(String str)
	{
		return "<B>" + str + "</B>";
	}
	
	/**
	 * The title is wrapped in an anchor only when url is non-null; the subtitle has each newline
	 * turned into <br>. Neither text is escaped.
	 */
	public static final void writePlainTitles(PrintWriter p, String strTitle, String strSubTitle, String url)
	{
		if(strTitle != null)
			p.println("<b><font size+=2>" + (url == null ? "" : "<A HREF=\"" + url + "\">") + strTitle
					  + (url == null ? "" : "</A>") 
					  + "</font></b>" + "<br>");
		
		if(strSubTitle != null)
		{
			StringBuffer tmp = new StringBuffer(strSubTitle);
			
			// indexOf is called again on each pass, so "a\nb\nc" becomes "a<br>b<br>c" after two
			// passes; the loop ends because <br> contains no newline.
			while (tmp.indexOf(LF) != -1)
				tmp.replace(tmp.indexOf(LF), tmp.indexOf(LF) + LF.length(), "<br>");	
					
			p.println("<font size+=1>" + tmp + "</font><br>");
		}
	} 
		
	/**
	 * Returns a complete TD cell, or an empty string for a null link. It sets the display class
	 * "w" and a new target on the link only when these are unset, so the caller's link object is
	 * changed.
	 */
	public static String createHelpLinkHtml(ReportLink helpLink)
	{
		String strHTML = "";
		
		if (helpLink != null)
		{
			strHTML += "<TD NOWRAP>";

			if (helpLink.getDisplayClass() == null) helpLink.setDisplayClass("w");
			if (helpLink.getTarget() == null) helpLink.setNewTarget();
			strHTML += "<SPAN CLASS=\"normalwhite\">" + htmlBold(helpLink.toHTML()) + "</SPAN>"
		        + "&nbsp;&nbsp;&nbsp;";
			
			strHTML += "</TD>";
		}
		
		return strHTML;
	}


	/**
	 * Returns null after printing the stack trace when s_strEncoding is not a supported charset
	 * name.
	 */
	private PrintWriter getPrintWriter(OutputStream ou)
	{
		
		PrintWriter wr = null;
		try
		{
		 	wr = new PrintWriter(new OutputStreamWriter(ou, s_strEncoding));
		}
		catch (UnsupportedEncodingException ue)
		{
			ue.printStackTrace();
		}
		
		return wr;
	}	
		
	/**
	 * Type 3 and any other value write nothing, so the page stays empty.
	 */
	private void processType(PrintWriter wr, int typePage, String context)
	{

		switch (typePage)
		{
			case 0:
				writeCell(wr);
				break;
			case 1:
				writePage(wr, context);
				break;
			case 2:
				writeForm(wr);
				break;
			case 3:
				break;
		}

	}

	/**
	 * In plain mode only the frame table and the info box are written; otherwise they sit inside a
	 * full HTML document. The info box gets its own cell beside the frame cell in the same row of
	 * the centered table.
	 */
	private void writePage(PrintWriter wr, String context)
	{
		if(!d_bPlain)
		{
			wr.println("<HTML>");
			writePageHead(wr);
			// The body gets CLASS "export" only when no menu element is set.
			wr.println("<BODY  STYLE=\"z-index=100;\" "+ (d_reMenu==null ? "CLASS=\"export\" " : "") +"TOPMARGIN=\"0\" LEFTMARGIN=\"0\">");	
			wr.println("<table border=0 cellpadding=0 cellspacing=0 height=\"100%\" width=\"100%\">");
			writeMenu(wr);
			wr.println(getReportPath(d_rpPath));
			wr.println("<tr><td>");
			// The content div scrolls only when a menu is present.
			wr.println((hasMenu() ? "<div style=\"height:100%;overflow:auto\">" : "<div>"));
			wr.println("<center><table width='100%' border=0 cellpadding=8 cellspacing=8 height=300><tr height='100%'><td width='100%' height=1>");
		}
		writeReportContainerTable(wr);
		if(!d_bPlain)
			wr.println("</td>");
		// The info box is written in plain mode too, just without the surrounding TD tags.
		if(getOnlineHelpContainer() != null)
		{
			if(!d_bPlain)
				wr.println("<td>");
			wr.println(makeInfoBox(context , getOnlineHelpContainer()).toHTML());
			if(!d_bPlain)
				wr.println("</td>");
		}
		if(!d_bPlain)
		{
			wr.println("</tr></table></center>");
			wr.println("</div>");
			wr.println("</td></tr>");
			wr.println("</table>");
			wr.println("<script>sg_init();</script>");
			wr.println("</BODY>");
			wr.print(HTMLUtil.getNoCachingCode(true));
			wr.println("</HTML>");
		}

	}

	/**
	 * Returns one table row holding the path element's HTML, or an empty string when there is no
	 * path.
	 */
	public static String getReportPath(ReportElement rpPath)
	{
		String strHTML = "";
		
		if (rpPath != null)
		{
			strHTML += "<tr><td height=1>";
			strHTML += rpPath.toHTML();
			strHTML += "</td></tr>";	
		}
	
		return strHTML;
	}
	
	public void writeMenu(PrintWriter wr)
	{
		if (d_reMenu != null) {
				
		  wr.println("<tr><td height=1>");	
		  wr.println(d_reMenu.toHTML());
			
		  wr.println("</td></tr>");
		}	
	}
	private boolean hasMenu()
	{
		return d_reMenu != null;
	}
	private void writeCell(PrintWriter wr)
	{
		processContents(wr);
	}

	/**
	 * The form posts to an empty action and carries d_expert in a hidden field. The button cell
	 * spans d_xDim columns, the grid width, and its buttons get CLASS "button" unless plain.
	 */
	private void writeForm(PrintWriter wr)
	{
		wr.println("<FORM action=\"\" METHOD=\"POST\">"); 	
		wr.println("  <INPUT type=\"hidden\" name=\"expert\" value=\"" + d_expert + "\">");

		processContents(wr);

		wr.println("<TR>");
		wr.println("<TD colspan=" + d_xDim + " align=center>");
		String strStyle = d_bPlain? "" : "  CLASS=\"button\" ";
		wr.println("<input type=\"submit\"" + strStyle + ">");
		wr.println("<input type=\"reset\"" + strStyle + ">");
		wr.println("</TD>");
		wr.println("</TR>");

		wr.println("</TABLE>");
		wr.println("</FORM>");

	}

	
	/**
	 * The charset META matches the writer's encoding. A Refresh META is added only for d_iRefresh
	 * > 0. Stylesheet and script URLs are looked up by name through HTMLUtil.HTMLUrlByName.
	 */
	private void writePageHead(PrintWriter wr)
	{
	
		
	
		
		wr.println("<HEAD>");
	
		wr.println("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; CHARSET=" + s_strEncoding + "\">");

		if (d_iRefresh > 0)
		{
			wr.println("<META HTTP-EQUIV=Refresh CONTENT=\"" + d_iRefresh
				+ "; URL=;\">");
		}

		// The title is joined as title + " - " + subtitle: title "Sales" with subtitle "Q1" gives
		// "Sales - Q1", and a subtitle alone gives " - Q1".
		if (d_strTitle != null || d_strSubTitle != null)
		{
			wr.println(
				"<TITLE>"
					+ (d_strTitle == null ? "" : d_strTitle)
					+ (d_strSubTitle != null ? " - " + d_strSubTitle : "")
					+ "</title>");
		}


		String[] astrCssElementNameList = {"prodsheet", "stylesheet", "dashboardsheet"};
		for (int i = 0; i < astrCssElementNameList.length; ++i )
		{
		  wr.println("<LINK rel=\"stylesheet\" href=\"" + HTMLUtil.HTMLUrlByName(astrCssElementNameList[i]) + "\" type=\"" + "text/css" + "\">");
		}
		
		String[] astrScriptElementNameList = {"script.nodegrid", "script.position", "script.section", "script.onlinehelp" ,"script.loading"};
		for (int i = 0; i < astrScriptElementNameList.length; ++i )
		{
		  wr.println("<SCRIPT LANG=\"JavaScript\" SRC=\"" + HTMLUtil.HTMLUrlByName(astrScriptElementNameList[i])   + "\"></SCRIPT>");
		}
		
		addContext(wr);
		wr.print(HTMLUtil.getNoCachingCode(false));
		wr.println("</HEAD>");
	}

  /**
   * Draws a 3 by 3 frame: a top row of corner and edge cells, a middle row with the left edge, the
   * content cell and the right edge, and a bottom row. Each frame cell uses a border image as its
   * background and holds a script that writes the spacer image only when navigator.appName is
   * Netscape. In plain mode only the bare TABLE tags around the title and content are written,
   * although the image URLs are still looked up.
   */
  private void writeReportContainerTable(PrintWriter wr)
	{
		wr.println("<TABLE BORDER=0 WIDTH=\"100%\"");
		// When an info box follows, the frame fills the full height and uses CLASS 'site'.
		if(getOnlineHelpContainer() != null) wr.println("HEIGHT='100%' CLASS='site'");
		wr.println(" CELLSPACING=0 CELLPADDING=0>");
		String strImage = HTMLUtil.HTMLUrlByName("image");
		String strBorderTopLeft = HTMLUtil.HTMLUrlByName("image.border_top_left" ); 
		String strBorderTop = HTMLUtil.HTMLUrlByName("image.border_top");  
		String strBorderTopRight = HTMLUtil.HTMLUrlByName("image.border_top_right");  
		String strBorderLeft = HTMLUtil.HTMLUrlByName("image.border_left");  
		String strBorderRight = HTMLUtil.HTMLUrlByName("image.border_right");    
		String strBorderBottomLeft = HTMLUtil.HTMLUrlByName("image.border_bottom_left");  
		String strBorderBottom = HTMLUtil.HTMLUrlByName("image.border_bottom"); 
		String strBorderBottomRight = HTMLUtil.HTMLUrlByName("image.border_bottom_right");  
		
		if(!d_bPlain)
		{
			wr.println("<tr><td colspan=3>");
			
			wr.println("</td></tr>");
		}
		String strHeaderAndReport = new StringBuffer()
		.append("<tr height = 7 width = 100%><td background='")
		.append(strBorderTopLeft)
		.append("' height = 7 width = 7>")
		.append(" <script language = 'javascript'>")
		.append(" if (navigator.appName == 'Netscape')")
		.append(" document.writeln (\"<IMG height = 1 src = '")
		.append(strImage)
		.append("' width = 1>\");")
		.append(" </script>")
		.append(" </td>")
		.append("<td background='")
		.append(strBorderTop)
		.append("' width=100%>")
		.append("<script language = 'javascript'>")
		.append("if (navigator.appName == 'Netscape')")
		.append("document.writeln (\"<IMG src = '")
		.append(strImage)
		.append("' width = 1 height = 1 >\");")
		.append("</script></td>")
		.append("<td background='")
		.append(strBorderTopRight)
		.append("' height = 7 width = 7>")
		.append("<script language = 'javascript'>")
		.append("if (navigator.appName == 'Netscape')")
		.append("document.writeln (\"<IMG height = 1 src = '")
		.append(strImage)
		.append("' width = 1>\");")
		.append("</script></td></tr>")
		.append(" <tr valign='top'>")
		.append(" <td valign=top background='")
		.append(strBorderLeft)
		.append("' height = 100% width=1>")
		.append(" <IMG height = 7 src = '")
		.append(strImage)
		.append("' width = 7></td>")
		.toString();
		
		
		if(!d_bPlain)
		{
			wr.println(strHeaderAndReport);
			wr.println("<td>");
		}
		// The title bar and the grid are both written into the single middle content cell.
		writeReportHeaderOuterTable(wr);
		writeReportContent(wr);
		if(!d_bPlain)
			wr.println("</td>");
		
			String strW = new StringBuffer()
			.append(" <td valign=top background='")
			.append(strBorderRight)
			.append("' height = 100% width=1>")
			.append(" <IMG height = 7 src = '")
			.append(strImage)
			.append("' width = 7></td></tr>")
			.append("<tr height = 7 width = 100%>")
			.append("<td background='")
			.append(strBorderBottomLeft)
			.append("' height = 7 width = 7>")
			.append(" <script language = 'javascript'>")
			.append(" if (navigator.appName == 'Netscape')")
			.append(" document.writeln (\"<IMG height = 1 src = '")
			.append(strImage)
			.append("' width = 1>\");")
			.append(" </script>")
			.append(" </td>")
			.append("<td background='")
			.append(strBorderBottom)
			.append("' width=100%>")
			.append("<script language = 'javascript'>")
			.append("if (navigator.appName == 'Netscape')")
			.append("document.writeln (\"<IMG src = '")
			.append(strImage)
			.append("' width = 1 height = 1>\");")
			.append("</script></td>")
			.append("<td background='")
			.append(strBorderBottomRight)
			.append("' height = 7 width = 7>")
			.append("<script language = 'javascript'>")
			.append("if (navigator.appName == 'Netscape')")
			.append("document.writeln (\"<IMG height = 1 src = '")
			.append(strImage)
			.append("' width = 1>\");")
			.append("</script></td></tr>")
			.toString();
			
			if(!d_bPlain)
				wr.println(strW);
			wr.println("</TABLE>");
			
			
	}

	/**
	 * Writes nothing when there is no refresh, help or export link and the title is null or empty.
	 */
	private void writeReportHeaderOuterTable(PrintWriter wr)
	{
		
		if (d_rlRefresh == null &&
				d_rlHelp == null &&
				d_rlExport == null &&
				(d_strTitle == null || d_strTitle.length() == 0)){
				return;
			}
		
		// && binds tighter than ||, so this reads d_bDrawTitle || (!d_bPlain &&
		// d_bDrawTitleDelimiter). For example, plain mode with d_bDrawTitle false writes nothing,
		// even with the delimiter flag set.
		if(d_bDrawTitle || !d_bPlain && d_bDrawTitleDelimiter)
		{
			wr.println(
				"<TABLE HEIGHT=\"32\" BORDER=0 WIDTH=\"100%\" CELLSPACING=0 CELLPADDING=0" + (!d_bPlain ? " CLASS=\"site\"": "")+ ">");
			wr.println("<TR><TD>");
			if(d_bPlain)
			{
				writePlainTitles(wr, d_strTitle, d_strSubTitle, null);
				wr.println("</TD></TR></TABLE>");
			}
			else
			{
				if(d_bDrawTitle)
					writeReportHeaderInnerTable(wr);
				wr.println("</TD>");
				wr.println("</TR>");


				if(d_bDrawTitleDelimiter) wr.println("<tr><td><hr height=1></td></tr>");
				wr.println("</TABLE>");
			}
		}
			
		}

	/**
	 * Outside plain mode the grid is wrapped in a one-cell table with CLASS site.
	 */
	private void writeReportContent(PrintWriter wr)
	{
		if(!d_bPlain)
		{
			wr.println("<TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0 width=100% CLASS=site>");
			wr.println("<TR>");
			wr.println("<TD VALIGN=\"top\" width=\"100%\">");
		}
		processContents(wr);

		if(!d_bPlain)
		{
			wr.println("</TD>");
			wr.println("</TR>");
			wr.println("</TABLE>");
		}
		
	}

	/**
	 * Emits, in order, the title cell, the refresh cell, the help cell and, only when an export
	 * link exists, the edit, print and export cells; edit and print never appear without export.
	 */
	private void writeReportHeaderInnerTable(PrintWriter wr)
	{
		wr
			.println(
				"<TABLE WIDTH=\"100%\" VALIGN=top ALIGN=LEFT BORDER=0 cellspacing=0 cellpadding=0>");
		wr.println("<TR>");
		writeReloadImageAndTitleTable(wr);
		    if (d_rlRefresh != null){
				wr.println("  <TD NOWRAP ALIGN=right CLASS=\"middleright\">");
				wr.println("<SPAN CLASS=\"normalwhite\"><AB>"+	d_rlRefresh.toHTML() + "</AB></SPAN>"
				+"&nbsp;&nbsp;&nbsp;");
				wr.println("  </TD>");
		    }				
			
			if (null != d_rlHelp)
			{
			  wr.println(ReportBuilderHTML.createHelpLinkHtml(d_rlHelp));
			}
			


			if (d_rlExport != null)
			{
			    writeEditScript(wr, d_rlEdit);

				writePrintScript(wr);
				writeExportTags(wr, d_rlExport);
			}

		wr.println("</TR>");
		wr.println("</TABLE>");
	}


              

	/**
	 * A null role string allows everything. Otherwise a null resource id is denied, and any other
	 * id is decided by CeaRoles.isRoleInString against d_strRoles.
	 */
	private boolean roleAllowed(String _resource_id)
	{
		
		boolean bRet=false;
		if (d_strRoles == null) {
			bRet=true;
		}else {
			if (_resource_id==null){
				bRet=false;
			}
			else{	
		  bRet=CeaRoles.isRoleInString(_resource_id,d_strRoles);
							  }
	}
	    return bRet; 

	}	
	/**
	 * Writes nothing when the title is null or empty, so writeTitle always runs with a title
	 * present.
	 */
	private void writeReloadImageAndTitleTable(PrintWriter wr)
	{
		if(!(d_strTitle == null || d_strTitle.length() == 0))
		{
			wr.println("<TD WIDTH=\"99%\" >");
			wr.print("<TABLE ALIGN=\"LEFT\" VALIGN=top BORDER=0 cellspacing=0 cellpadding=0>");
			wr.print("<TR>");
			writeImage(wr);
			writeTitle(wr);
			wr.print("</TR>");
			wr.print("</TABLE>");
			wr.println("</TD>");
		}
	}


	/**
	 * The print link exists only through document.writeln calls, so it shows only when scripts
	 * run. Java's \\' becomes \' in the output, which escapes the quote inside the single-quoted
	 * string produced by jsDocWrite.
	 */
	static void writePrintScript(PrintWriter wr)
	{
		
		wr.println("<SCRIPT LANGUAGE=\"JavaScript1.2\">");
		jsDocWrite(wr, "<TD NOWRAP CLASS=\"middleright\">");

		jsDocWrite(wr, 
		 "<A CLASS=\"w\" HREF=\"javascript:window.print();\" TITLE=\"" + s_strPrintTTT + "\"" +
						" onMouseOver=\"self.status=\\'" + s_strPrintTTT + "\\'; return true;\"" +
						" onMouseOut=\"self.status=\\'\\'; return true;\"" +">" +
						"<img border=0 src=\"" + URLList.getURL("path") + "print_ico.gif\">" +
						"</A>");
		
	
		
		jsDocWrite(wr, "</TD>");
    
		
		wr.println("</SCRIPT>");
	}
	/**
	 * Writes nothing for a null link. The URL is a fixed edit path plus the link's request
	 * parameters. When roleAllowed accepts "CEAADCRP", an enabled icon link is written by script;
	 * otherwise a plain cell with the disabled icon is written directly.
	 */
	void writeEditScript(PrintWriter wr, ReportLink r_edit)
	{
		if (r_edit == null)	return;
		
		String url="/iview/edit.do?";
		ArgumentsImpl args = (ArgumentsImpl)r_edit.getParam();
		if (args != null)
		{
			url += args.buildRequestString(); 
		}
		
	
		if (roleAllowed("CEAADCRP"))
		{	
			
			wr.println("<SCRIPT LANGUAGE=\"JavaScript1.2\">");
			jsDocWrite(wr, "<TD NOWRAP CLASS=\"middleright\">");

			jsDocWrite(wr, 
			"<A CLASS=\"w\" HREF=\"" + url + "\"" +" TITLE=\"" + s_strEditRep + "\"" +
							" onMouseOver=\"self.status=\\'" + s_strEditRep + "\\'; return true;\"" +
							" onMouseOut=\"self.status=\\'\\'; return true;\"" +">" +
							"<img border=0 src=\"" + URLList.getURL("path") + "report_edit_icon.gif\">" +
							"</A>");

			jsDocWrite(wr, "</TD>");
			wr.println("</SCRIPT>");
		}
		else	
		{
			wr.println("<TD NOWRAP CLASS=\"middleright\">" + "<img border=0 src=\"" +
						URLList.getURL("path") + "report_edit_icon_dis.gif\">" +
						"</TD>");
		}
	    
		
	}

	


	/**
	 * Sets the parameter "all" to "1" on the caller's link before Export.getExportHTML renders it,
	 * then adds a narrow spacer cell.
	 */
	static void writeExportTags(PrintWriter wr, ReportLink r_export)
	{
		r_export.setParam("all", "1");
		wr.println("  <TD NOWRAP CLASS=\"middleright\" >");
		wr.println(Export.getExportHTML(r_export));
		wr.println("  </TD>");

		wr.println("  <TD NOWRAP WIDTH=5px>&nbsp;&nbsp</TD>");
	}
	
	/**
	 * Replaces cell (row, col) with a side border cell: the cell parameter sets the background
	 * image named by key, width 1 and height 100%, and the content is a spacer image
	 * STR_BORDERSIZE wide.
	 */
	static void createContitionalImageCodeLR(ReportTable rt,int row,int col,String key)
	{
		String strImage = HTMLUtil.HTMLUrlByName(key);
		 
		ReportCustomCode customCode = ReportFactory.createCustomCode();
		 String strImageParam =  new StringBuffer().append("background = '")
						 .append(strImage)
						 .append("' ")
						 .append(" width = 1 ")
						 .append(" height = 100%")
						 .toString();
		
		 String strImageCode = "<IMG src = '"  
									 + HTMLUtil.HTMLUrlByName("image")
									 + "' width = "
									 + STR_BORDERSIZE
									 + " "
									 + " >";
											 
		 rt.setCellParameter(row,col, strImageParam);
		 customCode.setCode(strImageCode);
		 rt.setElement(row,col,customCode);		 
		
	}	
	
	/**
	 * With both flags false the cell is given width '100%', which suits the middle edge pieces;
	 * each true flag sets that dimension to STR_BORDERSIZE instead. A corner with (true, true)
	 * gets "background = '<url>'" followed by width = 7 and height = 7, and its spacer image is 1
	 * by 1, written only under Netscape.
	 */
	static void createConditionalImageCode(ReportTable rt,int row,int col,String key,boolean bWidth,boolean bHeight)
	{

		ReportCustomCode customCode = ReportFactory.createCustomCode();
		String strImage = HTMLUtil.HTMLUrlByName(key);
		String strImageParam = new StringBuffer()
        .append("background = '")
			  .append(strImage)
				.append("' ")
        .append(!bWidth && !bHeight ? " width = '100%' " : " ")
				.append(bWidth ? " width = " + STR_BORDERSIZE : " ")
				.append(bHeight ? " height = " + STR_BORDERSIZE : " ")
				.append(" ")
				.toString();

		String strImageCode = new StringBuffer()
				.append("<IMG src = '")
				.append(HTMLUtil.HTMLUrlByName("image"))
				.append("' ")
				.append(bWidth ? " width = 1 " : " ")
				.append(bHeight ? " height = 1 " : " ")
				.append(" >")
				.toString();
				
		String strReturn = "";
		rt.setCellParameter(row, col, strImageParam);
		
		strImageCode = new StringBuffer()
			.append("<script language = 'javascript'>")
			.append("if (navigator.appName == 'Netscape')")
			.append("document.writeln (\"")
			.append(strImageCode)
			.append("\");")
			.append("</script>").toString();
			
		customCode.setCode(strImageCode);
		rt.setElement(row, col, customCode);
	}
	
	/**
	 * Border thickness used as a string for cell widths, heights and spacer images.
	 */
	static final String STR_BORDERSIZE = "7";
	  
	  
	/**
	 * Fills columns 0 to 2 of the given row with the top-left corner, top edge and top-right
	 * corner, and sets the row to the border height and 100% width.
	 */
	static void addTopBorder(ReportTable rt,int row)
	{
		int iRow = row;
		createConditionalImageCode(rt,iRow,0,"image.border_top_left",true,true);
	  rt.setRowHeight(iRow,STR_BORDERSIZE);
	  rt.setRowWidth(iRow,"100%");
	  createConditionalImageCode(rt,iRow,1,"image.border_top",false,false);
	  createConditionalImageCode(rt,iRow,2,"image.border_top_right",true,true);
	  
	}
	static void addBottomBorder(ReportTable rt,int row)
	{
	 
		int iRow = row;
		createConditionalImageCode(rt,iRow,0,"image.border_bottom_left",true,true);
	  rt.setRowHeight(iRow,STR_BORDERSIZE);
	  rt.setRowWidth(iRow,"100%");
	  createConditionalImageCode(rt,iRow,1,"image.border_bottom",false,false);
	  createConditionalImageCode(rt,iRow,2,"image.border_bottom_right",true,true);
	  
	}
	/**
	 * Builds a frame table: row 0 is the top border, row 1 holds the left edge, a collapsible
	 * section and the right edge, and row 2 is the bottom border. Inside the section, an inner
	 * table holds the container followed by a 1px by 180px image.
	 */
	static ReportTable makeInfoBox(String strInfo,ReportContainer rpcon)
	{
		int row =0;
	 ReportTable rt = ReportFactory.createTable("height width-x1 site");
	 rt.setFlatStyle(true);
	 rt.setUseAllCSS(false);
	 addTopBorder(rt,row++);
 
	 createContitionalImageCodeLR(rt,row,0,"image.border_left");
		ReportSection rs = ReportFactory.createSection();
		// The section starts collapsed with id "online_help"; whether it is open is kept by the
		// browser.
		rs.setStatePersistency(ReportSection.SP_BROWSER);
		rs.setId("online_help");
	  rs.setTitle("Info");
	  rs.setHiddenImage("image.info.hidden");
	  rs.setVisibleImage("image.info.visible");
	  rs.setVertical(true);
	  ReportTable rt2 = ReportFactory.createTable("height width-x1 site");
	  rt2.setFlatStyle(true);
	  rt2.setUseAllCSS(false);
	 
	  int row2 = 0;
	  if(rpcon != null)
	  {
		 rt2.setElement(row2++,0,rpcon); 
		 
		 // The default title "Info" is replaced by the title text of an online-help container.
		 if(rpcon instanceof ReportOnlineHelpContainer)
				 rs.setTitle(((ReportOnlineHelpContainer)rpcon).getTitle().getText());
	  }
	  ReportImage rpi = ReportFactory.createImage("image.none");
	  rpi.setHeight("1px");
	  rpi.setWidth("180px");
	  rt2.setElement(row2,0,rpi);
	  
	  rs.setElement(rt2);
	  // Only a non-null container gets a tooltip; writePage passes its context string as strInfo.
	  if (rpcon!=null) rs.setTooltip(appendTooltip(rpcon.getTooltip(), strInfo));
	  rs.setCollapsable(true);
		  rs.setCollapsed(true);

	  rt.setElement(row,1, rs);
	  createContitionalImageCodeLR(rt,row,2,"image.border_right");
		row++;
	  addBottomBorder(rt,row);
	  
	  return rt;
	}
/**
 * Returns the other argument when one is null. When the tooltip has a '|' after index 0, both the
 * part before it and the part after it are formatted with sOnlineHelp as {0}: "Help on
 * {0}|page?id={0}" with "sales" gives "Help on sales|page?id=sales". Anything after a second '|'
 * is dropped, so "a|b|c" gives "a|b". A tooltip with no '|', or one starting with it, is returned
 * unchanged.
 */
protected static String appendTooltip(String sTtt, String sOnlineHelp) {
	if (sTtt == null) return sOnlineHelp;
	if (sOnlineHelp == null) return sTtt;
	String sAppendedTooltip = null;
	if (sTtt.indexOf('|') > 0) {
		String[] mainparts = sTtt.split("\\|", -1);
		String sHeader = mainparts[0];
		String sLinkPage = mainparts[1];
		sAppendedTooltip = "";
		sAppendedTooltip += replaceParam(sHeader, sOnlineHelp);
		sAppendedTooltip += "|";
		sAppendedTooltip += replaceParam(sLinkPage, sOnlineHelp);
	}
	else {
		sAppendedTooltip = sTtt;
	}
	return sAppendedTooltip;
}
/**
 * MessageFormat treats single quotes as quoting and braces as placeholders, so the pattern must
 * follow its syntax or format throws IllegalArgumentException.
 */
protected static String replaceParam(String sPattern, String sParamValue){
	return MessageFormat.format(sPattern, new String[]{sParamValue});
}
	/**
	 * The subtitle goes on a new line inside the same cell, with each newline turned into <br>;
	 * neither text is escaped.
	 */
	private void writeTitle(PrintWriter wr)
	{
		if (d_strTitle != null) {
			wr.println("<TD CLASS=\"middleleft\"><SPAN CLASS=\"titletext\">"
					+ d_strTitle
					+ "</SPAN>"
					+ "&nbsp;&nbsp;");
		}
		if (d_strSubTitle != null) {
			StringBuffer strSubTitleSB = new StringBuffer(d_strSubTitle);
			
			while(strSubTitleSB.indexOf(LF) != -1)
			{
				strSubTitleSB.replace(strSubTitleSB.indexOf(LF), strSubTitleSB.indexOf(LF) + LF.length(), "<br>");
			}
			
			wr.println("<br><SPAN CLASS=\"subtitletext\">"
					+ strSubTitleSB
					+ "</SPAN>"
					+ "&nbsp;&nbsp;");
		}
		wr.println("</TD>");
	}

		
	private void writeImage(PrintWriter wr)
	{
        
	}


	
	
	/**
	 * Writes the page selector, if set, and then a table of d_yDim rows by d_xDim columns from
	 * d_table.
	 */
	private void processContents(PrintWriter wr)
	{
		if(d_pageselect != null)
		{
		wr.println(d_pageselect.toHTML());
		}
		
		wr.println(
			"<TABLE border=0 cellspacing=0 cellpadding=0 width=100%>");
			
		
		for (int iY = 0; iY < d_yDim; iY++)
		{
			wr.println("<TR>");
			
			int iX = 0;
			while (iX < d_xDim)
			{
				String element = (String) (d_table.get(makeXY(iX, iY)));
				
				// A missing cell reaches this point only in column 0; missing cells further right
				// are absorbed by the merge loop below. An empty string is present, not missing,
				// so it becomes &nbsp; and is not merged.
				if(element == null)
					element = "??";
				
				String options = getOptions(iX,iY);
				if(options == null) options = "";
					
				if( 0 == element.length()){
					 element = "&nbsp;";
				}

				// empty cells to the right are merged into this cell
				iX++;
				int iColSpan = 1;
				// For example, with d_xDim 3 and only (0, y) set, the row becomes one TD with
				// colspan=3.
				while (iX < d_xDim && d_table.get(makeXY(iX, iY)) == null)
				{
					iX++;
					iColSpan++;
				}
		
				// The colspan text is appended after a space to whatever options were set for this
				// cell.
				if (iColSpan > 1)
					options += " colspan=" + iColSpan;
				
				
				wr.println("  <TD " + options + ">" + element + "</TD>");
			}
			wr.println("</TR>");
		}

		wr.println("</TABLE>");
	}
	


	/**
	 * Wraps the text in document.writeln('...'), so any single quote in strElement must already be
	 * escaped, as the callers do; null writes nothing.
	 */
	protected final static void jsDocWrite(PrintWriter wr, String strElement)
	{
		if (null != strElement)
			wr.println(new StringBuffer()
		  	.append("document.writeln('")
		  	.append(strElement).append("');")
		    .toString());
	}
	
	/**
	 * Writes each non-null context string, HTML-escaped, on its own line inside an HTML comment in
	 * the head; nothing is written when the array is null.
	 */
	protected void addContext(PrintWriter wr)
	{	
			
		if(d_strarrContext != null) {	
		wr.println("<!--");
		for(int i = 0; i < d_strarrContext.length; i++)
		{
			String strContext = "";
			String strCodeElement = d_strarrContext[i];
			if(strCodeElement != null)
			{
		
		strContext += HTMLUtil.HTMLString(strCodeElement);
		
	
		wr.println(strContext);
			}
		}
		wr.println("-->");
		}
		
		

	}

	/**
	 * Without a display class the table gets class 'width' (dropped in plain mode) plus zero
	 * border, spacing and padding. With a display class it gets only CLASS, which is also dropped
	 * in plain mode. The result is stored as one cell.
	 */
	private void addTable(int x, int y, ReportTable rt, int numHeaderRows, int numLeaderColumns, int numCols, int numRows)
	{


		StringBuffer sb = new StringBuffer(DEFAULT_STRING_BUFFER_SIZE);

		


		

		String className = rt.getDisplayClass();
		
		String classText = null;
		if (null == className) {
			classText = (d_bPlain ? "" : "class='width'") + " border='0' cellspacing='0' cellpadding='0'";
		} else {
			classText = d_bPlain ? "" : (" CLASS='" + className + "'");
		}
		
		sb.append("<TABLE " + classText + ">" + LF);
		
		addTableHeader(rt, numHeaderRows, numCols, sb);
		addTableBody(rt, numHeaderRows, numLeaderColumns, numCols, numRows, sb);
		
		
		// Closes the TBODY that addTableBody opens.
		sb.append("</TBODY>" + LF + "</TABLE>" + LF);
		String strTXT = sb.toString();
		d_table.put(makeXY(x, y), strTXT);
	
	}
	
	/**
	 * Covers rows numHeaderRows to numRows - 1; numRows 5 with 1 header row gives rows 1 to 4. A
	 * table with a leader gets one TH per row from getLeader(r); otherwise the first
	 * numLeaderColumns cells become left-aligned TH. Data cells always start at numLeaderColumns
	 * and repeat the row class and, outside plain mode, the cell parameter.
	 */
	private void addTableBody(ReportTable rt, int numHeaderRows, int numLeaderColumns, int numCols, int numRows, StringBuffer sb)
	{
		
				
		sb.append("<TBODY>");
		for (int r = numHeaderRows; r < numRows; r++)
		{		
			String className = null;
			if(!d_bPlain) className = rt.getDisplayClassForRow(r);
			String classText = (className == null ? "" : " CLASS=\"" + className + "\"");
			sb.append("<TR" + classText + ">"); 
			if (rt.hasLeader()) {
				ReportElement element = rt.getLeader(r);
				sb.append("<TH>"
						+ (element == null ? "" : element.toHTML())
						+ "</TH>" + LF);
			} else {
				for (int c = 0; c < numLeaderColumns; c++) {
					ReportElement element = rt.getElement(r,
							c);
					sb.append("<TH align=left>"
							+ (element == null ? "" : element.toHTML())
							+ "</TH>" + LF);
				}
			}
			for (int c = numLeaderColumns; c < numCols; c++) {
				ReportElement element = rt.getElement(r, c);
				String param = null;
				if(!d_bPlain) param = rt.getCellParameter(r, c);
				sb.append("<TD" + classText
						+ (param != null ? " " + param : "") + ">"
						+ (element == null ? "" : element.toHTML())
						+ "</TD>" + LF);
			}
			sb.append("</TR>" + LF);
			
		}
	}
	/**
	 * A table with its own header gets one row built from getHeader(c) for each column. Otherwise
	 * the first numHeaderRows rows of the body are written as TH cells, and the THEAD tags appear
	 * only when numHeaderRows > 0.
	 */
	private void addTableHeader(ReportTable rt, int numHeaderRows, int numCols, StringBuffer sb)
	{
		if (rt.hasHeader()) {
			sb.append("<THEAD>");
			sb.append("<TR>");
			for (int c = 0; c < numCols; c++) {
				ReportElement element = rt.getHeader(c);
				if (element == null) {
					sb.append("<TH>" + "" + "</TH>" + LF);
				} else {
					sb.append("<TH>" + element.toHTML() + "</TH>"
							+ LF);
				}
			}
			sb.append("</THEAD>" + LF);
		} else {
			if (numHeaderRows > 0)
				sb.append("<THEAD>");
			for (int r = 0; r < numHeaderRows; r++) {
				sb.append("<TR>");

				for (int c = 0; c < numCols; c++) {
					ReportElement element = rt.getElement(r,
							c);

					if (element == null) {
						sb.append("<TH>" + "" + "</TH>" + LF);
					} else {
						sb.append("<TH>" + element.toHTML()
								+ "</TH>" + LF);
					}

				}

				sb.append("</TR>" + LF);
			}
			if (numHeaderRows > 0)
				sb.append("</THEAD>" + LF);
		}
	}
	
	/**
	 * Rejects a null table and one with zero rows and zero header rows; 0 rows with 1 header row
	 * still passes.
	 */
	final static boolean validateTable(ReportTable rt, int numRows, int numHeaderRows)
	{
		if (rt == null)
			return false;
		if (numRows == 0 && numHeaderRows == 0)
			return false;

		return true;
	}

}
