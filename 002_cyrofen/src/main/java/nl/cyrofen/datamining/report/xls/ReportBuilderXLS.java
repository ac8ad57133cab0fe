package nl.cyrofen.datamining.report.xls;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportBuilderBase;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportLinkExt;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportNameValueList;
import nl.cyrofen.datamining.report.ReportNameValuePair;
import nl.cyrofen.datamining.report.ReportPath;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportTableColumnHeader;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.ReportTimeZone;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.report.reportstyle.ReportStyle;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;
import nl.cyrofen.webserver.httputil.MIME;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * ReportBuilderXLS is an Excel builder.
*/
public class ReportBuilderXLS extends ReportBuilderBase implements ReportBuilder 
{
	
    private static final String STR_SEVERITY_HIGH = "highseverity";
    private static final String STR_SEVERITY_MED = "medseverity";
    private static final String STR_SEVERITY_LOW = "lowseverity";
    private static final String STR_SEVERITY_TRAIL = "severity";
    private static final String STR_SECTION_CLASS = "reportsection";
    private static final String STR_CHECKBOX_CHECKED = "+";
    private static final String STR_NEWLINE = "\n";
    private static final String STR_SPACE = " ";
    private static final String STR_PATH_SEPARATOR = " >> ";
    private static final String STR_NAME_TIMEZONE = "Time zone:";
    private static final String STR_PARAM_CELL_FONTHEIGHT = "cell_fontheight";

    private static String     s_sFontName;
    private static boolean    s_bMonospaceFont = false;
    private static final int  RADIX = 16;

    public static final int MAX_LENGTH_OF_SHEET_NAME = 31;

    /** Name of the sheet if original name is not correct. */
    public static final String SHEET_NAME_DEFAULT =  "sheet1";

    /**
     * These indexes define the layout of every style parameter array: font name, height, bold
     * weight, foreground colour and background colour. createStyle reads them in this order.
     */
    private static final int FONTNAME_STYLE_INDEX = 0,
                             FONTHEIGHT_STYLE_INDEX = 1,
                             BOLDWEIGHT_STYLE_INDEX = 2,
                             COLOR_STYLE_INDEX = 3,
                             BACKGRCOLOR_STYLE_INDEX = 4;

    private static final String REGEXP_SHEETNAME = createRegexp();

    private static Map s_htStyles = new Hashtable();
    private Map        d_htStyles = new Hashtable();

    private static final short COLOR_NORMAL = new HSSFColor.GREY_25_PERCENT().getIndex();

    private static Object [] s_oStyHeader,
                             s_oStyText,
                             s_oStyTableCells,
                             s_oStyTitle,
                             s_oStySubTitle,
                             s_oStyPath,
                             s_oStySection,
                             s_oStyNGridDims,
                             s_oStyNGridCats;

    private HSSFWorkbook       d_workbook = null;
    private static IniProperties   pExports = null;
    private int             s_iTitles = 0;
                                

    private static boolean     s_bShowContext  = true;

    private static FontMetrics s_fMetrics;
    
    static final int TEST_FONT_HEIGHT      = 10,
                     COL_CHAR_WIDTH        = 256,
	                 MAX_COLUMN_WIDTH      = 127,
                     MIN_CELL_WIDTH        = 8;

    private static final float WIDTH_COEF           = 4.6f,
                               WIDTH_BOLD_COEF      = 5.5f,
                               WIDTH_TO_HEIGHT_COEF = 0.54f,
                               DEFAULT_FONT_HEIGHT  = 8.0f; 

    private static final short NGRID_HCAT_ROTATION = 55;

    private static final int NODE_STYLE_CLASS_INDEX = 0,
                             NODE_STYLE_COLOR_INDEX = 1;

    private static String [][] s_sNodeStyles = new String[][] {
                                 {STR_SEVERITY_HIGH+"_node", STR_SEVERITY_HIGH+"_node_color"},
                                 {STR_SEVERITY_MED+"_node", STR_SEVERITY_MED+"_node_color"},
                                 {STR_SEVERITY_LOW+"_node", STR_SEVERITY_LOW+"_node_color"},
                              };

    private static final int MERGED_FROM_IX  = 0,
                             MERGED_TILL_IX  = 1,
                             MERGED_WIDTH_IX = 2;

    private HSSFCellStyle d_styHeader      = null,
                          d_styTableCells  = null,
                          d_styPercentage  = null,
                          d_styText        = null,
                          d_styTitle       = null,
                          d_stySubTitle    = null,
                          d_styPath        = null,
                          d_stySection     = null,
                          d_styNGridHDim   = null;

    static {
        pExports = null;
        
        try {
            pExports = new IniProperties("xls", CrmCat.class);
            
            // Any value of ShowContext, even an empty one, turns off context output.
            if (null != pExports.getProperty("ShowContext"))
                s_bShowContext = false;
            
            s_sFontName = pExports.getProperty("fontbase");
            // Bold weights are read as hexadecimal. If a number property is missing or malformed,
            // the stack trace is printed and every style array after it in this block stays unset.
            s_oStyHeader = new Object[] { s_sFontName, new Short(pExports.getProperty("header_fontheight")),
                            Short.valueOf(pExports.getProperty("header_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("header_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("header_background_color"))};

            s_oStyTableCells = new Object[] { s_sFontName, new Short(pExports.getProperty(STR_PARAM_CELL_FONTHEIGHT)),
                            Short.valueOf(pExports.getProperty("cell_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("cell_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("cell_background_color"))};
            
            s_oStyNGridDims  = new Object [] { s_sFontName, new Short(pExports.getProperty("ngriddim_fontheight")),
                    Short.valueOf(pExports.getProperty("ngriddim_fontboldweight"), RADIX),
                    ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("cell_foreground_color")),
                    ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("cell_background_color"))};
                  
            s_oStyNGridCats  = new Object [] { s_sFontName, new Short(pExports.getProperty("ngridcat_fontheight")),
                    Short.valueOf(pExports.getProperty("ngridcat_fontboldweight"), RADIX),
                    ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("cell_foreground_color")),
                    ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("cell_background_color"))};

