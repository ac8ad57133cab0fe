package nl.cyrofen.datamining.report.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Row;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.report.Bar;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportBuilderBase;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportMultiPageSelection;
import nl.cyrofen.datamining.report.ReportNameValueList;
import nl.cyrofen.datamining.report.ReportNameValuePair;
import nl.cyrofen.datamining.report.ReportNodeGridTable;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.reportstyle.ReportStyle;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;
import nl.cyrofen.webserver.httputil.MIME;

public class ReportBuilderPDF extends ReportBuilderBase implements ReportBuilder
{
	/**
	 * This is the nesting depth of the table conversion in progress; 1 means the outermost table.
	 */
	private static int s_iTableDepth 			= 0; // table depth counter

	private static final short MEASURE_RESERVE 	= 10; // reserve added to measured column widths
	
	private static boolean s_bDoColoring = true; // row coloring in PDF

	/**
	 * Initial settings for  corresponding variables.
	 */
	protected static boolean s_bShowContext 	= true;
	protected static boolean s_bShowPageNumber 	= true;
	protected static boolean s_bRepeatTableHeader = true;
	private static final String STR_SUFF_FOREGROUND = "_foreground";
	private static final String STR_SUFF_BACKGROUND = "_background";
	private static final String STR_SEVERITY_HIGH 	= "highseverity";
	
	// constant for calculating table size now
	  static final int PERCENTCONSTANT	= 100;

	/**
	 * Initial settings for  corresponding variables.
	 */
	private static final int MARGINLEFTRIGHTINIT    = 30;
	private static final int MARGINTOPBOTTOMINIT    = 50;

	private static final int HEADERFONTHEIGHTINIT	= 7;
	private static final int HEADERLEADINGINIT		= 10;

	private static final int CELLFONTHEIGHTINIT		= 6;
	private static final int TABLELEADINGINIT		= 8;

	private static final int TITLEFONTHEIGHTINIT	= 16;
	private static final int TITLELEADINGINIT		= 20;

	// source for context
	private static final int CONTEXTLEADINGINIT		= 20;

	private static final int SUBTITLEFONTHEIGHTINIT = 14;
	private static final int SUBTITLELEADINGINIT	= 17;

	private static final int TEXTFONTHEIGHTINIT		= 8;
	private static final int NGCATFONTHEIGHTINIT	= 7;
	private static final int NGDIMFONTHEIGHTINIT	= 8;
	private static final int TEXTLEADINGINIT		= 10;

	private static final int RADIX 					= 16;
	private static final float DEFAULT_IMAGE_WIDTH	= 20;

	//constant for readability of the table
	static final int INTER_TABLE_LEADING = 4;


	// [ PDF page format ]
	static boolean s_bLandscape 		= false;
	static String 	s_strPageSize		= "A4";
	static Rectangle s_docFormat 		= PageSize.A4;
	static int 		s_fmarginLeft 		= MARGINLEFTRIGHTINIT;
	static int 		s_fmarginRight 		= MARGINLEFTRIGHTINIT;
	static int 		s_fmarginTop 		= MARGINTOPBOTTOMINIT;
	static int 		s_fmarginBottom 	= MARGINTOPBOTTOMINIT;

	// [ Table Cell ]
	static int 		iCellSpacing		= 2;
	static int 		iCellPadding		= 1;

	// [ Header Cell]
	private static Color colBgHeader 		= Color.green;
	private static Color colForHeader	    = Color.black;
	private static int 	s_iHeaderFontHeight	= HEADERFONTHEIGHTINIT;
	private static int 	s_iHeaderFontMode 	= Font.BOLD;
	private static int 	iHeaderLeading 		= HEADERLEADINGINIT;

	// [ Table Cell ]
	private static Color 	colBgTable2[] 		= { Color.white, Color.lightGray };
	static Color 	colBgImage			= Color.gray;
	private static Color 	colForCell			= Color.black;
	static int 		s_iCellFontHeight	= CELLFONTHEIGHTINIT;
	private static int 		s_iCellFontMode 	= Font.NORMAL;
	private static int 		iTableLeading		= TABLELEADINGINIT;

	// [ Title ]
	private static Color 	colForTitle			= Color.black;
	private static int 		s_iTitleFontHeight	= TITLEFONTHEIGHTINIT;
	private static int 		s_iTitleFontMode 	= Font.BOLD;
	private static int 		iTitleLeading		= TITLELEADINGINIT;

	// [ Context ]
	private static int iContextLeading = CONTEXTLEADINGINIT;

	// [ SubTitle ]
	private static Color colForSubTitle		= Color.black;
	private static int 	s_iSubTitleFontHeight	= SUBTITLEFONTHEIGHTINIT;
	private static int 	s_iSubTitleFontMode 	= Font.BOLD;
	private static int 	iSubTitleLeading		= SUBTITLELEADINGINIT;

	// [ Text ]
	private static Color colForText			= Color.black;
	static int 	s_iTextFontHeight	= TEXTFONTHEIGHTINIT;
	private static int 	s_iTextFontMode 	= Font.NORMAL;
	private static int 	iTextLeading		= TEXTLEADINGINIT;

	// [ Section ]
	private static Color 	colForSection		= Color.blue;
	private static Color 	colBackSection		= Color.cyan;
	private static int 		s_iSectionFontHeight= CELLFONTHEIGHTINIT;
	private static int 		s_iSectionFontMode 	= Font.BOLD;
	private static int 		iSectionLeading		= TABLELEADINGINIT;

	// [ NG Category ]
	private static int 	s_iNGCatFontHeight	= NGCATFONTHEIGHTINIT;
	private static int 	s_iNGDimFontHeight	= NGDIMFONTHEIGHTINIT;

	private static int 	s_iNGCatFontMode 	= Font.NORMAL;
	private static int 	s_iNGDimFontMode 	= Font.BOLD;

	/**
	 * These are the characters where lines may break in table cells and where text is split when
	 * measuring the widest word.
	 */
	private static String s_sSeparators 	= " ;\\ ,.-"; // Word separators

	// [ fonts section]
	private static BaseFont  	s_bfntBase		= null;
	private static BaseFont  	s_bfntBaseBold	= null;
	private static String 		s_sWestern		= "Cp1252";
	private static Map 	s_htStyles = new Hashtable();

	private static SplitCharacters s_splSeparators;

	// [ Fonts ]
	static Font fontText;
	private static Font fontHeader;
	static Font fontTable;
	static Font fontBText;
	private static Font fontTitle;
	private static Font fontSubTitle;
	static Font fontSection;
	static Font fontNGCat;
	static Font fontNGDim;

	// path to the graphics directory
	static String imagesPath;

