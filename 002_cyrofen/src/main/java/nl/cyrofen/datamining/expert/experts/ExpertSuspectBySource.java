/*
 * Shows event counts per source account and event type, using the inherited event type selector as
 * its setup editor. Each count links to the "eventssuspectbysource" list expert with the source
 * id, logon, real name and event type. The time zone check is declared false.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

public class ExpertSuspectBySource
    extends ExpertSuspectByBase
{
    static public final String STR_EXPERT = "suspectbysource";   // Expert name
    static public final String STR_MINER = "suspectbysource";   // miner name

    public ExpertSuspectBySource()
    {
        super(STR_EXPERT,STR_MINER);
    }

    // Creates the column headers

    static final String STR_TXT[] = new String[] {"type", "TEXT"};

    @Override
    public ReportTable createColumnDefinition()
    {
        // Four text columns: real name, logon name, event type label, count.
        return createColumnDefinition(new String[][][] // This format keeps the definition nicely understandable
        {
             {{"title","Who"},{"unit",getString("ExpertBase.name")},STR_TXT}
            ,{{"title",getString("ExpertBase.logonname")},{"unit",""}, STR_TXT}
            ,{{"title","What"}     ,{"unit",getString("ExpertBase.eventtype")},STR_TXT}
            ,{{"title",getString("ExpertBase.eventcount")},{"unit",""}, STR_TXT}
        });
    }

    @Override
    public void insertRecordInTable(ReportTable report, List recordFromDB, int row, Arguments argsGen, Arguments argsSpecific)
    {
        // The record is positional with ten values: source id, logon name, real name, event type
        // id, type, group, one skipped column, subtype, raw count and count text.
        int col = 0;
         Number gid_src    =(Number)recordFromDB.get(col++);
         String strLgnm    =(String)recordFromDB.get(col++);
         String strSrcDet  =(String)recordFromDB.get(col++);
         Number gid_ett    =(Number)recordFromDB.get(col++);
         String strEtyp    =(String)recordFromDB.get(col++);
         String strEgrp    =(String)recordFromDB.get(col++);
         col++;                                                   // column not used
         String strEsub    =(String)recordFromDB.get(col++);
         Number cnt        = (Number)recordFromDB.get(col++);
         Number cntText    =(Number)recordFromDB.get(col++);

        // Built as "group : type / sub", the same label format as the selector options.
        String strEtyDetail = ""+strEgrp+" : "+ strEtyp+" / "+strEsub;

        // The link passes the logon as "lgnm" and the real name as "rln" alongside the ids.
        ReportLink url = createLink(argsGen);
        url.setExpertName("eventssuspectbysource");
        url.setTooltip(getString("ExpertBase.eventlist"));
        url.setParam("srcdetix",""+gid_src);
        url.setParam("lgnm",strLgnm);
        url.setParam("rln",strSrcDet);
        url.setParam("ettdetix",""+gid_ett);
        url.setParam("etttyp",strEtyDetail);
        url.setParam("count",""+cnt);
        url.setText(""+cntText);
        col=0;
        // The real name is shown before the logon even though the record holds the logon first, to
        // match the column headers.
        report.setElement(row,col++, ReportFactory.createText(strSrcDet));
        report.setElement(row,col++, ReportFactory.createText(strLgnm));
        report.setElement(row,col++, ReportFactory.createText(strEtyDetail));
        report.setElement(row,col++, url);
    }

    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }

}
