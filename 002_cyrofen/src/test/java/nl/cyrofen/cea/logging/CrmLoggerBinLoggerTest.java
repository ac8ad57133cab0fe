/*
 * Checks that a warning sent through a package-local sink of CrmLogger reaches BinLogger's file
 * tagged with the package's properties. With BinLogger(file, 2, 3), files hold two lines and
 * rotate into iView.log.1 and iView.log.2, with no third rotated file.
 */
package nl.cyrofen.cea.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrmLoggerBinLoggerTest
{
	@Rule
	public TemporaryFolder d_dir = new TemporaryFolder();

	@Test
	public void messageLandsTaggedAndFileRotates() throws Exception
	{
		File file = new File(d_dir.getRoot(), "iView.log");
		LogSink root = new CrmLogger(new BinLogger(file, 2, 3), CrmCat.getProperties());
		Properties pkg = new Properties();
		pkg.put("applicationid", "465");
		pkg.put("id", "551");
		pkg.put("version", "0.0.136.2");
		LogSink local = root.getLocalLogSink(pkg);
		for (int i = 1; i <= 7; i++)
		{
			local.warning("line " + i);
		}

		List current = Files.readAllLines(file.toPath());
		assertEquals(1, current.size());
		// The tag puts applicationid after P, id after M and version after V, taken from the
		// properties given to getLocalLogSink.
		assertTrue((String) current.get(0), ((String) current.get(0)).endsWith(" P465M551V0.0.136.2 S4: line 7"));
		List previous = Files.readAllLines(new File(file.getPath() + ".1").toPath());
		assertEquals(2, previous.size());
		assertTrue(((String) previous.get(1)).endsWith("line 6"));
		assertTrue(Files.readAllLines(new File(file.getPath() + ".2").toPath()).get(0).endsWith("line 3"));
		assertFalse(new File(file.getPath() + ".3").exists());
	}
}
