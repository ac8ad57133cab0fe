/*
 * Renders small report tables through the HTML, CSV, PDF and XLS builders from ReportFactory into
 * memory. It reads the output back as text, with PdfReader or with POI, to find the cell texts.
 * settings writes an ini of the font settings these builders read and points IniProperties at it
 * once for the class. Each test follows one order: get the builder, set its output channels, fill
 * a table, set the page type, register the table and dimensions, then call createReportPage to
 * write the page.
 */
package nl.cyrofen.datamining.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import com.lowagie.text.pdf.PdfReader;

import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One report table rendered by each builder keeps its cells.
 */
public class ReportBuildersTest
{
	@BeforeClass
	public static void settings() throws Exception
	{
		File ini = File.createTempFile("iView", ".ini");
		ini.deleteOnExit();
		// The [pdf] section gets a base font, spacing and, for each page part, a font height, mode
		// and leading. The [xls] section gets a font height and a bold weight for each style. The
		// tests never check the fonts; the values only need to be present.
		StringBuffer sb = new StringBuffer("[pdf]\nfontbase=Helvetica\nfontbasebold=Helvetica-Bold\ntable_cellspacing=0\ntable_cellpadding=2\n");
		String[] parts = {"header", "cell", "title", "subtitle", "text", "section"};
		for (int i = 0; i < parts.length; i++)
			sb.append(parts[i]).append("_fontheight=10\n").append(parts[i]).append("_fontmode=0\n").append(parts[i]).append("_leading=12\n");
		sb.append("context_leading=12\nngrid_cat_fontheight=8\nngrid_cat_fontmode=0\nngrid_dim_fontheight=9\nngrid_dim_fontmode=1\n");
		sb.append("[xls]\nfontbase=Arial\n");
		String[] xls = {"header", "cell", "ngriddim", "ngridcat", "text", "title", "subtitle", "path", "section", "highsevrty", "medsevrty", "lowsevrty"};
		for (int i = 0; i < xls.length; i++)
			sb.append(xls[i]).append("_fontheight=10\n").append(xls[i]).append("_fontboldweight=190\n");
		FileWriter w = new FileWriter(ini);
		w.write(sb.toString());
		w.close();
		IniProperties.setFilename(ini.getPath());
	}

	/**
	 * Some builders hand out their own data table; when obtainDataTable returns null, a plain
	 * table is made instead. Either way the table gets two headers and a two by two body, and
	 * setTable's return value goes to setDimensions with 2.
	 */
	static byte[] render(String strFormat)
	{
		ReportBuilder rb = ReportFactory.getReportBuilder(strFormat);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rb.setOutputChannels(out, new HttpHeaderDelayed());
		ReportTable table = rb.obtainDataTable();
		if (table == null)
			table = ReportFactory.createTable();
		table.setHeader(0, ReportFactory.createText("host"));
		table.setHeader(1, ReportFactory.createText("events"));
		table.setElement(0, 0, ReportFactory.createText("alpha"));
		table.setElement(0, 1, ReportFactory.createText("42"));
		table.setElement(1, 0, ReportFactory.createText("beta"));
		table.setElement(1, 1, ReportFactory.createText("7"));
		rb.setTypePage("Audit");
		rb.setDimensions(2, rb.setTable(0, 0, table, 0, 0));
		rb.createReportPage(out, "Audit");
		return out.toByteArray();
	}

	static void assertCells(String strFormat, String strOut)
	{
		// Only checks that each text occurs somewhere, so order and markup do not matter. A
		// failure message carries the whole output.
		String[] cells = {"host", "events", "alpha", "42", "beta", "7"};
		for (int i = 0; i < cells.length; i++)
			assertTrue(strFormat + " lacks " + cells[i] + ": " + strOut, strOut.indexOf(cells[i]) >= 0);
	}

