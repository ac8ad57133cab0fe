package nl.cyrofen.webserver;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.util.IniProperties;
import nl.cyrofen.webserver.http.HTTPRequest;
import nl.cyrofen.webserver.http.HTTPResponse;
import nl.cyrofen.webserver.httputil.MIME;

//===========================================================================

public class ServletRunner implements ServerExtension, ServletContext
{
    /**
     * Configuration loaded in the constructor and looked up by keys of the form
     * servlet.<alias>.code and servlet.<alias>.initArgs.
     */
    protected IniProperties d_ini = null;
    /**
     * Maps each alias to its ServletStorageEntry. It is filled from the .code keys at
     * construction, and only destroyServlet removes entries.
     */
    protected Hashtable     d_ht  = null;

    // attention : deze constructie verhindert
    //             garbage collection!
    private static ServletRunner s_singleton = null;

    /**
     * Request substrings that mark a servlet call. Neither key contains the other, so both must be
     * checked.
     */
    protected static String s_strServletKey  = "servlet/";
    protected static String s_strServletKey2 = "servlets/";
    
    //=======================================================================
    // CONSTRUCTION
    //=======================================================================

    public void setInstance(ServerExtension ext) { s_singleton = (ServletRunner)ext; }
    /**
     * Created on first call unless setInstance has already installed an instance. doExtension
     * always routes requests through this one.
     */
    public static ServletRunner getInstance()
    {
        if ( s_singleton == null )
            s_singleton = new ServletRunner();
        return s_singleton;
    }
    
    

    /**
     * Constructs a new ServletRunner.
     */
    public ServletRunner()
    {
        // retrieve ini
        d_ini = new IniProperties("servlet",getClass().getName());

        // setup storages
        d_ht = new Hashtable();

        // An alias is registered for each .code key without creating the servlet. Creation waits
        // for the first getServlet call.
        Enumeration enumProps = d_ini.propertyNames();
        String strServletsToBoot = null;
        while ( enumProps.hasMoreElements() )
        {
            String strProperty = (String)enumProps.nextElement();

            if ( strProperty.endsWith(".code") )
            {
                String strAlias = getServletAliasFromPropertyName(strProperty);
                if ( strAlias != null )
                    d_ht.put(strAlias,new ServletStorageEntry(strAlias,null));
            }
            else if ( strProperty.equals("servlets.startup") )
            {
                String strServlets = d_ini.getProperty(strProperty);
                // Each startup value found is appended, comma separated.
                strServletsToBoot = ( strServletsToBoot == null ? strServlets : strServletsToBoot + "," + strServlets);
                System.out.println("  servlets to boot: "+strServlets);
            }
        }
        
        if ( strServletsToBoot != null )
        {
            String[] astrServletsToBoot = strServletsToBoot.split(",");
            for ( int i = 0; i < astrServletsToBoot.length; i++ )
                getServlet(astrServletsToBoot[i].trim());
        }
    }

    //=======================================================================
    // REQUEST STATIC INFO
    //=======================================================================

    public static String getServletTrigger()
    {
        // Both trigger keys joined by ";", i.e. "servlet/;servlets/".
        return s_strServletKey + ";" + s_strServletKey2;
    }

    //=======================================================================
    // REQUEST INFORMATIE
    //=======================================================================

    /**
     * Return true is strRequest is een Servlet-aanroep
     *
     * @param strRequest request to check
     * @param strKey string to check for in the request
     */
    private static boolean isRequestForServlet(String strRequest,String strKey)
    {
        // Plain substring test anywhere in the request. A null request never matches.
        if ( strRequest != null )
        {
            return strRequest.indexOf(strKey) >= 0;
        }
        return false;
    }
    
    /**
     * {@inheritDoc}
     * @see ServerExtension
     */
    public boolean isExtensionReference(String strRequest) { return isRequestForServlet(strRequest,s_strServletKey) || isRequestForServlet(strRequest,s_strServletKey2); }

    /**
     * Returns the alias from ini property
     *
     * @param strProperty INI property name to extract alias from
     */
    protected String getServletAliasFromPropertyName(String strProperty)
    {
        // Example: "servlet.foo.code" gives "foo". Only the part between the first and second dot
        // is used, so "servlet.a.b.code" gives "a". A name with fewer than two dots, or one
        // starting with a dot, gives null.
        if ( strProperty == null )
            return null;

        // extract class name
        // by strippping from starting "servlet."
        // to trailing ".code"
        int iDotIdx = strProperty.indexOf(".");
        int iNextDotIdx= strProperty.indexOf(".",iDotIdx+1);

        // alias between . and next .
        if ( iDotIdx > 0 && iNextDotIdx > 0 && iNextDotIdx > iDotIdx )
        {
            return strProperty.substring(iDotIdx+1,iNextDotIdx);
        }
        else
            return null;
    }

