/*
 * Sends the browser to the portal login callback, carrying the address the user first asked for so
 * the portal can return there afterwards. The servlet reads the original path and query from the
 * container's forward attributes and rebuilds an absolute URL with the same scheme, host and port.
 * It URL-encodes that URL and appends it as the url parameter of the callback path. When debug
 * logging is on, it first logs the whole request.
 */
package nl.cyrofen.portal.servlets;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.j2ee.logging.Loggable;

public class PortalLoginRedirectServlet extends HttpServlet 
    implements Constants {

    private static final String UTF_8 = "UTF-8";
    
    private static final String HEADER_HOST = "host";
    
    /**
     * Log lines get this package's identifier properties as their prefix.
     */
    private Loggable log =
        new AppLogger(PortalLoginRedirectServlet.class, CrmCat.getProperties());
    
    /**
     * Set by the servlet container on forwarded requests; holds the path the client originally
     * requested, which becomes the return address.
     */
    private static final String FORWARD_REQUEST_URI = "javax.servlet.forward.request_uri";

    /**
     * Set by the servlet container only on forwarded requests; holds the query string the
     * client originally sent.
     */
    private static final String FORWARD_QUERY_STRING = "javax.servlet.forward.query_string";

    /**
     * Redirects to the portal callback, passing the originally requested URL.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
        
        // The check skips walking every parameter, attribute and header when debug output would be
        // discarded anyway.
        if (log.isDebugEnabled()) {
            dumpRequest(request);
        }
        
        String backUrl = buildBackUrl(request);
        String portalLoginUrl = buildRedirectUrl(request, backUrl);
        log.debug("Redirecting to [" + portalLoginUrl + "]");
        // encodeRedirectURL may add a session id when cookies are not in use.
        response.sendRedirect(
            response.encodeRedirectURL(portalLoginUrl)
        );
        
    }

    private String buildBackUrl(HttpServletRequest request) {
        
        StringBuffer url = new StringBuffer();
        appendServerRoot(request, url);
        url.append(request.getAttribute(FORWARD_REQUEST_URI));
        String queryString = (String) request.getAttribute(FORWARD_QUERY_STRING);
        // A request without a query leaves no trailing "?".
        if (queryString != null) {
            url.append("?");
            url.append(queryString);
        }
        return url.toString();
    }

    private String buildRedirectUrl(HttpServletRequest request, String backUrl) {
        
        String url = backUrl;
        try {
            url = URLEncoder.encode(backUrl, UTF_8);
        } catch (UnsupportedEncodingException e) {
            log.error("Can't encode url", e);
        }
        
        StringBuffer redirectUrl = new StringBuffer();
        appendServerRoot(request, redirectUrl);
        redirectUrl.append(INSIGHT_PORTAL_CALLBACK);
        redirectUrl.append("?").append("url=").append(url);
        
        return redirectUrl.toString();
    }

    /**
     * Appends scheme, server name and (non-default) port of the request.
     */
    private void appendServerRoot(HttpServletRequest request, StringBuffer url) {
        String scheme = request.getScheme();
        int port = request.getServerPort();
        url.append(scheme);
        url.append("://");
        url.append(request.getServerName());
        if (port > 0
            && !("http".equalsIgnoreCase(scheme) && port == 80)
            && !("https".equalsIgnoreCase(scheme) && port == 443)) {
            url.append(':').append(port);
        }
    }
	/**
	 * Logs the request parameters, attributes and headers.
	 * @param request
	 */
	private void dumpRequest(HttpServletRequest request) {

        log.debug("request dump:");
        
        log.debug("params:");
        Enumeration names = request.getParameterNames();
        String name;
        while (names.hasMoreElements()) {
            
            name = (String) names.nextElement();
            log.debug("  " + name + ":" + request.getParameter(name));  
            
        }
        log.debug("attributes:");
        names = request.getAttributeNames();
        while (names.hasMoreElements()) {
            
            name = (String) names.nextElement();
            log.debug("  " + name + ":" + request.getAttribute(name));  
            
        }
        
        log.debug("headers:");
        names = request.getHeaderNames();
        while (names.hasMoreElements()) {
            
            name = (String) names.nextElement();
            log.debug("  " + name + ":" + request.getHeader(name));  
            
        }
        
    
    }
    
}
