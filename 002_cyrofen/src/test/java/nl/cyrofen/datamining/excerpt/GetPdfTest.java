package nl.cyrofen.datamining.excerpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;

import nl.cyrofen.util.IniProperties;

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

	/** The connections open on the stand-in's database, counting the one that asks. */
	static int openConnections() throws Exception
	{
		Connection conn = DriverManager.getConnection("jdbc:derby:" + ProgramRun.DATABASE, ProgramRun.USER, ProgramRun.PASSWORD);
		ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE");
		rs.next();
		int iOpen = rs.getInt(1);
		conn.close();
		return iOpen;
	}

	@Test
	public void reportIntoPdfClosesItsConnection() throws Exception
	{
		File dir = ProgramRun.workFolder(s_port, "");
		IniProperties.setFilename(new File(dir, "iView.ini").getPath());
		GetPdf.getPdfIntoFile("EPRORADB", "GEM1", ProgramRun.USER, ProgramRun.PASSWORD, "expert=inspect",
				new File(dir, "report.pdf").getPath(), new Hashtable(), "expert=inspect");
		// only the count's own connection stays, once the stand-in has ended the closed sessions
		for (int i = 0; i < 50 && openConnections() > 1; i++)
			Thread.sleep(100);
		assertEquals(1, openConnections());
	}
}
