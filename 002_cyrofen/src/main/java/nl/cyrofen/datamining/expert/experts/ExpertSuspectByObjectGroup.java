/*
 * Lists event counts per platform, object group, event group and source account, each count
 * linking to the "evtlstsuspobjgrp" list expert with that row's ids and names. getMoreData runs
 * the generic "sp" miner twice, setting a different "proc" in argsGen before each call, and keeps
 * both ore sets. createEditor builds a setup form from the first ore of each set: one checkbox
 * field for object groups ("og") and one for event groups ("eg"). It returns null when either set
 * is missing.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public class ExpertSuspectByObjectGroup
    extends SimpleExpert
{
    // Public Constants

    public static final String STR_EXPERT = "suspectbyobjectgroup"; // Expert name
    static final String STR_MINER = "suspectbyobjectgroup";         // miner name

    /**
     * Filled by getMoreData from the event-group procedure and null until then. Only its first ore
     * is used.
     */
    private OreSet d_oreEventgroups = null;
    private OreSet d_oreObjectgroups= null;

    // Constructor(s)

    public ExpertSuspectByObjectGroup()
    {
        super(STR_EXPERT,STR_MINER,null,false);
    }

    // Creates the column headers
    @Override
    public ReportTable createColumnDefinition()
    {
        // Six text columns in the order insertRecordInTable writes them, ending with the count.
        return createColumnDefinition(new String[][][] // This format keeps the definition nicely understandable
        {
             {{"title","Where"},  {"unit",getString("ExpertBase.evpli")},        STR_TEXT}
            ,{{"title","On What"},{"unit",getString("ExpertBase.object.group")}, STR_TEXT}
            ,{{"title","What"},   {"unit",getString("ExpertBase.event.group")},  STR_TEXT}
            ,{{"title",getString("ExpertBase.logonname")},   {"unit",""}, STR_TEXT}
            ,{{"title",getString("ExpertBase.name")},        {"unit",""}, STR_TEXT}
            ,{{"title",getString("ExpertBase.eventcount")},  {"unit",""}, STR_TEXT}
        });
    }

    @Override
    public void insertRecordInTable(ReportTable report, List recordFromDB, int row, Arguments argsGen, Arguments argsSpecific)
    {
        int                      col        = 0;
              // The record is positional with thirteen values: object group id and name, event
              // group id and name, platform id and detail, one skipped column, platform group,
              // source id, logon name, real name, raw count and count text.
              Number             gid_obj    =(Number)recordFromDB.get(col++);
              String             strTgtGrp  =(String)recordFromDB.get(col++);
              Number             gid_ett    =(Number)recordFromDB.get(col++);
              String             strEttGrp  =(String)recordFromDB.get(col++);
              Number             gid_plf    =(Number)recordFromDB.get(col++);
              String             strPlfDet  =(String)recordFromDB.get(col++);
              col++;                                                        // column not used
              String             strPlfGrp  =(String)recordFromDB.get(col++);
              Number             gid_src    =(Number)recordFromDB.get(col++);
              String             strLogon   =(String)recordFromDB.get(col++);
              String             strName    =(String)recordFromDB.get(col++);
              Number             cnt        =(Number)recordFromDB.get(col++);
              Number             cntText    =(Number)recordFromDB.get(col++);

              // The display combines platform detail and group, while the link below carries only
              // the detail name.
              String strPlfDetailShow = makePlatformString(strPlfDet,strPlfGrp);

        // The link passes each id with its name, plus the logon and real name, so the list expert
        // can filter to exactly this row.
        ReportLink url = createLink(argsGen);
        url.setExpertName("evtlstsuspobjgrp");
        url.setTooltip(getString("ExpertBase.eventlist"));
        url.setParam("objgrpix",""+gid_obj);
        url.setParam("objgrp",strTgtGrp);
        url.setParam("ettgrpix",""+gid_ett);
        url.setParam("ettgrp",strEttGrp);
        url.setParam("plfdetix",""+gid_plf);
        url.setParam("plfdetnm",strPlfDet);
        url.setParam("srcdetix",""+gid_src);
        url.setParam("lgnm",strLogon);
        url.setParam("rln",strName);
        url.setParam("count",""+cnt);
        url.setText(""+cntText);
        col=0;
        // Column order follows the headers: platform, object group, event group, logon, name, then
        // the count link.
        report.setElement(row,col++, ReportFactory.createText(strPlfDetailShow));
        report.setElement(row,col++, ReportFactory.createText(strTgtGrp));
        report.setElement(row,col++, ReportFactory.createText(strEttGrp));
        report.setElement(row,col++, ReportFactory.createText(strLogon));
        report.setElement(row,col++, ReportFactory.createText(strName));
        report.setElement(row,col++, url);
    }

    @Override
    protected void getMoreData(
        MinerManager    mmanager,
        Arguments       argsGen,
        Rdbms           rdbms) throws Exception
    {
        // Both queries go through the same "sp" miner and differ only in "proc", so each value
        // must be set right before its call. argsGen keeps the second procedure name afterwards.
        argsGen.setValue("proc","spEventCntByEventtypeGroup");
        d_oreEventgroups = mmanager.activateMiner("sp",null,rdbms,argsGen);
        argsGen.setValue("proc","spObjectCntByObjectGroup");
        d_oreObjectgroups = mmanager.activateMiner("sp",null,rdbms,argsGen);
    }

    @Override
    protected ReportForm createEditor(Arguments argsGen, Arguments argsSpecific)
    {
        // Only the first ore of each set is used. Without both sets there is no setup form.
        if ((null != d_oreEventgroups) && (null != d_oreObjectgroups))
        {
            return createSetupEditor(argsGen,argsSpecific,d_oreObjectgroups.elementAt(0) ,d_oreEventgroups.elementAt(0));
        }
        return null;
    }

    public ReportForm createSetupEditor(
        Arguments argsGen,
        Arguments argsSpecific,
        Ore       oreObjgrp,
        Ore       oreEtygrp
        )
    {
        ReportForm form = ReportFactory.createForm();

            ReportTable rep = ReportFactory.createTable();
            createTableLeader(rep,new String[][][] {
                 {{"title","On What"},{"unit",getString("ExpertBase.object.group")},STR_TEXT},
                 {{"title","What"},   {"unit",getString("ExpertBase.event.group")}, STR_TEXT}});
            // r stays 0 while c moves one column per field, so object groups land in column 0 and
            // event groups in column 1. After both calls c is 2, the value given to
            // setNumberOfRows.
            int r=0;
            int c=0;
            int maxog = addOreAsCheckboxFieldToTable(rep,r,c++,argsGen,"og",oreObjgrp,1);
            int maxeg = addOreAsCheckboxFieldToTable(rep,r,c++,argsGen,"eg",oreEtygrp,1);
            rep.setNumberOfColumns(1);
            rep.setNumberOfRows(c);
        form.setActionText(s_strSetupSubmitButtonText);
        form.setExpertName(STR_EXPERT);
        // maxeg and maxog carry the option counts returned for each field under the "eg" and "og"
        // prefixes.
        form.addParam("maxeg",""+maxeg);
        form.addParam("maxog",""+maxog);
        form.addParam("setup","no");
        form.addReportElement(rep);
        form.setActionText(s_strSetupSubmitButtonText);
        addSessionParameters(form,argsSpecific);
        return form;
    }

    /**
     * Passes the "eg" and "og" prefixes with their count parameters to duplParam for the given
     * link.
     */
    private void duplicateParam(ReportLink url, Arguments argsSpecific)
    {
        duplParam(url,argsSpecific,"maxeg","eg");
        duplParam(url,argsSpecific,"maxog","og");
    }

    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }
}