	static {
		try {
			// [ Set up all variables by corresponding section and -- values ]
			// initialze the properties of the pdf-stylesheet
			IniProperties pdf_properties = new IniProperties("pdf", (ReportBuilderPDF.reportBuilderPdfClass==null? (reportBuilderPdfClass = loadClass("nl.cyrofen.datamining.report.pdf.ReportBuilderPDF")) : ReportBuilderPDF.reportBuilderPdfClass));

			s_bShowPageNumber = OptionBase.getOption(pdf_properties, "ShowPageNumber", s_bShowPageNumber);
			s_bShowContext = OptionBase.getOption(pdf_properties, "ShowContext", s_bShowContext);

			s_bRepeatTableHeader = OptionBase.getOption(pdf_properties, "RepeatTableHeader", s_bRepeatTableHeader);

			s_bfntBase 	  = BaseFont.createFont(pdf_properties.getProperty("fontbase"), 		s_sWestern, false);
			s_bfntBaseBold 	  = BaseFont.createFont(pdf_properties.getProperty("fontbasebold"), s_sWestern, false);

			// Document margins
			s_fmarginLeft    = OptionBase.getOption(pdf_properties,"document_marginleft", 	s_fmarginLeft);
			s_fmarginRight   = OptionBase.getOption(pdf_properties,"document_marginright",	s_fmarginRight);
			s_fmarginTop     = OptionBase.getOption(pdf_properties,"document_margintop", 	s_fmarginTop);
			s_fmarginBottom  = OptionBase.getOption(pdf_properties,"document_marginbottom", s_fmarginBottom);

			// Page format
			String strPagesize = OptionBase.getOption(pdf_properties,"pagesize", s_strPageSize);
			// An unknown page size name leaves the current format and name unchanged.
			Rectangle pf = PageFormat.getPageFormat(strPagesize);
			if (pf != null) {
					s_docFormat 	= pf;
					s_strPageSize	= strPagesize;
			}
			s_bLandscape	 = OptionBase.getOption(pdf_properties,"landscape", s_bLandscape);
			// Rotation is applied after the page size is chosen, so landscape works for any
			// configured size.
			if (s_bLandscape)
				s_docFormat = s_docFormat.rotate();

			// Cells Spacing - Padding
			iCellSpacing  				= Integer.parseInt(pdf_properties.getProperty("table_cellspacing"));
			iCellPadding  				= Integer.parseInt(pdf_properties.getProperty("table_cellpadding"));

			// Header section
			colBgHeader			 		= ReportStyle.getColor("header_background_color");
			colForHeader				= ReportStyle.getColor("header_foreground_color");
			s_iHeaderFontHeight   		= Integer.parseInt(pdf_properties.getProperty("header_fontheight"));
			s_iHeaderFontMode			= Integer.parseInt(pdf_properties.getProperty("header_fontmode"));
			iHeaderLeading        		= Integer.parseInt(pdf_properties.getProperty("header_leading"));

			// Table Cell section
			colBgTable2[0] 	 			= ReportStyle.getColor("cell_background_color");
			colBgTable2[1] 	 			= ReportStyle.getColor("cell_background_color1");
			colForCell 	 				= ReportStyle.getColor("cell_foreground_color");
			colBgImage    				= ReportStyle.getColor("image_background_color");
		    s_iCellFontHeight   		= Integer.parseInt(pdf_properties.getProperty("cell_fontheight"));
		    s_iCellFontMode				= Integer.parseInt(pdf_properties.getProperty("cell_fontmode"));
		    iTableLeading		 		= Integer.parseInt(pdf_properties.getProperty("cell_leading"));

			// Title section
			colForTitle					= ReportStyle.getColor("title_foreground_color");
			s_iTitleFontHeight   		= Integer.parseInt(pdf_properties.getProperty("title_fontheight"));
			s_iTitleFontMode			= Integer.parseInt(pdf_properties.getProperty("title_fontmode"));
			iTitleLeading     			= Integer.parseInt(pdf_properties.getProperty("title_leading"));

			iContextLeading     		= Integer.parseInt(pdf_properties.getProperty("context_leading"));

			// SubTitle section
			colForSubTitle				= ReportStyle.getColor("subtitle_foreground_color");
			s_iSubTitleFontHeight 		= Integer.parseInt(pdf_properties.getProperty("subtitle_fontheight"));
			s_iSubTitleFontMode			= Integer.parseInt(pdf_properties.getProperty("subtitle_fontmode"));
			iSubTitleLeading     		= Integer.parseInt(pdf_properties.getProperty("subtitle_leading"));

			// Text section
			colForText					= ReportStyle.getColor("text_foreground_color");
			s_iTextFontHeight   		= Integer.parseInt(pdf_properties.getProperty("text_fontheight"));
			s_iTextFontMode				= Integer.parseInt(pdf_properties.getProperty("text_fontmode"));
			iTextLeading     			= Integer.parseInt(pdf_properties.getProperty("text_leading"));

			// Section
			colForSection				= ReportStyle.getColor("section_foreground_color");
			colBackSection				= ReportStyle.getColor("section_background_color");
			s_iSectionFontHeight   		= Integer.parseInt(pdf_properties.getProperty("section_fontheight"));
			s_iSectionFontMode			= Integer.parseInt(pdf_properties.getProperty("section_fontmode"));
			iSectionLeading     		= Integer.parseInt(pdf_properties.getProperty("section_leading"));

			// NG Category and Dimension section
			s_iNGCatFontHeight  		= Integer.parseInt(pdf_properties.getProperty("ngrid_cat_fontheight"));
			s_iNGCatFontMode			= Integer.parseInt(pdf_properties.getProperty("ngrid_cat_fontmode"));
			s_iNGDimFontHeight 			= Integer.parseInt(pdf_properties.getProperty("ngrid_dim_fontheight"));
			s_iNGDimFontMode			= Integer.parseInt(pdf_properties.getProperty("ngrid_dim_fontmode"));

			String sSeverityColSuffixes[] = {
												STR_SEVERITY_HIGH+"1"+STR_SUFF_BACKGROUND,
												STR_SEVERITY_HIGH+"2"+STR_SUFF_BACKGROUND,
												"medseverity"+STR_SUFF_BACKGROUND,
												STR_SEVERITY_HIGH+"1"+STR_SUFF_FOREGROUND,
												STR_SEVERITY_HIGH+"2"+STR_SUFF_FOREGROUND,
												"medseverity"+STR_SUFF_FOREGROUND
											};
			// Colors for the severity row classes are kept by key for the table cell lookups. Only
			// these six keys exist.
			for (int i=0;i<sSeverityColSuffixes.length;i++) {
				s_htStyles.put(sSeverityColSuffixes[i], (ReportStyle.getColor(sSeverityColSuffixes[i])));
			}
		}
		catch (DocumentException e) {
			e.printStackTrace();
			System.err.println("ReportBuilderPDF : static : Can not load fonts.");
		}
		catch (IOException e) {
			e.printStackTrace();
			System.err.println("ReportBuilderPDF : static : Can not load fonts.");
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			System.err.println("ReportBuilderPDF : static : Can not load fonts.");
		}

		// Separators and fonts are set up after the try block, so they are built even when loading
		// the properties failed part way.
		s_splSeparators = new SplitCharacters(s_sSeparators);

		// [ Fonts definition section ]
		// [ Global fonts ]
		fontText 	 = new Font(s_bfntBase, s_iTextFontHeight,   s_iTextFontMode,   colForText);
		fontHeader 	 = new Font(s_bfntBaseBold, s_iHeaderFontHeight, s_iHeaderFontMode, colForHeader);
		fontTable 	 = new Font(s_bfntBase, s_iCellFontHeight,   s_iCellFontMode,   colForCell);
		fontBText 	 = new Font(s_bfntBase, s_iTextFontHeight,   Font.BOLD,  colForText);

		// [ Fonts of report structure elements ]
		fontTitle 	 = new Font(s_bfntBaseBold, s_iTitleFontHeight,   s_iTitleFontMode,   colForTitle);
		fontSubTitle = new Font(s_bfntBaseBold, s_iSubTitleFontHeight,s_iSubTitleFontMode,colForSubTitle);
		fontSection  = new Font(s_bfntBase, s_iSectionFontHeight,  s_iSectionFontMode,  colForSection);
		fontNGCat 	 = new Font(s_bfntBase, s_iNGCatFontHeight,    s_iNGCatFontMode,    colForCell);
		fontNGDim    = new Font(s_bfntBase, s_iNGDimFontHeight,    s_iNGDimFontMode,    colForCell);

		//define the path to images
		imagesPath = "";
	}

	/**
	 *	Standard constructor
	 */
	public ReportBuilderPDF()
	{
		this(0,0);
	}

	/**
	 *	Standard constructor
	 */
	public ReportBuilderPDF(int x, int y)
	{
		super(x,y);
	}

