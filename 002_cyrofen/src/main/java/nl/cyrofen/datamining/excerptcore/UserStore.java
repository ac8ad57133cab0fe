package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;

import org.apache.ojb.broker.PersistenceBroker;

/**
 * This interface contains methods to retrieve an instance of the a certain user
 * and the collection of all existing Excerpt users.
 *  
 */
public interface UserStore
{
	User getUser(String name) throws ExcerptCoreException;

	Collection getAllUsers() throws ExcerptCoreException;

	void updateUser(User user) throws ExcerptCoreException;

	/**
	 * This overload uses the caller's broker, so the update joins a transaction the caller opens
	 * and commits, as saveGlobal does.
	 */
	void updateUser(User user, PersistenceBroker broker)
			throws ExcerptCoreException;
}
