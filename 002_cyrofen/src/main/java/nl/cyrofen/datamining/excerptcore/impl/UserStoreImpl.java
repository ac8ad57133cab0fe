/*
 * Reads and writes users in the excerptcore database through OJB persistence brokers, mapping
 * Usertable rows to UserImpl objects with the auditor column turned into a boolean (non-zero means
 * auditor). Each method that opens its own broker closes it in a finally block and wraps broker
 * failures in ExcerptCoreException. Writes go through saveUser, which updates the row with the
 * same username or inserts a new one; one updateUser runs it in its own transaction, the other on
 * a broker supplied by the caller.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.UserStore;
import nl.cyrofen.datamining.excerptcore.impl.conf.Usertable;

import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;

/**
 * Class to handle user DataMining information in the excerptcore database
 */
public class UserStoreImpl extends DataBaseConnection implements UserStore {

    public UserStoreImpl(ExcerptCoreDbCredentials dbCredentials) {
        super(dbCredentials);
    }

    /**
     * Returns null when no row has this username; the returned user carries the name passed in
     * rather than the stored one.
     */
    public User getUser(String name) throws ExcerptCoreException {

        UserImpl retVal   = null;
        PersistenceBroker broker = openConnection();

        try {
            Criteria       criteria          = new Criteria();
            criteria.addEqualTo("username", name);
            QueryByCriteria queryByCriteria  = new QueryByCriteria(Usertable.class, criteria);
            Usertable       foundUser        = (Usertable)broker.getObjectByQuery(queryByCriteria);

            if (foundUser != null) {
                retVal = new UserImpl(
                    name,
                    foundUser.getEmail(),
                    foundUser.getAuditor().intValue() != 0);
            }
        }
        catch (PersistenceBrokerException e)
        {
            throw new ExcerptCoreException(e);
        }
        finally
        {
            closeConnection(broker);
        }

        return retVal;
    }

    public Collection getAllUsers() throws ExcerptCoreException {
        Collection retVal = new ArrayList();
        PersistenceBroker broker = openConnection();
        
        try {
            // An empty Criteria places no condition, so the query returns every row; an empty
            // table gives an empty list.
            Criteria allCriteria = new Criteria();
            QueryByCriteria queryByCriteria = new QueryByCriteria(Usertable.class, allCriteria);

            Collection users = broker.getCollectionByQuery(queryByCriteria);

            Iterator iterUser = users.iterator();

            while (iterUser.hasNext())
            {
                Usertable nextUser = (Usertable)iterUser.next();

                retVal.add(new UserImpl(
                    nextUser.getUsername(),
                    nextUser.getEmail(),
                    nextUser.getAuditor().intValue() != 0));

            }

        }
        catch (PersistenceBrokerException e)
        {
            throw new ExcerptCoreException(e);
        }
        finally
        {
            closeConnection(broker);
        }

        return retVal;
    }

    /**
     * If the user passed in argument exists (i.e. there's a record
     * with the same username in the db), its email address and auditor flag
     * are replaced with the ones that were passed in argument. If the user
     * doesn't exist yet, a record is added to the db.
     *
     * @param user the user to store
     * @param broker the broker to store the user with
     * @throws Exception in case storing fails
     */
    protected void saveUser(User user, PersistenceBroker broker) throws Exception {

        // Looks the row up by username first, so saving the same user again changes that row in
        // place instead of adding another.
        Criteria criteria = new Criteria();
        criteria.addEqualTo("username", user.getName());
        QueryByCriteria queryByCriteria = new QueryByCriteria(Usertable.class, criteria);
        Usertable tempUser = (Usertable)broker.getObjectByQuery(queryByCriteria);

        if (tempUser == null) {
            tempUser = new Usertable();
            tempUser.setUsername(user.getName());
        }

        // Email and auditor flag are always overwritten with the given user's values, even a null
        // address.
        tempUser.setEmail(user.getAddress());
        tempUser.setAuditor(user.getAuditor() ? 1 : 0);

         broker.store(tempUser);
    }

    public void updateUser (User user) throws ExcerptCoreException {

        // A null user is ignored without opening a connection.
        if (user != null) {
            PersistenceBroker broker = openConnection();

            try {
                // The commit is reached only if saveUser returns; any exception is wrapped, and
                // the broker is closed either way.
                broker.beginTransaction();
                saveUser(user, broker);
                broker.commitTransaction();
            }
            catch (Exception e) {
                throw new ExcerptCoreException(e);
            }
            finally
            {
                closeConnection(broker);
            }
        }
    }

    /**
     * Uses the caller's broker as is: no transaction is begun or committed and the broker is not
     * closed here, so the caller owns both; a null user is ignored.
     */
    public void updateUser(User user, PersistenceBroker broker) throws ExcerptCoreException {

        if (user != null) {
            try {
                saveUser(user, broker);
            }
            catch (Exception e) {
                throw new ExcerptCoreException(e);
            }
        }
    }
}
