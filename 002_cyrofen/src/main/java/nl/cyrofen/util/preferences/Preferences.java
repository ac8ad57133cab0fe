package nl.cyrofen.util.preferences;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * This class is used to store and retrieve user preferences to and from a table
 * in epriseDB. A users preferences can hold any type of information encoded in a
 * String.
 *
 * @see Rdbms
 */
public class Preferences
{
	/** The Rdbms instance. */
	Rdbms d_rdbms = null;

	/** The database name. */
	String d_strEpriseDb = null;

	/** The table prefix. */
	String d_strEprPrefix = null;

	/**
	 * The constructor.
	 *
	 * @param rdbms The Rdbms instance used to obtain access to the database.
	 *
	 */
	public Preferences(Rdbms rdbms)
	{
		if(rdbms == null)
		{
			throw new NullPointerException("rdbms=null");
		}
		d_rdbms = rdbms;

		d_strEpriseDb = getEpriseDb(rdbms);
		if(d_strEpriseDb == null)
		{
			throw new NullPointerException("EpriseDb = null");
		}

		d_strEprPrefix = getPrefix(rdbms);
		if(d_strEprPrefix == null)
		{
			throw new NullPointerException("EprPrefix = null");
		}
	}

	/** The prefix by which all application property keys are prefixed */
	String d_strAppKeyPrefix = null;

	/**
	 * Set a constant prefix for application property keys.
	 *
	 * @param prefix the prefix to store in the properties object.
	 */
	public void setApplicationPrefix(String prefix)
	{
		d_strAppKeyPrefix = prefix;
	}

	/**
	 * Get the constant prefix for application property keys.
	 *
	 * @return the prefix used as a namespace for application property keys.
	 */
	public String getApplicationPrefix()
	{
		return d_strAppKeyPrefix;
	}

	public static String getEpriseDb(Rdbms rdbms)
	{
		List databases = null;
		String database = null;
		try
		{
			databases = rdbms.getAllDatabases();
		}
		catch(RdbmsException re)
		{
			s_log.printStackTrace(re);
		}
		if(databases == null)
		{
			return database;
		}
		for(int i = 0; i < databases.size(); i++)
		{
			String db = (String)databases.get(i);
			int type = -1;
			try
			{
				type = rdbms.getDatabaseType(db);
			}
			catch(RdbmsException re)
			{
				s_log.printStackTrace(re);
			}
			if(1 == type)
			{
				database = db;
			}
		}
		return database;
	}

    /** The Preferences table name. */
    public static final String STR_PREFTABLE = "UserPreferences";

	/**
	 * Returns the prefix.
	 *
	 * @param rdbms The Rdbms instance to perform query.
	 * @return The prefix used in database scripts to construct Eprise object names.
	 */
	protected static final String getPrefix(Rdbms rdbms)
	{
		String schema = null;

		try
		{
			schema = rdbms.getTablePrefix("epr");
		}
		catch(RdbmsException e)
		{
			schema = "epr_";
		}
		return schema;
	}

	/** The error log. */
	protected static LogSink s_log = new SimpleLogger(System.out);
	public static void setLogSink(LogSink log)
	{
		if (log != null)
			s_log = log.getLocalLogSink(CrmCat.getProperties());
	}
	protected static LogSink getLogSink()
	{
		return s_log;
	}

	/**
	 * Transforms Preferences in the table into properties for a given user.
	 * If the applicationPrefix is set, only preferences that start with
	 * that prefix are returned.
	 *
	 * @param username The user identification.
	 * @return The properties that store all preferences of the user. <BR>
	 * 			Prefields with a application prefix will no longer have that prefix.
	 */
	public Properties getPreferences(String username)
	{
		return getPreferences(d_rdbms, d_strEpriseDb, d_strEprPrefix, username,
			d_strAppKeyPrefix);
	}

    protected static int getLength(String s)
    {
        return s == null ? 0 : s.length();
    }

    /**
     * Returns the query to get the user preferences from the database.
     *
     * @param epriseDb The database name.
     * @param eprPrefix The table prefix.
     * @param username The user identification.
     * @param applicationPrefix The prefix the keys must start with, or null for all keys.
     */
    protected static String getSelect(
        String epriseDb, String eprPrefix, String username, String applicationPrefix)
    {
        StringBuffer select = new StringBuffer();

        select.append("SELECT pref.* FROM ")
            .append(epriseDb).append(".")
            .append(eprPrefix).append(STR_PREFTABLE)
            .append(" pref ")
            .append(" WHERE upper(pref.username)=upper('")
            .append(escape(username)).append("')")
            .append(
                (applicationPrefix == null)
                    ? ""
                    : (" AND pref.key like '" + escape(applicationPrefix) + "%'"))
                        .toString();

        return select.toString();
    }

