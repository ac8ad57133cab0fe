package nl.cyrofen.stubs.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Stands in for the browser that hosted the grouping wizard applet; no browser runs applets any
 * more. Usage: AppletViewer servletURL user password [server (EPRORADB)] [expert (GroupingWizard)]
 *
 * Logs in to the web application at servletURL (e.g. http://localhost:8080/iview/) and keeps its
 * session cookie, opens the expert's page, writes out its SCRIPT's document.writeln strings
 * (url being the page's URL up to the '?') to read the APPLET tag (code, codebase, archive, size,
 * PARAMs) and reads the page's forms. It loads the applet from codebase and archive, gives it its
 * AppletStub, AppletContext and a window, and runs init and start. The scripts the applet sends
 * through netscape.javascript.JSObject run on the page: a form's action or field value set to a
 * string, a form's submit() (posted in the session; an attachment is saved in the working folder
 * under its file name) and alert(...).
 */
public class AppletViewer implements AppletStub, AppletContext
{
	private static final Map s_viewers = Collections.synchronizedMap(new HashMap());
	private static final Pattern S_ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
	private static final Pattern S_WRITE = Pattern.compile("document\\.writeln\\((.*)\\);");
	private static final Pattern S_FORM = Pattern.compile("<form\\b([^>]*)>(.*?)</form>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern S_INPUT = Pattern.compile("<input\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern S_SET = Pattern.compile("document\\.forms\\[(\\d+)\\]\\.(\\w+)(\\.value)?\\s*=(.*)", Pattern.DOTALL);
	private static final Pattern S_SUBMIT = Pattern.compile("document\\.forms\\[(\\d+)\\]\\.submit\\(\\)");
	private static final Pattern S_ALERT = Pattern.compile("alert\\((.*)\\)", Pattern.DOTALL);

	private final URL d_page;
	private URL d_codeBase;
	private final Map d_params = new HashMap();
	/** The page's forms in order: attributes (lower-case names) and fields (name to value). */
	private final List d_formAttrs = new ArrayList();
	private final List d_formFields = new ArrayList();
	private final Map d_streams = new HashMap();
	private Applet d_applet;
	private String d_name;
	private JFrame d_frame;
	private boolean d_active;

	AppletViewer(URL page)
	{
		d_page = page;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.err.println("usage: AppletViewer servletURL user password [server] [expert]");
			System.exit(2);
		}
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		URL servlet = new URL(args[0]);
		String server = args.length > 3 ? args[3] : "EPRORADB";
		String expert = args.length > 4 ? args[4] : "GroupingWizard";
		fetch(servlet, null);
		fetch(servlet, "server=" + enc(server) + "&login=1&locale=en&expert=" + enc(expert) + "&username=" + enc(args[1])
				+ "&password=" + enc(args[2]));
		URL page = new URL(servlet, "?expert=" + enc(expert));
		AppletViewer viewer = new AppletViewer(page);
		viewer.show(new String(fetch(page, null), StandardCharsets.UTF_8));
	}

	/** The viewer that hosts the applet. */
	public static AppletViewer of(Applet applet)
	{
		AppletViewer viewer = (AppletViewer) s_viewers.get(applet);
		if (viewer == null)
		{
			throw new IllegalStateException("the applet has no page: it runs outside AppletViewer");
		}
		return viewer;
	}

