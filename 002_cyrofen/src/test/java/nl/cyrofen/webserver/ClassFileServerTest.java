/*
 * Starts the server once for all tests through ClassFileServer.main on a free port, reading a
 * temporary settings file. The file points the start folder at a docs folder holding index.html,
 * installs the status and servlet runner extensions, and registers three servlets defined here.
 * Each test then writes a raw HTTP/1.0 request over a new socket and checks the whole answer,
 * headers included.
 */
package nl.cyrofen.webserver;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Scanner;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;
import nl.cyrofen.webserver.httpheader.HttpHeaderServlet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ClassFileServer as its main starts it, with [webserver], [serverextensions] and [servlet] from
 * the settings file: a file, a servlet, the status page, and a path out of the start folder.
 */
public class ClassFileServerTest
{
	@ClassRule
	public static TemporaryFolder s_folder = new TemporaryFolder();

	/**
	 * Shared by start and every request; set once before main runs.
	 */
	private static int s_port;

	/** Answers with its init argument and the request's parameter. */
	public static class HelloServlet extends HttpServlet
	{
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			response.setContentType("text/plain");
			// greeting comes from the initArgs setting "greeting=hi", so /servlet/hello?name=bob
			// answers "hi bob".
			response.getWriter().print(getInitParameter("greeting") + " " + request.getParameter("name"));
		}
	}

	/** Answers with the request's Host header and its cookies. */
	public static class EchoServlet extends HttpServlet
	{
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			StringBuffer sb = new StringBuffer(request.getHeader("host"));
			Cookie[] cookies = request.getCookies();
			for (int i = 0; i < cookies.length; i++)
				sb.append(" " + cookies[i].getName() + "=" + cookies[i].getValue());
			response.getWriter().print(sb.toString());
		}
	}

	/** Sets two cookies through a delayed header closed into the servlet's header. */
	public static class CookiesServlet extends HttpServlet
	{
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			HttpHeaderDelayed delayed = new HttpHeaderDelayed();
			delayed.addCookie("sid", "abc");
			delayed.addCookie("lang", "nl");
			// The two cookies are collected first and only handed to the servlet response on
			// close, before the body is written.
			delayed.close(new HttpHeaderServlet(response));
			response.getWriter().print("ok");
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		File docs = s_folder.newFolder("docs");
		ProgramRun.write(new File(docs, "index.html"), "<html>hello file</html>");
		File ini = s_folder.newFile("server.ini");
		// The trailing "/" ends the start folder path; servlets are registered as
		// servlet.<name>.code with optional servlet.<name>.initArgs.
		ProgramRun.write(ini, "[webserver]\nstartdir=" + docs.getPath() + "/\n"
				+ "[serverextensions]\nstatus=nl.cyrofen.webserver.StatusExtension\nServletRunner=nl.cyrofen.webserver.ServletRunner\n"
				+ "[servlet]\nservlet.hello.code=" + HelloServlet.class.getName() + "\nservlet.hello.initArgs=greeting=hi\n"
				+ "servlet.headers.code=" + EchoServlet.class.getName() + "\n"
				+ "servlet.cookies.code=" + CookiesServlet.class.getName() + "\n");
		// Must come before main, which reads its sections from this file.
		IniProperties.setFilename(ini.getPath());
		s_port = ProgramRun.freePort();
		// The port is the only argument; the tests connect right after, so main is expected to
		// return while the server keeps listening.
		ClassFileServer.main(new String[] {"" + s_port});
	}

	@Test
	public void servesAFileAServletAndTheStatusPage() throws Exception
	{
		String file = get("/index.html");
		assertTrue(file, file.startsWith("HTTP/1.0 200") && file.endsWith("<html>hello file</html>"));
		String servlet = get("/servlet/hello?name=bob");
		assertTrue(servlet, servlet.startsWith("HTTP/1.0 200") && servlet.endsWith("hi bob"));
		String status = get("/status");
		// The status page is expected to list installed extensions and number the registered
		// servlets, with hello as servlet 1.
		assertTrue(status, status.contains("installed<br>") && status.contains("servlet 1 : hello"));
	}

	@Test
	public void aServletReadsTheHostHeaderAndWholeCookieValues() throws Exception
	{
		// The cookie value holds "==", so it must be split only at its first '=' to reach the
		// servlet whole.
		String answer = ask("GET /servlet/headers HTTP/1.0\r\nHost: example.org\r\nCookie: sid=YWJj==; lang=nl\r\n\r\n");
		assertTrue(answer, answer.startsWith("HTTP/1.0 200") && answer.endsWith("example.org sid=YWJj== lang=nl"));
	}

	@Test
	public void aServletSetsEveryCookieOfADelayedHeader() throws Exception
	{
		String answer = get("/servlet/cookies");
		// Each cookie of the delayed header must become its own Set-Cookie line.
		assertTrue(answer, answer.contains("Set-Cookie: sid=abc") && answer.contains("Set-Cookie: lang=nl"));
	}

	@Test
	public void theContentLengthOfServletTextOutsideAsciiCountsItsBytes() throws Exception
	{
		// Under a UTF-8 default charset "hi café" is 7 chars but 8 bytes; Content-length must give
		// the byte count.
		byte[] body = "hi caf\u00e9".getBytes(Charset.defaultCharset());
		String answer = get("/servlet/hello?name=caf%C3%A9");
		// The answer was read as ISO-8859-1, one char per byte, so the body bytes are turned into
		// text the same way before comparing.
		assertTrue(answer, answer.contains("Content-length: " + body.length)
				&& answer.endsWith(new String(body, "ISO-8859-1")));
	}

	@Test
	public void refusesAPathOutOfTheStartFolder() throws Exception
	{
		// "/../" climbs from docs to the folder holding server.ini; the server must answer 404 and
		// leak none of the file.
		String answer = get("/../server.ini");
		assertTrue(answer, answer.startsWith("HTTP/1.0 404") && !answer.contains("webserver"));
	}

	private static String get(String path) throws IOException
	{
		// An HTTP/1.0 request with no headers, ended by the blank line.
		return ask("GET " + path + " HTTP/1.0\r\n\r\n");
	}

	private static String ask(String request) throws IOException
	{
		Socket socket = new Socket("localhost", s_port);
		socket.getOutputStream().write(request.getBytes());
		InputStream in = socket.getInputStream();
		// The "\\A" delimiter makes next() return everything until the server closes the
		// connection; ISO-8859-1 keeps every byte as one char.
		String answer = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
		socket.close();
		return answer;
	}
}
