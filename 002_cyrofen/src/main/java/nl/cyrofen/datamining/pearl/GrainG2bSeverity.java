/*
 * Severity number grain with fixed verb, mapping, column and select name. create accepts no
 * parameters and returns a fresh instance. fillCell delegates to GrainGemSeverity.fillCell with a
 * null running total and 1 as the last argument.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Grain translated to Rdbms.<br>
 * SIEVE-WITH-FUNCTION-SEVERITY-grain
 *
 */
public class GrainG2bSeverity extends GrainG2bNumber {
    /**
     * Constructor
     */
    public GrainG2bSeverity(){
        super("event_severity", "Pearl.severity", "evt.severity", "severity");
    }

    /** @see Grain */
    public final Grain create(Parameters a_clParameters){
        GrainCore.checkSize(a_clParameters, false, 0, 0);
        return new GrainG2bSeverity();
    }

    /** @see GrainOutputDynamic */
    public int fillCell(ReportTable a_clDrawtable, int a_iRowix, int a_iColumnix, List a_clResultRs, Arguments a_clRunningTotal, String a_strResultOut, Arguments a_clParameters) {
        return GrainGemSeverity.fillCell(a_clDrawtable, a_iRowix, a_iColumnix, a_clResultRs, null, 1);
    }
}
