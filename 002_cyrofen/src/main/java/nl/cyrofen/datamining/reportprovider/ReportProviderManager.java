package nl.cyrofen.datamining.reportprovider;

import java.util.Enumeration;

/**
 * Manages reportproviders by checking permission to create and create the provider.
 */
public interface ReportProviderManager
{

    /**
     * Creates a instance of a reportprovider.
     * @param strReportProvider The requested reportprovider.
     * @return The reportprovider or <tt>null</tt> if the reportprovider is not found in the poollist or the reportprovider (or java class) could not be found.
     */
    ReportProvider createReportProvider(String strReportProvider);
    /**
     * Checks whether the reportprovider is available, i.e. whether it can be created and exists in the pool.
     * @param strReportProvider The requested reportprovider.
     * @return <tt>true</tt> When the reportprovider can be created and is found in the poollist.
     */
    boolean isReportProvider(String strReportProvider);

    /**
     * Retrieves all reportproviders that exist in the poollist.
     * @return The reportproviders or an empty enumeration.
     */
    Enumeration getReportProviders();
}
