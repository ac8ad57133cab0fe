/*
 * Serves the application over HTTP: each servlet instance starts the shared back end once, then
 * hands each request to the shared session manager. A request without a trailing slash in its URI
 * may first get a redirect. Otherwise its parameters and cookies are rebuilt into a Request, with
 * any multipart upload parsed for an existing session. The optional precontroller may then sign in
 * a session that has no principal. The init parameter "path" drives all start-up through
 * IViewBase.init, and "precontroller" names the class used per request.
 */
package nl.cyrofen.datamining.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.base.CommandDelTempFile;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.base.RequestImpl;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.precontroller.Precontroller;
import nl.cyrofen.webserver.httpheader.HttpHeaderServlet;

public class IViewServlet extends HttpServlet  implements SingleThreadModel
{
    public static String s_strEncoding = "UTF-8";

    /**
     * Static and so shared by every servlet instance; a non-null value marks the back end as
     * already started.
     */
    static SessionManagerImpl smi = null;

    /** The Precontroller class named by the init parameter "precontroller", or null. */
    static Class s_precontroller = null;

    public void init(ServletConfig xSCfg)
        throws ServletException
    {
        // Only the first instance to reach this runs the full start-up; later instances only log
        // that the servlet is already active.
        if (smi == null)    // first request
        {
            if (xSCfg != null)
                super.init(xSCfg);
            try
			{
                Options.setRunUnder(2);

                String path = xSCfg.getInitParameter("path");
                // Sets paths, log file, ini file and options and creates the managers; this must
                // finish before the default session manager is fetched below.
                IViewBase.init(path);	// path: only parameter needed for full init functionality
                String sPrecontroller = xSCfg.getInitParameter("precontroller");
                if (sPrecontroller != null)
                    s_precontroller = Class.forName(sPrecontroller);

                xSCfg.getServletContext().log("iViewBase.init: complete");
			}
            catch(Exception e)
			{
                String msg = "couldn't start iViewServlet : " + e.getMessage();
                xSCfg.getServletContext().log(msg);
                // Only the message is kept in the ServletException, so the cause is visible only
                // in the context log line above.
                throw new ServletException(msg);
            }

            smi = (SessionManagerImpl) SessionManagerSingleton.getDefault();
        }
        else
        {
            xSCfg.getServletContext().log("iViewServlet already active");
        }

        xSCfg.getServletContext().log("iViewServlet.init: complete");
    }

    /**
     * decides whether the request has to be redirected
     * to the URI with a trailing slash
     *
     * @param sURI request URI
     * @param sQuery query string
     * @return whether to redirect
     */

    protected static final boolean needRedirect(String sURI, String sQuery)
    {
        // Redirect only when the URI lacks a trailing slash and the query has no "fmt=". Examples:
        // "/iview" with no query gives true, "/iview" with "a=1" gives true, "/iview" with
        // "fmt=csv" gives false, and "/iview/" always gives false.
        boolean bRedirect = false;
        if (    (null != sURI)
            &&  ! sURI.endsWith("/") )
        {
            if (null != sQuery)
                bRedirect = 0 > sQuery.indexOf("fmt=");
            else
                bRedirect = true;
        }

        return bRedirect;
    }



    protected void service(HttpServletRequest xSReq, HttpServletResponse xSRes)
        throws ServletException, IOException
    {
		try
		{
            boolean done = false;

            String sUri = xSReq.getRequestURI();
            String sQuery = xSReq.getQueryString();

            if (needRedirect(sUri, sQuery))
            {

                // A null query becomes empty, so "/iview" redirects to "/iview/?".
                if (sQuery == null)
                    sQuery = "";

                // The 303 status with a Location header does the redirect; the HTML body adds a
                // zero-delay meta refresh to the same target for clients that show the page
                // instead.
                xSRes.setStatus(HttpServletResponse.SC_SEE_OTHER);
                xSRes.setHeader("Location", sUri+"/?"+sQuery);

                OutputStream xOS = xSRes.getOutputStream();
                PrintWriter pw = new PrintWriter(xOS, true);
                pw.println("<HTML>");
                pw.println("<HEAD>");
                pw.println("<META NAME=author CONTENT=\"CRM\">");
                // The target URL goes through HTMLUtil.HTMLString before it is placed inside the
                // quoted CONTENT attribute.
                pw.println("<META HTTP-EQUIV=Refresh CONTENT=\"0; URL="
                           + HTMLUtil.HTMLString(sUri
                           + "/?"
                           + sQuery)+"\">");
                pw.println("</HEAD>");
                pw.println("<BODY>");
                pw.println("redirecting....");
                pw.println("</BODY>");
                pw.println("</HTML>");
                pw.flush();
                xOS.close();
                done = true;
            }

            if (!done)
            {
                String sMethod = xSReq.getMethod();
                // GET and POST both go straight to doGet; other methods get no response body from
                // this servlet.
                if (sMethod.equals("GET"))
                    doGet(xSReq, xSRes);
                else if (sMethod.equals("POST"))
                    doGet(xSReq, xSRes);
            }
        }
        catch (Exception e)
        {
            // The full stack trace goes to the servlet context log when a context exists; the
            // caller gets only the message.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            e.printStackTrace( new PrintStream( byteArrayOutputStream ) );

            ServletConfig xSCfg = getServletConfig();

            ServletContext xSCtx = null;
            if (null != xSCfg)
                xSCtx = xSCfg.getServletContext();

            if (null != xSCtx)
                xSCtx.log( byteArrayOutputStream.toString() );

            throw new ServletException( e.getMessage() );
        }
    }

