package nl.cyrofen.j2ee.security;

import java.security.Principal;
import java.util.Collection;

/**
 * getName comes from java.security.Principal; roles are returned as a raw Collection of unstated
 * element type.
 */
public interface InsightPrincipal extends Principal {

    /**
     * @return password 
     */
    public String getPassword();

    /**
     * @return roles
     */
    public Collection getRoles();

    /**
     * @param roleName 
     * @return true if the principal has been granted the specified role
     */
    public boolean hasRole(String roleName);
    
}
