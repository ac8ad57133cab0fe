/*
 * Builds a report table listing the groups of one dimension (period, event type, platform, source,
 * object, origin or target), with an amount and a member count for each group, and builds links to
 * that table. STRARR_DIMENSIONS holds one row per dimension, and its columns are read through the
 * IX_ constants. processPageArguments picks a row from the page arguments and stores its index in
 * d_iDimension. insertRecordInTable, createColumnDefinition and buildTitle all read that field, so
 * processPageArguments must run first for the chosen dimension to take effect. makeLink resolves
 * its own dimension from its argument and leaves the field alone.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;

/**
 * ExpertGroups is an expert which displays a list of groups and their member element counts 
 * for one dimension: period, event type, platform, source, object, origin or target.
 * <p>The following adopted input arguments are used:<br>
 * <table width="100%" border="1" >
 * <tr><td nowrap>dim:</td><td>The dimension code.</td></tr>
 * </table>
 * </p>
 */
public class ExpertGroups extends SimpleExpert
{
    /**
     * Each row holds, in order: the dim code, the resource key of the group name, the resource key
     * of the member name, the name of the group index parameter, and the expert that a member
     * count links to. A row's position is its dimension index, so index 0 is the period groups and
     * is also the default of d_iDimension.
     */
    static final String[][] STRARR_DIMENSIONS =
        {
            {
                "pergrp",
                "ExpertBase.period.group",
                "ExpertBase.period",
                "pergrpix",
                "entities" },
            {
                "ettgrp",
                "ExpertBase.eventtype.group",
                "ExpertBase.eventtype",
                "ettgrpix",
                "entities" },
            {
                "plfgrp",
                "ExpertBase.evpli.group",
                "ExpertBase.evpli",
                "plfgrpix",
                "entities" },
            {
                "srcgrp",
                "ExpertBase.source.group",
                "ExpertBase.source",
                "srcgrpix",
                "entities" },
            {
                "objgrp",
                "ExpertBase.object.group",
                "ExpertBase.object",
                "objgrpix",
                "entities" },
            {
                "orggrp",
                "ExpertBase.origin.group",
                "ExpertBase.origin",
                "orggrpix",
                "entities" },
            {
                "tgtgrp",
                "ExpertBase.target.group",
                "ExpertBase.target",
                "tgtgrpix",
                "entities" }
    };
    
    /**
     * Column positions within every STRARR_DIMENSIONS row; if one changes, all rows must be
     * reordered to match.
     */
    static final int IX_GROUPNAME_PARAM = 0;
    static final int IX_GROUPNAME_KEY   = 1;
    static final int IX_DIMNAME_KEY     = 2;
    static final int IX_GROUPIX_PARAM   = 3;
    static final int IX_EXPERTNAME      = 4;
    
    /** Identification of this expert. */
    public static final String STR_EXPERT = "groups";
    /** Identification of the superclass miner. */
    public static final String STR_MINER  = "group";
    
    /**
     * Index of the STRARR_DIMENSIONS row in use; it stays 0 (period groups) until
     * processPageArguments sets it.
     */
    int d_iDimension = 0;
    
    /** Constructor. Creates a new ExpertGroups object.  */
    public ExpertGroups()
    {
        super(STR_EXPERT, STR_MINER, null, true);
    }
    
    
    /** Creates a link to this expert for the given dimension.
    * @return the link, or null if the dimension is unknown.
    */
    public final ReportLink makeLink(Arguments args, String strDimension, String strText)
    {
        ReportLink rplLink = null;
        // The range test turns any index outside the table, such as a negative result, into a null
        // link rather than an array index error.
        int iDim = getDimension(STRARR_DIMENSIONS, strDimension);
        if ((iDim >= 0) && (iDim < STRARR_DIMENSIONS.length))
        {
            String strGroupExpert = STRARR_DIMENSIONS[iDim][IX_GROUPNAME_KEY];
            rplLink = createLink(args);
            rplLink.setText(strText);
            // The tooltip uses the plural of the group key; for "srcgrp" that is the string for
            // "ExpertBase.source.group.plural".
            rplLink.setTooltip("all " + getString(strGroupExpert + ".plural"));
            rplLink.setExpertName(STR_EXPERT);
            // The dim parameter carries the row's code from its first column, not the row index.
            rplLink.setParam("dim", STRARR_DIMENSIONS[iDim][IX_GROUPNAME_PARAM]);
        }
        return rplLink;
    }


