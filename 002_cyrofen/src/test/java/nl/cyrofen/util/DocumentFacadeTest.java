/*
 * Parses a small report document with the JDK DOM parser, wraps it in a DocumentFacade and checks
 * what the lookups by element name return.
 */
package nl.cyrofen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class DocumentFacadeTest
{
	private static final String REPORT =
		"<reports><report id='r1' title='Logons'>"
		+ "<columns><column name='who'/><column name='when'/></columns>"
		+ "<conditions><condition type='field to constant'><argument argtype='field'/><argument argtype='constant'/></condition></conditions>"
		+ "</report></reports>";

	@Test
	public void findsChildrenBelowTheRootAndNullForAbsentOnes() throws Exception
	{
		DocumentFacade root = new DocumentFacade(DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(REPORT.getBytes("UTF-8"))));

		// The root wraps the whole document, whose element is reports, yet report is found below
		// it.
		DocumentFacade report = root.getChild("report");
		assertEquals("r1", report.getAttribute("id"));
		assertNull(report.getAttribute("description"));
		// An element name that occurs nowhere is expected to give null rather than an exception.
		assertNull(root.getChild("graph"));

		// columns sits two levels below the root, so getChild is expected to search all
		// descendants, not only direct children.
		DocumentFacade columns = root.getChild("columns");
		assertEquals(2, columns.getChilds("column").size());
		// Unnamed getChilds is expected to list the children in document order, so index 1 is the
		// second column.
		assertEquals("when", ((DocumentFacade) columns.getChilds().get(1)).getAttribute("name"));

		List conditionChildren = root.getChild("conditions").getChilds();
		assertEquals(1, conditionChildren.size());
		assertEquals("condition", ((DocumentFacade) conditionChildren.get(0)).getName());
		// The arguments lie two levels below report, so getChilds with a name is expected to look
		// only at direct children, unlike getChild.
		assertEquals(0, report.getChilds("argument").size());
	}
}