    /**
     * Store the Preference in the table.
     *
     * @param properties The Properties object to put the property in.
     * @param applicationPrefixLen The length of the application prefix to remove from the key.
     * @param type The type of the Preference.
     * @param rawKey The key of the Preference.
     * @param value The value of the Preference.
     */
    protected static void putPreference(
    	Properties properties, int applicationPrefixLen,
        String type, String rawKey, String value)
    {
    	if(value == null)
    	{
    		value = "";
    	}
    	String key = rawKey.substring(applicationPrefixLen);
        properties.setProperty(key + SUFFIX_TYPE, type);
        properties.setProperty(key + SUFFIX_VALUE, value);
    }

    /**
     * Transforms Preferences for a given user into properties.
     * If the applicationPrefix is set, only preferences that start with
     * that prefix are returned.
     *
     * @param rdbms The Rdbms instance to perform query.
     * @param epriseDb The database name.
     * @param eprPrefix The table prefix.
     * @param username The user identification.
     * @param applicationPrefix The prefix the keys must start with, or null for all keys.
     * @return The properties that store all preferences of the user. Properties
     * 			having the application prefix are stripped of the application prefix.<BR>
     *          E.g.<BR>
     *          key="youtube.video.id" &amp; applicationPrefix="youtube."
     *          results in key="video.id";
     */
    protected static Properties getPreferences(
        Rdbms rdbms, String epriseDb, String eprPrefix,
        String username, String applicationPrefix)
    {
    	Properties properties = new Properties();

        List keys = new ArrayList();
        List types = new ArrayList();
        List values = new ArrayList();
        int prefixLength = getLength(applicationPrefix);

        try
        {
	        final String select = getSelect(
            	epriseDb, eprPrefix, username, applicationPrefix);

            ResultSet resultSet = rdbms.getResultSet(select);

            try {
            while(resultSet.next()) {
            	int counter = 2;
                String type = resultSet.getString(counter++);
            	String key = resultSet.getString(counter++);
                String value = resultSet.getString(counter++);
                types.add(type);
                keys.add(key);
                values.add(value);
            }
            }
            finally {
                rdbms.release(resultSet);
            }
        }
        catch(RdbmsException re)
        {
            s_log.printStackTrace(re);
        }
        catch(SQLException sqle)
        {
            s_log.printStackTrace(sqle);
        }
        joinValues(keys, types, values, properties, prefixLength);

        return properties;
    }

    /**
     * Iterates over the keys and join all substrings.
     * @param keys    The keys for the preferences (may be the truncated key as well)
     * @param types   the types for the preferences ("number", "string", "datetime")
     * @param values  the values of the preferences (and substrings thereof)
     * @param properties The Properties object to which the joined substrings are to be added
     * @param prefixLength The length of the application prefix.
     */
    private static void joinValues(
    	List keys, List types, List values, Properties properties, int prefixLength)
    {
        Pattern pattern = Pattern.compile(PREFERENCE_NAME_PATTERN);
        int size = keys.size();
        for(int index = 0; index < size; index++)
        {
        	String key = (String)keys.get(index);
        	// Pre-filter keys that are/can be substrings (which always end with a digit).
            if(pattern.matcher(key).matches())
            {
                // Construct the value for the preference.
            	String value = (String)values.get(index);
            	// Now find the first substring ...
            	int substringIndex = 1;
  				do {
  					int position = keys.indexOf(key + substringIndex);
  					if(position == -1) {
						// Because it was the last one, pass then joined value to the
						// property to be saved.
        				putPreference(properties, prefixLength,
        					(String)types.get(index), key, value);
  						break;
                    }
  					value += (String)values.get(position);
                    substringIndex++;
                }
                while(true);
            }
        }
    }

    /** Matches keys that end with a character that is no digit. */
    protected static final String PREFERENCE_NAME_PATTERN = ".*\\D$";

    /** Suffix for accessing the preference type. */
    protected static final String SUFFIX_TYPE = ".type";

    /** Suffix for accessing the preference value. */
    protected static final String SUFFIX_VALUE = ".value";

