package nl.cyrofen.datamining.excerpt;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.cyrofen.stubs.db2.Db2Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test support for the excerpt programs: the DB2 stand-in with one loaded GEM database (GEM1) that the user may read, a
 * work folder with iView.ini, and a program started in that folder in a new JVM, as its command
 * starts it. A test class extending this one has the stand-in started (on port s_port) before its tests and stopped after them.
 */
public class ProgramRun
{
	public static final String USER = "iview";
	public static final String PASSWORD = "secret";
	/** A database of its own for each start, since the test classes share one JVM. */
	public static String DATABASE = "EXCDB";
	protected static int s_port;

	@BeforeClass
	public static void startDatabaseForTests() throws Exception
	{
		s_port = startDatabase();
	}

	@AfterClass
	public static void stopDatabaseForTests() throws Exception
	{
		Db2Server.stop(s_port, USER, PASSWORD);
	}

	/** Starts the stand-in on a free port with the shipped schema and the rows of GEM1; returns the port. */
	public static int startDatabase() throws Exception
	{
		int port = freePort();
		DATABASE = "EXCDB" + port;
		Db2Server.start(port, DATABASE, USER, PASSWORD, new File("src/main/sql"));
		Connection conn = DriverManager.getConnection("jdbc:derby:" + DATABASE, USER, PASSWORD);
		PreparedStatement meta = conn.prepareStatement("INSERT INTO EPRISE.METADBINSTANCE VALUES (?, ?, ?, ?)");
		meta.setString(1, "GEM1");
		meta.setInt(2, 1);
		meta.setInt(3, 4);
		meta.setInt(4, 1);
		meta.executeUpdate();
		PreparedStatement history = conn.prepareStatement("INSERT INTO GEM1.SEC_HISTORY VALUES (?, ?, ?)");
		history.setInt(1, 1);
		history.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		history.setString(3, "load 1");
		history.executeUpdate();
		PreparedStatement access = conn.prepareStatement("INSERT INTO EPRISE.CEAUSERDATABASES VALUES (?, ?)");
		access.setString(1, USER);
		access.setString(2, "GEM1");
		access.executeUpdate();
		PreparedStatement role = conn.prepareStatement("INSERT INTO EPRISE.CEAUSERROLES VALUES (?, ?)");
		role.setString(1, USER);
		role.setString(2, "CEAIVIEW");
		role.executeUpdate();
		conn.close();
		return port;
	}

	public static int freePort() throws IOException
	{
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** A new work folder whose iView.ini is the shipped work/iView.ini, pointed at port, plus extra. */
	public static File workFolder(int port, String extra) throws IOException
	{
		File dir = Files.createTempDirectory("excerpt").toFile();
		String ini = read(new File("work/iView.ini")).replaceAll("(?m)^EPRORADB=.*$", "EPRORADB=localhost," + port + "," + DATABASE);
		if (ini.indexOf("[pdf]") < 0)
		{
			// the PDF builder's fonts (iText's built-in ones), until the shipped iView.ini names them
			ini += "\n[pdf]\nfontbase=Helvetica\nfontbasebold=Helvetica-Bold\n";
		}
		write(new File(dir, "iView.ini"), ini + "\n" + extra);
		return dir;
	}

	/** Runs main in dir in a new JVM with the given JVM options and arguments; returns its exit code, its output is in dir/out.txt. */
	public static int run(File dir, String[] jvmOptions, Class main, String[] args) throws Exception
	{
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(Arrays.asList(jvmOptions));
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "out.txt")).start();
		return process.waitFor();
	}

	public static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void write(File file, String text) throws IOException
	{
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
