/*
 * Collects an HTTP response's status, headers, cookies and body, then writes them in one pass.
 * output checks that version, a non-zero status and a status description are set. It then emits
 * the status line, Server, Date, cookies, custom headers, content type, content length, any raw
 * additional text and the blank line. Server and version defaults are static and copied by the
 * constructor, so setGlobalServer and setGlobalVersion affect only responses created later. The
 * body either comes from setContent or setMessage, or is written through getOutputStream or
 * getWriter, which install an HTTPContentStream; write sends the header and then that content.
 */
package nl.cyrofen.webserver.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class HTTPResponse implements HttpServletResponse
{

	protected static String strServer = "ConsulHttpServerTest/0.0";
	protected static String strVersion  = "HTTP/1.0";

	protected String 	d_strServer	= null;
	protected String 	d_strDate	= null;
	protected List		d_vectorCookies	= new Vector();
	protected Map 		d_mapHeaders	= new HashMap();
	protected PrintWriter	d_writer	= null;
	/**
	 * 0 means no status yet, and check refuses to output until one is set.
	 */
	protected int 		d_intStatus	= 0;
	protected String 	d_strVersion	= null;
	protected String 	d_strStatusDescription	= null;
	protected String 	d_strContentType	= null;
	protected HTTPContent 	d_content	= null;
	/**
	 * Appended to the header verbatim, so it must include its own CRLF line endings.
	 */
	protected String 	d_strAdditional	= null;

	/** line feed */
	private static final String CRLF	= "\r\n";


	public HTTPResponse()
	{
		d_strServer		= strServer;
		d_strVersion	= strVersion;
	}


	public static void setGlobalServer(String strServer)
	{
		HTTPResponse.strServer = strServer;
	}


	public static void setGlobalVersion(String strVersion)
	{
		HTTPResponse.strVersion = strVersion;
	}


	public void setServer(String strServer)
	{
		d_strServer = strServer;
	}


	public void setVersion(String strVersion)
	{
		d_strVersion = strVersion;
	}


	public void setDate(String strDate)
	{
		d_strDate = strDate;
	}


	public void setDate(Date date)
	{
		d_strDate = date.toString();
	}


	protected void setStatusDescription(String strStatusDescription)
	{
		d_strStatusDescription = strStatusDescription;
	}


	/**
	 * Also sets the description to the code's digits, so with the default version setStatus(404)
	 * alone gives the status line HTTP/1.0 404 404 until a message is supplied.
	 */
	public void setStatus(int intStatus)
	{
		d_intStatus = intStatus;
		setStatusDescription(""+intStatus);
	}


	public void setAdditionalHeader(String strAdditional)
	{
		d_strAdditional = strAdditional;
	}


	public void setStatus(int intStatus, String strMessage)
	{
		setStatus(intStatus);
		setStatusDescription(strMessage);
	}


	public void setContentType(String strContentType)
	{
		d_strContentType = strContentType;
	}


	public String getContentType()
	{
		return d_strContentType;
	}


	public void setCharacterEncoding(String strCharset)
	{
		System.out.println("! HTTPResponse.setCharacterEncoding");
	}


	public void setContentLength(int intLength)
	{
		System.out.println("! HTTPResponse.setContentLength");
	}


	public void setContent(HTTPContent content)
	{
		d_content = content;
	}


	private
	String	output(String strValue, String strName)
	{
		if (strValue == null)
		{
			return "";
		}
		return(strName+": "+strValue+CRLF);
	}


	private
	void	check()
		throws NoSuchFieldException
	{
		if (d_strVersion == null)
		{
			throw new NoSuchFieldException("version not set");
		}
		if (d_intStatus == 0)
		{
			throw new NoSuchFieldException("status not set");
		}
		if (d_strStatusDescription == null)
		{
			throw new NoSuchFieldException("status description not set");
		}
	}


	protected
	String	output(Cookie[] cookies)
	{
		StringBuffer buffer	= new StringBuffer();

		for (int i= 0; i < cookies.length; i++)
		{
			buffer.append(output( cookies[i].getName()+"="+cookies[i].getValue(), "Set-Cookie" ));
		}
		return(buffer.toString());
	}


	/**
	 * Writes one line per entry in HashMap order, which is unspecified; setHeader with an existing
	 * name replaces its value rather than adding a second line.
	 */
	protected
	String	output(Map mapOut)
	{
		StringBuffer buffer	= new StringBuffer();

		for (Object key : mapOut.keySet() )
		{
			String	strKey	= key.toString();
			buffer.append(output( mapOut.get(key).toString(), strKey ));
		}
		return(buffer.toString());
	}


	public String output()
		throws NoSuchFieldException
	{
		String	result	= "";
		check();

		result	+= d_strVersion + " " + d_intStatus + " " + d_strStatusDescription + CRLF;
		result	+= output( d_strServer, "Server" );
		result	+= output( d_strDate, "Date" );
		result	+= output( (Cookie[]) d_vectorCookies.toArray( new Cookie[0] ) );
		result	+= output( d_mapHeaders );
		result	+= output( d_strContentType, "Content-type" );
		// Content length is emitted only when a body is set, and is taken from the content's own
		// length.
		result	+= output( d_content==null ? null : "" + d_content.length(), "Content-length" );
		result	+= d_strAdditional == null ? "" : d_strAdditional;
		result	+= "";
		result	+= CRLF;
		return(result);
	}


	public void write( final DataOutputStream out )
		throws NoSuchFieldException,
		IOException
	{
		// Flushing first pushes chars still buffered in the PrintWriter into the content stream,
		// so the length written by output matches the body sent after it.
		if (d_writer!=null)
		{
			d_writer.flush();
		}
		// writeBytes sends only the low eight bits of each char, so header text must stay within
		// single-byte characters.
		out.writeBytes(output());
		if (d_content!=null)
		{
			d_content.write(out);
		}
	}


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
		result += "[HTTPResponse"+CRLF;
		result += toString(d_strVersion, "version       ");
		result += toString(d_intStatus == 0 ? null : ""+d_intStatus, "status        ");
		result += toString(d_strStatusDescription, "status descr. ");
		result += toString(d_strServer, "server        ");
		result += toString(d_strDate, "date          ");
		result += toString(d_strContentType, "content type  ");
		result += toString(getCookies());
		result += "";
		result += "]"+CRLF;
		return(result);
	}


	public void setMessage(final int intCode)
	{
		setMessage(intCode, null);
	}


	/**
	 * Maps OK and ERROR to fixed texts and any other code to UNKNOWN, appends strNewInfo, and
	 * replaces the body with a small HTML page. For example, setMessage(400, "bad id") gives the
	 * description ERROR bad id and a heading 400 - ERROR bad id.
	 */
	public void setMessage(final int intCode, final String strNewInfo)
	{
		String	strStatus	= null;
		String	strContent	= null;

		switch (intCode)
		{
			case HTTPStatus.OK:
						strStatus 	= "OK";
						strContent	= "OK";
						break;
			case HTTPStatus.ERROR:
						strStatus 	= "ERROR";
						strContent	= "<b>an error has occured</b>";
						break;
			default:
						strStatus	= "UNKNOWN";
						strContent	= "something mysterious";
						break;
		}
		strStatus 	= strStatus==null 	? "" : strStatus;
		strContent 	= strContent==null 	? "" : strContent;

		if (strNewInfo != null)
		{
			strStatus += " " + strNewInfo;
		}

		setStatus( intCode, strStatus );
						
		setContentType( "text/html" );

		String	strHTML	= "<HTML><BODY>";
		strHTML += "<H2>"+intCode+ (strStatus.length()>0 ? " - "+strStatus : "") +"</H2>";
		strHTML += strContent;
		strHTML += "</BODY></HTML>";
		setContent( HTTPContentFactory.make( strHTML ) );
	}


	public void sendError(int intCode, String strNewInfo)
	{
		setMessage(intCode, strNewInfo);
	}


	public void sendError(int intCode)
	{
		setMessage(intCode);
	}


	/**
	 * Only records the Location header; the status is left as it was, so check still needs one to
	 * be set.
	 */
	public void sendRedirect(String location)
	{
		setHeader("Location", location);
	}


	public void setDateHeader(String name, long date)
	{
		System.out.println("!! HTTPResponse.setDateHeader -> 2DO (GMT format)");
		setHeader("Date", ""+date);
	}


	public void setIntHeader(String name, int value)
	{
		setHeader(name, ""+value);
	}


	/**
	 * A null name or value is ignored rather than stored.
	 */
	public void setHeader(String name, String value)
	{
		if ((name!=null) && (value != null))
		{
			d_mapHeaders.put(name, value);
		}
	}


	public String encodeRedirectUrl(String url)
	{
		System.out.println("! HTTPResponse.encodeRedirectUrl");
		return(null);
	}


	public String encodeUrl(String url)
	{
		System.out.println("! HTTPResponse.encodeUrl");
		return(null);
	}


	public boolean containsHeader(String name)
	{
		if (name != null)
		{
			return(d_mapHeaders.containsKey(name));
		}
		return false;
	}


	/**
	 * A cookie with the same name is removed first, so the last one added wins; a null cookie
	 * throws NullPointerException.
	 */
	public void addCookie(Cookie cookie)
	{
		Iterator i = d_vectorCookies.iterator();
		String strName = cookie.getName();
		while (i.hasNext())
		{
			if ( strName.equals( ((Cookie)i.next()).getName()) )
			{
				i.remove();
			}
		}
		d_vectorCookies.add(cookie);
	}


	public Cookie[] getCookies()
	{
		return (Cookie[]) d_vectorCookies.toArray( new Cookie[0] );
	}


	public String getCharacterEncoding()
	{
		System.out.println("! HTTPResponse.getCharacterEncoding");
		return(null);
	}


	/**
	 * Reuses an existing HTTPContentStream, so repeated calls write into one body; any other
	 * content set earlier is replaced by a new, empty stream.
	 */
	public ServletOutputStream getOutputStream()
	{
		HTTPContentStream result = null;
		if (d_content==null)
		{
			result = new HTTPContentStream();
			d_content=result;
		}
		if (!(d_content instanceof HTTPContentStream))
		{
			result = new HTTPContentStream();
			d_content=result;
		}
		else
		{
			result = (HTTPContentStream)d_content;
		}
		return(result.getServletOutputStream());
	}


	public PrintWriter getWriter()
	{
		// Created once, with autoflush on println, around getOutputStream, so the first call
		// replaces non-stream content in the same way.
		if (d_writer==null)
		{
			d_writer = new PrintWriter( getOutputStream(), true );
		}
		return d_writer;
	}

	public void setBufferSize( int len )
	{
	}

	public int getBufferSize()
	{
		return( 1 );
	}

	public void flushBuffer()
	{
	}

	public void resetBuffer()
	{
	}

	public boolean isCommitted()
	{
		return( false );
	}

	public void reset()
	{
	}

	public void setLocale( Locale l )
	{
	}

	public Locale getLocale()
	{
		return( null );
	}

	public String encodeRedirectURL( String url )
	{
		return( null );
	}

	public String encodeURL( String url )
	{
		return( null );
	}

	public void addDateHeader( String s, long l )
	{
	}

	public void addHeader( String s, String s2 )
	{
	}

	public void addIntHeader( String s, int i )
	{
	}
}
