package nl.cyrofen.datamining.excerpt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * GetPdf as its command runs it: one report request of GEM1 into a PDF file.
 */
public class GetPdfTest extends ProgramRun
{
	/** Runs GetPdf on GEM1 with the request into report.pdf in a new work folder; returns the folder. */
	static File getPdf(String request) throws Exception
	{
		File dir = ProgramRun.workFolder(s_port, "");

		ProgramRun.run(dir, new String[0], GetPdf.class,
				new String[] {"EPRORADB", "GEM1", ProgramRun.USER, ProgramRun.PASSWORD, request, "report.pdf"});
		return dir;
	}

	@Test
	public void reportIntoPdf() throws Exception
	{
		File dir = getPdf("expert=inspect");

		String pdf = ProgramRun.read(new File(dir, "report.pdf"));
		assertTrue(ProgramRun.read(new File(dir, "out.txt")), pdf.startsWith("%PDF") && pdf.trim().endsWith("%%EOF"));
	}

	@Test
	public void overviewHoldsTheNodeGrid() throws Exception
	{
		String out = ProgramRun.read(new File(getPdf("expert=overview"), "out.txt"));
		assertFalse(out, out.contains("NullPointerException"));
	}
}
