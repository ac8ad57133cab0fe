package nl.cyrofen.datamining.excerpt;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Excerpt as its command runs it: the experts of [Excerpt] on GEM1 into excerpt.html
 * (MailHost=file), logging in with a password stored encrypted by CreateEncrypt in key.dat.
 */
public class ExcerptTest extends ProgramRun
{
	@Test
	public void excerptIntoFileWithStoredPassword() throws Exception
	{
		File dir = ProgramRun.workFolder(s_port, "");
		CreateEncrypt.main(new String[] {ProgramRun.PASSWORD, new File(dir, "key.dat").getPath(), new File(dir, "pwd.hex").getPath()});
		ProgramRun.write(new File(dir, "iView.ini"), ProgramRun.read(new File(dir, "iView.ini"))
				+ "[Excerpt]\nServer=EPRORADB\nGemDb=GEM1\nUsername=" + ProgramRun.USER
				+ "\nPassword=" + ProgramRun.read(new File(dir, "pwd.hex")) + "\nExperts=inspect\nTo=ops@localhost\nServerBase=http://localhost/iview/\n"
				+ "[Mail]\nMailHost=file\nFrom=iview@localhost\nReply=ops@localhost\n");

		ProgramRun.run(dir, new String[0], Excerpt.class, new String[] {"-ALS"});

		String out = ProgramRun.read(new File(dir, "out.txt"));
		assertTrue(out, out.contains("decrypted password") && out.contains("AUDIT: Email:Reports/Success"));
		String html = ProgramRun.read(new File(dir, "excerpt.html"));
		assertTrue(html, html.contains("<HTML><BODY>") && html.contains("<table") && html.contains("GEMCatalog=GEM1"));
	}
}
