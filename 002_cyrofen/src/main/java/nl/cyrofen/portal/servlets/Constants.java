package nl.cyrofen.portal.servlets;

/**
 * Constants for the portal servlets
 */
public interface Constants {

    /**
     * Web app name
     */
    static final String INSIGHT_PORTAL_CONTEXT = "Portal";

    /**
     * Web app context home 
     */
    static final String INSIGHT_PORTAL_HOME = "/" + INSIGHT_PORTAL_CONTEXT;

    /**
     * Portal login callback path
     */
    static final String INSIGHT_PORTAL_CALLBACK = INSIGHT_PORTAL_HOME + "/callback.do";

    
    //------------------------------------------------------------------------
    /**
     * Mapping of the login redirect servlet
     */
    static final String REDIRECT_SERVLET_MAPPING = "/portallogin";
    
}
