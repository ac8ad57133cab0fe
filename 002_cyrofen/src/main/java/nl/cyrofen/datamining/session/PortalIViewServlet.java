/*
 * Serves portal requests through one shared SessionManagerImpl. init reads the ini path from JNDI,
 * runs PortalIViewBase.init once and caches the default session manager in a static field used by
 * every instance. service answers paths that IViewServlet says need it with a 303 and a
 * meta-refresh page, and sends GET and POST to doGet. doGet parses the parameters, forwards users
 * without a principal to /portallogin, finds or creates the session state, and binds the principal
 * on first use. It then handles multipart uploads and either removes the session on quit or passes
 * the request to handleRequest2.
 */
package nl.cyrofen.datamining.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.base.CommandDelTempFile;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.base.RequestImpl;
import nl.cyrofen.j2ee.security.InsightPrincipal;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.webserver.httpheader.HttpHeaderServlet;

/**
 * Implements SingleThreadModel, so the container does not run service concurrently on one
 * instance; the static smi is still shared across instances.
 */
public class PortalIViewServlet extends HttpServlet implements SingleThreadModel {
    public static String s_strEncoding = "UTF-8";

    /**
     * Null until the first successful init; later init calls find it set and skip start-up.
     */
    static SessionManagerImpl smi = null;
    
    /**
     * Default database server name; resolveServerName replaces it when the RDBMS lists other
     * servers.
     */
    protected final static String SERVER_NAME = "EPRORADB";
    protected final static String JNDI_ROOT = "java:comp/env";
    protected final static String DEFAULT_WORK_PATH = "./"; 

    public void init( ServletConfig config ) throws ServletException {
	    // Start-up runs only while smi is null. After a success, later instances just log; if
	    // start-up throws, smi stays null and a later init tries again.
	    if (smi==null) {
		if (config!=null)
		    super.init( config );
		try {
		    Options.setRunUnder( Options.RUN_UNDER_TOMCAT );
		    // retrieve INI file from JNDI
		    String strIniPathName = null;
		    try {
			Context ctx = (Context) new InitialContext().lookup( JNDI_ROOT );
			// The ini path comes from the JNDI entry insight-iview-conf under java:comp/env; any
			// lookup failure reaches the outer catch and becomes a ServletException.
			strIniPathName = (String)ctx.lookup( "insight-iview-conf" );
		    }
		    catch( Exception e ) {
			throw e;
		    }
		    //end retrieve INI file from JNDI
		    
		    PortalIViewBase.init( strIniPathName );
		    config.getServletContext().log( "iViewBase.init: complete" );
		}
		catch( Exception e ) {
		    String strMessage = "couldn't start PortalIViewServlet : " + e.getMessage();
		    config.getServletContext().log( strMessage );
		    throw new ServletException( strMessage );
		}
		smi = (SessionManagerImpl)SessionManagerSingleton.getDefault();
           }
	    else {
		config.getServletContext().log( "PortalIViewServlet already active" );
	    }
	    config.getServletContext().log( "PortalIViewServlet.init: complete" );
    }

