/*
 * Mutable record of one distribution assignment: recipient, task id, report definition id, output
 * format, user name, load time and GemDb name, with no validation.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.util.Date;

public class Assignment {
    /**
     * AssignmentFileManager joins recipient, GemDb name, load-time string and report id with dots
     * into a file name and splits the name back on dots. These values therefore round-trip only if
     * none of them contains a dot or is empty.
     */
    private String d_recipient;

    private int d_taskId;

    private String d_reportDefId;

    private String d_format;

    private String d_userName;

    private Date d_loadTime;

    private String d_gemDbName;

    public String getRecipient() {
        return d_recipient;
    }

    public void setRecipient(String recipient) {
        d_recipient = recipient;
    }

    public int getTaskId() {
        return d_taskId;
    }

    public void setTaskId(int d_taskId) {
        this.d_taskId = d_taskId;
    }

    public String getReportDefId() {
        return d_reportDefId;
    }

    public void setReportDefId(String d_reportDefId) {
        this.d_reportDefId = d_reportDefId;
    }

    public String getFormat() {
        return d_format;
    }

    public void setFormat(String d_format) {
        this.d_format = d_format;
    }

    public String getUserName() {
        return d_userName;
    }

    public void setUserName(String d_userName) {
        this.d_userName = d_userName;
    }

    public Date getLoadTime() {
        return d_loadTime;
    }

    public void setLoadTime(Date d_loadTime) {
        this.d_loadTime = d_loadTime;
    }

    public String getGemDbName() {
        return d_gemDbName;
    }

    public void setGemDbName(String d_gemDbName) {
        this.d_gemDbName = d_gemDbName;
    }
}
