/*
 * Filters events to a severity range without adding any selected columns. addToQuery adds the
 * event table and either an equality test or an inclusive range test on evt.severity. The PARAM
 * keys are shared with GrainGemSeverity.fillCell, which writes them into link arguments.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Severity
 */
public class GrainGemSeverityCondition
        extends GrainGemCore
{
    /**
     * Inclusive bounds; equal bounds mean a single severity.
     */
    int d_iLo = 0;
    int d_iHi = 0;
    /**
     * Argument keys for a single severity and for the lower and upper bounds of a bucket.
     */
    static final String PARAM =
        "sevlh";
    static final String PARAM_LO =
        "sevlo";
    static final String PARAM_HI =
        "sevhi";

    /** Constructor */
    public GrainGemSeverityCondition(int iLo, int iHi)
    {
        super(null);
        d_iLo = iLo;
        d_iHi = iHi;
    }

    public final Grain create(Parameters p) {
        GrainCore.checkSize(p, false, 1, 2);
        int iLo = p.getIntValue(0, d_iLo);
        int iHi = iLo;

        // With one parameter the upper bound equals the lower one, so the current instance's d_iHi
        // is ignored.
        if (p.size() == 2)
            iHi = p.getIntValue(1, d_iHi);

        return new GrainGemSeverityCondition(iLo, iHi);
    }

    protected final String [][] getSelect() {
        // Returns an empty select, so the condition only narrows rows.
        return new String [][] {};
    }

    public final void addToQuery(SqlQuery sq, Rdbms db, int iLimit, boolean bAsc)
    {
        sq.addFrom(addPrefix(db, PearlGem.FROM_EVENT));

        String [] arstrWhere = null;

        // Example: bounds 3,3 give "evt.severity = 3", and bounds 30,39 give two clauses: ">= 30"
        // and "<= 39".
        if (d_iLo == d_iHi)
            arstrWhere = new String [] {
                "evt.severity" +
                " = " +
                d_iLo,
            };
        else
            arstrWhere = new String [] {
                "evt.severity" +
                " >= " +
                d_iLo,
                "evt.severity" +
                " <= " +
                d_iHi,
            };
        sq.addWhere(arstrWhere);
    }

    public final String toDesc()
        {return "condition_severity("+(d_iLo==d_iHi?""+d_iLo:""+d_iLo+","+d_iHi)+")";}

    /**
     * Adds nothing to the cube position.
     */
    public final void fillCube(List l,
                        Cube.Position cp,
                        Cube.Value cv,
                        Arguments a
                        )
    {
    }
}
