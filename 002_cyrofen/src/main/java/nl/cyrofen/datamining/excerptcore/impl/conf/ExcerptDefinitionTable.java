/*
 * Holds one excerpt definition: a numeric id, the name of its source database, and a report id and
 * name as strings, each with a plain getter and setter.
 */
package nl.cyrofen.datamining.excerptcore.impl.conf;

public class ExcerptDefinitionTable {

	private Integer id;
	private String gemDb;
	private String reportId;
	private String reportName;
	
	public Integer getId() { return id; }
	public String getGemDb() { return gemDb; }
	public String getReportId() { return reportId; }
	public String getReportName() { return reportName; }
	
	public void setId(Integer id) { this.id = id; }
	public void setGemDb(String gemDb) { this.gemDb = gemDb; }
	public void setReportId(String reportId) { this.reportId = reportId; }
	public void setReportName(String reportName) { this.reportName = reportName; }
	
}
