/*
 * Tests the ini classes of this package. IniFileModifier changes keys and sections of a file and
 * saves them so that a new modifier reads them back, and it creates a file that did not exist.
 * IniFile parses a reader into sections, splits header arguments and rejects bad input with
 * IniException.
 */
package nl.cyrofen.util.inifile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileModifierTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	@Test
	public void putRemoveAndSaveAreReadBack() throws Exception
	{
		File f = new File(d_folder.getRoot(), "preferences.ini");
		FileWriter w = new FileWriter(f);
		// A comment before the first section and a blank line between sections, both of which the
		// save must cope with.
		w.write("; kept\n[user:bob]\nx=1\ny=2\n\n[old]\nk=v\n");
		w.close();

		IniFileModifier ifm = new IniFileModifier(f.getPath());
		ifm.put("user:bob", "x", "9");
		ifm.put("user:bob", "z", "3");
		ifm.remove("user:bob", "y");
		// Removing by section name alone drops the whole section with its keys.
		ifm.remove("old");
		// The key contains '%' and the value contains '=', which must survive the save and reread
		// unchanged.
		ifm.put("new", "url%3D1", "a=b");
		assertTrue(ifm.save());

		IniFileModifier back = new IniFileModifier(f.getPath());
		// Sections keep their file order, the removed one is gone and the new one is appended
		// last.
		assertArrayEquals(new String[] { "user:bob", "new" }, back.getNameSections());
		assertEquals("9", back.get("user:bob", "x"));
		assertEquals("3", back.get("user:bob", "z"));
		assertEquals(null, back.get("user:bob", "y"));
		// x was overwritten, y removed and z added, leaving exactly two keys.
		assertEquals(2, back.get("user:bob").size());
		assertEquals("a=b", back.get("new", "url%3D1", "none"));
		assertEquals(null, back.get("old"));
		// The leading comment line must still start the file after saving.
		assertTrue(new String(Files.readAllBytes(f.toPath())).startsWith("; kept"));

		// universal.ini does not exist yet; save is expected to create it.
		IniFileModifier created = new IniFileModifier(new File(d_folder.getRoot(), "universal.ini").getPath());
		created.put("Universal", "default", "user,00");
		assertTrue(created.save());
		assertEquals("user,00", new IniFileModifier(new File(d_folder.getRoot(), "universal.ini").getPath()).get("Universal", "default"));
	}

	@Test
	public void iniFileSplitsHeaderArgumentsAndRejectsBadLines() throws Exception
	{
		IniFile ini = new IniFile(new StringReader("[platform:atc]\ngsl#1 = x=y\n[server.db2]\nEPRORADB=h,1,db\n"));
		Iterator sections = ini.iterator();
		// The first section yielded has the empty name, even though no line stands before the
		// first header here.
		assertEquals("", ((IniSection)sections.next()).name());
		IniSection platform = (IniSection)sections.next();
		// "[platform:atc]" splits at ':' into the name platform and one argument atc.
		assertEquals("platform", platform.name());
		assertEquals(1, platform.sizeArgs());
		assertEquals("atc", platform.getArgName(0));
		IniLine line = (IniLine)platform.lines().next();
		assertEquals("gsl#1", line.name());
		// The value is everything after the first '=', with the surrounding spaces dropped.
		assertEquals("x=y", line.value());
		assertEquals("h,1,db", ini.getSection("server.db2").getValue("EPRORADB"));
		try
		{
			// An absent section is expected to throw IniException, not to return null.
			ini.getSection("server.oracle");
			fail();
		}
		catch (IniException e)
		{
		}
		try
		{
			// A line with no '=' is rejected while the constructor parses.
			new IniFile(new StringReader("[a]\nno value here\n"));
			fail();
		}
		catch (IniException e)
		{
		}
	}
}
