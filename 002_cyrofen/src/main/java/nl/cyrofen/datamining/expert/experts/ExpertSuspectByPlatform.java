/*
 * Shows event counts per platform and event type, using the event type selector from
 * ExpertSuspectByBase as its setup editor. Each row's count links to the "eventssuspectbyplatform"
 * list expert with the platform and event type ids and names. The time zone check is declared
 * false.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;

/**
 * An expert that shows suspect event types on platform level.
 **/
public class ExpertSuspectByPlatform
    extends ExpertSuspectByBase
{
    static public final String STR_EXPERT = "suspectbyplatform"; // Expert name
    static public final String STR_MINER = "suspectbyplatform";  // miner name

    Ore oreEventTypes = null;

    /**
     * Constructor
     */

    public ExpertSuspectByPlatform()
    {
        super(STR_EXPERT,STR_MINER);
    }


    // Creates the column headers
    static final String STR_TXT[] = new String[] {"type", "TEXT"};
    @Override
    public ReportTable createColumnDefinition()
    {
        // Three text columns in the order insertRecordInTable writes them: platform, event type,
        // count.
        return createColumnDefinition(new String[][][]
        {
             {{"title","Where"},     {"unit",getString("ExpertBase.evpli")},      STR_TXT}
            ,{{"title","What"},      {"unit",getString("ExpertBase.eventtype")},  STR_TXT}
            ,{{"title",getString("ExpertBase.eventcount")},{"unit",""}, STR_TXT}
        });
    }

    @Override
    public void insertRecordInTable(ReportTable report, List recordFromDB, int row, Arguments argsGen, Arguments argsSpecific)
    {
        // The record is positional with eleven values: platform id, detail, a skipped column,
        // platform group, event type id, type, group, another skipped column, subtype, raw count
        // and count text.
        int  col     = 0;
         Number gid_plf    = (Number)recordFromDB.get(col++);
         String strPlatDet =        (String)recordFromDB.get(col++);
         col++;                                                   // column not used
         String strPlfGrp  =        (String)recordFromDB.get(col++);
         Number gid_ett    = (Number)recordFromDB.get(col++);
         String strEtyp    =        (String)recordFromDB.get(col++);
         String strEgrp    =        (String)recordFromDB.get(col++);
         col++;                                                   // column not used
         String strEsub    =        (String)recordFromDB.get(col++);
         Number cnt        = (Number)recordFromDB.get(col++);
         Number cntText    = (Number)recordFromDB.get(col++);

         // Uses the same "group : type / sub" label as the selector options, so the table and
         // selector name an event type the same way.
         String strEttDetail = ""+strEgrp+" : "+ strEtyp+" / "+strEsub;

        String strPlfDet    = strPlatDet;
        // The display merges platform detail and group, while the link passes the detail alone as
        // "plfdetnm".
        String strPlatDetailShow = makePlatformString(strPlfDet,strPlfGrp);
        String strEttDetailShow = strEttDetail;

        ReportLink url = createLink(argsGen);
        url.setExpertName("eventssuspectbyplatform");
        url.setTooltip(getString("ExpertBase.eventlist"));
        url.setParam("plfdetix",""+gid_plf);
        url.setParam("plfdetnm",strPlfDet);
        url.setParam("ettdetix",""+gid_ett);
        url.setParam("etttyp",strEttDetail);
        url.setParam("count",""+cnt);
        url.setText(""+cntText);
        col=0;
        // Platform, event type label and count link, matching the three headers.
        report.setElement(row,col++, ReportFactory.createText(strPlatDetailShow));
        report.setElement(row,col++, ReportFactory.createText(strEttDetailShow));
        report.setElement(row,col++, url);
    }

    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }
}
