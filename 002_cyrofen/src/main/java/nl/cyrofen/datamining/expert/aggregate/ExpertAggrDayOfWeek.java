/*
 * Day-of-week expert whose summary ends with a form for choosing the count type and a weekday. The
 * form is submitted back to this same expert.
 */
package nl.cyrofen.datamining.expert.aggregate;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * Create a view of a pulp with weekdays vs number of pulp items.
 */
public class ExpertAggrDayOfWeek extends ExpertAggrDayBase {
    public final static String STR_EXPERT = "aggr_dayofweek";
    public final static  int INT_WEEKDAY_MAX = 7;

    public ExpertAggrDayOfWeek() {
        super(STR_EXPERT, STR_EXPERT);
    }

    /**
     * Add a filter to the base editor to allow the search for exceptions.
     */
    protected ReportForm createEditor2(Arguments parms, Arguments parmsCreate) {
    
        ReportForm  f  = null;
        f = ReportFactory.createForm();
       
        ReportField f2 = makeHitField(parms);
        ReportField f3 = makeWeekdayField(parms);


        f.setActionText(" show ");
        f.setResetText(null);
        f.setExpertName(STR_EXPERT);

        f.addReportElement(f2);
        f.addReportElement(f3);

        f.setButtonAlignment(2);
        return f;
    }
    
    /**
     * A null summary from the parent is replaced by an empty table. The form goes in a new row
     * below the existing rows.
     */
    protected ReportTable createSummary(Arguments parms,Arguments parmsCreate) {
        ReportTable  t  = super.createSummary(parms, parmsCreate);
        if (t == null) {
            t = ReportFactory.createTable();
        }

        ReportForm  f  = null;
        Arguments   p2 = filterRequiredEditorArguments(parmsCreate);
        f = createEditor2(parmsCreate, p2);
        if (f != null) {
            int x= t.getNumberOfRows();
            t.setElement(x,0,f);
        }

        return t;
    }

    /**
     * Weekdays 1 to 7 index s_saWeekdays directly, so weekday 2 gives the title plus " on " plus
     * s_saWeekdays[2] plus "s". Any other value yields the fixed title "Day of week".
     */
    public String buildTitle(Arguments arguments) {
        int weekday   = arguments.getIntValue("weekday");
        if (weekday < 1 || weekday > INT_WEEKDAY_MAX) {
            return "Day of week";
        }
        int iWeekday   = weekday - 1 + 1;
        return AggrUtil.getTitle(arguments)+" on "+s_saWeekdays[iWeekday]+"s";
    }
}
