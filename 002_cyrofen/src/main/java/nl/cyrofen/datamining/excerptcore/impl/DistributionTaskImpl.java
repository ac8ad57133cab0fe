/*
 * Holds one distribution task in memory: its id, title, body, format name, the flag for sending
 * empty reports, the recipient and excerpt collections and a schedule, each reached through plain
 * getters and setters.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.util.Collection;

import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.Schedule;
import nl.cyrofen.datamining.excerptcore.ScheduleImpl;

/**
 * Topic: Implementation of a distribution task
 */
public class DistributionTaskImpl implements DistributionTask {

    private int d_id;
    private String d_title;
    private String d_body;

    private String d_format;
    private boolean d_isEmptyEnabled;

    private Collection d_recipients;
    private Collection d_excerpts;
    /**
     * Starts with a fresh ScheduleImpl, so getSchedule returns null only after setSchedule(null).
     */
    private Schedule d_schedule = new ScheduleImpl();


    /** Begin public functions */

    public DistributionTaskImpl(int taskId) {
        d_id = taskId;
    }

    public DistributionTaskImpl() {
        // An id of -1 marks a task that is not yet stored; DistributionTaskStoreImpl.createTask
        // builds tasks this way.
        d_id = -1;
    }

    public int getId() {
        return d_id;
    }

    public String getTitle() {
        return d_title;
    }

    public void setTitle(String title) {
        d_title = title;
    }

    public String getBody() {
        return d_body;
    }

    public void setBody(String body) {
        d_body = body;
    }

    public String getFormat() {
        return d_format;
    }

    public void setFormat(String format) {
        d_format = format;
    }

    public boolean isEmptyEnabled() {
        return d_isEmptyEnabled;
    }

    public void setEmptyEnabled(boolean enable) {
        d_isEmptyEnabled = enable;
    }

    public Collection getRecipients() {
        return d_recipients;
    }

    public void setRecipients(Collection recipients) {
        // The caller's collection is kept as given, not copied.
        d_recipients = recipients;
    }

    public Collection getExcerpts() {
        return d_excerpts;
    }

    public void setExcerpts(Collection excerpts) {
        d_excerpts = excerpts;
    }

    public Schedule getSchedule() {
        return d_schedule;
    }

    public void setSchedule(Schedule schedule) {
        d_schedule = schedule;
    }
}
