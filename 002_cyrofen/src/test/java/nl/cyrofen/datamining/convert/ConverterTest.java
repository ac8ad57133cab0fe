/*
 * Runs Converter.main with an output root, the ini file and a log path. Reports land under
 * Srv/reports/custom as numbered .pearl and .properties files. [Untitled] must fail and be logged
 * without stopping the next section. The converted report is checked through the pearl parser and
 * through PearlObject in both read modes.
 */
package nl.cyrofen.datamining.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.pearl.parser.Parser;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Converter as its command runs it: an ini of old wizard reports into .pearl and .properties
 * files that the pearl parser reads back.
 */
public class ConverterTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	@Test
	public void convertedReportIsReadBackAndAFailedSectionStopsNoOther() throws Exception
	{
		File ini = d_folder.newFile("reports.ini");
		ProgramRun.write(ini, "[Untitled]\ntype = EventLists\nColumn1Value = Who_logonid\n\n"
				+ "[FailedLogons]\nname = Failed logons per user\nsectionName = Custom\ntype = EventCounts\n"
				+ "Column1Value = Who_logonid\neventtypeselection = failure\nWhat_eventclassTextArea = logon\ngraphType = 3\n");
		File log = new File(d_folder.getRoot(), "convert.log");

		Converter.main(new String[] {d_folder.getRoot().getPath() + "/", ini.getPath(), log.getPath()});

		File dir = new File(d_folder.getRoot(), "Srv/reports/custom");
		// The failed section takes no number, so the converted one is report0 and no report1
		// exists.
		assertFalse(new File(dir, "report1.pearl").exists());
		assertTrue(ProgramRun.read(new File(dir, "report0.properties")).contains("title=Failed logons per user"));
		// The attributes read back show how wizard values map: Who_logonid to logonname, failure
		// to failures, graphType 3 to pie.
		DocumentFacade report = new Parser(true, Parser.REPLACE_TO_IVIEW).read(new File(dir, "report0.pearl").getPath());
		DocumentFacade column = (DocumentFacade) report.getChild("columns").getChilds("column").get(0);
		assertEquals("logonname", column.getAttribute("value"));
		assertEquals("failures", ((DocumentFacade) report.getChild("subsets").getChilds("subset").get(0)).getAttribute("value"));
		assertEquals("pie", report.getChild("graph").getAttribute("graphicstype"));
		// read as the Pearl reports are (soft for the lists, hard for the report): the wizard's field noun is the grain eventclass
		String[] modes = {"soft", "hard"};
		for (int i = 0; i < modes.length; i++)
		{
			ResourceContext context = new ResourceContext();
			context.addParam("mode", modes[i]);
			PearlObject read = PearlObject.createPearlObject();
			PearlObject.read(new File(dir, "report0.pearl").getPath(), context, read);
			// Both modes must give the same single condition on field_eventclass.
			assertEquals(modes[i], "condition(field_eventclass=logon)", read.getConditions());
		}
		String text = ProgramRun.read(log);
		// The failed section is logged by its header, Untitled, since it has no name key; the
		// converted one is logged by its name value.
		assertTrue(text, text.contains("Failed to convert report: Untitled") && text.contains("Successfully converted report: Failed logons per user"));
	}
}
