/*
 * Holds one automatic-build configuration record and its linked schedule; from outside, only the
 * database instance name (via getDbName) and the AuditSchedule can be read.
 */
package nl.cyrofen.datamining.excerptcore.impl.conf;

public class AuditAutoGemDb {

	private Integer id;
	private Integer scheduleId;
	private Integer lastGemDbId;
	private Integer deleteOld;
	private Integer autoBuild;
	private Integer autoFlush;
	private Integer gemDbGroupId;
	private String dbInstance;
	private AuditSchedule schedule;
	
	
	public String getDbName() { return dbInstance; }
	public AuditSchedule getSchedule() { return schedule; }
	
}