	public int setTable( int x, int y, ReportTable f, int rows, int cols)
	{
		Table rtbl = null;
		if (f != null)
		{
			rtbl = convertReportTable2PDFElement(f, rows, cols);
		}
		if( rtbl != null ) {
		  // An empty phrase is stored one row above the table. It only adds INTER_TABLE_LEADING of
		  // vertical space before the table.
		  Phrase ph = new Phrase(INTER_TABLE_LEADING);
		  d_table.put(makeXYandUpdDim(x,y), ph);// reserve a cell to set up proper leading
		  d_table.put(makeXYandUpdDim(x,y+1), rtbl);
		}
		// The table occupies two grid rows, the spacer and the table itself; 0 means nothing was
		// stored.
		return rtbl != null ? 2 : 0;
	}
	public int setTableColumn(int x, int y, ReportKeyed re)
	{
		ReportTable rt = null;
		if (re != null)
			rt = (ReportTable) re.getElement("table");
		// Rows and columns are passed as 0, so a keyed table without rows is not emitted.
		return rt == null ? 0 : setTable(x, y, rt, 0, 0);
	}


	/**
	 * Don't support the paramdialog inputs.
	 */
	public void setInput( int x, int y, ReportField f)
	{
		// unsupported
	}

	public void setText( int x, int y, ReportText s)
	{
		// Only the text of the element is kept; fonts and other formatting from toPDF are dropped.
		setText(x, y, s == null ? "" : convertElementToString(s.toPDF()));
	}

