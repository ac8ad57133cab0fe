/*
 * Serves a distribution editor by delegating to an ExcerptCore: tasks go through a lazily cached
 * DistributionTaskStore, and mail settings, users, reports and GemDbs go through the core's own
 * stores. Every failure is rethrown as EditorAdapterException; getEmailSettings and
 * getAvailableUsers keep only the message, while the others keep the cause. Only saveGlobal opens
 * its own broker, using the credentials the constructor passes from core.getDbConnection() to
 * DataBaseConnection.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nl.cyrofen.datamining.excerptcore.DistributionEditorAdapter;
import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.DistributionTaskStore;
import nl.cyrofen.datamining.excerptcore.EaMailSettings;
import nl.cyrofen.datamining.excerptcore.EditorAdapterException;
import nl.cyrofen.datamining.excerptcore.EmailSettings;
import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.MailHostSettings;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.UserStore;

import org.apache.ojb.broker.PersistenceBroker;

public class DistributionEditorAdapterImpl extends DataBaseConnection implements
        DistributionEditorAdapter {
    private ExcerptCore d_core;

    /**
     * Filled on first use by getTaskStore and reused afterwards.
     */
    private DistributionTaskStore d_taskStore = null;

    public DistributionEditorAdapterImpl(ExcerptCore core) {
        super(core.getDbConnection());
        d_core = core;
    }

    public Collection getAllTasks() throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            return getTaskStore().getAllTasks();
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public DistributionTask getTaskById(int taskId) throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            return getTaskStore().getTask(taskId);
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public DistributionTask getTaskByTitle(String title) throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            return getTaskStore().getTaskByTitle(title);
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public DistributionTask newTask() throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            DistributionTask task = getTaskStore().createTask();

            // New tasks default to pdf output with emptyEnabled turned on.
            task.setFormat("pdf");
            task.setEmptyEnabled(true);

            return task;
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public DistributionTask copyTask(DistributionTask orginal) throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            // Starts from a fresh createTask result and copies only the listed fields onto it; the
            // title is copied unchanged.
            DistributionTask task = getTaskStore().createTask();

            task.setTitle(orginal.getTitle());
            task.setBody(orginal.getBody());
            task.setFormat(orginal.getFormat());
            task.setEmptyEnabled(orginal.isEmptyEnabled());
            task.setRecipients(orginal.getRecipients());
            task.setExcerpts(orginal.getExcerpts());
            // Schedule values are copied one by one onto the schedule the new task already has,
            // instead of assigning the original's schedule object. The schedule id is not copied.
            task.getSchedule().setDay(orginal.getSchedule().getDay());
            task.getSchedule().setRecurrence(orginal.getSchedule().getRecurrence());
            task.getSchedule().setStartDate(orginal.getSchedule().getStartDate());
            task.getSchedule().setWeekMonth(orginal.getSchedule().getWeekMonth());
            return task;
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public void deleteTask(DistributionTask task) throws EditorAdapterException {
        try {
            // Removal goes through removeTaskAndNotify, so deleting from the editor also runs that
            // store's notification step.
            getTaskStore().removeTaskAndNotify(task);
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public void saveTask(DistributionTask task) throws EditorAdapterException {
        try {
            getTaskStore().updateTask(task);
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public EaMailSettings getEmailSettings() throws EditorAdapterException {
        PersistenceBroker pb = null;
        MailHostSettings email;
        String addressNotify;
        try {
            EmailSettings emailSet = d_core.getEmailSettings();

            email = emailSet.getEmailSettings();
            addressNotify = emailSet.getNotifyToAddress();
        } catch (Exception e) {
            // Only the message is kept here, so callers lose the original exception and its stack
            // trace.
            throw new EditorAdapterException(e.getMessage());
        }
        return new EaMailSettingsImpl(email, addressNotify);
    }

    public Collection getAvailableUsers() throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            return d_core.getUserStore().getAllUsers();
        } catch (Exception e) {
            throw new EditorAdapterException(e.getMessage());
        }
    }

    /**
     * All updates share one broker and one transaction: first the mail host settings, then the
     * notification address, then every user in order. The commit runs only after the last user is
     * updated; any exception skips it and is rethrown as EditorAdapterException, and the broker is
     * closed in every case. A null users collection fails before the commit.
     */
    public void saveGlobal(EaMailSettings emailSettings, Collection users)
            throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            // Opening has its own try block, so a failed open is reported without reaching the
            // finally that closes the broker.
            pb = openConnection();
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
        try {
            pb.beginTransaction();
            EmailSettings emailSet = d_core.getEmailSettings();
            emailSet.setEmailSettings(emailSettings.getHostSettings(), pb);
            emailSet.setNotifyToAddress(emailSettings.getNotificationAddress(), pb);

            UserStore userStore = d_core.getUserStore();
            for (Iterator iter = users.iterator(); iter.hasNext();) {
                userStore.updateUser((User) iter.next(), pb);
            }
            pb.commitTransaction();
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        } finally {
            closeConnection(pb);
        }
    }

    public Collection getAvailableReports() throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            return d_core.getReportStore().getReports();
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    public Collection getAvailableGemDbs() throws EditorAdapterException {
        PersistenceBroker pb = null;
        try {
            return d_core.getGemDbStore().getAllGemDbs();
        } catch (Exception e) {
            throw new EditorAdapterException(e);
        }
    }

    /**
     * pdf is offered first and only when the core reports it available, while csv is always
     * offered: with pdf available the result is [pdf, csv], otherwise [csv].
     */
    public Collection getAvailableFormats() {
        Collection retVal = new ArrayList();

        if (d_core.isPdfAvailable())
            retVal.add("pdf");
        retVal.add("csv");

        return retVal;
    }

    /**
     * Caches the core's task store on the first call. If the core returns null, every later call
     * asks the core again.
     */
    private DistributionTaskStore getTaskStore() {
        if (d_taskStore == null) {
            d_taskStore = d_core.getDistributionTaskStore();
        }
        return d_taskStore;
    }

}
