/*
 * Reads three temporary files through one MultiFileReader in chunks of four chars and compares the
 * joined text with what is expected.
 */
package nl.cyrofen.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultiFileReaderTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception
	{
		File f = d_folder.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void joinsFilesWithALineBreakBetweenThem() throws Exception
	{
		File main = write("gensub.ini", "[Grouping]\na=1");
		File empty = write("empty.ini", "");
		File mapper = write("mapper.ini", "[Scanners]\nb=2\n");

		MultiFileReader reader = new MultiFileReader(Arrays.asList(new File[] { main, empty, mapper }));
		StringWriter all = new StringWriter();
		// Four chars is short enough that reads must cross from one file into the next.
		char[] buf = new char[4];
		for (int n = reader.read(buf, 0, buf.length); n != -1; n = reader.read(buf, 0, buf.length))
			all.write(buf, 0, n);
		reader.close();

		// One '\n' goes between each pair of files, the empty one included, and none after the
		// last: "a=1" + "\n" + "" + "\n" + "[Scanners]...".
		assertEquals("[Grouping]\na=1\n\n[Scanners]\nb=2\n", all.toString());
	}
}
