/*
 * Renders the web front end's non-report HTML pages: the login form, the about and quit page, a
 * canceled notice, a hidden page with its JPEG, and message and error pages. Most page methods
 * wrap the response stream in a UTF-8 PrintWriter, call addHead to send the HTTP headers and print
 * the HEAD section, write a body, and end with addTail, which closes the writer. addHead closes
 * the header writer before any HTML is printed, so it must run first. The login and about boxes
 * are nested ReportTable trees framed by border-image cells and turned into HTML with toHTML,
 * while message and error pages go through a Report shown by the view manager. Two static flags
 * are shared by every caller.
 */
package nl.cyrofen.datamining.site2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;

import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.report.htmlutil.StyleSheetClassConstants;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.datamining.view.ViewManagerSingleton;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/** 
 * Class for building Site HTML pages.
 *
 */
public final class Site extends StyleSheetClassConstants
{
	/**
	 * Box size given to the server pulldown, the username field and the password field of the
	 * login box.
	 */
	protected static final int I_BOXSIZE = 50;
	public static final String CRLF = "";

	/**
	 * The login form submits its fields under these names, and the login page's onload script
	 * addresses the username field by this exact name, so renaming it breaks the focus call.
	 */
	public static final String STR_PARAM_USERNAME = "username";
	public static final String STR_PARAM_PASSWORD = "password";
	public static final String STR_PARAM_SERVER = "server";
	public static final String STR_PARAM_ABOUT = "about";
	/**
	 * Used as the query parameter in the image URL printed by createEaster.
	 */
	public static final String STR_PARAM_EASTER = "easter";
	/**
	 * Padded with spaces and used as the VALUE of the image submit button in makeLoginBox.
	 */
	public static final String STR_PARAM_LOGIN = "log in";
    public static final String STR_PARAM_NAVIG = "navig";
    public static final String STR_PARAM_NAVNAME = "navname";
    public static final String STR_PARAM_EXPERT = "expert";
    public static final String STR_PARAM_QUIT = "quit";
    public static final String STR_PARAM_PATHTRACKER = "path-tracker";
    public static final String STR_PARAM_PT_ID = "pt-id";
    public static final String STR_PARAM_PT_OLD_ID = "pt-old-id";
    public static final String STR_RELOAD_INI = "reloadini";
	
	/**
	 * Process-wide state: a change made through a setter applies to every later page of any
	 * request. The caching flag decides in addHead whether the no-cache headers go out; the login
	 * flag is only stored and returned here.
	 */
	private static boolean s_bLoginAfterFailures = true;
	private static boolean s_bDisableBrowserCaching = true;
    /**
     * Size of the frame border: the spacer width in side cells, the size of corner cells and the
     * height of the top and bottom border rows.
     */
    private static String borderSize = "7px";
    
	public static void setLoginAfterFailures(boolean bLoginAfterFailures) {
        s_bLoginAfterFailures = bLoginAfterFailures;
    }
	public static boolean getLoginAfterFailures() {
        return s_bLoginAfterFailures;
	}
    
	public static void setDisableBrowserCaching(boolean bDisableBrowserCaching) {
        s_bDisableBrowserCaching = bDisableBrowserCaching;
    }
	public static boolean getDisableBrowserCaching() {
        return s_bDisableBrowserCaching;
	}
    
	/**
	 * Name looked up through HTMLUtil.HTMLUrlByName to get the stylesheet URL of the canceled
	 * page.
	 */
	protected static final String STR_STYLESHEET = "stylesheet";
    public static final String STR_DEFAULT_EXPERT = "dashboard";
    public static final String STR_DEFAULT_NAVIG = "Cons";
    public static final String STR_DEFAULT_NAVNAME = "Dashboard";
    /**
     * Shown under the message of error pages and after the no-server error on the login page.
     */
    protected static final String STR_ERRORMSG = "Please try again or contact your local administrator.";

	protected static void addProgramTitle(PrintWriter out, String extra)
	{
		// The extra text is appended straight after the version with no separator, and a null
		// extra adds nothing, so the title is then just name, space, version.
		String infotext = Product.getInstance().getFullName() + " " + Product.getVersion();
		out.println("<TITLE>" + infotext + (null == extra ? "" : extra) + "</TITLE>" + CRLF);
	}

