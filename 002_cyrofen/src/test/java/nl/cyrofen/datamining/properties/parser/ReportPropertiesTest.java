/*
 * Reads report property files through RegulationStaticReportObject.read and checks the values
 * callers take from the result. The path is given without its .properties extension. One test
 * reads the report.properties resource beside this class; the others write text to r.properties in
 * a temporary folder. Unknown keys are skipped, while a line without an equals sign gives a
 * ParseException.
 */
package nl.cyrofen.datamining.properties.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportPropertiesTest
{
	@Rule
	public TemporaryFolder d_dir = new TemporaryFolder();

	private static RegulationStaticReportObject read(String base) throws Exception
	{
		// The base path has no extension; readText writes r.properties and passes r, so read looks
		// for the .properties file itself.
		return (RegulationStaticReportObject) RegulationStaticReportObject.read(base, null, null, new NullLogger(), false);
	}

	private RegulationStaticReportObject readText(String text) throws Exception
	{
		File file = new File(d_dir.getRoot(), "r.properties");
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return read(new File(d_dir.getRoot(), "r").getPath());
	}

	@Test
	public void applicationFileParsesIntoTheValuesCallersRead() throws Exception
	{
		String path = new File(getClass().getResource("report.properties").toURI()).getPath();
		// The resource path is cut by the length of ".properties" to get the base name that read
		// expects.
		RegulationStaticReportObject report = read(path.substring(0, path.length() - ".properties".length()));

		assertEquals("Logons per user = per day", report.getTitle());
		assertEquals("Access", report.getSection());
		assertEquals("Failed and successful logons of every user", report.getDescription());
		assertEquals("Pick a period, then a user; or all", report.getHelpUsage());
		assertEquals("Last week", report.getTime());
		assertEquals(2, report.getSize());
		assertEquals("/help/c\\d.html", report.getHelpDetail(1));
		assertEquals("Also see", report.getParagraphPrefixDetail(1));
		assertEquals("Part A", report.getParagraphTitle(0));
		assertArrayEquals(new String[] { "404", "404.1" }, report.getParagraphs(0));
		assertArrayEquals(new String[] { "302" }, report.getParagraphs(1));
	}

	@Test
	public void unknownKeysAreSkipped() throws Exception
	{
		// The text uses CRLF line ends and a blank line. None of the regulation, remark or
		// subtitle lines sets the title, not even remark=title=x, so the title is Real from the
		// last line. No paragraph is made, so the size is 0.
		RegulationStaticReportObject report = readText("regulation=\"SOX\"\r\n\r\nremark=title=x\r\nsubtitle=y, z\r\ntitle=Real\r\n");
		assertEquals("Real", report.getTitle());
		assertEquals(0, report.getSize());
	}

	@Test(expected = ParseException.class)
	public void lineWithoutEqualsIsAParseError() throws Exception
	{
		readText("section Access\ntitle=Real\n");
	}
}