    protected final static boolean needRedirect(String strPathInfo, String strArgs) {
	return IViewServlet.needRedirect( strPathInfo, strArgs );
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    	try {
	    boolean bHandled = false;

	    if( needRedirect( req.getRequestURI(), req.getQueryString() ) ) {
		String strRequestURI  = req.getRequestURI();
		String strQueryString = req.getQueryString();
		// A null query string becomes empty, so the target reads uri/? rather than uri/?null.
		if (strQueryString == null) strQueryString="";
				
		bHandled = true;
		
		// 303 See Other makes the client follow with GET even after a POST; for example, URI
		// /iview with query a=1 is sent to /iview/?a=1.
		resp.setStatus(resp.SC_SEE_OTHER); //to switch from POST to GET the code must switch to 303 
		resp.setHeader("Location", strRequestURI+"/?"+strQueryString);
		OutputStream output = resp.getOutputStream();
		PrintWriter writer = new PrintWriter(output,true);
		writer.println("<HTML>");
		writer.println("<HEAD>");
		writer.println("<META NAME=author CONTENT=\"CRM\">");
		// The same target is escaped before it goes into the meta-refresh attribute, so quotes and
		// ampersands in the query stay inside the attribute value.
		writer.println("<META HTTP-EQUIV=Refresh CONTENT=\"0; URL="+escapeAttribute(strRequestURI+"/?"+strQueryString)+"\">");
		writer.println("</HEAD>");
		writer.println("<BODY>");
		writer.println("redirecting....");
		writer.println("</BODY>");
		writer.println("</HTML>");
		writer.flush();
		output.close();
		bHandled = true;
	    }

	    // Only GET and POST reach doGet; other methods produce no output here.
	    if( !bHandled ) {
		String strMethod = req.getMethod();
		if( strMethod.equals("GET") ) {
		    doGet(req, resp);
		    bHandled = true;
		}
		else if( strMethod.equals("POST") ) {
		    doGet(req, resp);
		    bHandled = true;
		}
	    } //if
	} //try
	catch( Exception e ) {
	    // Any exception has its stack trace written to the servlet context log, when a config and
	    // context exist. It is then rethrown as a ServletException carrying the cause.
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    e.printStackTrace( new PrintStream( baos ) );
	    ServletConfig sc = getServletConfig();
	    ServletContext ctx = null;
	    if( sc != null ) {
		ctx = sc.getServletContext();
	    }
	    if( ctx != null ) {
		ctx.log( baos.toString() );
	    } //if
	    throw new ServletException(e.getMessage(), e);
	} //try
    }

    public String getServletInfo() {
    	return IViewServlet.getInfo();
    }

    /**
     * Escapes the five HTML-special characters and passes all others unchanged; for example, a&b"c
     * becomes a&amp;b&quot;c.
     */
    private static String escapeAttribute( String strValue ) {
	StringBuffer sb = new StringBuffer( strValue.length() );
	for( int i = 0; i < strValue.length(); i++ ) {
	    char c = strValue.charAt(i);
	    switch( c ) {
	    case '&':  sb.append("&amp;");  break;
	    case '<':  sb.append("&lt;");   break;
	    case '>':  sb.append("&gt;");   break;
	    case '"':  sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;");  break;
	    default:   sb.append(c);
	    }
	}
	return sb.toString();
    }
    
    protected static String getCookieId( HttpServletRequest request ) {
      return IViewServlet.getCookieId(request);
    }

    protected final static String encode( String strData ) {
    	return IViewServlet.encode(strData);
    }

