/*
 * Configures a failure summary expert by handing fixed miner, header and item names to
 * ExpertEventSummaryBase. Its column definition comes from the table spec with a fixed set of sort
 * columns added. Time zone dependence is off in both the constructor flag and the override.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertFailureSummary
    extends ExpertEventSummaryBase
{

    /*** Failure Summary expert name.
    */
    public static final String STR_EXPERT = "failuresummary";

    public static final String STR_MINER = "failuresummary";

    public ExpertFailureSummary()
    {
        super( STR_EXPERT,  // expertName
                STR_MINER, // minerName
            "#Failure", // headerCode
            "Failure Summary", // headerText
            "failuresummaryevents", // itemsName
            0, // extraFields
            false  // isTimeZoneDependent
            );
    }

    /**
     * Column indexes handed to addSortToColumnDefinition under the "failuresummary" expert name.
     */
    static final int[] INTARR_SORT = {
        6,
        8,
        11,
        12,
        5};

    /**
     * The plain definition must exist before addSortToColumnDefinition can attach sorting from the
     * request and session arguments.
     */
    public ReportTable createColumnDefinition(
        Arguments          args,
        Arguments          sessionArgs
         ){
        return
        addSortToColumnDefinition(
            createColumnDefinition(
                getTablespec()),
            INTARR_SORT, STR_EXPERT,
            args, sessionArgs);
    }

    /*** Expert is time zone dependent.
    * Can be overwritten by subclasser.
    */
    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }
}
