/*
 * Keeps one user's preferences for one application in an in-memory sorted map, filled first from a
 * properties file and then from database rows through an OJB PersistenceBroker, so a database row
 * overrides a file entry with the same key. Getters and setters build full keys from the
 * application prefix plus either "Global." or a form name, and touch only the map. save writes the
 * global keys and one form's keys back in a single transaction, after deleting that user's old
 * rows in the same key ranges. reset drops the map and repeats both loads.
 */
package nl.cyrofen.datamining.userpreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import nl.cyrofen.datamining.session.PortalIViewBase;
import nl.cyrofen.util.inifile.IniException;
import nl.cyrofen.util.inifile.IniFile;

import org.apache.ojb.broker.PBFactoryException;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.PersistenceBrokerFactory;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.QueryByCriteria;
import org.apache.ojb.broker.query.QueryFactory;

/**
 * Stores user preferences in a database and in a properties file.
 * All keys start with the <code>appPrefix</code> of the application.
 * Preferences are either global for the application or specific
 * for a form of the application.
 * <p>
 * Usage is simple : call any of the methods in the interface IUserPreferences,
 * and call <code>save()</code> to save changes.
 */
public class UserPreferences implements nl.cyrofen.datamining.userpreferences.IUserPreferences
{
    private static final String PROPS_FILE   = "UserPreferences.properties"; 
    private static final String GLOBAL_PREFIX="Global.";
    private static final String FIXED_SUFFIX = ".Fixed"; 
    private static final String DOT = "."; 
    
    /**
     * Full keys map to values; the TreeMap keeps them sorted, and lookups are case sensitive.
     */
    private Map preferences = new TreeMap();
    private String userName;
    private String userPassword;
    private String context;
    private String appPrefix;
    
    
    /**
     * Constructor. Loads the preferences from the properties file, then loads
     * the preferences, found in the database.
     * @param userName
     * @param userPassword
     * @param context
     * @param appPrefix
     */
    public UserPreferences(String userName, String userPassword, String context, String appPrefix)
    {
        // All four fields must be set before the loads below, which read userName, userPassword,
        // context and appPrefix.
        this.userName = userName;
        this.userPassword = userPassword;
        this.appPrefix = appPrefix;
        this.context = context;
        
        loadFromFile();
        loadFromDatabase();
    }
    
    public String getGlobalPreference(String key)
    {
        // Example: appPrefix "Crm" and key "Color" give "Crm.Global.Color". An absent key yields
        // an empty string, not null.
        String realKey = appPrefix + DOT + GLOBAL_PREFIX + key;
        
        if (preferences.containsKey(realKey))
            return (String) preferences.get(realKey);
        else
            return "";
    }
    
    public void setGlobalPreference(String key, String value)
    {
        String realKey = appPrefix + DOT + GLOBAL_PREFIX + key;
        
        preferences.put(realKey, value);
    }

    public String getFormPreference(String form, String key)
    {
        // Example: appPrefix "Crm", form "Search" and key "Rows" give "Crm.Search.Rows". A form
        // named "Global" lands on the same keys as the global preferences.
        String realKey = appPrefix + DOT + form + DOT + key;
        
        if (preferences.containsKey(realKey))
            return (String) preferences.get(realKey);
        else
            return "";
    }
    
    public void setFormPreference(String form, String key, String value)
    {
        String realKey = appPrefix + DOT + form + DOT + key;
        
        preferences.put(realKey, value);
    }
    
