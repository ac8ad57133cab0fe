package nl.cyrofen.datamining.excerpt;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * GetPdf as its command runs it: one report request of GEM1 into a PDF file.
 */
public class GetPdfTest extends ProgramRun
{
	@Test
	public void reportIntoPdf() throws Exception
	{
		File dir = ProgramRun.workFolder(s_port, "");

		ProgramRun.run(dir, new String[0], GetPdf.class,
				new String[] {"EPRORADB", "GEM1", ProgramRun.USER, ProgramRun.PASSWORD, "expert=inspect", "report.pdf"});

		String pdf = ProgramRun.read(new File(dir, "report.pdf"));
		assertTrue(ProgramRun.read(new File(dir, "out.txt")), pdf.startsWith("%PDF") && pdf.trim().endsWith("%%EOF"));
	}
}
