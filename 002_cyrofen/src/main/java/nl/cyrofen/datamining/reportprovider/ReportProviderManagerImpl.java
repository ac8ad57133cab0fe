package nl.cyrofen.datamining.reportprovider;

import java.util.Enumeration;
import java.util.Properties;

import nl.cyrofen.datamining.pool.Pool;
import nl.cyrofen.datamining.pool.PoolException;

/**
 * This class is a pool of reportproviders.
 */
public class ReportProviderManagerImpl extends Pool implements ReportProviderManager
{
    protected Properties d_propsReportProviderPool = null;

    public ReportProviderManagerImpl() throws PoolException
    {
        super("ReportProviderPoolList", (new CrmCat()).getClass());
     }


    /**
     * @param strReportProvider Name of the reportprovider.
     * @return <tt>true</tt> when the reportprovider exists in the poollist and can be created.
     */
    public boolean isReportProvider(String strReportProvider)
    {
        // Inherited.
        return super.isAvailable(strReportProvider);
    }


    /**
     * @param strReportProvider Name of the reportprovider.
     * @return The reportprovider or <tt>null</tt> if the reportprovider can not be created.
     */
    public ReportProvider createReportProvider(String strReportProvider)
    {
        ReportProvider reportProvider = null;

        try
        {
            // Inherited.
            reportProvider = (ReportProvider)super.create(strReportProvider);
        }
        catch (PoolException ex)
        {
            System.out.println("LOG.severe: reportprovider '"+strReportProvider+"'"+" could not be created: "+"\r\n"+ex);
        }

        return reportProvider;
    }


    /**
     * @return All reportproviders that exist in the poollist or an empty enumeration.
     */
    public Enumeration getReportProviders()
    {
        return super.getNames();
    }

}
