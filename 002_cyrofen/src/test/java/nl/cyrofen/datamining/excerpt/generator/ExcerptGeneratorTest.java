/*
 * Runs ExcerptGenerator as its own program through ProgramRun, one step per run, and checks the
 * files the steps leave in the work folder. Each test writes a run/blrec line that names the
 * database and its login. It then starts the generator from the bin folder with four arguments:
 * the GEMDB name, the load id, the step and the ini path. The console output in bin/out.txt
 * explains a failing exit code. Recover works on load status files alone. Assignment must run
 * before excerpt against a filled database, because the reports excerpt writes are those of the
 * tasks that assignment has picked.
 */
package nl.cyrofen.datamining.excerpt.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.stubs.db2.Db2Server;

import org.junit.Test;

/**
 * ExcerptGenerator as the load procedure runs it: the step recover marks the load still working
 * as failed, so the distributor stops waiting for it; assignment then excerpt produce the reports of
 * the distribution tasks for the load.
 */
public class ExcerptGeneratorTest
{
	/**
	 * No database is started in this test; the port from freePort is only handed to workFolder to
	 * build the work folder.
	 */
	@Test
	public void recoverMarksTheWorkingLoadFailed() throws Exception
	{
		File dir = ProgramRun.workFolder(ProgramRun.freePort(), "");
		File bin = new File(dir, "bin");
		// Load status files sit under bin/excerpts/<GEMDB>. The ini path is passed as
		// ../iView.ini, which is relative to bin, the folder the run is started from.
		File loads = new File(bin, "excerpts/GEM1");
		loads.mkdirs();
		new File(dir, "run").mkdir();
		ProgramRun.write(new File(dir, "run/blrec"), "Enterprise Database Server Data\tEPRORADB\tiview\tsecret\n");
		// The props file name is the load id with two more digits: argument 200901011200 becomes
		// 20090101120000. That is how recover finds this load marked working and rewrites its
		// status.
		ProgramRun.write(new File(loads, "20090101120000.props"), "status=working\nmessage=loading\n");

		int exit = ProgramRun.run(bin, new String[0], ExcerptGenerator.class, new String[] {"GEM1", "200901011200", "recover", "../iView.ini"});

		// The program's output is the assertion message, so a non-zero exit shows what the
		// generator printed.
		assertEquals(ProgramRun.read(new File(bin, "out.txt")), 0, exit);
		assertTrue(ProgramRun.read(new File(loads, "20090101120000.props")).contains("status=failed"));
	}

	@Test
	public void assignmentThenExcerptWriteTheTaskReport() throws Exception
	{
		// startDatabase returns the server's port; the finally block stops that server even when
		// an assertion fails.
		int port = ProgramRun.startDatabase();
		try
		{
			File dir = ProgramRun.workFolder(port, "");
			File bin = new File(dir, "bin");
			bin.mkdir();
			new File(dir, "run").mkdir();
			ProgramRun.write(new File(dir, "run/blrec"), "Enterprise Database Server Data\tEPRORADB\t" + ProgramRun.USER + "\t" + ProgramRun.PASSWORD + "\n");
			// a daily task as the distribution editor stores it: its schedule 1 in the distributor, the report summaryw7 of GEM1 as CSV for IVIEW
			File distributor = new File(dir, "distributor");
			distributor.mkdir();
			ProgramRun.write(new File(distributor, "schedules.properties"), "1=1230811200000,GMT,1,1,0\n");
			Connection conn = DriverManager.getConnection("jdbc:derby:" + ProgramRun.DATABASE, ProgramRun.USER, ProgramRun.PASSWORD);
			// All three rows take task id 7 through their one placeholder, so the loop binds 7 to
			// parameter 1 of each statement. Task 7 links user IVIEW and report summaryw7 of GEM1
			// to schedule 1, which is defined in schedules.properties.
			String[] sql = {"INSERT INTO EXCERPT.DISTRIBUTIONTASK (ID, TITLE, BODY, REPEMPTY, REPFORMAT, SCHEDULEID) VALUES (?, 'Daily', 'Body', 1, 1, 1)",
					"INSERT INTO EXCERPT.USERLISTMEMBER (TASKID, USERNAME) VALUES (?, 'IVIEW')",
					"INSERT INTO EXCERPT.EXCERPTDEFINITION (TASKID, GEMDB, REPORTID, REPORTNAME) VALUES (?, 'GEM1', 'summaryw7', 'Summary')"};
			for (int i = 0; i < sql.length; i++)
			{
				PreparedStatement insert = conn.prepareStatement(sql[i]);
				insert.setInt(1, 7);
				insert.executeUpdate();
			}
			// The rows are inserted and the connection closed before either generator run starts.
			conn.close();
			// The distributor folder reaches the generator as a JVM system property, not as a
			// program argument.
			String[] jvm = {"-Ddistributor.dir=" + distributor.getPath()};

			int assignment = ProgramRun.run(bin, jvm, ExcerptGenerator.class, new String[] {"GEM1", "200901011200", "assignment", "../iView.ini"});
			// out.txt is read after each run and the two outputs are joined, so a failure of
			// either step shows both.
			String out = ProgramRun.read(new File(bin, "out.txt"));
			int excerpt = ProgramRun.run(bin, jvm, ExcerptGenerator.class, new String[] {"GEM1", "200901011200", "excerpt", "../iView.ini"});
			out += ProgramRun.read(new File(bin, "out.txt"));

			assertEquals(out, 0, assignment);
			assertEquals(out, 0, excerpt);
			// Assignment leaves one distribution file per task under distribute/<task id>, named
			// user.GEMDB.load.report. Excerpt writes the CSV and its own props with
			// status=success, and sets the load props to status=ok.
			assertTrue(ProgramRun.read(new File(bin, "distribute/7/IVIEW.GEM1.20090101120000.summaryw7")).contains("format=csv"));
			assertTrue(ProgramRun.read(new File(bin, "excerpts/GEM1/20090101120000.summaryw7.csv")).startsWith("\"Who (User group)\""));
			assertTrue(ProgramRun.read(new File(bin, "excerpts/GEM1/20090101120000.summaryw7.csv.props")).contains("status=success"));
			assertTrue(ProgramRun.read(new File(bin, "excerpts/GEM1/20090101120000.props")).contains("status=ok"));
		}
		finally
		{
			Db2Server.stop(port, ProgramRun.USER, ProgramRun.PASSWORD);
		}
	}
}