    public void save(String form)
    {
        // Without a broker nothing is written, and the map keeps its changes for a later call.
        PersistenceBroker broker = createBroker();
        if (null == broker)
            return;
            
        try
        {
            broker.beginTransaction();

            // Old rows are deleted with this same broker, inside the transaction begun above.
            deleteOldPreferences(form, broker);
            
            for (Iterator iter = preferences.keySet().iterator(); iter.hasNext();)
            {
                String key = (String) iter.next();
                // Only global keys and keys of the given form are stored; keys ending in ".Fixed"
                // stay in memory and are never written. Keys of other forms are neither deleted
                // nor rewritten by this call.
                if (((key.startsWith(appPrefix + DOT + GLOBAL_PREFIX)) || (key.startsWith(appPrefix + DOT + form + DOT))) && (!key.endsWith(FIXED_SUFFIX)))
                {
                    String value = (String) preferences.get(key);
                    // The user name is stored in upper case, matching the upper-cased name used
                    // when loading and deleting, so rows are found whatever case the caller
                    // passes.
                    broker.store(new UserPreference(userName.toUpperCase(), "string", key, value));
                }
            }
            broker.commitTransaction();
        }
        catch (PersistenceBrokerException ex)
        {
            // A broker failure rolls back both the deletes and the inserts, leaving the old rows
            // in place; the in-memory map is not changed.
            broker.abortTransaction();
        }
        
        broker.close();
    }
    
    private PersistenceBroker createBroker()
    {
        try
        {
            // Opens a broker on the default connection alias with the user's own credentials; each
            // later failure closes it and returns null, which both callers treat as no database.
            PersistenceBroker broker = PersistenceBrokerFactory.createPersistenceBroker(PersistenceBrokerFactory.getDefaultKey().getAlias(), userName, userPassword);
            
            // Connection to db2 database
            FileInputStream iniStream;
            try
            {
                // A null path here and from the JNDI entry, a failed JNDI lookup, or a file that
                // cannot be opened all end with no broker.
                String iniFilePathName = PortalIViewBase.getIniPathName();
                if (iniFilePathName == null)
                {
                    // Fall back to the JNDI environment entry java:comp/env/insight-iview-conf
                    Context iniContext;
                    try
                    {
                        iniContext = new InitialContext();
                        iniContext = (Context)iniContext.lookup("java:comp/env");
                        iniFilePathName = (String)iniContext.lookup("insight-iview-conf");
                        if (iniFilePathName == null)
                        {
                            broker.close();
                            return null;
                        }
                    }
                    catch (NamingException e)
                    {
                        broker.close();
                        return null;
                    }
                }
                
                iniStream = new FileInputStream(iniFilePathName);
            }
            catch (FileNotFoundException ex)
            {
                broker.close();
                return null;
            }

            try
            {
                IniFile iniFile = new IniFile(iniStream);
                // The EPRORADB value of section server.db2 must hold at least three
                // comma-separated parts, used as host, port and database in that order. Example:
                // "db1,50000,PREFS" gives "//db1:50000/PREFS", which replaces the broker's
                // configured database alias.
                String iniServerDb2 = iniFile.getSection("server.db2").getValue("EPRORADB");
                String[] rdbKey = iniServerDb2.split(",");
                String path = "//" + rdbKey[0] + ":" + rdbKey[1] + "/" + rdbKey[2];	
                broker.serviceConnectionManager().getConnectionDescriptor().setDbAlias(path);
            }
            catch (nl.cyrofen.util.inifile.IniException ex)
            {
                broker.close();
                return null;
            }
            finally
            {
                try
                {
                    // The stream is closed whether or not parsing succeeded; a failing close is
                    // ignored.
                    iniStream.close();
                }
                catch (IOException ex)
                {
                }
            }

            return broker;
        }
        catch (PBFactoryException ex)
        {
            return null;
        }
    }
    
    public void reset()
    {
        // Unsaved changes in the map are lost here; the map is rebuilt in the same
        // file-then-database order as in the constructor.
        preferences.clear();
        loadFromFile();
        loadFromDatabase();
    }
    
