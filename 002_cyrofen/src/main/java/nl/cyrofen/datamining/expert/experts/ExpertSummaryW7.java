/*
 * Builds a summary table where each database row becomes seven group names (who, what, when,
 * where, on what, from where, where to) plus an event count linking to the "eventsw7" event list
 * expert. createExecReport first refreshes the "realtime" argument from DatabaseStat and then
 * hands execution to the superclass. createColumnDefinition declares eight text columns with the
 * sort order from INTARR_SORT_W7. insertRecordInTable must fill those columns in that same order.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class ExpertSummaryW7
    extends SimpleExpert
{
    static public final String STR_EXPERT = "summaryw7";    // Expert name
    static public final String STR_MINER = "summaryw7";     // miner name

    // column types, titles, units

    static final String STR_TXT[] = new String[] {"type", "TEXT"};

    // Constructor

    public ExpertSummaryW7()
    {
        super(STR_EXPERT,STR_MINER,null,true);
    }

    // Sort columns
    static final int[] INTARR_SORT_W7 =
    {
         12
        ,11
        ,9
        ,13
        ,10
        ,15
        ,14
        ,8
    };

    public Report createExecReport(Rdbms rdbms, Arguments argsGen, Arguments argsSpecific)
    {
        // On every execution, there must be a check if the database is still realtime.
        // The result must be updated here, and passed to the reporting mechanism

        argsGen.setValue("realtime",""+DatabaseStat.isRealtimeDatabase(rdbms,argsGen));
        // The realtime check result is stored in argsGen as its string form before the superclass
        // runs, so the report built there reads the value from this execution and not a stale one.
        return super.createExecReport(rdbms,argsGen,argsSpecific);
    }

    @Override
    public ReportTable createColumnDefinition(Arguments argsGen, Arguments argsSpecific)
    {
        // Eight text columns: the seven group columns followed by the count. INTARR_SORT_W7 is
        // passed together with the expert name to attach sorting. The column order here must match
        // the order insertRecordInTable writes elements.
        return addSortToColumnDefinition(createColumnDefinition(new String[][][]
        {
             {{"title","Who"},       {"unit",getString("ExpertBase.source.group")},       STR_TXT}
            ,{{"title","What"},      {"unit",getString("ExpertBase.event.group")},        STR_TXT}
            ,{{"title","When"},      {"unit",getString("ExpertBase.period.group")},       STR_TXT}
            ,{{"title","Where"},     {"unit",getString("ExpertBase.evpli.group")},        STR_TXT}
            ,{{"title","on What"},   {"unit",getString("ExpertBase.object.group")},       STR_TXT}
            ,{{"title","from Where"},{"unit",getString("ExpertBase.origin.group")},       STR_TXT}
            ,{{"title","Where to"},  {"unit",getString("ExpertBase.target.group")},       STR_TXT}
            ,{{"title",getString("ExpertBase.eventcount")},{"unit",""}, STR_TXT}
        }),INTARR_SORT_W7,STR_EXPERT,argsGen,argsSpecific);
    }

    @Override
    public void insertRecordInTable(ReportTable report, List recordFromDB, int row, Arguments argsGen, Arguments argsSpecific)
    {
        int col=0;
        // The record is positional with sixteen values: seven group ids, the raw count, the count
        // shown as text, then the seven group names in the same order as the ids. A change in the
        // miner's column order makes these casts fail or swaps values.
        Number gid_per =(Number)recordFromDB.get(col++);
        Number gid_obj =(Number)recordFromDB.get(col++);
        Number gid_ett =(Number)recordFromDB.get(col++);
        Number gid_src =(Number)recordFromDB.get(col++);
        Number gid_plf =(Number)recordFromDB.get(col++);
        Number gid_tgt =(Number)recordFromDB.get(col++);
        Number gid_org =(Number)recordFromDB.get(col++);
        Number                  cnt        =(Number)recordFromDB.get(col++);
        Number                  cntText    =(Number)recordFromDB.get(col++);
        String  pergrp  	=(String)recordFromDB.get(col++);
        String  objgrp  	=(String)recordFromDB.get(col++);
        String  ettgrp  	=(String)recordFromDB.get(col++);
        String  srcgrp   	=(String)recordFromDB.get(col++);
        String  plfgrp      =(String)recordFromDB.get(col++);
        String  tgtgrp      =(String)recordFromDB.get(col++);
        String  orggrp   	=(String)recordFromDB.get(col++);

        // The link passes both the id and the name of every group, so the list expert gets the
        // same seven-way selection that produced this row.
        ReportLink url = createLink(argsGen);
        url.setExpertName("eventsw7");
        url.setTooltip(getString("ExpertBase.eventlist"));
        url.setParam("srcgrpix",""+gid_src);
        url.setParam("ettgrpix" ,""+gid_ett);
        url.setParam("pergrpix",""+gid_per);
        url.setParam("plfgrpix",""+gid_plf);
        url.setParam("objgrpix",""+gid_obj);
        url.setParam("orggrpix",""+gid_org);
        url.setParam("tgtgrpix",""+gid_tgt);
        url.setParam("srcgrp",srcgrp);
        url.setParam("ettgrp",ettgrp);
        url.setParam("pergrp",pergrp);
        url.setParam("plfgrp",plfgrp);
        url.setParam("objgrp",objgrp);
        url.setParam("orggrp",orggrp);
        url.setParam("tgtgrp",tgtgrp);
        // The raw count goes into the "count" parameter, while the visible link text comes from
        // the separate count-text value.
        url.setParam("count",""+cnt);
        url.setText(""+cntText);
        col=0;
        // The display order (source, event, period, platform, object, origin, target) differs from
        // the read order and follows the column titles.
        report.setElement(row,col++,ReportFactory.createText(srcgrp)); //Who
        report.setElement(row,col++,ReportFactory.createText(ettgrp)); //What
        report.setElement(row,col++,ReportFactory.createText(pergrp)); //When
        report.setElement(row,col++,ReportFactory.createText(plfgrp)); //Where
        report.setElement(row,col++,ReportFactory.createText(objgrp)); //on What
        report.setElement(row,col++,ReportFactory.createText(orggrp)); //from Where
        report.setElement(row,col++,ReportFactory.createText(tgtgrp)); //Where to

        // The last column holds the count as a link, or as plain text of the count when no link
        // exists.
        report.setElement(row,col++,url != null?url : ReportFactory.createText(""+cntText)); // count
    }

    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }
}
