/*
 * Exercises IniProperties against a temporary iView.ini named through the static setFilename. It
 * covers reading one section's keys and keeping the parsed file until resetIniFile. It also covers
 * falling back to a section kept beside the anchor class or package when the file has no such
 * section.
 */
package nl.cyrofen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniPropertiesTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	private String write(String text) throws Exception
	{
		File f = new File(d_folder.getRoot(), "iView.ini");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	@After
	public void clear()
	{
		// The file name is static, so it is cleared to keep it from reaching tests that run later.
		IniProperties.setFilename(null);
	}

	@Test
	public void readsSectionOfSetFileAndRereadsItAfterReset() throws Exception
	{
		// The text holds a comment line, spaces around '=', an empty value and a value that itself
		// contains '=' and ';'.
		IniProperties.setFilename(write("; site settings\n[Session]\ncookie = MINER\nLocalFormat=\n"
			+ "[ViewerPool]\nViewXML=class=a.ViewXML;order=1;\n"));
		IniProperties session = new IniProperties("Session", IniPropertiesTest.class);
		assertEquals("MINER", session.getProperty("cookie"));
		// The key exists with an empty value, so "" comes back and the default "EEE" is not used.
		assertEquals("", session.getProperty("LocalFormat", "EEE"));
		// Only the first '=' splits key from value, and the anchor may be given as a class name
		// string.
		assertEquals("class=a.ViewXML;order=1;", new IniProperties("ViewerPool", "a.b.ViewDump").getProperty("ViewXML"));
		assertTrue(new IniProperties("Missing", IniPropertiesTest.class).isEmpty());

		// Same path as before; the next read still gives MINER because the parsed file is kept
		// until resetIniFile is called.
		write("[Session]\ncookie=OTHER\n");
		assertEquals("MINER", new IniProperties("Session", IniPropertiesTest.class).getProperty("cookie"));
		IniProperties.resetIniFile();
		assertEquals("OTHER", new IniProperties("Session", IniPropertiesTest.class).getProperty("cookie"));
	}

	@Test
	public void takesSectionMissingFromFileFromBesideTheAnchor() throws Exception
	{
		IniProperties.setFilename(write("[Session]\ncookie=MINER\n"));
		// Session exists in the file but IniTestDefaults does not, so the value must come from
		// beside the anchor: a class, its name, or only its package.
		assertEquals("1", new IniProperties("IniTestDefaults", IniPropertiesTest.class).getProperty("a"));
		assertEquals("1", new IniProperties("IniTestDefaults", "nl.cyrofen.util.IniPropertiesTest").getProperty("a"));
		assertEquals("1", new IniProperties("IniTestDefaults", "nl.cyrofen.util").getProperty("a"));

		// Setting the file name again, on the same path, is expected to make the new content be
		// read.
		IniProperties.setFilename(write("[IniTestDefaults]\nb=2\n"));
		IniProperties fromFile = new IniProperties("IniTestDefaults", IniPropertiesTest.class);
		assertEquals("2", fromFile.getProperty("b"));
		// Once the file has the section, the defaults are not merged in, so a is absent.
		assertEquals(null, fromFile.getProperty("a"));
	}
}