    /**
     * Returns the index just past strServletKey, or -1 when it is absent. Example: "/servlet/foo"
     * with "servlet/" gives 1 + 8 = 9.
     */
    private int getAliasIdx(String strRequest,String strServletKey)
    {
            int iAliasIdx = strRequest.indexOf(strServletKey);
            if ( iAliasIdx >= 0 )
            {
                // point beyond trigger point
                iAliasIdx += strServletKey.length();
            }
            return iAliasIdx;
    }
    
    /**
     * Returns the alias from request
     *
     * @param strRequest request to extract alias from
     */
    protected String getServletAliasFromRequest(String strRequest)
    {
        // The plural key is tried first. The singular key is used only when "servlets/" does not
        // occur.
        int iAliasIdx = getAliasIdx(strRequest,s_strServletKey2);
        if ( iAliasIdx < 0 )
            iAliasIdx = getAliasIdx(strRequest,s_strServletKey);

        if ( iAliasIdx >= 0 )
        {
            // the value often starts with a path followed by a ? and a bunch of parameters...

            // / or ? can be the seperator between our servlet and the servlet's functionality
            // here we'll assume the one comming first as the end of the alias part
            int iSlashIdx       = strRequest.indexOf("/",iAliasIdx);
            int iQuestionMarkIdx= strRequest.indexOf("?",iAliasIdx);

            // determine end of alias
            int iAliasEnd = 0;
            // Any index found is at least iAliasIdx, which lies past the key, so > 0 means found.
            if ( iSlashIdx > 0 )
            {
                iAliasEnd = ( iQuestionMarkIdx > 0 ? 
                              Math.min(iSlashIdx,iQuestionMarkIdx) :
                              iSlashIdx );
            }
            else
            {
                iAliasEnd = iQuestionMarkIdx;
            }
            
            // Example: "/servlet/foo/bar?x=1" gives "foo", and "/servlet/foo?x=a/b" also gives
            // "foo". "/servlet/foo" gives the rest, "foo". A request ending right after the key
            // gives an empty alias.
            return ( iAliasEnd > 0 ?
                                strRequest.substring(iAliasIdx,iAliasEnd) :
                                strRequest.substring(iAliasIdx));
        }
        else
            return null;
    }

    //=======================================================================
    // SERVLET ACCESS
    //=======================================================================

    /**
     * Retrieves a new instance of the Servlet with strAlias from ini.
     * If the instance could not be created, return value is null.
     *
     * @param strAlias name of the Servlet to retrieve
     */
    public Servlet getServlet(String strAlias)
    {
        Servlet servlet = null;

        ServletStorageEntry servletse = (ServletStorageEntry)d_ht.get(strAlias);
        if ( servletse != null )
        {
            // Every lookup counts as a use, including those made by run and destroyServlet.
            servletse.use();
            servlet = servletse.getServlet();
        }
        else
            System.err.println("unknown servlet requested: "+strAlias);

        // A new instance is made only when the entry has none yet. Later calls reuse the stored
        // one without calling init again.
        if ( servlet == null )
        {
            String strProperty = "servlet." + strAlias + ".code";
            String strCode = d_ini.getProperty(strProperty);
            try
            {
                // The class needs a public no-argument constructor. Any failure, including a
                // missing .code key or a class that is not a Servlet, is logged and leaves servlet
                // null.
                servlet = (Servlet) Class.forName(strCode).newInstance();
                if ( servlet == null )
                {
                    System.err.println("ERROR creating Servlet Instance");
                }
            }
            catch (Exception ex)
            {
                System.err.println(ex.getMessage());
            }

            // From here on the entry keeps the instance unless init below throws. In that case
            // the entry is cleared and this call returns null.
            if ( servlet != null )
                servletse.setServlet(servlet);

            if ( servlet != null )
            {
                // retrieve initargs
                strProperty = "servlet." + strAlias + ".initArgs";
                String strInitArgs = d_ini.getProperty(strProperty);
                // strInitArgs is null when no .initArgs key exists.
                ServletConfig config = new ServletConfig(strAlias,strInitArgs);
                config.setContext(this);
                try
                {
                    servlet.init(config);
                }
                catch (Exception ex)
                {
                    System.err.println("Servlet initialisation error:");
                    ex.printStackTrace();
                    servletse.setServlet(null);
                    servlet = null;
                }
            }
        }

        return servlet;
    }

    /**
     * Retrieves an enumeration of all known ServletStorageEntries.
     *
     * @return an Enumeration of ServletStorageEntry objects
     */
    public Enumeration getServlets()
    {
        // Same entries as getStorageEntries. The enumeration reads the live table.
        return d_ht.elements();
    }

    /**
     * Retrieves an enumeration of all known ServletStorageEntries.
     *
     * @return an Enumeration of ServletStorageEntry objects
     */
    public Enumeration getStorageEntries()
    {
        return d_ht.elements();
    }