	public void setText( int x, int y, String s)
	{
		try {
			d_table.put(makeXYandUpdDim(x,y), setupText(s));
		} catch (BadElementException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No interractive components and pagenavigation for report in PDF
	 */
	public void setPageSelect(int x, int y, ReportMultiPageSelection ps)
	{

	}

	/**
	 * Adds the text of a ReportLink as a PDF phrase
	 */
	public void setLink(int x, int y, ReportLink rl)
	{
		if (rl != null)
			d_table.put(makeXYandUpdDim(x,y), convertReportLink2Anchor(rl));
	}

	public void setPage(int x, int y, ReportBuilder rb, String id)
	{
	}

	public void setOutputChannels(OutputStream os, HttpHeaderWriterIF hh)
	{
		super.setOutputChannels(os, hh);

		// Headers are only written when a header writer is given. The document is sent as inline
		// PDF.
		if ( hh != null ) {
			hh.addEntry("Content-Type", "application/pdf" );
			hh.addEntry( "Content-Disposition", "inline; filename=iview" +MIME.FEXT_PDF[0]);
			hh.close();
		}
	}

	/**
	 * Enables simple page numbers. The page number will appear
	 * right-aligned in the footer, using the table cell font.
	 */
	private static void enableSimplePageNumber(Document doc) {
			HeaderFooter pageNumbers = new HeaderFooter(new Phrase("", fontTable),
				true);
			pageNumbers.setAlignment(Element.ALIGN_RIGHT);
			pageNumbers.setBorder(Rectangle.NO_BORDER);
			pageNumbers.setBorderWidth(0);
			doc.setFooter(pageNumbers);
	}

	/**
	 * Generates the context placed at the top of the page, one line per
	 * non-null context entry, using the table cell font.
	 */
	private Paragraph createContext() {

		Paragraph pContext = new Paragraph(iContextLeading);

		if (d_strarrContext != null) {
			for (int i = 0 ; i< d_strarrContext.length; i++) {
				String str= d_strarrContext[i];
				if(str != null) {
					Chunk cText = new Chunk(str, fontTable);
					// Each context line is raised by one cell font height above its baseline.
					cText.setTextRise(s_iCellFontHeight);
					pContext.add(cText);
					pContext.add(Chunk.NEWLINE);
				}
			}
		}
		return pContext;
	}

	/**
	 * Generates the path shown under the context text.
	 * <p>If no path is available, an empty paragraph is returned.
	 */
	private Paragraph createPath() {
		Paragraph pPath = new Paragraph(iContextLeading);
		if (d_rpPath != null) {
			pPath.add(d_rpPath.toPDF());
			pPath.add(Chunk.NEWLINE);
		}
		return pPath;
	}

	/**
	 * <bold>Generate the report with the Title and Subtitle</bold>
	 */
	public void createReportPage(OutputStream os, String title )
	{
		boolean bAdded;
		PdfWriter pdfWriter = null;

		Document document = null;
		try
		{
			document = new Document(s_docFormat,
					s_fmarginLeft, s_fmarginRight,
					s_fmarginTop, s_fmarginBottom);

		    pdfWriter = PdfWriter.getInstance(document, os);

			if( s_bShowPageNumber )
			{
				// The page event is registered before document.open(), so the first page is
				// numbered as well.
				pdfWriter.setPageEvent(new PageNumberPageEvents(s_bfntBase, s_iCellFontHeight));
			}

			document.open();

			if( s_bShowContext )
			{
				document.add(createContext());
				document.add(createPath());
			}

			// Subtitles are only written when a title exists. Each line of the subtitle becomes
			// its own paragraph.
			if ( d_strTitle != null ) // title and subtitle(s)
			{
				document.add(setupTitle(d_strTitle));

				if( d_strSubTitle != null)
				{
					StringTokenizer st = new StringTokenizer( d_strSubTitle, "\n" );
					while( st.hasMoreTokens() )
					{
						document.add(setupSubTitle(st.nextToken()));
					}
				}
			}

			// The grid is written row by row, left to right, as one flow; x only decides the order
			// within a row. Empty positions are skipped.
			for (int y=0; y< d_yDim; y++)
			{
				for (int x=0; x < d_xDim; x++)
				{
					Element f = (Element)d_table.get(makeXY(x, y));
					if (f != null )
					{
						bAdded = false;
						try {
							if( f instanceof Table ) {
								Table rt = (Table)f;
								// Tables with nothing to show are left out entirely, including
								// node grid handling.
								if(isTableEmpty(rt))
									continue;
								CheckAndCompleteNodeGrid(pdfWriter, rt);
							}
							// A failing element is reported and skipped, and the remaining
							// elements are still written.
							bAdded = document.add(f);
						}
						catch (DocumentException e)
						{
							e.printStackTrace();
						}
						if (bAdded == false )
						{
							System.err.println(
								"unable to add Element at (x=" + x + ",y=" + y + ")" + " : " + f.getClass().getName() + ""
							);
						}
					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		finally
		{
			try {
				// The document is closed even after an error, which finishes the PDF on the
				// stream.
				document.close();
			} catch (ExceptionConverter e1) {
				e1.printStackTrace();
			}

		}
	}



	private void CheckAndCompleteNodeGrid(PdfWriter pdfWriter, Table rt)
			throws DocumentException {
	  // When the first column of the last filled row holds a node grid cell, its row span is
	  // corrected to the actual table height and the node grid titles are written below the
	  // rows preceding it.

	  rt.complete();// calculate widths and heights for writing to pdf from right indices
	  int iColsNum = 0;

	  ArrayList rows = new ArrayList();
	  for (Iterator iter = rt.iterator(); iter.hasNext();) {
		  rows.add(iter.next());
	  }

	  Object cellLast = null;
	  NodeGridCell ngridCell;

	  // The search runs upward through column 0. After the loop, iRowIndex is the row of the last
	  // non-null cell. If no row has one, cellLast stays null and the method returns below.
	  int iRowIndex = rows.size()-1; // move from down to up until a filled cell is found
	  do {
		  cellLast = ((Row) rows.get(iRowIndex)).getCell(iColsNum);
		  if (cellLast != null)
			  break;
	  } while(iRowIndex-- > 0);
	  if(!(cellLast instanceof NodeGridCell))
		  return;
	  ngridCell = (NodeGridCell)cellLast;

	  // The span is stretched from the row where the cell was found down to the last row. Example:
	  // a table 10 rows high with the cell in row 6 gets a row span of 4.
	  ngridCell.setRowspan(rt.getDimension().height-iRowIndex); // update rows span to actual value

	  	Table rtNgrid = setupTable(1);// single column
	  	rtNgrid.insertTable(rt);
	  	rtNgrid.setWidth(rt.widthPercentage());// take widthPercentage of the current table

	  	rtNgrid.complete();// in order to setup last cell dimesnions
	  	// Only the rows above the node grid cell are kept, so the table bottom measured next is
	  	// where the node grid area begins.
	  	while(rtNgrid.getDimension().height > (iRowIndex)) // height should be reduced  to measured upper bound of the NGrid title
	  			rtNgrid.deleteLastRow();

	  	float fy = pdfWriter.getTableBottom(rtNgrid);
	  	float fMarginOffset = 4;
	  	// The titles are placed above the measured bottom, lifted by the bottom margin plus four
	  	// points.
	  	fy += s_fmarginBottom+fMarginOffset;// to print nodegrid titles in the lowest area of page
		ngridCell.writeTitlesToPdf(pdfWriter, fy);
	}

	/**
	 * Calls the given no-argument method of {@link Row} by reflection to get its number of columns.
	 * @return the number of columns or -1 if the method can't be called
	 */
	static int getColumns(Row aRow, String strFieldName) {
		int iColumnsNum = 0;
		try {
			Class rowClass = Class.forName("com.lowagie.text.Row");
			Method method = rowClass.getMethod(strFieldName);
			iColumnsNum = ((Integer) method.invoke(aRow)).intValue();
		} catch (Throwable e) {// the method name differs between iText versions
			iColumnsNum = -1;
		}
		return iColumnsNum;
	}

	static int getColumns(Row aRow) {
		int iColumnsNum	= 0;

		iColumnsNum = getColumns(aRow, "columns");
		if(iColumnsNum < 0) {
			iColumnsNum = getColumns(aRow, "getColumns");
		}
		// If neither method name works, the row counts as having no columns, and callers skip its
		// cells.
		if(iColumnsNum < 0) {
			iColumnsNum = 0;
		}

		return iColumnsNum;
	}

	/**
	 * <p>A raw cheking if the table contents isn't defined</p>
	 * <p>Returns <code>true</code> if the table doesn't exist, or if it has rows
	 * but none of its cells contains an image or a non-empty chunk.
	 * A table without any rows is not considered empty.</p>
	 */
	static boolean isTableEmpty(Table rt)
	{
		Row aRow;
		int iColsNum = 0;

		if (rt == null)
			return true;

		Iterator iter = rt.iterator();
		// A table without rows counts as not empty, so it is still added.
		if (!iter.hasNext())
			return false;

		while (iter.hasNext()) {
			aRow = (Row) iter.next();
			iColsNum = getColumns(aRow);

			for (int i=0; i < iColsNum; i++)
			{
				Object cell = aRow.getCell(i);

				// Nested tables are checked recursively. A single image or a single non-empty
				// chunk anywhere makes the table non-empty.
				if (cell instanceof Table)
				{
					if (isTableEmpty((Table)cell) == false)
					{
						return false;
					}
				}
				else if (cell instanceof Cell)
				{
					Object elm = null;
					for (Iterator jter = ((Cell)cell).getElements(); jter.hasNext();)
					{
						elm = (Element)jter.next();
						if (elm instanceof Image)
							return false;

						// check every chunk on empty
						ArrayList elmnode = ((Element)elm).getChunks();
						for (Iterator kter = elmnode.iterator(); kter.hasNext();)
						{

							Chunk chk = (Chunk) kter.next();
							if (chk.isEmpty() == false && chk.content().length() > 0)
							{
								return false;
							}
						}

					}
					elm = null;
				}
			}
		}

		return true;
	}

	/**
	 * Extends the table dimensions to include the given coordinates
	 * and returns the key for this position.
	 * @param x
	 * @param y
	 * @return XY position
	 */
	private String makeXYandUpdDim(int x,int y) {
		// The dimensions are exclusive bounds. Storing at y = 4 makes d_yDim at least 5; it never
		// shrinks.
		d_yDim	= d_yDim > y? d_yDim:y + 1;
		d_xDim	= d_xDim > x? d_xDim:x + 1;
		return makeXY(x,y);
	}


	/**
	 * Defines the format for generated report table.
	 */
	private static Table setupTable(int iCOLUMNS) throws BadElementException
	{
		Table table = new Table(iCOLUMNS);
		table.setPadding(iCellPadding);
		table.setSpacing(iCellSpacing);
		table.setBorder(Rectangle.NO_BORDER);
		table.setAlignment(Table.ALIGN_LEFT);

		return table;
	}

	/**
	 * set up default parameters for title
	 * @param strTitle string containing the title
	 * @throws BadElementException
	 */
	private static Element setupTitle(String strTitle) throws BadElementException
	{
		Paragraph prg = new Paragraph(strTitle, fontTitle);
		prg.setLeading(iTitleLeading);
		return prg;
	}

	/**
	 * set up default parameters for subtitle
	 * @param strSubTitle string containing the subtitle
	 * @throws BadElementException
	 */
	static Paragraph setupSubTitle(String strSubTitle) throws BadElementException
	{
		Paragraph prg = new Paragraph(strSubTitle, fontSubTitle);
		prg.setLeading(iSubTitleLeading);
		return prg;
	}

	/**
	 * Defines the format for table header cells.
	 * @param strText string telling you the text of the header
	 */
	private static Cell setupHeaderCell(String strText) throws BadElementException
	{
		Chunk ckUtf8 = new Chunk(strText, fontHeader);
		ckUtf8.setSplitCharacter(s_splSeparators);
		Cell cellHeader = new Cell(ckUtf8);
		cellHeader.setLeading(iHeaderLeading);
		cellHeader.setBackgroundColor(colBgHeader);
		cellHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellHeader.setHeader(true);
		cellHeader.setBorderWidth(1.0f);
		cellHeader.setBorder( Cell.RIGHT | Cell.BOTTOM );
		cellHeader.setBorderColor(ReportStyle.getColor("cell_border_color"));
		return cellHeader;
	}

	/**
	 * Defines the format for table cells.
	 * @param eTablecell text when set up correctly under the header then it can be any element type
	 */
	private static Cell setupTableCell(Element eTablecell, String sClassName, int rowCounter, Color bgColor, boolean bEnableColored)
		throws BadElementException
	{
		// calculate class name then

		Element iTablecell = eTablecell;
		String strStyleForeground = sClassName + STR_SUFF_FOREGROUND;
		// The style is found by class name plus suffix, for example "medseverity_foreground".
		// Classes without a style use the default cell color.
		Color colTableForCell = (Color) s_htStyles.get(strStyleForeground);
		setupTableCellContent(iTablecell, colTableForCell == null ? colForCell : colTableForCell);

		// The empty check runs after the content was styled, so an empty chunk is replaced by a
		// fresh unstyled one.
		if ((iTablecell instanceof Chunk) &&
			(
				(((Chunk)iTablecell).content() == null)
				||
				(((Chunk)iTablecell).content().length() == 0)
			)
		)
		{
			iTablecell = new Chunk("");
		}

		Cell cell = (iTablecell instanceof Cell) ? (Cell)iTablecell : new Cell(iTablecell);

		// Images and node grids get zero leading so no text line height is added around them. If
		// no background was given, they get the image background color.
		if ( iTablecell instanceof Image || iTablecell instanceof NodeGridCell) {
			cell.setLeading(0);

			if( bgColor == null ) {
				bgColor = colBgImage;
			}
		} else {
			cell.setLeading(iTableLeading);
		}

		strStyleForeground = sClassName + STR_SUFF_BACKGROUND;
		Color colTableBackgroundColor = (Color) s_htStyles.get(strStyleForeground);
		// Background priority: the severity style for the class first, then the explicit or image
		// background, and only then the alternating row color when coloring is enabled.
		if ( colTableBackgroundColor != null )
		{
		    cell.setBackgroundColor(colTableBackgroundColor);
		}
		else if( bgColor != null )
		{
			cell.setBackgroundColor(bgColor);
		}
		else if( bEnableColored == true )
		{
			cell.setBackgroundColor(colBgTable2[rowCounter]);
		}

		cell.setBorderWidth(1.0f);
		cell.setBorder( Cell.RIGHT | Cell.BOTTOM ); // vertical  & horizontal borders
		cell.setBorderColor(ReportStyle.getColor("cell_border_color"));

		return cell;
	}

	protected static void setupTableCellContent(Element el, Color foreColor)
	{
		if( el == null )
		{
			return;
		}

		switch( el.type() )
		{
			case Element.CHUNK:
				Chunk chnk = ((Chunk) el);
				// Chunks get a copy of the table font because the color is set on the font next;
				// changing the shared fontTable would recolor every cell. A chunk in the subtitle
				// font keeps its font but still gets the color.
				if ( !chnk.font().equals( fontSubTitle ) )
				{// sub title fonts are kept
					chnk.setFont(copyFont(fontTable));
				}
				chnk.font().setColor(foreColor);
				chnk.setSplitCharacter(s_splSeparators);
				break;
			// Container elements get the table leading and are styled recursively. Element types
			// not listed here are left unchanged.
			case Element.PHRASE:
			case Element.PARAGRAPH:
			case Element.ANCHOR: 	{
				((Phrase) el).setLeading(iTableLeading);
				List el4Process = (List) el;
				for(int i=0;i<el4Process.size(); i++) {
					Element elNext = (Element)el4Process.get(i);
					setupTableCellContent(elNext, foreColor);
				}
				break;
			}
		} /* end of switch */
	} /* end of setupTableCellContent(...) */


	/**
	 * Defines the format for generated cell of text
	 * @param strText text to add to table cell
	 * @throws BadElementException
	 */
	public static Phrase setupText(String strText) throws BadElementException
	{
		if (strText == null)
			strText = "";

		// The text starts with a newline so each text block begins on its own line.
		Phrase phrInter = new Phrase(iTextLeading);
		Phrase phrText = new Phrase(strText, fontText );
		phrInter.add(Chunk.NEWLINE);
		phrInter.add(phrText);

		phrInter.setLeading(iTextLeading);
		return phrInter;
	}

	/**
	 * Defines Cell format for generated section
	 * @param secCell
	 */
	public static void setupSection(Cell secCell)
	{
		// Only the first chunk gets the section font; later chunks keep theirs.
		if (secCell.getChunks().size() > 0)
			((Chunk)secCell.getChunks().get(0)).setFont( fontSection);

		secCell.setBackgroundColor(colBackSection);
		secCell.setLeading(iSectionLeading);
	}

	/**
	 * Generates PDF table for specified {@link ReportTable} object
	 * @param rt specified {@link ReportTable} object
	 */
	public static synchronized Table convertReportTable2PDFElement(ReportTable rt, int rowSpan , int colSpan)
	{
		Table table 	= null;
		int iCOLUMNS 	= 0;
		int iROWS 		= 0;
		Element eTablecell;

		boolean bLeader = rt.hasLeader();// to draw leading table header column

		boolean bEnableColored = true;// alternated colors of table rows

		try {
			s_iTableDepth++; // обнаружена вложенная таблица и вложенность будет увеличена на 1

			if (rt != null)
			{
				iCOLUMNS = rt.getNumberOfColumns();
				iROWS = rt.getNumberOfRows();
				// A table with neither rows nor a positive rowSpan gives null, and setTable then
				// adds nothing.
				if( iROWS > 0 || rowSpan > 0) // Algor: the table with records or synonyms is added to pdf
				{
					int iStartRow = 0;
					if( rt.hasHeader() == true)// Add number of Rows and columns to check elementWidth()
					{
						bEnableColored = true;
						iStartRow = 1;
					}
					if( s_bDoColoring == false)
						bEnableColored = false;

					table = setupTable( bLeader? iCOLUMNS+1 : iCOLUMNS);

					float pdfWidth = getElementWidth(rt, true,true);
					float writable_width = s_docFormat.width() - s_fmarginRight - s_fmarginLeft;
					int iScale = 0;

					// The table takes the percentage of the writable width that its measured
					// content needs, capped at 100. Example: on portrait A4 with 30-point side
					// margins the writable width is 595 - 60 = 535, so content 267.5 points wide
					// gives 50 percent.
					if( pdfWidth > writable_width){
						iScale = PERCENTCONSTANT;
					}else{
						iScale = (int) (PERCENTCONSTANT * pdfWidth / writable_width);
					}
					// A measured width under one percent of the page truncates to 0 and is
					// replaced by full width.
					if( iScale == 0){
						iScale = PERCENTCONSTANT;
					}

					// An explicit width on the ReportTable takes precedence over the measured
					// percentage.
					table.setWidth( rt.getWidth()>0 ? rt.getWidth() : iScale);	// override the calculated width

					// Only the outermost table gets computed column widths. Nested tables keep the
					// library's default widths.
					if( s_iTableDepth <= 1){ // for the "parent" table only set up column widths in accordance with the widest "child" table
						table.setWidths(calculateColumnWidths(
							rt,
							iCOLUMNS,
							iROWS,
							s_docFormat.right(s_fmarginRight) - s_docFormat.left(s_fmarginLeft)
						));
					}

					int iShiftColumns = 0;
					if( iStartRow == 1) // if header is defined
					{
						if( bLeader == true) // if leader column is defined
						{
							table.addCell(setupHeaderCell(" "), 0, 0);
							iShiftColumns = 1;
						}

						for (int x = iShiftColumns; x < (iCOLUMNS + iShiftColumns); x++)
						{
							ReportElement rh = rt.getHeader(x-iShiftColumns);
							table.addCell(
								setupHeaderCell(rh == null ? " " : convertElementToString(rh.toPDF())),
								0, x
							);
						}

						// Cells added before endHeaders form the header row, which the table
						// repeats on each page it spans.
						table.endHeaders();
					}

					// Cells are kept whole instead of being split across a page break.
					table.setCellsFitPage(true);
					boolean isEmptyRow;
					int iDeleteRow 	= 0;
					int iRowCounter = 0;

					String sClassName;
					for (int y = 0; y < iROWS; y++)
					{
						sClassName = rt.getDisplayClassForRow( y );

						if ( STR_SEVERITY_HIGH.equalsIgnoreCase(sClassName) )
						{
							// Rows of high severity get an alternating suffix that matches the
							// style keys built in the static block: y = 0 gives "2", y = 1 gives
							// "1", and so on. The suffix is appended to the class name as
							// returned, and the style lookup is case-sensitive.
							sClassName += Integer.toString( (( y + 1) % 2) + 1 );
						}

						iShiftColumns = 0;
						if( bLeader == true) // if leader column was defined
						{
							ReportElement rl = rt.getLeader(y);
							table.addCell(
								setupHeaderCell(rl == null ? " " : convertElementToString(rl.toPDF())),
								iStartRow + y, 0
							);
							iShiftColumns = 1;
						}
						isEmptyRow = true;
						for (int x = iShiftColumns; x < (iCOLUMNS + iShiftColumns); x++)
						{
							ReportElement iTablecell = rt.getElement(y, x-iShiftColumns);

							// Missing elements, and elements whose toPDF gives null, become a
							// dummy chunk. The row still counts as empty in that case.
							eTablecell = iTablecell != null ? iTablecell.toPDF() : ReportElementToPDF.CHUNK_DUMMY;
							if( iTablecell != null && eTablecell != null )
							{
								isEmptyRow = false;
							}
							if( eTablecell == null )
							{
								eTablecell = ReportElementToPDF.CHUNK_DUMMY;
							}
							if (eTablecell instanceof Table)
							{
								table.insertTable((Table) eTablecell);
                                table.setDefaultCellBorderColor(colBgTable2[0]);
							}
							else // all types of elements except Table
							{
								Color cCellBg = getCellBackground(rt.getCellParameter(y, x-iShiftColumns) );
								String sCellClassName = sClassName;
								if( cCellBg != null ){
									// A null class name turns into "null_foreground" and
									// "null_background" keys. These never match a style, so the
									// explicit cell background is used instead of the severity
									// style.
									sCellClassName = null;
								}
								Cell cTableCell = setupTableCell(eTablecell, sCellClassName, iRowCounter , cCellBg, bEnableColored);

								table.addCell( cTableCell, iStartRow+y-iDeleteRow, x );
							}
						}

						// Rows with no real element do not flip the counter, so empty rows do not
						// break the alternation of row colors.
						if( isEmptyRow == false ) {
							iRowCounter = 1 - iRowCounter ;
						}
					}
				}
			}


		} catch (DocumentException de) {
			de.printStackTrace();
		} finally {
			s_iTableDepth--;
		}
		return table;
	}
	private static void setEmptyCellsLeading(Table table) {

		Object oRow, oCell;

		for (Iterator iterRows = table.iterator(); iterRows.hasNext();) {
			oRow = iterRows.next();

			try {
				int iColsNum = getColumns((Row) oRow);

				for (int iColsIndex = 0; iColsIndex < iColsNum; iColsIndex++) {
					oCell = ((Row) oRow).getCell(iColsIndex);
					if (oCell instanceof Table) {
						setEmptyCellsLeading((Table) oCell);
					} else if (oCell instanceof Cell) {
						// Cells whose leading differs from the table leading get zero leading.
						// Nested tables are handled recursively.
						if (((Cell) oCell).leading() != iTableLeading) {
							((Cell) oCell).setLeading(0);
						}
					}
				}
			} finally {
				oRow = null;
			}
		}
	}
	/**
	 * Generates PDF table for specified {@link ReportTable} object
	 * @param rt specified {@link ReportTable} object
	 */
	public static Table convertReportTable2PDFElement(ReportTable rt)
	{
		int iColsNum = rt.getNumberOfColumns();

		return convertReportTable2PDFElement(rt, rt.getNumberOfRows(), iColsNum);
	}

	/**
	 * converts a nodegrid table to a pdf object intended for table cell
	 * @param rt the rptTable to convert
	 * @return a pdf object
	 */
	public static Element convertNodeGridToPdf(ReportNodeGridTable rt) {
		int iColsNum = rt.getNumberOfColumns();
		int iRowsNum = rt.getNumberOfRows();

		if((iColsNum < 2) || (iRowsNum < 2)) {// small grids are printed as a plain table
			return convertReportTable2PDFElement(rt);
		}
		return new NodeGridCell(rt);
	}

	/**
	 * Generates String for specified {@link Element} object
	 * @param el specified {@link Element} object
	 */
	protected static String convertElementToString(Element el)
	{
		if( el == null )
		{
			return "";
		}

		String strElement = "";
		// Chunks give their text and containers give their children's text joined. Every other
		// element type adds nothing.
		switch( el.type() )
		{
			case Element.CHUNK:
				Chunk chnk = ((Chunk) el);
				strElement += chnk.content();
				break;
			case Element.PHRASE:
			case Element.PARAGRAPH:
			case Element.ANCHOR: 	{
				List el4Process = (List) el;
				for(int i=0;i<el4Process.size(); i++) {
					Element elNext = (Element)el4Process.get(i);
					strElement += convertElementToString(elNext);
				}
				break;
			}
		} /* end of switch */

		return strElement;
	} /* end of convertElementToString(...) */


	/**
	 * Generates {@link Phrase} object for specified {@link ReportLink} object
	 * @param rl specified {@link ReportLink} object
	 */
	public static Phrase convertReportLink2Anchor(ReportLink rl)
	{
		String strText = rl.getText();
		if (strText == null)
			strText = "";

		// Only the link text is kept; no link target is set on the phrase.
		return new Phrase(strText);
	}
	/**
	 * Counts the maximum size of text element divided by a separator (command character)
	 * using the given baseFont and fontSize.
	 * @param strText specified String
	 * @param strDelimiter
	 * @param baseFont
	 * @param fontSize
	 */
	public static float countMax(String strText, String strDelimiter, BaseFont baseFont, float fontSize)
	{
		float maxWidth = 0.0f;

		// Returns 0 for text that is empty or made only of delimiters.
		StringTokenizer stToken = new StringTokenizer(strText, strDelimiter);
		while(stToken.hasMoreTokens())
		{
			maxWidth = Math.max(baseFont.getWidthPoint(stToken.nextToken(), fontSize), maxWidth);
		}
		return maxWidth;
	}
	/**
	 * Determines width of whole text or its component with the maximal width.
	 * @param strText          text
	 * @param strDelimiter     delimiter between components
	 * @param baseFont         font of the text
	 * @param fontSize         size of the font
	 * @param bGetWhole        determines whether returned result should be width
	 *        of the whole text or its maximal component
	 *
	 * @return width of the whole text or its maximal component
	 */
	public static float getStringWidth(String strText, String strDelimiter, BaseFont baseFont, float fontSize, boolean bGetWhole) {
		float maxWidth = 0.0f;
		// Whole-width mode measures the string including separators. Otherwise the widest single
		// word is measured, which is the narrowest column that avoids breaking inside a word.
		if(bGetWhole) {
			return baseFont.getWidthPoint(strText, fontSize);
		}

		StringTokenizer stToken = new StringTokenizer(strText, strDelimiter);
		while(stToken.hasMoreTokens())	{	maxWidth = Math.max(baseFont.getWidthPoint(stToken.nextToken(), fontSize), maxWidth);	}
		return maxWidth;
	}

	/**
	 * Calculate the Table and Column width depending on the body text.
	 * This calculation adopt the Table and Column width to the max size of the input string.
	 * @param rt specified {@link ReportTable} object
	 * @param iCOLUMNS an integer representing the number of columns
	 * @param iROWS an integer representing the number of rows
	 * @param fDocRealWidth the available width of the page
	 * @return returns proper float array containing column width
	 */
	public static float[] calculateColumnWidths(ReportTable rt, int iCOLUMNS, int iROWS, float fDocRealWidth )
	{
		ReportElement re;

		boolean bLeader 	= rt.hasLeader();
		int iLeader 		= bLeader ? 1:0;
		float widths[]      = new float[iLeader + iCOLUMNS];
		float defwidths[]   = new float[iLeader + iCOLUMNS];

		// [1] - initialize array
		for (int i=0; i< widths.length;i++)
		{
			defwidths[i] = 0.0f;
			widths[i] = 0.0f;
		}

		// [2] - take into account title - headers text
		if( rt.hasHeader() == true)
		{
			for (int x = 0; x < iCOLUMNS; x++)
			{
				re = rt.getHeader(x);
				float header = getElementWidth(re, true, true);

				// defwidths holds header widths only, so a leader column's default width is just
				// the reserve added below.
				defwidths[x + iLeader] = header;// put default column width including all its elements
				widths[x + iLeader]    = header;// put original column width
			}
		}

		//[3] - take into account data table body column width
		for (int y = 0; y < iROWS; y++)
		{
			if( bLeader ){
				re = rt.getLeader(y); // if leader column was defined
				widths[0] = Math.max(widths[0], getElementWidth(re, true, true));
			}

			for (int x = 0; x < iCOLUMNS; x++)
			{
				re = rt.getElement(y, x);
				// Body cells are measured by their whole text width, not their widest word.
				float col = getElementWidth(re, false, true);

				// check header width
				widths[x + iLeader] = Math.max(widths[x + iLeader], col);
			}
		}

		for (int i=0; i< defwidths.length;i++)
		{
			// Padding and spacing on both sides plus MEASURE_RESERVE. With the initial values, 2 *
			// (1 + 2) + 10 = 16 points per column.
			float inc = 2.0f * ( iCellPadding + iCellSpacing ) + MEASURE_RESERVE; //2 columns: left and right
			defwidths[i] += inc;
			widths[i]    += inc;
		}

		float sumDefwidths = getFloatSum(defwidths);
		float sumWidth = 0;

		// The widths are relative weights for Table.setWidths. If the natural widths already fit
		// the page, they are used as they are.
		if ( (sumWidth = getFloatSum(widths)) <= fDocRealWidth )
		{
			/* no changes needed */
			return widths;
		}
		else {
			// If the header widths alone are wider than the page, widening toward them cannot
			// help, so the natural widths are kept.
			if (sumDefwidths >= fDocRealWidth) {
				/* we are out of possibilities -> use it */
				return widths;
			}
		}

		boolean changed 	  = true;
		float   fIncrementStep= 2.0f; // calculate the increment step in one pass

	// [4]- recalculate table column width if all columns could not fit in acceptible table width
		while(changed)
		{
			changed = false;
			for (int i=0; i< widths.length;i++)
			{
				// This column is scaled to the page and compared with its header width. If it
				// would end up narrower, it grows by two points, and the running sum grows with
				// it, so later shares are computed against the new total.
				if ( (widths[i] * fDocRealWidth) / sumWidth < defwidths[i] )
				{// calculate the compensation i.e. difference between the expected column width and its current one
					// A column never grows past twice its header-based width. Every default width
					// includes the positive cell reserve, so each column can only grow a bounded
					// number of times and the loop ends.
					if( widths[i] < fIncrementStep * defwidths[i])	{// limit the maximum column
						changed 	= true;
						widths[i] 	+= fIncrementStep;
						sumWidth	+= fIncrementStep;
					}
				}
			}
		}

		// After widening, no column may take more than 45 percent of the table when there are
		// three or more columns.
		return adjustLimitPercentage(widths,  (float) 0.45);
	}

	static float[] adjustLimitPercentage(float fWidths[], float fpercent){
		// With fewer than three columns the widths are returned unchanged.
		if( fWidths.length < 3 ){
			return fWidths;
		}
		float fTotalSum = 0;
		float []reswidth = new float[fWidths.length];


		for(int i = 0; i < reswidth.length; i++){
			reswidth[i] = fWidths[i];
			fTotalSum += fWidths[i];
		}

		for(int i = 0; i < reswidth.length; i++){
			float fCurrWidth = reswidth[i];
			int iDividerRate = 1;
			// Each column in turn is divided by the smallest whole number that brings its share of
			// the running total to fpercent or below. The total is then reduced, so later columns
			// are judged against the shrunk total. Example with 100, 20, 20 at 0.45: the first
			// column's shares are 100/140, 50/90 and 33.3/73.3, all too large; at 25/65 = 0.38 it
			// stops. The result is 25, 20, 20.
			while( (  fCurrWidth / iDividerRate )/( fTotalSum - fCurrWidth  + fCurrWidth / iDividerRate ) > fpercent){
				iDividerRate++;
			}
			fTotalSum = fTotalSum - fCurrWidth + fCurrWidth / iDividerRate;

			reswidth[i] = fCurrWidth / iDividerRate;
		}
		return reswidth;
	}

	private static float getFloatSum(float fVal[])
	{
		float thesum = 0f;
		if (fVal == null)
			return thesum;
		for (int i = 0; i < fVal.length; i++)
		{
			thesum += fVal[i];
		}
		return thesum;
	}

	/**
	 * Calculate the {@link Element} width depending on {@link ReportElement} instance type.
	 * This calculation adopt the Column width to the max size of the input string.
	 * And automatically add one leading column for the {@link ReportTable#hasLeader()}.
	 * @param re specified {@link ReportElement} object
	 * @param bHeader whether the header font is used for text
	 * @param getWholeWidth whether the whole text width or its widest word is measured
	 * @return the width of the element
	 */
	static float getElementWidth(ReportElement re, boolean bHeader, boolean getWholeWidth)
	{
		if (re == null)
			return 0f;

		float maxwidth = 0.0f;

		ReportElement el = re;

		// A section is as wide as the wider of its title, measured in the header font, and its
		// content.
		if( re instanceof nl.cyrofen.datamining.report.ReportSection	)
		{
			nl.cyrofen.datamining.report.ReportSection rs = (nl.cyrofen.datamining.report.ReportSection)el;
			String strTitle = rs.getTitle();

			float fTitleWidth = 0f;
			if( null != strTitle ) {
				fTitleWidth = getStringWidth(strTitle, s_sSeparators, fontHeader.getBaseFont(), fontHeader.size(), getWholeWidth);
			}

			float fElementWidth 	 = getElementWidth( rs.getElement(), bHeader, getWholeWidth);
			maxwidth 			= Math.max( fTitleWidth, fElementWidth);
			return maxwidth;
		}

		if( re instanceof nl.cyrofen.datamining.report.ReportTableColumnHeader )
		{
			String strTitle = ((nl.cyrofen.datamining.report.ReportTableColumnHeader)re).getTitle();
			maxwidth = getElementWidth(ReportFactory.createText(strTitle),true, getWholeWidth);
		}

		if( re instanceof nl.cyrofen.datamining.report.ReportText )
		{
			String strText = ((ReportText)el).getText();
			if(strText == null){
				return 0f;
			}
			if( bHeader ) {
				maxwidth = getStringWidth(strText, s_sSeparators, fontHeader.getBaseFont(), fontHeader.size(), getWholeWidth);
			} else {
				maxwidth = getStringWidth(strText, s_sSeparators, fontTable.getBaseFont(), fontTable.size(), getWholeWidth);
			}
		}
		/* consider width of ReportCustomGraph */
		else if( re instanceof nl.cyrofen.datamining.report.ReportCustomGraph ) {
			maxwidth = (float)((ReportCustomGraph)el).getWidth();
		}
		else if( re instanceof nl.cyrofen.datamining.report.ReportBarGraph ) {
			int iNumberOfBars = ((ReportBarGraph)el).getNumberOfBars();// get number of bars/columns
			// Bars sit side by side with an indent between them: n * bar width + (n - 1) * indent.
			// A graph whose bars are all zero takes no width.
			int iHorizontalBarWidth = iNumberOfBars * ReportElementToPDF.s_iBarWidth
				+ (iNumberOfBars - 1) * ReportElementToPDF.s_iBarsIndent;
			Enumeration exBars = ((ReportBarGraph)el).elements();
			boolean bEmptyGraph = true;

			while(exBars.hasMoreElements()){
				if ( ((Bar)exBars.nextElement()).getValue() != 0) {// if present at least one value of the bar
					bEmptyGraph = false;
					break;
				}
			}
			return bEmptyGraph? 0f : iHorizontalBarWidth;
		}
		else
		{
			// Elements of a container are laid side by side, so their widths are summed.
			if( el instanceof nl.cyrofen.datamining.report.ReportContainer ) { // reckon the total length of constituents of  the container
				Iterator el4Process = ((nl.cyrofen.datamining.report.ReportContainer) el).getReportElements();
				while( el4Process.hasNext() ) {
					ReportElement ep = (ReportElement)el4Process.next();
					maxwidth += getElementWidth(ep, bHeader, getWholeWidth);
				}
			} else if( el instanceof nl.cyrofen.datamining.report.ReportTable ) { // calculate rows& cols
				ReportTable rt = (nl.cyrofen.datamining.report.ReportTable) el;
				int numberOfColumns = rt.getNumberOfColumns();

				int iFirstColumn = 0;
				if( rt.hasLeader() ) {
					numberOfColumns++;
					iFirstColumn = 1;
				}
				float widths[]=  new float[numberOfColumns]; // describes max width the given column

				if( numberOfColumns > 0) {// make leading column empty for the moment
					widths[0] = 0.0f;
				}

				if( rt.hasHeader() == true) { // for the all available Columns (leading and normal)
					for(int x = iFirstColumn; x < numberOfColumns; x++) {
						re = rt.getHeader(x-iFirstColumn  );
						float header = getElementWidth(re, true, getWholeWidth);
						// The cell reserve is only added to non-zero widths, so empty columns stay
						// at 0.
						widths[x] = ( header > 0 )?
							header + (2*(iCellPadding + iCellSpacing)+MEASURE_RESERVE)
						  :	header;
					}
				}

				//take into account data table body column width
				for( int y = 0; y < rt.getNumberOfRows(); y++ ) {
					if( rt.hasLeader() ) {
						re = rt.getLeader(y); // if leader column was defined
						float fLeading = getElementWidth(re, true, getWholeWidth);
						fLeading = ( fLeading > 0 )?
							fLeading + (2*(iCellPadding + iCellSpacing)+MEASURE_RESERVE)
							: fLeading;
						widths[0] = Math.max(widths[0], fLeading);
					}

					for(int x = 0; x < (numberOfColumns-iFirstColumn); x++) {
						re = rt.getElement( y, x);
						float col = getElementWidth(re, false, getWholeWidth);
						col  = ( col > 0 )?
							col + (2*(iCellPadding + iCellSpacing)+MEASURE_RESERVE)
							: col;
						widths[x+iFirstColumn] = Math.max(widths[x+iFirstColumn], col);
					}
				}

				// A nested table is as wide as the sum of its column maxima.
				for(int x = 0; x < widths.length; x++) {//sum up widths
					maxwidth += widths[x];
				}
			} else if ( el instanceof ReportField && (
						((ReportField) el).getParamType() == null
						||
						((ReportField) el).getParamType().equals("pulldown")
					)
			) {
				maxwidth=0;
				ReportField rfPar = (ReportField)el;
				String strshowValue = "";
				ReportNameValueList rvPossible= rfPar.getParamPossibleValues();
				ReportNameValueList rvDefault	= rfPar.getParamDefaultValues();

				Enumeration enPossible = rvPossible.getPairs();
				Enumeration enDefault  = rvDefault.getPairs();

				// Get the default selected value for dialog field
				if (enDefault.hasMoreElements() )
				{
					String strDefValue = ((ReportNameValuePair)enDefault.nextElement()).toString();
					if( strDefValue == null )
					{
						strDefValue = "";
					}
					String strshowDefValue = "";
					while(enPossible.hasMoreElements()){
						ReportNameValuePair rPNextAlter = (ReportNameValuePair)enPossible.nextElement();
						String showValue = rPNextAlter.getName();

						// The width is that of the display name of the default value. If the
						// default is not among the possible values, the name is empty and the
						// width is 0.
						if( strDefValue.equals(rPNextAlter.getValue()) ) {
							strshowDefValue = showValue;
							break;
						}
					}
					maxwidth = getStringWidth(strshowDefValue, s_sSeparators, fontHeader.getBaseFont(), fontHeader.size(), getWholeWidth);
					maxwidth = ( maxwidth > 0 )?
						maxwidth + (2*(iCellPadding + iCellSpacing)+MEASURE_RESERVE)
					  : maxwidth;
				}
			} else if( el instanceof ReportImage ) {
				String strWidth = ((ReportImage) el).getWidth();
				try {
					// The image width attribute is parsed as points. A missing or unparsable value
					// gives DEFAULT_IMAGE_WIDTH.
					maxwidth = (strWidth != null)? Float.valueOf(strWidth).floatValue() : DEFAULT_IMAGE_WIDTH;
				} catch (NumberFormatException nfe)	{
					maxwidth = DEFAULT_IMAGE_WIDTH;
				}
			}
		}
		return maxwidth;
	}

	public static void setRowColoring( boolean b ) {
		// This is static, so it affects every table converted afterwards, in all builders.
		s_bDoColoring = b;
	}

	private static Font copyFont( Font fSrc ) {
		// A fresh Font is made so later changes to it do not affect the source font.
		return new Font( fSrc.getBaseFont(), fSrc.size(), fSrc.style(), fSrc.color()); // copy font
	}

	/**
	* Sets the path to the graphics directory
	* @param strPath path to the graphics directory
	*/
	public static void setImagesPath(String strPath)
	{
		imagesPath = strPath;
	}

	// name of the cell parameter holding the background color
	private static final String     CELL_BACKGROUND = "bgColor";
	  // delimiters that can be chars 1st and last the color value
	  private static final String           DELIMITERS = "'\"";

	/**
	* Process cell parameters an extract background color expressed in hexadecimal representation
	* This method dosn't make use of preceding number sign of hexadecimal number "#".
	* <p>Supported delimeter characters for the begining and ending of the
	* color string are ' or " though generally the color value can be even
	* without delimeter characters.
	*
	* <p>Example: bgColor ="#FF00FF"
	*
	* @param strCellParameters String parameter of a cell like <i>bgcolor=#FF00FF width=120</i> etc
	*
	* @return color of the cell background acquired from the provided parameters
	*/
	private static Color getCellBackground(String strCellParameters)
	{
		Color colCellBackground = null;
		if(strCellParameters == null )
			return null;

		int iStartBackgroungColor;
		// The parameter name is matched case-sensitively.
		iStartBackgroungColor = strCellParameters.indexOf( CELL_BACKGROUND);
		if(iStartBackgroungColor < 0)
		{
			return null;
		}

		char chCurrChar;
		StringBuffer sbCellBackgroundColor = new StringBuffer();
		// The color is read from after the first '#' following the parameter name up to the next
		// quote or whitespace, or to the end of the string. For bgColor="#FF00FF" width=120 this reads FF00FF.
		iStartBackgroungColor = strCellParameters.indexOf( '#' , iStartBackgroungColor + CELL_BACKGROUND.length()) + 1;

		for(int i = iStartBackgroungColor; i < strCellParameters.length();i++)
		{
			chCurrChar = strCellParameters.charAt(i);
			if(DELIMITERS.indexOf(chCurrChar) >= 0 || Character.isWhitespace(chCurrChar))
			{
				break;
			}
			sbCellBackgroundColor.append(chCurrChar);
		}

//		Retrieve the red, green, and blue component values for create the Color object
		try
		{
			// The hex value gives the RGB components of an opaque color; FF00FF gives red 255,
			// green 0, blue 255. A value that does not parse is reported and gives null.
			int iColorRGB = Integer.parseInt(sbCellBackgroundColor.toString(), RADIX);
			colCellBackground = new Color(iColorRGB);
		}
		catch (NumberFormatException ne)
		{
			System.err.println("Incorrect value of " + CELL_BACKGROUND + " cell parameter: " + strCellParameters+ "\n"+ ne.toString());
		}
		return colCellBackground;
	}
	
	static Class reportBuilderPdfClass;
	
	static Class loadClass(String aClassname)
	{
		// A missing class is rethrown as an error so that loading this class fails.
		try { return Class.forName(aClassname); } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	
}