	protected static void addHead(HttpHeaderWriterIF hhwif, PrintWriter out, String strStylesheet, String strScript, String strTitle)
	{
		// Every header entry is added before hhwif.close(), and HTML is printed only after it, so
		// the headers come ahead of the body on the stream.
		hhwif.addEntry("Content-Type", "text/html");
		if (s_bDisableBrowserCaching) {
			hhwif.addEntry("Pragma", "no-cache");
			hhwif.addEntry("Cache-Control", "no-store");
		}
		hhwif.close();
		// The meta charset matches the UTF-8 encoding that getPrintWriter gives the writer.
		String[] mHead = new String[] {
            "<HTML>",
            "<HEAD>",
            "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; CHARSET=UTF-8\">"
		};
		printStringArray(out, mHead);
		addProgramTitle(out, strTitle);

		// Add common stylesheet first ...
		if (null != strStylesheet)
		{
			out.println("<LINK rel=stylesheet href=\"" + strStylesheet+"\" "
						+"type=\""+"text/css"+"\">" + CRLF);
		}
		// ... then add product-dependent stylesheet ...
		out.println("<LINK rel=\"stylesheet\" href=\""+HTMLUtil.HTMLUrlByName("prodsheet")+"\" "
					+"type=\""+"text/css"+"\">");
		out.println("<LINK rel=\"stylesheet\" href=\""+HTMLUtil.HTMLUrlByName("dashboardsheet")+"\" "
					+"type=\""+"text/css"+"\">");
		// ... and finally add any custom style spec:
		if (null != strScript)
		{
			out.println("<STYLE TYPE=\""+"text/css"+"\"><!-- " + strScript + " -->" + CRLF
						+ "</STYLE>" + CRLF);
		}

		// popup and frame check scripts ...
	    String closermsg =  "Your session has expired.\\nPlease re-login in the main window.";
		
       	out.println("<script>");
       	// If the page URL's query holds nologin=yes, the script clears the document, moves the
       	// window to the far screen corner, shows the expiry alert and closes it; otherwise it
       	// returns true. The login page's onload only goes on when this returns true.
       	out.println("function checkInPopup() {");
       	out.println("  params = window.document.location.search");
       	out.println("  if (params && params.indexOf('nologin=yes') != -1) {");          
       	out.println("    window.document.close();");
       	out.println("    window.document.open();");
        out.println("    window.moveTo(screen.width, screen.height);");
        out.println("    alert('"+closermsg+"');");
        out.println("    window.close();");
        out.println("  } else return true;");
        out.println("}");
		// When the page is loaded inside frames, this overwrites the session cookie with an expiry
		// date one year in the past, so the browser drops it, and then reloads the same URL as the
		// top-level page.
		out.println("function testWindow(){");
		out.println("if (window.top.frames.length>0){");
		out.println("var d = new Date();");
		out.println("d.setYear(d.getYear()-1);");
		// The cookie name comes from the "cookie" property of the Session settings for the session
		// manager class; when that property is absent the fixed fallback name is used.
		String cookie = new IniProperties("Session", "nl.cyrofen.datamining.session.SessionManagerImpl").getProperty("cookie");
		if (cookie == null)
			cookie = "MINERCOOKIE";
		out.println("document.cookie =\""+cookie+"=1234; expires=\"+d.toGMTString()+\";\"; ");
		out.println("window.top.location.href=location.href;");
		out.println("}}");
		out.println("</script>");

		out.println("</HEAD>");
	}

