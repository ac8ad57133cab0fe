package nl.cyrofen.datamining.excerptcore;

/**
 * A report definition on a GEM database.
 */
public interface ExcerptDefinition
{
	GemDb getDatabase();

	ReportDefinition getReportDefinition();
}
