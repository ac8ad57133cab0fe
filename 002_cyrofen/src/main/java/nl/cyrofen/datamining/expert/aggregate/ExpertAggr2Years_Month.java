package nl.cyrofen.datamining.expert.aggregate;

/**
 * Create a view of a pulp with years vs number of pulp items.
 */
public class ExpertAggr2Years_Month extends ExpertAggr2Years {
    public final static String STR_EXPERT = "aggr2_years_month";

    public ExpertAggr2Years_Month() {
        // Tooltips read "months of <year>".
        super(STR_EXPERT, "aggr2_yearbymonth","months");
    }


}
