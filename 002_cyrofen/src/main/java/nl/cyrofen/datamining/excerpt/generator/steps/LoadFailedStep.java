package nl.cyrofen.datamining.excerpt.generator.steps;

import java.util.Date;

import nl.cyrofen.datamining.excerptcore.ExcerptCore;
import nl.cyrofen.datamining.excerptcore.ExcerptCoreException;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.impl.ExcerptStatusImpl;

/**
 * Marks the excerpts still in progress of the last load as failed, and that load too, so that
 * the distributor stops waiting for them.
 */
public class LoadFailedStep extends Step {

    public void doStep() {
        try {
            gemdb.recoverLastLoad(new ExcerptStatusImpl(ExcerptCore.EXCERPT_STATUS_FAILED, bundle.getString(getMessageKey())));
        }
        catch (ExcerptCoreException ex) {
            log.error(ex.getMessage());
        }
    }

    protected String getMessageKey() {
        return "generate.fail.load";
    }

    /**
     * Only records the load.
     */
    public Step setLoad(GemDb gemdb, Date loadtime) {
        this.gemdb = gemdb;
        this.loadtime = loadtime;
        return this;
    }

}
