package nl.cyrofen.datamining.amex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import nl.cyrofen.datamining.excerpt.ProgramRun;
import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.util.IniProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AmexUi maps a universal id to a database account, AmexProxy puts the id into a request header,
 * and the Amex pre-controller resolves the header into the account.
 */
public class AmexTest
{
	@Rule
	public TemporaryFolder d_folder = new TemporaryFolder();

	@Test
	public void userMappedByAmexUiIsResolvedFromTheHeaderAndTheIniFileStays() throws Exception
	{
		File dir = d_folder.getRoot();
		assertEquals(0, ProgramRun.run(dir, new String[0], AmexUi.class, new String[] {"-set", "alice", "IVIEW", "secret"}));
		assertEquals(0, ProgramRun.run(dir, new String[0], AmexUi.class, new String[] {"-add", "default", "GUEST", "guest"}));
		ProgramRun.write(new File(dir, "universal.properties"), "[Universal]\nsm-key = SM_USER\n");
		File ini = d_folder.newFile("iView.ini");
		ProgramRun.write(ini, "[Session]\ncookie = ICOOKIE\n");
		IniProperties.setFilename(ini.getPath());

		Amex amex = new Amex();
		assertTrue(amex.overrule(log(), request("SM_USER", "alice"), dir.getPath()));
		assertEquals("IVIEW", amex.getUsername());
		assertEquals("secret", amex.getPassword());
		assertEquals("ICOOKIE", new IniProperties("Session", (Class) null).getProperty("cookie"));

		assertEquals(0, ProgramRun.run(dir, new String[0], AmexUi.class, new String[] {"-del", "alice"}));
		amex = new Amex();
		assertTrue(amex.overrule(log(), request("SM_USER", "alice"), dir.getPath()));
		assertEquals("GUEST", amex.getUsername());
	}

	@Test
	public void proxyPutsTheHeaderAfterTheRequestLine() throws Exception
	{
		final ServerSocket server = new ServerSocket(0);
		final int listen = ProgramRun.freePort();
		Thread proxy = new Thread()
		{
			public void run()
			{
				try
				{
					AmexProxy.main(new String[] {"" + listen, "localhost", "" + server.getLocalPort(), "SM_USER: alice"});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		proxy.setDaemon(true);
		proxy.start();
		Socket client = null;
		for (int i = 0; client == null && i < 50; i++)
		{
			try
			{
				client = new Socket("localhost", listen);
			}
			catch (java.net.ConnectException e)
			{
				Thread.sleep(100);
			}
		}
		client.getOutputStream().write("GET /iview/ HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes());
		Socket target = server.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(target.getInputStream()));
		assertEquals("GET /iview/ HTTP/1.0", in.readLine());
		assertEquals("SM_USER: alice", in.readLine());
		assertEquals("Host: localhost", in.readLine());
		OutputStream out = target.getOutputStream();
		out.write("HTTP/1.0 200 OK\r\n\r\nok".getBytes());
		target.close();
		assertEquals("HTTP/1.0 200 OK", new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
		client.close();
		server.close();
	}

	private static AppLogger log()
	{
		return new AppLogger(AmexTest.class, new Properties());
	}

	private static HttpServletRequest request(final String name, final String value)
	{
		return (HttpServletRequest) Proxy.newProxyInstance(AmexTest.class.getClassLoader(),
				new Class[] {HttpServletRequest.class}, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						return "getHeader".equals(method.getName()) && name.equalsIgnoreCase((String) args[0]) ? value : null;
					}
				});
	}
}
