package nl.cyrofen.j2ee.security;

/**
 * Incident registration roles
 */
public interface Role {

    /**
     * Access to Insight Viewer
     **/
    public final static String ROLE_USE_IVIEW = "CEAIVIEW";

    /**
     * Access to Management Reporter
     **/
    public final static String ROLE_USE_CUSTREP = "CEAUSCRP";

    /**
     * Manage Management Reports
     **/
    public final static String ROLE_ADM_CUSTREP = "CEAADCRP";
    
    /**
     * Manage IR Policy (reserved)
     **/
    public final static String ROLE_ADM_POLICY = "CEAEDPOL";
    
    /**
     * IR Basic System administrator
     **/
    public final static String ROLE_ADM_SYSTEM = "CEAADSYS";
    
    /**
     * Manage Incidents
     **/
    public final static String ROLE_ADM_INCIDENTS = "CEAADINC";

    /**
     * Access to Collieration Reporter
     **/
    public final static String ROLE_USE_COLLREP = "CEAREPRT";
    
    /**
     * Access to Retrieval of Documents
     **/
    public final static String ROLE_USE_RETRIEVAL = "CEAGRET";
    
    /**
     * Access to Document Depot
     **/
    public final static String ROLE_USE_INVSTDEPOT = "CEAINVST";


}
