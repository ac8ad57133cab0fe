package nl.cyrofen.datamining.excerptcore;

import nl.cyrofen.distributor.service.ExcerptDistributorService;

/**
 * The root of the excerpt core: its stores and settings. Its status fields are the codes of
 * ExcerptStatus.
 */
public interface ExcerptCore
{
	int EXCERPT_STATUS_SUCCESS = 0;
	int EXCERPT_STATUS_IN_PROGRESS = 1;
	int EXCERPT_STATUS_FAILED = 2;

	DistributionTaskStore getDistributionTaskStore();

	ExcerptStore getExcerptStore();

	EmailSettings getEmailSettings();

	UserStore getUserStore();

	GemDbStore getGemDbStore();

	ReportStore getReportStore();

	ExcerptCoreDbCredentials getDbConnection();

	void setDbConnection(ExcerptCoreDbCredentials dbCredentials);

	boolean isPdfAvailable();

	void setExcerptDir(String directory);

	void setDistributor(ExcerptDistributorService distributor);

	void initIview(String iviewConfig);
}
