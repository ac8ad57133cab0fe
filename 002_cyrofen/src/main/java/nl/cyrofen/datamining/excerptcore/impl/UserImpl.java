/*
 * Holds one user's name, email address and auditor flag as a cached object; the full constructor
 * marks it not deleted, while the name-only constructor leaves address and flag unset and marks
 * the user deleted.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.User;

public class UserImpl extends CachedObjectImpl implements User {

    private String d_userName;
    private String d_emailAddress;
    private boolean d_isAuditor;

    public UserImpl(String name, String address, boolean auditor) {
        d_userName     = name;
        d_emailAddress = address;
        d_isAuditor    = auditor;
        setDeleted(false);
    }

    /**
     * 
     * @param name name of the user
     */
    public UserImpl(String name) {
        d_userName = name;
        setDeleted(true);
    }

    public String getName() {
        return d_userName;
    }

    public String getAddress() {
        return d_emailAddress;
    }
    
    public boolean getAuditor() {
        return d_isAuditor;
    }

    public void setAddress(String address) {
        d_emailAddress = address;
    }
}
