/*
 * Creates excerpts for the current load and assigns them to users, skipping everything if the
 * excerpts directory under the root dir is already full. For each task whose schedule recurs, it
 * creates one excerpt per definition on this load's database and gives it to every recipient of
 * the task. setLoad must run before doStep, since it sets the gemdb and loadtime that the
 * filtering and excerpt creation use.
 */
package nl.cyrofen.datamining.excerpt.generator.steps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import nl.cyrofen.datamining.excerptcore.DistributionTask;
import nl.cyrofen.datamining.excerptcore.Excerpt;
import nl.cyrofen.datamining.excerptcore.ExcerptBase;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.ExcerptDefinition;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.Schedule;
import nl.cyrofen.datamining.excerptcore.User;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptFileManager;
import nl.cyrofen.datamining.excerptcore.impl.FileManagerUtils;

public class AssignmentStep extends Step {

    public void doStep() {

        try {

            File dir = new File(ExcerptBase.getRootDir() + "excerpts");
            // The check is >=, so a store exactly at the configured maximum also blocks all
            // assignment for this load.
            if (FileManagerUtils.getFileSize(dir) >= ExcerptFileManager.getMaxStoreSize())
                return;

            Iterator i = taskstore.getAllTasks().iterator();
            while (i.hasNext()) {

                DistributionTask task = (DistributionTask) i.next();
                // Tasks with recurrence NEVER get no excerpts here.
                if (task.getSchedule().getRecurrence() == Schedule.NEVER)
                    continue;

                Iterator j = getExcerptsDefinitions(task).iterator();
                Collection recipients = task.getRecipients();
                while (j.hasNext()) {
                    ExcerptDefinition excerptdef = (ExcerptDefinition) j.next();
                    // One excerpt per definition is shared by all recipients of the task; it is
                    // created even when the task has no recipients.
                    Excerpt excerpt = excerptstore.createExcerpt(excerptdef, loadtime, task.getFormat(), null);
                    Iterator k = recipients.iterator();
                    while (k.hasNext()) {
                        User user = (User) k.next();
                        excerptstore.addAssignment(excerpt, task, user);
                    }
                }
            }
        }
        catch (ExcerptCoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new Collection of ExcerptDefinitions by: - iterating over all
     * excerpt definitions of this DistributionTask - take only those that belong
     * to the GemDb of this load.
     * @param task DistributionTask
     * @return Collection
     */
    private Collection getExcerptsDefinitions(DistributionTask task) {
        List result = new ArrayList();

        Iterator i = task.getExcerpts().iterator();
        while (i.hasNext()) {
            ExcerptDefinition excerptdef = (ExcerptDefinition) i.next();
            // Definitions are matched by database name, so those on other databases are skipped;
            // gemdb must already be set by setLoad.
            if (excerptdef.getDatabase().getName().equals(gemdb.getName()))
                result.add(excerptdef);
        }
        return result;
    }

    public Step setLoad(GemDb gemdb, Date loadtime) {
        this.gemdb = gemdb;
        this.loadtime = loadtime;
        try {
            // A failure to start the load is swallowed, so the step is returned either way.
            gemdb.startLoad(loadtime);
        }
        catch (ExcerptCoreException ex) {
        }
        return this;
    }

}
