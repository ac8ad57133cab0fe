/*
 * Reports hosts that show up as both event origins and targets, with origin names matched to
 * target names, summing their events per target group. dig runs one query sorted by group name and
 * event count, then walks the rows with a control break on the target group index. For each group
 * with a positive total it adds a LocalOre with at most MAX_NBR_TARGETS_PER_GROUP rows, then a
 * one-row LocalOre holding the group total and group name.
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
 * This Miner is used for getting the servers initiating connections from the
 * firewall data.
 * The points of view for this data are from the Security event data point.
 */
public class MinerFwServInitConn extends MinerSimple {
    final static boolean B_DEBUG = false;
    // plugin miner id
    public static final String STR_MINER = "fw_ServInitConn";
    // plugin miner class
    public static final String STR_MINER_CLASS = "MinerFwServInitConn";
    /**
     * Caps the rows kept per target group; the summary total still counts every row.
     */
    public static final int MAX_NBR_TARGETS_PER_GROUP = 10;

    public MinerFwServInitConn() {super(STR_MINER);}

    public String buildQuery(Rdbms rdbms, Arguments args, String strSchema)
    throws MinerException {
        // The origin-to-target link is a name equality, not an index join. Columns are group
        // index, group name, origin name and event count, and dig reads them by position.
        return
            " select tgtgrp.targetgroupix," +
            "        tgtgrp.targetgroupname," +
            "        org.originname," +
            "        SUM(evt.eventcount) as eventcount" +
            "  from  " + strSchema + "event evt," +
            "        " + strSchema + "origin org," +
            "        " + strSchema + "target tgt," +
            "        " + strSchema + "targetgroup tgtgrp," +
            "        " + strSchema + "targetmember tgtmem" +
            "  where evt.originix = org.originix" +
            "    and org.originname = tgt.targetname" +
            "    and tgt.targetix = tgtmem.targetix" +
            "    and tgtmem.targetgroupix = tgtgrp.targetgroupix" +
            " group by tgtgrp.targetgroupix," +
            "          tgtgrp.targetgroupname," +
            "          org.originname" +
            " order by tgtgrp.targetgroupname, " +
            "          eventcount DESC" +
            "";
    }

    public OreSet dig(OreSet ores, Rdbms rdbms, Arguments args)
    throws MinerException {
        try {
            // build query for nr of events.
            String strPrefix    = rdbms.getTablePrefix("sec");
            String strQuery = buildQuery(rdbms, args, strPrefix);
            String strDSGem = super.d_mm.getDatabaseGem(args);
            Ore oreSessionData  = new QueryOre(rdbms, strDSGem, strQuery);
            OreSetImpl outOres  = new OreSetImpl();
            // The -1 sentinel forces a break on the first row; that first addDataPair call gets a
            // zero total and a null LocalOre and adds nothing.
            int iRunningTargetGroupId   = -1;
            String strRunningTargetGrpName  = null;
            int iTotalEventCount    = 0;
            int iRecordCount    = 0;
            LocalOre oreTemp    = null;
            for (Enumeration e = oreSessionData.elements(); e.hasMoreElements();) {
                List oreCurrentRecord   = (Vector)e.nextElement();
                int iIdx    = 0;
                Number numTargetIx  = (Number)oreCurrentRecord.get(iIdx++);
                String strTargetName    = (String)oreCurrentRecord.get(iIdx++);
                // skip the origin name
                iIdx++;
                Number numEventCount    = (Number)oreCurrentRecord.get(iIdx++);
                int targetIx    = numTargetIx.intValue();
                int iEventCount = numEventCount.intValue();
                // check for differences.
                if (iRunningTargetGroupId != targetIx) {
                    // update data.
                    addDataPair(outOres, oreTemp, iTotalEventCount,
                        strRunningTargetGrpName);
                    // initialize running 
                    oreTemp = new LocalOre();
                    // last step: update break keys.
                    iTotalEventCount    = 0;
                    iRunningTargetGroupId   = targetIx;
                    strRunningTargetGrpName = strTargetName;
                    // Resetting to 0 here and incrementing before the check keeps rows 1 through
                    // 10 of each group, the same cut as a post-increment from 1.
                    iRecordCount    = 0;
                }
                // update
                iRecordCount++;
                iTotalEventCount    += iEventCount;
                // update result set.
                if (iRecordCount <= MAX_NBR_TARGETS_PER_GROUP) {
                    oreTemp.add(oreCurrentRecord);
                }
            }
            // update final dataset.
            addDataPair(outOres, oreTemp, iTotalEventCount,
                strRunningTargetGrpName);
            // When the query returns no rows, only the final flush runs with a zero total, so an
            // empty set is returned.
            return outOres;
        } catch (MinerException e) {
            throw e;
        } catch (RdbmsException e) {
            throw new MinerException("Miner Failure: " + e);
        }
    }

    /**
     * Takes the group name last, unlike the other miners' versions, so the argument order matters
     * when calling it. A zero or negative total adds nothing.
     */
    void addDataPair(OreSetImpl outOres, LocalOre oreTemp, int iTotalEventCount,
        String strTargetGrpName) {
        if (iTotalEventCount > 0) {
            outOres.add(oreTemp);
            List oreData    = new Vector();
            oreData.add(new Integer(iTotalEventCount));
            oreData.add(new String(strTargetGrpName));
            oreTemp = new LocalOre();
            oreTemp.addRow(oreData);
            outOres.add(oreTemp);
        }
    }
}