    protected void processPageArguments(Arguments pageArgs)
    {
        d_iDimension = getDimension(STRARR_DIMENSIONS, pageArgs);
    }
    
    
    /**
    * Inserts the record to show in the ReportTable.
    */
    public void insertRecordInTable(ReportTable rptTable, List recordInList, int iRow,
        Arguments execArgs, Arguments pageArgs)
    {
        // Record columns, in order: group index, group name, amount, member count. The count is
        // unboxed, so it must not be null.
        int iIx = 0;
        Number groupIx     = (Number)(recordInList.get(iIx ++));
        String strGroup   = (String)(recordInList.get(iIx ++));
        Number entAmount  = (Number)(recordInList.get(iIx ++));
        int    iFrequency = ((Number)(recordInList.get(iIx ++))).intValue();
              
        int iCount = 0;        
        // A group with no members gets three plain text cells, with no links to an event list or a
        // member list.
        if (iFrequency == 0)
        {
            rptTable.setElement(iRow, iCount ++, ReportFactory.createText(strGroup));
            rptTable.setElement(iRow, iCount ++, ReportFactory.createText("" + entAmount));
            rptTable.setElement(iRow, iCount ++, ReportFactory.createText("" + iFrequency));
        }
        else
        {
            ReportLink group = createLink(execArgs);
            group.setExpertName("eventsbygroup");
            group.setText(strGroup);
            // The group link to eventsbygroup carries both the group index and the group name,
            // under the parameter names of the current dimension.
            group.setParam(STRARR_DIMENSIONS[d_iDimension][IX_GROUPIX_PARAM], "" + groupIx);
            group.setParam(STRARR_DIMENSIONS[d_iDimension][IX_GROUPNAME_PARAM], "" + strGroup);
            String strGroupTxtKey = STRARR_DIMENSIONS[d_iDimension][IX_GROUPNAME_KEY];
            group.setTooltip(getString("ExpertBase.eventlist") +
                " of " + getString(strGroupTxtKey) + " \"" + strGroup + "\"");

            ReportText freq = null;
            String strExpertName = STRARR_DIMENSIONS[d_iDimension][IX_EXPERTNAME];
            // If the dimension row names an expert, the count becomes a link to that expert;
            // otherwise it is plain text.
            if (strExpertName != null)
            {
                ReportLink frequency = createLink(execArgs);
                frequency.setExpertName(strExpertName);
                frequency.setText(iFrequency + "");               

                String strTxtKey = STRARR_DIMENSIONS[d_iDimension][IX_DIMNAME_KEY];
                // The singular key is used only for exactly one member. In the period dimension, a
                // count of 3 looks up "ExpertBase.period.plural" and a count of 1 looks up
                // "ExpertBase.period".
                if (iFrequency != 1)
                {
                    strTxtKey += ".plural";
                }

                frequency.setTooltip("" + iFrequency + " " + getString(strTxtKey) + 
                     " in " + getString(strGroupTxtKey) + " \"" + strGroup + "\"");

                // These parameters give the target expert the dimension code, the group by index
                // and by name, and the member count.
                frequency.setParam("dim", STRARR_DIMENSIONS[d_iDimension][IX_GROUPNAME_PARAM]);
                frequency.setParam(STRARR_DIMENSIONS[d_iDimension][IX_GROUPIX_PARAM], "" + groupIx);
                frequency.setParam(STRARR_DIMENSIONS[d_iDimension][IX_GROUPNAME_PARAM], strGroup);
                frequency.setParam("count", iFrequency + "");
                freq = frequency;
            }
            else
            {
                freq = ReportFactory.createText(iFrequency + "");
            }
            
            // The cell order (group, amount, count) matches the three columns built by
            // createColumnDefinition.
            rptTable.setElement(iRow, iCount ++, group);
            rptTable.setElement(iRow, iCount ++, ReportFactory.createText("" + entAmount));
            rptTable.setElement(iRow, iCount ++, freq);
        }
    }
    
    /**
     * Column numbers handed to addSortToColumnDefinition together with the expert name, one for
     * each of the three report columns.
     */
    static final int[] INTARR_SORT_GROUPS = { 1, 2, 3 }; 
    static final String[] STR_TEXT = { "type", "TEXT" };
    static final String[] STR_UNIT = { "unit", "" };
    /** Creates a column definition for the given adopted query. */
    public ReportTable createColumnDefinition(
        Arguments execArgs, Arguments pageArgs)
    {
        // Column titles are the dimension's group name, "Significance" for the amount, and "#"
        // followed by the plural member name, for example the string for
        // "ExpertBase.source.plural" for sources.
        ReportTable rpt = createColumnDefinition(
        new String[][][]{ 
            {{"title", getString(STRARR_DIMENSIONS[d_iDimension][IX_GROUPNAME_KEY])},STR_UNIT,STR_TEXT},
            {{"title", "Significance"}, STR_UNIT, STR_TEXT},
            {{"title", "#" + getString(STRARR_DIMENSIONS[d_iDimension][IX_DIMNAME_KEY] + ".plural")}, STR_UNIT, STR_TEXT}});
        addSortToColumnDefinition(rpt, INTARR_SORT_GROUPS, STR_EXPERT, execArgs, pageArgs);
        return rpt;
    }


    /** The title of this expert's report. */
    public String buildTitle(Arguments pageArgs)
    {   
        // This checks the range and returns an empty title when d_iDimension lies outside the
        // table.
        return (d_iDimension >= 0) && (d_iDimension < STRARR_DIMENSIONS.length) ?
            getString(STRARR_DIMENSIONS[d_iDimension][IX_GROUPNAME_KEY] + ".plural") : "";
    }

    /**
    * Does this expert use a time zone?.
    * @return false, this expert has no use for a time zone.
    */
    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }
}
