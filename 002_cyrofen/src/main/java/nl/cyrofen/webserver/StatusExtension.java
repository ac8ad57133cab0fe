/*
 * Serves a status page for any request whose text contains "status" in any letter case. It builds
 * an HTML page showing how many times the page was served. If a ServletRunner was registered
 * through setServletRunner, the page also shows the server info and one line per servlet storage
 * entry. The call count and the runner are static, so every instance shares them.
 */
package nl.cyrofen.webserver;

import java.io.PrintWriter;
import java.util.Enumeration;

import nl.cyrofen.webserver.http.HTTPContentWriter;
import nl.cyrofen.webserver.http.HTTPRequest;
import nl.cyrofen.webserver.http.HTTPResponse;
import nl.cyrofen.webserver.http.HTTPStatus;

//===========================================================================
public class StatusExtension implements ServerExtension
{
    public static int s_iCountCalled = 0;
    private static StatusExtension s_singleton = null;
    /**
     * Stays null until setServletRunner is called, and while it is null the page reports the
     * runner as "not installed".
     */
    public  static ServletRunner s_runnerServlet = null;
    
    public static void setServletRunner(ServletRunner runner) { s_runnerServlet = runner; }
    
    public void setInstance(ServerExtension ext) { s_singleton = (StatusExtension)ext; }
    public static StatusExtension getInstance()
    {
        if ( s_singleton == null )
            s_singleton = new StatusExtension();
        return s_singleton;
    }
          
    /**
     * The match is a lowercase substring search, so "/STATUS" and "/mystatus.html" both select
     * this extension.
     */
    public boolean isExtensionReference(String strReq) { return strReq.toLowerCase().indexOf("status") >= 0; }
    
    public void doExtension(HTTPRequest requestIn_,
                            HTTPResponse responseOut_)
    {
        // Counts before rendering, so the first page served shows 1.
        s_iCountCalled++;
        
        System.out.println("status");

        // control code and messagetext
        responseOut_.setMessage(HTTPStatus.OK);
        
        HTTPContentWriter contentOut = new HTTPContentWriter();

        PrintWriter pw = contentOut.getWriter();
        
        pw.println("<HTML>");
        pw.println("<BODY>");
        pw.println("<H1>Status</H1>");

        pw.println("#called : " + s_iCountCalled + "<br><br>");
        
        pw.println("<b><FONT size=+1>ServletRunner</FONT></b><br>");
        if ( s_runnerServlet == null )
        {
            pw.println("not installed<br>");
        }
        else
        {
            pw.println("installed<br>");
            pw.println("info    : " + s_runnerServlet.getServerInfo() + "<br>");
            int iServlet = 0;
            // Walks the runner's Hashtable values, so the numbering follows the table's iteration
            // order, not the order in the ini.
            Enumeration enumEntries = s_runnerServlet.getStorageEntries();
            while ( enumEntries.hasMoreElements() )
            {
                ServletStorageEntry servletse = (ServletStorageEntry)enumEntries.nextElement();
                iServlet++;
                pw.println("servlet " + iServlet + " : " + servletse + "<br>");
            }
        }
        pw.println("<br>");

        pw.println("</BODY>");
        pw.println("</HTML>");
        
        // Set only after all lines are printed; the HTTPContentWriter keeps the text in its
        // character buffer until the response writes it out.
        responseOut_.setContent(contentOut);
        responseOut_.setContentType("text/html");

    }
}
