package nl.cyrofen.datamining.expert.aggregate;

/**
 * Create a view of a pulp with years vs number of pulp items.
 */
public class ExpertAggr2Years_Week extends ExpertAggr2Years {
    public final static String STR_EXPERT = "aggr2_years_week";

    public ExpertAggr2Years_Week() {
        // Tooltips read "weeks of <year>".
        super(STR_EXPERT, "aggr2_yearbyweek","weeks");
    }


}
