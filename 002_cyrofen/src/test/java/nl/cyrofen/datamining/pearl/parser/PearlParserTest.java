/*
 * Checks the Pearl report format in three ways. A PearlObject saved by PearlHandler and read back
 * in hard mode keeps its fields. Text that breaks the grammar raises a ParseException that carries
 * its line. Each semantic rule rejects a document it guards against. parse puts the [pearl] header
 * before the text and runs DomBuilder into a "report" element of a new DOM. All files go into a
 * TemporaryFolder that is removed after each test.
 */
package nl.cyrofen.datamining.pearl.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.pearl.parser.javacc.ParseException;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PearlParserTest
{
	@Rule
	public TemporaryFolder d_tmp = new TemporaryFolder();

	/** Parses the text as PearlHandler does: into the report of a reports document. */
	DocumentFacade parse(String text) throws Exception
	{
		File file = d_tmp.newFile();
		FileWriter out = new FileWriter(file);
		out.write("[pearl]\n" + text + "\n");
		out.close();
		DocumentFacade doc = new DocumentFacade(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		DomBuilder builder = new DomBuilder(doc.addChild("report"), file.getPath());
		builder.parse();
		builder.close();
		return doc;
	}

	/** Saves the report as a file of the name and reads it back, as PearlHandler does in hard mode. */
	PearlObject saveAndRead(PearlObject pearl, String name) throws Exception
	{
		String file = new File(d_tmp.getRoot(), name).getPath();
		PearlHandler handler = new PearlHandler();
		handler.pearlObject2File(pearl, file);
		PearlObject read = PearlObject.createPearlObject();
		ResourceContext context = new ResourceContext();
		context.addParam("mode", "hard");
		// The object being filled starts empty from createPearlObject, so every value it holds
		// afterwards came from the saved file.
		handler.transform(file, read, context);
		return read;
	}

	@Test
	public void writtenReportReadsBackAsTheSameReport() throws Exception
	{
		PearlObject pearl = PearlObject.createPearlObject();
		pearl.setTitle("t");
		pearl.setSection("s");
		pearl.setDescr("d");
		// The column and condition strings hold brackets, carets, plus signs, thresholds,
		// backslashes and $ signs. Comparing them unchanged after the round trip checks that none
		// of these characters is lost in writing or reading.
		pearl.setColumns("group_who, count_events(10, ^, +), percentage_what(5, +), count_failures>5:60, aspect_event(LogonType)");
		pearl.setSubsets("subset_failures");
		pearl.setConditions("condition(field_platformname=srv(1),!dom\\srv02), condition(aspect_event(Port)!=80), "
			+ "test(detail_who[*x$$] != detail_where), test(detail_what partof detail_onwhat[$$=.*])");
		pearl.setGrTypeValues("pie ( count_events )");
		PearlObject read = saveAndRead(pearl, "r.pearl");
		assertEquals(pearl.getColumns(), read.getColumns());
		assertEquals("subset_failures", read.getSubsets());
		assertEquals(pearl.getConditions(), read.getConditions());
		assertEquals("pie ( count_events )", read.getGrTypeValues());
		assertEquals("false", read.getPearlDom().getAttribute("custom"));
		// the cleaner has taken the token positions away
		assertNull(read.getPearlDom().getChild("column").getAttribute("typebeginline"));
	}

	@Test
	public void graphSizeAndFontAreSavedWithTheReport() throws Exception
	{
		PearlObject pearl = PearlObject.createPearlObject();
		pearl.setTitle("t");
		pearl.setColumns("group_who, count_events");
		pearl.setGrWidth("500");
		pearl.setGrHeight("300");
		pearl.setGrFont("12");
		PearlObject read = saveAndRead(pearl, "g.pearl");
		// The three values are joined into one string, so a failure shows all of them at once.
		assertEquals("500 300 12", read.getGrWidth() + " " + read.getGrHeight() + " " + read.getGrFont());
	}

	@Test
	public void usageHelpIsSavedWithTheReport() throws Exception
	{
		PearlObject pearl = PearlObject.createPearlObject();
		pearl.setTitle("t");
		pearl.setColumns("count_events");
		pearl.setUsageHelp("Run it daily");
		PearlObject read = saveAndRead(pearl, "h.pearl");
		assertEquals("Run it daily", read.getUsageHelp());
	}

	@Test
	public void reportThatCannotBeWrittenIsNotTakenAsSaved() throws Exception
	{
		PearlObject pearl = PearlObject.createPearlObject();
		pearl.setColumns("count_events");
		try
		{
			// The parent of r.pearl is a plain file made by newFile, so nothing can be created
			// under it. pearlObject2File must therefore throw PearlException; returning normally
			// fails the test.
			new PearlHandler().pearlObject2File(pearl, new File(d_tmp.newFile("plain"), "r.pearl").getPath());
			fail();
		}
		catch (PearlException e)
		{
			// not saved
		}
	}

	@Test
	public void brokenFileGivesParseExceptionWithItsLine() throws Exception
	{
		try
		{
			parse("columns=\"count_events\"\nconditions=\"condition(detail_who srv)\"");
			fail();
		}
		catch (ParseException e)
		{
			// In a ParseException, currentToken is the last token read without error and its next
			// is the one that failed. Its beginLine is the line of the error, and the message must
			// name that line too.
			assertEquals(3, e.currentToken.next.beginLine);
			assertTrue(e.getMessage(), e.getMessage().indexOf("line 3") >= 0);
		}
	}

	/**
	 * Passes only when perform throws PearlException. A rule that accepts the document fails the
	 * test, with the rule's class name as the message.
	 */
	static void assertRejects(SemanticProcessor rule, DocumentFacade dom)
	{
		try
		{
			rule.perform(dom);
			fail(rule.getClass().getName());
		}
		catch (PearlException e)
		{
			// rejected
		}
	}

	@Test
	public void eachRuleRejectsWhatItGuardsAgainst() throws Exception
	{
		assertRejects(new SubsetsSemanticRules(), parse("columns=\"count_events\"\nsubsets=\"subset_logons\""));
		assertRejects(new TopnSemanticRules(), parse("columns=\"group_who(10)\""));
		assertRejects(new ThresholdSemanticRules(), parse("columns=\"percentage_events>5:60\""));
		assertRejects(new ColumnSemanticRules(), parse("columns=\"subset_failures\""));
		// The aspect case lists eight aspect columns, seven aspect_event and one aspect_oldevent.
		// The two data series cases are a graph over a column that is not listed, and a pie over
		// two series.
		assertRejects(new AspectSemanticRule(), parse("columns=\"aspect_event(a), aspect_event(b), aspect_event(c), "
			+ "aspect_event(d), aspect_event(e), aspect_event(f), aspect_event(g), aspect_oldevent(a)\""));
		assertRejects(new DataSeriesSemanticRules(), parse("columns=\"count_events\"\ngraph=\"bar ( count_failures )\""));
		assertRejects(new DataSeriesSemanticRules(), parse("columns=\"count_events, count_failures\"\ngraph=\"pie ( count_events, count_failures )\""));
		assertRejects(new DetailWhenSemanticRule(), parse("columns=\"count_events\"\nconditions=\"test(detail_when = detail_who)\""));
		// The regulation rule runs with center id ncr set. A report with no regulation line is
		// rejected, while the same columns with regulation="" must pass without an exception.
		RegulationPlaceholderRules regulation = new RegulationPlaceholderRules();
		regulation.setCenterId("ncr");
		assertRejects(regulation, parse("columns=\"count_events\""));
		regulation.perform(parse("columns=\"count_events\"\nregulation=\"\""));
	}
}