    public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException {
	try {
	    String strData  = IViewServlet.getParametersAsString( request );
	    
		Request dmr = new RequestImpl();
		dmr.parseString( strData );
		passCookies( request, dmr );
	    
		ServletOutputStream output = response.getOutputStream();
		PrintWriter writer = new PrintWriter(output,true);
		HttpHeaderServlet htrt = new HttpHeaderServlet( response );
		String strCookie = SessionManagerImpl.stripCookieId( getCookieId(request) );
		String strMethod = request.getMethod();
		// Concatenating with the empty string turns a null content type into the text null, so the
		// string checks below do not throw.
		String strContentType = ""+request.getContentType();

        // Without a principal, the request is forwarded to /portallogin and nothing else in doGet
        // runs.
        InsightPrincipal p = (InsightPrincipal)request.getUserPrincipal();
		//if no principal available, redirect to login
        if (p == null) {
            request.getRequestDispatcher("/portallogin").forward(request, response);
            return;
        }
        
        // the database server gets a default name, resolved against the known servers below
    		StringBuffer sb = new StringBuffer();
    		String serverName = SERVER_NAME;
		// getSessionState writes the chosen session id into sb, and that id is used as sessionId
		// for the rest of the request.
		SessionState ss = smi.getSessionState(strCookie, htrt, sb, dmr);
		String sessionId = sb.toString();
        Session session = ss.getSession();	    

    		//if the user (login name) has changed create a new session!  
    		if (p.getName() != null && session.isPrincipalSet() && p.getName().equalsIgnoreCase(session.getUserName())==false) {
    		    StringBuffer sessionIdbuf = new StringBuffer();
    			ss = smi.getSessionState("new session", htrt, sessionIdbuf, dmr);
    			session = ss.getSession();	    
    			sessionId = sessionIdbuf.toString();
    		}
        
    		// The principal is bound once per session, using the server name resolved against the
    		// RDBMS list, the upper-cased login name and the principal's password. A request
    		// without an expert name then defaults to dashboard, and the session id is stored in
    		// the HTTP session as iViewSessionId.
    		if (!session.isPrincipalSet()) {
        //set principal to session 

        String passWord = p.getPassword();
        session.setPrincipal( resolveServerName( serverName ), p.getName().toUpperCase(), passWord );

    		if (dmr.getExpertName()==null) dmr.setExpertName("dashboard");		

    		request.getSession().setAttribute("iViewSessionId", sessionId);    		
    	}

		if( ("POST".equals(strMethod)) && strContentType.equals(""+null) ) {
			System.err.println("!!!! POST with content-type=null !!!!");
	    }
		// Multipart POSTs are parsed only for an existing session and only below s_iMaxFileSize
		// bytes, after which a temp-file delete command is queued on the session. An unknown
		// length of -1 counts as below the limit. Larger uploads get the login page and stop here.
		if (strMethod.equals("POST") && strContentType.startsWith("multipart/form-data"))
		{
	    	SessionImpl s = smi.isExistentSession(sessionId);
            System.out.println(" doGet: session = " + session );
	    	if( s != null ) {
		    boolean bIsReportUser = smi.isAdminRole(s.getArguments());

	    	    if( request.getContentLength() < SessionManagerImpl.s_iMaxFileSize ) {
		    dmr.parseContent( request.getReader(), request.getContentLength(), request.getContentType(), bIsReportUser );
		    s.addCommand( new CommandDelTempFile( dmr ) );
	    	    }
	    	    else {
	    		s.makeLogin(dmr, output, htrt, 0, s.getServerName(), null);
	    		return;
	    	    }
	    	}
		} //if


	    // Login fields are removed from the request before it goes on to the session manager.
	    dmr.eatParam("login");
	    dmr.eatParam("server");
	    dmr.eatParam("username");
	    dmr.eatParam("password");

	    // A quit parameter removes the session and redirects to /Portal; any other request goes to
	    // handleRequest2 with both the writer and the raw output stream.
	    if (dmr.isParam("quit")) {
	    	smi.removeSession(sessionId);
	    	response.sendRedirect(response.encodeRedirectURL("/Portal"));
	    }else {
	    	smi.handleRequest2(dmr, sessionId, writer, htrt, output);
	    }

	} catch( IOException e ) {
	
	    // IO failures are printed and rethrown, so the container sees the failed request.
	    e.printStackTrace();
	    System.err.println( e.getMessage() );	    
	    throw new ServletException( e.getMessage(), e );
	} //try
    } //doGet

    /**
     * If the RDBMS cannot supply server names, the given name is used unchanged.
     */
    static String resolveServerName(String serverName) {
        String resolvedServerName = serverName;
        try {
            resolvedServerName = resolveServerName(serverName, RdbmsFactory.getServerNames());
        }catch (RdbmsException e) {
            //do nothing, use original servername when no serverlist is available 
        }
        return resolvedServerName;
    }
    
    /**
     * Keeps the name when the set contains it, otherwise takes the first name the set's iterator
     * yields. For example, EPRORADB with the set {DB1} gives DB1, while an empty set keeps
     * EPRORADB.
     */
    static String resolveServerName(String serverName, Set serverNameList) {
        String resolvedServerName = serverName;
        if (!serverNameList.contains(resolvedServerName)) {
            Iterator itnames = serverNameList.iterator();
            if( itnames.hasNext() ) {
                resolvedServerName = (String) itnames.next();
            }
        }
        return resolvedServerName;
    }

    static void passCookies( HttpServletRequest req, Request dmr ) {
    	IViewServlet.passCookies(req, dmr);
    }

    /**
     * POST is handled exactly like GET.
     */
    public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException {
    	doGet( request, response);
    }
    
}
