package nl.cyrofen.datamining.reportprovider;

import nl.cyrofen.datamining.pool.PoolException;

public class ReportProviderManagerSingleton
{
    // Default instance. Will be instantiated by getDefault
    private static ReportProviderManager me = null;

    /**
     * Constructor; does nothing since initialization is done on the fly.
     */
    ReportProviderManagerSingleton()
    {
    }

    /**
     * Gives a reference to this singleton class.
     * @return A reference to the Singleton ReportProviderManager, or null if it could not be created.
     *
     */
    public static ReportProviderManager getDefault()
    {
        if (null == me)
        {
            try {
                me = new ReportProviderManagerImpl();
            } catch (PoolException e) {
                e.printStackTrace();
            }
        }
        return me;
    }

    /**
     * Sets the ReportProviderManager.
     *
     */
    public static void setDefault(ReportProviderManager reportProviderManager)
    {
        ReportProviderManagerSingleton.me = reportProviderManager;
    }
}
