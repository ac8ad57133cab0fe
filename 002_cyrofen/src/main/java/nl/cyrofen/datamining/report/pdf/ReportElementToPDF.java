/*
 * Converts a tree of report elements into iText PDF elements, with one elementToPDF overload per
 * element type. Types with no PDF form, and most failures, yield the shared empty chunk
 * CHUNK_DUMMY, which callers treat as "nothing to render". Containers, sections, keyed lists and
 * property sheets recurse by calling toPDF() on their children, and they borrow fonts, page format
 * and table conversion from ReportBuilderPDF. A vertical bar graph is drawn by having Imaging
 * render three images per bar (value text, bar, label), stacking them into columns, and gluing the
 * columns into one BufferedImage. Bar sizes and type are read from properties once, when the class
 * loads.
 */
package nl.cyrofen.datamining.report.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.ListItem;
import com.lowagie.text.Phrase;
import com.lowagie.text.Row;
import com.lowagie.text.Table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.datamining.imaging.Imaging;
import nl.cyrofen.datamining.report.Bar;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportFieldExt;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportGraphics;
import nl.cyrofen.datamining.report.ReportHelpTextContent;
import nl.cyrofen.datamining.report.ReportHelpTextReference;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportNameValueList;
import nl.cyrofen.datamining.report.ReportNameValuePair;
import nl.cyrofen.datamining.report.ReportNodeGridTable;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportPath;
import nl.cyrofen.datamining.report.ReportPropertySheet;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportTableColumnHeader;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportTextArea;
import nl.cyrofen.datamining.report.ReportTimeZone;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.report.htmlutil.ImageCacher;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;

/**
 * Implementation of interface for converting any of the ReportElements into iText PDF Element types.
 * 
 */
public class ReportElementToPDF implements nl.cyrofen.datamining.report.ReportElementToPDF
{

	/**
	 * Prefix put before the zone text in elementToPDF(ReportTimeZone).
	 */
	private final static String TIME_ZONE = "Time Zone: ";

    /**
     * Goes between consecutive path parts in elementToPDF(ReportPath), but not before the first
     * part or after the last.
     */
    private static final String REPORT_PATH_SEPARATOR = " \u00bb ";

    static final String STR_PARAM_IMAGE = "image";

    /**
     * Key passed with the "graphics" section to IniProperties in the static block below, where the
     * bar options are read.
     */
    protected static final String STR_CLASS = "nl.cyrofen.datamining.report.html";
    /**
     * Single shared empty chunk that stands for "no output". elementToPDF(ReportContainer)
     * compares against it by reference to skip adding a cell, so converters must return this
     * instance rather than a fresh empty Chunk when they mean "nothing".
     */
    static final Chunk CHUNK_DUMMY = new Chunk("");

    private static final String STR_BARGRAPH_BORDER = "border";
    private static final String STR_BARGRAPH_WIDTH = "width";
    private static final String STR_BARGRAPH_HEIGHT = "height";
    private static final String STR_TEXT = "text";
    private static final String STR_PARAM_ALIGN = "align";
    private static final String STR_PARAM_TEXT = "text";
    private static final String STR_PARAM_BGCOL = "bgcol";
    private static final String STR_PARAM_COLOR = "color";
    private static final String STR_IMG_CHECKBOX_EMPTY = "image.checkbox.empty";
    private static final String STR_IMG_CHECKBOX_CHECKED = "image.checkbox.checked";

    /**
     * Built-in bar width, height and gap in pixels, used unless the properties file overrides
     * width and height.
     */
    private static final int BARWIDTHINIT = 10;
    private static final int BARHEIGHTINIT = 150;
    private static final int BARSINDENT = 5;

    /**
     * Each bar column holds a value image at index 0, the bar at index 1 and the label at index 2.
     */
    private static final int IMAGES_COUNT = 3;

    // Defaults are picked up from properties
    static int s_iTextHeight = -1;

    /**
     * Border width for bar images. Border, width and height are only passed to the imaging code
     * when this is above zero.
     */
    static int s_iBarBorder = 1;
    static int s_iBarWidth = BARWIDTHINIT;
    static int s_iBarHeight = BARHEIGHTINIT;

    static int s_iBarsIndent = BARSINDENT;

    static String s_strBarType = "cube";
    /**
     * Background colour passed as "bgcol" to every generated text and bar image, but only when it
     * is non-null.
     */
    static String s_strGraphicsBackground = null;

    static
    {

        // Runs once per class load, so later property changes don't affect these statics until the
        // class is reloaded. Missing keys keep the defaults assigned above.
        IniProperties iniProperties = new IniProperties("graphics", STR_CLASS);

        s_iBarWidth = OptionBase.getOption(iniProperties, "BarWidth", s_iBarWidth);
        s_iBarHeight = OptionBase.getOption(iniProperties, "BarHeight", s_iBarHeight);

        s_strBarType = OptionBase.getOption(iniProperties, "BarType", s_strBarType);
    }

    public Element createElementFromText(String strText)
    {
        // A null text maps to the shared dummy rather than to an empty Chunk, so containers skip
        // it instead of adding an empty cell.
        if (null == strText)
        {
            return CHUNK_DUMMY;
        }

        return new Chunk(strText);
    }

    public Element elementToPDF(ReportTextArea reportTextArea)
    {
        return CHUNK_DUMMY;
    }

