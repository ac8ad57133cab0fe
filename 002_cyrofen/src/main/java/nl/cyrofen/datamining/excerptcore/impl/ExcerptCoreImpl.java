package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.EmailSettings;
import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreDbCredentials;
import nl.cyrofen.datamining.excerptcore.ExcerptStore;
import nl.cyrofen.datamining.excerptcore.GemDbStore;
import nl.cyrofen.datamining.excerptcore.ReportStore;
import nl.cyrofen.datamining.excerptcore.UserStore;
import nl.cyrofen.datamining.report.html.Export;
import nl.cyrofen.datamining.session.PortalIViewBase;
import nl.cyrofen.distributor.service.ExcerptDistributorService;

/**
 * <p>Description: The root class of the library</p>
 */
public class ExcerptCoreImpl implements ExcerptCore {

    // DB credentials
    private ExcerptCoreDbCredentials d_dbCredentials;

    // Interface implementations
    private EmailSettings d_emailSettings;
    /**
     * Each store is created on first request and then cached for the lifetime of this instance.
     */
    private UserStore d_userStore;
    private ReportStore d_reportStore;
    private GemDbStore d_gemDbStore;
    private ExcerptStore d_excerptStore;
    private DistributionTaskStore d_taskStore;
    private ExcerptDistributorService d_distributor;

    /**
     * Constructor.
     * Receives and stores DB credentials in the local instance
     * @param dbCredentials DB credentials
     */
    public ExcerptCoreImpl(ExcerptCoreDbCredentials dbCredentials) {
        d_dbCredentials = dbCredentials;
    }

    /**
     * Constructor.
     * Receives and stores DB credentials and root directory path where the Excerps and
     * other objects are stored in the local instance.
     * @param dbCredentials DB credentials
     * @param rootDirectory root directory path where the Excerps and
     * other objects are stored.
     */
    public ExcerptCoreImpl(ExcerptCoreDbCredentials dbCredentials, String rootDirectory) {
        this(dbCredentials);
        // The root directory is static in ExcerptBase, so this affects every ExcerptCoreImpl, not
        // just this one.
        setExcerptDir(rootDirectory);
    }

    /**
     * Stores root directory path where the Excerps and
     * other objects are stored.
     * @param directory root directory path where the Excerps and
     * other objects are stored.
     */
    public void setExcerptDir(String directory) {
        ExcerptBase.setRootDir(directory);
    }

    /**
     * Stores the reference for ExcerptDistributorService instance
     * @param distributor ExcerptDistributorService reference
     */
    public void setDistributor(ExcerptDistributorService distributor) {
        d_distributor = distributor;
    }

    /**
     * Returns an instance supporting interface <code>DistributionTaskStore</code>
     */
    public DistributionTaskStore getDistributionTaskStore() {
        // The distributor must be set before the first call. Once the task store is cached, a
        // later setDistributor has no effect on it.
        if (d_taskStore == null)
            if (d_distributor == null)
                d_taskStore = new DistributionTaskStoreImpl(d_dbCredentials);
            else
                d_taskStore = new DistributionTaskStoreImpl(d_dbCredentials, d_distributor);

        return d_taskStore;
    }

    /**
     * Returns an instance supporting interface <code>ExcerptStore</code>
     */
    public ExcerptStore getExcerptStore()
    {
        if (d_excerptStore == null)
            d_excerptStore = new ExcerptStoreImpl(d_dbCredentials);

        return d_excerptStore;
    }

    /**
     * Returns an instance supporting interface <code>EmailSettings</code>
     */
    public EmailSettings getEmailSettings() {

        // The credentials are refreshed on every call, including calls that return the cached
        // instance.
        ExcerptCoreDbCredentials.refreshCredentials(d_dbCredentials);

        if (d_emailSettings == null)
            d_emailSettings = new EmailSettingsImpl(d_dbCredentials);

        return d_emailSettings;
    }

    /**
     * Returns an instance supporting interface <code>UserStore</code>
     * @return instance supporting <code>UserStore</code> interface
     */
    public UserStore getUserStore() {
        if (d_userStore == null) {
            d_userStore = new UserStoreImpl(d_dbCredentials);
        }

        return d_userStore;
    }

    /**
     * Returns an instance supporting interface <code>GemDbStore</code>
     * @return an instance supporting <code>GemDbStore</code>
     */
    public GemDbStore getGemDbStore() {
        if (d_gemDbStore == null) {
            d_gemDbStore = new GemDbStoreImpl(d_dbCredentials);
        }

        return d_gemDbStore;
    }

    /**
     * Returns an instance supporting interface <code>ReportStore</code>
     * @return an instance supporting <code>ReportStore</code>
     */
    public ReportStore getReportStore() {
        if (d_reportStore == null) {
            // This store is built without credentials.
            d_reportStore = new ReportStoreImpl();
        }

        return d_reportStore;
    }

    /**
     * Gets credentials to access the DB
     * @return credentials to access the DB
     */
    public ExcerptCoreDbCredentials getDbConnection() {
        return d_dbCredentials;
    }

    /**
     * Stores credentials to access the DB
     * @param dbCredentials credentials to access the DB
     */
    public void setDbConnection(ExcerptCoreDbCredentials dbCredentials) {
        // Stores already created keep the credentials they were built with.
        d_dbCredentials = dbCredentials;
    }

    /**
     * Ask if PDF format is available
     * @return true if PDF format is available
     */
    public boolean isPdfAvailable() {
        return Export.isExportFormatAvailable("pdf");
    }

    /**
     * Initializes iview environment of the iview used by Excerts Library.
     * @param iviewConfig The iview configuration path.
     */
    public void initIview(String iviewConfig) {
        try {
            // Any failure is reported to the caller as an unchecked exception.
            PortalIViewBase.init(iviewConfig);
        } catch (Exception e) {
            throw new IllegalStateException("Iview initialisation failed: " + iviewConfig, e);
        }
    }
}
