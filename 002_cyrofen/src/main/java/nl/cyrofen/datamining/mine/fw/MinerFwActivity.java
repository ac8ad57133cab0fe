/*
 * Reports firewall event counts per origin, grouped by origin group. buildQuery sums event counts
 * per group and origin, and when the ReportPart argument equals ExceptionsPart it keeps only
 * events flagged as not matching policy. dig resolves the table prefix and database gem, then
 * digThis walks the sorted rows and does a control break whenever the group index changes. For
 * each group with a positive total it adds two entries to the output set: a LocalOre with at most
 * INT_REPORTLENGTH of the group's rows, followed by a one-row LocalOre holding the group total and
 * group name.
 */
package nl.cyrofen.datamining.mine.fw;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.mine.miners.MinerSimple;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * This Miner is used for getting the activity report for the firewall security
 * data.
 */
public class MinerFwActivity extends MinerSimple {
    final static boolean B_DEBUG = false;
    // plugin miner id
    public static final String STR_MINER = "fw_Activity";
    // plugin miner class
    public static final String STR_MINER_CLASS = "MinerFwActivity";
    // default report length
    public static final int INT_REPORTLENGTH = 10;
    // attribute used to get the reportpart.
    public static final String STR_REPORTPART = "ReportPart";
    // value when you want the normal usage reportpart.
    public static final String STR_USAGEPART = "UsagePart";
    // value when you want the exceptions reportpart.
    public static final String STR_EXCEPTIONSPART = "ExceptionsPart";

    public MinerFwActivity() {super(STR_MINER);}

    public String buildQuery(Rdbms rdbms, Arguments args, String strSchema)
    throws MinerException {
        String strQuery;

        // An absent or other value leaves the filter out, since STR_EXCEPTIONSPART.equals returns
        // false for null or any other string.
        String strReportPart    = args.getValue(STR_REPORTPART);
        // Columns are group index, group name, origin name and event count; digThis reads them by
        // position, so changing the select order breaks it. Sorting by count descending within a
        // group makes the kept rows that group's busiest origins.
        strQuery    = " select orggrp.origingroupix," +
        " orggrp.origingroupname," +
        " org.originname," +
        " SUM(evt.eventcount) as eventcount" +
        " from " + strSchema + "event evt, " + strSchema + "origin org, " +
        strSchema +
        "origingroup orggrp," + strSchema + "originmember orgmem" +
        " where evt.originix = org.originix" +
        "   and org.originix = orgmem.originix" +
        "   and orgmem.origingroupix = orggrp.origingroupix" +
        (STR_EXCEPTIONSPART.equals(strReportPart)? " and evt.notpolicy = " +
            "1": "") +
        " group by" +
        " orggrp.origingroupix, orggrp.origingroupname, org.originname" +
        " order by" + " orggrp.origingroupname, eventcount DESC, org.originname" +
        "";

        return strQuery;
    }

    public OreSet dig(OreSet ores, Rdbms rdbms, Arguments args)
    throws MinerException {
        try {
            // build query for nr of events.
            String strPrefix    = rdbms.getTablePrefix("sec");
            String strDSGem = super.d_mm.getDatabaseGem(args);
            String strQuery = buildQuery(rdbms, args, strPrefix);
            OreSetImpl outOres  = new OreSetImpl();

            digThis(rdbms, args, strDSGem, strQuery, outOres);
            return outOres;
        } catch (MinerException e) {
            throw e;
        } catch (RdbmsException e) {
            throw new MinerException("Miner Failure: " + e);
        }
    }

    private void digThis(Rdbms rdbms, Arguments args, String strDSGem,
        String strQuery, OreSetImpl outOres) throws MinerException {
        try {
            Ore oreData = new QueryOre(rdbms, strDSGem, strQuery);
            // The -1 sentinel forces a break on the first row; that first addDataPair call sees a
            // zero total and a null LocalOre and adds nothing.
            int iRunningOriginGroupIx   = -1;
            String strRunningOriginGroupName    = null;
            int iTotalEventCount    = 0;
            // Post-increment from 1 keeps rows 1 through 10 of each group; the eleventh row reads
            // 11 and is dropped.
            int iRecordCount    = 1;
            int iReportLength   = INT_REPORTLENGTH;
            LocalOre oreTemp    = null;
            for (Enumeration e = oreData.elements(); e.hasMoreElements();) {
                List oreCurrentRecord   = (Vector)e.nextElement();
                int iIdx    = 0;
                Number numOriginGroupIx = (Number)oreCurrentRecord.get(iIdx++);
                String strOriginGroupName   = (String)oreCurrentRecord.get(iIdx
                    ++);
                // skip the origin name
                iIdx++;
                Number numEventCount    = (Number)oreCurrentRecord.get(iIdx++);
                int iOriginGroupIx  = numOriginGroupIx.intValue();
                int iEventCount = numEventCount.intValue();
                // check for differences.
                if (iRunningOriginGroupIx != iOriginGroupIx) {
                    // update data.
                    addDataPair(outOres, strRunningOriginGroupName, oreTemp,
                        iTotalEventCount);
                    // initialize running 
                    oreTemp = new LocalOre();
                    iTotalEventCount    = 0;
                    iRecordCount    = 1;
                    // last step: update break keys.
                    iRunningOriginGroupIx   = iOriginGroupIx;
                    strRunningOriginGroupName   = strOriginGroupName;
                }
                // update
                iTotalEventCount    += iEventCount;
                // update result set.
                if (iRecordCount++ <= iReportLength) {
                    oreTemp.add(oreCurrentRecord);
                }
            }
            // update final dataset.
            addDataPair(outOres, strRunningOriginGroupName, oreTemp,
                iTotalEventCount);
        } catch (MinerException e) {
            System.err.println(e.getMessage());
            throw new MinerException("Miner Failures: " + e.getMessage());
        }
    }

    /**
     * Groups whose summed count is zero or less are skipped entirely. Reassigning oreData only
     * reuses the local variable for the summary row; the caller's reference is untouched.
     */
    void addDataPair(OreSetImpl outOres, String strOriginName, LocalOre oreData,
        int iCount) {
        if (iCount > 0) {
            outOres.add(oreData);
            List oreSingleData  = new Vector();
            oreSingleData.add(new Integer(iCount));
            oreSingleData.add(new String(strOriginName));
            oreData = new LocalOre();
            oreData.addRow(oreSingleData);
            outOres.add(oreData);
        }
    }
}