    public Element elementToPDF(ReportGraphics rg)
    {
        // Stays the dummy unless an image is both generated and parsed. Exceptions are printed and
        // the dummy is returned.
        Element   el = CHUNK_DUMMY;
        String    strName = rg.getParam(STR_PARAM_IMAGE);
        
        // With no "image" parameter there is nothing to ask Imaging to draw.
        if(strName == null)
            return el;

        HttpHeaderDelayed hd = new HttpHeaderDelayed();
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        
        try
        {
            // The element's full parameter set is passed as both argument sets. The bytes written
            // to baos are then parsed by iText into a PDF image.
            Imaging.createImage( strName, rg.getParam(), rg.getParam(), baos, hd );
            el = Image.getInstance( baos.toByteArray() );
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
        }
        catch (BadElementException e)
        {
            e.printStackTrace();
        }

        return el;
    }

    /* Only vertical bar graphs are rendered as an image */
    public Element elementToPDF(ReportBarGraph reportBarGraph)
    {
        try
        {
            // A zero or negative maximum would make the height ratio below divide by zero, so such
            // graphs, and graphs with no bars, render as nothing.
            if (null == reportBarGraph || reportBarGraph.getMaxValue() <= 0 || reportBarGraph.getNumberOfBars() <= 0)
            {
                return CHUNK_DUMMY;
            }
            
            // A positive element size overrides the configured bar height as the scaling range.
            final int iGraphMaxValue = reportBarGraph.getSize() > 0 
            							? reportBarGraph.getSize() 
            							: s_iBarHeight;

            final int iScaleBase = reportBarGraph.getScale();
            final int iVMaxValue = reportBarGraph.getMaxValue();

            // Optional text placed around each value label; null becomes empty so the
            // concatenation never prints "null".
            final String vValueHead = reportBarGraph.getValueHead() == null ? "" : reportBarGraph.getValueHead();
            final String vValueTail = reportBarGraph.getValueTail() == null ? "" : reportBarGraph.getValueTail();

            /** Now, if not horizontal, process cell values **/
            if (!reportBarGraph.isDirectionHorizontal())
            {
                // Collects one three-image array per bar, in enumeration order. Its current size
                // doubles as the index of the bar being built.
                List l = new Vector();

                // Make the bars thinner if they do not fit into the page width
                final int iNumberOfBars = reportBarGraph.getNumberOfBars();
                int iBarsWidth = s_iBarWidth;
                int iBarsIndent = s_iBarsIndent;
                // Pixel width of all bars plus the gaps between them, checked against the
                // printable width between the document margins.
                final int iTotalWidth = iNumberOfBars * iBarsWidth + (iNumberOfBars - 1) * iBarsIndent;
                final float fPageWidth = ReportBuilderPDF.s_docFormat.width() - ReportBuilderPDF.s_fmarginRight
                        - ReportBuilderPDF.s_fmarginLeft;

                if (iTotalWidth > fPageWidth)
                {
                    // Shrinks the bars to fit the printable width. Example: 500 points wide with
                    // 40 bars gives 500 / (5*40-4) = 500 / 196 = 2 (int), so bars become 2 wide
                    // with an indent of 1, for this graph only.
                    iBarsWidth = (int)(fPageWidth / (5 * iNumberOfBars - 4));
                    iBarsIndent = iBarsWidth / 2;
                }

                for (Enumeration e = reportBarGraph.elements(); e.hasMoreElements();)
                {
                    // Each bar yields a value image, a bar image and a label image; any of these
                    // may end up null.
                    Bar bb = (Bar)e.nextElement();

                    final String strLabel = bb.getLabel();
                    final int iValue = bb.getValue();

                    // One image each for the value, the bar and the label
                    BufferedImage[] farImages = new BufferedImage[IMAGES_COUNT];

                    for (int k = 0; k < farImages.length; ++k)
                    {
                        Arguments args = null;

                        // Value measurements
                        if (k == 0)
                        {
                            // Value text
                            final String strValue = vValueHead + (iScaleBase <= 0 ? ("" + iValue) : ("" + (1.0 * iValue / iScaleBase))) + vValueTail;

                            // Build parameter set
                            ArgumentsImpl ar_text = new ArgumentsImpl();
                            ar_text.setValue(STR_PARAM_IMAGE, STR_TEXT);
                            // Same alignment code as the label image, so value and label text are
                            // laid out alike.
                            ar_text.setValue(STR_PARAM_ALIGN, "2");
                            ar_text.setValue(STR_PARAM_TEXT, strValue);

                            if (null != s_strGraphicsBackground)
                            {
                                ar_text.setValue(STR_PARAM_BGCOL, s_strGraphicsBackground);
                            }

                            args = ar_text;
                        }
                        // Process categories
                        else if (k == 2)
                        {
                            // Now, process associated label -
                            // first produce text parameters
                            ArgumentsImpl ar_text = new ArgumentsImpl();
                            ar_text.setValue(STR_PARAM_IMAGE, STR_TEXT);
                            ar_text.setValue(STR_PARAM_ALIGN, "2");
                            // The label is HTML-escaped before it goes to the text renderer.
                            ar_text.setValue(STR_PARAM_TEXT, HTMLUtil.HTMLString(strLabel));

                            if (null != s_strGraphicsBackground)
                            {
                                ar_text.setValue(STR_PARAM_BGCOL, s_strGraphicsBackground);
                            }

                            args = ar_text;
                        }
                        // Process bars
                        else
                        {
                            // A zero-valued bar gets no bar image. Its slot stays null, and
                            // glueImages leaves that space empty.
                            if (0 == iValue)
                            {
                                args = null;
                            }
                            else
                            {
                                final int iMinValue = 0;

                                // Value in bins and what it would be in pixels
                                final int iValueDiff = iValue - iMinValue;

                                // Bar info
                                final int iBarWidth = iBarsWidth;
                                // The graph size cancels out, giving value * s_iBarHeight / max.
                                // For example, value 30 with max 120 and bar height 150 gives
                                // 30*150/120 = 37.5, truncated to 37 pixels.
                                final int iBarMaxHeight = (int)((double)(iValueDiff * iGraphMaxValue) / (iVMaxValue - iMinValue) * (1.0 * s_iBarHeight / iGraphMaxValue));

                                // Build parameter set
                                ArgumentsImpl arr_graph = new ArgumentsImpl();
                                arr_graph.setValue(STR_PARAM_IMAGE, s_strBarType);

                                if (s_iBarBorder > 0)
                                {
                                    arr_graph.setValue(STR_BARGRAPH_BORDER, Integer.toString(s_iBarBorder));
                                    arr_graph.setValue(STR_BARGRAPH_WIDTH, Integer.toString(iBarWidth));
                                    arr_graph.setValue(STR_BARGRAPH_HEIGHT, Integer.toString(iBarMaxHeight));
                                }

                                // Pass background color if any
                                if (null != s_strGraphicsBackground)
                                {
                                    arr_graph.setValue(STR_PARAM_BGCOL, s_strGraphicsBackground);
                                }

                                // Bar color
                                arr_graph.setValue(STR_PARAM_COLOR, Integer.toString(reportBarGraph.getColor(l.size())));

                                args = arr_graph;
                            }
                        }

                        // Generate an image representation
                        farImages[k] = (null == args) ? null : loadBarGraph(args);
                    }

                    // Now, put the image into vertical shape
                    l.add(farImages);
                }

                /* Get everything glued together */
                BufferedImage channel = glueImages(l, iBarsIndent);

                /* Attach elements to pdf */
                reportBarGraph.setSize(measureImagesWidth(l, iBarsIndent));
                
                Image fullSpectrum = Image.getInstance(channel, null);
                // The glued bitmap is drawn at 75% of its pixel size in the PDF.
                fullSpectrum.scalePercent(75);
                
                return fullSpectrum;
            }

            /* Horizontal bars only get their parameters built; no image is produced */

            int iN = 0;

            // iN counts every bar, zero-valued ones included, so colour indices stay aligned with
            // bar positions.
            for (Enumeration e = reportBarGraph.elements(); e.hasMoreElements(); ++iN)
            {
                Bar bb = (Bar)e.nextElement();

                // Value in bins and what it would be in pixels
                final int iValue = bb.getValue();

                // Bar info
                final int iBarHeight = s_iBarWidth;
                // Integer arithmetic. For example, value 30, graph size 150 and max 120 give
                // 30*150/120 = 37.
                final int iBarMaxWidth = (iValue * iGraphMaxValue / iVMaxValue);

                if (0 == iValue)
                {
                    continue;
                }

                ArgumentsImpl arr_graph = new ArgumentsImpl();
                arr_graph.setValue(STR_PARAM_IMAGE, s_strBarType);

                if (s_iBarBorder > 0)
                {
                    arr_graph.setValue(STR_BARGRAPH_BORDER, Integer.toString(s_iBarBorder));
                    arr_graph.setValue(STR_BARGRAPH_WIDTH, Integer.toString(iBarMaxWidth));
                    arr_graph.setValue(STR_BARGRAPH_HEIGHT, Integer.toString(iBarHeight));
                }

                // Pass background color if any
                if (null != s_strGraphicsBackground)
                {
                    arr_graph.setValue(STR_PARAM_BGCOL, s_strGraphicsBackground);
                }

                // Bar color
                arr_graph.setValue(STR_PARAM_COLOR, Integer.toString(reportBarGraph.getColor(iN)));
            }

            // Horizontal graphs always end here with the dummy, since the parameter sets built in
            // the loop are not rendered.
            return CHUNK_DUMMY;
        }
        catch (DocumentException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }

        return CHUNK_DUMMY;
    }

