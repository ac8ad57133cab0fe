/*
 * Tests the DB2 Rdbms implementation, obtained through RdbmsFactory, against a Db2Server started
 * once for the class on a free port. Setup writes a temporary ini whose EPRORADB entry names that
 * port and database and hands it to IniProperties before any test calls open(). Each test opens
 * and closes its own connection; tables created by one test stay on the server for the later ones.
 */
package nl.cyrofen.rdbms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.cyrofen.stubs.db2.Db2Server;
import nl.cyrofen.util.IniProperties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DB2 Rdbms against the DB2 stand-in, started here on a free port with the schemas of
 * src/test/resources/rdbms-sql.
 */
public class RdbmsTest
{
	private static final String USER = "tester";
	private static final String PASSWORD = "secret";
	private static int s_port;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Binding port 0 lets the system pick a free port, which is closed again so the server can
		// take it.
		ServerSocket socket = new ServerSocket(0);
		s_port = socket.getLocalPort();
		socket.close();
		// The server gets the folder that holds 01-test.sql.
		File scripts = new File(RdbmsTest.class.getResource("/rdbms-sql/01-test.sql").toURI()).getParentFile();
		Db2Server.start(s_port, "CYRODB", USER, PASSWORD, scripts);
		File ini = File.createTempFile("iView", ".ini");
		ini.deleteOnExit();
		FileWriter out = new FileWriter(ini);
		out.write("[server.db2]\nEPRORADB=localhost," + s_port + ",CYRODB\n");
		out.close();
		// Must run before RdbmsFactory.getRdbms("EPRORADB") looks up the server entry.
		IniProperties.setFilename(ini.getPath());
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		Db2Server.stop(s_port, USER, PASSWORD);
	}

	private static Rdbms open() throws RdbmsException
	{
		Rdbms rdbms = RdbmsFactory.getRdbms("EPRORADB");
		rdbms.openConnection(USER, PASSWORD);
		return rdbms;
	}

	@Test
	public void queryWithParameters() throws Exception
	{
		Rdbms rdbms = open();
		// id 2 combined with the prefix a% selects exactly one row, a2.
		PreparedStatement stmt = rdbms.getPreparedStatement("SELECT name FROM gema.t WHERE id = ? AND name LIKE ?");
		stmt.setInt(1, 2);
		stmt.setString(2, "a%");
		ResultSet rs = stmt.executeQuery();
		assertTrue(rs.next());
		assertEquals("a2", rs.getString(1));
		assertFalse(rs.next());
		rdbms.release(rs);
		rdbms.closeConnection();
	}

	@Test
	public void wrongPasswordRefused() throws Exception
	{
		try
		{
			RdbmsFactory.getRdbms("EPRORADB").openConnection(USER, "wrong");
			fail("logged in with a wrong password");
		}
		catch (RdbmsException e)
		{
			// A refused login must surface as an RdbmsException that wraps the driver's
			// SQLException.
			assertTrue(e.getCause() instanceof SQLException);
		}
	}

	@Test
	public void changeDatabase() throws Exception
	{
		Rdbms rdbms = open();
		// The unqualified table t resolves in the database set here: a1 in gema, b1 in gemb.
		rdbms.changeDatabase("gema");
		assertEquals("a1", firstName(rdbms));
		rdbms.changeDatabase("gemb");
		assertEquals("b1", firstName(rdbms));
		assertEquals("gemb", rdbms.getCurrentDatabase());
		rdbms.closeConnection();
	}

	private static String firstName(Rdbms rdbms) throws Exception
	{
		ResultSet rs = rdbms.getResultSet("SELECT name FROM t ORDER BY id");
		rs.next();
		String name = rs.getString(1);
		rdbms.release(rs);
		return name;
	}

	@Test
	public void db2FunctionsAndRowNumber() throws Exception
	{
		Rdbms rdbms = open();
		// The replace turns a quoted 'ts' in the generated SQL into the bare column ts, so the
		// functions read each row's value.
		ResultSet rs = rdbms.getResultSet("SELECT ROWNUMBER() OVER() AS rownum, "
				+ rdbms.sqlDateDifferenceDays("ts", "2008-03-06-00.00.00").replace("'ts'", "ts") + ", "
				+ rdbms.sqlDateToWeekDayName("ts").replace("'ts'", "ts")
				+ " FROM gema..t ORDER BY id");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		assertEquals(2, rs.getInt(2));
		assertEquals("Tuesday", rs.getString(3));
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertEquals(0, rs.getInt(2));
		rdbms.release(rs);
		rdbms.closeConnection();
	}

	@Test
	public void emptyG2bDatabaseIsNotFilled() throws Exception
	{
		Rdbms rdbms = open();
		// The table exists but has no rows, so isFilledG2b must answer false.
		rdbms.execute("CREATE TABLE gemb.g2b_years (year INTEGER, hits INTEGER)");
		assertFalse(rdbms.isFilledG2b("gemb"));
		rdbms.closeConnection();
	}

	@Test
	public void lastDaysOfDecemberAreInTheLastWeekOfTheirYear()
	{
		Calendar from = new GregorianCalendar(2026, Calendar.DECEMBER, 1);
		Calendar to = new GregorianCalendar(2026, Calendar.DECEMBER, 30);
		// DB2's WEEK gives 49 for 2026-12-01 and 53 for 2026-12-30
		assertEquals("(gd.year * 100 + gd.week) BETWEEN 202649 AND 202653", RdbmsTime.createFilter(null, "gd", "week", from, to));
	}

	@Test
	public void numberOperandOfConcatenationIsCastToText() throws Exception
	{
		Rdbms rdbms = open();
		// Concatenating name, a space and the integer id must give the text "a1 1".
		ResultSet rs = rdbms.getResultSet("SELECT name " + rdbms.getConcatenate() + "' '" + rdbms.getConcatenate() + " id FROM gema..t ORDER BY id");
		assertTrue(rs.next());
		assertEquals("a1 1", rs.getString(1));
		rdbms.release(rs);
		rdbms.closeConnection();
	}
}