	/** Reads the page's applet tag and forms, loads the applet and shows it in a window. */
	void show(String html) throws Exception
	{
		String url = d_page.toString();
		url = url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?'));
		StringBuilder written = new StringBuilder();
		for (Matcher m = S_WRITE.matcher(html); m.find();)
		{
			written.append(value(m.group(1), url)).append('\n');
		}
		String tag = written.toString();
		int start = tag.toUpperCase().indexOf("<APPLET");
		if (start < 0)
		{
			throw new IOException("no applet on " + d_page + ":\n" + html);
		}
		Map applet = attributes(tag.substring(start + 7, tag.indexOf('>', start)));
		for (Matcher m = Pattern.compile("<PARAM\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag); m.find();)
		{
			Map param = attributes(m.group(1));
			d_params.put(((String) param.get("name")).toLowerCase(), param.get("value"));
		}
		for (Matcher m = S_FORM.matcher(html); m.find();)
		{
			d_formAttrs.add(attributes(m.group(1)));
			Map fields = new LinkedHashMap();
			for (Matcher in = S_INPUT.matcher(m.group(2)); in.find();)
			{
				Map input = attributes(in.group(1));
				if (input.get("name") != null)
				{
					fields.put(input.get("name"), input.get("value") == null ? "" : input.get("value"));
				}
			}
			d_formFields.add(fields);
		}
		d_name = (String) applet.get("name");
		String codeBase = (String) applet.get("codebase");
		d_codeBase = new URL(d_page, codeBase == null ? "." : (codeBase.endsWith("/") ? codeBase : codeBase + "/"));
		List jars = new ArrayList();
		String archive = (String) applet.get("archive");
		String[] names = archive == null ? new String[0] : archive.split(",");
		for (int i = 0; i < names.length; i++)
		{
			jars.add(new URL(d_codeBase, names[i].trim()));
		}
		jars.add(d_codeBase);
		String code = (String) applet.get("code");
		code = code.endsWith(".class") ? code.substring(0, code.length() - 6) : code;
		System.out.println("applet " + code + " from " + jars + ", parameters " + d_params);
		ClassLoader loader = new AppletClassLoader((URL[]) jars.toArray(new URL[jars.size()]));
		d_applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
		s_viewers.put(d_applet, this);
		d_applet.setStub(this);
		d_frame = new JFrame(d_page.toString());
		d_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		d_frame.getContentPane().add(d_applet, BorderLayout.CENTER);
		d_applet.setPreferredSize(new Dimension(size(applet.get("width")), size(applet.get("height"))));
		d_applet.init();
		d_active = true;
		d_applet.start();
		d_frame.pack();
		d_frame.setVisible(true);
	}

	/**
	 * Runs a script on the page: statements separated by ';' that set a form's attribute or field
	 * value, submit a form or show an alert.
	 */
	public Object eval(String script)
	{
		Object result = null;
		List statements = split(script, ';');
		for (int i = 0; i < statements.size(); i++)
		{
			String statement = ((String) statements.get(i)).trim();
			Matcher m;
			if (statement.length() == 0)
			{
				continue;
			}
			else if ((m = S_SET.matcher(statement)).matches())
			{
				int form = Integer.parseInt(m.group(1));
				result = value(m.group(4), null);
				if (m.group(3) != null)
				{
					((Map) d_formFields.get(form)).put(m.group(2), result);
				}
				else
				{
					((Map) d_formAttrs.get(form)).put(m.group(2).toLowerCase(), result);
				}
			}
			else if ((m = S_SUBMIT.matcher(statement)).matches())
			{
				result = submit(Integer.parseInt(m.group(1)));
			}
			else if ((m = S_ALERT.matcher(statement)).matches())
			{
				String message = value(m.group(1), null);
				System.out.println("alert: " + message);
				JOptionPane.showMessageDialog(d_frame, message);
			}
			else
			{
				throw new IllegalArgumentException("script not understood by the applet host stand-in: " + statement);
			}
		}
		return result;
	}

	/** Posts the form in the session; an attachment is saved in the working folder. */
	String submit(int index)
	{
		try
		{
			Map attrs = (Map) d_formAttrs.get(index);
			StringBuilder body = new StringBuilder();
			for (Iterator it = ((Map) d_formFields.get(index)).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry field = (Map.Entry) it.next();
				body.append(body.length() == 0 ? "" : "&").append(enc((String) field.getKey())).append('=').append(enc((String) field.getValue()));
			}
			String action = (String) attrs.get("action");
			URL url = new URL(d_page, action == null ? "" : action);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			byte[] answer = read(http.getInputStream());
			String disposition = http.getHeaderField("content-disposition");
			Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition == null ? "" : disposition);
			if (!m.find())
			{
				System.out.println("form " + index + " posted to " + url + " (target " + attrs.get("target") + ")");
				return null;
			}
			File file = new File(new File(m.group(1)).getName()).getAbsoluteFile();
			FileOutputStream save = new FileOutputStream(file);
			save.write(answer);
			save.close();
			System.out.println("download saved: " + file + " (" + answer.length + " bytes)");
			return file.getPath();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("submit of form " + index + " failed: " + e, e);
		}
	}

	/** The value of a JavaScript expression of string literals and the variable url joined by '+'. */
	static String value(String expression, String url)
	{
		StringBuilder value = new StringBuilder();
		List terms = split(expression, '+');
		for (int i = 0; i < terms.size(); i++)
		{
			String term = ((String) terms.get(i)).trim();
			if (term.equals("url") && url != null)
			{
				value.append(url);
			}
			else if (term.length() >= 2 && (term.charAt(0) == '"' || term.charAt(0) == '\'') && term.charAt(term.length() - 1) == term.charAt(0))
			{
				value.append(unescape(term.substring(1, term.length() - 1)));
			}
			else
			{
				throw new IllegalArgumentException("expression not understood by the applet host stand-in: " + term);
			}
		}
		return value.toString();
	}

	/** Splits at the separator outside string literals. */
	static List split(String text, char separator)
	{
		List parts = new ArrayList();
		char quote = 0;
		int from = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (quote != 0 && c == '\\')
			{
				i++;
			}
			else if (quote != 0 && c == quote)
			{
				quote = 0;
			}
			else if (quote == 0 && (c == '"' || c == '\''))
			{
				quote = c;
			}
			else if (quote == 0 && c == separator)
			{
				parts.add(text.substring(from, i));
				from = i + 1;
			}
		}
		parts.add(text.substring(from));
		return parts;
	}

