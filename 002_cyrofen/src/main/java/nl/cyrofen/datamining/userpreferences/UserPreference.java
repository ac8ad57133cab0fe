package nl.cyrofen.datamining.userpreferences;

/**
 * One stored preference of a user, persisted by OJB. The user name and key fields carry the
 * attribute names that UserPreferences' queries name (USERNAME, KEY).
 */
public class UserPreference
{
    private String USERNAME;
    private String type;
    private String KEY;
    private String value;

    /**
     * For OJB, which fills the fields of the rows it reads.
     */
    public UserPreference()
    {
    }

    public UserPreference(String userName, String type, String key, String value)
    {
        this.USERNAME = userName;
        this.type = type;
        this.KEY = key;
        this.value = value;
    }

    public String getKey()
    {
        return KEY;
    }

    public String getValue()
    {
        return value;
    }
}