    public String getServletInfo()
    {
        return getInfo();
    }

    static String getInfo()
    {
        Product prod = Product.getInstance();
        // Builds the component name and product version, separated by one space.
        return    prod.getComponent()
                + " "
                + Product.getVersion();
    }


    /** returns sessionID
        from cookies, or null if none provided.

        needed to extract sessionID from incoming request.
        A valid sessionID is needed to get access to a session.

        A cookie contains the sessionID that was handled out
        at login time.
     */

    protected static String getCookieId(HttpServletRequest xSReq)
    {
        String sId = null;

        Cookie[] xCookies = xSReq.getCookies();
        if (null != xCookies)
        {
            // Stops at the first cookie whose name matches the session cookie name; with no
            // cookies or no match the result stays null.
            for (int i=0, n=xCookies.length; (i<n) && (null == sId); i++)
            {
                if (SessionManagerImpl.s_strCookie.equals(
                                            xCookies[i].getName()))
                {
                    sId = xCookies[i].getValue();
                }
            }
        }

        return sId;
    }


    /**
	 * Encodes given string
	 * @param s string to encode
     * @return encoded string
     */

    protected static final String encode(String s)
	{
        Object o = null;
        try
		{
            // URL-encodes with s_strEncoding (UTF-8 by default); if that charset is not supported,
            // the raw string is used unchanged.
            o = URLEncoder.encode(s, s_strEncoding);
        }
        catch (UnsupportedEncodingException e)
		{
            o = s;
            e.printStackTrace();
        }

        return o.toString();
    }

    /**
     * gets all parameters from request in one string
     *
     * @param xSReq request
     * @return all parameters
     */

    protected static String
        getParametersAsString(HttpServletRequest xSReq)
    {

        String sParameters = null;
        // Rebuilds a query string from the servlet's parsed parameters so that
        // RequestImpl.parseString can read it again. Only the first value of a parameter with
        // several values is kept. Example: a="x y" and b="1" give "a=x+y&b=1", in the order the
        // enumeration yields the names. With no parameters the result is null.
        for (Enumeration e = xSReq.getParameterNames();
             e.hasMoreElements();
           )
        {
            String sName = e.nextElement().toString();
            String sValue = xSReq.getParameter(sName);

            String  sEncName = encode(sName);
            String  sEncVal = encode(sValue),
                    sEqual = sEncVal == null ? "" : "=" + sEncVal;

            String sPair = sEncName + sEqual;

            if (sParameters == null)
                sParameters = sPair;
            else
                sParameters += "&" + sPair;
        }

        return sParameters;
    }

    /**
     * gets all parameters from actual request
     * parses them to a Request object
     * in order to serve them to the SessionManager.
     *
     * serves responses to client, using servletstreams
     *
     * @param xSReq request
     * @param xSRes response
     */

