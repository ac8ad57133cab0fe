package nl.cyrofen.datamining.excerptcore.impl.conf;

/**
 * A user of the distribution: login name, mail address and the auditor flag (0 or 1).
 * Plain holder with no checks.
 */
public class Usertable {

	private String username;
	private String email;
	private Integer auditor;

	public String getUsername() { return username; }
	public String getEmail() { return email; }
	public Integer getAuditor() { return auditor; }

	public void setUsername(String username) { this.username = username; }
	public void setEmail(String email) { this.email = email; }
	public void setAuditor(Integer auditor) { this.auditor = auditor; }

}
