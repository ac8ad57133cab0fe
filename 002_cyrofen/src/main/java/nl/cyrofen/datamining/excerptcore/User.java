package nl.cyrofen.datamining.excerptcore;

/**
 * This interface contains methods to retrieve the username and the e-mail
 * address of a user.
 *  
 */
public interface User extends CachedObject
{
	String getName();

	String getAddress();

	/**
	 * Only the address can be changed through this interface.
	 */
	void setAddress(String address);

	boolean getAuditor();

}
