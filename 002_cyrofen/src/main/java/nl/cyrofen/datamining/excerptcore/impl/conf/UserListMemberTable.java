package nl.cyrofen.datamining.excerptcore.impl.conf;

/**
 * A recipient of a distribution task. Plain holder with no checks.
 */
public class UserListMemberTable {

	private Integer id;
	private Integer taskId;
	private String username;

	public Integer getId() { return id; }
	public Integer getTaskId() { return taskId; }
	public String getUsername() { return username; }

	public void setId(Integer id) { this.id = id; }
	public void setTaskId(Integer taskId) { this.taskId = taskId; }
	public void setUsername(String username) { this.username = username; }

}
