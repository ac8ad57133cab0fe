/*
 * Checks GroupParser against GWAHandler's writer. The sample group file is parsed, written back as
 * text and parsed again, and both results must reduce to equal maps. A target with too few quoted
 * names must be refused with a ParseException whose message says "needs 3".
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import nl.cyrofen.datamining.session.gw.GWAHandler;

import org.junit.Test;

public class GroupParserTest
{
	static final String SAMPLE = "src/test/resources/gensub/grouping/sample_group.cfg";

	/** section name -> target name and properties -> set of rule sets, each a set of rules */
	static Map groups(Map sections)
	{
		// Rule sets and rules go into HashSets, so only their contents count, not their order in
		// the file.
		Map result = new HashMap();
		for (Iterator s = sections.values().iterator(); s.hasNext();) {
			Section section = (Section) s.next();
			Map targets = new HashMap();
			for (Iterator t = section.iterator(); t.hasNext();) {
				Target target = (Target) t.next();
				Set ruleSets = new HashSet();
				for (Iterator r = target.iterator(); r.hasNext();) {
					Set rules = new HashSet();
					for (Iterator it = ((RuleSet) r.next()).iterator(); it.hasNext();) {
						// Rules compare by their printed text, so two parses match when every rule
						// prints the same.
						rules.add(it.next().toString());
					}
					ruleSets.add(rules);
				}
				// The TreeMap sorts the properties by key, so the map key (target name followed by
				// "{a=1, b=2}") does not depend on hash order.
				targets.put(target.name() + new TreeMap(target.getProperties()), ruleSets);
			}
			result.put(section.name(), targets);
		}
		return result;
	}

	@Test
	public void writtenBackByTheWizardGivesTheSameGroups() throws Exception
	{
		File sample = new File(SAMPLE);
		Map expected = groups(new GroupParser(new FileInputStream(sample)).groupFile());

		// dataToString gives the group file's text as GWAHandler writes it back; that text is
		// saved to a temporary file and parsed again.
		String text = new GWAHandler().getAllData(null, null, sample.getPath()).dataToString();
		File written = File.createTempFile("group", ".cfg");
		written.deleteOnExit();
		FileWriter out = new FileWriter(written);
		out.write(text);
		out.close();

		// Six sections are expected first, so an empty parse on both sides cannot pass the
		// equality check.
		assertEquals(6, expected.size());
		assertEquals(expected, groups(new GroupParser(new FileInputStream(written)).groupFile()));
	}

	@Test
	public void targetWithTooFewNamesIsRefused() throws Exception
	{
		try {
			// The target here has two quoted names before its rule block, one fewer than the
			// message asks for.
			new GroupParser(new StringReader("[Epriseuser]\n\"Ann\" \"Lee\"\n{ match logonname \"alee\" }\n")).groupFile();
			fail();
		} catch (ParseException e) {
			assertEquals(true, e.getMessage().indexOf("needs 3") != -1);
		}
	}
}