    /** Possible preference type. */
    public static final String PREF_TYPE_NUMBER = "number";

    /** Possible preference type. */
    public static final String PREF_TYPE_DATETIME = "datetime";

    /** Possible preference type. */
    public static final String PREF_TYPE_STRING = "string";

    /** The maximum length of a value (substring length) that can be persisted to the database */
    protected static final int MAX_LEN = 500;

    /**
     * Split a Property object into a preferences object, with type info removed as a tuple, into a key
     * The property values are inserted into the preferences object value, splitting strings that
     * length greater than {@link #MAX_LEN}
     * @param nonReservedProperties a set of name:value strings to split for persisting
     * @param keys      The keys for the preferences (may be the truncated key as well)
     * @param values    the values of the preferences string that consists of one or more substrings
     */
    protected static void splitPreferences(
    	Properties nonReservedProperties, Properties keys, Properties values)
    {
	    for(Iterator iterator = nonReservedProperties.keySet().iterator(); iterator.hasNext();)
	    {
	    	String key = (String)iterator.next();
	        if(key.endsWith(SUFFIX_TYPE))
	        {
	        	String keyPrefix = key.substring(0, key.indexOf(SUFFIX_TYPE));
	        	String type = nonReservedProperties.getProperty(key);
	        	String value = nonReservedProperties.getProperty(keyPrefix + SUFFIX_VALUE);
	        	splitValue(keys, values, keyPrefix, type, value);
	        }
	    }
    }

    /**
     * Constructs the substrings: it appends a counter to a keyPrefix to create keys for the database,
     * everything that is done in blocks of {@link #MAX_LEN} characters.
     * It adds the keys to an keys object, and the split values are put into the values object.
     * @param keys      The keys for the preferences (may be the truncated key as well)
     * @param values    the values of the preferences string that consists of one or more substrings
     * @param keyPrefix the base key name
     * @param type      the type of the key
     * @param value     the value of the key - may be greater than {@link #MAX_LEN} chars
     */
    private static void splitValue(Properties keys, Properties values,
        String keyPrefix, String type, String value)
    {
        int fromIndex = 0;
        String suffix = "";
        int count = 0;
        int valueLen = value.length();
        while(fromIndex < valueLen || count == 0)
        {
        	int toIndex = fromIndex + MAX_LEN;
            if(toIndex > valueLen)
            {
            	toIndex = valueLen;
            }
            String part = value.substring(fromIndex, toIndex);
            keys.setProperty(keyPrefix + suffix, type);
            values.setProperty(keyPrefix + suffix, part);
            suffix = "" + ++count;
            fromIndex += MAX_LEN;
        }
    }


    /**
     * Stores the Preferences for a user. Existing rows of the user whose keys start with
     * one of the keys to store are removed first.
     *
     * @param username The user identification.
     * @param properties The properties to store, which can be made unique with a prefix
     *   that is stored in applicationPrefix.
     */
    public boolean setPreferences(String username, Properties properties)
    {
    	checkProperties(properties);

        boolean success = false;
        try {
            success = setPreferences(username, properties, true);
            if (success) {
            	success = setPreferences(username, properties, false);
                if (success && !d_rdbms.getAutoCommit()) {
                    d_rdbms.commitTransaction();
                }
                else if (!d_rdbms.getAutoCommit()) {
                    d_rdbms.rollbackTransaction();
                }
            }
            else if (!d_rdbms.getAutoCommit()) {
                d_rdbms.rollbackTransaction();
            }
        } catch (RdbmsException e) {
            s_log.printStackTrace(e);
        }
        return success;
    }

    protected boolean setPreferences(String username, Properties properties, boolean			 omitInserts)
    {
        boolean result = false;
        boolean failed = false;

        Properties preferences = new Properties();
        Properties types = new Properties();

        /*
         * Split values longer than MAX_LEN into numbered substrings.
         */
        splitPreferences(properties, types, preferences);

        String epriseTable = d_strEpriseDb + "." + d_strEprPrefix + STR_PREFTABLE;

        for(Enumeration enumeration = preferences.propertyNames(); enumeration.hasMoreElements();)
        {
        	String key = (String)enumeration.nextElement();
        	String type = types.getProperty(key);
        	String value = preferences.getProperty(key);

            if(d_strAppKeyPrefix != null)
            {
            	key = d_strAppKeyPrefix + key;
            }

            String query = null;

            if(omitInserts) {
                query = getDeleteQuery(epriseTable, username, key);
            }
            else {
                query = getInsertQuery(epriseTable, username, key, type, value);
            }

            // Only execute one query at a time through rdbms.
            synchronized(d_rdbms)
            {
                result = executeQuery(d_rdbms, query, true);
            }
            failed |= !result;
        }

        return result && !failed;
    }

