/*
 * Carries one distribution task: a title and body, two integer report options, a schedule id, and
 * raw collections of recipients and excerpts, all read and written through plain getters and
 * setters.
 */
package nl.cyrofen.datamining.excerptcore.impl.conf;

import java.util.Collection;

public class DistributionTaskTable {

	private Integer id;
	private String title;
	private String body;
	private Integer repEmpty;
	private Integer repFormat;
	private Integer scheduleId;
    /**
     * Exposed as recipients through getRecipients and setRecipients; the raw Collection fixes no
     * element type, so callers cast each element themselves.
     */
    private Collection users;
	private Collection excerpts;
    
    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public Integer getRepEmpty() { return repEmpty; }
    public Integer getRepFormat() { return repFormat; }
    public Integer getScheduleId() { return scheduleId; }
    public Collection getRecipients() { return users; } 
    public Collection getExcerpts() { return excerpts; }
    
    public void setId(Integer id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setBody(String body) { this.body = body; }
    public void setRepEmpty(Integer repEmpty) { this.repEmpty = repEmpty; }
    public void setRepFormat(Integer repFormat) { this.repFormat = repFormat; }
    public void setScheduleId(Integer scheduleId) { this.scheduleId = scheduleId; }
    public void setRecipients(Collection users) { this.users = users; }
    /**
     * Stores the given reference itself, so later changes to that collection show through
     * getExcerpts.
     */
    public void setExcerpts(Collection excerpts) { this.excerpts = excerpts; }

}