	static String unescape(String literal)
	{
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < literal.length(); i++)
		{
			char c = literal.charAt(i);
			if (c != '\\' || i + 1 == literal.length())
			{
				s.append(c);
				continue;
			}
			c = literal.charAt(++i);
			if (c == 'n')
			{
				s.append('\n');
			}
			else if (c == 'r')
			{
				s.append('\r');
			}
			else if (c == 'u')
			{
				s.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
				i += 4;
			}
			else
			{
				s.append(c);
			}
		}
		return s.toString();
	}

	/** Attributes of a tag, names in lower case. */
	static Map attributes(String tag)
	{
		Map attrs = new HashMap();
		for (Matcher m = S_ATTR.matcher(tag); m.find();)
		{
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			attrs.put(m.group(1).toLowerCase(), value.replace("&amp;", "&"));
		}
		return attrs;
	}

	static int size(Object text)
	{
		Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : (String) text);
		return m.find() ? Integer.parseInt(m.group()) : 400;
	}

	static String enc(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A GET, or a POST of a form body, in the session. */
	static byte[] fetch(URL url, String post) throws IOException
	{
		HttpURLConnection http = (HttpURLConnection) url.openConnection();
		if (post != null)
		{
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(post.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		return read(http.getInputStream());
	}

	static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * Loads the applet from its archive and codebase; netscape.javascript comes with the applet
	 * (its stand-in of JSObject), not from JDK 17's module jdk.jsobject, which lacks getWindow.
	 */
	static class AppletClassLoader extends URLClassLoader
	{
		AppletClassLoader(URL[] urls)
		{
			super(urls, AppletViewer.class.getClassLoader());
		}

		protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
		{
			if (!name.startsWith("netscape.javascript."))
			{
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name))
			{
				Class c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}
		}
	}

	// AppletStub

	public boolean isActive()
	{
		return d_active;
	}

	public URL getDocumentBase()
	{
		return d_page;
	}

	public URL getCodeBase()
	{
		return d_codeBase;
	}

	public String getParameter(String name)
	{
		return (String) d_params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		d_applet.setPreferredSize(new Dimension(width, height));
		d_frame.pack();
	}

	// AppletContext

	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	public Applet getApplet(String name)
	{
		return name != null && name.equalsIgnoreCase(d_name) ? d_applet : null;
	}

	public Enumeration getApplets()
	{
		return Collections.enumeration(Collections.singletonList(d_applet));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url + " in " + target);
	}

	public void showStatus(String status)
	{
		System.out.println("status: " + status);
	}

	public void setStream(String key, InputStream stream)
	{
		d_streams.put(key, stream);
	}

	public InputStream getStream(String key)
	{
		return (InputStream) d_streams.get(key);
	}

	public Iterator getStreamKeys()
	{
		return d_streams.keySet().iterator();
	}
}
