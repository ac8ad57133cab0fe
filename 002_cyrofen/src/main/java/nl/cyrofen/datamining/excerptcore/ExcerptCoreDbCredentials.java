package nl.cyrofen.datamining.excerptcore;

public class ExcerptCoreDbCredentials
{
    private String      d_username;
    private String      d_password;
    private String      d_jcdAlias;
    
    /**
     * The alias comes first here, before username and password, unlike the field order.
     */
    public ExcerptCoreDbCredentials(String alias, String username, String password)
    {
        this.d_username = username;
        this.d_password = password;
        this.d_jcdAlias = alias;
    }
    
    /**
     * Leaves alias, username and password null until the setters are called.
     */
    public ExcerptCoreDbCredentials()
    {   
    }

    public String getUsername()
    {
        return this.d_username;
    }

    public void setUsername(String username)
    {
        this.d_username = username;
    }

    public String getPassword()
    {
        return this.d_password;
    }

    public void setPassword(String password)
    {
        this.d_password = password;
    }
    
    public String getJcdAlias()
    {
        return this.d_jcdAlias;
    }
    
    public void setJcdAlias(String alias)
    {
        this.d_jcdAlias = alias;
    }

    /**
     * Called before each use of the credentials. They are the login that the caller handed in
     * (the web user's, or the service account that ExcerptGenerator read), so they are kept as
     * they are.
     */
    public static void refreshCredentials(ExcerptCoreDbCredentials credentials)
    {
    }
}