	@Test
	public void everyBuilderCarriesTheCells() throws Exception
	{
		assertCells("HTML", new String(render("HTML"), "UTF-8"));
		assertCells("CSV", new String(render("CSV"), "UTF-8"));

		// The content streams of all pages, numbered from 1, are joined as ISO-8859-1 text. That
		// charset maps each byte to one char, so plain cell strings can be found in them.
		PdfReader pdf = new PdfReader(render("PDF"));
		StringBuffer sbPdf = new StringBuffer();
		for (int i = 1; i <= pdf.getNumberOfPages(); i++)
			sbPdf.append(new String(pdf.getPageContent(i), "ISO-8859-1"));
		assertCells("PDF", sbPdf.toString());

		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(render("XLS"))).getSheetAt(0);
		StringBuffer sbXls = new StringBuffer();
		for (Iterator rows = sheet.rowIterator(); rows.hasNext();)
			for (Iterator cells = ((HSSFRow)rows.next()).cellIterator(); cells.hasNext();)
			{
				HSSFCell cell = (HSSFCell)cells.next();
				// Numeric cells are printed as ints, so 42 and 7 match the expected text rather
				// than 42.0. Other cells give their rich string, and | separates cells.
				sbXls.append(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? "" + (int)cell.getNumericCellValue() : cell.getRichStringCellValue().getString()).append('|');
			}
		assertCells("XLS", sbXls.toString());
	}

	@Test
	public void pdfShowsTheElementsOfAKeyedCell() throws Exception
	{
		ReportBuilder rb = ReportFactory.getReportBuilder("PDF");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rb.setOutputChannels(out, new HttpHeaderDelayed());
		// The cell holds a keyed element with the text gamma under key notes; the first PDF page
		// must show gamma.
		ReportKeyed keyed = (ReportKeyed)ReportFactory.createReportElement(ReportFactory.TYPE_KEYED);
		keyed.setElement("notes", ReportFactory.createText("gamma"));
		ReportTable table = ReportFactory.createTable();
		table.setHeader(0, ReportFactory.createText("host"));
		table.setHeader(1, ReportFactory.createText("notes of the week"));
		table.setElement(0, 0, ReportFactory.createText("alpha"));
		table.setElement(0, 1, keyed);
		rb.setTypePage("Audit");
		rb.setDimensions(2, rb.setTable(0, 0, table, 0, 0));
		rb.createReportPage(out, "Audit");

		PdfReader pdf = new PdfReader(out.toByteArray());
		assertTrue(new String(pdf.getPageContent(1), "ISO-8859-1").indexOf("gamma") >= 0);
	}

	/**
	 * Builds a vertical bar graph whose bars have values 1 to n, renders it to PDF and returns its
	 * size.
	 */
	static int barGraphWidth(int iBars)
	{
		ReportBarGraph graph = ReportFactory.createBarGraph();
		graph.setDirectionVertical();
		for (int i = 0; i < iBars; i++)
		{
			Bar bar = graph.addBar();
			bar.setLabel("x");
			bar.setValue(i + 1);
		}
		graph.toPDF();
		return graph.getSize();
	}

	@Test
	public void pdfBarGraphKeepsItsWidthAfterAGraphOfManyBars() throws Exception
	{
		// The same three-bar graph must have the same size before and after a graph of 200 bars,
		// so nothing from the large graph may carry into the next.
		int iWidth = barGraphWidth(3);
		barGraphWidth(200);
		assertEquals(iWidth, barGraphWidth(3));
	}

	@Test
	public void xlsKeepsANumberBesideAWiderNestedTable() throws Exception
	{
		ReportBuilder rb = ReportFactory.getReportBuilder("XLS");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rb.setOutputChannels(out, new HttpHeaderDelayed());
		ReportTable nested = ReportFactory.createTable();
		nested.setElement(0, 0, ReportFactory.createText("gamma"));
		nested.setElement(0, 1, ReportFactory.createText("delta"));
		ReportTable table = ReportFactory.createTable();
		table.setElement(0, 0, ReportFactory.createText("alpha"));
		table.setElement(0, 1, ReportFactory.createText("42"));
		// Row 1 holds a nested table two columns wide, with beta beside it. The number 42 in row 0
		// must still come out as a numeric cell.
		table.setElement(1, 0, nested);
		table.setElement(1, 1, ReportFactory.createText("beta"));
		rb.setTypePage("Audit");
		// setDimensions gets 1 here, while render passes 2.
		rb.setDimensions(1, rb.setTable(0, 0, table, 0, 0));
		rb.createReportPage(out, "Audit");

		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		boolean bFound = false;
		for (Iterator rows = sheet.rowIterator(); rows.hasNext();)
			for (Iterator cells = ((HSSFRow)rows.next()).cellIterator(); cells.hasNext();)
			{
				HSSFCell cell = (HSSFCell)cells.next();
				if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC && cell.getNumericCellValue() == 42)
					bFound = true;
			}
		assertTrue("XLS lacks 42", bFound);
	}

	@Test
	public void csvTakesAContainerWithAnEmptyPart() throws Exception
	{
		ReportBuilder rb = ReportFactory.getReportBuilder("CSV");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rb.setOutputChannels(out, new HttpHeaderDelayed());
		ReportContainer cell = ReportFactory.createContainer();
		// The container holds an empty interactive element before alpha, and CSV must still write
		// alpha. The data table comes from the builder itself and is used without a null check.
		cell.addReportElement(ReportFactory.createInteractive());
		cell.addReportElement(ReportFactory.createText("alpha"));
		rb.obtainDataTable().setElement(0, 0, cell);
		rb.createReportPage(out, "Audit");
		assertTrue(new String(out.toByteArray(), "UTF-8").indexOf("alpha") >= 0);
	}
}