    /**
     * Lays the bars out left to right. Each column stacks value text, bar and label top to bottom,
     * with the rows sized to the tallest image of that kind across all bars, so every bar shares
     * one baseline and one label line.
     */
    private BufferedImage glueImages(List l_channel, int iBarsIndent)
    {
        // Half the indent is left as a margin at the top and left edge.
        final int iXIndent = iBarsIndent/2;
        final int iYIndent = iBarsIndent/2;

        /* Now, get together all elements together */

        // Phase 1. Get total dimension of vertical image
        final int iChannelWidth = measureImagesHeight(l_channel, 0) 
                        			+ measureImagesHeight(l_channel, 1) 
                        			+ measureImagesHeight(l_channel, 2) 
                        			+ iBarsIndent;
        // Despite its name, iChannelWidth holds the vertical extent (three row heights plus one
        // indent) and iChannelHeight the horizontal one (the sum of column widths). The
        // constructor below takes them as width = iChannelHeight, height = iChannelWidth.
        final int iChannelHeight = measureImagesWidth(l_channel, iBarsIndent);

        // RGB with no alpha, so areas without an image would otherwise be black; hence the white
        // fill.
        BufferedImage channel = new BufferedImage(iChannelHeight, iChannelWidth, BufferedImage.TYPE_INT_RGB);
        Graphics gChannel = channel.getGraphics();

        // No background
        gChannel.setColor(Color.white);
        gChannel.fillRect(0, 0, iChannelHeight, iChannelWidth);

        // Phase 2. Now, glue pieces together
        for (int iPX = iXIndent, iCount = 0; iCount < l_channel.size(); iCount++)
        {
            // Image Y offset for this row
            int iPY = iYIndent;

            // Entries are the per-bar arrays built in elementToPDF(ReportBarGraph). A null array
            // leaves an empty column of indent width.
            BufferedImage[] a = (BufferedImage[])l_channel.get(iCount);

            if (null != a)
            {
                for (int iRR = 0; iRR < IMAGES_COUNT; iRR++)
                {
                    if (null != a[iRR])
                    {
                        if (1 == iRR)
                        {
                            // Bars are bottom-aligned in their row. With a row height of 150 and a
                            // bar 37 high, the bar is drawn 113 pixels below the row top.
                            gChannel.drawImage(a[iRR], iPX, iPY + measureImagesHeight(l_channel, iRR) - a[iRR].getHeight(), null);
                        }
                        else
                        {
                            gChannel.drawImage(a[iRR], iPX, iPY, null);
                        }
                    }

                    // Advances by the row's shared height even when this bar's image is missing,
                    // keeping the labels of all columns on one line.
                    iPY += measureImagesHeight(l_channel, iRR);
                }
            }

            // Each column is as wide as its widest image plus one indent, matching
            // measureImagesWidth(List, int) used for the total width.
            iPX += measureImagesWidth(l_channel, iCount, iBarsIndent);
        }

        return channel;
    }

