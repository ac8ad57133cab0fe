/*
 * Converts report model elements into HTML strings, with one overloaded elementToHTML method per
 * element type covering text, tables, form controls, links, images, graphs, popups, paging bars,
 * sections, help panels and navigation paths. Markup is built by string concatenation. Nested
 * elements are rendered through their own toHTML calls, and several methods assemble helper
 * elements through ReportFactory and render those in turn. Shared static settings are loaded from
 * the graphics and plain configuration sections when the class loads. A global plain flag switches
 * the methods to a reduced output without graphics and most styling, and static counters give
 * unnamed forms, sections and iframes distinct identifiers.
 */
package nl.cyrofen.datamining.report.html;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.report.Bar;
import nl.cyrofen.datamining.report.ReportApplet;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportCheckBox;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportFormSubmit;
import nl.cyrofen.datamining.report.ReportFormValidator;
import nl.cyrofen.datamining.report.ReportGraphics;
import nl.cyrofen.datamining.report.ReportHelpTextContent;
import nl.cyrofen.datamining.report.ReportHelpTextPdfReference;
import nl.cyrofen.datamining.report.ReportHelpTextReference;
import nl.cyrofen.datamining.report.ReportHidden;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportInputImage;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportMap;
import nl.cyrofen.datamining.report.ReportMapArea;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportMultiPageSelectionExt;
import nl.cyrofen.datamining.report.ReportNameValueList;
import nl.cyrofen.datamining.report.ReportNameValuePair;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportPath;
import nl.cyrofen.datamining.report.ReportPopup;
import nl.cyrofen.datamining.report.ReportPopupLink;
import nl.cyrofen.datamining.report.ReportPropertyPage;
import nl.cyrofen.datamining.report.ReportPropertySheet;
import nl.cyrofen.datamining.report.ReportRadioBox;
import nl.cyrofen.datamining.report.ReportRotatedText;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportTableColumnHeader;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportTextArea;
import nl.cyrofen.datamining.report.ReportWizardSelection;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.report.htmlutil.StyleSheetClassConstants;
import nl.cyrofen.datamining.report.htmlutil.URLList;
import nl.cyrofen.datamining.report.reportstyle.ReportStyle;
import nl.cyrofen.util.IniProperties;

/**
 * Implements the report package's converter interface of the same simple name, so callers reach
 * these methods through that interface. Apart from iSelectorCount, all state lives in static
 * fields, so a setting changed through one instance or a static setter affects every converter in
 * the process.
 */
