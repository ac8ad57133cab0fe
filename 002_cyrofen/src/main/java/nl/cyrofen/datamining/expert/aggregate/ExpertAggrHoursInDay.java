/*
 * Hour-by-hour view of a single day; it is the target of the day links, and its bars are labelled
 * by hour with an optional shift.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdder;
import nl.cyrofen.datamining.expert.BarAdderSimple;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.report.Bar;

/**
 * Create a view of a pulp with hours vs number of pulp items.
 */
public class ExpertAggrHoursInDay extends ExpertAggrHourBase {
    public final static String STR_EXPERT = "aggr_hoursinday";
    
    /**
     * Hour column, placed after the three leading values and the year, month, day and weekday
     * columns.
     */
    protected static final int INDEX_HOUR = 3+4;

    public ExpertAggrHoursInDay() {
        super(STR_EXPERT, STR_EXPERT);
    }

    /**
     * Falls back to "day" when no date string can be built from the arguments.
     */
    public String buildTitle(Arguments arguments) {
        String strDate = createDateString(arguments);
        return super.buildTitle(arguments)+" in " + ((strDate==null)?"day":strDate);
    }
 
    /**
     * The offset is first folded into 0..23, so -5 becomes 19 and 30 becomes 6. Each label is then
     * (hour + offset) mod 24, so hour 20 with offset 6 reads "2h".
     */
    public static final BarAdderSimple makeDefaultBarAdder(int iOffset) {
        
        // normalise the offset to the range 0..23
        while (iOffset < 0) {
            iOffset += INT_HOUR_MAX+1;
        }
        while (iOffset >= INT_HOUR_MAX+1) {
            iOffset -= INT_HOUR_MAX+1;
        }
        final int factOffset = iOffset;

        return new BarAdderSimple(0,1,null,null) {
            protected void doLabel(List vc, Bar bar) {
                int      iHour     = ExpertBase.getIntField(vc,INDEX_HOUR);
                bar.setLabel(""+((iHour+factOffset)%(INT_HOUR_MAX+1))+"h");
            }
        };
    }
  
    /**
     * An offset of 0 keeps every label equal to the stored hour.
     */
    protected BarAdder makeBarAdder() {
        return makeDefaultBarAdder(0);
    }
}
