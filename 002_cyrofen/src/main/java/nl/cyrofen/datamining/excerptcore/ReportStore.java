/*
 * Looks up report definitions by id, optionally including deleted ones, or returns all reports.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Collection;

public interface ReportStore
{
	ReportDefinition getReport(String id)
	;
		ReportDefinition getReport(String id, boolean with_deleted)
	;


	Collection getReports()
	;
}