    /**
     * Height of the tallest image at one position (0 value, 1 bar, 2 label) across all bars. Null
     * arrays and null images are skipped, and the result is 0 when there are none.
     */
    private int measureImagesHeight(List l_Channel, int iRowIndex)
    {
        int iHeight = 0;

        for (int i = 0; i < l_Channel.size(); i++)
        {
            if (null == l_Channel.get(i))
            {
                continue;
            }

            final BufferedImage img = ((BufferedImage[])l_Channel.get(i))[iRowIndex];

            if (null == img)
            {
                continue;
            }

            iHeight = Math.max(img.getHeight(), iHeight);
        }

        return iHeight;
    }

    /**
     * Total horizontal extent: the sum of every column's width, where each column already includes
     * one indent.
     */
    private int measureImagesWidth(List l_Channel, int iBarsIndent)
    {
        int iSum = 0;

        for (int iRowIndex = 0; iRowIndex < l_Channel.size(); ++iRowIndex)
        {
            iSum += measureImagesWidth(l_Channel, iRowIndex, iBarsIndent);
        }

        return iSum;
    }

    /**
     * Width of one column: its widest image plus the indent. A null image counts as at least 1
     * pixel, and a null array gives just the indent. For example, images 20, 10 and 35 wide with
     * indent 5 give 40.
     */
    private int measureImagesWidth(List l_channel, int iRowIndex, int iBarsIndent)
    {
        int iWidth = 0;

        BufferedImage[] arr_graph = ((BufferedImage[])l_channel.get(iRowIndex));

        if (null == arr_graph)
        {
            return iWidth + iBarsIndent;
        }

        // Find out max width
        for (int iRR = 0; iRR < IMAGES_COUNT; ++iRR)
        {
            final BufferedImage img = arr_graph[iRR];

            iWidth = (null != img) ? Math.max(img.getWidth(), iWidth) : Math.max(1, iWidth);
        }

        return iWidth + iBarsIndent;
    }