    /**
     * Doubles single quotes so the text can be embedded in an SQL string literal.
     */
    private static String escape(String text)
    {
        return String.valueOf(text).replace("'", "''");
    }

    protected static String getInsertQuery(String prefsTable,
        String username, String key, String type, String value)
    {
        //insert a row in the database in the format : INSERT INTO TABLE_NAME VALUES ( col1, col2, col3, ...)
        StringBuffer insert = new StringBuffer();

        insert.append("INSERT INTO ").append(prefsTable)
            .append(" VALUES ")
            .append("( upper('").append(escape(username)).append("')")
            .append(", '").append(escape(type)).append("'")
            .append(", '").append(escape(key)).append("'")
            .append(", '").append(escape(value)).append("'")
            .append(" )");

        return insert.toString();
    }

    protected static String getDeleteQuery(String prefsTable,
        String username, String key)
    {
        //delete a row from the database in the format : DELETE FROM TABLE_NAME WHERE 'key' LIKE 'condition'
        StringBuffer delete = new StringBuffer();

        delete.append("DELETE FROM ").append(prefsTable)
            .append(" pref")
            .append(" WHERE upper(pref.username)=upper('")
            .append(escape(username)).append("')")
            .append(" AND pref.key LIKE '")
            .append(escape(key)).append("%'");

        return delete.toString();
    }

    protected static final String CHECK_KEY_PATTERN = ".*\\D(\\.type|.value)$";

    /**
     * Checks the input to see if the name of all keys end with .type or ,value
     *
     * @param properties The properties to check.
     */
    private void checkProperties(Properties properties)
    {
        Set keys = properties.keySet();
        Pattern pattern = Pattern.compile(CHECK_KEY_PATTERN);

        for(Iterator iterator = keys.iterator(); iterator.hasNext();)
        {
            String key = (String)iterator.next();

            if(!pattern.matcher(key).matches())
            {
                throw new IllegalArgumentException("Property key '" + key +
                        "' must match pattern '" + CHECK_KEY_PATTERN + "'.");
            }
        }
    }

    /**
     * Executes the query through Rdbms.
     *
     * @param rdbms The Rdbms instance to perform query.
     * @param query The query string of the table
     * @param debug true if errors must be logged.
     */
    protected static final boolean executeQuery(
    	Rdbms rdbms, String query, boolean debug)
    {
        boolean result = true;
        try
        {
            rdbms.execute(query);
        }
        catch(RdbmsException e)
        {
            result = false;
            if(debug)
            {
                s_log.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Add a preference to the properties file.
     * Use this method instead of calling properties.setProperty(key + ".value", value).
     * Nothing is added if the type or the value is null.
     * @param properties The properties input file
     * @param name the name of the preference to execute - so there will be added a .type and a .value
     * 		  tag for the preference.
     * @param type The type of the preference
     * @param value The value of the preference.
     */
    public static void setPreference(Properties properties, String name, String type, String value)
    {
    	if(type != null && value != null)
    	{
			properties.setProperty(name + SUFFIX_TYPE, type);
    		properties.setProperty(name + SUFFIX_VALUE, value);
    	}
    }

    /**
     * Add a preference of type "string" to the properties file.
     * Use this method instead of calling properties.setProperty(key + ".value", value).
     * @param properties The properties input file
     * @param name the name of the preference to execute - so there will be added a .type and a .value
     * 		  tag for the preference.
     * @param value The value of the preference.
     */
    public static void setPreference(Properties properties, String name, String value)
    {
    	setPreference(properties, name, PREF_TYPE_STRING, value);
	}

    /**
     * Get a preference value from the properties file.
     * Use this method instead of calling properties.getProperty(key + ".value")
     * @param properties The properties input file
     * @param name the (prefix) name of the preference to retrieve - so there will be added a .value
     * 		  tag that determines the value of the preference.
     * @return The value of the preference
     */
    public static String getPreference(Properties properties, String name)
    {
    	return properties.getProperty(name + SUFFIX_VALUE);
    }
}