    /**
     * Fills the preferences map with data read from the
     * properties file 'UserPreferences.properties', located in the
     * <code>context</code> directory. Only the preferences with the specific prefix of the current
     * application are read into the map : all others are discarded.
     */
    private void loadFromFile()
    {
        Properties props = new Properties();
        // The file name is appended directly to context, so context must end with a path separator
        // for the file to be found in that directory. A missing or unreadable file leaves the map
        // as it was.
        try (FileInputStream propsStream = new FileInputStream(context + PROPS_FILE))
        {
            props.load(propsStream);
        }
        catch (IOException ex)
        {
            // If no preference file found, simply continue without!
            return;
        }

        for (Iterator iter = props.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();

            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // The prefix check ignores case, but the getters build keys with appPrefix exactly as
            // given, so a file key whose prefix differs only in case is loaded yet never returned
            // by them.
            if (key.toLowerCase().startsWith(appPrefix.toLowerCase()))
            {
                preferences.put(key, value);
            }
        }
    }
    
    /**
     * Fills the preferences map with data read from the
     * database.
     */
    private void loadFromDatabase()
    {
        PersistenceBroker broker = createBroker();
        if (broker == null)
            return;

        Criteria whereClause = new Criteria();
        whereClause.addEqualTo("USERNAME", userName.toUpperCase());
        // The LIKE pattern has no dot after the prefix, so rows whose key merely starts with
        // appPrefix, followed by anything, are loaded too.
        whereClause.addLike("KEY", appPrefix +"%");
        QueryByCriteria query = QueryFactory.newQuery(userPreferenceClass == null ? (userPreferenceClass = classForName("nl.cyrofen.datamining.userpreferences.UserPreference")) : userPreferenceClass, whereClause);

        Collection result;
        try
        {
            // A query failure closes the broker and leaves the map unchanged.
            result = broker.getCollectionByQuery(query);
        } catch (PersistenceBrokerException ex)
        {
            broker.close();
            return;
        }
        
        broker.close();
        
        for (Iterator iter = result.iterator(); iter.hasNext();)
        {
            UserPreference item = (UserPreference) iter.next();

            String key = item.getKey();
            String value = item.getValue();
            
            preferences.put(key, value);
        }
    }
    
    /**
     * Deletes the previously defined preferences for the current user, 
     * for the current application.
     */
    private void deleteOldPreferences(String form)
    {
        PersistenceBroker broker = createBroker();
        if (broker == null)
        {
            return;
        }

        try
        {
            deleteOldPreferences(form, broker);
        }
        finally
        {
            broker.close();
        }
    }

    private void deleteOldPreferences(String form, PersistenceBroker broker)
    {
        // Global keys are deleted first, then the form's keys. If the first delete fails, the
        // second is skipped and the exception reaches the caller.
        Criteria whereClause1 = new Criteria();
        whereClause1.addEqualTo("USERNAME", userName.toUpperCase());
        // Example: prefix "Crm" and form "Search" remove the upper-cased user's rows matching
        // "Crm.Global.%" and then "Crm.Search.%"; keys ending in ".Fixed" within those ranges are
        // removed as well.
        whereClause1.addLike("KEY", appPrefix + DOT + GLOBAL_PREFIX + "%");
        QueryByCriteria query1 = QueryFactory.newQuery(userPreferenceClass == null ? (userPreferenceClass = classForName("nl.cyrofen.datamining.userpreferences.UserPreference")) : userPreferenceClass, whereClause1);
        
        broker.deleteByQuery(query1);

        Criteria whereClause2 = new Criteria();
        whereClause2.addEqualTo("USERNAME", userName.toUpperCase());
        whereClause2.addLike("KEY", appPrefix + DOT + form + DOT +  "%");
        QueryByCriteria query2 = QueryFactory.newQuery(userPreferenceClass == null ? (userPreferenceClass = classForName("nl.cyrofen.datamining.userpreferences.UserPreference")) : userPreferenceClass, whereClause2);
        
        broker.deleteByQuery(query2);
    }

    /**
     * Cached Class of UserPreference, resolved on first use by the query builders above; a missing
     * class becomes a NoClassDefFoundError instead of a checked exception.
     */
    static Class userPreferenceClass;
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x)
        {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