	/**
	 * Returns a TITLE attribute plus status-bar mouse handlers, with the text inserted as is into
	 * a double-quoted attribute and a single-quoted script string. Null gives an empty string, so
	 * callers can append the result to a tag unconditionally.
	 */
	static String makeTooltipHtml(String tooltip)
	{
        if (tooltip != null)
            return (" TITLE=\"" + tooltip + "\"" + 
                    " onMouseOver=\"self.status='" + tooltip + "'; return true;\"" +
                    " onMouseOut=\"self.status=''; return true;\"");
        return "";
	}
	
    
	/**
	 * Closing the PrintWriter also closes the underlying response stream, so this must be the last
	 * write of a page.
	 */
	protected static void addTail(PrintWriter out)
	{
		out.println("</HTML>");
		try
		{
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * For a parameter present in the request, returns "&name=value" using the value that eatParam
	 * returns; otherwise it returns an empty string, so results can be chained onto a query
	 * string.
	 */
	static String addParam(Request request, String strParam)
	{
		return (request.isParam(strParam)
					? "&" + strParam + "=" + request.eatParam(strParam)
					: "");
	}

	/**
	 * A null array prints nothing; each entry goes on its own line.
	 */
	static void printStringArray(PrintWriter out, String[] mStr)
	{
		if (null != mStr)
		{
			for (int i = 0; i<mStr.length; i++)
			{
				out.println(mStr[i]);
			}
		}
	}
	
	/**
	 * Head with no stylesheet, style or title extra, then a fixed body whose IMG points at a
	 * relative URL carrying the easter parameter with the value collective.
	 */
	public static void createEaster (HttpHeaderWriterIF hhwif, OutputStream outstr)
	{
		PrintWriter out = getPrintWriter (outstr);
		addHead(hhwif, out, null, null, null);
		String[] mStr = new String[] {
	"<BODY BGCOLOR=#000000>"
			, "<!--- JW ---!>"
			, "<FONT size=+4 COLOR=#009A63 FACE=\"Arial\">"
			, "<br>"
			, "<CENTER>"
			, "WE ARE THE CONSUL COLLECTIVE<br>"
			, "YOU WILL BE AUDITED<br>"
			, "RESISTANCE IS FUTILE<br>"
			, "" + "<IMG SRC=\"?" + STR_PARAM_EASTER + "=collective\">"
			, "</CENTER>"
			, "</FONT>"
			, "</P>"
			, "<CENTER><TABLE BORDER=0><TD><TR>"
			, "" 
			, "</TD></TR></TABLE></CENTER>"
			, "</BODY>"
		};
		printStringArray(out, mStr);
		addTail(out);
	}

	/**
	 * Loads a JPEG resource named relative to CrmCat's package into a 50 KB buffer in chunks of up
	 * to 1024 bytes. Headers and bytes are sent only when at least one byte was read; a missing
	 * resource or a read error sends nothing at all.
	 */
	public static void createEasterImage (HttpHeaderWriterIF hhwif, OutputStream outstr)
	{
		try
		{
			CrmCat cat = new CrmCat();
			InputStream is = cat.getClass().getResourceAsStream("crmcollective2.jpg");
			int iLength = 0;
			byte[] mb = new byte[1024 * 50];
			// Despite its name, this flag means keep reading; it is false from the start when the
			// resource is missing.
			boolean bEnd = (is != null);
			while (bEnd)
			{
				try
				{
					// Each chunk is appended at offset iLength; read returns -1 at end of stream,
					// which stops the loop.
					int i = is.read(mb, iLength, 1024);
					if (i > 0)
						iLength += i;
					bEnd = (i > 0);
				}
				catch (IOException e)
				{
					// A read error discards everything read so far, so the length check below
					// skips the response.
					iLength = 0;
					bEnd = false;
				}
			}
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (iLength > 0)
			{
				// The length is the exact byte count read, e.g. chunks of 1024, 1024 and 500 bytes
				// give 2548.
				hhwif.addEntry("Content-type", "image/jpeg");
				hhwif.addEntry("Content-length", iLength + "");
				hhwif.close();
				outstr.write(mb, 0, iLength);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private static void addBodyStart(PrintWriter out) 
	{
		out.println("<BODY LEFTMARGIN=3 TOPMARGIN=3>");
	}

	// Escapes characters that could end or break out of a quoted HTML attribute value.
	private static String escapeHtmlAttribute(String text)
	{
		// Each character is looked at once, so the ampersands of the produced entities are never
		// escaped again; for example a"b becomes a&quot;b. A null text throws
		// NullPointerException, which addHidden avoids by checking first.
		StringBuffer sbuf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch (ch)
			{
				case '&': sbuf.append("&amp;"); break;
				case '<': sbuf.append("&lt;"); break;
				case '>': sbuf.append("&gt;"); break;
				case '"': sbuf.append("&quot;"); break;
				case '\'': sbuf.append("&#39;"); break;
				default: sbuf.append(ch);
			}
		}
		return sbuf.toString();
	}

	/**
	 * Returns null when the name or the value is null, so a missing expert name or a null
	 * parameter value puts a null element into that row of the login box.
	 */
	private static ReportCustomCode addHidden(String param, String value)
	{
		if ((param != null) && (value != null))
		{
			ReportCustomCode rdfc = ReportFactory.createCustomCode();
			rdfc.setCode(
				"   " + "<input type=\"hidden\" name=\"" + escapeHtmlAttribute(param) + "\""
				+ " value=\"" + escapeHtmlAttribute(value) + "\">");
			return rdfc;
		}
		return null;
	} 
	
    /**
     * Builds a pulldown named "server" with one option per element, its string form serving as
     * label and value; each element equal to sServer ignoring case is also marked default, and if
     * none matches no default is set. Reading the enumeration uses it up, so it cannot be read
     * again afterwards.
     */
    public static ReportField addMultiLogin (Enumeration serverList, String sServer)
	{
        ReportField field = ReportFactory.createField();
		field.setBoxSize(I_BOXSIZE);
		field.setParamType("pulldown");
		field.setParamName(Site.STR_PARAM_SERVER);
		field.setFieldStyle("serverlist");

    	int iCount = 0;
    	String sValue = null;
    	while (serverList.hasMoreElements())
    	{
    		String sName = serverList.nextElement().toString();
    		if (sName != null)
    		{
    			iCount++;
    			field.addParamPossibleValue(sName, sName);
                // equalsIgnoreCase returns false for a null sServer, so no default is marked then.
                if (sName.equalsIgnoreCase(sServer))
                    field.addParamDefaultValue(sName, sName);
    		}
		}
    	return field;
	}
	
    /**
     * Side cell of the frame: 1px wide and full height, with the border image tiled as a CSS
     * background; the spacer image borderSize wide is what gives the cell its real width.
     */
    private static void createContitionalImageCodeLR(ReportTable table, int r, int c, String extension)
    {
    	String src = HTMLUtil.HTMLUrlByName(extension);
    	ReportCustomCode customcode = ReportFactory.createCustomCode();

    	String blank = "<IMG src = '" + HTMLUtil.HTMLUrlByName("image") + "' width = " + borderSize + " " + " >";

    	table.setCellWidth (r, c, "1px");
    	table.setCellHeight (r, c, "100%");

    	table.setCellParameter(r, c," style='background-image:url("+src+")' ");
    	customcode.setCode (blank);
    	table.setElement (r, c, customcode);
    }
    
    /**
     * Top or bottom frame cell. Corners get both width and height set to borderSize, and the
     * middle cell (both false) takes 100% width. The spacer image is written by script only when
     * the browser's appName matches the name tested; other browsers get an empty cell showing just
     * the background.
     */
    private static void createConditionalImageCode(ReportTable table, int r, int c, String extension, boolean _width, boolean _height)
	{
		ReportCustomCode code = ReportFactory.createCustomCode();
		String src = HTMLUtil.HTMLUrlByName(extension);
		if (_width)
			table.setCellWidth (r, c, borderSize);
		if (_height)
			table.setCellHeight (r, c, borderSize);
		if (! _width  &&  ! _height)
			table.setCellWidth (r, c, "100%");
		table.setCellParameter(r, c," style='background-image:url("+src+");' ");

		String blank = "<IMG src = '" + HTMLUtil.HTMLUrlByName("image") + "' "
					 + (_width ? " width = 1 ":" ")
					 + (_height? " height = 1 ":" ")
					 + " >";

		String defaultimage = "";

		code.setCode(
			"<script language = 'javascript'>if (navigator.appName == 'Netscape')" 
			+ "document.writeln (\"" + blank + "\");"
			+ "</script>");
		table.setElement(r, c,code);
	}

	/**
	 * Builds a 3x3 frame: row 0 is the top border, row 1 holds the left border, the content and
	 * the right border, and row 2 is the bottom border. The content column stacks the logo, the
	 * heading, the server, username and password grid, the login button, a spacer, and hidden
	 * fields that send the expert name, an empty locale and every current request parameter back
	 * on submit.
	 */
	private static ReportTable makeLoginBox (
		  String username
		, Request req
		, Enumeration serverList
		, String sServer
		, String strHead
		) 
	{

	ReportCustomCode rdfc = ReportFactory.createCustomCode();
	rdfc.setCode("");

	// w stays 0, so the content goes to column 1 and the right border to column 2, lining up with
	// the three cells of the border rows.
	int w = 0;
		ReportTable tgenerale = ReportFactory.createTable("site site-x");
		tgenerale.setFlatStyle(true);
		tgenerale.setWidth(360);
		tgenerale.setUseAllCSS(false);
		int r = 0;
		
		Site.addTopBorder(tgenerale, r++);
        
		createContitionalImageCodeLR(tgenerale, r, 0, "image.border_left");

		ReportTable t = ReportFactory.createTable("width height");
		t.setFlatStyle(true);
		t.setUseAllCSS(false);
		int y = 0;
		
        String sStr = HTMLUtil.HTMLUrlByName("image.login");

		ReportImage imageLogo = ReportFactory.createImage("");
		imageLogo.setImageURL(sStr);
		ReportTable imageTable = ReportFactory.createTable("width");
		imageTable.setFlatStyle(true);
		imageTable.setUseAllCSS(false);
		imageTable.setCellColspan(0,0,"2px");
        imageTable.setElement(0,0,imageLogo);
		
		t.setElement (y, 0, imageTable);		
		// y is increased twice: the logo is in row 0, row 1 is a 7px spacer and the about table
		// goes into row 2.
		t.setCellAlign(y++,0,"left");
		t.setRowHeight(y++, "7px");

		// This inline style fixes the width of the serverlist class that addMultiLogin sets on the
		// pulldown; it is printed after strHead in the about table.
		String strServerlist = "<STYLE>.serverlist" + "{WIDTH: 152px;}</STYLE>";
        String strAbout = "Please enter your login information";
        
        ReportTable aboutTable = ReportFactory.createTable("site-x");
        aboutTable.setFlatStyle(true);
        aboutTable.setUseAllCSS(false);
        ReportCustomCode part1 = ReportFactory.createCustomCode();
        part1.setCode(strHead + strServerlist);
        ReportText part2 = ReportFactory.createText("");
        part2.setTypefaceClass("aboutext");
        part2.setText(strAbout);
        aboutTable.setCellWidth(0,0,"10px");
        aboutTable.setElement(0,1,part1);
        aboutTable.setCellWidth(1,0,"10px");
        aboutTable.setElement(1,1,part2);
        aboutTable.setCellDisplayClass(0,1,"aboutext");
        aboutTable.setCellAlign(0,1,"justify");
        aboutTable.setCellAlign(1,1,"justify");
		t.setElement(y++,0,aboutTable);
		
		ReportTable tlogin = ReportFactory.createTable("site-x");
		tlogin.setCellspacing("10");
		tlogin.setUseAllCSS(false);
		int y1 = 0;
		// Rows 0 to 2 hold server, username and password, with the label left in column 0 and the
		// field right in column 1.
		tlogin.setDisplayClassForRow(y1,"vertical-align-top");
		ReportField rflogin = addMultiLogin(serverList, sServer);

		rflogin.setFieldStyle("serverlist");
		ReportText rt_server = ReportFactory.createText ("");
		rt_server.setTypefaceClass("aboutext");
		rt_server.setText("server");
		tlogin.setElement(y1, 0, rt_server);
		tlogin.setElement(y1, 1, rflogin);
		tlogin.setCellDisplayClass (y1  ,0,"aboutext");
		tlogin.setCellAlign (y1  ,0,"left");
		tlogin.setCellDisplayClass (y1  ,1,"aboutext");
		tlogin.setCellAlign (y1  ,1,"right");

		ReportField rfUsername = ReportFactory.createField();
		rfUsername.setType("textbox");
		rfUsername.setBoxSize(I_BOXSIZE);
		rfUsername.setParamType("textbox");
		rfUsername.setParamName(Site.STR_PARAM_USERNAME);
		// The username field starts filled with the given value.
		rfUsername.addParamDefaultValue(Site.STR_PARAM_USERNAME, username);
		rfUsername.setFieldStyle("text");
		
		ReportText rt_username = ReportFactory.createText ("");
		rt_username.setTypefaceClass("aboutext");
		rt_username.setText("username");
		
		tlogin.setElement(y1 + 1, 0, rt_username);
		tlogin.setElement(y1 + 1, 1, rfUsername);
		tlogin.setCellDisplayClass (y1+1  ,0,"aboutext");
		tlogin.setCellAlign (y1+1  ,0,"left");
		tlogin.setCellDisplayClass (y1+1  ,1,"aboutext");
		tlogin.setCellAlign (y1+1  ,1,"right");

		ReportField rfPassword = ReportFactory.createField();
		rfPassword.setType("password");
		rfPassword.setBoxSize(I_BOXSIZE);
		rfPassword.setParamType("password");
		rfPassword.setParamName(Site.STR_PARAM_PASSWORD);
		rfPassword.setFieldStyle("text");

		ReportText rt_password = ReportFactory.createText ("");
		rt_password.setTypefaceClass("aboutext");
		rt_password.setText("password");
		
		tlogin.setElement(y1 + 2, 0, rt_password);
		tlogin.setElement(y1 + 2, 1, rfPassword);
		tlogin.setCellDisplayClass (y1+2  ,0,"aboutext");
		tlogin.setCellAlign (y1+2  ,0,"left");
		tlogin.setCellDisplayClass (y1+2  ,1,"aboutext");
		tlogin.setCellAlign (y1+2  ,1,"right");

        t.setElement(y++,0,tlogin);

		// Buttons
		ReportTable buttons = ReportFactory.createTable("site-x cellspacing-x0");
		buttons.setUseAllCSS(false);

		// An image input submits its form when clicked, here with the name "submit".
		String btns = createLoginButton("submit", "   "+STR_PARAM_LOGIN+"   ", "image.button.login");

		ReportCustomCode urdfc = ReportFactory.createCustomCode();
		urdfc.setCode(btns);
		
		buttons.setCellWidth (0,0,"10px");
		buttons.setCellAlign(0,1,"right");
		buttons.setElement(0,1,urdfc);
		buttons.setCellWidth (0,2,"10px");
		buttons.setElement(0,2,rdfc);

		t.setElement(y++, 0, buttons);
		
		// The same empty custom-code element is placed here and in the buttons table as a spacer.
		t.setElement(y, 0, rdfc);
		t.setRowHeight(y++, "7px");

		// Pass on all parameters as hidden fields ...
		String strExpert = req.getExpertName();
		t.setElement(y++, 0, addHidden(STR_PARAM_EXPERT, strExpert));
		t.setElement(y++, 0, addHidden("locale", ""));
		// Each request parameter becomes a hidden field with escaped name and value, so submitting
		// sends it again; this includes the login=1 that createLogin sets.
		for (Enumeration e = req.getKeys(); e.hasMoreElements(); )
		{
			String sName = (String)e.nextElement();
			String sVal = req.getParam(sName);
			t.setElement(y++, 0, addHidden(sName, sVal));
		}

		tgenerale.setElement (r, w+1, t);
		tgenerale.setRowHeight(r, "100%");
		createContitionalImageCodeLR(tgenerale, r, w+2, "image.border_right");
		r++;

		Site.addBottomBorder(tgenerale,r);
		return tgenerale;
	}

	/**
	 * The form posts to "?", the same path with an empty query, and TARGET=_top makes the response
	 * replace the whole window. The second argument becomes the prefilled username of the login
	 * box.
	 */
	protected static void addLogin
		( 	PrintWriter out
		,	String sImage
		,	Enumeration serverlist
		,	String sServer
		,	Request req 
		,	String strHead 
		)
	{
		out.println("<FORM ACTION=\"" + "?" + "\" METHOD=\"post\" TARGET=_top NAME=\"LoginForm\">");
		out.println(makeLoginBox(sImage, req, serverlist, sServer, strHead).toHTML());
		out.println("</FORM>");
	}
	
	/**
	 * The image source switches to the picture name plus "_on" on hover and plus "_down" on press,
	 * and back on mouse out, each URL looked up by name; title and param go in as is.
	 */
	static String createLoginButton (String param, String title, String picture)
	{
		String s =  "<INPUT BORDER=0 TYPE=\"image\" VALUE=\"" + title + "\""
				+ " NAME=\"" + param + "\""
				+ " SRC=\"" + HTMLUtil.HTMLUrlByName(picture) + "\""
				+ " onMouseOver" + "=\"this.src = '" + HTMLUtil.HTMLUrlByName(picture+"_on") + "'; \""
				+ " onMouseOut" + "=\"this.src = '" + HTMLUtil.HTMLUrlByName(picture) + "'; \""
				+ " onMouseDown" + "=\"this.src = '" + HTMLUtil.HTMLUrlByName(picture+"_down") + "'; \""
				+ ">";
		return "    " + s;
	}

	/**
	 * The quit page is the about page with the "Log" menu title and no session.
	 */
	public static void createQuit (HttpHeaderWriterIF hhwif, OutputStream outstr)
	{
		createAbout ("Log", null, hhwif, outstr);
	}

	/**
	 * Puts a corner, a stretching middle and a corner into columns 0 to 2 of row r, with the row
	 * height set to borderSize.
	 */
	private static void addTopBorder(ReportTable table, int r )
	{
		int c = 0;
		createConditionalImageCode(table, r, c++, "image.border_top_left", true, true);
		
		table.setRowHeight(r, borderSize);
		table.setRowWidth(r, "100% ");
		createConditionalImageCode(table, r, c++, "image.border_top", false, false);

		createConditionalImageCode(table, r, c++, "image.border_top_right", true, true);
	}	

	/**
	 * Same layout as addTopBorder with the bottom images.
	 */
	private static void addBottomBorder(ReportTable table, int r )
	{
		int c = 0;
		createConditionalImageCode(table, r, c++,"image.border_bottom_left", true, true);
	
		table.setRowHeight(r, borderSize);
		table.setRowWidth(r, "100%");
		createConditionalImageCode(table, r, c++,"image.border_bottom", false, false);
	
		createConditionalImageCode(table, r, c++,"image.border_bottom_right", true, true);
	}

	private static ReportTable makeAboutBox () 
	{
		ReportTable tgenerale = ReportFactory.createTable("height site");
		tgenerale.setFlatStyle(true);
		tgenerale.setUseAllCSS(false);
		int r = 0;
        addTopBorder(tgenerale,r++);

		createContitionalImageCodeLR(tgenerale, r, 0 ,"image.border_left");
		ReportTable t = ReportFactory.createTable("height site");
		t.setFlatStyle(true);
        t.setUseAllCSS(false);
		int y = 0;
		ReportText rtAbout = ReportFactory.createText("");
		rtAbout.setType("SPAN");
		rtAbout.setTypefaceClass("titletext");
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("About ");
		sbuf.append(Product.getInstance().getFullName());
		sbuf.append(" ");
		sbuf.append(Product.getInstance().getComponent());
		sbuf.append(" ");
        sbuf.append(Product.getVersion());
		rtAbout.setText(sbuf.toString() );
        
        ReportTable table = ReportFactory.createTable();
        table.setUseAllCSS(false);
        table.setCellWidth(0,0,"10px");
        table.setElement(0,1,rtAbout);
        t.setElement(y,0,table);
        t.setCellAlign (y++,0,"left");
		ReportCustomCode separatorLine = ReportFactory.createCustomCode();
		separatorLine.setCode("<hr width='100%' height=1>");
		t.setElement(y++, 0, separatorLine);

		ReportTable table2 = ReportFactory.createTable("height");
		table2.setFlatStyle(true);
        
        ReportImage image = null;
        String sImage = Product.getInstance().getImageAbout();
        // The logo is shown only when its name is longer than 2 characters; otherwise the cell
        // gets a null element. Its URL is the base path followed by the name.
        if (sImage != null && sImage.length() > 2)
        {
            image = ReportFactory.createImage("logo");
            image.setImageURL(URLList.getURL("path")+sImage);
        }

        table2.setUseAllCSS(false);
        table2.setCellWidth (0,0,"10px");       
        table2.setElement (0,1,image);
        t.setRowHeight(y, "100%");
        t.setElement(y++, 0,table2);

        ReportTable table4 = ReportFactory.createTable("margin-left-x10");
        table4.setUseAllCSS(false);
        table4.setDisplayClassForRow(0,"vertical-align-top");
		ReportText rtDate = ReportFactory.createText("");
		rtDate.setTypefaceClass("aboutext");
		rtDate.setType("");
		rtDate.setText(Product.getInstance().getCopyright());
        int y4 = 0;
        table4.setElement(y4++, 0, rtDate);
        
		ReportText rtLicense = ReportFactory.createText("");
		rtLicense.setTypefaceClass("aboutext");
		rtLicense.setType("");
		rtLicense.setText(Product.getInstance().getLicenseNotice());
        table4.setElement(y4++, 0, rtLicense);
        
		ReportText rtVersion = ReportFactory.createText("");
		rtVersion.setTypefaceClass("aboutext");
		rtVersion.setType("");
		rtVersion.setText(Product.getInstance().getProgramIDVersion());
        table4.setElement(y4++, 0, rtVersion);
        
        ReportLinkExt url = ReportFactory.createLinkExt();
        String strURL = Product.getInstance().getHttpAddress();
        url.setHRef(strURL);
        url.setText(strURL);
        
        ReportLinkExt mailto = ReportFactory.createLinkExt();
        String strMail = Product.getInstance().getMailAddress();
        mailto.setHRef("mailto:"+strMail);
        mailto.setText(strMail);

        // The web and mail links go into rows 3 and 4, after the three text rows, without
        // increasing y4.
        table4.setElement(y4    , 0,url);
        table4.setElement(y4+ 1, 0,mailto);
        table4.setCellDisplayClass(y4  ,0,"aboutext");
        table4.setCellDisplayClass(y4 + 1 ,0,"aboutext");
        
        t.setElement(y++, 0, table4);

		
        // The same separator element is used for both rules.
        t.setElement(y++, 0, separatorLine);
        
		String strWarn = Product.getInstance().getAboutWarning();
        
        
        ReportTable table5 = ReportFactory.createTable();
        table5.setCellspacing("10");
        table5.setUseAllCSS(false);
		ReportText p1 = ReportFactory.createText ("");
		p1.setTypefaceClass("aboutext_small");
		p1.setText(strWarn);

        table5.setElement(0,0,p1);        
		table5.setCellParameter(0, 0,"align = justify");
        t.setElement(y++, 0, table5);
        
		tgenerale.setElement (r, 1, t);
		tgenerale.setRowHeight(r, "100%");
		createContitionalImageCodeLR(tgenerale, r, 2, "image.border_right");
		r++;
        addBottomBorder(tgenerale, r);
		return tgenerale;
	}

	/**
	 * Wraps the about box in a fixed 440px-high table.
	 */
	static void addAboutCell(PrintWriter out) 
    {
		out.println("<table border=0 cellpadding=4 cellspacing=4 height=440><tr height=440><td height=400>");
		out.println(makeAboutBox().toHTML());
		out.println("</td></tr></table>");
	}

	/**
	 * Prints the logo URL next to strPart in a titletext span, followed by a horizontal rule.
	 */
	private static void addTitle(PrintWriter out, String strPart) 
	{
		String[] mStr = new String[] {
		  "<TABLE BORDER=0>"
		+ "  <TR><TD VALIGN=\"top\">"
	    , "       " + getImageAbsoluteUrl(Product.getInstance().getImageLogo())
		, "  </TD><TD>"
		, "    <SPAN CLASS=\"titletext\">" + strPart + "</SPAN>" 
		, "  </TR></TD>"
		, "</TABLE>"
		, "<hr>"
	    , "   <BR>"
		};
		printStringArray(out, mStr);
	}
	
	/**
	 * Minimal page: common stylesheet, the default body start and a fixed message.
	 */
	public static void createCanceled(HttpHeaderWriterIF hhwif, OutputStream outstr)
	{
		PrintWriter out = getPrintWriter (outstr);
        addHead(hhwif, out, HTMLUtil.HTMLUrlByName(STR_STYLESHEET), null, null);
        addBodyStart(out);
		out.println("<B>operation canceled</B><br>");
		out.println("</BODY>");
		addTail(out);
	}

	public static void createLogin(
		  HttpHeaderWriterIF hhwif
		, OutputStream outstr
		, String sMessage
		, String user
		, Enumeration servers
		, String sServer
		, Request req
		)
	{
		PrintWriter out = getPrintWriter (outstr);
        addHead(hhwif, out, HTMLUtil.HTMLUrlByName("navigsheet"), null, null);

	    // The onload script runs checkInPopup first; only when it returns true does it break out
	    // of frames, copy the browser language into the locale field (navigator.language first,
	    // clientInformation.userLanguage as fallback) and focus the username field.
	    out.println("<BODY LEFTMARGIN=3 TOPMARGIN=3 onload=\"");
        out.println("if (checkInPopup()) {");
		out.println("  testWindow();");
		out.println("  if (navigator.language) {");
		out.println("    document.forms[0].locale.value=window.navigator.language; }");
		out.println("  else if (clientInformation.userLanguage) {");
		out.println("    document.forms[0].locale.value=window.clientInformation.userLanguage; }");
		out.println("  document.forms[0].username.focus();");
        out.println("}\">");
        out.println("<script language='JavaScript' src='"+HTMLUtil.HTMLUrlByName("script.menujs")+"'>"+"</script>");
	    
		// Menu bar titled "Log" with no selected item.
		Site.addMenuBar("Log", null, out);

		// hasMoreElements reads nothing from the enumeration, so addMultiLogin still sees every
		// server.
		if (!servers.hasMoreElements())
        {
            out.println("<B>ERROR:</B> No server defined.<br>" + STR_ERRORMSG);
        }
        else
        {
			Request request = req;
			// request refers to the same object as req, so login=1 is set on the caller's request
			// and appears among the hidden fields of the login box.
			request.setParam("login", "1");
			out.println("<TABLE WIDTH=100% BORDER=0 cellspacing=10 cellpadding=0>");
			out.println("<TR>");
			out.println("<TD WIDTH=20 align = 'right' vAlign=\"top\"><SPAN class='titletext'>Login" + "</SPAN></TD>");
			out.println("<TD ALIGN=\"left\">");

			out.println("<TABLE WIDTH=100% BORDER=0 CELLSPACING=0 CELLPADDING=0>");
			out.println("<TR><TD HEIGHT=75 COLSPAN=2>&nbsp;</TD><TR>");
            out.println("<TR><TD align = 'center'>");

        	// sMessage is passed as the box heading and printed as is above the instruction text.
        	addLogin(out, user, servers, sServer, request, sMessage);
            out.println("</TD><TR>");
			out.println("<TR><TD COLSPAN=2 ALIGN=right HEIGHT=57></TD></TR>");
            out.println("<TR><TD COLSPAN=2 ALIGN=right>");
			addNamingLogo(out);
            out.println("</TD><TR>");
			out.println("</TD><TR>");
			out.println("</TABLE>");
			
			out.println("</TD>");
			out.println("</TR>");
			out.println("</TABLE>");
		}

		out.println("</BODY>");
		Site.addTail(out);
	}

	/**
	 * The bottom image is shown only when its name is longer than 2 characters; otherwise only the
	 * empty layout row is printed.
	 */
	static void addNamingLogo(PrintWriter out) {
		out.println("<TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0>");
		String strImage = Product.getInstance().getImageLoginBottom();
		if (strImage != null && strImage.length() > 2)
		  out.println("<TR><TD COLSPAN=2>"+getImageAbsolute(strImage)+"</TD></TR>");
		out.println("<TR><TD></TD><TD WIDTH=5></TD></TR>");
		out.println("</TABLE>");
	}

    /**
     * The writer encodes as UTF-8, matching the meta charset in addHead. On any exception, such as
     * a null stream, the trace is printed and null is returned.
     */
    static PrintWriter getPrintWriter(OutputStream out)
    {
        PrintWriter result = null;
        try
        {
            result = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
	/**
	 * Standard page order: head, body start, menu bar for strOption and strSession, the about
	 * table, then the closing tags through addTail.
	 */
	public static void createAbout(String strOption, String strSession, 
                HttpHeaderWriterIF hhwif, OutputStream outstr)
	{
	    PrintWriter out = getPrintWriter (outstr);
	    addHead(hhwif, out, HTMLUtil.HTMLUrlByName("navigsheet"), null, null);
		addBodyStart(out);
		addMenuBar(strOption, strSession, out);
		addAboutTable(out);
		out.println("</BODY>");
		Site.addTail(out);
	}

	/**
	 * Plain concatenation of base and name, so exactly one of them must supply the separator; for
	 * example "/img/" and "logo.gif" give "/img/logo.gif".
	 */
	static String getImageAbsoluteUrl(String urlImage) 
	{
	    String result = "";
	    String urlbase = URLList.getURL("path");
        result += urlbase + urlImage;
		return result;
	}

	static String getImageAbsolute(String strImage) {
		return "<IMG SRC=\"" + getImageAbsoluteUrl(strImage) + "\"" + " BORDER=0>";
	}

    static String getImageAbsolute(String strImage, String altText) {
        // The alt text is also used as the element id and name.
        return getImageAbsolute(strImage, altText, altText);
    }
    
	/**
	 * id and name are written unquoted, so elementId must contain no spaces; the hover handlers
	 * get the base URL and that id. A null altText leaves out the ALT attribute.
	 */
	static String getImageAbsolute(String strImage, String altText, String elementId) {
	    String urlbase = URLList.getURL("path");
	    String result = "<IMG SRC=\"" + urlbase + strImage + "\"";
		result += (altText != null) ? " ALT=\"" + altText + "\"" : "";
		result += " BORDER=0 id=" + elementId + " name=" + elementId;
		result += " onMouseOver" + "=\"swapOnImage('"+urlbase+"','"+elementId+"')\"";
		result += " onMouseOut" + "=\"swapOffImage('"+urlbase+"','"+elementId+"')\"";
		result += ">";
		return result;
	}

	private static void addAboutTable(PrintWriter out) 
	{
		out.println("<TABLE HEIGHT=80% WIDTH = 100% BORDER=0 cellspacing=7 cellpadding=0>");
		// Here comes the about box ...
		out.println("<TR><TD>");
		Site.addAboutCell(out);
		out.println("</TD></TR>");
		out.println("</TABLE>");
	}

	/**
	 * Builds the report with the method below and gives it, with a builder bound to the stream and
	 * header writer, to the default view manager, which renders the page.
	 */
	public static void createMessage (HttpHeaderWriterIF hhwif, OutputStream outstr, String strTitle, ReportElement rf1, ReportElement rf2, ReportElement rf3)
	{
        PrintWriter out = getPrintWriter (outstr);
        Report report = createMessage(strTitle, rf1, rf2, rf3);
        ReportBuilder reportBuilder = ReportFactory.getReportBuilder(null);
        reportBuilder.setOutputChannels(outstr,hhwif);
        ViewManagerSingleton.getDefault().showReport(null,report, outstr,reportBuilder);
	}
	
	/**
	 * Non-null elements fill the graphics table from row 0 with no gaps; for example, with rf1
	 * null and rf2 and rf3 set, they land in rows 0 and 1.
	 */
	public static Report createMessage (String strTitle, ReportElement rf1, ReportElement rf2, ReportElement rf3)
	{
		Report report = ReportFactory.createReport ("userevents", "generaltable");
		report.setElement("title", ReportFactory.createText(Product.getInstance().getFullName()));
		report.setElement("subtitle", ReportFactory.createText(strTitle));
		ReportElement element = ReportFactory.createTable();
		report.setElement("graphics", element);
		int r = 0;
		if (null != rf1)
			((ReportTable)element).setElement (r++, 0,rf1);
		if (null != rf2)
			((ReportTable)element).setElement (r++, 0,rf2);
		if (null != rf3)
			((ReportTable)element).setElement (r++, 0,rf3);
		return report;
	}

	/**
	 * The message, or a fallback text when it is null, goes into row 0 and the standard advice
	 * into row 1.
	 */
	public static void createError (HttpHeaderWriterIF hhwif, OutputStream outstr, String strMsg)
	{
		createMessage (hhwif, outstr, "Error"
					 , ReportFactory.createText (strMsg == null ? "An unknown error occured." : strMsg)
					 , ReportFactory.createText (STR_ERRORMSG)
					 , null);
	}
	
	/**
	 * Same as above, with the extra element in row 2 when it is not null.
	 */
	public static void createError (HttpHeaderWriterIF hhwif, OutputStream outstr, String strMsg, ReportElement rf)
	{
		createMessage (hhwif, outstr, "Error"
					 , ReportFactory.createText (strMsg == null ? "An unknown error occured." : strMsg)
					 , ReportFactory.createText (STR_ERRORMSG)
					 , rf);
	}

    /**
     * The menu bar uses the JVM's default locale, not the browser's; when createMenuBar returns
     * null nothing is printed.
     */
    private static void addMenuBar(String menutitle, String menuitem, 
            PrintWriter out)
    {
        MenuBar menubar = MenuBar.createMenuBar(Locale.getDefault(), menutitle, menuitem);
        if (null != menubar)
        {
            out.println(menubar.toReportElement().toHTML());
        }
    }

	
}