    /**
     * Retrieves an enumeration of all known Servlet aliases.
     *
     * @return an Enumeration of String objects
     */
    public Enumeration getServletNames()
    {
        return d_ht.keys();
    }

    //=======================================================================
    // ServletContext INTERFACE IMPLEMENTATION
    //=======================================================================

    public ServletContext getContext(String strURIPath)
    {
        // Every path maps to this single context.
        return this; // als redund! er is maar 1 context hier!
    }

    public String getMimeType(java.lang.String file)
    {
        return MIME.getMIME(file);
    }

    /**
     * Resources and request dispatching are not provided; these methods return null.
     */
    public java.net.URL getResource(java.lang.String path)
    {
        return null;
    }

    public java.io.InputStream getResourceAsStream(java.lang.String path)
    {
        return null;
    }

    public RequestDispatcher getRequestDispatcher(java.lang.String path)
    {
        return null;
    }

    public RequestDispatcher getNamedDispatcher(java.lang.String name)
    {
        return null;
    }

    public java.lang.String getRealPath(java.lang.String path)
    {
        System.out.println("!ServletRunner.getRealPath");
        // The path is returned unchanged, not mapped to a file location.
        return path; // bs interface, hack: pas naar absolute outside doc-root!
    }

    public String getInitParameter(java.lang.String name)
    {
        return null;
    }

    public java.util.Enumeration getInitParameterNames()
    {
        // Returns null rather than an empty enumeration, so callers must test for it.
        return null;
    }

    /**
     * Attributes are not stored. setAttribute discards its value, and getAttribute always returns
     * null.
     */
    public java.lang.Object getAttribute(java.lang.String name)
    {
        System.out.println("!ServletRunner.getAttribute");
        return null;
    }

    public java.util.Enumeration getAttributeNames()
    {
        return null;
    }

    public void setAttribute(java.lang.String name, java.lang.Object object)
    {
    }

    public void removeAttribute(java.lang.String name)
    {
    }

    /**
     * Reports servlet API version 1.0.
     */
    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public String getServerInfo()
    {
        return "Consul/Webserver";
    }
    
    public String getContextPath()
    {
        // The single context is the server root.
        return "";
    }

    public String getServletContextName()
    {
        return null;
    }

    public void log(Exception ex,
                    String elaboration)
    {
        // A null exception message is printed as "null".
        log(elaboration + " (" + ex.getMessage() + ")");
    }

    public void log(String strMsg)
    {
        System.out.println("LOG: " + strMsg);
    }

    /**
     * Both the message and the throwable are discarded.
     */
    public void log(java.lang.String message,
                    java.lang.Throwable throwable)
    {
    }

    public Set getResourcePaths(java.lang.String path)
    {
        return null;
    }

       
    //=======================================================================
    // Servlet RUNNING
    //=======================================================================

    public void doExtension(HTTPRequest request,HTTPResponse response)
    {
        // Runs on the shared instance, which need not be this object.
        getInstance().run(request,response);
    }
    
    
    /**
     * Executes a Servlet.
     *
     * @param requestIn_ as @link{HTTPRequest}
     * @param responseOut_ as @link{HTTPResponse}
     */
    public void run(HTTPRequest requestIn_,HTTPResponse responseOut_)
    {
        // retrieve alias
        String strAlias= null;
        String strRequest = requestIn_.getRequest();
        if ( strRequest != null )
        {
            // The request string must contain a trigger key. Otherwise nothing is written to the
            // response.
            strAlias = getServletAliasFromRequest(strRequest);
            if ( strAlias != null )
            {
                // handle request by servlet
                run(strAlias,requestIn_,responseOut_);
                return;
            }
        }

        System.out.println("unable to start Servlet from request");
    }


    /**
     * Executes a Servlet.
     *
     * @param strAlias alias of the Servlet to run
     * @param servletreq a @link{HttpServletRequest}
     * @param servletresp a @link{HttpServletResponse}
     */
    public void run(String strAlias,
                    HttpServletRequest servletreq,
                    HttpServletResponse servletresp)
    {
        Servlet servlet = getServlet(strAlias);
        if ( servlet != null )
        {
            try
            {
                // Exceptions from service are logged by message only and are not passed to the
                // caller.
                servlet.service(servletreq,servletresp);
            }
            catch(Exception ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    protected void destroyServlet(String strAlias)
    {
        // Goes through getServlet, so an alias never requested is first created and initialised,
        // then destroyed. The lookup also counts as a use.
        Servlet servlet = getServlet(strAlias);

        if ( servlet != null )
            servlet.destroy();

        d_ht.remove(strAlias);
    }

    public void finalize()
    {
        // Destroys every registered servlet when this runner is collected. Aliases never used are
        // created first by destroyServlet.
        Enumeration enumAliases = d_ht.keys();
        while ( enumAliases.hasMoreElements() )
            destroyServlet( (String)(enumAliases.nextElement()));
    }
}
