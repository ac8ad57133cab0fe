package nl.cyrofen.datamining.excerpt.generator.steps;

/**
 * After an interrupted generation run: marks the excerpts still in progress of the last load as
 * failed, and that load too, as LoadFailedStep does, with its own message.
 */
public class RecoverStep extends LoadFailedStep {

    protected String getMessageKey() {
        return "generate.fail.recover";
    }

}