    public void doGet(HttpServletRequest xSReq,
                      HttpServletResponse xSRes)
	{
		try
		{
            String sParameters = getParametersAsString(xSReq);
            Request xReq = new RequestImpl();
            // Parameters are parsed first and cookies merged next; for an upload the body content
            // is added after these.
            xReq.parseString(sParameters);
            passCookies(xSReq, xReq);

            ServletOutputStream xSOS = xSRes.getOutputStream();
            PrintWriter xPW = new PrintWriter(xSOS, true);

            HttpHeaderServlet hhs = new HttpHeaderServlet(xSRes);

            String sCookie = getCookieId(xSReq);

            String sSessionId = SessionManagerImpl.stripCookieId(sCookie);

            String sMethod = xSReq.getMethod();

            // Concatenating with "" turns a missing content type into the string "null", which the
            // next check compares against.
            String sContentType = "" + xSReq.getContentType();

            if("POST".equals(sMethod) && sContentType.equals("" + null))
            {
                System.err.println("!!!! POST with content-type=null !!!!");
            }
            // Upload path: the body is parsed only for an existing session, and admin rights are
            // passed on to the parser.
            if (sMethod.equals("POST") && sContentType.startsWith("multipart/form-data"))
            {
                SessionImpl si = smi.isExistentSession(sSessionId);
                System.out.println(" doGet: session = " + si);

                // upload file
                if (si != null)
                {
                    boolean isAdmin = smi.isAdminRole(si.getArguments());

                    // A body at or above s_iMaxFileSize is not read; the session is sent to the
                    // login page and the request ends without going to handleRequest2.
                    if (xSReq.getContentLength() < SessionManagerImpl.s_iMaxFileSize)
                    {
                        xReq.parseContent(xSReq.getReader(),
                              xSReq.getContentLength(),
                              xSReq.getContentType(),
                              isAdmin);

                        // Queues a command, built from the same request, on the session; the
                        // command's name points to cleanup of the temporary upload file.
                        si.addCommand(new CommandDelTempFile(xReq));
                    }
                    else
                    {
                        si.makeLogin(xReq,
                                     xSOS, hhs, 0, si.getServerName(), null);
                        return;
                    }
                }
            }

            // precontrol runs first and may replace the session id, so the manager serves the
            // request under the id it returns.
            smi.handleRequest2(xReq, precontrol(xSReq, sSessionId, xReq, hhs), xPW, hhs, xSOS);
        }
        catch(IOException io)
		{
            System.err.println(io.getMessage());
            // doGet declares no checked exceptions, so I/O failures are wrapped; service then logs
            // them and rethrows them as a ServletException.
            throw new RuntimeException(io);
        }
    }

    /**
     * Gives a session without an account the one the precontroller resolves from the request, and
     * returns the id of the session to use.
     */
    static String precontrol(HttpServletRequest xSReq, String sSessionId, Request xReq, HttpHeaderServlet hhs)
    {
        SessionImpl si = smi.isExistentSession(sSessionId);
        // Nothing to do when no precontroller class is configured or when the session already has
        // a principal.
        if (s_precontroller == null || (si != null && si.isPrincipalSet()))
            return sSessionId;
        try
        {
            // A new precontroller instance is created for each call, so no state carries over
            // between requests.
            Precontroller pc = (Precontroller) s_precontroller.newInstance();
            if (pc.overrule(new AppLogger(IViewServlet.class, CrmCat.getProperties()), xSReq, IViewBase.getPath()))
            {
                StringBuffer sb = new StringBuffer();
                // When the precontroller overrules the request, the session state is fetched or
                // created (filling sb), and the precontroller's username and password become its
                // principal for the resolved server name. The text in sb is then returned as the
                // session id.
                smi.getSessionState(sSessionId, hhs, sb, xReq).getSession().setPrincipal(
                    PortalIViewServlet.resolveServerName(PortalIViewServlet.SERVER_NAME), pc.getUsername(), pc.getPassword());
                return sb.toString();
            }
        }
        catch (Exception e)
        {
            // On any failure the trace is printed and the incoming session id is used unchanged.
            e.printStackTrace();
        }
        return sSessionId;
    }

    /**
     * Parses cookies from the request and adds
     * them to the Request object in a format that
     * the SessionManager can handle in it's request
     *
     * @param xSReq request
     *
     * @param xReq request with parsed cookies.
     */

    static void passCookies(HttpServletRequest xSReq, Request xReq)
    {
        String sCookie = "";
        Cookie xCookie[] = xSReq.getCookies();
        if(null != xCookie)
        {
            for(int i = 0; i < xCookie.length; i++)
            {
                // Joins the cookies into header form; for example a=1 and b=2 give "a=1; b=2; ".
                // Parsing is skipped when the request has no cookies.
                sCookie += xCookie[i].getName() + "=" + xCookie[i].getValue() + "; ";
            }
            xReq.parseCookie(sCookie);
        }
    }

    public void doPost(HttpServletRequest xSReq, HttpServletResponse xSRes)
    {
        // POST follows the same path as GET; the multipart upload check inside doGet tells the two
        // apart.
        doGet(xSReq, xSRes);
    }
}