    /**
     * Renders one parameter set to a BufferedImage by running Imaging into a memory buffer and
     * decoding the bytes with ImageIO. Returns null on I/O failure, and ImageIO.read also returns
     * null when no reader accepts the bytes.
     */
    private static BufferedImage loadBarGraph(final Arguments ar)
    {
        try
        {
            // Takes the image type from the "image" argument. The remaining arguments are passed
            // as the first parameter set, with an empty second set.
            final String strType = ar.eatValue(STR_PARAM_IMAGE);

            HttpHeaderDelayed hd = new HttpHeaderDelayed();
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            Imaging.createImage( strType, ar, new ArgumentsImpl(), baos, hd );

            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(baos.toByteArray()));
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
            return null;
        }
    }

    /*----------------------------------------------------------------------------*/
    /* Meat: report elements processing                                           */
    /*----------------------------------------------------------------------------*/

    /**
     * Takes a text element and converts it to Text (Chunk) PDF item
     * 
     * @param reportText
     *            The element to process
     * @return Converted ReportText
     */
    public Element elementToPDF(ReportText reportText)
    {
        // Null text yields the shared dummy through createElementFromText.
        return createElementFromText(reportText.getText());
    }

    /**
     * Takes a table element and converts it to Table PDF element
     * 
     * @param reportTable
     *            The element to process
     * @return Converted ReportTable
     */
    public Element elementToPDF(ReportTable reportTable)
    {
        // Overloads are chosen from the static type, so a node grid passed as a ReportTable lands
        // here and has to be redirected explicitly to its own converter.
        if (reportTable instanceof ReportNodeGridTable)
        {
            return elementToPDF((ReportNodeGridTable)reportTable);
        }
        return ReportBuilderPDF.convertReportTable2PDFElement(reportTable);
    }

    /**
     * @param reportNodeGridTable
     *            The element to process
     * @return Converted ReportNodeGridTable
     */
    public Element elementToPDF(ReportNodeGridTable reportNodeGridTable)
    {
        return ReportBuilderPDF.convertNodeGridToPdf(reportNodeGridTable);
    }

    /**
     * Processes report field
     * 
     * @param reportField
     *            The element to process
     * @return Converted ReportField
     */
    public Element elementToPDF(ReportField reportField)
    {
        Element pdf = CHUNK_DUMMY;
        String strParamType = "";
                
        // A missing parameter type becomes empty, which the branch below treats the same as
        // "pulldown".
        if( (strParamType = reportField.getParamType()) == null)
        {
            strParamType = "";
        }
        
        // Breakline as special kind of a field :)
        if( ( reportField instanceof ReportFieldExt ) && ( "breakline".equals(((ReportFieldExt)reportField).getFieldType()) ) ) 
        { 
            // The "breakline" check comes before the type dispatch, so such a field always renders
            // as a bare line break, whatever its parameter type.
            return new Chunk( "\n" );
        }
        else if (strParamType.equals("pulldown") || strParamType.length() == 0)
        {
            pdf = createFieldPulldown(reportField);
        }
        else if (strParamType.equals("checkbox"))
        {
            pdf = createFieldCheckbox(reportField);
        }
        else if (strParamType.equals("textbox"))
        {
            pdf = createFieldTextbox(reportField);
        }
        else 
        {
            // Unknown types produce a new empty Chunk rather than CHUNK_DUMMY. A container
            // therefore still adds an empty cell for them.
            pdf = new Chunk("");
        }
        
        return pdf;
    }

    /**
     * @param reportField
     * @return text field
     */
    protected Element createFieldTextbox(ReportField reportField)
    {
        String strValue = null;
        ReportNameValueList nvVals = reportField.getParamDefaultValues();

        // Only the first default pair's value is shown. Further defaults are ignored, and no
        // defaults give an empty chunk.
        for (Enumeration enVals = nvVals.getPairs(); enVals.hasMoreElements();)
        {
            ReportNameValuePair nvPair = (ReportNameValuePair)enVals.nextElement();
            strValue = nvPair.getValue();
            break;
        }
        if (null == strValue)
        {
            strValue = "";
        }
        
        return new Chunk(strValue);
    }

    /**
     * @param reportField
     * @return chekbox field
     */
    protected Element createFieldCheckbox(ReportField reportField)
    {
        String strImageName = "";
        String strText = "";
        String strValue = "";
        Element image = null;
        Element text = null;

        ReportNameValueList nvPossibleValues = reportField.getParamPossibleValues();
        ReportNameValueList nvValues = reportField.getParamDefaultValues();
        String strName = reportField.getParamName();
        
        Font font;
        
        int iPossibleOrdinal = 0;
        Phrase ph = new Phrase();
        
        // Table of the option labels
        ReportTable rt = ReportFactory.createTable();
        rt.setWidth(70);
        
        int iRow = 0;
        int iCol = 0;

        // Each possible value becomes a line made of a checkbox image, a space, the label and a
        // newline. The options are checked one by one in enumeration order.
        for (Enumeration enVals = nvPossibleValues.getPairs(); enVals.hasMoreElements(); iPossibleOrdinal++)
        {
            strImageName = STR_IMG_CHECKBOX_EMPTY;
            font = ReportBuilderPDF.fontText; 

            ReportNameValuePair nvPair = (ReportNameValuePair)enVals.nextElement();
            strValue = nvPair.getValue();
            strText = nvPair.getName();

            // An option counts as checked when the defaults hold a name formed from the field name
            // plus the option value, or plus its 0-based position if the value is null. For
            // example, field "opt" with value "a" looks up "opta", and a null value at position 2
            // looks up "opt2".
            if (nvValues.hasName(strName + (null == strValue ? ("" + iPossibleOrdinal) : strValue)))
            {
                // Checked options use the bold text font and the checked image, so the state shows
                // even without the image.
                font = ReportBuilderPDF.fontBText;
                strImageName = STR_IMG_CHECKBOX_CHECKED;
            }
            
            text = new Phrase(" " + strText, font);
            
            rt.setElement(iRow, iCol, ReportFactory.createText(strText));
            iRow++;
            
            image = ReportFactory.createImage(strImageName).toPDF();
            ((Image)image).scalePercent( ReportBuilderPDF.s_iTextFontHeight/((Image)image).plainHeight() * 100); 
            
            // Embeds the image inline with zero offsets. The true flag lets the line leading
            // adjust to the image height.
            ph.add(new Chunk(((Image)image), 0, 0, true));            
            ph.add(text);
            ph.add( new Phrase( Chunk.NEWLINE ) );
        }

        text = ph;
        
        return text;
    }

    /**
     * @param reportField
     * @return comboBox-like field
     */
    protected Element createFieldPulldown(ReportField reportField)
    {
        String strText = "";
        ReportNameValueList nvPossibleValues = reportField.getParamPossibleValues();
        ReportNameValueList nvValues = reportField.getParamDefaultValues();
        Enumeration enVals = nvPossibleValues.getPairs();
        Enumeration enInitialVals = nvValues.getPairs();

        // Without a default value there is no selection to show, so the field renders as nothing.
        if (!enInitialVals.hasMoreElements())
        {
            return CHUNK_DUMMY;
        }

        // The first default pair's toString() is compared with each possible value, and the name
        // of the first match is shown. With no match the chunk is empty.
        String strInitial = ((ReportNameValuePair)enInitialVals.nextElement()).toString();

        if (null == strInitial)
        {
            strInitial = "";
        }

        while (enVals.hasMoreElements())
        {
            ReportNameValuePair nvPair = (ReportNameValuePair)enVals.nextElement();

            if (strInitial.equals(nvPair.getValue()))
            {
                strText = nvPair.getName();
                break;
            }
        }

        return new Chunk(strText);
    }

    /**
     * Process ReportKeys
     * 
     * @param reportKey
     *            The element to process
     * @return Converted ReportKeyed
     */
    public Element elementToPDF(ReportKeyed reportKey)
    {
        Phrase p = new Phrase();
        Iterator itKeys = reportKey.keys();

        while (itKeys.hasNext())
        {
            // The key is HTML-escaped before the lookup, so the element is fetched under the
            // escaped key, not the raw one.
            final String strKey = HTMLUtil.HTMLString((String)itKeys.next());
            final ReportElement re = reportKey.getElement(strKey);
            // Each element gets its own single-item unnumbered list with a symbol indent of 20, so
            // every entry is indented as a bullet.
            com.lowagie.text.List ul = new com.lowagie.text.List(false, 20);
            ListItem li = new ListItem();
            li.add(re.toPDF());
            ul.add(li);
            p.add(ul);
        }

        return p;
    }

    /**
     * Process ReportLink: converted as text, or as an image if there is an image associated with it.
     * 
     * @param rl
     *            The element to process
     * @return Converted ReportLink
     */
    public Element elementToPDF(ReportLink rl)
    {
        // A link is rendered either as its image or as plain text. The target itself is not part
        // of the output.
        final String strImage = rl.getImage();

        if (null == strImage)
        {
            return elementToPDF((ReportText)rl);
        }

        return imageToPDF(strImage);
    }

    /**
     * Process ReportImage: make it PDF image
     * 
     * @param ri
     *            The element to process
     * @return Converted ReportImage
     */
    public Element elementToPDF(ReportImage ri)
    {
        return imageToPDF(ri.getImage());
    }

    /**
     * Process PDF image
     * 
     * @param strImage
     *            image name
     * @return Converted image
     */
    private Element imageToPDF(final String strImage)
    {
        Element im = null;

        try
        {
            // The name is tried as an HTTP resource first and as a file path second. If both fail,
            // or any exception occurs, the result is the dummy.
            java.awt.Image javaImage = ImageCacher.getImageFromHttp(strImage);

            if (null == javaImage)
            {
                javaImage = ImageCacher.getImageFromPath(strImage);
            }

            if (null != javaImage)
            {
                im = Image.getInstance(javaImage, null);
            }
            else
            {
                im = CHUNK_DUMMY;
            }
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
            im = CHUNK_DUMMY;
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            im = CHUNK_DUMMY;
        }
        catch (BadElementException e1)
        {
            e1.printStackTrace();
            im = CHUNK_DUMMY;
        }

        return im;
    }

    /**
     * Process ReportCustomGraph
     * 
     * @param reportCustomGraph
     *            The element to process
     * @return Converted ReportCustomGraph
     */
    public Element elementToPDF(ReportCustomGraph reportCustomGraph)
    {
        Element pdf = CHUNK_DUMMY;
        
        if (null == reportCustomGraph)
        {
            return pdf;
        }

        // Report element may contain
        //  attendant element
        ReportElement reAtt = reportCustomGraph.getAttendantElement();

        // An attendant element goes in the row above the graph in a one-column table.
        if (null != reAtt)
        {
            // If it does, process it and put along with
            // graph by means of a table
            ReportTable rta = ReportFactory.createTable();

            rta.setElement(0, 0, reAtt);
            // The attendant is cleared before the graph goes into the table, so converting the
            // graph inside the table takes the plain-image branch instead of building another
            // table. The element stays without its attendant afterwards.
            reportCustomGraph.setAttendantElement(null);
            rta.setElement(1, 0, reportCustomGraph);

            pdf = elementToPDF(rta);
        }
        else
        {
            // If it does not, produce just the custom graph
            pdf = convertCustomGraph(reportCustomGraph);
        }

        return pdf;
    }

    // Generate images
    private Element convertCustomGraph(ReportCustomGraph reportCustomGraph)
    {
        Element pdf = null;

        try
        {
            // Looks up a prepared chart image by key. A missing image or an exception leaves pdf
            // null, which becomes the dummy below.
            java.awt.Image image = ChartFactory.loadImage(reportCustomGraph.getImageKey());

            if (null != image)
            {
                Image im = null;
                im = Image.getInstance(image, null);
                // Chart images are drawn at half their pixel size.
                im.scalePercent(50);
                pdf = im;
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        catch (BadElementException e1)
        {
            e1.printStackTrace();
        }

        if (pdf == null)
        {
            pdf = CHUNK_DUMMY;
        }

        return pdf;
    }

    /**
     * Consumes the iterator, so callers need a fresh iterator from the container before walking it
     * again.
     */
    static int getCount(Iterator reportElements)
    {
        int i = 0;
        while (reportElements.hasNext())
        {
            reportElements.next();
            i++;
        }
        return i;
    }

    /**
     * Joins the texts of a container whose children are all text or links. Returns null as soon as
     * any other element type appears, meaning the container needs a table.
     */
    static String getTextOnly(Iterator reportElements)
    {
        String ret = "";
        while (reportElements.hasNext())
        {

            ReportElement el = (ReportElement)reportElements.next();
            if (el instanceof ReportLinkExt)
            {
                ReportLinkExt rle = (ReportLinkExt)el;

                String txt = rle.getText();
                if (null != txt)
                {
                    ret += txt;
                }

                // Only links targeting "external" get their href appended. Text "Docs" with href
                // "h" becomes "Docs (h)". Null texts and hrefs add nothing.
                if ("external".equals(rle.getTarget()))
                {
                    String href = rle.getHRef();
                    if (null != href)
                    {
                        ret += " (" + href + ")";
                    }
                }
            }
            else if (el instanceof ReportText)
            {
                String txt = ((ReportText)el).getText();
                if (null != txt)
                {
                    ret += txt;
                }
            }
            else
            {
                return null;
            }
        }
        return ret;
    }

    public Element elementToPDF(ReportContainer reportContainer)
    {
        Iterator reportElements = reportContainer.getReportElements();
        // The container's iterator is fetched three times here, because each pass consumes it.
        int asteps = getCount(reportElements);

        if (0 == asteps)
        {
            return CHUNK_DUMMY;
        }

        String ret = getTextOnly(reportContainer.getReportElements());

        // A text-only container collapses into one chunk instead of a table.
        if (null != ret)
        {
            return elementToPDF(ReportFactory.createText(ret));
        }

        Table table = null;

        try
        {
            // Mixed content goes into a one-column table, one row per child.
            table = new Table(1);
        }
        catch (BadElementException e)
        {
            return CHUNK_DUMMY;
        }

        Iterator reportElements1 = reportContainer.getReportElements();
        // Iterate through element
        while (reportElements1.hasNext())
        {
            ReportElement re = (ReportElement)reportElements1.next();
            Element pdfSe = null;

            if (null != re)
            {
                pdfSe = re.toPDF();
            }

            if (null == pdfSe)
            {
                pdfSe = CHUNK_DUMMY;
            }

            // With a single child the converted element is returned as is, without a wrapping
            // table.
            if (asteps < 2)
            {
                return pdfSe;
            }
            try
            {
                if (pdfSe instanceof Table)
                {
                    // A child that converts to a table is nested rather than added as a cell.
                    table.insertTable((com.lowagie.text.Table)pdfSe);
                }
                else if (pdfSe instanceof Phrase)
                {
                    table.addCell(((Phrase)pdfSe));
                }
                else if (pdfSe instanceof Chunk)
                {
                    // Dummy results are skipped, so children with no output take no row. Other
                    // chunks are wrapped in a Phrase to become cells.
                    if (CHUNK_DUMMY != pdfSe)
                        table.addCell(new Phrase((Chunk)pdfSe));
                }
                else
                {
                    // Any other element type is added as its toString() text, with a warning and a
                    // stack trace printed to the console.
                    table.addCell(pdfSe.toString());
                    System.out.println("WARNING: Not handled element type: " + pdfSe.getClass().getName());
                    new Exception().printStackTrace();
                }
            }
            catch (BadElementException e)
            {
                // Ignored
            }
        }

        if (table == null)
        {
            return CHUNK_DUMMY;
        }

        return table;
    }

    /**
     * Takes the form element and converts it to PDF elements
     * 
     * @param reportForm
     *            The element to process
     * @return Converted ReportForm
     */
    public Element elementToPDF(ReportForm reportForm)
    {
        // Forms have no PDF-specific form; they render exactly like a plain container of their
        // elements.
        return elementToPDF((ReportContainer)reportForm);
    }

    /**
     * Takes the multi page selection element and converts it to a PDF phrase
     * 
     * @param reportMultiPageSelection
     *            The element to process
     * @return Converted ReportMultiPageSelection
     */
    public Element elementToPDF(ReportMultiPageSelection reportMultiPageSelection)
    {
        int iLower = reportMultiPageSelection.getMinimumValue();
        int iUpper = reportMultiPageSelection.getMaximumValue();

        // Renders the allowed range as text, for example "1...5" for minimum 1 and maximum 5.
        return new Phrase("" + iLower + "..." + iUpper);
    }

    /**
     * Takes the ReportCustomCode and converts it to PDF element
     * 
     * @param reportCustomCode
     *            The element to process
     * @return Converted ReportCustomCode
     */
    public Element elementToPDF(ReportCustomCode reportCustomCode)
    {
        return CHUNK_DUMMY;
    }

    /**
     * Processes table column header
     * 
     * @param reportTableColumnHeader
     *            The element to process
     * @return Converted ReportTableColumnHeader
     */
    public Element elementToPDF(ReportTableColumnHeader reportTableColumnHeader)
    {
        String strText = reportTableColumnHeader.getTitle();
        return new Chunk((null == strText) ? "" : strText);
    }

    /**
     * Processes section
     * 
     * @param reportSection
     *            The element to process
     * @return Converted ReportSection
     */
    public Element elementToPDF(ReportSection reportSection)
    {
        ReportElement content = reportSection.getElement();
        ReportElement title = null;
        
        String strTitle = reportSection.getTitle();

        if (null != strTitle)
        {
            title = ReportFactory.createText(strTitle);
        }

        ReportElement re = null;

        // With both a title and content, the result is a one-column table: a title row, then an
        // optional time-zone row, then the content row.
        if (null != content && null != title)
        {
            ReportTable rt = ReportFactory.createTable();
            int iRow = 0;

            rt.setElement(iRow++, 0, title);

            // addTimezone fills row iRow only when it returns true, so the row counter moves on
            // only in that case.
            if (addTimezone(reportSection, rt, iRow))
            {
                iRow++;
            }

            rt.setElement(iRow++, 0, content);

            re = rt;
        }
        else
        {
            // With only one of the two present, that one is used alone. A section with neither
            // renders as nothing.
            if (null != title)
            {
                re = title;
            }

            if (null != content)
            {
                re = content;
            }
        }

        if (null == re)
        {
            return CHUNK_DUMMY;
        }

        Element el = re.toPDF();

        // When the result is a table, its first cell gets section styling. That cell is the title
        // row when a title exists, otherwise whatever the content table starts with.
        if (el instanceof Table)
        {
            Object cell = getTableFirstCell((Table)el);
            if (cell != null)
            {
                ReportBuilderPDF.setupSection((Cell)cell);
            }
        }

        return el;
    }

    /**
     * Returns cell 0 of the table's first row, or null for a table with no rows. The caller casts
     * the result to Cell.
     */
    static Object getTableFirstCell(Table el)
    {
        Iterator it = el.iterator();
        if (!it.hasNext())
        {
            return null;
        }
        final Row r = (Row)it.next();
        return r.getCell(0);
    }

    /**
     * If the section's title element is a container holding any time-zone element, the whole
     * container is placed at row iRow and true is returned; otherwise nothing is added.
     */
    protected boolean addTimezone(ReportSection reportSection, ReportTable rt, int iRow)
    {
        ReportElement reWC = reportSection.getTitleElement();

        if (null != reWC && reWC instanceof ReportContainer)
        {
            Iterator itl = ((ReportContainer)reWC).getReportElements();

            while (itl.hasNext())
            {
                ReportElement r = (ReportElement)itl.next();

                if (r instanceof ReportTimeZone)
                {
                    rt.setElement(iRow, 0, reWC);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs a full conversion of the element just to test whether the result equals the shared
     * dummy.
     */
    protected boolean isDummy(ReportElement re)
    {
        Element el = re.toPDF();
        return CHUNK_DUMMY.equals(el);
    }

    /**
     * Processes ReportInteractive element
     * 
     * @param reportInteractive
     *            The element to process
     * @return Converted ReportInteractive
     */
    public Element elementToPDF(ReportInteractive reportInteractive)
    {
        return CHUNK_DUMMY;
    }

    public Element elementToPDF(ReportHelpTextContent reportHelpTextContent)
    {
        return CHUNK_DUMMY;
    }

    public Element elementToPDF(ReportHelpTextReference reportHelpTextReference)
    {
        return CHUNK_DUMMY;
    }

    public Element elementToPDF(ReportOnlineHelpContainer reportOnlineHelpContainer)
    {
        return CHUNK_DUMMY;
    }

    public Element elementToPDF(ReportPropertySheet reportPropertySheet)
    {
        // Default page
        ReportElement reDefault = reportPropertySheet.getDefaultPage();
        // Only the default page is rendered; with none, the sheet renders as nothing.
        if (reDefault != null)
        {
            return reDefault.toPDF();
        }
        return CHUNK_DUMMY;
    }

    public Element elementToPDF(ReportPath reportPath)
    {
        String strSeparator = null;

        StringBuffer sb = new StringBuffer();

        // Every child is cast to ReportText. The separator is set on the first pass and appended
        // before each later part, so "A", "B", "C" become "A » B » C".
        for (Iterator iterator = reportPath.getReportElements(); iterator.hasNext();)
        {
            ReportText r = (ReportText)iterator.next();

            if (null == strSeparator)
            {
                strSeparator = REPORT_PATH_SEPARATOR;
            }
            else
            {
                sb.append(strSeparator);
            }
            sb.append(r.getText());
        }

        Chunk ch = new Chunk(sb.toString(), ReportBuilderPDF.fontTable);
        // Raises the baseline by the cell font height.
        ch.setTextRise(ReportBuilderPDF.s_iCellFontHeight);

        return ch;
    }

    public Element elementToPDF(ReportTimeZone reportTimeZone)
    {
        // A null element or null text renders as nothing rather than as a bare "Time Zone: "
        // label.
        if (null != reportTimeZone && null != reportTimeZone.getText())
            return new Chunk(TIME_ZONE + reportTimeZone.getText(), ReportBuilderPDF.fontTable);
        else
            return CHUNK_DUMMY;
    }
}
