/*
 * Holds a fixed pairing of a database and a report definition, as built when excerpts are rebuilt
 * from their props files.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import nl.cyrofen.datamining.excerptcore.ExcerptDefinition;
import nl.cyrofen.datamining.excerptcore.GemDb;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;

public class ExcerptDefinitionImpl implements ExcerptDefinition {

    private GemDb d_gemDb;
    private ReportDefinition d_reportDefinition;


    /**
     * @param _gemDb
     * @param _reportDefinition
     */
    public ExcerptDefinitionImpl(GemDb _gemDb, ReportDefinition _reportDefinition) {
        // Both references are kept as given without null checks; excerpt file names later read the
        // database name and report id back through the getters.
        d_gemDb = _gemDb;
        d_reportDefinition = _reportDefinition;
    }

    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.excerptcore.ExcerptDefinition#getDatabase()
     */
    public GemDb getDatabase() {
        return d_gemDb;
    }

    /* (non-Javadoc)
     * @see nl.cyrofen.datamining.excerptcore.ExcerptDefinition#getReportDefinition()
     */
    public ReportDefinition getReportDefinition() {
        return d_reportDefinition;
    }

}
