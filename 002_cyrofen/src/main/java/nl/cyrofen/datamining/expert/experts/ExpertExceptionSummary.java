/*
 * Configures a policy-exception summary expert by handing fixed miner, header and item names to
 * ExpertEventSummaryBase. Its column definition is built from the table spec, and a fixed set of
 * sort columns is added on top. Time zone dependence is off both in the constructor flag and in
 * the overriding method.
 */
package nl.cyrofen.datamining.expert.experts;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertExceptionSummary
    extends ExpertEventSummaryBase
{

    /*** Policy Exceptions Summary expert name.
    */
    public static final String STR_EXPERT = "exceptionsummary";

    public static final String STR_MINER = "exceptionsummary";

    public ExpertExceptionSummary() {
        super( STR_EXPERT,  // expertName
                STR_MINER, // minerName
                "#PolExcp", // headerCode
                "Policy Exception Summary", // headerText
                "exceptionsummaryevents", // itemsName
                0, // extraFields
                false  // isTimeZoneDependent
            );
    }

    /**
     * Column indexes handed to addSortToColumnDefinition together with the expert name, so sorting
     * settings are looked up under "exceptionsummary".
     */
    static final int[] INTARR_SORT = {
        6,
        8,
        11,
        12,
        5};

    /**
     * Builds the plain definition from getTablespec() first; only then can
     * addSortToColumnDefinition attach the sort columns, using the request and session arguments.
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
