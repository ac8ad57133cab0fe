/*
 * Checks GroupingImpl built from group text held in memory. init runs after setGroupingFile, and
 * group(item) returns the Targets the item falls into. The tests cover a match on an event's main
 * class and a group that depends on another through ingroup, wherever the named group appears in
 * the file. They also cover a weekly time range and a cycle of ingroup references, which init must
 * refuse with a message containing "Cycle".
 */
package nl.cyrofen.cea.gensub.generating.grouping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.cea.gensub.generating.model.GemItem;
import nl.cyrofen.cea.gensub.generating.model.GemDimension;
import nl.cyrofen.cea.gensub.generating.model.GemTable;
import nl.cyrofen.cea.gensub.generating.model.Reference;

import org.junit.Test;

public class GroupingImplTest
{
	static GroupingImpl grouping(String text)
	{
		GroupingImpl grouping = new GroupingImpl();
		grouping.setGroupingFile(new ByteArrayInputStream(text.getBytes()), "test_group.cfg");
		// init parses the stream handed over just before, so any fault in the text surfaces here
		// and not in group.
		grouping.init();
		return grouping;
	}

	static List names(GroupingImpl grouping, GemItem item)
	{
		List names = new ArrayList();
		for (Iterator it = grouping.group(item).iterator(); it.hasNext();) {
			names.add(((Target) it.next()).name());
		}
		return names;
	}

	@Test
	public void itemGoesIntoTheGroupWhoseRulesItMatches()
	{
		GroupingImpl grouping = grouping("[EventGroup]\n"
			+ "\"Logons\" { match eventmainclass \"Logon\" start eventclass \"User\" }\n"
			+ "\"Files\" { match eventmainclass \"File\" }\n");

		// Only "Logons" can match, since "Files" requires the main class "File".
		List names = names(grouping, new GemDimension.EventType("Logon", "User logon", new Reference(0)));

		assertEquals(1, names.size());
		assertEquals("Logons", names.get(0));
	}

	@Test
	public void dependentGroupFollowsTheGroupItNamesWhateverTheFileOrder()
	{
		// The dependent group comes before the "Logons" group it names, so resolving must not
		// follow file order.
		GroupingImpl grouping = grouping("[EventGroup]\n"
			+ "\"A failed logon\" { ingroup group \"Logons\" match successclass \"failure\" }\n"
			+ "\"Logons\" { match eventmainclass \"Logon\" }\n");
		Reference failure = new Reference(new GemTable.SuccessClass("failure"));

		// A Logon failure lands in both groups; a File failure lands in neither, because "A failed
		// logon" also needs membership of "Logons".
		assertEquals(2, names(grouping, new GemDimension.EventType("Logon", "x", failure)).size());
		assertEquals(0, names(grouping, new GemDimension.EventType("File", "x", failure)).size());
	}

	@Test
	public void timeGroupMatchesTheWeekRange()
	{
		// Dates below count from the epoch, so 4 days plus 9 hours is Monday 1970-01-05 at 09:00
		// in the UTC zone.
		GroupingImpl grouping = grouping("[TimeGroup]\n\"Office hours\" { timerange eventtimestamp \"1:08:00-5:17:00\" }\n");
		Reference utc = new Reference(new GemTable.TimeZone("UTC", "UTC", false, 0));

		// 1970-01-05 was a Monday
		assertEquals(1, names(grouping, new GemDimension.Period(new Date(4 * 86400000L + 9 * 3600000L), utc)).size());
		// 3 days plus 9 hours is Sunday 1970-01-04 at 09:00, one day before, and must fall in no
		// group.
		assertEquals(0, names(grouping, new GemDimension.Period(new Date(3 * 86400000L + 9 * 3600000L), utc)).size());
	}

	@Test
	public void cycleOfDependentGroupsIsRefused()
	{
		try {
			// A and B each require membership of the other, so neither can be resolved, and init
			// must throw instead of looping.
			grouping("[EventGroup]\n\"A\" { ingroup group \"B\" }\n\"B\" { ingroup group \"A\" }\n");
			fail();
		} catch (GroupingImpl.RuntimeException e) {
			assertEquals(true, e.getMessage().indexOf("Cycle") != -1);
		}
	}
}
