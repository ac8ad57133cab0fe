package nl.cyrofen.datamining.excerpt.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import nl.cyrofen.datamining.excerpt.ProgramRun;

import org.junit.Test;

/**
 * ExcerptGenerator as the load procedure runs it: the step recover marks the load still working
 * as failed, so the distributor stops waiting for it.
 */
public class ExcerptGeneratorTest
{
	@Test
	public void recoverMarksTheWorkingLoadFailed() throws Exception
	{
		File dir = ProgramRun.workFolder(ProgramRun.freePort(), "");
		File bin = new File(dir, "bin");
		File loads = new File(bin, "excerpts/GEM1");
		loads.mkdirs();
		new File(dir, "run").mkdir();
		ProgramRun.write(new File(dir, "run/blrec"), "Enterprise Database Server Data\tEPRORADB\tiview\tsecret\n");
		ProgramRun.write(new File(loads, "20090101120000.props"), "status=working\nmessage=loading\n");

		int exit = ProgramRun.run(bin, new String[0], ExcerptGenerator.class, new String[] {"GEM1", "200901011200", "recover", "../iView.ini"});

		assertEquals(ProgramRun.read(new File(bin, "out.txt")), 0, exit);
		assertTrue(ProgramRun.read(new File(loads, "20090101120000.props")).contains("status=failed"));
	}
}
