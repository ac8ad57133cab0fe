package nl.cyrofen.datamining.userpreferences;

/**
 * Interface to the userpreferences bean.
 */
public interface IUserPreferences
{
    /**
     * Get the preference with the specified key for the entire application.
     */
    public String getGlobalPreference(String key);

    /**
     * Set the preference with the specified key for the entire application.
     */
    public void setGlobalPreference(String key, String value);

    /**
     * Get the preference for the specified form with the specified key.
     */
    public String getFormPreference(String form, String key);

    /**
     * Set the preference for the specified form with the specified key.
     */
    public void setFormPreference(String form, String key, String value);

    /**
     * Save the preferences to the database.
     */
    public void save(String form);

    /**
     * Reloads the preferences from properties file and the database.
     */
    public void reset();
}