            s_oStyText = new Object[] { s_sFontName, new Short(pExports.getProperty("text_fontheight")),
                            Short.valueOf(pExports.getProperty("text_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("text_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("text_background_color"))};
            s_oStyTitle = new Object[] { s_sFontName, new Short(pExports.getProperty("title_fontheight")),
                            Short.valueOf(pExports.getProperty("title_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("title_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("title_background_color"))};
            s_oStySubTitle = new Object[] { s_sFontName, new Short(pExports.getProperty("subtitle_fontheight")),
                            Short.valueOf(pExports.getProperty("subtitle_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("subtitle_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("subtitle_background_color"))};
            s_oStyPath = new Object[] { s_sFontName, new Short(pExports.getProperty("path_fontheight")),
                            Short.valueOf(pExports.getProperty("path_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("path_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("path_background_color"))};
            s_oStySection = new Object[] { s_sFontName, new Short(pExports.getProperty(STR_PARAM_CELL_FONTHEIGHT)),
                            Short.valueOf(pExports.getProperty("section_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("section_foreground_color")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("section_background_color"))};
            s_htStyles.put(STR_SECTION_CLASS, s_oStySection);
            Object[] invSeverityLevel1 = { s_sFontName, new Short(pExports.getProperty(STR_PARAM_CELL_FONTHEIGHT)),
                            Short.valueOf(pExports.getProperty("highsevrty_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("highseverity1_foreground")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("highseverity1_background"))};
            Object[] invSeverityLevel2 = { s_sFontName, new Short(pExports.getProperty(STR_PARAM_CELL_FONTHEIGHT)),
                            Short.valueOf(pExports.getProperty("highsevrty_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("highseverity2_foreground")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("highseverity2_background"))};
            s_htStyles.put(STR_SEVERITY_HIGH+"1", invSeverityLevel1);
            s_htStyles.put(STR_SEVERITY_HIGH+"2", invSeverityLevel2);

            Object[] invSeveritylevelMed = { s_sFontName, new Short(pExports.getProperty(STR_PARAM_CELL_FONTHEIGHT)),
                            Short.valueOf(pExports.getProperty("medsevrty_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("medseverity_foreground")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("medseverity_background"))};
            s_htStyles.put(STR_SEVERITY_MED, invSeveritylevelMed);

            Object[] invSeverityLevelLow = { s_sFontName, new Short(pExports.getProperty(STR_PARAM_CELL_FONTHEIGHT)),
                            Short.valueOf(pExports.getProperty("lowsevrty_fontboldweight"), RADIX),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("lowseverity_foreground")),
                            ReportStyle.strRGB2Hash(ReportStyle.getColorAsString("lowseverity_background"))};
            s_htStyles.put(STR_SEVERITY_LOW, invSeverityLevelLow);

            // font metrics used to estimate column widths
            Graphics g = (new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)).getGraphics();
            // The 10-point test font is the base that getContentWidth scales from.
            g.setFont(new Font(s_sFontName, Font.PLAIN, TEST_FONT_HEIGHT));

            s_fMetrics = g.getFontMetrics();
            
        } catch(NumberFormatException toEx) {
            toEx.printStackTrace();
        }
    }

  //--------------------------------------------------------------------------
  /**
   * Constructs an empty Excel report.
  */
  public ReportBuilderXLS () {
    this(0, 0);
  }

  //--------------------------------------------------------------------------
  /**
   * Constructs an Excel report.
   * @param xDim the maximum x dimension.
   * @param yDim the maximum y dimension.
  */
  public ReportBuilderXLS (int xDim, int yDim)  {
    super(xDim, yDim);
    d_workbook = new HSSFWorkbook();
  }

  //--------------------------------------------------------------------------
  /**
   * Adds the value of a ReportTable-field menu-object in the cell on the given
   * x,y coordinates. If the element on the given x,y coordinates is already
   * occupied, the old value will be replaced. If this routine is already 
   * called for this table the old X,Y coordinates will refer to the newly xy 
   * coordinates. If the value of x or y exceeds the current dimensions, the
   * dimensions are enlarged.
   * @param x the x-coordinate (counting starts at 0, default=left).
   * @param y the y-coordinate (counting starts at 0, default=top). 
   * @param table the value of the table object.
   * @param prev_ix stored with the table; not otherwise used here.
   * @param prev_iy stored with the table; not otherwise used here.
  */
  public int setTable(int x, int y, ReportTable table, int prev_ix, int prev_iy)  {
    // The table is stored under its cell key, and its previous coordinates are stored under the
    // table object itself.
    d_table.put(makeXYandUpdDim(x,y),table);
    d_table.put(table, makeXY(prev_ix, prev_iy));

    return 1;
  }

  //--------------------------------------------------------------------------
  /**
   * Adds the value of a ReportKeyed-field menu-object in the cell on the given
   * x,y coordinates. If the element on the given x,y coordinates is already
   * occupied, the old value will be replaced. If the value of x or y exceeds 
   * the current dimensions, the dimensions are enlarged.
   * @param x the x-coordinate (counting starts at 0, default=left).
   * @param y the y-coordinate (counting starts at 0, default=top).
   * @param keyed the value of the table object.
  */
  public int setTableColumn(int x, int y, ReportKeyed keyed)  {
  
    // Only the "table" element of the keyed object is placed. The keyed wrapper itself is not
    // stored.
    ReportTable t = (ReportTable)keyed.getElement("table");
    d_table.put(makeXYandUpdDim(x,y),t);

    return 1;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Not processed by this builder. Empty function body.
   * @param x     the x-coordinate (counting starts at 0, default=left)
   * @param y     the y-coordinate (counting starts at 0, default=top)
   * @param field the value of the input object.
   */
  public void setInput(int x, int y, ReportField field) {
    // empty!
  }

  //--------------------------------------------------------------------------
  /**
   * Adds the value of a ReportText object to the cell on 
   * the given x,y coordinates.  
   * @param x    the x-coordinate (counting starts at 0, default=left)
   * @param y    the y-coordinate (counting starts at 0, default=top)
   * @param text the value of the property_text object.
   */
  public void setText(int x, int y, ReportText text) {
    d_table.put(makeXYandUpdDim(x,y),text);
    setText(x, y, text.getText());
  }
  
  //--------------------------------------------------------------------------
  /**
   * Adds a String value to the cell on the given x,y coordinates.  
   * @param x    the x-coordinate (counting starts at 0, default=left)
   * @param y    the y-coordinate (counting starts at 0, default=top)
   * @param text the value of the property_text object.
   */
  public void setText(int x, int y, String text)  {
    d_table.put(makeXYandUpdDim(x,y),text);
  }

  //--------------------------------------------------------------------------
  /**
   * Not processed by this builder. Empty function body.
   * @param x    the x-coordinate (counting starts at 0, default=left)
   * @param y    the y-coordinate (counting starts at 0, default=top)
   * @param page the value of the ReportMultiPageSelection object.
   */
  public void setPageSelect(int x, int y, ReportMultiPageSelection page) {
    // empty!
  }

  /**
   * Processes the value of a ReportLink object.  
   * @param x    the x-coordinate (counting starts at 0, default=left)
   * @param y    the y-coordinate (counting starts at 0, default=top)
   * @param link the value of the ReportLink object.
   */
  public void setLink(int x, int y, ReportLink link) {
    d_table.put(makeXYandUpdDim(x,y),link);
  }
  /**
   * Not processed. Empty function body.
   * @param x     the x-coordinate (counting starts at 0, default=left)
   * @param y     the y-coordinate (counting starts at 0, default=top)
   * @param page  the value of the ReportPage object.
   * @param title the value of the title of this ReportPage object.
   */
  public void setPage(int x, int y, ReportBuilder page, String title) {
    //empty
  }

  /**
   * Creates an inline filename (iview with the XLS file extension) with
   * contenttype application/vnd.ms-excel.
   * @param op_out outputstream to set.
   * @param op_hdr output headerwriter to set.
  */
  public void setOutputChannels(OutputStream op_out, HttpHeaderWriterIF op_hdr) {
    super.setOutputChannels(op_out, op_hdr);
    // The headers are added and closed before any workbook bytes are written to the stream.
    if (op_hdr!=null) {
      op_hdr.addEntry("Content-Type",        "application/vnd.ms-excel");
      op_hdr.addEntry("Content-Disposition",
                      "inline; filename="+"iview"+MIME.FEXT_XLS[0]);
      op_hdr.close();
    }
  }
  
  /**
   * Writes the context strings into the first column, one row each,
   * starting at the top of the sheet.
   * @param sheet EXCEL sheet for processing.
   * @param cellstyle pre-defined style to use for the cell.
   * @param context pre-defined content - Context strings.
   * @return number of rows written
   */
  protected short addContext(HSSFSheet sheet, HSSFCellStyle cellstyle, String[] context) {
    short row = 0;
    if ( context != null )
      for ( int idx = 0; idx<context.length; idx++ ) {
        // Null context entries are skipped without using up a row.
        if (context[idx]!=null) {
          insertString(sheet, cellstyle, row++, (short)0, context[idx]);
        }
      }
    return row;
  }
  /**
   * Declares regular expression for incorrected characters in EXCEL sheet names.
   * @return resulted regular expression
   */
  static String createRegexp() {
    
    String[] arrWrongSymbols = new String[] { ":"};
    String[] arrAdvWrongSymbols = new String[] { "\\", "/", "?", "*", "[", "]" };
    
    String sPattern = "";
    for (int idx=0; idx<arrWrongSymbols.length; idx++)
      sPattern += arrWrongSymbols[idx];
    for (int idx=0; idx<arrAdvWrongSymbols.length; idx++) {
      // Every character after the colon is escaped with a backslash, so each is taken literally
      // inside the resulting character class.
      sPattern += "\\"+arrAdvWrongSymbols[idx]; 
    }
    return "[" + sPattern + "]";
  }
  //--------------------------------------------------------------------------
  /**
   * Correcting extracted sheed name in order to exclude wrong characters.
   * If the resulting name is empty or too long, SHEET_NAME_DEFAULT is used.
   * @param source extracted from report title 
   * @return corrected name
   */
  public static String correctingSheetName (String source) {
    // Colons, backslashes, slashes, question marks, asterisks and square brackets are removed, so
    // "Sales: Q1/Q2" becomes "Sales Q1Q2". A result that is empty or longer than 31 characters
    // becomes "sheet1". A null source throws.
    String sResult = source.replaceAll(REGEXP_SHEETNAME, "");
    
    return  (sResult.length() > MAX_LENGTH_OF_SHEET_NAME 
          || sResult.length() == 0)
          ? SHEET_NAME_DEFAULT
          : sResult;
  }
  
  
  //--------------------------------------------------------------------------
  /**
   * Creates the Excel file and writes it to the given outputstream.
   * @param og_out the outputstream.
   * @param title the value of the title object.
  */
  public void createReportPage(OutputStream og_out, String title)  {

    try {
        short xCell   = 0, yRow = 0;

        createFontAndStyles(d_workbook);
        HSSFSheet sheet = d_workbook.createSheet();
        String sSheetName = SHEET_NAME_DEFAULT;

        // s_iTitles counts the heading rows above the report body and is reset for each page. It
        // belongs to this builder alone.
        s_iTitles = 0;

        if (d_strarrContext != null && s_bShowContext) {
          short shContext = addContext(sheet, d_styTableCells, d_strarrContext);
          s_iTitles += shContext;
          yRow += shContext;
        }

        if (d_rpPath != null) {
            String sPath = convertReportElement2String(d_rpPath);
            if (sPath.length() > 0) {
                insertString(sheet, d_styPath, yRow, xCell, sPath);
                yRow++;
                s_iTitles++;
            }
        }
        // One blank row separates context and path lines from what follows, and it is counted as a
        // heading row.
        if (s_iTitles > 0) {
          yRow++;
          s_iTitles++;
      }

        if (d_strTitle != null) {
            String sTitleSheetName = correctingSheetName(d_strTitle);
            if (sTitleSheetName.length() != 0)
                sSheetName = sTitleSheetName;
            insertString(sheet, d_styTitle, yRow, xCell, d_strTitle);
            s_iTitles++;
            
            yRow++;
            if ( d_strSubTitle != null ) {
              StringTokenizer stok_title = new StringTokenizer(d_strSubTitle, STR_NEWLINE);
              while ( stok_title.hasMoreTokens() ) {
                insertString(sheet, d_stySubTitle, yRow++, xCell, stok_title.nextToken());
                s_iTitles++;
              }
            }
            // A blank row follows the title block.
            yRow++;
        }
        
        // Index 0 is the only sheet this builder creates.
        d_workbook.setSheetName(0, sSheetName);
        Dimension dimens = null;
        xCell = 0;
        // yCell and xCell_ walk report coordinates, while yRow and xCell track sheet positions. A
        // value occupying several columns shifts later values in the same report row, and the
        // tallest value in a report row decides where the next one starts.
        for ( short yCell = 0; yCell < d_yDim; yCell++ ) {  // go row by row

            short maxHeight = 0;
            for ( int xCell_ = 0; xCell_ < d_xDim; xCell_++ ) { // one row cell by cell
                Object value        = d_table.get(makeXY(xCell_,yCell));
                if ( value != null ) {
                    dimens = null;
                    ReportSection tempSection = null;
                    HSSFCellStyle cellStyle = d_styText;
                    // Interactive elements take no space and write nothing, unless they are also a
                    // table or container handled below.
                    if ( value instanceof ReportInteractive )
                        dimens = new Dimension(0,0);
                    // A section without a title is replaced by its content. A section without
                    // content becomes a styled title cell. A section with both becomes a two-row
                    // table whose first row carries the section class.
                    if ( value instanceof ReportSection ) {
                        tempSection = (ReportSection)value;
                        ReportElement elem = tempSection.getElement();
                        String sSectionTitle = tempSection.getTitle();
                        ReportText sectionTitle = null;
                        if (sSectionTitle != null)
                            sectionTitle = ReportFactory.createText(sSectionTitle);                         
                        if (sectionTitle == null) 
                            value = elem;
                        else if (elem == null) {
                            value = sectionTitle;
                            cellStyle = d_stySection;
                        } else {
                            ReportTable tempTable = ReportFactory.createTable();
                            tempTable.setElement(0, 0, sectionTitle);
                            tempTable.setDisplayClassForRow(0, STR_SECTION_CLASS);
                            tempTable.setElement(1, 0, elem);
                            value = tempTable;
                        }
                        // A section with neither title nor content occupies no space.
                        if (value == null)
                            dimens = new Dimension(0,0);
                    }
                    if (value instanceof ReportTable) {
                      dimens = insertReportTable(sheet, yRow, xCell, null, (ReportTable)value);
                      // blank row after a non-empty table
                      if (dimens.height > 0)
                          dimens.height++;
                    }
                    if (value instanceof ReportContainer)
                      dimens = insertReportContainer(sheet, yRow, xCell, null, (ReportContainer)value); 
                    if ( dimens == null )
                        dimens = insertString(sheet, cellStyle, yRow, xCell, value);
                } else
                    dimens = new Dimension(0,0);

                // Compound assignment narrows the double width back to short.
                xCell += dimens.getWidth();
                
                //calculating bigger height dimension
                if (maxHeight < dimens.getHeight())
                    maxHeight = (short)dimens.getHeight();
            }
            yRow += maxHeight;
            xCell = 0;
        }

        // Column widths are computed before the background fill because resizeSheet treats cells
        // missing after a cell as the span of a wide value, and setSheetBackground creates every
        // missing cell up to the widest row. Run the other way round, no merged span would ever be
        // found.
        resizeSheet(sheet);
        setSheetBackground(sheet);
        
        d_workbook.write(og_out);
    } catch (IOException e) {
        e.printStackTrace();
    }
  }

  /**
   * Inserts a container as one text cell if all its parts are simple,
   * otherwise as a table.
   */
  private Dimension insertReportContainer(HSSFSheet sheet, short yRow, short xCell, 
                                          HSSFCellStyle style, ReportContainer report) {
      ReportTable table = ReportFactory.createTable();
      int line = 0;    
      int inCell = 0;
      boolean isSimple = true;
      String content = "";//total string content of rows
      for (Iterator contIter = report.getReportElements(); contIter.hasNext(); ) {
          Object object = contIter.next();
          // Once any part is not simple, the whole container is laid out as a table. Tables and
          // sections start a new table row, and other parts fill columns of the current row.
          isSimple &= isSimpleContainerObject(object);
          if (object instanceof ReportTable || object instanceof ReportSection) {
              inCell = 0;
              table.setElement(line++, inCell, (ReportElement)object);
          } else
              table.setElement(line, inCell++, (ReportElement)object);
          if (isSimple) {
              // The simple parts are joined without trimming or separators into a single text
              // cell.
              content += convertReportElement2String(object, false);
          }
      }        
      if (isSimple)
          return insertString(sheet, style != null ? style : d_styText, yRow, xCell, ReportFactory.createText(content));
      else
          return insertReportTable(sheet, yRow, xCell, style, table);
    
  }  


  /**
   * Returns true if object is simple for string representation.
   */
  static boolean isSimpleContainerObject(Object object) {
      return object instanceof ReportText 
      || object instanceof ReportLink
      || object instanceof ReportImage
      || object instanceof ReportCustomGraph
      || object instanceof ReportBarGraph;
  }  

  /**
   * Inserts the value in the given row/cell, creating the row if
   * necessary, and applies the cell style.
   * @param sheet Sheet to insert text in.
   * @param cellstyle style of the cell.
   * @param row containing cell to insert text.
   * @param col column to insert text.
   * @param value text to be inserted.
   * @return dimension of the area the value occupies.
  */
  private Dimension insertString(HSSFSheet sheet, HSSFCellStyle cellstyle, 
                                short row, short col, Object value) {

    HSSFRow       hssfrow  = sheet.getRow(row);
    HSSFCell      hssfcell = null;
    if ( hssfrow == null )
        hssfrow = sheet.createRow(row);
    // createCell replaces any cell already at this column.
    hssfcell = hssfrow.createCell(col);
    return setHSSFCell(sheet, row, col, cellstyle, hssfcell, value);
  }

  private void moveCellsRight(HSSFSheet sheet, short rowStart, short rowEnd,
      short colIx, int moveLength) {
    for (short rowIx = rowStart; rowIx < rowEnd; rowIx++) {
      HSSFRow fromRow = sheet.getRow(rowIx);
      if (fromRow != null) {
        // Cells are moved from the last one down to colIx, so a cell is copied before its target
        // slot is overwritten by a cell further left.
        for (short cellIx = fromRow.getLastCellNum(); cellIx >= colIx; cellIx--) {
          HSSFCell cellOld = fromRow.getCell(cellIx);
          if (cellOld != null) {
            HSSFCell cellNew = fromRow.createCell((short)(cellIx + moveLength)); 
            cellNew.setCellStyle(cellOld.getCellStyle());
            cellNew.setCellType(cellOld.getCellType());
            cellNew.setEncoding(cellOld.getEncoding());
            if (cellOld.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
              cellNew.setCellValue(cellOld.getNumericCellValue());
            else
              cellNew.setCellValue(cellOld.getStringCellValue());
            fromRow.removeCell(cellOld);
          }
        }          
      }
    }
  }
  
  /**
   * Builds the elements that are specified in the ReportTable and inserts them
   * in the sheet in the correct cell. The sheet will be updated row by row. If
   * display classes are present, they will be applied.
   * @param sheet Sheet with data.
   * @param yRow row where the data must be inserted.
   * @param xCol column where the data must be inserted.
   * @param headercellstyle fallback style for the table cells.
   * @param table value of ReportTable object.
  */
  private Dimension insertReportTable(HSSFSheet sheet, short yRow, short xCol,
                                      HSSFCellStyle headercellstyle,ReportTable table) {
    short   xCell   = xCol, yCell = yRow;
    int     xDim    = table.getNumberOfColumns();
    int     yDim    = table.getNumberOfRows();
    // With a leader column, colWidth[0] belongs to the leader and report column i uses colWidth[i
    // + 1].
    int     leadColShift = table.hasLeader() ? 1 : 0; // 1 if the table has a leader column
    int     totalWidth = 0;
    int     totalHeight = 0;
    Dimension colSize = null;
    
    int[]   colWidth = new int[xDim + leadColShift];

    // The header row sets the starting width of every column. Body cells can only widen a column,
    // never narrow it.
    if(table.hasHeader()){
      totalHeight = 1;
      if (sheet.getRow(yCell) == null)
          sheet.createRow(yCell);
      for (short iHeader = 0; iHeader < xDim; iHeader++) {
          ReportElement element = table.getHeader(iHeader);
          colSize = insertString(sheet, d_styHeader, yCell, xCell, element);
          xCell += colSize.width;
          colWidth[iHeader + leadColShift] = colSize.width;
      }
      totalWidth = (xCell - xCol);
      yCell++;
    }

    int     nNGridCol = -1; // nodegrid parsing: column whose empty cells merge with the previous one

    for (short yCell_ = 0; yCell_ < yDim; yCell_++) {
      
      short xCol_ = xCol;
      HSSFCellStyle cellStyle = null;
      int newRowHeight = 0;
      int newRowWidth = 0;
      
      HSSFRow hssfrow = sheet.getRow(yCell);
      boolean isread = true;
      if (hssfrow == null) {
          hssfrow = sheet.createRow(yCell);
          isread = false;
      }
        
      if (table.hasLeader()) {
          HSSFCell hssfcell = hssfrow.createCell(xCol_);
          colSize = setHSSFCell(sheet, yCell, xCol_, d_styHeader, hssfcell, table.getLeader(yCell_));
          if (colSize.width > colWidth[0]) {
	          // A leader cell wider than the leader column widens that column. The cells of the
	          // rows already written for this table, from yRow up to the current row, are shifted
	          // right by the difference so earlier rows stay aligned under the new column
	          // boundaries.
	          moveCellsRight(sheet, yRow, yCell, (short) (xCol_ + colWidth[0]), colSize.width - colWidth[0]);
	        	totalWidth += (colSize.width - colWidth[0]);
	        	colWidth[0] = colSize.width;
          }
          xCol_     += colWidth[0];
          newRowWidth = colWidth[0];
          newRowHeight = colSize.height;
      }      
      
      String rowClass = table.getDisplayClassForRow(yCell_);
      if (rowClass != null) {
          cellStyle = (HSSFCellStyle)d_htStyles.get(rowClass);
      }
      for (short xCell_ = 0; xCell_ < xDim ; xCell_++) {
          ReportElement element = table.getElement(yCell_, xCell_);
          
          // in vertical nodegrid layout skip columns empty in horiz headers
          if (element == null && xCell_ == nNGridCol) {
              sheet.addMergedRegion(new Region(yCell, (short)(xCol_-1), yCell, xCol_));
              xCol_ = (short) (xCol_ + 1);
              continue;
          }
            
          // Style lookup order is the text's typeface class, then the cell display class, then the
          // row class style, then the caller's fallback style, and finally the default table-cell
          // style.
          HSSFCellStyle cStyle = getCellStyle(table, yCell_, xCell_, rowClass, cellStyle, headercellstyle);
          // This is an identity test. It only matches because getCellStyle returns the very
          // instance stored under "nodegriddimh" in createFontAndStyles, so replacing that entry
          // with a fresh style would stop the merging.
          if(cStyle == d_styNGridHDim)
            nNGridCol = xCell_;
          
          HSSFCell hssfcell = hssfrow.createCell(xCol_);
          colSize = setHSSFCell(sheet, yCell, xCol_, cStyle, hssfcell, element);
            
          //Rollback inserted title to avoid an empty row for a table without data and a title
          if (colSize.height == 0 && yDim == 1 && hssfrow.getCell(xCol_) != null) {
              hssfrow.removeCell(hssfcell);
          } else { //not a redundant title
              if (colSize.width > colWidth[xCell_ + leadColShift]) {
                  // The same widening applies to a normal column. For example, with colWidth 1 and
                  // a nested table 3 columns wide, every earlier row's cells from that column
                  // onward move 2 columns right, and totalWidth grows by 2.
                  moveCellsRight(sheet, yRow, yCell, (short) (xCol_ + colWidth[xCell_ + leadColShift]), colSize.width - colWidth[xCell_ + leadColShift]);
                  totalWidth += (colSize.width - colWidth[xCell_ + leadColShift]);
                  colWidth[xCell_ + leadColShift] = colSize.width;
              }
              newRowWidth += colWidth[xCell_ + leadColShift];
              xCol_     += colWidth[xCell_ + leadColShift];
              if (newRowHeight < colSize.height)
                  newRowHeight = colSize.height;
          }
      } //column
      
      // A row created here that received no height is deleted. A row that already existed in the
      // sheet is kept, since it may hold cells written by the caller.
      if (newRowHeight != 0 || isread) {
          // drop trailing empty string cells of the row
          while(--xCol_ >= xCol) {
              HSSFCell cell = hssfrow.getCell(xCol_);
              if (cell != null) {
                  int nCellType = cell.getCellType();
                  if (nCellType == HSSFCell.CELL_TYPE_NUMERIC)
                      break;
                  String strValue = cell.getStringCellValue();
                  if (strValue == null || strValue.length() <= 0)
                      hssfrow.removeCell(cell);
                  else
                      break;
              }
              newRowWidth--;
          }
          if(totalWidth < newRowWidth) {
              totalWidth = newRowWidth;
          }
          totalHeight += newRowHeight;
          yCell       += newRowHeight;
      } else
          sheet.removeRow(hssfrow);
    } // row
    return new Dimension(totalWidth, totalHeight);
  }

  HSSFCellStyle getCellStyle(ReportTable table, int yCell_, int xCell_, String rowClass,
                             HSSFCellStyle rowCellStyle, HSSFCellStyle headercellstyle) {
      HSSFCellStyle cellStyle = null;
      ReportElement element = table.getElement(yCell_, xCell_);
      String cellClass = null;
      if (element instanceof ReportText)
          cellClass = ((ReportText)element).getTypefaceClass();
      if (cellClass == null)
          cellClass = table.getCellDisplayClass(yCell_, xCell_);
      // A cell whose display class is high severity is looked up as "highseverity1". The suffix is
      // appended to whichever class was chosen above, including a typeface class.
      if (STR_SEVERITY_HIGH.equalsIgnoreCase(table.getCellDisplayClass(yCell_, xCell_)))
          cellClass += "1";
      if (cellClass != null) {
          cellStyle = (HSSFCellStyle)d_htStyles.get(cellClass);
      }
      if (cellStyle == null) {
          cellStyle = rowCellStyle; 
      }

      // The caller's fallback style is skipped for rows whose class ends in "severity", so such
      // rows fall through to the default table-cell style instead.
      if (cellStyle == null 
          && headercellstyle != null 
          && (rowClass == null || !rowClass.endsWith(STR_SEVERITY_TRAIL)))
          cellStyle = headercellstyle;
      if ( cellStyle == null )
          cellStyle = d_styTableCells;   //default style for table cells
      return cellStyle;
  }

  /**
   * Add section-relevant properties to cell
   */
  private Dimension insertReportSection(HSSFSheet sheet, short yRow, short xCell, 
                                        HSSFCellStyle cellstyle, ReportSection section){  
      Dimension dimens = insertString(sheet, d_stySection, yRow, xCell, section.getTitle());
      short yCell = (short) (yRow + dimens.height);
      int totalWidth = dimens.width;
      int totalHeight = dimens.height;
      ReportElement subTitle = section.getTitleElement();
      if (subTitle != null) {
          dimens = insertString(sheet, d_styTableCells, yCell, xCell, subTitle);
          if (totalWidth < dimens.width)
              totalWidth = dimens.width;
          totalHeight += dimens.height;
          yCell += dimens.height;
      }
      HSSFRow hssfrow = sheet.getRow(yCell);
      if ( hssfrow == null )
          hssfrow = sheet.createRow(yCell);
      
      ReportElement content = section.getElement();
      HSSFCell hssfcell = hssfrow.createCell(xCell);
      dimens = setHSSFCell(sheet, yCell, xCell, cellstyle, hssfcell, content);
      if (totalWidth < dimens.width)
          totalWidth = dimens.width;
      totalHeight += dimens.height;
      
      return new Dimension(totalWidth, totalHeight);
  }
    
  /**
   * Sets the element in a HSSFCell and checks if cell must contain new
   * ReportTable object with this. In that case HSSFCell and HSSFRow could
   * be removed and new objects should be inserted in the HSSFSheet.
   * @param sheet Sheet with data.
   * @param yCell row with the cell.
   * @param xCell column with the cell.
   * @param cellstyle style of the cell.
   * @param hssfcell the cell where the element should be inserted.
   * @param element the actual data to insert.
   * @return Dimension object describing region it occupies
  */
  private Dimension setHSSFCell(HSSFSheet sheet, short yCell, short xCell, 
                                HSSFCellStyle cellstyle, HSSFCell hssfcell, Object element) {
      String           output        = null;
      Dimension        dimens        = null;
      
      if ( element instanceof ReportTable ) {
          dimens = insertReportTable(sheet, yCell, xCell, cellstyle, (ReportTable)element);
      }
      else if (element instanceof ReportTimeZone) {
          // A time zone takes two cells, a label and the zone text, so its width is 2.
          dimens = insertString(sheet, cellstyle, yCell, xCell, STR_NAME_TIMEZONE);
          insertString(sheet, cellstyle, yCell, (short)(xCell+1), ((ReportTimeZone)element).getText());
          dimens.width++;
      
      } else if (element instanceof ReportContainer) {
        dimens = insertReportContainer(sheet, yCell, xCell, cellstyle, (ReportContainer)element);
      } else if (element instanceof ReportSection) {
        dimens = insertReportSection(sheet, yCell, xCell, cellstyle, (ReportSection)element);
      } else if (element instanceof ReportField && "checkbox".equalsIgnoreCase(((ReportField)element).getParamType()))
          dimens = insertReportTable(sheet, yCell, xCell, cellstyle, getReportFieldAsTable((ReportField)element));
      if (null == dimens) {
          dimens = new Dimension(1,0);
          hssfcell.setCellStyle(cellstyle);
          output = convertReportElement2String(element);
          
          // Text containing a newline, in a style that does not wrap, is laid out as a one-column
          // table with one row per line. A newline at index 0 does not trigger this, and empty
          // lines are dropped by StringTokenizer.
          if (output.indexOf(STR_NEWLINE) > 0 && !cellstyle.getWrapText()) {
            dimens = insertReportTable(sheet, yCell,xCell,cellstyle,getMultilineAsTable(output));
          } else {
            // A cell always takes one column. It takes one row only when its text is non-empty, so
            // an empty value returns height 0 and does not push the next row down.
            if(output != null && output.length() > 0) dimens.height = 1;
            hssfcell.setCellStyle(cellstyle);
            hssfcell.setEncoding(HSSFCell.ENCODING_UTF_16);
            // Only whole non-negative integers such as "42" or " 7 " become numeric cells. "-3"
            // and "1.5" stay text unless they match the percentage form.
            if (isNumeric(output))
                hssfcell.setCellValue(getDouble(output));
            else {
                // A value like "12.5%" is stored as 0.125 with the 0.00% format, so it displays as
                // 12.50%. A bare "%" or "-5%" does not match and stays text.
                double dPercentage = getPercentage(output);
                if (dPercentage != Double.NEGATIVE_INFINITY) {
                    hssfcell.setCellStyle(d_styPercentage);
                    hssfcell.setCellValue(dPercentage/100);
                    
                } else
                    hssfcell.setCellValue(output);
            }
          }
      }
      
      return dimens;
  }
  
  // lists the options of a checkbox field as a table, marking the checked ones
  static ReportTable getReportFieldAsTable(ReportField field) {
      ReportTable fieldTable = null;
      ReportNameValueList possibles = field.getParamPossibleValues();
      ReportNameValueList defaults = field.getParamDefaultValues();
      String paramName = field.getParamName();
      Enumeration possibleValues = possibles.getPairs();
      int nDimPair = 0;
      fieldTable = ReportFactory.createTable();
      int yCell = 0, xCell = 0;
      while (possibleValues.hasMoreElements()) {
          ReportNameValuePair pair = (ReportNameValuePair) possibleValues.nextElement();
          final String value = pair.getValue();
          // An option without a value is keyed by its position. The parameter name is prepended,
          // so for example "color" with "red" is looked up as "colorred".
          String localKey = value != null ? value : "" + nDimPair;
          String sKey = paramName + localKey;
          String name = pair.getName();
          // The option names go down column 0, one per row, with "+" in column 1 for each option
          // present among the defaults.
          fieldTable.setElement(xCell, yCell, ReportFactory.createText(name));
          if (defaults.hasName(sKey)) {
              fieldTable.setElement(xCell, yCell+1, ReportFactory.createText(STR_CHECKBOX_CHECKED));
          }
          
          xCell ++;
          nDimPair++;
      }            
      return fieldTable;
  }
  
  static ReportTable getMultilineAsTable(String userinput) {
    ReportTable mTable = ReportFactory.createTable();
    int iLine = 0;
    StringTokenizer strTok = new StringTokenizer(userinput, STR_NEWLINE);
    while ( strTok.hasMoreTokens() )
      mTable.setElement(iLine++, 0, ReportFactory.createText(strTok.nextToken()));
    return mTable;
  }

  static double getDouble(String sDouble) {
    double dResult = 0.;
    try {
        // Prefixing "" turns a null argument into "null", which fails to parse. As with any
        // unparsable text, the result is then 0.
        dResult = Double.parseDouble (""+sDouble);
    } catch (NumberFormatException ex) {
       dResult = 0.;
    }
    return dResult;
  }
  
  static boolean isNumeric(String sValue) {
      boolean bNumeric = false;
      
      if (sValue != null)
          bNumeric = sValue.trim().matches("\\d+");
      
      return bNumeric;
  }
  
  static double getPercentage(String sValue) {
      double dPercentage = Double.NEGATIVE_INFINITY;
      
      if (sValue != null) {
          sValue = sValue.trim();
          if (sValue.endsWith("%") && sValue.matches("\\d+(\\.\\d*)?%")) {
            // The '%' becomes a space, which Double.parseDouble tolerates as trailing whitespace.
            dPercentage = getDouble(sValue.replace('%', ' '));
          }
              
      }
      
      return dPercentage;
  }
  
  /**
   * Gets default value of ReportField TextBox object
   * @param input ReportField object
   * @return default value as String
   */
  static String getTextBoxString(ReportField input) {
    ReportNameValueList defaultValues = input.getParamDefaultValues();
    Enumeration pairs = defaultValues.getPairs();
    String result = null;
    if (pairs.hasMoreElements()) 
      result = ((ReportNameValuePair)pairs.nextElement()).getValue();
    // Only the first default value is used. A textbox with no default, or with a null default,
    // gives "".
    return result != null ? result : "";
  }
  
  /**
   * Converts ReportText object in a String; external links get their
   * href appended.
   * @param rpElement ReportText object.
   * @return String representation of the ReportText object.
  */
  static String convertReportText2String(ReportText rpElement) {
      String   output = rpElement.getText();
      if (rpElement instanceof ReportLinkExt) {
          ReportLinkExt rpElementCast = (ReportLinkExt)rpElement; 
          if ("external".equals(rpElementCast.getTarget())) {
              String   href    = rpElementCast.getHRef();
              if (href != null) {
                  // An external link with a target shows as "text (href)", or as "(href)" when the
                  // text is null.
                  output = (output == null ? "" : output + " ") + "(" + href + ")";
              }
          }
      }
      return output;
  }

  /**
   * Converts ReportField object in a String or "" if no output available.
   * @param rpElement ReportField object.
   * @return String representation of the ReportText object 
   *         from the default values or "" if not able to present it.
   */
  static String convertReportField2String(ReportField rpElement) {
      String paramType = rpElement.getParamType();
      if (paramType == null) 
          paramType = "";
      if (paramType.equals("textbox"))
          return getTextBoxString(rpElement);
      if (paramType.equals("pulldown") || paramType.length() == 0) { // pulldown or untyped field
          ReportNameValueList pos  = rpElement.getParamPossibleValues();
          ReportNameValueList dflt = rpElement.getParamDefaultValues();
          Enumeration posEnum  = pos.getPairs();
          Enumeration dfltEnum = dflt.getPairs();
          
          // no default-pair available... exit
          if (!dfltEnum.hasMoreElements()) return "";
          // assume 1 default-pair
          ReportNameValuePair defPair = (ReportNameValuePair) dfltEnum.nextElement();
          // Only the first default pair is used. Its toString form is compared with each option's
          // value, and the matching option's name is returned.
          String defPV = defPair.toString();
          defPV = defPV==null?"":defPV;
          String name = "";

          // find possible-pair with the same default-value
          ReportNameValuePair posPair = null;
          boolean found = false;
          while (posEnum.hasMoreElements() && !found) {
              posPair = (ReportNameValuePair) posEnum.nextElement();
              name = posPair.getName();
              String posPairValue = posPair.getValue();
              found = defPV.equals(posPairValue);
          }
          
          return found==true?name:"";
      }
      return "";
  }

  /**
   * Converts an object of type input element in a String and returns
   * the string.
   * @param rpElement string, ReportText, ReportField or ReportTable object.
   * @return String representation of the object.
  */
  static String convertReportElement2String(Object rpElement) {
	  return convertReportElement2String(rpElement, true);
  }
  
  /**
   * Converts an object of type input element in a String and returns
   * the string.
   * @param rpElement string, ReportText, ReportField or ReportTable object.
   * @param bTrim true: trim string.
   * @return String representation of the object.
   */
  	static String convertReportElement2String(Object rpElement, boolean bTrim) {
        String result = null;
        
        // The first type that matches wins, except that a container always replaces the result
        // with its joined parts.
        if ( null == result && rpElement instanceof ReportText )
            result = convertReportText2String((ReportText)rpElement);
        if ( null == result && rpElement instanceof ReportField )
            result = convertReportField2String((ReportField)rpElement);
        if ( null == result && rpElement instanceof ReportTableColumnHeader ) {
            String title = ((ReportTableColumnHeader)rpElement).getTitle();
            result = title == null ? "" : title;
        }
        if ( null == result && rpElement instanceof ReportKeyed ) {
            result = "";
            Iterator iIt = ((ReportKeyed)rpElement).keys();
            int iI = 1; // 1-based item number
            while ( iIt.hasNext() ) {
                // Keys pass through HTMLUtil.HTMLString before the lookup. The items are numbered
                // from 1 and separated by newlines, as in "1. a\n2. b".
                String sKey = HTMLUtil.HTMLString((String)iIt.next());
                Object element = ((ReportKeyed)rpElement).getElement(sKey);
                result += iI + ". "+convertReportElement2String( element );
                if ( iIt.hasNext() )
                   result += STR_NEWLINE;
                iI++;
            }
        }
        
        if ( null == result && rpElement instanceof ReportPath ) {
          Iterator pathIt = ((ReportPath)rpElement).getReportElements();
          result = "";
          // Empty path parts are skipped, and the others are joined with " >> ".
          while (pathIt.hasNext()) {
            String strNext = convertReportElement2String(pathIt.next());
            if (strNext.length() > 0) {
              if (result.length() > 0)
                result += STR_PATH_SEPARATOR;
              result += strNext;
            }
          }
        }
        if (rpElement instanceof ReportContainer) {
          result = convertReportContainer2String((ReportContainer)rpElement, bTrim);
        }
        if ( null == result && rpElement instanceof String )
            result = (String)rpElement;

        if (result == null)
            result = "";
        // The result is trimmed only when something remains, so a whitespace-only string is
        // returned unchanged.
        if (bTrim) {
            String resultTrim = result.trim();
            if (resultTrim.length() > 0)
                result = resultTrim;
        }
        return result;
    }
  /**
   * Concatenates into one line content of ReportContainer
   * @param container container
   * @param bTrim flag to trim lines
   * @return String with content of container
   */
  static String convertReportContainer2String(ReportContainer container, boolean bTrim) {
      String result = "";
      for (Iterator iterator = container.getReportElements(); iterator.hasNext(); ) {
          String part = convertReportElement2String(iterator.next(), bTrim);
          if (part != null)
              result += part;
      }
      return result;
  }
  //--------------------------------------------------------------------------
  /**
   * Determines the position in the Hashtable and updates the dimension of the 
   * table.
   * @param x the x-coordinate (counting starts at 0, default=left)
   * @param y the y-coordinate (counting starts at 0, default=top)
   * @return  the position in the Hashtable belonging to the x/y coordinate.
   * @see ReportBuilderBase#makeXY
   */
  String makeXYandUpdDim(int x, int y)  {
    // The dimensions grow to the highest index plus one and never shrink. For example, placing at
    // x = 4 when d_xDim is 2 makes d_xDim 5.
    d_yDim = d_yDim <= y ? y+1 : d_yDim;
    d_xDim = d_xDim <= x ? x+1 : d_xDim;
    return makeXY(x,y);
  }
  
  /**
   * Creates Excel fonts and style using ini-file.
   * @param wb EXCEL-sheet part.
   */
  private void createFontAndStyles(HSSFWorkbook wb) {
    Object keyObject;
    // HSSF cell styles belong to a single workbook, so the static parameter arrays are turned into
    // new style objects for each builder's workbook.
    d_styHeader      = createStyle(wb, s_oStyHeader);
    d_styTableCells  = createStyle(wb, s_oStyTableCells);
    // The percentage style is created separately from the same parameters, so its number format
    // does not change ordinary table cells.
    d_styPercentage  = createStyle(wb, s_oStyTableCells);
    d_styText        = createStyle(wb, s_oStyText);
    d_styTitle       = createStyle(wb, s_oStyTitle);
    d_stySubTitle    = createStyle(wb, s_oStySubTitle);
    d_styPath        = createStyle(wb, s_oStyPath);
    for(Iterator htiter=s_htStyles.keySet().iterator(); htiter.hasNext(); ) {
        keyObject = htiter.next();
        HSSFCellStyle createStyle = createStyle(wb, (Object[])s_htStyles.get(keyObject));
        createStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
    	d_htStyles.put(keyObject, createStyle);
    }
    // The section style is taken from the class-style map, so the static STR_SECTION_CLASS entry
    // must be registered before any page is built.
    d_stySection = (HSSFCellStyle) d_htStyles.get(STR_SECTION_CLASS);
    d_styTableCells.setAlignment(HSSFCellStyle.ALIGN_LEFT);
    d_styPercentage.setAlignment(HSSFCellStyle.ALIGN_LEFT);
    d_styPercentage.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00%"));
    for (int i = 0; i < s_sNodeStyles.length; i++) {
        HSSFCellStyle nodeStyle = createStyle(wb, s_oStyTableCells);
        nodeStyle.setFillForegroundColor(ReportStyle.strRGB2Hash(ReportStyle.getColorAsString(s_sNodeStyles[i][NODE_STYLE_COLOR_INDEX])));
        nodeStyle.setWrapText(true);
        d_htStyles.put(s_sNodeStyles[i][NODE_STYLE_CLASS_INDEX], nodeStyle);
    }

    // node grid category and dimension styles
    HSSFCellStyle ngrid_cat_style = createStyle(wb, s_oStyNGridCats);
    ngrid_cat_style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
    d_htStyles.put("nodegridcatv", ngrid_cat_style);

    HSSFCellStyle ngrid_dim_style = createStyle(wb, s_oStyNGridDims);
    ngrid_dim_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
    ngrid_dim_style.setBorderRight(HSSFCellStyle.BORDER_NONE);//merging with the next col
    d_htStyles.put("nodegriddimv", ngrid_dim_style);
    
    HSSFCellStyle ngrid_hcat_style = createStyle(wb, s_oStyNGridCats);
    ngrid_hcat_style.setWrapText(true);
    ngrid_hcat_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
    ngrid_hcat_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
    ngrid_hcat_style.setRotation(NGRID_HCAT_ROTATION);
    d_htStyles.put("nodegridcath", ngrid_hcat_style);
    
    d_styNGridHDim = createStyle(wb, s_oStyNGridDims);
    d_styNGridHDim.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
    d_styNGridHDim.setRotation(NGRID_HCAT_ROTATION);
    d_styNGridHDim.setBorderLeft(HSSFCellStyle.BORDER_NONE);//merging with the previous col
    d_htStyles.put("nodegriddimh", d_styNGridHDim);
  }

  /**
   * Creates style.
   * @param wb EXCEL sheet part.
   * @param params style parameters.
   * @return created style as EXCEL style.
   */
  private HSSFCellStyle createStyle (HSSFWorkbook wb, Object [] params) {
    HSSFCellStyle cstStyle = wb.createCellStyle();

    HSSFFont font = wb.createFont();
    font.setFontName((String)params[FONTNAME_STYLE_INDEX]);
    font.setFontHeightInPoints(((Short)params[FONTHEIGHT_STYLE_INDEX]).shortValue());
    font.setBoldweight(((Short)params[BOLDWEIGHT_STYLE_INDEX]).shortValue());
    font.setColor(((Short)params[COLOR_STYLE_INDEX]).shortValue());
    cstStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    cstStyle.setFillForegroundColor(((Short)params[BACKGRCOLOR_STYLE_INDEX]).shortValue());
    cstStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
    cstStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
    cstStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
    cstStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
    cstStyle.setLeftBorderColor(COLOR_NORMAL);
    cstStyle.setRightBorderColor(COLOR_NORMAL);
    cstStyle.setTopBorderColor(COLOR_NORMAL);
    cstStyle.setBottomBorderColor(COLOR_NORMAL);
    cstStyle.setFont(font);
    cstStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

    return cstStyle;

  }
 
  /**
   * Fills missing cells of the sheet with the text style, or with the
   * section style after a section cell in the same row.
   * @param sheet sheet to fill.
   */
  private void setSheetBackground(HSSFSheet sheet) {
    Iterator iRowIter = sheet.rowIterator();
    short maxCellNumber = 0;
    while (iRowIter.hasNext()) {
        HSSFRow curRow = (HSSFRow)iRowIter.next();
        if (curRow != null && maxCellNumber < curRow.getLastCellNum())
            maxCellNumber = curRow.getLastCellNum();
    }
    
    // Rows missing between the first and last row are created too, so the background has no gaps.
    for (short iRowIx = 0, iCellIx = 0; iRowIx <= sheet.getLastRowNum(); iRowIx++, iCellIx = 0) {
        HSSFCellStyle cstStyle = d_styText;
        HSSFRow iRow = sheet.getRow(iRowIx);
        if (iRow == null) {
            iRow = sheet.createRow(iRowIx);
        }
        // Missing cells up to the widest row get the text style. After a section-styled cell, the
        // rest of that row gets the section style, so a section band runs across the full sheet
        // width.
        while(iCellIx <= maxCellNumber) {
            HSSFCell iCell = iRow.getCell(iCellIx);
            boolean bCreateCell = false;
            if (iCell == null) {
                iCell = iRow.createCell(iCellIx);
                bCreateCell = true;
            }
            if (bCreateCell)
                iCell.setCellStyle(cstStyle);
            else if (iCell.getCellStyle().getIndex() == d_stySection.getIndex()) 
                cstStyle = d_stySection;
            ++iCellIx;
        }
    }
  }

  /**
   * Resizes EXCEL sheet columns using the estimated size of the cell contents.
   * @param sheet sheet to resize.
   */
  private void resizeSheet(HSSFSheet sheet) {
    Iterator iRowIter = sheet.rowIterator();
    short maxCellNumber = 0;
    while (iRowIter.hasNext()) {
        HSSFRow curRow = (HSSFRow)iRowIter.next();
        if (curRow != null && maxCellNumber < curRow.getLastCellNum())
            maxCellNumber = curRow.getLastCellNum();
    }
    
    // merged cells collector
    List merged = new Vector();
    
    //finding column width as maximum value from all its cells sizes (sheet rows)
    iRowIter = sheet.rowIterator();
    while(iRowIter.hasNext()) {
        HSSFRow iRow = (HSSFRow)iRowIter.next();
        // Context, path, title and subtitle rows are skipped here, so long headings do not widen
        // the data columns.
        if (iRow == null || iRow.getRowNum() < s_iTitles) continue;
        short i = iRow.getFirstCellNum();
        while(i <= iRow.getLastCellNum()) {
            HSSFCell iCell = iRow.getCell(i);
            boolean bLastCell = i < maxCellNumber && i == iRow.getLastCellNum();
            short cellWidth = setupCellSize(iRow, iCell, bLastCell);
            if (cellWidth > 0 && sheet.getColumnWidth(i) < cellWidth) {
                // width for wide merged cell - save in separate array
                short mergedTillCol;
                // A cell followed by missing cells in the same row is treated as spanning them, up
                // to the row's last cell. Its width is recorded as a range and applied after all
                // single-column widths are known.
                for(mergedTillCol = (short)(i + 1); mergedTillCol < iRow.getLastCellNum() && iRow.getCell(mergedTillCol) == null; mergedTillCol++);
                if (mergedTillCol - i > 1) {
                    merged.add(new short[] {i, mergedTillCol, cellWidth});
                } else
                    sheet.setColumnWidth(i, cellWidth);
            }
            i++;
        }
    }
    
    // Columns narrower than MIN_CELL_WIDTH units are given width 0.
    for(short iCellIx = 0; iCellIx <= maxCellNumber; iCellIx++) {
        if (sheet.getColumnWidth(iCellIx) < MIN_CELL_WIDTH)
            sheet.setColumnWidth(iCellIx, (short)0);
        
    }
    
    // correct column width for merged cells
    for(Iterator range = merged.listIterator(); range.hasNext();) {
        short[] mergedColumns = (short[])range.next();
        
        // column width as sum
        int totalWidth = 0;
        for (short i=mergedColumns[MERGED_FROM_IX]; i < mergedColumns[MERGED_TILL_IX]; i++)
              totalWidth += sheet.getColumnWidth(i);
        
        // if isn't enough, add to first column in range
        if (totalWidth < mergedColumns[MERGED_WIDTH_IX]) {
          short firstColumnIx = mergedColumns[MERGED_FROM_IX];
          sheet.setColumnWidth(firstColumnIx, 
              (short)(sheet.getColumnWidth(firstColumnIx) + mergedColumns[MERGED_WIDTH_IX] - totalWidth));
        }
    }

    sheet.setFitToPage(true);
      
  }
  
  /**
   * Defines cell size for specified cell. 
   * The width is estimated from the rendered value and the cell font height.
   * @param iRow row containing the cell
   * @param iCell cell to measure
   * @param bLastCell true if the cell is the last one of a shorter row
   */
  private short setupCellSize(HSSFRow iRow, HSSFCell iCell, boolean bLastCell) {

    if (null == iCell) return 0;
    
    final String output    = getCellValueAsString(iCell);
    final HSSFCellStyle iCellStyle = iCell.getCellStyle();
    if (output == null || iCellStyle == null) return 0;
    
    final boolean bRotated =  iCellStyle.getRotation() != 0;
    

    // handle non-wrap normal-horiz cell
    if (!iCellStyle.getWrapText() && !bRotated) {
        // The last cell of a row that is shorter than the widest row only claims MIN_CELL_WIDTH,
        // so its text can spill into the empty columns to its right instead of widening its own
        // column.
        return bLastCell ? MIN_CELL_WIDTH : getContentWidth(iCellStyle, output);
    }

    // handle wrapped or vertical cell
    short iWidth = 0;
    int strNum = 1;
    
    if (iCellStyle.getWrapText()) { // wrapped contents
        if (output.indexOf(STR_NEWLINE) >= 0) {
            StringTokenizer strTok = new StringTokenizer(output, STR_NEWLINE);
            // strNum starts at 1 and then adds the number of newline-separated lines.
            strNum += strTok.countTokens();
            iWidth = getMaxWidthOfLines(strTok, iCellStyle);
        } else {
    
        // not only by newlines, but by whitespaces
        iWidth = getContentWidth(iCellStyle, output);
        // For wrapped text without newlines, the width is the narrowest two-line split at any
        // space after the first character. For "aa bbbb cc" this is the smaller of max(w("aa"),
        // w("bbbb cc")) and max(w("aa bbbb"), w("cc")).
        int spacePos = output.indexOf(STR_SPACE, 1);
        while(spacePos >= 0) {
            strNum = 2;
            // narrowest split of the text into two lines at a space
            iWidth = (short)Math.min(iWidth, Math.max(getContentWidth(iCellStyle, output.substring(0, spacePos)),
                    getContentWidth(iCellStyle, output.substring(spacePos + 1))));
            spacePos = output.indexOf(STR_SPACE, spacePos + 1);
        }

        }
    }

    if (bRotated) {
        // change row height (for longest name under vertical font)
        final short newHeight = (short)(iWidth * WIDTH_TO_HEIGHT_COEF * Math.abs(Math.sin(Math.toRadians(iCellStyle.getRotation()))));
        iRow.setHeight((short)Math.max(iRow.getHeight(), newHeight));
        
        // calculate width of vertical string as height of string + heights of newlines.
        iWidth = (short)(strNum * getRotatedCellWidth(iCellStyle));
    }
    return iWidth;
  }

  static String getCellValueAsString(HSSFCell iCell) {
    String output = null;
    if(null != iCell) {
        switch(iCell.getCellType()) {
        case HSSFCell.CELL_TYPE_NUMERIC:
            output = iCell.getNumericCellValue()+"";
            break;
        default:
            output = iCell.getStringCellValue();
        }
        // Appending "" turns a null string value into the text "null", so a non-null cell never
        // yields null here. A numeric cell yields forms such as "12.0".
        output += "";
    }
    return output;
  }

  short getMaxWidthOfLines(StringTokenizer stringtokenizer, HSSFCellStyle iCellStyle) {
    short iWidth = 0;
    while ( stringtokenizer.hasMoreTokens() )
      iWidth = (short)Math.max(iWidth, getContentWidth(iCellStyle, stringtokenizer.nextToken()));
    return iWidth;
  }
  
  private short getContentWidth(HSSFCellStyle iCellStyle, String value) {
      HSSFFont iFont = d_workbook.getFontAt(iCellStyle.getFontIndex());
      float fontHeight = iFont.getFontHeightInPoints();
      boolean isBold = iFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD;
      // The width is in 1/256 of a character. Metrics are measured at the 10-point test font and
      // scaled by the real font height. For example, an 8-point plain font with a string width of
      // 50 gives 256 + 8 × 4.6 × 50 = 2096. The cap of 127 × 256 = 32512 keeps the result within a
      // short.
      return (short)Math.min(s_bMonospaceFont 
              ? COL_CHAR_WIDTH + fontHeight / DEFAULT_FONT_HEIGHT * COL_CHAR_WIDTH * value.length()
              : COL_CHAR_WIDTH + fontHeight * (isBold ? WIDTH_BOLD_COEF : WIDTH_COEF) * s_fMetrics.stringWidth(value)
              , (float)(MAX_COLUMN_WIDTH * COL_CHAR_WIDTH));
      
  }
  
  private short getRotatedCellWidth(HSSFCellStyle iCellStyle) {
      HSSFFont iFont = d_workbook.getFontAt(iCellStyle.getFontIndex());
      float fontHeight = iFont.getFontHeightInPoints();
      boolean isBold = iFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD;
      // This divides by |sin(rotation)|, so it must only be called for cells with a non-zero
      // rotation, as setupCellSize ensures.
      return (short)(COL_CHAR_WIDTH
              + fontHeight * (isBold ? WIDTH_BOLD_COEF : WIDTH_COEF)
              * s_fMetrics.getHeight() / Math.abs(Math.sin(Math.toRadians(iCellStyle.getRotation()))));
      
  }
  
  /**
   * Loads class in environment. 
   * Used for using class in static method.
   * @param className name (class.getName())
   * @return Class
   */
  static Class loadClass(String className) {
      try {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
          // A missing class is rethrown as an unchecked NoClassDefFoundError, so callers need no
          // checked exception handling.
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

}
