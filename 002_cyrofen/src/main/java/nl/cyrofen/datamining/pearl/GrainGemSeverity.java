/*
 * Turns the event severity column into a report grain that can bucket severities by a divisor.
 * With a divisor above one, getSelect selects floor(severity/divisor) instead of the raw column.
 * fillCell turns each selected value back into a displayed range and stores the matching bounds in
 * the link arguments. getCondition builds a GrainGemSeverityCondition from a lower severity and an
 * optional upper one. create makes a copy with a divisor read from its single optional parameter.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Severity
 */
public class GrainGemSeverity extends GrainGemNumber {
    /**
     * Divisor for bucketing; 1, or any value not above 1, keeps the plain column select and
     * single-value cells.
     */
    int d_iMod = 1;

    /** Constructor */
    public GrainGemSeverity(int iMod) {
        // Delegating to the no-argument constructor sets up the superclass column names before the
        // divisor is overwritten.
        this();
        d_iMod = iMod;
    }

    /** Constructor */
    public GrainGemSeverity() {
        super(
          "event_severity",
          "Pearl.severity",
          "evt.severity",
          "severity"
        );
    }

    protected String[][] getSelect() {
        // Example: divisor 10 selects floor(severity/10) under the unchanged column alias, so
        // severities 30 to 39 fall into bucket 3.
        if (d_iMod > 1)
            return new String[][] { new String[] {
                "floor(" + d_strColumn + "/" + d_iMod + ")", d_strColumnName } };
        return super.getSelect();
    }

    public final Grain create(Parameters p) {
        GrainCore.checkSize(p, false, 0, 1);
        // The optional first parameter overrides the divisor; without it the current instance's
        // divisor is reused.
        int iMod = p.getIntValue(0, d_iMod);
        return new GrainGemSeverity(iMod);
    }

    // helper
    static int fillCell(ReportTable reptab,
	    		int iR,
	    		int iC,
	    		List query,
	    		Arguments arguments, int iMod)
    {
        Number value = (Number) query.get(0);

        String str = null;
        // A null result is shown as 0 and sets no link arguments.
        if (value == null) {
            value = new Integer(0);
            str = "" + value;
        }
        else {
            str = "" + value;
            if (arguments != null) {
                // Bucketed cells store a lo/hi pair, while plain cells store the single value
                // under PARAM; these keys are the ones GrainGemSeverityCondition declares.
                if (iMod > 1) {
                    int iSev = value.intValue();
                    // Example: bucket 3 with divisor 10 gives 3*10 = 30 and 4*10-1 = 39, shown as
                    // "30..39".
                    int arr [] = {
                        (iSev+0)*iMod-0,
                        (iSev+1)*iMod-1,
                    };
                    str = "" + arr[0] + ".." + arr[1];
                    arguments.setValue(
                          GrainGemSeverityCondition.PARAM_LO, "" + arr[0]);
                    arguments.setValue(
                          GrainGemSeverityCondition.PARAM_HI, "" + arr[1]);
                }
                else
                    arguments.setValue(
                          GrainGemSeverityCondition.PARAM, "" + value);
            }
        }
        reptab.setElement(iR, iC, ReportFactory.createText(str));

	// The severity class is computed from the bucket's lowest severity (value times divisor), or
	// from 0 for a null result.
	ExpertBase.setSeverityClass(reptab, iR, iC, value.intValue() * iMod);

        return 1;
    }

    public int fillCell(ReportTable reptab,
                        int iR,
                        int iC,
                        List query,
                        Arguments arguments,
                        String strExport,
	                Arguments argumentsExport)
    {
        return fillCell(reptab, iR, iC, query, arguments, d_iMod);
    }

    public final Grain getCondition(Parameters acond) {
        if (acond == null)
            // null means: no condition
            return null;
        // Between one and four values are accepted, but only the first two are read.
        GrainCore.checkSize(acond, false, 1, 4);

        // Note: upto 4 subconditions;
        //       first is mandatory: severity
        //       second is the optional upper severity
        int iCI = -1;
        iCI++;  int iSevLo = acond.getIntValue(iCI, -1);
        // The lower bound must pass Pearl.isSeverity, otherwise an IllegalArgumentException
        // reports the raw first value.
        if (!Pearl.isSeverity(iSevLo))
            {throw new IllegalArgumentException("incorrect severity: " + acond.getValues().get(0));}

        // The upper bound defaults to the lower one, so a single value selects exactly that
        // severity.
        iCI++;  int iSevHi = acond.getIntValue(iCI, iSevLo);

        return new GrainGemSeverityCondition(iSevLo, iSevHi);
    }

    public String toDesc() {
        // Example: divisor 10 appends "(10)" to the base description, and a divisor of 1 appends
        // nothing.
        return super.getDescription()
                + ((d_iMod > 1)
                    ? "("+d_iMod+")"
                    : "")
                + "";
    }
}
