package nl.cyrofen.j2ee.security;

import java.util.Collection;

/**
 * Provides access control methods
 */
public interface AccessControl {

    /**
     * Verify access to the action by Principal Collection.
     **/
    public boolean checkAction(String action, Collection roles);

    /**
     * Verify access to the URL by Principal Collection.
     **/
    public boolean checkUrl(String urlPath, Collection roles);
}
