/*
 * Hourly aggregate across all days, with each bar labelled by its full date and hour.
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
public class ExpertAggrHours extends ExpertAggrHourBase {
    public final static String STR_EXPERT = "aggr_hours";

    public String buildTitle(Arguments arguments) { return super.buildTitle(arguments); }

    /**
     * Builds the label from columns 3, 4, 5 and 7 without padding. For example, year 2021, month
     * 3, day 7 and hour 14 give "2021-3-7 14h", with the month printed as stored in the row.
     */
    public static final BarAdderSimple makeDefaultBarAdder() {
        BarAdderSimple bar = new BarAdderSimple(0,1,null,null) {
            protected void doLabel(List vc, Bar bar) {
                int      iYear     = ExpertBase.getIntField(vc,3);
                int      iMonth    = ExpertBase.getIntField(vc,4);
                int      iDay      = ExpertBase.getIntField(vc,5);
                int      iHour     = ExpertBase.getIntField(vc,7);
                bar.setLabel(iYear+"-"+iMonth+"-"+iDay +" "+iHour+"h");
            }
        };
        return bar;
    }
    protected BarAdder makeBarAdder() {
        return makeDefaultBarAdder();
    }
    
    public ExpertAggrHours() {
        super(STR_EXPERT, STR_EXPERT);
    }
}
