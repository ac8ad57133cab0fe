/*
 * Reads one HTTP request from a BufferedReader and answers servlet-style queries about it. parse
 * stores the request-line tokens under the method, request and version keys of the same header
 * Properties that hold each header line. Header lines are keyed by lowercased name, up to the
 * first empty line. Cookie headers feed the cookie list, and content-length decides how many chars
 * of body are read. A POST body becomes posted text that getQuery appends to the request target,
 * so getQueryString, getRequestURI and the lazily built parameter table see form fields beside URL
 * ones. Connection addresses come separately from setInfoFromSocket.
 */
package nl.cyrofen.webserver.http;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.Principal;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HTTPRequest implements HttpServletRequest
{
	public static final String GET = "GET";
	public static final String POST = "POST";

	/**
	 * Keys of d_propsHeader: the first three hold the request-line tokens, and the rest are
	 * lowercased header names as parse stores them.
	 */
	public static final String	STR_METHOD		= "method";
	public static final String	STR_REQUEST		= "request";
	public static final String	STR_VERSION		= "version";	// HTTP/1.0 (or whatever version)
	public static final String	STR_USERAGENT	= "user-agent";
	public static final String	STR_REFERER		= "referer";
	public static final String	STR_HOST		= "host";
	public static final String	STR_DATE		= "date";
	public static final String	STR_ACCEPT		= "accept";
	public static final String	STR_CONTENTLENGTH	= "content-length";
	public static final String	STR_CONTENTTYPE		= "content-type";

	/**
	 * Set only at the end of a parse that read a request line; it stays false when the reader was
	 * already at end of stream.
	 */
	protected boolean			d_boolIsParsed		= false;
	/**
	 * Taken from the content-length header; 0 means no body is read.
	 */
	protected int				d_intContentLength	= 0;
	/**
	 * Body text of a POST, which is empty for a multipart post and null when there was no body;
	 * getQuery appends it to the request target.
	 */
	protected String			d_strPosted			= null;
	protected char[]			d_charsContents		= null;
	protected List 	d_vectorCookies		= new Vector();
	protected Properties		d_propsHeader		= new Properties();
	/**
	 * Built on the first getParameter or getParameterNames call and never rebuilt, so parse must
	 * run before either is called.
	 */
	protected Properties		d_propParameters	= null;
	protected int				d_intServerPort		= 0;
	protected String			d_strServerName		= null;
	protected int				d_intRemotePort		= 0;
	protected String			d_strRemoteName		= null;
	protected String			d_strRemoteAdress	= null;
	protected String			d_strLocalAddr		= null;

	/**
	 * Non-null only after a multipart POST, whose body is left unread on this reader for getReader
	 * callers.
	 */
	protected BufferedReader	d_in				= null;

	/** carriage return - line feed */
	private static final String CRLF	= "\r\n";


	public HTTPRequest()
	{
	}


	public HTTPRequest(final BufferedReader in) throws ParseException, IOException
	{
		parse(in);
	}


	/** parse method/request/version */
	private boolean parseMRV(String strLine)
	{
		String	strMethod		= null;
		String	strRequest		= null;
		String	strVersion		= null;
		// Splits on whitespace and stores each token as soon as it is read, so a short line such
		// as "GET /x" leaves method and request set before returning false.
		StringTokenizer	tokenizer	= new StringTokenizer(strLine);

		try
		{
			strMethod = tokenizer.nextToken();
			d_propsHeader.setProperty(STR_METHOD, strMethod);
			strRequest = tokenizer.nextToken();
			d_propsHeader.setProperty(STR_REQUEST, strRequest);
			strVersion = tokenizer.nextToken();
			d_propsHeader.setProperty(STR_VERSION, strVersion);
		}
		catch (NoSuchElementException nsee)
		{
			return(false);
		}
		return(true);
	}


	/** parse complete header */
	public void parse(final BufferedReader in) throws ParseException, IOException
	{
		String	strLine			= null;
		boolean	boolMoreSymbols	= true;
		String	strContentType	= null;

		// A null first line means the stream ended before anything was sent; parse then returns
		// quietly and isParsed stays false.
		strLine = in.readLine();

		if (strLine == null)
			return;

		if ( !parseMRV(strLine) )
			throw new ParseException("illegal header", 0);

		// the rest of header
		while (boolMoreSymbols)
		{
			strLine = in.readLine();
			if (strLine == null)
			{
				boolMoreSymbols = false;
			}
			else
			{
				if (strLine.length() == 0)
				{
					boolMoreSymbols = false;
				}
				else
				{
					// The key is the first whitespace-separated token and the value is everything
					// after it, trimmed, so "Content-Length: 12" gives key content-length and
					// value 12. A header with no space after its colon, such as Host:x, becomes
					// key host:x with an empty value.
					StringTokenizer	tokenizer = new StringTokenizer(strLine);
					// save separately, some tags don't have contents
					String	strKey		= tokenizer.nextToken();
					String	strValue	= strLine.substring(strKey.length()).trim();

					// now we have a tag        and its contents
					strKey = strKey.trim().toLowerCase();
					if (strKey.endsWith(":"))
						strKey = strKey.substring(0, strKey.length() - 1);
					d_propsHeader.setProperty(strKey, strValue);

					// startsWith matches any key beginning with these names, and a non-numeric
					// content-length throws NumberFormatException out of parse.
					if (strKey.startsWith(STR_CONTENTLENGTH))
					{
						d_intContentLength = Integer.parseInt(strValue);
					}
					else
					if (strKey.startsWith("cookie"))
					{
						// Each cookie header line adds to the same list, so several lines
						// accumulate, with later names replacing earlier ones.
						addCookie(strValue);
					}
					else
					if (strKey.startsWith(STR_CONTENTTYPE))
					{
						strContentType = strValue;
					}
				}
			}
		}

		// The body is read only after all headers, because parseContents looks up the stored
		// method and content type.
		if (d_intContentLength > 0)
		{
			if (strContentType != null)
				d_propsHeader.setProperty(STR_CONTENTTYPE, strContentType);
			parseContents(in, d_intContentLength);
			// Posted text mirrors the chars read by parseContents, which are empty for multipart
			// posts.
			if (d_propsHeader.getProperty(STR_METHOD).startsWith(POST))
			{
				d_strPosted = new String(d_charsContents);
			}
		}
		d_boolIsParsed = true;
	}


	/**
	 * Removes any cookie with the same name before adding, so the last value sent for a name wins.
	 * A name the Cookie constructor rejects is reported on standard error and dropped.
	 */
	private void addCookie(final String strName, final String strValue)
	{
		Iterator i = d_vectorCookies.iterator();
		while (i.hasNext())
		{
			if (strName.equals(((Cookie)i.next()).getName()))
			{
				i.remove();
			}
		}

		Cookie cookie = null;
		try
		{
			cookie = new Cookie(strName, strValue);
		}
		catch (IllegalArgumentException e)
		{
			System.err.println(""+e);
		}
		if (cookie != null)
		{
			d_vectorCookies.add(cookie);
		}
	}


	/**
	 * Splits a Cookie header value on ";" and each part at its first "=", trimming both sides, so
	 * "a=1; b=x=y" yields a with 1 and b with x=y. Parts with no "=" or with nothing after it,
	 * such as "c" or "c=", are skipped.
	 */
	protected void addCookie(final String strValue)
	{
		StringTokenizer tokenizer = new StringTokenizer(strValue, ";");
		String strName, strNValue;

		while (tokenizer.hasMoreElements())
		{
			String strWord = tokenizer.nextToken();
			StringTokenizer	parser = new StringTokenizer(strWord, "=");
			strNValue = null;
			strName = null;

			if (parser.hasMoreElements())
			{
				strName = parser.nextToken().trim();
			}
			if (parser.hasMoreElements())
			{
				strNValue = strWord.substring(strWord.indexOf('=') + 1).trim();
			}
			if ((strName != null) && (strNValue != null))
			{
				addCookie(strName, strNValue);
			}
		}
	}


	/**
	 * Host names come from InetAddress.getHostName, which may do a reverse DNS lookup and so can
	 * block. The local port and name also back getLocalPort and getLocalName.
	 */
	public void setInfoFromSocket(final Socket socket)
	{
		setRemotePort(socket.getPort());
		setRemoteHost(socket.getInetAddress().getHostName());
		setRemoteAddr(socket.getInetAddress().getHostAddress());
		setServerPort(socket.getLocalPort());
		setServerName(socket.getLocalAddress().getHostName());
		d_strLocalAddr = socket.getLocalAddress().getHostAddress();
	}


	public boolean isParsed()
	{
		return(d_boolIsParsed);
	}


	/**
	 * Throws ParseException when the body is shorter than intContentLength or reading fails,
	 * because d_charsContents is then left null.
	 */
	private void parseContents(final BufferedReader in, final int intContentLength) throws ParseException
	{
		int	counted	= 0;
		d_charsContents = null;
		try
		{
			// multipart posts are left on the reader for later consumption
			if (getMethod().equals("POST") && getContentType() != null && getContentType().startsWith("multipart/form-data") )
			{
				d_charsContents = new char[0];
				d_in = in;
			}
			else
			{
				// Reads in chunks of at most 8192 chars until the declared length is reached or
				// read reports end of stream. For example, a length of 10000 takes one read of up
				// to 8192 chars and then asks for the remaining 1808. The length is counted in
				// chars decoded by the reader, not in bytes.
				char[] buffer = new char[Math.min(intContentLength, 8192)];
				CharArrayWriter contents = new CharArrayWriter(buffer.length);
				int read;
				while (counted < intContentLength
					&& (read = in.read(buffer, 0, Math.min(buffer.length, intContentLength - counted))) > 0)
				{
					contents.write(buffer, 0, read);
					counted += read;
				}
				// A short read leaves d_charsContents null, which the check below turns into
				// ParseException.
				if ( counted == intContentLength )
				{
					d_charsContents = contents.toCharArray();
				}
			}
		}
		catch (IOException ioexc)
		{
			d_charsContents = null;
		}
		if (d_charsContents == null)
		{
			throw new ParseException("incorrect contents", 0);
		}
	}


	public int getContentLength()
	{
		return(d_intContentLength);
	}


	public String getContentType()
	{
		return(d_propsHeader.getProperty(STR_CONTENTTYPE));
	}


	public String getRequest()
	{
		return(d_propsHeader.getProperty(STR_REQUEST));
	}


	/**
	 * Cuts the request target at its first "?", so "/a/b?x=1" gives "/a/b". A target starting with
	 * "?" is returned whole, since only x > 0 is cut.
	 */
	public String getPath()
	{
		String strRequest = d_propsHeader.getProperty(STR_REQUEST);
		if (strRequest != null)
		{
			int x = strRequest.indexOf("?");
			if (x > 0)
			{
				strRequest = strRequest.substring(0,x);
			}
		}
		return strRequest;
	}


	public String getPosted()
	{
		return(d_strPosted);
	}


	/**
	 * Joins the request target with the posted body using the separator that keeps a single query:
	 * "/f?a=1" plus "b=2" gives "/f?a=1&b=2", "/f?" gives "/f?b=2", and "/f" gives "/f?b=2". With
	 * no posted text the target is returned as is, and a missing target counts as empty.
	 */
	public String getQuery()
	{
		String strRequest = d_propsHeader.getProperty(STR_REQUEST);
		if (strRequest == null)
			strRequest = "";
		String strPosted = d_strPosted;
		if (strPosted==null)
			strPosted = "";
		String strSeperator = "";
		if (strPosted.length()>0)
		{
			int x = strRequest.indexOf('?');
			if (x>=0)
			{
				if ((strRequest.substring(x+1)).length()>0)
					strSeperator = "&";
				else
					strSeperator = "";
			}
			else
				strSeperator = "?";
		}
		return(strRequest + strSeperator + strPosted);
	}


	/**
	 * Formats one labelled line for the debug dump, giving an empty string for a null value so
	 * that absent fields are left out.
	 */
	private
	static
	String	toString(final String strValue, final String strName)
	{
		if (strValue == null)
		{
			return "";
		}
		return(" "+strName+": "+strValue+CRLF);
	}


	private
	static
	String	toString(final Cookie[] cookies)
	{
		StringBuffer buffer	= new StringBuffer();

		for (int i= 0; i < cookies.length; i++)
		{
			buffer.append(toString(cookies[i].getName()+"="+cookies[i].getValue(), "Set-Cookie    "));
		}
		return(buffer.toString());
	}


	public String toString()
	{
		String result = "";

		result += "[HTTPRequest ("+(d_boolIsParsed?"":"not ")+"parsed)"+CRLF;
		result += toString(d_propsHeader.getProperty(STR_METHOD), "method        ");	// GET
		result += toString(d_propsHeader.getProperty(STR_REQUEST), "request       ");	// /index.html
		result += toString(d_propsHeader.getProperty(STR_VERSION), "version       ");	// HTTP/1.1
		result += toString(d_propsHeader.getProperty(STR_HOST), "host          ");
		result += toString(d_propsHeader.getProperty(STR_DATE), "date          ");
		result += toString(d_propsHeader.getProperty(STR_USERAGENT), "user agent    ");
		result += toString(d_propsHeader.getProperty(STR_REFERER), "referer       ");
		result += toString(getCookies());
		result += toString(d_propsHeader.getProperty(STR_CONTENTLENGTH), "content-length");
		result += toString(d_strPosted, "posted data   ");
		result += "";
		result += "]"+CRLF;
		return(result);
	}


	public boolean doesAccept(final String strMIME)
	{
		String strAccept = null;
		strAccept = d_propsHeader.getProperty(STR_ACCEPT);
		if (strAccept != null)
		{
			return strAccept.indexOf(strMIME) >= 0;
		}
		return false;
	}


	public String getRemoteHost()
	{
		return d_strRemoteName;
	}


	public void setRemoteHost(final String strValue)
	{
		d_strRemoteName = strValue;
		return;
	}


	public int getRemotePort()
	{
		return d_intRemotePort;
	}


	public void setRemotePort(final int intValue)
	{
		d_intRemotePort = intValue;
		return;
	}


	public String getRemoteAddr()
	{
		return d_strRemoteAdress;
	}


	public void setRemoteAddr(final String strValue)
	{
		d_strRemoteAdress = strValue;
		return;
	}


	public Object getAttribute(final String name)
	{
		return(null);
	}


	public long getDateHeader()
	{
		return(0);
	}


	public long getDateHeader(final String strName)
	{
		return(0);
	}


	public boolean isRequestedSessionIdValid()
	{
		return(false);
	}


	public boolean isRequestedSessionIdFromCookie()
	{
		return(false);
	}


	public boolean isRequestedSessionIdFromUrl()
	{
		return(false);
	}


	public String getPathInfo()
	{
		return(null);
	}


	public String getRealPath(final String path)
	{
		return(null);
	}


	public String getPathTranslated()
	{
		return(null);
	}


	public int getServerPort()
	{
		return d_intServerPort;
	}


	public void setServerPort(final int intValue)
	{
		d_intServerPort = intValue;
		return;
	}


	public String getServerName()
	{
		return d_strServerName;
	}


	public int getLocalPort()
	{
		return d_intServerPort;
	}


	public String getLocalName()
	{
		return d_strServerName;
	}


	public String getLocalAddr()
	{
		return d_strLocalAddr;
	}


	public void setServerName(final String strValue)
	{
		d_strServerName = strValue;
		return;
	}


	/**
	 * Unlike getPath, this cuts at any "?" including position 0 and works on getQuery, so a POST
	 * to "/f" with body "b=2" still yields "/f".
	 */
	public String getRequestURI()
	{
		String	strRequest	= getQuery();
		int		x			= -1;

		x = strRequest.indexOf("?");
		if (x>= 0)
		{
			strRequest = strRequest.substring(0, x);
		}
		return strRequest;
	}


	/**
	 * Returns null unless the request was a multipart POST.
	 */
	public BufferedReader getReader()
	{
		return(d_in);
	}


	public String getCharacterEncoding()
	{
		return(null);
	}


	public String getMethod()
	{
		return d_propsHeader.getProperty(STR_METHOD);
	}


	/**
	 * Returns the text after the first "?" of getQuery, or null when neither the target nor the
	 * body supplied one; for a POST to "/f" with body "b=2" it is "b=2".
	 */
	public String getQueryString()
	{
		String result = null;
		String s = getQuery();
		int x = s.indexOf("?");
		if (x>=0)
		{
			result = s.substring(x+1);
		}
		return result;
	}


	/**
	 * Splits the query string on "&" and each piece at its first "=", URL-decoding only the value
	 * as UTF-8, so "a=1&b=x%3Dy" gives a=1 and b=x=y. Pieces with no value, such as "flag" or
	 * "k=", are skipped, and a repeated key keeps its last value. A malformed escape like %zz
	 * makes URLDecoder throw IllegalArgumentException out of the caller.
	 */
	protected void makeParameters()
	{
		d_propParameters = new Properties();

		String	strQuery = getQueryString();

		if (strQuery!=null)
		{
			StringTokenizer	pieces = new StringTokenizer(strQuery,"&");
			while (pieces.hasMoreTokens())
			{
				String	data = pieces.nextToken();
				StringTokenizer	bits = new StringTokenizer(data, "=");
				String key = null;
				String value = null;
				if (bits.hasMoreTokens())
				{
					key = bits.nextToken();
					if (bits.hasMoreTokens())
					{
						value = data.substring(data.indexOf('=') + 1);
						try
						{
							d_propParameters.setProperty(key, URLDecoder.decode(value,"UTF-8"));
						}
						catch (UnsupportedEncodingException uee)
						{
							uee.printStackTrace();
							d_propParameters.setProperty(key, value);
						}
					}
				}
			}
		}
	}


	public Enumeration getParameterNames()
	{
		if (d_propParameters == null)
		{
			makeParameters();
		}
		return(d_propParameters.propertyNames());
	}


	public String[] getParameterValues(final String strName)
	{
		System.out.println("! HTTPRequest.getParameterValues");
		return(null);
	}


	public String getParameter(final String name)
	{
		if (d_propParameters == null)
		{
			makeParameters();
		}
		return(d_propParameters.getProperty(name));
	}


	/**
	 * Includes the method, request and version keys alongside the header names.
	 */
	public Enumeration getHeaderNames()
	{
		return(d_propsHeader.propertyNames());
	}


	public int getIntHeader(String strName)
	{
		System.out.println("! HTTPRequest.getIntHeader");
		return(0);
	}


	/**
	 * Names were lowercased during parse, so getHeader("Host") finds nothing while
	 * getHeader("host") works; the method, request and version keys are also answered here.
	 */
	public String getHeader(final String strName)
	{
		return(d_propsHeader.getProperty(strName));
	}


	public HttpSession getSession(final boolean create)
	{
		System.out.println("! HTTPRequest.getSession");
		return(null);
	}


	public String getRequestedSessionId()
	{
		System.out.println("! HTTPRequest.getRequestedSEssionId");
		return(null);
	}


	public String getServletPath()
	{
		System.out.println("! HTTPRequest.getServletPath");
		return(null);
	}


	public String getHeader()
	{
		System.out.println("! HTTPRequest.getHeader");
		return(null);
	}


	public String getProtocol()
	{
		return d_propsHeader.getProperty(STR_VERSION);
	}


	public ServletInputStream getInputStream()
	{
		System.out.println("! HTTPRequest.getInputStream");
		return(null);
	}


	/**
	 * Returns a fresh array on each call, which is empty when no cookie was parsed.
	 */
	public Cookie[] getCookies()
	{
		return (Cookie[])d_vectorCookies.toArray(new Cookie[0]);
	}


	public String getScheme()
	{
		System.out.println("! HTTPRequest.getScheme");
		return(null);
	}


	public String getAuthType()
	{
		System.out.println("! HTTPRequest.getAuthType");
		return(null);
	}


	public String getRemoteUser()
	{
		System.out.println("! HTTPRequest.getRemoteUser");
		return(null);
	}

	public Enumeration getAttributeNames()
	{
		return( null );
	}

	public void setCharacterEncoding( String enc )
	{
	}

	public Map getParameterMap()
	{
		return( null );
	}

	public void removeAttribute( String name )
	{
	}

	public void setAttribute( String name, Object o )
	{
	}

	public Locale getLocale()
	{
		return( null );
	}

	public Enumeration getLocales()
	{
		return( null );
	}

	public boolean isSecure()
	{
		return( false );
	}

	public RequestDispatcher getRequestDispatcher( String path )
	{
		return( null );
	}

	public Enumeration getHeaders( String s )
	{
		return( null );
	}

	public String getContextPath()
	{
		return( null );
	}

	public boolean isUserInRole(final String string) 
	{
		return false;
	}

	public Principal getUserPrincipal() {
		return null;
	}

	public StringBuffer getRequestURL() {
		return null;
	}

	public HttpSession getSession() {
		return null;
	}

	public boolean isRequestedSessionIdFromURL() {
		return true;
	}

}