public class ReportElementToHTML extends StyleSheetClassConstants implements
        nl.cyrofen.datamining.report.ReportElementToHTML
{

    /**
     * Initial StringBuffer capacities only; output longer than these simply grows the buffer.
     */
    private static final int BUFFER_SIZE_64 = 64;
    private static final int BUFFER_SIZE_128 = 128;
    private static final int BUFFER_SIZE_256 = 256;
    private static final int BUFFER_SIZE_1024 = 1024;

    /**
     * Taken from the line.separator system property, so despite the name it is "\n" on Unix-like
     * systems and "\r\n" on Windows.
     */
    public final static String CRLF = System.getProperty("line.separator");
    /**
     * Upper bound on the number of side-by-side columns a checkbox list is split into. With the
     * default 2 and an ideal length of 25, sixty boxes would need 3 columns but are capped at 2
     * columns of 30.
     */
    public static int iFieldMaximumColumns = 2;
    /**
     * Starting value for iFieldIdealColumnLength, which is public and not final and so may be
     * reassigned at run time.
     */
    final static int I_IDEAL_COLLENGTH = 25;

    /**
     * The iFieldIdealColumnLength is the number of elements that will be put in a single column. If the
     * number of elements does not reach this number a single column will be used
     */
    public static int iFieldIdealColumnLength = I_IDEAL_COLLENGTH;
    /**
     * When true, the empty corner header cell above the row leaders is emitted as a bare TH with
     * no class; when false it gets the table's class attribute.
     */
    public static boolean bEmptyTableCorner = true;
    public static boolean bDoRowColoring = true;
    /**
     * Global plain-output switch read through isPlain(). Because it is static, setting it through
     * setPlain changes the output of every converter at once.
     */
    private static boolean s_plain = false;
    public static final String STR_METHOD = "POST"; // method for all the form

    /**
     * Plain-mode table settings: the font size of the font tag wrapped around cells, and the
     * cellspacing, cellpadding and right padding written on plain tables. All start at 0 and are
     * replaced from the plain configuration section.
     */
    static int s_iPlainCellFontSize = 0;
    static int s_iPlainCellPadding = 0;
    static int s_iPlainCellSpacing = 0;
    static int s_iPlainCellPaddingRight = 0;
    /**
     * The value -1 marks the default text line height as not yet measured. The first constructor
     * call fills it, and vertical bar graphs use it as the width of their rotated text images.
     */
    static int s_textHeight = -1;
    /**
     * Border, spacing and padding of the outer frame table that wraps bar graphs and custom
     * graphs, read from the graphics section.
     */
    static int s_bgFrameThickness = 1;
    static int s_bgFrameSpacing = 1;
    static int s_bgFramePadding = 1;
    /**
     * Border and cell spacing of the inner graphics table and of the caption table around
     * ReportGraphics images.
     */
    static int s_bgSpacing = 1;
    static int s_bgBorder = 1;
    /**
     * Border width sent in the bar image URL; the border parameter is left out when this is 0 or
     * less.
     */
    static int s_barBorder = 1;
    /**
     * The static block runs before any constructor, so a BarWidth value read at class load is
     * replaced by the measured text height when the first instance is created. A later explicit
     * readProperties call applies the configured value again.
     */
    static int s_barWidth = 10;
    /**
     * Maximum bar length in pixels, used when a bar graph reports a size of 0 or less.
     */
    static int s_barHeight = 150;
    /**
     * Sent as the image parameter of every bar URL, and passed to BarSizeWriterFactory to choose
     * how bar dimensions become attributes.
     */
    static String s_strBarType = "cube";
    /**
     * Background colour without a leading #. When empty it is left out of bar, text and frame
     * markup; when set it is added as bgcol to image URLs and as a background-color style prefixed
     * with #.
     */
    static String s_strGraphicsBackground = null;
    /**
     * Replaced at class load by the color_applet style value. The applet renderer writes it into
     * the BGCOLOR parameter with an extra 0x prefix.
     */
    static String s_strColorApplet = "0x888888";
    /**
     * Shown inside the graph table instead of bars when the bar graph's maximum value is 0 or
     * less.
     */
    static String s_strNoBargraphDataMessage = "no data available for current selection and timeframe";
    /**
     * When null, plain-mode links render only their text; when set, plain links point to this base
     * followed by the query string.
     */
    public static String s_strServerBase = null; // protocol://hostname/servername/
    /**
     * Merged into every link query ahead of the link's own parameters by getQueryParams; null
     * means there are no shared parameters.
     */
    public static Arguments s_argQueryBase = null; // base parameters for all requests
    public static final boolean IS_SHORT_PAGE_ENTRY = false;
    /**
     * Names of the two arguments copied from a ReportGraphics element into its image URL.
     */
    final static String STR_PARAM_IMAGE = "image";
    final static String STR_PARAM_GRAPH = "graph";
    /**
     * Character encoding used by encode() for URL encoding. A name the platform doesn't support
     * makes encode return its input unchanged.
     */
    public static String s_strEncoding = "UTF-8";
    final static String STR_ANCHOR_WORKAROUND = "<I></I>";
    /**
     * Last number handed out for an unnamed form; only getUniqueFormName and setUniqueFormCounter
     * change it.
     */
    static int s_iFormCounter = 0;
    /**
     * Runs at class load, so the configured values are in place before the first element is
     * converted.
     */
    static
    {
        readProperties();
    }

    /**
     * Measures the default font's line height once per process and makes it the bar width as well.
     */
    public ReportElementToHTML()
    {
        // s_textHeight starts at -1, so only the first instance measures; later instances reuse
        // the stored height.
        if (s_textHeight <= 0)
        {
            try
            {
                // A 1x1 off-screen image is enough to obtain a Graphics2D and read the metrics of
                // its default font.
                BufferedImage buf = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = buf.createGraphics();
                FontMetrics metrics = g.getFontMetrics();

                s_textHeight = metrics.getHeight();
                s_barWidth = s_textHeight;
            }
            catch (Throwable th)
            {
                s_textHeight = 20; // fallback height of a single text line
                s_barWidth = s_textHeight;
            }                                  
        }
    }

    /**
     * Passes the class of a new CrmCat instance to the overload below, then lets HTMLUtil read its
     * own settings. The method is public and static, so it can be called again to re-read the
     * values.
     */
    public static void readProperties()
    {
        Class cls = (new CrmCat()).getClass();

        readProperties(cls);

        HTMLUtil.readProperties();
    }

    /**
     * Each getOption call passes the current field value as its default, so the built-in values
     * above serve as fallbacks. Both colours, however, come from ReportStyle rather than from the
     * ini sections.
     */
    public static void readProperties(Class cls)
    {
        IniProperties ips = new IniProperties("graphics",cls);

        s_bgSpacing = OptionBase.getOption(ips, "Spacing", s_bgSpacing);
        s_bgBorder = OptionBase.getOption(ips, "Border", s_bgBorder);

        s_bgFrameThickness = OptionBase.getOption(ips, "FrameThickness", s_bgFrameThickness);
        s_bgFrameSpacing = OptionBase.getOption(ips, "FrameSpacing", s_bgFrameSpacing);
        s_bgFramePadding = OptionBase.getOption(ips, "FramePadding", s_bgFramePadding);

        s_strGraphicsBackground = ReportStyle.getColorAsString("graphics_background");
        
        s_strColorApplet = ReportStyle.getColorAsString("color_applet");
        
        s_barWidth = OptionBase.getOption(ips, "BarWidth", s_barWidth);
        s_barHeight = OptionBase.getOption(ips, "BarHeight", s_barHeight);
        s_strBarType = OptionBase.getOption(ips, "BarType", s_strBarType);

        IniProperties pips_p = new IniProperties("plain",cls);
        s_iPlainCellFontSize = OptionBase.getOption(pips_p, "CellFontSize", s_iPlainCellFontSize);
        s_iPlainCellPadding = OptionBase.getOption(pips_p, "CellPadding",s_iPlainCellPadding);
        s_iPlainCellSpacing = OptionBase.getOption(pips_p, "CellSpacing",s_iPlainCellSpacing);
        // The fallback here is the plain cell padding just read, not the current right padding, so
        // without a CellPaddingRight key the right padding follows CellPadding.
        s_iPlainCellPaddingRight = OptionBase.getOption(pips_p, "CellPaddingRight",s_iPlainCellPadding);        
    }
    
    /**
     * Wraps the argument in B tags without escaping it; callers pass text that is already
     * HTML-escaped.
     */
    protected static String htmlBold(String param)
    {
        return new StringBuffer().append("<B>").append(param).append("</B>").toString();
    }

    /**
     * Builds an optional floated image, then the escaped message, and wraps the text in a SPAN
     * only when a style class or tooltip must be attached. A null message becomes an empty string,
     * so the result is never null.
     */
    public String elementToHTML(ReportText rep)
    {
        String ret = "";

        // Images are left out in plain mode. An image name that HTMLUtil cannot resolve to a URL
        // also produces no IMG.
        if (isPlain() == false)
        {
            String imgName = rep.getImage();

            if (imgName != null)
            {
                String str = HTMLUtil.HTMLUrlByName(imgName);

                if (str != null)
                    ret = new StringBuffer().append(ret).append("<IMG CLASS=\"float\" SRC=\"").append(str).append("\">").toString();
            }
        }

        String strMessage = rep.getText();

        if (strMessage == null)
            strMessage = "";

        String typeFace = rep.getTypefaceClass();
        String srtTooltip = rep.getTooltip();

        // An empty class name or plain mode drops the class, so the SPAN is then emitted only for
        // a tooltip.
        if (isEmptyString(typeFace) || isPlain())
            typeFace = null;

        if (strMessage != null)
        {
            String strText = HTMLUtil.HTMLString(strMessage);

            // With neither a class nor a tooltip, the text is appended bare, without a wrapper
            // element.
            if ((typeFace == null) && (srtTooltip == null))
            {
                ret = new StringBuffer().append(ret).append(strText).toString();
            }
            else
            {
                srtTooltip = HTMLUtil.HTMLString(srtTooltip);
                typeFace = HTMLUtil.HTMLString(typeFace);

                // attributeClause skips a null value, so a SPAN carrying only a tooltip gets just
                // a title attribute, for example <SPAN title='Help'>text</SPAN>.
                ret = new StringBuffer().append(ret).append("<SPAN").append(attributeClause("title", srtTooltip)).append(attributeClause("class", typeFace)).append(">").append(strText)
                        .append("</SPAN>").append("").toString();
            }
        }

        return ret;
    }

    /**
     * Renders text turned on its side. The element's html.browser renderer hint chooses between a
     * server-drawn image and rotated nested DIVs.
     */
    public String elementToHTML(ReportRotatedText rep)
    {
        // The normal text rendering becomes the content of the rotated table cell; the image path
        // discards it.
        String ret = elementToHTML((ReportText) rep);

        String style = rep.getRendererHint("html.div.outer");
        String style2 = rep.getRendererHint("html.div.inner");
        String filter = rep.getRendererHint("html.iefilter");
        String table = rep.getRendererHint("html.table.width");
        String browser = rep.getRendererHint("html.browser");
        // Only the exact hint value NonIE selects the image path; any other or missing value uses
        // the DIV path.
        boolean nonIEbrowser = "NonIE".equals(browser);

        // non-IE browsers get the text as a rendered image instead of a rotated DIV
        if (nonIEbrowser == true)
        {
            // The raw text is URL-encoded into an image URL relative to the current page, so the
            // server draws the text. Background colour and alignment are fixed values in the URL.
            ret = new StringBuffer().append("<img src=\"l/?image=text&bgcol=efefef&align=2&text=").append(encode(rep.getText()))
                    .append("\">")
                    .toString();

            return ret;
        }

        // IE
        ret = new StringBuffer().append("<div style=\"position:relative; ")
                .append(style)
                .append("\">")
                .append("<DIV STYLE=\"")
                .append("    position:absolute; ")
                .append(style2)
                .append("    filter:progid:DXImageTransform.Microsoft.Matrix")
                .append("(")
                .append(filter)
                .append(") \">")
                .append("<table width=\"").
                append(table)
                .append("\" border=\"0\">")
                .append("<tr>")
                .append("<td align=\"right\" valign=\"middle\">").append(ret).append("&nbsp;")
                .append("</td></tr>")
                .append("</table>")
                .append("</DIV>")
                .append("</div>")
                .toString();

        return ret;
    }

    /**
     * Emits an IMG for a server-generated graphic, which can be clickable and can be framed by a
     * table holding a title and caption. Plain mode and a null element give an empty string.
     */
    public String elementToHTML(ReportGraphics rep)
    {
        if (isPlain())
            return "";

        if (rep == null)
        {
            return "";
        }

        String ret = "";
        String title = null;
        String caption = null;
        String tooltip = rep.getTooltip();

        if (tooltip != null)
        {
            tooltip = HTMLUtil.HTMLString(tooltip);
        }

        String strWidth = rep.getParam("width");
        String strHeight = rep.getParam("height");
        // Width and height pass through HTMLUtil.assureIntString, and each attribute is written
        // only when the result is non-empty.
        String strWidthParam = HTMLUtil.assureIntString(strWidth);
        String strHeightParam = HTMLUtil.assureIntString(strHeight);
        // The image acts as a server-side image map only when it is both clickable and has values.
        boolean isGraphics = rep.getClickable() && rep.hasValues();

        Arguments args = rep.getParam();
        // Missing graph or image arguments become empty values, so the query always contains both
        // keys, for example graph=&image= when neither is set.
        String strGraph = args.getValue(STR_PARAM_GRAPH);

        if (strGraph == null)
            strGraph = "";

        String strImage = args.getValue(STR_PARAM_IMAGE);

        if (strImage == null)
            strImage = "";

        String strGraphParams = new StringBuffer().append(STR_PARAM_GRAPH).append("=").append(strGraph).append("&").append(STR_PARAM_IMAGE).append("=").append(strImage).toString();
        // The status-bar handlers are written only for a non-empty tooltip, and the same string is
        // reused on the anchor.
        String strStatus = (isEmptyString(tooltip)) ? ""
				: new StringBuffer().append(" onMouseOver=\"self.status='").append(tooltip)
											  .append("'; return true;\" ")
									.append("onMouseOut=\"self.status=''; return true;\"").toString();
        // The SRC starts with ?, so the image request goes to the current page's URL with the
        // graph parameters as its query.
        ret = new StringBuffer().append("<IMG SRC=\"?")
								.append(strGraphParams)
								.append("\"")
								.append(isEmptyString(strWidthParam) ? "" 
                                        : new StringBuffer().append(" WIDTH=")
															.append(strWidthParam)
															.toString())
								.append(isEmptyString(strHeightParam) ? ""
                                        : new StringBuffer().append(" HEIGHT=")
															.append(strHeightParam)
															.toString())
								.append(strStatus)
								.append(attributeClause(isGraphics, " ISMAP BORDER=0", ""))
								.append(" >") // close src tag
								.toString();

        if (isGraphics)
        {
            // The anchor repeats the graph parameters and ends with pos=, forming the href for the
            // ISMAP image it wraps.
            String ss = new StringBuilder().append("<A HREF=\"?").append((isEmptyString(strGraphParams)) ? "" : new StringBuilder().append("").append(strGraphParams).append("&").toString()).append("pos=\"").toString();

            ret = new StringBuilder().append(ss).append(strStatus).append(" >").append(ret).append("</A>").append(CRLF).toString();
        }

        title = rep.getTitle();

        if (title != null)
            title = HTMLUtil.HTMLString(title);

        caption = rep.getCaption();

        if (caption != null)
            caption = HTMLUtil.HTMLString(caption);

        // A table is added only when there is a title or a caption; the caption is aligned to the
        // bottom and the bold title to the top.
        if ((title != null) || (caption != null))
        {
            String strTable = new StringBuffer().append("<TABLE BORDER=").append(s_bgBorder).append(" CELLSPACING=").append(s_bgSpacing).append(" CELLPADDING=0").append(">").append(CRLF).append((caption == null) ? "" : new StringBuffer().append("<CAPTION ALIGN=bottom>").append(caption).append("</CAPTION>").append(CRLF).toString())
									 .append((title == null) ? "" : new StringBuffer().append("<CAPTION ALIGN=top><b>").append(title).append("</b>").append("</CAPTION>").append(CRLF).toString())
									 .append("<TR><TD>").append(CRLF).append(ret).append("</TD></TR></TABLE>").append(CRLF).toString();

            ret = strTable;
        }

        return ret;
    }

    /**
     * Renders a ReportTable cell by cell, with an optional header row and leader column, and
     * chooses CSS classes, widths and alignment for each cell. Cells are rendered through their
     * own toHTML.
     */
    public String elementToHTML(ReportTable rep)
    {
        int iTotalColumns = rep.getNumberOfColumns();
        int iTotalRows = rep.getNumberOfRows();
        boolean hasLeader = rep.hasLeader();
        boolean hasHeader = rep.hasHeader();
        String str = rep.getDisplayClass();
        String cellspacing = rep.getCellspacing();
        boolean useAllCSS = rep.isUseAllCSS();

        // removeCSS is true in plain mode or when the table does not use its full CSS; a missing
        // display class then falls back to columns. With full CSS the display class is used as is
        // and may be null.
        boolean removeCSS = (isPlain() || (useAllCSS == false));

        String baseClass = (removeCSS == true) ? ((str == null) ? "columns" : str)
                : str;

        // Plain mode removes the class entirely, so addStyle below becomes an empty string.
        if (isPlain() == true)
        {
            baseClass = null;
        }

        String addStyle = attributeClause("CLASS", baseClass);

        String addFontOpen = "";
        String addFontClose = "";

        // Plain mode wraps cell content in a font tag sized from the plain settings instead of
        // using classes.
        if (isPlain() == true)
        {
            addFontOpen = new StringBuffer().append("<font size=").append(s_iPlainCellFontSize).append(">").toString();
            addFontClose = "</font>";
        }

        StringBuffer ret = new StringBuffer(BUFFER_SIZE_1024);

        String strWidth = "";

        if (isPlain() == false)
        {
            int width = rep.getWidth();

            // Integer.MIN_VALUE means no width was set. Any other value is written in pixels, so
            // 300 becomes width='300px'.
            if (Integer.MIN_VALUE != width)
            {
                strWidth = new StringBuffer().append(" width='").append(width).append("px' ").toString();
            }
        }

        String testId = rep.getTestId();

        // Plain tables get width 0, no border and the configured spacing and padding. A flat-style
        // table gets zero border, spacing and padding, and other tables get neither. The test id,
        // width, class and cellspacing follow.
        ret.append(new StringBuffer().append("<TABLE ").append(isPlain() ?
                new StringBuffer().append(" WIDTH=0 border='0' cellspacing='").append(s_iPlainCellSpacing)
                        .append("'")
                        .append(" cellpadding='").append(s_iPlainCellPadding).append("'")
                        .append(" STYLE=\"padding-right: ").append(s_iPlainCellPaddingRight).append("px;\"")
                        .append("").toString() : ((rep.getFlatStyle()) ? "border='0' cellspacing='0' cellpadding='0' " : ""))
                .append((testId == null) ? ""
                        : new StringBuffer().append("TESTID=").append(HTMLUtil.HTMLString(testId)).append(" ").toString())
                .append(strWidth)
                .append(" ")
                .append(addStyle)
                .append(attributeClause("cellspacing", cellspacing)).append(">").append(CRLF).toString());

        if (hasHeader == true)
        {
            ret.append(new StringBuffer().append("<THEAD ").append(addStyle).append("><TR ").append(addStyle).append(">").append(CRLF).toString());

            // The empty corner cell keeps the header row aligned with rows that start with a
            // leader cell.
            if (hasLeader == true)
            {
                // LEADER HEADER
                ret.append(new StringBuffer().append("<TH").append((bEmptyTableCorner) ? "" : new StringBuffer().append(" ").append(addStyle).toString()).append(">").append("</TH>").append(CRLF).toString());
            }

            // In plain mode headers are left-aligned, bold and wrapped in the font tag, without
            // classes.
            if (isPlain() == true)
            {
                for (int col = 0; col < iTotalColumns; col++)
                {
                    ReportElement repHeader = rep.getHeader(col);

                    String content = (repHeader == null) ? ""
                            : repHeader.toHTML();

                    ret.append(new StringBuffer().append("<TH").append((isPlain() == true) ? " ALIGN=LEFT" : "").append("><b>").append(addFontOpen).append(content).append(addFontClose).append("</b></TH>").append(CRLF).toString());
                }
            }
            else
            {
                for (int col = 0; col < iTotalColumns; col++)
                {
                    ReportElement repHeader = rep.getHeader(col);
                    String strHeaderClass = (repHeader == null) ? null : repHeader.getType();

                    String headerClass = baseClass;

                    // The header element's type is added to the base class unless the two are
                    // equal ignoring case. Base columns with type number gives CLASS='columns
                    // number', while type COLUMNS leaves columns alone.
                    if ((strHeaderClass != null) && (strHeaderClass.equalsIgnoreCase(headerClass) == false))
                    {
                        headerClass = new StringBuffer().append((headerClass == null) ? "" : new StringBuffer().append(headerClass).append(" ").toString()).append(strHeaderClass).toString();
                    }

                    if (isPlain() == true)
                    {
                        headerClass = null;
                    }

                    String classValue = attributeClause("CLASS", headerClass);
                    ReportElement repElement = (repHeader == null) ? null : repHeader;
                    String content = (repElement == null) ? "" : repElement.toHTML();

                    ret.append(new StringBuffer().append("<TH").append(classValue).append(">").append(content).append("</TH>").append(CRLF).toString());
                }
            }

            ret.append(new StringBuffer().append("</TR></THEAD>").append(CRLF).toString());
        }


        // Data cells default to the text class only with full CSS. Without it, both the default
        // class and the table's class on TBODY, rows and leaders are dropped.
        String field = "CLASS=\"text\"";

        if ((isPlain() == true) || (useAllCSS == false))
        {
            field = ""; // not CLASS value
            addStyle = "";
        }

        ret.append(new StringBuffer().append("<TBODY ").append(addStyle).append(">").append(CRLF).toString());

        // OVER ROWS
        for (int row = 0; row < iTotalRows; row++)
        {
            String attrWidth = rep.getRowWidth(row);
            String attrHeight = rep.getRowHeight(row);
            // Row width and height attributes are written only when the table provides them for
            // that row.
            String rowStart = new StringBuffer().append("<TR ").append(addStyle).append(attributeClause("width", attrWidth)).append(attributeClause("height", attrHeight)).append(">").append(CRLF).toString();

            ret.append(rowStart);

            // ROW LEADER
            if (hasLeader == true)
            {
                ReportElement repElement = rep.getLeader(row);
                String content = (repElement == null) ?
                        ""
                        : repElement.toHTML();

                ret.append(new StringBuffer().append("<TH ").append(addStyle).append(">").append(addFontOpen).append(content).append(addFontClose).append("</TH>").append(CRLF).toString());
            }

            String rowStyle = rep.getDisplayClassForRow(row);
            boolean isTDStyle = true;

            // A row class containing severity is applied only to the first cell of the row; any
            // other row class is applied to every cell.
            if (rowStyle != null)
                isTDStyle = rowStyle.indexOf("severity") == -1;

            // OVER COLUMNS
            for (int col = 0; col < iTotalColumns; col++)
            {
                ReportElement repElement = rep.getElement(row, col);

                // A null cell is skipped and gets no TD, so later cells in that row move one
                // position left unless a colspan covers the gap.
                if (repElement == null)
                    continue;

                String param = rep.getCellParameter(row, col);
                String width = rep.getCellWidth(row, col);
                String height = rep.getCellHeight(row, col);
                String align = rep.getCellAlign(row, col);
                String strCSS = rep.getCellDisplayClass(row, col);
                String strColspan = rep.getCellColspan(row, col);

                // Plain mode discards the per-cell class, width and height, and aligns every cell
                // left.
                if (isPlain() == true)
                {
                    strCSS = null;
                    width = null;
                    height = null;
                    align = "LEFT";
                }

                String displayClass = null;

                if (col == 0 || isTDStyle == true)
                    displayClass = rowStyle;

                // A cell-specific class overrides the row class.
                if (null != strCSS)
                {
                    displayClass = strCSS;
                }

                // ****************************
                // block for 'image' custom property
                String strBgImage = null;
                String strBgImageBr = null;
                boolean keepProportions = false;

                if (repElement != null)
                {
                    // For an image cell whose width or height is exactly 100%, the image becomes
                    // the TD background and the cell takes the image's other dimension. A script
                    // then writes a square spacer image of that dimension for browsers whose
                    // navigator.appName matches the literal tested in the script.
                    if (repElement instanceof ReportImage)
                    {
                        ReportImage imgRep = (ReportImage) repElement;
                        String imgNAME = imgRep.getImage();

                        if (imgNAME != null)
                        {
                            String attrW = imgRep.getWidth();
                            String attrH = imgRep.getHeight();
                            String strUrl = HTMLUtil.HTMLUrlByName(imgNAME);

                            strBgImage = new StringBuffer().append("background='").append(strUrl).append("' ").toString();

                            String strUrlNONBR = HTMLUtil.HTMLUrlByName("image.none");

                            String strBodyBR = new StringBuffer().append("<script>if(navigator.appName=='Netscape')document.writeln(\"").append("<img src='").append(strUrlNONBR).append("'").toString();

                            // With width 100% and height 40, the TD gets background='url'
                            // width='100%' height='40' and the script writes a 40 by 40 spacer.
                            // keepProportions then tells the cell code below to use both strings.
                            if ("100%".equals(attrW) && (attrH != null))
                            {
                                strBgImage = new StringBuffer().append(strBgImage).append("width='100%' height='").append(attrH).append("'").toString();
                                strBodyBR = new StringBuffer().append(strBodyBR).append("width='").append(attrH).append("' height='").append(attrH).append("'").toString();
                                keepProportions = true;
                            }
                            else if ("100%".equals(attrH) && (attrW != null))
                            {
                                strBgImage = new StringBuffer().append(strBgImage).append("height='100%' width='").append(attrW).append("'").toString();
                                strBodyBR = new StringBuffer().append(strBodyBR).append("width='").append(attrW).append("' height='").append(attrW).append("'").toString();
                                keepProportions = true;
                            }

                            strBodyBR = new StringBuffer().append(strBodyBR).append(">\");</script>").append("").toString();
                            strBgImageBr = strBodyBR;
                        }
                    }
                }
                // ****************************

                if (hasHeader == true)
                {
                    ReportElement repHeader = rep.getHeader(col);
                    String strHeaderClass = (repHeader == null) ? null : repHeader.getType();

                    // With a header, its type is appended to the cell class, falling back to text
                    // when the cell has no class. A row class odd with type number gives the cell
                    // CLASS="odd number".
                    if ((strHeaderClass != null) && (strHeaderClass.equalsIgnoreCase(displayClass) == false))
                    {
                        displayClass = new StringBuffer().append((displayClass == null) ? "text" : displayClass).append(" ").append(strHeaderClass).toString();
                    }
                }

                String content = (repElement == null) ? ""
                        : repElement.toHTML();

                // Attributes come in this order: the chosen class or the default field clause,
                // then width, height, align, colspan, the cell's own class again and the raw cell
                // parameter string. Background and spacer are added only in the 100% image case.
                ret.append(new StringBuffer().append("<TD ").append((displayClass == null) || (isPlain() == true) ?
                        field
                        : new StringBuffer().append("CLASS=\"").append(displayClass).append("\"").toString()).append(attributeClause("width", width)).append(attributeClause("height", height)).append(attributeClause("align", align)).append(attributeClause("colspan", strColspan)).append(attributeClause("class", strCSS)).append(attributeClause(param)).append((keepProportions == true) ?
                        strBgImage
                        : "").append(" >").append(addFontOpen).append((keepProportions == true) ?
                        strBgImageBr
                        : "").append(content).append(addFontClose).append("</TD>").append(CRLF).toString());
            }

            ret.append(new StringBuffer().append("</TR>").append(CRLF).toString());
        }

        ret.append(new StringBuffer().append("</TBODY>").append(CRLF).toString());
        ret.append(new StringBuffer().append("</TABLE>").append(CRLF).toString());

        return ret.toString();
    }

    /**
     * Treats only null and the zero-length string as empty; whitespace counts as content.
     */
    public static boolean isEmptyString(String param)
    {
        return (param == null) || (param.length() == 0);
    }

    /**
     * URL-encodes with s_strEncoding and returns null for null input. If the encoding is not
     * supported, it prints the stack trace and returns the input unchanged.
     */
    protected final static String encode(String param)
    {
        String ret = null;

        try
        {
            if (null != param)
                ret = URLEncoder.encode(param, s_strEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            ret = param;
        }

        return ret;
    }

    /**
     * Renders a form input whose kind comes from the parameter type: textarea, textbox, datetime,
     * password, pulldown or checkbox. The possible and default values are walked with enumerations
     * that are consumed as each branch reads them.
     */
    public String elementToHTML(ReportField rep)
    {
        String ret = "";
        // enabled controls the DISABLED attribute of the textarea, text box, password box, options
        // and checkboxes. The select element itself uses getEnabledForSelectControl instead.
        boolean enabled = rep.getEnabled();
        ReportNameValueList list = rep.getParamPossibleValues();
        ReportNameValueList defaultsList = rep.getParamDefaultValues();
        int defaultsCountItems = defaultsList.countPairs();
        Enumeration e = list.getPairs();
        Enumeration defaultsEnum = defaultsList.getPairs();

        // adding style for all objects in this field
        String style = rep.getFieldStyle();
        String str_style;
        // A non-empty field style becomes a single-quoted CLASS on text and password inputs; for
        // the pulldown it replaces the default pulldown class.
        if (style != null && style.length() > 0)
        {
            str_style = new StringBuffer().append(" CLASS = '").append(style).append("' ").toString();
        }
        else
        {
            str_style = "";
        }

        String type = rep.getParamType();

        // A null type is treated as empty. It matches none of the named kinds and so falls through
        // to the branches that test for possible values.
        if (type == null)
        {
            type = "";
        }

        boolean isDatetime = false;

        if (type.equals("textarea")) // textarea
        {
            String parameterName = rep.getParamName();
            String text = "";

            // All default values are concatenated in order, without separators, to form the
            // textarea content, which is then HTML-escaped.
            if (defaultsCountItems > 0)
            {
                while (defaultsEnum.hasMoreElements())
                {
                    String str = ((ReportNameValuePair) defaultsEnum.nextElement()).getValue();

                    if (str != null)
                        text = new StringBuffer().append(text).append(str).toString();
                }
            }

            ret = new StringBuffer().append("<TEXTAREA")
                    .append(attributeClause("NAME", parameterName))
                    .append(attributeClause("ID", parameterName))
                    .append(attributeClause(enabled, "", " DISABLED "))
                    .append(">")
                    .append(HTMLUtil.HTMLString(text))
                    .append("</TEXTAREA>")
                    .toString();
        }
        else if (type.equals("textbox") || ((isDatetime = type.equals("datetime")) == true))
        {
            // Because of short-circuit evaluation, the assignment in the condition sets isDatetime
            // only when the type is not textbox. A datetime box always gets maxlength and size 20.
            String parameterName = rep.getParamName();
            String value = null;

            // Only the first default value becomes the box's initial value, HTML-escaped through
            // attributeClause.
            if (defaultsEnum.hasMoreElements())
            {
                ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();
                value = pair.getValue();
            }

            // The first possible value is consumed without being used.
            if (e.hasMoreElements())
            {
                e.nextElement();
            }

            // A box size of 0 means 20 for the computed sizes, but then no maxlength or size
            // attribute is written at all. An explicit size keeps maxlength, but the visible width
            // is capped at 60, so 80 gives maxlength='80' size='60'.
            int size = rep.getBoxSize();

            if (size == 0)
                size = 20;

            int iCutSize = (size > 60) ? 60 : size;

            ret = new StringBuffer().append(ret)
                    .append("<input ")
                    .append(attributeClause("type", "text"))
                    .append(attributeClause("name", parameterName))
                    .append(attributeClause("ID", parameterName))
                    .append(attributeClause("value", value, true))
                    .append((isDatetime) ? " MAXLENGTH=\"20\" SIZE=\"20\"" :
                    ((rep.getBoxSize() == 0) ? "" : new StringBuffer().append("maxlength='").append(size).append("' size='").append(iCutSize).append("'").toString()))
                    .append(attributeClause(enabled, "", " DISABLED "))
                    .append(str_style)
                    .append(">")
                    .toString();
        }
        else if (e.hasMoreElements() == false)
        {
            // Reached when there are no possible values. Only the password type produces markup
            // here; any other type returns an empty string.
            String defaultValueID = null;

            if (defaultsCountItems > 0)
            {
                ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();
                defaultValueID = pair.toString();
            }

            if (type.equals("password") == true) // password
            {
                // Name, ID and value are URL-encoded rather than HTML-escaped, and the value is
                // the default pair's toString().
                String newname = encode(rep.getParamName());
                ret = new StringBuffer().append("<input type=password name='")
                        .append(newname)
                        .append("'")
                        .append("ID='")
                        .append(newname)
                        .append("'")
                        .append((defaultValueID == null) ? "" 
                                : new StringBuffer().append(" value=\"")
                                        .append(encode(defaultValueID))
                                        .append("\" ").toString())
                        .append(attributeClause(enabled, "", " DISABLED "))
                        .append(str_style).append(">")
                        .toString();
            }
        }
        else
        {
            // When possible values are present, a missing parameter name is replaced by an empty
            // string and a warning is printed to standard output.
            String parameterName = rep.getParamName();

            if (parameterName == null)
            {
                parameterName = "";
                System.out.println("WARNING: parametername == null");
            }

            if (type.equals("pulldown") == true) // join list box
            {
                String defaultValueID = null;

                // The selected option is found by comparing option values with the default pair's
                // toString(), or with an empty string when there is no default.
                if (defaultsCountItems > 0)
                {
                    ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();
                    defaultValueID = pair.toString();
                }

                if (defaultValueID == null)
                {
                    defaultValueID = "";
                }

                // Plain mode returns before any select markup and shows only the label of the
                // option whose value equals the default. If no option matches, the default itself
                // is shown.
                if (isPlain() == true)
                {
                    String content = null;

                    while (e.hasMoreElements())
                    {
                        ReportNameValuePair labelPair = (ReportNameValuePair) e.nextElement();
                        String name = labelPair.getName();
                        String value = labelPair.getValue();

                        if (defaultValueID.equals(value) == true)
                        {
                            content = HTMLUtil.HTMLString(name);
                        }
                    }

                    if (content == null)
                    {
                        content = defaultValueID;
                    }

                    ret = content;
                    return ret;
                }

                // An auto-submit form name takes precedence, and onChange then submits
                // document.<name>. Otherwise the free onChange text is used, and nothing is
                // written when it is null.
                String autoSubmit = rep.getAutoSubmit();
                String onChange = rep.getOnSubmitText();

                if (str_style.length() <= 0)
                    str_style = " CLASS=\"pulldown\" ";

                boolean enabledForSelectControl = rep.getEnabledForSelectControl();

                ret = new StringBuffer().append("<select name='")
                        .append(encode(parameterName))
                        .append("'")
                        .append(" ID='")
                        .append(encode(parameterName))
                        .append("'")
                        .append(str_style)
                        .append((autoSubmit != null) ? attributeClause("onChange", new StringBuffer().append("javascript:document.").append(autoSubmit).append(".submit();").toString(), "\"") : attributeClause("onChange", onChange, "\""))
                        .append(attributeClause(enabledForSelectControl, "", " DISABLED "))
                        .append(">")
                        .append(CRLF)
                        .toString();

                while (e.hasMoreElements())
                {
                    ReportNameValuePair pair = (ReportNameValuePair) e.nextElement();
                    String content = pair.getName();
                    String id = pair.getValue();
                    // Every option whose value equals the default is marked SELECTED, so repeated
                    // values mark more than one option.
                    String isSelected = (defaultValueID.equals(id)) ? " SELECTED " : "";
                    // Option values are URL-encoded and labels are HTML-escaped.
                    String strVal = attributeClause("value", encode(id), "\"");

                    ret = new StringBuffer().append(ret)
                            .append("<option")
                            .append(strVal)
                            .append(isSelected)
                            .append(attributeClause(enabled, "", " DISABLED "))
                            .append(">")
                            .append(HTMLUtil.HTMLString(content))
                            .append("</option>")
                            .append(CRLF)
                            .toString();
                }

                ret = new StringBuffer().append(ret).append("</select>").append(CRLF).toString();
            }
            else if (type.equals("checkbox") == true) // check box
            {
                // Lays checkboxes out in up to iFieldMaximumColumns table columns, starting a new
                // column every breakline boxes. A single checkbox gets no table.
                String tmp = "";
                int count = list.countPairs();
                // The column count is count divided by the ideal column length, rounded up, then
                // capped. Sixty boxes with length 25 give 3, capped at 2; breakline is then 60/2 =
                // 30, so a new column starts before the 31st box.
                int cols = (count / iFieldIdealColumnLength) + ((count % iFieldIdealColumnLength > 0) ? 1
                        : 0);

                if (cols > iFieldMaximumColumns)
                    cols = iFieldMaximumColumns;

                int breakline = (count / cols) + ((count % cols > 0) ? 1
                        : 0);
                int counter = 0;
                String columnslist = " VALIGN=top";

                if (count > 1)
                    tmp = new StringBuffer().append(tmp).append("<TABLE><TR><TD").append(columnslist).append(">").append(CRLF).toString();

                while (e.hasMoreElements())
                {
                    if ((0 != counter) && ((counter % breakline) == 0) && (count > 1))
                    {
                        tmp = new StringBuffer().append(tmp).append("</TD><TD").append(columnslist).append(">").append(CRLF).toString();
                    }

                    ReportNameValuePair pair = (ReportNameValuePair) e.nextElement();
                    String id = pair.getValue();
                    String text = HTMLUtil.HTMLString(pair.getName());
                    String value = "1";

                    // A pair with an empty value is named by its position: the name becomes the
                    // parameter name plus the counter, and the submitted value is the escaped
                    // label. Otherwise the name is the parameter name plus the value, and the
                    // submitted value is 1.
                    if ((id != null) && (id.length() < 1))
                    {
                        id = null;
                        value = text;
                    }

                    // An explicit onClick wins over auto-submit; with neither, no ONCLICK
                    // attribute is written.
                    String onClick = rep.getOnClick();
                    String autosubmit = rep.getAutoSubmit();

                    if (onClick == null)
                    {
                        if (autosubmit != null)
                        {
                            onClick = new StringBuffer().append("javascript:document.").append(autosubmit).append(".submit();").toString();
                        }
                    }

                    // Parameter opt with value a gives the name opta; an empty value on the third
                    // box gives opt2.
                    String tname = new StringBuffer().append(parameterName).append((id == null) ? new StringBuffer().append("").append(counter).toString()
                            : id)
                            .toString();

                    // A box is checked when the defaults list holds a pair whose name, not its
                    // value, equals the generated box name.
                    tmp = new StringBuffer().append(tmp)
                            .append("<input ")
                            .append(" type=\"checkbox\" ")
                            .append(attributeClause("name", tname))
                            .append(attributeClause("ID", tname))
                            .append(attributeClause("value", value, "\""))
                            .append(attributeClause("ONCLICK", onClick, "\""))
                            .append(defaultsList.hasName(tname) ? " CHECKED" : "")
                            .append(" CLASS=\"select\" ")
                            .append(attributeClause(enabled, "", " DISABLED "))
                            .append(">")
                            .append(((text == null) ? "" : new StringBuffer().append(text).append("<br>").toString()))
                            .append(CRLF)
                            .toString();

                    counter++;
                }

                if (count > 1)
                    tmp = new StringBuffer().append(tmp).append("</TD></TR></TABLE>").append(CRLF).toString();

                ret = tmp;
            }
            else // unknown
            {
                // Any other type with possible values is only logged to standard error and returns
                // an empty string.
                System.err.println(new StringBuffer().append("DISASTER : unknown ReportField ").append(type).toString());
            }
        }

        return ret;
    }

    /**
     * Renders a definition list in the iteration order of rep.keys(). Each key becomes an escaped
     * term and its element's HTML the description.
     */
    public String elementToHTML(ReportKeyed rep)
    {
        String ret = "<DL>";
        Iterator ikeys = rep.keys();

        while (ikeys.hasNext() == true)
        {
            String key = (String) ikeys.next();
            ReportElement relem = rep.getElement(key);

            ret = new StringBuffer().append(ret)
                    .append("<dt>")
                    .append(HTMLUtil.HTMLString(key))
                    .append("</dt>")
                    .append(CRLF)
                    .append("<dd>")
                    .append(relem.toHTML())
                    .append("</dd>")
                    .toString();
        }

        ret = new StringBuffer().append(ret).append("</DL>").toString();

        return ret;
    }

    /**
     * Builds a fresh argument set, merging the shared base arguments first and the given ones
     * second. Either may be null, and the result is never null.
     */
    static Arguments getQueryParams(Arguments param)
    {
        Arguments ret = new ArgumentsImpl();

        if (null != s_argQueryBase)
            ret.mergeValues(s_argQueryBase);

        if (null != param)
            ret.mergeValues(param);

        return ret;
    }

    /**
     * Produces the query string for a link, combining an expert=<name> prefix, when the link names
     * an expert, with the merged arguments. A null link yields an empty string.
     */
    public static String makeQuery(ReportLink param)
    {
        String ret = "";

        if (param != null)
        {
            String expertName = param.getExpertName();

            if (expertName != null)
            {
                expertName = new StringBuffer().append("expert=").append(expertName).toString();
            }

            Arguments args = getQueryParams(param.getParam());
            ret = HTMLUtil.makeArgumentsString(expertName, args);
        }

        return ret;
    }

    /**
     * Text for a title attribute, which only needs HTML escaping.
     */
    static String makeTooltipTitle(String strTooltip)
    {
        strTooltip = HTMLUtil.HTMLString(strTooltip);

        return strTooltip;
    }

    /**
     * Prepares text for a single-quoted JavaScript string in self.status. Backslashes are doubled
     * first so they survive the script, then the text is HTML-escaped, so a\b becomes a\\b.
     */
    static String makeTooltipStatus(String strTooltip)
    {
        strTooltip = strTooltip.replaceAll("\\\\", "\\\\\\\\");
        strTooltip = HTMLUtil.HTMLString(strTooltip);

        return strTooltip;
    }

    /**
     * Non-blank text gets status-bar handlers and a TITLE. Null or whitespace-only text gets only
     * an onMouseOver that sets the status to a single space, with no TITLE.
     */
    static String makeTooltip(String in)
    {
        String ret = "";

        if ((in != null) && (in.trim().length() > 0))
        {
            String title = makeTooltipTitle(in);
            String tooltip2 = makeTooltipStatus(in);

            ret = new StringBuffer().append(" onMouseOver=\"self.status='").append(tooltip2).append("'; return true;\"").append(" onMouseOut=\"self.status=''; return true;\"").append(" TITLE=\"").append(title).append("\"").toString();
        }
        else
        {
            ret = " onMouseOver=\"self.status=' '; return true;\"";
        }

        return ret;
    }

    /**
     * Renders a plain report link. Outside plain mode it builds an anchor to ? plus the query, so
     * the link targets the current page. It adds tooltip handlers, target, class, ID and NAME,
     * then an optional image and the escaped text.
     */
    public String elementToHTML(ReportLink rep)
    {
        String ret = "";

        if (isPlain() == false)
        {
            ret = new StringBuilder().append("<A HREF=\"?").append(makeQuery(rep)).append("\"").toString();
            ret = new StringBuilder().append(ret).append(makeTooltip(rep.getTooltip())).toString();

            String tmp = rep.getTarget();

            tmp = attributeClause("TARGET", tmp, "\"");
            ret = new StringBuilder().append(ret).append(tmp).toString();

            String strClass = rep.getDisplayClass();
            String tmpl = attributeClause("CLASS", strClass, "\"");

            ret = new StringBuilder().append(ret).append(tmpl).toString();

            String strId = rep.getId();
            String id = attributeClause("ID", strId, "\"");
            String name = attributeClause("NAME", strId, "\"");

            ret = new StringBuilder().append(ret).append(id).append(name).toString();
            ret = new StringBuilder().append(ret).append(" >").toString();

            String images = getLinkImage(rep);

            if (isEmptyString(images) == false)
            {
                ret = new StringBuilder().append(ret).append(images).toString();
            }

            String text = rep.getText();

            if (isEmptyString(text) == false)
            {
                // The empty italic pair is inserted before any non-empty text, since
                // isAnchorWorkAroundNeeded returns true for every non-null string.
                if (isAnchorWorkAroundNeeded(text))
                {
                    ret = new StringBuilder().append(ret).append("<I></I>").toString();
                }

                ret = new StringBuilder().append(ret).append(HTMLUtil.HTMLString(text)).toString();
            }

            ret = new StringBuilder().append(ret).append("</A>").toString();
        }
        else
        {
            // In plain mode, empty text shows as a non-breaking space. An anchor is produced only
            // when s_strServerBase is set, pointing to that base followed by ? and the query.
            String str = rep.getText();

            str = (isEmptyString(str)) ? "&nbsp;"
					: HTMLUtil.HTMLString(str);

            // QUERY
            String selfUrl = makeQuery(rep);
            ret = new StringBuffer().append((s_strServerBase == null) ? str
                    : new StringBuffer().append("<A HREF=\"").append(s_strServerBase)
										  .append("")
										  .append("?").append(selfUrl).append("\">")
										  .append(str).append("</A>").toString()).toString();
        }

        return ret;
    }

    /**
     * Returns true for any non-null text and false only for null.
     */
    static boolean isAnchorWorkAroundNeeded(String text)
    {
        if (text == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns an IMG start tag for the link image, or null when the link has neither an image name
     * nor an image URL.
     */
    static String getLinkImage(ReportLink rep)
    {
        String ret = null;

        String images = rep.getImage();

        if (isEmptyString(images) == false)
        {
            // A name starting with ? is already a query URL, such as a bar image request, and is
            // used as is. Other names are looked up with HTMLUtil.HTMLUrlByName.
            String imgKey = (images.charAt(0) == '?') ? images : HTMLUtil.HTMLUrlByName(images);

            ret = new StringBuffer().append("<IMG SRC=\"").append(imgKey).append("\" BORDER=0 ").toString();
            boolean hoverEffect = rep.getHoverEffect();

            // With hover enabled, the image source swaps to <name>_on while the pointer is over
            // it, back to <name> when it leaves and to <name>_down on press, each resolved by
            // name.
            if (hoverEffect == true)
            {
                String htmldoc = HTMLUtil.HTMLUrlByName(new StringBuffer().append(images).append("_on").toString());
                String srcEnd = new StringBuffer().append("'; \"").toString();
                String onMouseOver = new StringBuffer().append(" onMouseOver=\"this.src = '").append(htmldoc).append(srcEnd).toString();
                String onMouseOut = new StringBuffer().append(" onMouseOut").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(images))
                        .append(srcEnd)
                        .toString();
                String onMouseDown = new StringBuffer().append(" onMouseDown").append("=\"this.src = '")
                        .append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(images).append("_down").toString()))
                        .append(srcEnd)
                        .toString();

                ret = new StringBuffer().append(ret).append(onMouseOver).append(onMouseOut).append(onMouseDown).toString();
            }

            ret = new StringBuffer().append(ret).append(">").toString();
        }
        else
        {
            // Without an image name, a direct image URL is used unchanged and gets no hover
            // handlers.
            String url = rep.getImageURL();

            if (isEmptyString(url) == false)
            {
                ret = new StringBuffer().append("<IMG SRC=\"").append(url).append("\" BORDER=0 ").append(">").toString();
            }
        }

        return ret;
    }

    /**
     * Renders an image, preferring a direct URL over a named image. Plain mode, or no resolvable
     * image, gives an empty string.
     */
    public String elementToHTML(ReportImage rep)
    {
        String ret = "";

        if (isPlain() == false)
        {
            String images = rep.getImageURL();

            if (images == null)
            {
                images = rep.getImage();

                if (isEmptyString(images) == false)
                {
                    images = HTMLUtil.HTMLUrlByName(images);
                }
            }

            if ((images != null) && (images.length() > 0))
            {
                String title = rep.getTooltip(); // TOOLTIP
                String wprop = rep.getWidth();
                String hprop = rep.getHeight();
                String strMap = rep.getUseMap();
                int iBorder = rep.getBorderWidth();

                // A URL starting with ? goes in as is; other URLs are HTML-escaped. ALT comes from
                // the tooltip, USEMAP refers to #<map>, and BORDER is written only for values of 0
                // or above.
                ret = new StringBuffer().append("<IMG SRC=\"")
                        .append((images.charAt(0) == '?') ? images
                                : HTMLUtil.HTMLString(images))
                        .append("\"")
                        .append(((null != title) ? new StringBuffer().append(" ALT=\"").append(HTMLUtil.HTMLString(title)).append("\"").toString()
                                : ""))
                        .append(((null != strMap) ? new StringBuffer().append(" USEMAP=\"#").append(HTMLUtil.HTMLString(strMap)).append("\"").toString()
                                : ""))
                        .append(((iBorder >= 0) ? new StringBuffer().append(" BORDER=\"").append(iBorder).append("\"").toString()
                                : ""))
                        .append((wprop == null) ? " "
                                : new StringBuffer().append("width='").append(wprop).append("'").toString())
                        .append((hprop == null) ? " "
                                : new StringBuffer().append("height='").append(hprop).append("'").toString())
                        .append(">")
                        .toString();
            }
        }

        return ret;
    }

    /**
     * Renders a small image link that opens a popup. The popup's markup is written in front of the
     * link only when setProcessed() returns false, and the link's href and onClick are overwritten
     * on the element itself.
     */
    public String elementToHTML(ReportPopupLink rep)
    {
        String ret = "";
        ReportPopup repPopup = rep.getPopup();

        if (repPopup.setProcessed() == false)
        {
            String html = elementToHTML(repPopup);
            ret = new StringBuffer().append(ret).append(html).toString();
        }

        String strAnchorHRef = "javascript:;";

        rep.setHRef(strAnchorHRef);

        String id = rep.getId();
        String strFocus = rep.getFocus();
        String str;

        // The onClick calls the popup's show function with this link's id, optionally focuses a
        // named form element, and returns false so the anchor's # href is not followed. Show
        // function showPop, id l1 and no focus give showPop('l1'); return false;.
        str = new StringBuffer().append("").append(rep.getPopup().getFunctionShow()).append("('").append(id).append("');").append(
                (null != strFocus) ? new StringBuffer().append("document.").append(strFocus).append(".focus();").toString()
                        : "").append(
                " return false;").append(
                "").toString();

        rep.setOnClick(str);

        String tooltip = rep.getTooltip();
        String images = rep.getImage();

        // Without an image, the name image.nonexistent is resolved instead.
        if (null == images)
            images = "image.nonexistent";

        images = HTMLUtil.HTMLUrlByName(images);

        String target = rep.getTarget();
        String strClass = rep.getDisplayClass();

        if (tooltip != null)
        {
            tooltip = HTMLUtil.HTMLString(tooltip);
        }

        // The anchor always uses href # and the generated onClick. TITLE receives the escaped
        // tooltip, while ALT passes it through HTMLString once more.
        ret = new StringBuilder().append(ret).append("<A HREF=\"#\"").append(
                (null != tooltip) ? new StringBuilder().append("  onMouseOver=\"self.status='").append(tooltip).append("'; return true;\"").append(" onMouseOut=\"self.status=''; return true;\"").toString()
						: "").append(attributeClause("TARGET", target, "\"")).append(attributeClause("CLASS", strClass, "\"")).append(attributeClause("ID", id, "\"")).append(attributeClause("NAME", id, "\"")).append(" onClick=\"").append(rep.getOnClick()).append("\"").append("><IMG ").append(
                (null != tooltip) ? new StringBuilder().append("  ALT=\"").append(HTMLUtil.HTMLString(tooltip)).append("\"").append(" TITLE=\"").append(tooltip).append("\"").toString()
						: "").append(" SRC=\"").append(images).append("\"").append(" BORDER=0>").append("</A>").toString();

        return ret;
    }

    /**
     * Writes a popup as a hidden, absolutely positioned DIV with the popup's id, followed by the
     * script functions that show and hide it. The DIV holds a flat border table around an optional
     * title and the content. Plain mode, or a popup without content, gives an empty string.
     */
    public String elementToHTML(ReportPopup rep)
    {
        String ret = "";

        if (isPlain() == false)
        {
            ReportElement repElem = rep.getReportElement();

            if (null != repElem)
            {
                String strId = rep.getId();
                ret = new StringBuilder().append(ret).append("<DIV ID=\"").append(strId).append("\"").append(
                        " CLASS=\"popup\"").append(" STYLE=\"").append(
                        " z-index:101;").append(" visibility:hidden;").append(" position: absolute;").append("\"").append(
                        ">").toString();

                // The table is built as report elements and rendered through elementToHTML below.
                // Its rows follow the order of the iRow increments: top border, optional title
                // row, body row, bottom border.
                ReportTable repTable = ReportFactory.createTable("height width-x1 popup");
                repTable.setFlatStyle(true);
                repTable.setUseAllCSS(false);
                int iRow = 0;
                int iCol = 0;

                // top border
                ReportBuilderHTML.addTopBorder(repTable, iRow++);

                // creating title
                String strTitle = rep.getTitle();

                if (null != strTitle)
                {
                    iCol = 0;

                    // LEFT TITLE BORDER
                    ReportBuilderHTML.createContitionalImageCodeLR(repTable, iRow, iCol++, "image.border_left");
                    repTable.setCellDisplayClass(iRow, iCol, "popuptitle");

                    ReportText txt = ReportFactory.createText(strTitle);
                    txt.setTypefaceClass("popuptitle");
                    repTable.setElement(iRow, iCol++, txt);

                    // RIGHT TITLE BORDER
                    ReportBuilderHTML.createContitionalImageCodeLR(repTable, iRow, iCol++, "image.border_right");
                    iRow++;
                }

                // creating body
                iCol = 0;

                // LEFT BODY BORDER
                ReportBuilderHTML.createContitionalImageCodeLR(repTable, iRow, iCol++, "image.border_left");

                repTable.setElement(iRow, iCol++, rep.getReportElement());

                // RIGHT BODY BORDER
                ReportBuilderHTML.createContitionalImageCodeLR(repTable, iRow, iCol++, "image.border_right");
                iRow++;

                // BOTTOM BORDER
                ReportBuilderHTML.addBottomBorder(repTable, iRow++);


                String strString = elementToHTML(repTable);
                ret = new StringBuilder().append(ret).append(strString).toString();
                ret = new StringBuilder().append(ret).append("</DIV>").append(CRLF).toString();

                /*
                 * function ====================================================================
                 */
                String [] strJavaScript =
                {
                    "<script>",
                    new StringBuilder().append("function ").append(rep.getFunctionShow()).append("(name)").toString(),
                    "{",
                    "var menuobj= document.getElementById ",
                    new StringBuilder().append(" ? document.getElementById(\'").append(strId).append("\')").toString(),
                    new StringBuilder().append(" : document.all.").append(strId).append(";").toString(),
                    "var c = getAnchorPosition(name);",
                    "menuobj.style.left = c.x;",
                    "if (navigator.appName.indexOf(\"Microsoft\")!=-1)",
                    "  menuobj.style.top = c.y - 93;",
                    "else",
                    "  menuobj.style.top  = c.y;",
                    " var iWinWidth = 800;",
                    "if (parseInt(navigator.appVersion)>3)",
                    "{",
                    "if (navigator.appName==\"Netscape\")",
                    "  iWinWidth = window.innerWidth;",
                    "if (navigator.appName.indexOf(\"Microsoft\")!=-1)",
                    "  iWinWidth = document.body.offsetWidth;",
                    "iWinWidth -= 10;",
                    "}",
                    "var iPopWidth = menuobj.offsetWidth+10;",
                    "if ( iWinWidth < c.x - 10 + iPopWidth )",
                    "  menuobj.style.left = iWinWidth - iPopWidth;",
                    "menuobj.style.visibility=\"visible\";",
                    "return false;",
                    "}",
                    "function "+rep.getFunctionHide()+"(evt)",
                    "{",
                    "var menuobj= document.getElementById ",
                    new StringBuilder().append(" ? document.getElementById(\'").append(strId).append("\')").toString(),
                    new StringBuilder().append(" : document.all.").append(strId).append(";").toString(),
                    "menuobj.style.visibility=\"hidden\";",
                    "return false;",
                    "}",
                    "</script>",
                };

                // The show function places the popup at the position returned for the named
                // anchor, raising it by 93 pixels when appName contains the tested literal, keeps
                // it inside the window and makes it visible. With a window width of 790 after the
                // 10-pixel margin, a popup 200 wide (210 with margin) at x 700 would reach 900, so
                // left becomes 580. The hide function only hides the popup.
                ret = new StringBuilder().append(ret).append(toString(strJavaScript, CRLF)).toString();
            }
        }

        return ret;
    }

    /**
     * Appends the separator after every element, including the last; an empty array gives an empty
     * string.
     */
    public String toString(String [] in, String separator)
    {
        String ret = "";

        for(int i=0; i<in.length; i++)
        {
            ret = new StringBuilder().append(ret).append(in[i]).append(separator).toString();
        }

       return ret;
    }


    /**
     * Concatenates the HTML of the container's elements in iteration order, skipping null entries.
     * A null container gives an empty string.
     */
    public String elementToHTML(ReportContainer rep)
    {
        StringBuffer ret = new StringBuffer(BUFFER_SIZE_128);

        if (rep != null)
        {
            Iterator ilist = rep.getReportElements();

            while (ilist.hasNext() == true)
            {
                ReportElement element = (ReportElement) ilist.next();

                if (element != null)
                {
                    String strElementBody = element.toHTML();
                    ret.append(strElementBody);
                }
            }
        }

        return ret.toString();
    }

    /**
     * Resets the shared counter; getUniqueFormName calls it only while holding the class lock.
     */
    static void setUniqueFormCounter(int counter)
    {
        s_iFormCounter = counter;
    }

    /**
     * Keeps a form's own name and gives an unnamed form aForm plus the next counter value, such as
     * aForm1, then aForm2. Synchronized on the class, so two concurrent calls here can't obtain
     * the same number. The counter restarts at 0 before it could overflow.
     */
    static synchronized String getUniqueFormName(ReportForm repForm)
    {
        String formName = repForm.getName();

        if (formName == null)
        {
            if (s_iFormCounter >= Integer.MAX_VALUE - 2)
            {
                setUniqueFormCounter(0);
            }

            ++s_iFormCounter;
            formName = new StringBuffer().append("aForm").append(s_iFormCounter).toString();
        }

        return formName;
    }

    /**
     * Renders a form that posts to the current page, with the form's elements in one cell and
     * hidden fields plus image buttons in another. Plain mode returns only the elements' cell,
     * without the form or buttons.
     */
    public String elementToHTML(ReportForm rep)
    {
        String result = "";
        boolean buttonEnable = rep.getButtonUsability(); // button true-enabled , false - disabled
        String formName = getUniqueFormName(rep);
        // The elements' cell is built only when the form has elements; otherwise retElem stays an
        // empty string and the layout below adds no cell for it.
        boolean iterator = rep.getReportElements().hasNext();
        String retElem = "";

        if (iterator == true)
        {
            retElem = new StringBuffer().append("<TD>")
                    .append(CRLF)
                    .append(elementToHTML((ReportContainer) rep))
                    .append(CRLF)
                    .append("</TD>")
                    .append(CRLF)
                    .toString();
        }


        if (isPlain() == true)
        {
            result = retElem;

            return result;
        }

        // ADDITIONAL PARAMS
        String strImageSrcSubmit = rep.getActionText();

        // An empty or missing action text becomes Submit. That text is both the button's VALUE and
        // the name of its image set, image.formbutton.<text>.
        if ((strImageSrcSubmit != null) && (strImageSrcSubmit.length() == 0))
        {
            strImageSrcSubmit = null;
        }

        if (strImageSrcSubmit == null)
        {
            strImageSrcSubmit = "Submit";
        }

        String strZeroBorder = "BORDER=0";// action, submit button
        String strImageSrcReset = rep.getResetText();

        // An empty reset text becomes Reset, while a null reset text means there is no reset
        // button.
        if ((strImageSrcReset != null) && (strImageSrcReset.length() == 0))
        {
            strImageSrcReset = "Reset";
        }

        String exportName = rep.getExpertName();
        StringBuffer fields = new StringBuffer(BUFFER_SIZE_256);

        if (exportName != null)
        {
            // The expert name travels as a hidden field named expert, followed by one hidden field
            // per form parameter.
            fields.append(new StringBuffer().append("<INPUT  type='hidden'  name='expert'  ID='expert'  value='").append(HTMLUtil.HTMLString(exportName)).append("'>").append(CRLF).toString());
        }

        // ADDITIONAL FIELDS
        Enumeration emesg = rep.getParamNames();

        while (emesg.hasMoreElements() == true)
        {
            String strKey = (String) emesg.nextElement();
            String strValue = rep.getParamValue(strKey);
            fields.append(new StringBuffer().append("<INPUT  type='hidden' ").append(attributeClause("name", strKey)).append(attributeClause("id", strKey)).append(attributeClause("value", strValue, true)).append(">").append(CRLF).toString());
        }

        // BUTTONS
        if (rep.getEnableButtons() == true)
        {
            String srcsubmit = strImageSrcSubmit;
            String srcreset = strImageSrcReset;
            
            // Disabled buttons use the image set with the suffix _dis and get no hover handlers;
            // enabled ones swap to the _on and _down variants. With Submit and buttons disabled,
            // the image name is image.formbutton.Submit_dis.
            String ISRC = new StringBuffer().append("image.formbutton.").append(srcsubmit).append(attributeClause(buttonEnable, "", "_dis")).toString();
            String strOptions = new StringBuffer().append(" onMouseOver=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(ISRC).append("_on").toString())).append("'; \"").append(" onMouseOut").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(ISRC)).append("'; \"").append(" onMouseDown").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(ISRC).append("_down").toString())).append("'; \" ").toString();

            fields.append(new StringBuffer().append("<INPUT ")
										.append(strZeroBorder)
										.append(" TYPE=\"image\" VALUE=\"")
										.append(srcsubmit)
										.append("\"")
										.append(" NAME=\"submit\"")
										.append(" ID=\"submit\"")
										.append(" SRC=\"")
										.append(HTMLUtil.HTMLUrlByName(ISRC))
										.append("\" ")
										.append((buttonEnable == true) ?
												strOptions
												: "")
										.append((buttonEnable == false) ?
												" DISABLED "
												: "")
										.append(">&nbsp;").toString());

            String btn = srcreset;

            if (srcreset == null)
                btn = null;
            else if (srcreset.length() == 0)
            {
                btn = "Reset";
            }

            if (btn != null)
            {
                // The reset image button runs the form's reset through its generated name and
                // returns false, since an image input would otherwise submit the form.
                ISRC = new StringBuffer().append("image.formbutton.").append(btn).append(attributeClause(buttonEnable, "", "_dis")).toString();
                strOptions = new StringBuffer().append(" onMouseOver=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(ISRC).append("_on").toString())).append("'; \"").append(" onMouseOut").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(ISRC))
										.append("'; \"")
                        .append(" onMouseDown")
                        .append("=\"this.src = '")
                        .append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(ISRC).append("_down").toString())).append("'; \" ")
                        .append(" onClick=\" self.status='';")
                        .append(" document.")
                        .append(formName)
                        .append(".reset();")
                        .append(" return false;\"").append(" ").toString();
                fields.append(new StringBuffer().append("<INPUT ")
												.append(strZeroBorder)
												.append(" TYPE=\"image\" VALUE=\"")
												.append(btn).append("\"").append(" NAME=\"reset\"").append(" ID=\"reset\"").append(" SRC=\"").append(HTMLUtil.HTMLUrlByName(ISRC)).append("\" ").append((buttonEnable == true) ? strOptions : "").append((buttonEnable == false) ? " DISABLED " : "").append(">").toString());
            }
        }



        final ReportFormValidator validator = rep.getValidator();
        int buttonAlign = rep.getButtonAlignment();
        final String formContentType = rep.getContentType();
        final boolean autoFill = rep.getAutoFill();

        // displaying object
        StringBuffer sb = new StringBuffer(BUFFER_SIZE_128);

        if (validator != null)
        {
            sb.append(validator.getScript().toHTML());
        }

        // The validator's script precedes the form, and onSubmit returns its function's result, so
        // a false result stops submission. The form gets DISABLED when buttons are disabled and
        // AUTOCOMPLETE='OFF' when auto-fill is off.
        sb.append(new StringBuffer().append("<FORM action=\"?\" method=\"").append(STR_METHOD).append("\" ").append(formName != null ? new StringBuffer().append("NAME=\"").append(formName).append("\" ").append(" ID=\"").append(formName).append("\" ").toString() : "").append(formContentType != null ? new StringBuffer().append("ENCTYPE=\"").append(formContentType).append("\" ").toString() : "").append(attributeClause(buttonEnable, "", " DISABLED ")).append(attributeClause(autoFill, "", " AUTOCOMPLETE='OFF'")).append(validator != null ? new StringBuffer().append("onSubmit=\"return ").append(validator.getScriptName()).append("()\" ").toString() : "").append(">").append(CRLF).toString());

        // TABLE
        sb.append(new StringBuffer().append("<TABLE BORDER=0 CELLSPACING=2 CELLPADDING=0><TR>").append(CRLF).toString());

        // Button alignment picks the layout: 0 puts fields above the elements, 1 fields left of
        // them, 2 elements left of the fields and 3 elements above the fields. Setting retElem to
        // null marks the elements as already written, so the second cell holds the fields.
        if ((buttonAlign != 3) && (buttonAlign != 2))
        {
            sb.append(new StringBuffer().append("<TD>").append(CRLF).append(fields)
										.append(CRLF)
										.append("</TD>")
										.append(CRLF).toString());
        }
        else // painting
        {
            sb.append(retElem);

            retElem = null;
        }

        if ((buttonAlign == 0) || (buttonAlign == 3))
        {
            sb.append("</TR><TR>");
        }

        // painting button
        if (retElem == null)
        {
            sb.append(new StringBuffer().append("<TD VALIGN=\"bottom\">").append(CRLF).append(fields)
					   .append(CRLF)
					   .append("</TD>")
					   .append(CRLF).toString());
        }
        else // painting text
        {
            sb.append(retElem);
        }

        sb.append(new StringBuffer().append("</TR></TABLE>").append(CRLF).toString());
        sb.append(new StringBuffer().append("</FORM>").append(CRLF).toString());
        result = sb.toString();

        return result;
    }

    /**
     * Static twin of the container renderer, used by the extended form renderer. Null elements are
     * skipped, and a null container gives an empty string.
     */
    protected static String elementToHTML(ReportContainer rep, boolean th)
    {
        StringBuffer ret = new StringBuffer(BUFFER_SIZE_64);

        if (rep != null)
        {
            Iterator ilist = rep.getReportElements();

            while (ilist.hasNext() == true)
            {
                ReportElement element = (ReportElement) ilist.next();

                if (element != null)
                {
                    String strElementBody = element.toHTML();
                    ret.append(strElementBody);
                }
            }
        }

        return ret.toString();
    }

    /**
     * Per-instance counter read by the paging renderer.
     */
    protected int iSelectorCount = 0;
    /**
     * Shared counter appended to generated section ids and help iframe ids across all instances.
     */
    static int s_iUID = 0;

    /**
     * Builds one navigation cell. An enabled button is a page link showing the image
     * image.multi.btn2.<suffix>.enabled; a disabled one is a plain image of the .disabled variant.
     * The target value is passed as both the link value and the displayed parameter.
     */
    private String makeButton(ReportMultiPageSelection srm, ReportLink pattern, String suffix, String parameterName, int current, boolean enabled, String tooltip)
    {
        String strFirstEnabled = new StringBuffer().append("image.multi.btn2.").append(suffix).append(".enabled").toString();
        String strFirstDisabled = new StringBuffer().append("image.multi.btn2.").append(suffix).append(".disabled").toString();
        ReportLink rl = makePageLink(srm, pattern, current, current, parameterName, null, tooltip);
        String tt = enabled ? strFirstEnabled : strFirstDisabled;
        rl.setImage(tt);

        return new StringBuilder().append("<TD>").append(enabled ? rl.toHTML() : (new StringBuilder().append("<img src=\"").append(HTMLUtil.HTMLUrlByName(tt)).append("\"").append(" border=0").append(">").toString())).append("</TD>").append(CRLF).toString();
    }

    /**
     * Copies the pattern link and points it at the given value. Extended links call the
     * selection's submit function with it in a javascript: href, and plain links carry it as the
     * named parameter. The text and tooltip are set on the copy.
     */
    private ReportLink makePageLink(ReportMultiPageSelection r, ReportLink pattern, int value, int display, String parameterName, String text, String tooltip)
    {
        ReportLink next = pattern.duplicate();
        next.setTooltip(tooltip);
        next.setText(text);

        if (next instanceof ReportLinkExt)
        {
            String functionName = "";

            if (r instanceof ReportMultiPageSelectionExt)
                functionName = ((ReportMultiPageSelectionExt) r).getSubmitFunctionName();

            ((ReportLinkExt) next).setHRef(new StringBuffer().append("javascript:").append(functionName).append("(").append(display).append(")").toString());
        }
        else
        {
            next.setParam(parameterName, new StringBuffer().append("").append(display).toString());
        }

        return next;
    }

    /**
     * Fills {0} of a MessageFormat pattern with the page number, so the pattern Page {0} with 5
     * gives Page 5.
     */
    private String formatTip(String fmt, int cur)
    {
        return MessageFormat.format(fmt, new String [] { String.valueOf(cur) });
    }

    /**
     * Renders a paging bar: first and previous buttons, numbered page links around the current
     * page, then next and last buttons. Page p stands for the value minimum + (p-1) * interval,
     * and that value is what each link submits.
     */
    public String elementToHTML(ReportMultiPageSelection rep)
    {
        ReportLink pattern = null;

        // Extended selections use a link type whose href calls a script function. Others use
        // ordinary links carrying the expert, the no_menu flag and all selection parameters.
        if (rep instanceof ReportMultiPageSelectionExt)
        {
            pattern = ReportFactory.createLinkExt();
        }
        else
        {
            pattern = ReportFactory.createLink();
            pattern.setExpertName(rep.getExpert());

            if (rep.getParam("no_menu") != null)
                pattern.setNoMenu(true);
        }

        String parameterName = rep.getParamName();
        Enumeration en = rep.getParams();

        if (en != null)
        {
            while (en.hasMoreElements() == true)
            {
                String key = (String) en.nextElement();
                pattern.setParam(key, rep.getParam(key));
            }
        }

        // PARAMS
        int minimum = rep.getMinimumValue();
        int maximum = rep.getMaximumValue();
        int single = rep.getCurrentValue();
        int interval = rep.getIntervalValue();

        // A zero or negative interval is treated as 1, giving one page per value.
        if (interval <= 0)
            interval = 1;

        // Minimum 0, maximum 99, interval 10 and current 35 give a range of 100, 10 pages and
        // current page 4. Previous is page 3 with value 20, next is page 5 with value 40, and last
        // is page 10 with value 90. With maximum 104, the 5 leftover values add an eleventh page.
        int range = maximum - minimum + 1;
        int mcount = range / interval;
        int pageno = ((single - minimum) / interval) + 1;

        if (mcount * interval < range)
        {
            mcount++;
        }

        // FIRST PAGE
        int firstpage = 1;
        // LAST PAGE
        int lastpage = mcount;

        // NEXT PAGE
        int nextpage = pageno + 1;

        // Next and previous are clamped to the last and first page, and those buttons are disabled
        // on the last or first page respectively.
        if (nextpage > mcount)
            nextpage = mcount;

        int prevpage = pageno - 1;

        if (prevpage < 1)
            prevpage = 1;

        // DATES
        int firstdate = minimum + (firstpage - 1) * interval;
        int lastdate = minimum + (lastpage - 1) * interval;
        int nextdate = minimum + (nextpage - 1) * interval;
        int prevdate = minimum + (prevpage - 1) * interval;

        // BUTTONS
        String [] strTooltips = rep.getTooltips();
        String re = "";

        if (iSelectorCount > Integer.MAX_VALUE)
            iSelectorCount = 0;

        // Tooltip patterns are read at indexes 0, 2, 3 and 5 for first, previous, next and last,
        // so the array needs at least six entries.
        re = new StringBuilder().append(re).append("<TABLE BORDER=0><TR>").append(CRLF).append(makeButton(rep, pattern, "first", parameterName, firstdate, (pageno > firstpage), formatTip(strTooltips[0], firstpage))).append(makeButton(rep, pattern, "prev", parameterName, prevdate, (pageno > firstpage), formatTip(strTooltips[2], prevpage))).append("<TD>").append(CRLF).toString();

        // PAGES

        int s_iPitchSize = 25;
        // At most about 25 page numbers are listed, chosen by getAnchorPages; the current page is
        // shown underlined and without a link.
        int[] anchorPages = getAnchorPages(firstpage, lastpage, pageno, s_iPitchSize);

        if (anchorPages != null)
        {
            for(int i=0; i<anchorPages.length; i++)
            {
                int iPageNumber = anchorPages[i];
                int date = minimum + (iPageNumber - 1) * interval;
                re = new StringBuilder().append(re).append(" ").toString();

                if (iPageNumber != pageno)
                {
                    ReportLink tmpl = makePageLink(rep, pattern, iPageNumber, date, parameterName, new StringBuilder().append("").append(iPageNumber).toString(), new StringBuilder().append("Page ").append(iPageNumber).toString());
                    String str = tmpl.toHTML();

                    re = new StringBuilder().append(re).append(str).toString();
                }
                else
                {
                    re = new StringBuilder().append(re).append("<font size='2'><u>").append(pageno).append("</u></font>").toString();
                }

                re = new StringBuilder().append(re).append(CRLF).toString();
            }
        }

        re = new StringBuilder().append(re).append("&nbsp;").append("</TD>").append(makeButton(rep, pattern, "next", parameterName, nextdate, (pageno < lastpage), formatTip(strTooltips[3], nextpage))).append(makeButton(rep, pattern, "last", parameterName, lastdate, (pageno < lastpage), formatTip(strTooltips[5], lastpage))).append("</TR></TABLE>").append(CRLF).append("").toString();

        return re;
    }

    /**
     * Chooses which page numbers to show in a paging bar. Short ranges list every page; longer
     * ones split the pitch into a left and a right share around the current page, with spacing
     * that grows exponentially away from it. The bounds are clamped to at least 1 and swapped when
     * reversed, and the current page is clamped into the range.
     */
    static int [] getAnchorPages(int s_iRangeBegin, int s_iRangeEnd, int curpage, int s_iPitchSize)
    {
        int [] ret = null;

        int rangeBegin = s_iRangeBegin;
        int rangeEnd = s_iRangeEnd;
        int current = curpage;

        if (rangeBegin < 1)
            rangeBegin = 1;

        if (rangeEnd < 1)
            rangeEnd = 1;

        if (rangeEnd < rangeBegin)
        {
            // inverting
            int tmp = rangeEnd;
            rangeEnd = rangeBegin;
            rangeBegin = tmp;
        }

        if (current < rangeBegin)
            current = rangeBegin;

        if (current > rangeEnd)
            current = rangeEnd;

        // Pages 1 to 10 with pitch 25 span only 9, so every page from 1 to 10 is returned.
        if ((rangeEnd - rangeBegin) < s_iPitchSize)
        {
            ret = getAnchorPages(rangeBegin, rangeEnd, s_iPitchSize);
        }
        else
        {
            // The left share is half the pitch, but no more than the pages up to the current one;
            // the rest goes right. When the right side is shorter, its unused share moves back to
            // the left. With pitch 25 and current 50 of 100, left gets 12 and right 13.
            int leftPitchSize = s_iPitchSize / 2;

            if (leftPitchSize > (current - rangeBegin + 1))
                leftPitchSize = current - rangeBegin + 1;

            int rightPitchSize = s_iPitchSize - leftPitchSize;

            if (rightPitchSize > (rangeEnd - current + 1))
            {
                rightPitchSize = rangeEnd - current + 1;
                leftPitchSize = s_iPitchSize - rightPitchSize;
            }

            int[] lList = new int[0];
            int[] rList = new int[0];

            // The left list holds distances back from the current page, which the loop below turns
            // into page numbers. For current 50 of 100, the distances 1, 2, 3, 4, 5, 6, 8, 11, 16,
            // 23, 33 and 48 become pages 2, 17, 27, 34, 39, 42, 44, 45, 46, 47, 48 and 49.
            if (leftPitchSize > 0)
                lList = getAnchorPages(1, current - rangeBegin + 1, leftPitchSize);

            if (rightPitchSize > 0)
                rList = getAnchorPages(current + 1, rangeEnd, rightPitchSize);

            ret = new int[lList.length + 1 + rList.length];

            // page numbers are kept strictly ascending
            int ref = 0;
            int counter = 0;
            // Walking the distances from largest to smallest gives ascending pages. Any page not
            // above the previous one is raised by one, so the list stays strictly increasing.
            for(int i=lList.length-1; i>=0; i--)
            {
                int iNew = current - lList[i];

                if (iNew <= ref)
                {
                    iNew = ref + 1;
                }

                ref = iNew;
                ret[counter++] = ref;
            }

            int iCurrent = current;

            if (iCurrent <= ref)
            {
                iCurrent = ref + 1;
            }

            ref = iCurrent;
            ret[counter++] = ref;

            // The right list already holds page numbers starting at current + 1, so its entries
            // only need to be forced above the previous page.
            for(int i=0; i<rList.length; i++)
            {
                int iNew = rList[i];

                if (iNew <= ref)
                {
                    iNew = ref + 1;
                }

                ref = iNew;
                ret[counter++] = ref;
            }            
        }

        return ret;
    }

    /**
     * Picks listSize pages from a range, always starting with its first page, and returns every
     * page when the range fits the list. Otherwise the k-th further page is placed about
     * total^(k/(listSize-1)) from the start, where total is the range size minus 2. A repeated
     * page is bumped to one past the previous page.
     */
    private static int [] getAnchorPages(int s_iRangeBegin, int s_iRangeEnd, int s_iPitchSize)
    {
        // first page must be included
        int rangeSize = s_iRangeEnd - s_iRangeBegin + 1;

        int listSize = s_iPitchSize;

        // The list holds at least 4 entries, but never more entries than the range has pages.
        if (listSize < 4)
            listSize = 4;

        if (rangeSize < listSize)
            listSize = rangeSize;

        int[] ret = new int[listSize];

        if (rangeSize == listSize) // fulling all interval
        {
            for(int i=0; i<rangeSize; i++)
            {
                ret[i] = s_iRangeBegin + i;
            }
        }
        else
        {
            int ref = s_iRangeBegin;
            int counter = 0;

            ret[counter++] = ref;

            // A range of 1 to 100 with size 4 gives total 98, size 3 and offsets 98^(1/3) ≈ 4.6,
            // 98^(2/3) ≈ 21.3 and 98, so the pages are 1, 4, 21 and 98.
            for(int i=0; i<listSize-1; i++)
            {
                int test_power = i+1;
                int test_size = listSize-1;
                int test_total = rangeSize-2;
                int test_ref = s_iRangeBegin + getAnchorPage(test_power, test_size, test_total)-1;

                int iNew = test_ref;

                if (iNew <= ref)
                {
                    iNew = ref + 1;
                }

                ret[counter++] = iNew;
                ref = iNew;
            }
        }

        return ret;
    }

    // exponentially growing distance: total ^ (whichone / listsize)
    private static int getAnchorPage(int whichone, int listsize, int total)
    {
        // whichone 1, listsize 3 and total 98 give 98^(1/3) ≈ 4.61, which the int cast truncates
        // to 4.
        return (int) Math.pow(total, (double) whichone/ (double) listsize);
    }

    /**
     * Renders an input whose type defaults to submit. The value is HTML-escaped, and name and ID
     * share the element's name.
     */
    public String elementToHTML(ReportFormSubmit rep)
    {
        String ret = "";
        String strType = rep.getType();
        String value = rep.getValue();
        String strName = rep.getName();

        if (strType == null)
            strType = "submit";

        ret = new StringBuffer().append("<INPUT TYPE=\"")
				.append(strType)
				.append("\"")
				.append(attributeClause("VALUE", value, true))
				.append(attributeClause("NAME", strName))
				.append(attributeClause("ID", strName))
				.append(">").toString();

        return ret;
    }
    
    /**
     * Builds the markup for one bar: an image URL asking the server for a bar of the given style,
     * size and colour. When an expert is named, the image is wrapped in a link to it that carries
     * eParam set to value and both argument sets.
     */
    protected String createBarGraphHtml(String eName, String eParam, int value, Arguments graphParams, Arguments barParams, String tooltip, int vertWidth, int vertHeight, String attr, String colorNumber)
    {
        String re = null;

        // With the default cube type, border 1, width 10, height 37, no background and colour 2,
        // the URL is ?image=cube&border=1&width=10&height=37&color=2.
        String barStyle = new StringBuffer().append("?image=").append(s_strBarType)
                .append((s_barBorder > 0) ? new StringBuffer().append("&border=").append(s_barBorder).toString() : "")
                .append("&width=").append(vertWidth).append("&height=").append(vertHeight)
                .append((!isEmptyString(s_strGraphicsBackground)) ? new StringBuffer().append("&bgcol=").append(s_strGraphicsBackground).toString() : "")
                .append((isEmptyString(colorNumber)) ? "" : new StringBuffer().append("&color=").append(colorNumber).toString()).append("").toString();

        if (!isEmptyString(eName))
        {
            ReportLink repl = ReportFactory.createLink();
            repl.setExpertName(eName);

            if (!isEmptyString(eParam))
                repl.setParam(eParam, new StringBuffer().append("").append(value).toString());

            if (null != graphParams)
                repl.addParam(graphParams);

            if (null != barParams)
                repl.addParam(barParams);

            if (!isEmptyString(tooltip))
                repl.setTooltip(tooltip);

            repl.setImage(barStyle);
            // The image URL starts with ?, so getLinkImage uses it unchanged as the link's image
            // source.
            re = elementToHTML(repl);
        }
        else
        {
            // Without an expert name, the bar is a plain image carrying the size attributes
            // produced by the BarSizeWriter.
            re = new StringBuffer().append("<IMG SRC=\"").append(barStyle).append("\" ").append(isEmptyString(attr) ? "" : attr).append(" BORDER=0>").toString();
        }

        return re;
    }

    /**
     * Renders a bar graph inside a framed table. A horizontal graph gets one row per bar; a
     * vertical one gets three rows of value labels, bars and names. Plain mode or a null graph
     * yields an empty string.
     */
    public String elementToHTML(ReportBarGraph rep)
    {
        String value = "";

        if ((isPlain() == true) || (rep == null))
            return value;

        String title = rep.getTitle();
        String caption = rep.getCaption();
        int maxSize = rep.getSize();

        // A size of 0 or less uses the configured maximum bar length.
        if (maxSize <= 0)
            maxSize = s_barHeight;

        int scale = rep.getScale();
        int max = rep.getMaxValue();
        boolean dir = rep.isDirectionHorizontal();
        String head = rep.getValueHead();
        String tail = rep.getValueTail();

        // The prefix and suffix around every value are URL-encoded, since in the vertical layout
        // they become part of text image URLs.
        head = isEmptyString(head) ? "" : encode(head);
        tail = isEmptyString(tail) ? "" : encode(tail);

        String eName = rep.getExpert();
        String eParam = rep.getParamIndex();
        Arguments addParam = rep.getParam();

        // creating maker for barstyle
        BarSizeWriter bsw = BarSizeWriterFactory.makeBarSizeWriter(s_strBarType, dir);

        // The frame table and its cell carry the frame and graphics classes, plus the background
        // colour as an inline style when one is configured. The BarSizeWriter chosen above for the
        // bar type and direction turns bar sizes into image attributes.
        String bigTabStyle = " CLASS=\"frame\"";
        String bigTDStyle = new StringBuffer().append(" CLASS=\"graphics\"").append(isEmptyString(s_strGraphicsBackground) ? "" : new StringBuffer().append(" STYLE=\"background-color:#").append(s_strGraphicsBackground).append(";\"").toString()).toString();

        // first header
        value = new StringBuffer().append(value).append("<TABLE BORDER=").append(s_bgFrameThickness).append(" CELLSPACING=").append(s_bgFrameSpacing).append(" CELLPADDING=").append(s_bgFramePadding).append(bigTabStyle).append("><TR><TD").append(bigTDStyle).append(">").append(CRLF).toString();

        String addstyle = " CLASS=\"graphics\"";

        addstyle = new StringBuffer().append(addstyle).append(isEmptyString(s_strGraphicsBackground) ? "" : new StringBuffer().append(" STYLE=\"background-color:#").append(s_strGraphicsBackground).append(";\"").toString()).toString();
        // header

        value = new StringBuffer().append(value).append("<TABLE BORDER=").append(s_bgBorder).append(" CELLSPACING=").append(s_bgSpacing).append(" CELLPADDING=0").append(addstyle).append(">").append(CRLF).toString();

        // CAPTION || TITLE
        if (caption != null)
        {
            caption = HTMLUtil.HTMLString(caption);
            value = new StringBuilder().append(value).append("<CAPTION ALIGN=bottom>").append(caption).append("</CAPTION>").append(CRLF).toString();
        }

        if (title != null)
        {
            title = HTMLUtil.HTMLString(title);
            value = new StringBuilder().append(value).append("<CAPTION ALIGN=top><b>").append(title).append("</b></CAPTION>").append(CRLF).toString();
        }

        value = new StringBuilder().append(value).append("<TBODY>").append(CRLF).toString();

        // A maximum of 0 or less shows only the no-data message, which also avoids dividing by max
        // below.
        if (max <= 0)
        {
            value = new StringBuilder().append(value).append("<TR><TD ALIGN=\"center\">").append(s_strNoBargraphDataMessage).append("</TD></TR>").toString();
        }
        else if (dir)
        {
            Enumeration en = rep.elements();
            int minCounter = 0;

            while (en.hasMoreElements() == true)
            {
                Bar bar = (Bar) en.nextElement();
                String name = bar.getLabel();
                int iValue = bar.getValue();
                Arguments param = bar.getArguments();

                String text = new StringBuilder().append(value)
					.append("<TR VALIGN=middle>")
					.append("<TD ALIGN=\"right\">")
					.append((name != null) ? HTMLUtil.HTMLString(name) : "")
					.append("</TD>")
					.append("<TD>")
					.toString();

                String tt = bar.getToolTipText();

                int vertWidth = s_barWidth;
                // Bar length scales with value over max: value 30, max 120 and size 150 give 4500
                // / 120, truncated to 37 pixels.
                int vertHeight = (iValue * maxSize) / max;

                // In horizontal mode the scaled length is passed as the image width and the bar
                // width as its height, so bars grow sideways. Bars with value 0 get no expert and
                // so are not clickable. The bar's position is sent as the expert parameter value
                // and picks its colour.
                String out = createBarGraphHtml((iValue == 0) ? null : eName, eParam, minCounter, addParam, param, tt, vertHeight, vertWidth, bsw.getSize(vertHeight, vertWidth), new StringBuilder().append("").append(rep.getColor(minCounter)).toString());

                value = (text != null) ? new StringBuilder().append(text).append(out).toString()
											  : out;

                String valueText = "";

                // A scale above 0 divides the value as a double, so value 25 with scale 10 shows
                // 2.5; otherwise the integer is shown. Head and tail are added around it.
                if (scale <= 0)
                    valueText = new StringBuilder().append("").append(iValue).toString();
                else
                    valueText = new StringBuilder().append("").append((1.0 * iValue) / scale).toString(); // scale
                valueText = new StringBuilder().append(head).append(valueText).append(tail).toString();

                value = new StringBuilder().append(value)
					.append("</TD>")
					.append("<TD ALIGN=\"left\">")
					.append(valueText)
					.append("</TD>")
					.append("</TR>")
					.append(CRLF)
					.toString();
                minCounter++;
            }
        }
        else
        {
            // The vertical layout makes three passes over the bars, each re-reading the elements
            // and forming one table row. Pass 0 writes rotated value labels, pass 1 the bars and
            // pass 2 rotated names.
            for(int i=0; i<3; i++)
            {
                String text = new StringBuilder().append(value).append("<TR ALIGN=center>").append(CRLF).toString();
                Enumeration en = rep.elements();

                int minCounter = 0;

                while (en.hasMoreElements() == true)
                {
                    Bar bar = (Bar) en.nextElement();
                    String name = bar.getLabel();
                    int iValue = bar.getValue();
                    Arguments param = bar.getArguments();

                    if (i == 0) // tops
                    {
                        String valueText = "";

                        if (scale <= 0)
                            valueText = new StringBuilder().append("").append(iValue).toString();
                        else
                            valueText = new StringBuilder().append("").append((1.0 * iValue) / scale).toString();
                        valueText = new StringBuilder().append(head).append(valueText).append(tail).toString();

                        // Each label is a server-drawn text image whose width is the measured text
                        // height, so it stands upright in a narrow column; the value text also
                        // serves as ALT.
                        value = new StringBuffer().append(text)
							.append(" <TD CLASS=\"bargraphbottom\"><IMG SRC=\"?image=text&align=2&text=")
							.append(valueText)
							.append(isEmptyString(s_strGraphicsBackground) ? ""
                                : new StringBuffer().append("&bgcol=").append(s_strGraphicsBackground).toString())
							.append("\"")
							.append(" WIDTH=").append(s_textHeight)
							.append(" ALT=\"")
							.append(valueText)
							.append("\"")
							.append(">")
							.append("</TD>")
							.append(CRLF).toString();
                    }
                    else if (i == 2) // row
                    {
                        value = new StringBuilder().append(text)
							.append(" <TD VALIGN=\"top\">")
							.append(isEmptyString(name) ? ""
                                : new StringBuilder().append("<IMG SRC=\"?image=text")
											  .append(isEmptyString(s_strGraphicsBackground) ? ""
                                             : new StringBuilder().append("&bgcol=").append(s_strGraphicsBackground).toString())
											  .append("&align=2&text=")
											  .append(HTMLUtil.HTMLString(name))
											  .append("\"")
											  .append(" WIDTH=")
											  .append(s_textHeight)
											  .append(" ALT=\"")
											  .append(HTMLUtil.HTMLString(name))
											  .append("\"")
											  .append(" >")
											  .toString())
							.append("</TD>")
							.append(CRLF)
							.toString();
                    }
                    else
                    {
                        value = new StringBuilder().append(text).append(" <TD CLASS=\"bargraphbottom\">").toString();

                        String out = "";
                        String tt = bar.getToolTipText();

                        int vertWidth = s_barWidth;
                        // Here the bar width and scaled height are passed in their natural order,
                        // so bars grow upward.
                        int vertHeight = ((iValue * maxSize) / max);
                        out = createBarGraphHtml((iValue == 0) ? null : eName, eParam, minCounter, addParam, param, tt, vertWidth, vertHeight, bsw.getSize(vertHeight, vertWidth), new StringBuilder().append("").append(rep.getColor(minCounter)).toString());

                        value = new StringBuilder().append(value).append(out).toString();

                        value = new StringBuilder().append(value).append("</TD>").append(CRLF).toString();
                    }

                    // text and value hold the same accumulated markup after every cell, so the
                    // next cell or the row end is appended to all the output so far.
                    text = value;
                    minCounter++;
                }

                text = new StringBuilder().append(text).append("</TR>").append(CRLF).toString();
                value = text;
            }
        }

        value = new StringBuilder().append(value).append("</TBODY>").append(CRLF).toString();
        value = new StringBuilder().append(value).append("</TABLE>").append(CRLF).toString();
        value = new StringBuilder().append(value).append("</TD></TR></TABLE>").append(CRLF).toString();

        return value;
    }

    /**
     * Renders an editable text area named after the parameter, with the escaped text as content.
     * ROWS and COLS are written only when positive.
     */
    public String elementToHTML(ReportTextArea rep)
    {
        String value = "";

        String eName = rep.getParamName();
        String eValue = rep.getText();
        int textWidth = rep.getAreaWidth();
        int textHeight = rep.getAreaHeight();

        if (eValue == null)
            eValue = "";

        String attr_height = (textHeight > 0) ? new StringBuffer().append("ROWS=").append(textHeight).append(" ").toString() : "";
        String attr_width = (textWidth > 0) ? new StringBuffer().append("COLS=").append(textWidth).append(" ").toString() : "";
        value = new StringBuffer().append("<TEXTAREA").append(attributeClause("NAME", eName)).append(attributeClause("ID", eName)).append(attr_width).append(attr_height).append(">").append(HTMLUtil.HTMLString(eValue)).append("</TEXTAREA>").toString();

        return value;
    }

    /**
     * When the graph has an attendant element, renders a one-column table with that element above
     * the graph; otherwise renders the graph frame directly. Plain mode or null gives an empty
     * string.
     */
    public String elementToHTML(ReportCustomGraph rep)
    {
        String value = "";

        if ((isPlain() == true) || (rep == null))
            return value;

        ReportElement re = rep.getAttendantElement();
        if (re != null)
        {
            // The attendant is cleared before the table is built, so converting the graph cell
            // again takes the direct branch. Afterwards the graph no longer holds its attendant.
            rep.setAttendantElement(null);
            ReportTable trep = ReportFactory.createTable();
            trep.setElement(0, 0, re);
            trep.setElement(1, 0, rep);
            return elementToHTML(trep);
        }
        else
        {
            return convertCustomGraph(rep);
        }
    }

    /**
     * Writes the framed table holding the custom graph image, whose URL is relative to the current
     * page.
     */
    private String convertCustomGraph(ReportCustomGraph rep)
    {
        String value = "";

        if ((isPlain() == true) || (rep == null))
            return value;

        String label = rep.getLabel();
        String map = rep.getMap();
        int imageWidth = rep.getWidth();
        int imageHeight = rep.getHeight();

        String bigTabStyle = " CLASS=\"frame\"";
        String bigTDStyle = new StringBuffer().append(" CLASS=\"graphics\"").append((s_strGraphicsBackground == null) ? "" : new StringBuffer().append(" STYLE=\"background-color:#").append(s_strGraphicsBackground).append(";\"").toString()).toString();

        value = new StringBuffer().append(value).append("<TABLE BORDER=").append(s_bgFrameThickness).append(" CELLSPACING=").append(s_bgFrameSpacing).append(" CELLPADDING=").append(s_bgFramePadding).append(bigTabStyle).append("><TR><TD").append(bigTDStyle).append(">").append(CRLF).toString();


        String addstyle = " CLASS=\"graphics\"";

        addstyle = new StringBuilder().append(addstyle).append((s_strGraphicsBackground == null) ? "" : new StringBuilder().append(" STYLE=\"background-color:#").append(s_strGraphicsBackground).append(";\"").toString()).toString();
        // header
        value = new StringBuilder().append(value).append("<TABLE BORDER=").append(s_bgBorder).append(" CELLSPACING=").append(s_bgSpacing).append(" CELLPADDING=0").append(addstyle).append(">").append(CRLF).toString();
        value = new StringBuilder().append(value).append("<TR><TD>").append(CRLF).toString();

        // The current time in milliseconds is added as the tnt parameter, so each rendering
        // requests a different URL.
        value = new StringBuffer().append(value).append("<IMG SRC=\"?graph=emty&tnt=").append(System.currentTimeMillis()).append("\"").toString();

        if (label != null)
            value = new StringBuilder().append(value).append(" alt=\"").append(HTMLUtil.HTMLString(label)).append("\"").toString();

        // A width or height of 0 leaves that attribute out. The map name is written unquoted after
        // ISMAP USEMAP=.
        if (imageWidth != 0)
            value = new StringBuilder().append(value).append(" width= ").append(imageWidth).toString();

        if (imageHeight != 0)
            value = new StringBuilder().append(value).append(" height=").append(imageHeight).toString();

        if (map != null)
        {
            value = new StringBuilder().append(value).append(" ISMAP USEMAP=").append(map).toString();
        }

        value = new StringBuilder().append(value).append(" border=0>").toString();
        value = new StringBuilder().append(value).append("</TD></TR>").append(CRLF).toString();
        value = new StringBuilder().append(value).append("</TABLE>").append(CRLF).toString();
        value = new StringBuilder().append(value).append("</TD></TR></TABLE>").toString();

        return value;
    }

    /**
     * Returns the custom code unchanged and unescaped, or an empty string when it is null.
     */
    public String elementToHTML(ReportCustomCode rep)
    {
        String ret = rep.getCode();

        ret = attributeClause((ret == null), "", ret);

        return ret;
    }

    /**
     * Renders a column header with an escaped title and the tooltip as a SPAN title; in plain mode
     * the result is bold. When the header has links, a small table places the title and each
     * link's HTML side by side.
     */
    public String elementToHTML(ReportTableColumnHeader rep)
    {
        if (null == rep)
        {
            return "";
        }

        String strReturn = "";
        String headerTitle = rep.getTitle();

        headerTitle = (headerTitle == null) ? "" : HTMLUtil.HTMLString(headerTitle);

        String tooltip = rep.getTooltip();
        String titleWithTooltip = headerTitle;

        if ((tooltip != null) && (tooltip.length() != 0))
            titleWithTooltip = new StringBuilder().append("<SPAN ").append(attributeClause("title", tooltip, true)).append(">").append(headerTitle).append("</SPAN>").toString();

        if (isPlain() == true)
        {
            strReturn = htmlBold(titleWithTooltip);

            return strReturn;
        }

        // title
        int links = rep.getLinkCount();

        // Without links, only the escaped title is returned, without the tooltip SPAN.
        if (links == 0)
        {
            strReturn = headerTitle;
        }
        else
        {
            StringBuilder out = new StringBuilder(BUFFER_SIZE_128);

            out.append("<TABLE BORDER=0 CELLSPACING=0 CELLPADDING=1 height='100%'><TR>");

            // title
            out.append(new StringBuilder().append("<th CLASS='columns_s' WIDTH=99%>").append(titleWithTooltip).append("</th>").toString());

            out.append("<TD>&nbsp;&nbsp;</TD>");

            // adding links
            for(int i=0; i<links; i++)
            {
                ReportElement tmpl = rep.getLink(i);

                // Null links are skipped and get no cell.
                if (tmpl != null)
                {
                    String html = tmpl.toHTML();

                    out.append(new StringBuilder().append("<TD VALIGN=top ALIGN=left>").append(html).append("</TD>").toString());
                }
            }

            out.append("</TR></TABLE>");

            strReturn = out.toString();
        }

        return strReturn;
    }

    /**
     * Dispatches on the extended field type: textarea, button, breakline, textfield or pulldown.
     * The tests are independent, but the values differ, so at most one matches; any other type
     * gives an empty string.
     */
    public String elementToHTML(ReportFieldExt rep)
    {
        String ret = "";
        String fieldType = rep.getFieldType();

        if ("textarea".equals(fieldType))
        {
            ret = createTextArea(rep);
        }

        if ("button".equals(fieldType))
        {
            ret = createButton(rep);
        }

        if ("breakline".equals(fieldType))
        {
            ret = createBreakLine();
        }

        if ("textfield".equals(fieldType))
        {
            ret = createTextField(rep);
        }

        if ("pulldown".equals(fieldType))
        {
            ret = createComboBox(rep);
        }

        return ret;
    }


    /**
     * Writes an external SCRIPT tag, resolved by HTMLUtil, when a source name is set, and an
     * inline SCRIPT when a body is set. With both, both tags are written; with neither, the result
     * is empty.
     */
    public String elementToHTML(ReportScript rep)
    {
        String lang = rep.getLanguage();
        String src = rep.getSrc();
        String body = rep.getScriptBody();

        String ret = new StringBuffer().append("").append((src != null) ? new StringBuffer().append("<SCRIPT ").append(attributeClause("LANGUAGE", lang, "\"")).append(" SRC=\"").append(HTMLUtil.HTMLUrlByName(src)).append("\"").append("></SCRIPT>").append(CRLF).toString()
                : "").append((body != null) ? new StringBuffer().append("<SCRIPT ").append(attributeClause("LANGUAGE", lang, "\"")).append(">").append(CRLF).append(attributeClause((body == null), "", new StringBuffer().append(body).append(CRLF).toString())).append("</SCRIPT>").append(CRLF).toString()
				: "").append("").toString();

        return ret;
    }

    /**
     * Builds a TEXTAREA for an extended field. The first possible value is read and discarded, and
     * each default pair adds an attribute as described below. With submit-on-change, a change
     * submits the page's first form.
     */
    private static String createTextArea(ReportFieldExt rep)
    {
        boolean enabled = rep.getEnabled();
        String parameterName = rep.getParamName();
        ReportNameValueList list = rep.getParamPossibleValues();
        ReportNameValueList list_default = rep.getParamDefaultValues();
        Enumeration e = list.getPairs();
        Enumeration defaultsEnum = list_default.getPairs();

        String re = "";

        if (e.hasMoreElements() == true)
        {
            ((ReportNameValuePair) e.nextElement()).getValue();
        }

        re = new StringBuffer().append(re).append("<TEXTAREA ").toString();

        String parameters = attributeClause("name", parameterName);
        parameters += attributeClause("ID", parameterName);

        if (rep.isSubmitOnChange() == true)
        {
            parameters += attributeClause("onchange", "document.forms[0].submit()");
        }

        // every default pair becomes an extra attribute (value as name, name as value)
        while (defaultsEnum.hasMoreElements() == true)
        {
            ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();

            parameters += attributeClause(pair.getValue(), pair.getName());
        }

        re = new StringBuffer().append(re).append(parameters).append("").append(attributeClause(enabled, "", " DISABLED ")).append(">").append(CRLF).toString();
        // The text is prefixed with a space by attributeClause and inserted unescaped; null text
        // leaves the area empty.
        re = new StringBuffer().append(re).append(attributeClause(rep.getText())).append("").toString();
        re = new StringBuffer().append(re).append("</TEXTAREA>").append(CRLF).toString();

        return re;
    }

    /**
     * Builds a select list for an extended field; a null parameter name yields an empty string.
     * Auto-submit takes precedence over the onChange text, as in the plain field renderer.
     */
    protected static String createComboBox(ReportFieldExt rep)
    {
        String res = "";

        boolean enabled = rep.getEnabled();
        String parameterName = rep.getParamName();
        ReportNameValueList list = rep.getParamPossibleValues();
        ReportNameValueList list_default = rep.getParamDefaultValues();

        int defaultsCountItems = list_default.countPairs();
        Enumeration e = list.getPairs();
        Enumeration defaultsEnum = list_default.getPairs();

        String autoSubmit = rep.getAutoSubmit();
        String onChange = rep.getOnSubmitText();

        if (parameterName == null)
            return res;

        // combo box
        res = new StringBuffer().append(res).append("<select name=\"")
				.append(encode(parameterName))
				.append("\"")
				.append(" ID=\"").append(encode(parameterName)).append("\"")
				.append(" CLASS=\"pulldown\" ")
				.append((autoSubmit != null) ?
							new StringBuffer().append(" onChange=\"javascript:document.")
										.append(autoSubmit)
										.append(".submit();\" ").
                        toString()
						: attributeClause("onChange", onChange, "\""))
				.append(">").append(CRLF).toString();

        String defaultValueID = null;

        // Unlike the plain field renderer, the default here is the first default pair's value
        // rather than its toString().
        if (defaultsCountItems > 0)
        {
            ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();
            defaultValueID = pair.getValue();
        }

        if (defaultValueID == null)
        {
            defaultValueID = "";
        }

        while (e.hasMoreElements() == true)
        {
            ReportNameValuePair pair = (ReportNameValuePair) e.nextElement();
            String text = pair.getName();
            String value = pair.getValue();
            String isSelected = (defaultValueID.equals(value) == true) ? " SELECTED "
                    : "";

            res = new StringBuffer().append(res).append("<option").append(attributeClause("VALUE", encode(value), "\"")).append(isSelected)
                    .append(attributeClause(enabled, "", " DISABLED "))
                    .append(">")
                    .append(HTMLUtil.HTMLString(text))
                    .append("</option>")
                    .append(CRLF).toString();
        }

        res = new StringBuffer().append(res).append("</select>").append(CRLF).toString();

        return res;
    }

    /**
     * Builds an input with class button, the element type as its type and the first default value,
     * HTML-escaped, as its caption. Title and onclick are written when set.
     */
    private static String createButton(ReportFieldExt rep)
    {
        boolean enabled = rep.getEnabled();
        String parameterName = rep.getParamName();
        String type = rep.getElementType();
        ReportNameValueList list_default = rep.getParamDefaultValues();
        Enumeration defaultsEnum = list_default.getPairs();
        String re = "";

        String oc = rep.getOnClick();
        String tooltip = rep.getTooltip();

        String value = null;

        if (defaultsEnum.hasMoreElements() == true)
        {
            ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();
            value = pair.getValue();
        }

        re = new StringBuffer().append(re).append("<input  CLASS=\"button\" ")
                .append(attributeClause("type", type, "\""))
                .append(attributeClause("name", parameterName, "\""))
                .append(attributeClause("ID", parameterName, "\""))
                .append(attributeClause("value", value, true))
                .append(attributeClause("title", tooltip, true))
                .append(attributeClause("onclick", oc))
                .append(attributeClause(enabled, "", " DISABLED ")).append(">").append(CRLF).toString();

        return re;
    }

    /**
     * A line break followed by the line separator.
     */
    private static String createBreakLine()
    {
        String re = "";

        re = new StringBuffer().append(re).append("<br>").append(CRLF).toString();

        return re;
    }

    /**
     * For extended links, the href is the base for the query when it is set; otherwise the base is
     * ?expert=<name> when an expert is named. HTMLUtil then appends the merged arguments.
     */
    static String makeQuery(ReportLinkExt param)
    {
        String ret = "";

        if (param != null)
        {
            String url = param.getHRef();
            String expertName = param.getExpertName();

            if (url == null)
            {
                if (expertName != null)
                {
                    url = new StringBuffer().append("?expert=").append(expertName).toString();
                }
            }

            Arguments args = getQueryParams(param.getParam());
            ret = HTMLUtil.makeArgumentsString(url, args);
        }

        return ret;
    }

    /**
     * Renders an extended link with an optional onClick, status-bar handlers that also run the
     * given mouse-over and mouse-out code, target, class, ID and NAME. It adds an optional image
     * and text that can be italic, bold or moved onto a new line.
     */
    public String elementToHTML(ReportLinkExt rep)
    {
        String ret = "";

        if (isPlain() == false)
        {
            String selfUrl = makeQuery(rep);
            ret = new StringBuffer().append("<A HREF=\"").append(selfUrl).append("\"").toString();
            String strOnClick = (rep.getOnClick() == null) ? ""
                    : new StringBuffer().append(" onClick=\"").append(rep.getOnClick()).append("\"").toString();

            ret = new StringBuffer().append(ret).append(strOnClick).toString();

            String tooltip = rep.getTooltip();
            String strMouseOver = rep.getOnMouseOver();
            String strMouseOut = rep.getOnMouseOut();

            // With a tooltip, the status text is JavaScript-escaped, followed by the custom
            // mouse-over code, and a TITLE is added. Without one, the status is cleared and only
            // the custom code runs. A null handler appends nothing, leaving an empty statement
            // before return true.
            if (null != tooltip)
            {
                String tmp = new StringBuffer().append(ret).append(" onMouseOver=\"self.status='").toString();
                String tooltip2 = makeTooltipStatus(tooltip);
                String strMouseOverCall = attributeClause(strMouseOver);
                String strMouseOverEnd = new StringBuffer().append("'; ").append(strMouseOverCall).append(";return true;\"").toString();
                String strMOver = new StringBuffer().append(tmp).append(tooltip2).append(strMouseOverEnd).toString();

                tmp = new StringBuffer().append(" onMouseOut=\"self.status=''; ").append(attributeClause(strMouseOut)).append(";return true;\"").toString();
                String strMout = new StringBuffer().append(strMOver).append(tmp).toString();
                String strTitle = new StringBuffer().append(" TITLE=\"").append(makeTooltipTitle(tooltip)).append("\"").toString();

                tmp = new StringBuffer().append(strMout).append(strTitle).toString();
                ret = tmp;
            }
            else
            {
                String str = new StringBuffer().append(" onMouseOver=\"self.status='';").toString();

                str += attributeClause(strMouseOver);

                str += ";return true;\"";

                ret = new StringBuffer().append(ret).append(str).toString();

                ret = new StringBuffer().append(ret).append(new StringBuffer().append(" onMouseOut=\"self.status=''; ").append(attributeClause(strMouseOut)).toString()).toString();
                str = ";return true;\"";

                ret = new StringBuffer().append(ret).append(str).toString();
            }

            String tmp = rep.getTarget();
            tmp = attributeClause("TARGET", tmp, "\"");
            ret = new StringBuffer().append(ret).append(tmp).toString();
            String strClass = rep.getDisplayClass();
            String tmpl = attributeClause("CLASS", strClass, "\"");
            ret = new StringBuffer().append(ret).append(tmpl).toString();
            String strId = rep.getId();
            String id = attributeClause("ID", strId, "\"");
            String name = attributeClause("NAME", strId, "\"");
            ret = new StringBuffer().append(ret).append(id).toString();
            ret = new StringBuffer().append(ret).append(name).toString();
            ret = new StringBuffer().append(ret).append(" >").toString();

            String images = getLinkImage(rep);

            if (isEmptyString(images) == false)
            {
                ret = new StringBuffer().append(ret).append(images).toString();
            }

            String text = rep.getText();

            if (isEmptyString(text) == false)
            {
                String str = "";

                // Italic and the line break go inside the escaped text string, while bold wraps
                // the whole string, so an italic bold link gives <B><I>text</I></B>.
                if (rep.isItalic())
                {
                    str = new StringBuffer().append(str).append("<I>").toString();
                }

                if (rep.isVertical())
                {
                    str = new StringBuffer().append(str).append("<br>").toString();
                }

                str = new StringBuffer().append(str).append(HTMLUtil.HTMLString(text)).toString();

                if (rep.isItalic())
                {
                    str = new StringBuffer().append(str).append("</I>").toString();
                }

                if (isAnchorWorkAroundNeeded(text))
                {
                    ret = new StringBuffer().append(ret).append("<I></I>").toString();
                }

                if (rep.isBold())
                {
                    ret = new StringBuffer().append(ret).append(htmlBold(str)).toString();
                }
                else
                {
                    ret = new StringBuffer().append(ret).append(str).toString();
                }
            }

            ret = new StringBuffer().append(ret).append("</A>").toString();
        }
        else
        {
            String str = rep.getText();

            str = (isEmptyString(str)) ? "&nbsp;"
					: HTMLUtil.HTMLString(str);

            // QUERY
            String selfUrl = makeQuery(rep);
            // In plain mode, a ? is added only when the query does not already start with one,
            // since an extended link's query can begin with ?expert=.
            ret = new StringBuffer().append((s_strServerBase == null) ? str
                    : new StringBuffer().append("<A HREF=\"").append(s_strServerBase)
										  .append("")
										  .append((selfUrl != null && selfUrl.startsWith("?")) ? "" : "?")
										  .append(selfUrl)
										  .append("\">")
										  .append(str)
										  .append("</A>")
										  .toString())
									.toString();
        }

        return ret;
    }

    /**
     * Renders a radio input. CHECKED and DISABLED use the conditional attributeClause, so each is
     * written only when the box is checked or disabled respectively.
     */
    public String elementToHTML(ReportRadioBox rep)
    {
        String value = "";

        String name = rep.getName();
        String valueOfRadioBox = rep.getValue();
        String onclick = rep.getOnClick();
        boolean iSelected = rep.isChecked();
        boolean enabled = rep.getEnabled();

        value = new StringBuffer().append("<INPUT TYPE=\"RADIO\" ").append(attributeClause("NAME", name)).append(attributeClause("ID", name)).append(attributeClause("VALUE", valueOfRadioBox, "\"")).append(attributeClause("ONCLICK", onclick, "\"")).append(attributeClause(!iSelected, "", " CHECKED")).append(attributeClause(enabled, "", " DISABLED")).append(">").append(CRLF).toString();
        return value;
    }

    /**
     * Works like the radio input but with type checkbox, and with name and ID double-quoted.
     */
    public String elementToHTML(ReportCheckBox rep)
    {
        String value = "";

        String name = rep.getName();
        String valueOfRadioBox = rep.getValue();
        String onclick = rep.getOnClick();
        boolean iSelected = rep.isChecked();
        boolean enabled = rep.getEnabled();


        value = new StringBuffer().append("<INPUT TYPE=\"CHECKBOX\" ").append(attributeClause("NAME", name, "\"")).append(attributeClause("ID", name, "\"")).append(attributeClause("VALUE", valueOfRadioBox, "\"")).append(attributeClause("ONCLICK", onclick, "\"")).append(attributeClause(!iSelected, "", " CHECKED")).append(attributeClause(enabled, "", " DISABLED")).append(">").append(CRLF).toString();

        return value;
    }

    /**
     * Writes a hidden input only when both name and value are non-null; name, ID and value are
     * HTML-escaped.
     */
    public String elementToHTML(ReportHidden rep)
    {
        String ret = "";

        if ((rep.getName() != null) && (rep.getValue() != null))
        {
            ret = new StringBuffer().append("<input type=\"hidden\"  name=\"").append(HTMLUtil.HTMLString(rep.getName())).append("\"").append(" ID=\"").append(HTMLUtil.HTMLString(rep.getName())).append("\"").append(" value=\"").append(HTMLUtil.HTMLString(rep.getValue())).append("\"").append(">").append(CRLF).toString();
        }

        return ret;
    }

    /**
     * An input of type image with its source resolved by name and an escaped alt text, each left
     * out when null.
     */
    public String elementToHTML(ReportInputImage rep)
    {
        String ret = "";

        String strSRC = (rep.getSrc() == null) ? ""
                : new StringBuffer().append(" src=\"").append(HTMLUtil.HTMLUrlByName(rep.getSrc())).append("\"").toString();

        ret = new StringBuffer().append("<input type=\"image\" ").append(strSRC).toString();

        String alt = rep.getAlt();

        strSRC = (alt == null) ? ""
				: new StringBuffer().append(" alt=\"").append(HTMLUtil.HTMLString(alt)).append("\"").toString();

        ret = new StringBuffer().append(ret).append(strSRC).append(">").append(CRLF).toString();

        return ret;
    }

    /**
     * Wraps content in a document.writeln call. The content sits inside a double-quoted JavaScript
     * string, so it must not contain unescaped double quotes.
     */
    private static String toScript(String content)
    {
        return new StringBuffer().append("document.writeln(\"").append(content).append("\");").append(CRLF).toString();
    }

    /**
     * Returns the text with a leading space, or an empty string for null, so raw attribute text
     * can be appended.
     */
    final static String attributeClause(String param)
    {
        String ret = "";

        if (param == null)
        {
            return "";
        }

        ret += " ";
        ret += param;

        return ret;
    }

    /**
     * Picks the first text when the condition is true and the second otherwise, treating null as
     * an empty string. A call like attributeClause(enabled, "", " DISABLED ") therefore writes
     * DISABLED only when not enabled.
     */
    final static String attributeClause(boolean condition, final String param1, final String param2)
    {
        final String ret;

        if (condition == true)
        {
            ret = (param1 == null) ? ""
					: param1;
        }
        else
        {
            ret = (param2 == null) ? ""
                    : param2;
        }

        return ret;
    }

    /**
     * Same formatting without HTML escaping, with the caller choosing the quote character.
     */
    final static String attributeClause(String param, String name, String sign)
    {
        return attributeClause(param, name, sign, false); // suppressed changing to HTML string
    }

    /**
     * Formats name=value as an attribute with a leading space and the given quote on both sides,
     * optionally HTML-escaping the value; a null value gives an empty string. ("width", "10", "'",
     * false) gives width='10' with a leading space. Without asHTMLString the value is inserted
     * exactly as given.
     */
    final static String attributeClause(String param, String name, String sign, boolean asHTMLString)
    {
        String ret = "";

        String value = null;

        if (name == null)
            return ret;

        if (asHTMLString)
        {
            value = HTMLUtil.HTMLString(name);
        }
        else
        {
            value = name;
        }

        ret += " ";
        ret += param;
        ret += "=";
        ret += sign;
        ret += "";
        ret += value;
        ret += "";
        ret += sign;
        ret += "";

        return ret;
    }

    /**
     * Single-quoted and unescaped.
     */
    final static String attributeClause(String param, String name)
    {
        return attributeClause(param, name, false);
    }

    /**
     * Single quotes are the default quoting for the shorter overloads.
     */
    final static String attributeClause(String param, String name, boolean asHTMLString)
    {
        return attributeClause(param, name, "'", asHTMLString);
    }

    /**
     * Chooses between two values by the condition, then formats the chosen one as a single-quoted
     * attribute; a null choice leaves the attribute out.
     */
    final static String attributeClause(String param, boolean condition, final String attr_yes, final String attr_no)
    {
        String ret = attributeClause(param, condition ? attr_yes
				: attr_no);


        return ret;
    }

    /**
     * An applet PARAM tag with the key and value single-quoted and unescaped.
     */
    private static String addParam(String key, String value)
    {
        String ret = "";

        ret = new StringBuffer().append("<PARAM NAME='").append(key).append("'").append(" VALUE='").append(value).append("'").append(">").toString();

        return ret;
    }

    /**
     * Renders an applet through a script that uses document.writeln to write the APPLET tag, its
     * PARAM tags, a fallback text and the closing tag. Writing it from a script lets the URL
     * parameter use the page URL, which is known only in the browser.
     */
    public String elementToHTML(ReportApplet rep)
    {
        String value = "";
        String hostname = "unknown";

        try
        {
            // The server's own host name is passed to the applet as the hostname parameter. If it
            // cannot be resolved, the stack trace is printed and unknown is sent.
            hostname = InetAddress.getLocalHost().getCanonicalHostName();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }

        // first part of applet
        String appletTag = "";
        String paramValue = "";

        appletTag = new StringBuffer().append("<APPLET").append(attributeClause("CODE", rep.getCode())).append(attributeClause("CODEBASE", rep.getCodeBase())).append(attributeClause("ARCHIVE", rep.getArchive())).append(attributeClause("ALT", rep.getAlt())).append(attributeClause("ALIGN", rep.getAlign())).append(attributeClause("HEIGHT", rep.getHeight())).append(attributeClause("WIDTH", rep.getWidth())).append(attributeClause("HSPACE", rep.getHSpace())).append(attributeClause("VSPACE", rep.getVSpace())).append(attributeClause("NAME", rep.getName())).append(attributeClause(!rep.isMayScript(), "", " MAYSCRIPT")).append(">").toString(); // open

        // The script first stores the current page URL up to the ? in url. The APPLET tag's double
        // quotes are escaped so it fits inside the writeln string.
        value = new StringBuffer().append("<SCRIPT>var url=window.location.href;").append(CRLF).append("url=url.substring(0,url.indexOf(\"?\"));").append(CRLF).append(toScript(escapeQuotes(appletTag))).toString();

        // parameters
        List param = rep.getParameters();
        int size = param.size();

        for(int i=0; i<size; i++)
        {
            // Each parameter entry is a two-element String array of key and value.
            String [] list = (String []) param.get(i);
            String key = list[0];
            String tokens = list[1];
            value = new StringBuffer().append(value).append(toScript(addParam(key, tokens))).toString();
        }

        String add = rep.getUrlRequest();

        add = (add == null) ? ""
				: new StringBuffer().append("&").append(add).toString();
        // The value closes the JavaScript string, concatenates url and reopens the string. The
        // applet therefore receives the page URL plus ?appletrequest=yes and any extra request;
        // with request a=1 that is <page>?appletrequest=yes&a=1.
        paramValue = new StringBuffer().append("\"+url+\"?appletrequest=yes").append(add).toString();
        value = new StringBuffer().append(value).append(toScript(addParam("URL2IVIEW", paramValue))).toString();

        paramValue = new StringBuffer().append("0x").append(s_strColorApplet).toString();
        value = new StringBuffer().append(value).append(toScript(addParam("BGCOLOR", paramValue))).toString();
        value = new StringBuffer().append(value).append(toScript(addParam("hostname", hostname))).toString();

        if (rep.getInternalObject() != null)
        {
            value = new StringBuffer().append(value).append(toScript(rep.getInternalObject())).toString();
        }

        value = new StringBuffer().append(value).append(toScript("Please enable Java")).toString();

        // last part
        value = new StringBuffer().append(value).append(toScript("</APPLET>")).toString();
        value = new StringBuffer().append(value).append("</SCRIPT>").toString();

        return value;
    }

    /**
     * Replaces every double quote with backslash-quote. Both the regular expression and the
     * replacement carry Java and regex escaping, so " becomes \".
     */
    private String escapeQuotes(String rep)
    {

        rep = rep.replaceAll("\\\"", "\\\\\\\"");

        return rep;
    }

    /**
     * Builds a text input for an extended field, using the first default value, HTML-escaped, as
     * its value; the first possible value is read and discarded. DISABLED and READONLY are written
     * when the field is disabled or read-only.
     */
    private static String createTextField(ReportFieldExt rep)
    {

        boolean enabled = rep.getEnabled();
        boolean readonly = rep.getReadOnly();
        String parameterName = rep.getParamName();
        ReportNameValueList list = rep.getParamPossibleValues();
        ReportNameValueList list_default = rep.getParamDefaultValues();
        Enumeration e = list.getPairs();
        Enumeration defaultsEnum = list_default.getPairs();

        String str = "";

        String defaultValueID = null;

        String size = rep.getSize();

        if (defaultsEnum.hasMoreElements() == true)
        {
            ReportNameValuePair pair = (ReportNameValuePair) defaultsEnum.nextElement();
            defaultValueID = pair.getValue();
        }

        if (e.hasMoreElements() == true)
        {
            ((ReportNameValuePair) e.nextElement()).getValue();
        }
        str = new StringBuffer().append(str).append("<input ").append(attributeClause("type", "text")).append(attributeClause("name", parameterName)).append(attributeClause("ID", parameterName)).append(attributeClause("value", defaultValueID, true)).append(attributeClause("size", size)).append(attributeClause(enabled, "", " DISABLED ")).append(attributeClause(!readonly, "", " READONLY ")).append(">").append(CRLF).toString();
        return str;
    }

    /**
     * Renders an extended form whose method, action, encoding type, target, and reset and submit
     * handlers come from the element, each left out when null. The buttons are standard submit and
     * reset inputs.
     */
    public String elementToHTML(ReportFormExt rep)
    {
        String ret = "";

        boolean iterator = rep.getReportElements().hasNext();

        String retElem = "";

        if (iterator == true)
        {
            retElem = new StringBuffer().append("<TD>")
                    .append(CRLF)
                    .append(elementToHTML(rep, true))
                    .append(CRLF)
                    .append("</TD>")
                    .append(CRLF)
                    .toString();
        }

        StringBuffer fields = new StringBuffer(BUFFER_SIZE_256);

        // ADDITIONAL FIELDS
        String exportName = rep.getExpertName();

        if (exportName != null)
        {
            fields.append(new StringBuffer().append("<INPUT  type='hidden'  name='expert'  ID='expert'  value='").append(HTMLUtil.HTMLString(exportName)).append("'>").append(CRLF).toString());
        }

        // ADDITIONAL FIELDS
        Enumeration emesg = rep.getParamNames();

        while (emesg.hasMoreElements() == true)
        {
            String strKey = (String) emesg.nextElement();
            String strValue = rep.getParamValue(strKey);
            fields.append(new StringBuffer().append("<INPUT ").append(attributeClause("type", "hidden")).append(attributeClause("name", strKey)).append(attributeClause("ID", strKey)).append(attributeClause("value", strValue, true)).append(">").append(CRLF).toString());
        }

        boolean buttonEnable = rep.getButtonUsability(); // button true-enabled , false - disabled

        // BUTTONS
        if (rep.getEnableButtons() == true)
        {
            String strOk = rep.getActionText();
            String strOkHelp = rep.getActionHelpText();

            fields.append(new StringBuffer().append("<INPUT type=\"submit\" ").append(attributeClause("value", strOk)).append(attributeClause("title", strOkHelp, true)).append(" CLASS=\"button\" ").append(attributeClause(buttonEnable, "", " DISABLED ")).append(">").append(CRLF).toString());

            String strCancel = rep.getResetText();
            String strCancelHelp = rep.getResetHelpText();

            // A null reset text means no reset button; an empty one gives a reset input without a
            // value attribute.
            if (strCancel != null)
            {
                fields.append(new StringBuffer().append("<INPUT").append(attributeClause("type", "reset")).append(attributeClause("value", (strCancel.length() == 0) ? null
                        : strCancel)).append(attributeClause("title", strCancelHelp, true)).append(" CLASS=\"button\" ").append(attributeClause(buttonEnable, "", " DISABLED ")).append(">").append(CRLF).toString());
            }
        }

        int buttonAlign = rep.getButtonAlignment();
        final String formName = rep.getName();

        StringBuffer sb = new StringBuffer(BUFFER_SIZE_128);

        final boolean formAutoFill = rep.getAutoFill();

        String autoFormValidatorName = rep.getOnSubmit();

        // An explicit onSubmit handler wins. Only without one is the validator's script written
        // and its function used as the handler.
        if (autoFormValidatorName == null)
        {
            final ReportFormValidator formValidator = rep.getValidator();

            if (formValidator != null)
            {
                sb.append(formValidator.getScript().toHTML());
                autoFormValidatorName = new StringBuffer().append("return ").append(formValidator.getScriptName()).append("()").toString();
            }
        }

        final String formMethod = rep.getMethod();
        final String formAction = rep.getAction();
        final String formEncodeType = rep.getEnctype();
        final String onResetFormHandler = rep.getOnReset();
        final String formTarget = rep.getTarget();


        sb.append(new StringBuilder().append("<FORM ").append(attributeClause("method", formMethod)).append(attributeClause("name", formName)).append(attributeClause("ID", formName)).append(attributeClause("action", formAction)).append(attributeClause("enctype", formEncodeType)).append(attributeClause("onreset", onResetFormHandler)).append(attributeClause("onsubmit", autoFormValidatorName)).append(attributeClause("target", formTarget)).append(attributeClause(buttonEnable, "", " DISABLED ")).append(attributeClause(formAutoFill, "", " AUTOCOMPLETE='OFF'")).append(">").append(CRLF).toString());

        // TABLE
        sb.append(new StringBuffer().append("<TABLE BORDER=0 CELLSPACING=2 CELLPADDING=0><TR>").append(CRLF).toString());

        // Uses the same alignment layout as the plain form: 2 and 3 put the elements first, while
        // 0 and 3 place the two cells on separate rows.
        if ((buttonAlign != 3) && (buttonAlign != 2))
        {
            sb.append(new StringBuffer().append("<TD>").append(CRLF).append(fields)
										.append(CRLF)
										.append("</TD>")
										.append(CRLF).toString());
        }
        else // painting
        {
            sb.append(retElem);

            retElem = null;
        }

        if ((buttonAlign == 0) || (buttonAlign == 3))
        {
            sb.append("</TR><TR>");
        }

        // painting button
        if (retElem == null)
        {
            sb.append(new StringBuffer().append("<TD VALIGN=\"bottom\">").append(CRLF).append(fields)
					   .append(CRLF)
					   .append("</TD>")
					   .append(CRLF).toString());
        }
        else // painting text
        {
            sb.append(retElem);
        }

        sb.append(new StringBuffer().append("</TR></TABLE>").append(CRLF).toString());
        sb.append(new StringBuffer().append("</FORM>").append(CRLF).toString());
        ret = sb.toString();

        return ret;
    }

    /**
     * Renders previous and next image buttons between blank lines, plus a hidden screenName field
     * when the wizard has one. Disabled buttons use the _dis images and get no hover handlers.
     */
    public String elementToHTML(ReportWizardSelection rep)
    {
        String ret = new StringBuffer().append("<br><br>").append(CRLF).toString();

        if (rep != null)
        {
            String strPrev = rep.isPrevArrowEnabled() ? "image.formbutton.previous" : "image.formbutton.previous_dis";
            String strNext = rep.isNextArrowEnabled() ? "image.formbutton.next" : "image.formbutton.next_dis";

            String strPrevOptions = new StringBuffer().append(" onMouseOver=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(strPrev).append("_on").toString())).append("'; \"").append(" onMouseOut").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(strPrev)).append("'; \"").append(" onMouseDown").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(strPrev).append("_down").toString())).append("'; \"").toString();
            String strNextOptions = new StringBuffer().append(" onMouseOver=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(strNext).append("_on").toString())).append("'; \"").append(" onMouseOut").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(strNext)).append("'; \"").append(" onMouseDown").append("=\"this.src = '").append(HTMLUtil.HTMLUrlByName(new StringBuffer().append(strNext).append("_down").toString())).append("'; \"").toString();

            ret = new StringBuffer().append(ret)
                    .append("<input type=\"image\" border=\"0\" name=\"prev\" ID=\"prev\" src=\"")
                    .append(HTMLUtil.HTMLUrlByName(strPrev))
                    .append("\"")
                    .append(" alt=\"").append("Previous Step").append("\"")
                    .append(rep.isPrevArrowEnabled() ? strPrevOptions : "")
                    .append(!rep.isPrevArrowEnabled() ? " DISABLED " : "")
                    .append(">").append(CRLF).toString();

            ret = new StringBuffer().append(ret)
                    .append("<input type=\"image\" border=\"0\" name=\"next\" ID=\"next\" src=\"")
                    .append(HTMLUtil.HTMLUrlByName(strNext))
                    .append("\"")
                    .append(" alt=\"").append("Next Step").append("\"")
                    .append(rep.isNextArrowEnabled() ? strNextOptions : "")
                    .append(!rep.isNextArrowEnabled() ? " DISABLED " : "")
                    .append(">").append(CRLF).toString();

            String screenName = rep.getScreenName();

            if (screenName != null)
            {
                String strScreenName = HTMLUtil.HTMLString(screenName);

                ret = new StringBuffer().append(ret)
                        .append("<input type=\"hidden\" name=\"screenName\" ID=\"screenName\" value=\"")
                        .append(strScreenName)
                        .append("\"")
                        .append(">").toString();
            }

            ret = new StringBuffer().append(ret).append("<br><br>").append(CRLF).toString();
        }

        return ret;
    }

    /**
     * Puts a space after every character, so abc becomes "a b c " with a trailing space; a null
     * string throws a NullPointerException.
     */
    public static final String toSpacedText(String str)
    {
        String rest = "";

        for(int i=0; i<str.length(); i++)
        {
            char ch = str.charAt(i);
            rest = new StringBuffer().append(rest).append(ch).append(" ").toString();
        }

        return rest;
    }

    // for plain version without css
    public String getHtmlSectionPlain(String title, ReportElement repElement)
    {
        // Renders a plain-mode section as a borderless table with the escaped title and the
        // element's HTML, each bold in its own row. With neither, the result is an empty string.
        String strBody = "";

        if ((title != null) || (repElement != null))
        {
            strBody = new StringBuffer().append(strBody).append("<TABLE BORDER=0 CELLSPACING=1 CELLPADDING=1>").toString();

            if (null != title)
                strBody = new StringBuilder().append(strBody).append("<tr><td><b>").append(title).append("</b></td></tr>").toString();

            if (null != repElement)
                strBody = new StringBuilder().append(strBody).append("<tr><td><b>").append(repElement.toHTML()).append("</b></td></tr>").toString();

            strBody = new StringBuilder().append(strBody).append("</TABLE>").toString();
        }

        return strBody;
    }

    /**
     * Renders a section with a title and an optional body, which can be collapsible, bordered or
     * vertical. Collapsible sections register with the page script through sg_add and toggle with
     * sg_exp. Their ids derive from the section id: title_<id> for the title, img_<id> for the
     * state image and <id> for the body DIV.
     */
    public String elementToHTML(ReportSection repSection)
    {
        String strTitle = repSection.getTitle();
        ReportElement repElement = repSection.getElement();
        String strTitleBorder = null;

        if (null != strTitle)
        {
            strTitleBorder = HTMLUtil.HTMLString(strTitle);
        }

        if (isPlain() == true)
        {
            return getHtmlSectionPlain(strTitleBorder, repElement);
        }

        if (strTitleBorder == null)
        {
            strTitleBorder = "";
        }

        String strBody = "";

        boolean clps_enabled = repSection.getCollapsable();
        boolean clps_hideatstart = repSection.getCollapsed();
        String strTitleToolTip = repSection.getTooltip();

        String strTitleTooltip1 = "";
        String strTitleTooltip2 = "";
        boolean useTernaryTooltip = false;

        // Only a collapsible section can start hidden.
        if (!clps_enabled)
            clps_hideatstart = false;

        // a tooltip of the form "collapsed|expanded" follows the state of the section
        if (strTitleToolTip != null)
        {
            // In a collapsible section, a tooltip with a | anywhere but its first character is
            // split into two texts. The first is used while collapsed and the second while
            // expanded, so Show|Hide shows Show on a section that starts collapsed. Both texts are
            // handed to sg_add so the script can swap them.
            useTernaryTooltip = clps_enabled && (strTitleToolTip.indexOf('|') > 0);

            if (useTernaryTooltip == true)
            {
                String[] strings = strTitleToolTip.split("\\|");

                strTitleTooltip1 = strings[0];
                strTitleTooltip2 = strings[1];

                if (clps_hideatstart)
                    strTitleToolTip = strTitleTooltip1;
                else
                    strTitleToolTip = strTitleTooltip2;
            }
        }

        boolean clps_useborder = repSection.getStyleBordered();
        boolean clps_endborder = repSection.getShowRightTitleBorder();
        boolean clps_startborder = repSection.getShowLeftBodyBorder();

        // Vertical sections never draw the border.
        if (repSection.getVertical())
        {
            clps_useborder = false;
        }

        String clps_id = repSection.getId();
        // Browser-persistent state requires an explicit id and a collapsible section. Such
        // sections always render expanded and pass true to sg_add.
        final boolean clps_persistic = (clps_id != null) && clps_enabled && (repSection.getStatePersistency() == ReportSection.SP_BROWSER);

        if (clps_persistic)
        {
            clps_hideatstart = false;
        }

        // Unnamed sections get repsec_ plus the shared counter, for example repsec_0 for the
        // first.
        if (clps_id == null)
        {
            clps_id = new StringBuffer().append("repsec_").append(s_iUID++).toString();
        }

        // Spaces become underscores, because the id is written inside script calls and element id
        // attributes.
        if (null != clps_id)
            clps_id = clps_id.replace(' ', '_');

        String clps_id_swap = null;

        // The vertical layout adds a second element, <id>_V, which shows the title turned on its
        // side while the section is collapsed.
        if (repSection.getVertical())
        {
            clps_id_swap = new StringBuffer().append(clps_id).append("_V").toString();
        }

        // Missing expanded and collapsed images fall back to image.none.
        String strVis = repSection.getVisibleImage();
        strVis = HTMLUtil.HTMLUrlByName((strVis != null) ? strVis : "image.none");

        String strInvis = repSection.getHiddenImage();
        strInvis = HTMLUtil.HTMLUrlByName((strInvis != null) ? strInvis : "image.none");

        // The outer table gets height 100% only when bordered; without a border, the title goes
        // into a plain cell.
        String sectionHead = new StringBuffer().append(strBody)
                .append("<table border=0 cellspacing=0 cellpadding=0 width='100%'")
                .append(attributeClause(clps_useborder, " height='100%'", ""))
                .append("><tr>")
                .append(attributeClause(clps_useborder, "", "<td>"))
                .toString();

        if (!repSection.getVertical())
        {
            String titleButton = "";

            if (repSection.getTitleElement() != null)
            {
                titleButton = new StringBuffer().append("<td class='sectionTitleBtn'>").append(repSection.getTitleElement().toHTML()).append("</td>").toString();
            }

            if (clps_enabled)
            {
                // Registers the section with its id, persistence flag, state image id and both
                // images. When the tooltip is split, the title id and both tooltip texts are
                // added.
                sectionHead = new StringBuffer().append(sectionHead).append("<script>sg_add(").append(quote(clps_id)).append(",").append(clps_persistic ? "true" : "false").append(",").append(quote(new StringBuffer().append("img_").append(clps_id).toString())).append(",").append(quote(strVis)).append(",").append(quote(strInvis)).append(useTernaryTooltip ? new StringBuffer().append(",").append(quote(new StringBuffer().append("title_").append(clps_id).toString())).append(",").append(quote(strTitleTooltip1)).append(",").append(quote(strTitleTooltip2)).toString() : "").append(");</script>").toString();
            }

            if (clps_useborder)
            {
                // The bordered title is a nested set of tables that draws layered borders around a
                // coloured title cell; in a collapsible section, a click anywhere on that cell
                // toggles the section. colspan 2 lets the title span the optional left border
                // column of the body.
                sectionHead = new StringBuffer().append(sectionHead).append("  <td" +
                        (clps_startborder?" colspan=2":"") +
                        " style='border: 1px solid #b8b8b8;" + " xheight: 100%; width: 100%;" + (!clps_endborder?" border-right: 0px;":"") + "'>").toString();
                sectionHead = new StringBuffer().append(sectionHead).append(" " +
                        "<table cellspacing=0 cellpadding=0 style='border: 0px; width: 100%; height: 100%;'>" +
                        "    <tr> " +
                        "    <td style='border-top: 1px solid white; border-left: 1px solid white;'>" +
                        "      <table  cellspacing=0 cellpadding=0 style='border: 0px; width: 100%; height: 100%;'>" +
                        "       <tr>" +
                        "        <td style='border-left: 1px solid #d0d9de;'>" +
                        "        <table  cellspacing=0 cellpadding=0 style='border: 0px; width: 100%; height: 100%;'>" +
                        "          <tr>" +
                        "           <td style='border-left: 2px solid #d2dde3;'>" +
                        "        <table  cellspacing=0 cellpadding=0 style='border: 0px; width: 100%; height: 100%;'>" +
                        "             <tr>" +
                        "              <td style='border-left: 2px solid #d7e4ea; background-color: #dcebf2; width: 100%; height: 100%;" + (clps_enabled?" cursor: pointer;":"") + "'" +
                        (clps_enabled?(" onClick=\"sg_exp(" + quote(clps_id) + ");return false;\"" + ""):"")
                        + ">").toString();

                sectionHead = new StringBuffer().append(sectionHead).append(" " +
                        "<div class='" + (repSection.getVertical()?"titletext":"sectionbold") + "' " +
                        attributeClause("id", new StringBuffer().append("title_").append(clps_id).toString()) +
                        attributeClause("title", strTitleToolTip, true) +
                        "width='100%' border=0>&nbsp;").toString();

                // The state image starts as the collapsed image when the section starts hidden,
                // and as the expanded one otherwise.
                sectionHead = new StringBuffer().append(sectionHead).append("" +
                        (clps_enabled ? ("<img border=0 src='" + (clps_hideatstart?strInvis:strVis) + "' id='img_" + clps_id + "'>") : "") +
                        "&nbsp;").toString();

                sectionHead = new StringBuffer().append(sectionHead).append("" +
                        (repSection.getVertical()? ("<div class='titletext' width='100%' style='writing-mode=tb-rl; display:block' id='" + clps_id_swap + "'>&nbsp;") : "")
                        + strTitleBorder
                        + (repSection.getVertical()?"</div>" : "") +
                        "</div>" +
                        "             </td>").toString();

                sectionHead = new StringBuffer().append(sectionHead).append(titleButton +
                        "             </tr>" +
                        "            </table>" +
                        "           </td>" +
                        "          </tr>" +
                        "         </table>" +
                        "        </td>" +
                        "       </tr>" +
                        "      </table>" +
                        "     </td>" +
                        "    </tr>" +
                        "  </table>" +
                        "</td>").toString();
            }
            else
            {
                // Without a border, the title is an anchor with href # whose click toggles the
                // section and returns false, so the page doesn't jump.
                sectionHead = new StringBuffer().append(sectionHead).append(
                        clps_enabled ? ("<a href='#' onClick=\"sg_exp(" + quote(clps_id) + ");return false;\">") : "").toString();

                sectionHead = new StringBuffer().append(sectionHead).append("<div class='sectionbold' " +
                        attributeClause("id", new StringBuffer().append("title_").append(clps_id).toString()) +
                        attributeClause("title", strTitleToolTip, true) +
                        " width='100%' border=0>&nbsp;").toString();

                sectionHead = new StringBuffer().append(sectionHead).append(
                        clps_enabled ? ("<img border=0 src='" + (clps_hideatstart?strInvis:strVis) + "' id='img_" + clps_id + "'>") : "").toString();

                sectionHead = new StringBuffer().append(sectionHead).append("&nbsp;").append(strTitleBorder).append("</div>").toString();

                sectionHead = new StringBuffer().append(sectionHead).append(attributeClause(clps_enabled, "</a>", "")).toString();
            }

            sectionHead = new StringBuffer().append(sectionHead).append(CRLF).toString();
        }
        else
        {
            // Both the section id and its _V twin are registered, so each click can toggle them
            // together.
            if (clps_enabled)
            {
                sectionHead = new StringBuffer().append(sectionHead).append("<script>").append(CRLF)
                        .append("sg_add(").append(quote(clps_id)).append(",").append(clps_persistic ? "true" : "false").append(");").append(CRLF)
                        .append("sg_add(").append(quote(clps_id_swap)).append(",").append(clps_persistic ? "true" : "false").append(");").append(CRLF)
                        .append("</script>").toString();
            }

            // The twin shows the collapsed image and the rotated server-drawn title, and starts
            // hidden. The main DIV opens here with the expanded image and title above a rule,
            // starting hidden when the section does. In a collapsible section, a click on either
            // toggles both.
            sectionHead = new StringBuffer().append(sectionHead).append("" +
                    (clps_enabled?("<a href='#' onClick=\"sg_exp(" + quote(clps_id_swap) + ");sg_exp(" + quote(clps_id) + ");return false;\">"):"") +
                    "<div class='titletext' " + attributeClause("title", useTernaryTooltip, strTitleTooltip1, strTitleToolTip) +
                    " width='100%' style='writing-mode=tb-rl; display:" + "none" + "' id='" + clps_id_swap + "'>" +
                    "<img border=0 src='" + strInvis + "'>" + "&nbsp;" +
                    "<img border=0 src='?image=text&align=6&" + "col=4b4b4b&bgcol=efefef&font=Arial-bold-19" + "&text=" + strTitleBorder + "'/>" +
                    "</div>" + attributeClause(clps_enabled, "</a>", "") + CRLF +
                    "<div id='" + clps_id + "' class='switchcontent' style='display:" + (clps_hideatstart ? "none" : "block") + "'>" +
                    (clps_enabled?("<a href='#' onClick=\"sg_exp(" + quote(clps_id) + ");sg_exp(" + quote(clps_id_swap) + ");" + "return false;\">"):"") +
                    CRLF +
                    "  <div " + "class='titletext' " + attributeClause("title", useTernaryTooltip, strTitleTooltip2, strTitleToolTip) +
                    "width='100%' style='display:block'>" + CRLF +
                    "    <img border=0 src='" + strVis + "'>" + "&nbsp;" +
                    "<img border=0 src='?image=text&align=1&" + "col=4b4b4b&bgcol=efefef&font=Arial-bold-19" + "&text=" + strTitleBorder + "'/>" +
                    "</div>" + attributeClause(clps_enabled, "</a>", "") +
                    "<hr width='180' height=1>").toString();
        }

        // Non-vertical sections close the title row here and start the body row.
        String body = new StringBuffer().append(sectionHead).append("").append(repSection.getVertical() ? "" : "</td></tr><tr>").append(CRLF).toString();

        if (repElement != null)
        {
            if (clps_useborder)
            {
                // The left body border is a 2-pixel image column, drawn only when the section asks
                // for it.
                if (clps_startborder)
                {
                    body = new StringBuffer().append(body).append("" +
                     "<td style='width: 2px; border: 0px; margin: 0px; padding: 0px; spacing: 0px;'>" +
                            "<img width='2' height='100%' border='0' src='").append(HTMLUtil.HTMLUrlByName("image.vborder")).append("'>" + "</td>").toString();
                }

                body = new StringBuffer().append(body).append(
                        "<td style='width: 100%; height: 100%; background-color: #efefef; border: 0px;'>").toString();
            }
            else
            {
                body = new StringBuffer().append(body).append(repSection.getVertical() ? "" : "<td>").toString();
            }

            if (clps_enabled)
            {
                // Collapsible bodies sit in a switchcontent DIV. In vertical sections this DIV has
                // no id and always displays, since the head's DIV already carries the id and is
                // the one toggled.
                body = new StringBuffer().append(body).append("<div")
                        .append(repSection.getVertical() ? "" : new StringBuffer().append(" id='").append(clps_id).append("'").toString())
                        .append(" class=\"switchcontent\"")
                        .append(" style=\"display:")
                        .append(clps_hideatstart & !repSection.getVertical() ? "none" : "block")
                        .append("; width: 100%; height: 100%;\">").append(CRLF).toString();
            }

            if (clps_useborder)
            {
                body = new StringBuffer().append(body).append(" " +
                        "<table cellspacing=0 cellpadding=0 style='border: 0px; width: 100%; height: 100%;'>" +
                        "  <tr>" +
                        "   <td style='border: 0px; width: 100%; height: 100%; padding-left: 11px; padding-right: 11px;'>").append(CRLF).toString();
            }

            body = new StringBuffer().append(body).append(repElement.toHTML()).append(CRLF).toString();

            if (clps_useborder)
            {
                body = new StringBuffer().append(body).append("" +
                        "   </td>" +
                        "  </tr>" +
                        " </table>").toString();
            }

            if (clps_enabled)
            {
                // In vertical sections, the extra closing tag ends the DIV opened in the head.
                body = new StringBuffer().append(body).append("</div>").append(repSection.getVertical() ? "</div>" : "").append(CRLF).toString();
            }

            body = new StringBuffer().append(body).append("</td>").append(CRLF).toString();
        }

        // closing table (also as to the end of section)
        strBody = new StringBuffer().append(body).append("</tr></table>").append(CRLF).toString();

        return strBody;
    } // section to HTML

    /**
     * Wraps the text in single quotes without escaping, for use as a JavaScript string argument.
     */
    private String quote(String aString)
    {
        return quote(aString, "'");
    }
    
    private String quote(String aString, String quoteString)
    {
        return new StringBuffer().append(quoteString).append(aString).append(quoteString).toString();
    }

    /**
     * Returns the wrapped element's HTML, or an empty string in plain mode or when there is no
     * element.
     */
    public String elementToHTML(ReportInteractive repInteractive)
    {
        String value = "";
        ReportElement repElement = repInteractive.getElement();

        if (repElement == null)
            return "";

        value = (isPlain() == true) ? ""
				: repElement.toHTML();


        return value;
    }

    /**
     * Places the help text, unescaped, in a single table cell.
     */
    public String elementToHTML(ReportHelpTextContent rep)
    {
        StringBuffer ret = openTableBuffer();

        ret.append(rep.getHelpText());

        closeTableBuffer(ret);

        return ret.toString();
    }

    /**
     * Lists each PDF reference as a link that opens in a new window. The href is the configured
     * path plus the reference, with an optional #page=<n> anchor, and the paragraph text is the
     * link text. Line breaks separate entries but do not follow the last one.
     */
    public String elementToHTML(ReportHelpTextPdfReference rep)
    {
        StringBuffer ret = openTableBuffer();

        for (int i = 0, n = rep.referenceCount(); i < n; i++)
        {
            ret.append("<a ");
            ret.append("href=\"");
            ret.append(URLList.getProperty("path"));
            ret.append(rep.getReference(i));

            String page = rep.getPage(i);
            if (page != null)
            {
                ret.append(new StringBuffer().append("#page=").append(page).toString());
            }

            ret.append("\"");
            ret.append(" target='_blank'");
            ret.append(">");
            // The test is made on a non-null empty string, so the marker is always written.
            if (isAnchorWorkAroundNeeded(""))
            {
                ret.append("<I></I>");
            }
            ret.append(rep.getParagraph(i));
            ret.append("</a>");
            if (i < n - 1)
            {
                ret.append(new StringBuffer().append("<br>").append(CRLF).toString());
            }
        }

        closeTableBuffer(ret);

        return ret.toString();
    }

    /**
     * Embeds the referenced help page in a borderless iframe with a generated id. Its height
     * starts at 1, and its onload calls calculateHeight with that id.
     */
    public String elementToHTML(ReportHelpTextReference rep)
    {
        StringBuffer ret = openTableBuffer();

        String id = new StringBuffer().append("iFrame_").append(s_iUID++).toString();

        ret.append("<IFRAME ID=\"");
        ret.append(id );
        ret.append("\"");
        ret.append(" FRAMEBORDER=0 HEIGHT=1 WIDTH=100% SCROLLING=AUTO");
        ret.append(" SRC=\"");
        ret.append(URLList.getProperty("path"));
        ret.append(rep.getHelpText());
        ret.append("\"");
        ret.append(" onload=\"calculateHeight('");
        ret.append(id );
        ret.append("');\">");
        ret.append("</IFRAME>");

        closeTableBuffer(ret);

        return ret.toString();
    }

    /**
     * Opens a one-cell table; closeTableBuffer must be called on the same buffer to close it.
     */
    private StringBuffer openTableBuffer()
    {
        StringBuffer ret = new StringBuffer(BUFFER_SIZE_128);

        ret.append("<table>");
        ret.append("<tr>");
        ret.append("<td>");

        return ret;
    }

    private void closeTableBuffer(StringBuffer buf)
    {
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");
    }

    /**
     * Wraps the container's element HTML, skipping nulls, in a DIV with id help.container and a
     * full-width one-cell table. A null container gives the empty wrapper.
     */
    public String elementToHTML(ReportOnlineHelpContainer rep)
    {
        StringBuffer ret = new StringBuffer(BUFFER_SIZE_128);

        ret.append("<DIV").append(" id=\"help.container\"").append(">");

        ret.append("<TABLE").append(" width=\"100%\"").append(">");

        ret.append("<TR>");
        ret.append("<TD>");

        if (rep != null)
        {
            Iterator ilist = rep.getReportElements();

            while (ilist.hasNext() == true)
            {
                ReportElement element = (ReportElement) ilist.next();

                if (element != null)
                {
                    String strElementBody = element.toHTML();
                    ret.append(strElementBody);
                }
            }
        }

        ret.append("</TD>");
        ret.append("</TR>");

        ret.append("</TABLE>");

        ret.append("</DIV>");

        return ret.toString();
    }

    /**
     * Renders a property sheet as a DIV with one child DIV per page. Only the sheet's default page
     * starts displayed; the others have display none, so a script can switch between them. Every
     * element must be a ReportPropertyPage.
     */
    public String elementToHTML(ReportPropertySheet repPropSheet)
    {
        StringBuffer strBody = new StringBuffer(BUFFER_SIZE_1024);

        String strWidth = repPropSheet.getPageWidth();
        String strStyle = null;

        // The same opening text, with the sheet's width and height, starts both the sheet DIV and
        // each page DIV.
        strStyle = "<div";

        if (strWidth != null)
            strStyle = new StringBuilder().append(strStyle).append(" width='").append(strWidth).append("'").toString();

        strWidth = repPropSheet.getPageHeight();

        if (strWidth != null)
            strStyle = new StringBuilder().append(strStyle).append(" height='").append(strWidth).append("'").toString();

        strBody.append(CRLF).append(strStyle);
        strBody.append(" class='propSheet'>");
        String strElementBody = null;
        String strBodyTmp = null;

        // enumerating over all the pages
        Iterator ilist = repPropSheet.getReportElements();

        while (ilist.hasNext() == true)
        {
            ReportPropertyPage el = (ReportPropertyPage) ilist.next();

            strBodyTmp = new StringBuilder().append(CRLF).append(" ").toString();

            strBodyTmp = strBodyTmp + strStyle;
            strBodyTmp += " class='propPage'";
            // The pages are compared by identity, so only the exact default page object is shown.
            strBodyTmp += (el == repPropSheet.getDefaultPage())? " style='display:block'" : " style='display:none'" ;

            String atName = el.getId();

            if (atName != null)
            {
                strBodyTmp += (" name='" + atName + "' id='" + atName + "'");
            }

            strBodyTmp += ">" + CRLF;

            strElementBody = "";
            ReportElement pg = el.getContent();
            
            if (pg != null)
                strElementBody = pg.toHTML();

            strBodyTmp += strElementBody;
            
            strBodyTmp = new StringBuilder().append(strBodyTmp).append(CRLF).append("  </div>").append(CRLF).toString();
            strBody.append(strBodyTmp);
        }

        strBody.append(CRLF).append("</div>").append(CRLF);

        return strBody.toString();
    }

    /**
     * Switches plain output for all converters at once. Callers set it before rendering, since the
     * methods check it throughout.
     */
    public static void setPlain(boolean plain)
    {
        s_plain = plain;
    }

    public static boolean isPlain()
    {
        return s_plain;
    }

    /**
     * Renders a breadcrumb path: an XML island naming the tracker id when one is set, the
     * path-tracker script, the path elements separated by » cells, and a portal tab image on the
     * right.
     */
    public String elementToHTML(ReportPath rep)
    {
        StringBuffer ret = new StringBuffer(BUFFER_SIZE_1024);
        String strId = rep.getId();

        if (null != strId)
        {
            ret.append("<xml id=\"uniquePathTrackerID\">");
            ret.append(new StringBuilder().append("<path-tracker id=\"").append(strId).append("\"/>").toString());
            ret.append("</xml>");
        }
        
        // The path-tracker script is included on every call, whether or not an id is set.
        ReportScript scr = ReportFactory.createScript();
        scr.setLanguage("javascript");
        scr.setSrc("script.path-tracker");
        ret.append(scr.toHTML());

        ret.append(new StringBuilder().append("<TABLE")
								      .append(" CELLSPACING=\"0\"")
								      .append(" CELLPADDING=\"0\"")
								      .append(" WIDTH=\"100%\"")
								      .append(">")
								      .append("<TR>")
								      .append("<TD>").toString());

        if (rep.getReportElements().hasNext())
        {
            ret.append(new StringBuilder().append("<TABLE")
										  .append(" CELLSPACING=\"0\"")
										  .append(" CELLPADDING=\"0\"")
										  .append(attributeClause("CLASS", rep.getDisplayClass()))
										  .append("><TR>")
										  .toString());

            Iterator itr = rep.getReportElements();
            String divider = "";

            while (itr.hasNext())
            {
                ReportElement el = (ReportElement) itr.next();

                // The divider is empty before the first element and a » cell afterwards, so
                // separators appear only between elements.
                ret.append(divider);
                // the last element is rendered with the active style
                ret.append(createReportPathCell(itr.hasNext() ? rep.getDisplayClass() : rep.getActiveDisplayPath(),
                                                el));
                divider = new StringBuilder().append("<TD ").append(attributeClause("CLASS", rep.getDisplayClass())).append(">&nbsp\u00bb&nbsp</TD>").toString();
            }
            
            ret.append("</TR></TABLE></TD>");
        }

        ret.append("<TD align=\"right\" valign=\"top\"><TABLE CELLSPACING=\"0\" CELLPADDING=\"0\"><TR>");

		// The portal tab shows the on image normally and the over image on hover, and links to
		// /Portal.
		String portalImg = HTMLUtil.HTMLUrlByName("tab.portal.on");
		String over = HTMLUtil.HTMLUrlByName("tab.portal.over");
		String on = HTMLUtil.HTMLUrlByName("tab.portal.on");
		ret.append(new StringBuilder()
										  .append("<TD align=\"right\" valign=\"top\">")
										  .append("<a href=\"/Portal\">")
										  .append("<img border=\"0\" src=\"")
										  .append(portalImg)
										  .append("\" ")
										  .append("onmouseover=")
										  .append("\"this.src='")
										  .append(over)
										  .append("'\" ")
										  .append("onmouseout=")
										  .append("\"this.src='")
										  .append(on)
										  .append("'\" ")
										  .append("alt=\"portal tab\" ")
										  .append("/>")
										  .append("</TD>")
										  .append("</TR></TABLE></TD>")
										  .toString());
        ret.append("</TR></TABLE>");
        return ret.toString();
    }

    /**
     * Builds one path cell. A link is given the cell's class as its display class, which changes
     * the element, and is rendered as a link. Every other element must be a ReportText, shown as
     * its escaped text or as a non-breaking space when empty.
     */
    private String createReportPathCell(String type, ReportElement rep)
    {
        StringBuffer ret = new StringBuffer();
        ret.append(new StringBuilder().append("<TD ")
								 .append(attributeClause("CLASS",type))
								 .append(">")
								 .toString());
        if(rep instanceof ReportLink)
        {
            ((ReportLink) rep).setDisplayClass(type);
            ret.append(elementToHTML((ReportLink)rep));
        }
        else
        {
            String text = ((ReportText) rep).getText();
            if (isEmptyString(text))
                text = "&nbsp;";
            else
                text = HTMLUtil.HTMLString(text);
            ret.append(text);
        }
        ret.append("</TD>");
        return ret.toString();
    }

    /**
     * Writes a MAP named after the element, with one AREA per area element. Every element must be
     * a ReportMapArea, and a map without areas gives an empty string.
     */
    public String elementToHTML(ReportMap rep)
    {
        StringBuffer ret = new StringBuffer();

        if (rep.getReportElements().hasNext())
        {
            ret.append(new StringBuilder().append("<MAP")
						.append(attributeClause("NAME",HTMLUtil.HTMLString(rep.getName()),"\'"))
						.append(">").toString());

            Iterator it = rep.getReportElements();

            while (it.hasNext())
            {
                ret.append(elementToHTML((ReportMapArea)(it.next())));
                ret.append(CRLF);
            }

            ret.append("</MAP>");
        }

        return ret.toString();
    }

    /**
     * Writes an AREA whose shape, coordinates and href are HTML-escaped and single-quoted.
     */
    public String elementToHTML(ReportMapArea rep)
    {
        return new StringBuilder().append("<AREA")
					.append(attributeClause("SHAPE",HTMLUtil.HTMLString(rep.getShape()),"\'"))
					.append(attributeClause("COORDS",HTMLUtil.HTMLString(rep.getCoords()),"\'"))
					.append(attributeClause("HREF",HTMLUtil.HTMLString(rep.getHref()),"\'"))
					.append(" >").toString();
    }
}
