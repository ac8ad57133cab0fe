package nl.cyrofen.datamining.userpreferences;

/**
 * One stored preference of a user, persisted by OJB.
 */
public class UserPreference
{
    private String userName;
    private String type;
    private String key;
    private String value;

    /**
     * For OJB, which fills the fields of the rows it reads.
     */
    public UserPreference()
    {
    }

    public UserPreference(String userName, String type, String key, String value)
    {
        this.userName = userName;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }
}
