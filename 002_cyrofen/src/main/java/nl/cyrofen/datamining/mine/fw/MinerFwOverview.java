/*
 * Builds a firewall overview made of four fixed sub-reports, each a query that sums event counts
 * per origin name under its own filter. dig resolves the table prefix and database gem once, then
 * runs the sub-reports in a fixed order: successful inbound Web events, events whose action detail
 * is drop, origins named with a 0. or 127. prefix, and events whose service detail is one of the
 * values 0 to 5. For every sub-report digThis adds two entries to the shared output set: a
 * LocalOre with at most INT_REPORTLENGTH rows, then a one-row LocalOre with the total and the
 * sub-report title. On success the output therefore always holds eight entries in that order,
 * including sub-reports with no rows.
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
 * This Miner is used for getting the overview report for the firewall security
 * data.
 */
public class MinerFwOverview extends MinerSimple {
    final static boolean B_DEBUG = false;
    // plugin miner id
    public static final String STR_MINER = "fw_Overview";
    // plugin miner class
    public static final String STR_MINER_CLASS = "MinerFwOverview";
    // default report length
    public static final int INT_REPORTLENGTH = 10;
    // ops for oresetimpl building
    private static final int ACTIVE_WEBBROWSERS = 1;
    private static final int TOP_DROP   = 2;
    private static final int WEIRD_SOURCES  = 3;
    private static final int LOW_PORT_USERS = 4;

    public MinerFwOverview() {super(STR_MINER);}

    /**
     * This is not used for this miner. Build is performed on the internal ops
     * available.
     */
    public String buildQuery(Rdbms rdbms, Arguments args, String strSchema) {
        return null;
    }

    /**
     * Returns null for any code other than the four sub-report codes.
     */
    public String buildQuery(int iOp, String strSchema) throws MinerException {
        String strQuery = null;
        switch (iOp) {
        case ACTIVE_WEBBROWSERS:
            // Sums successful inbound events of the Web class per origin. Every query here selects
            // origin name then event count, and digThis relies on that column order.
            strQuery    = " select org.originname," +
            " SUM(evt.eventcount) as eventcount" +
            " from " + strSchema + "event evt," + "      " + strSchema +
            "origin org," + "      " + strSchema + "eventtype evttype" +
            " where evt.originix = org.originix" +
            "   and evttype.eventtypeix = evt.eventtypeix" +
            "   and evttype.eventclass = 'Web'" +
            "   and evttype.eventmainclass = 'Inbound'" +
            "   and evt.failure = 0" +
            " group by org.originname" + " order by eventcount DESC, " +
            "org.originname" + "";
            break;

        case TOP_DROP:
            // Joins events to their detail members and keeps those whose action detail equals
            // drop.
            strQuery    = " select org.originname," +
            " SUM(evt.eventcount) as eventcount" +
            " from " + strSchema + "event evt, " + strSchema + "origin org," +
            strSchema + "eventdetail det, " + strSchema + "eventdetailmember " +
            "dtm" +
            " where evt.originix = org.originix" +
            "   and evt.eventix = dtm.eventix" +
            "   and dtm.eventaspectix = det.eventaspectix" +
            "   and det.name = 'action'" +
            "   and det.value = 'drop'" +
            " group by org.originname" + " order by eventcount DESC, " +
            "org.originname" + "";
            break;

        case WEIRD_SOURCES:
            // LIKE matches origin names as text prefixes, so these are names beginning with 0. or
            // 127.
            strQuery    = " select org.originname," +
            " SUM(evt.eventcount) as eventcount" +
            " from " + strSchema + "event evt, " + strSchema + "origin org" +
            " where evt.originix = org.originix" +
            "   and (org.originname like '0.%'" +
            " or org.originname like '127.%')" +
            " group by org.originname" + " order by eventcount DESC, " +
            "org.originname" + "";

            break;

        case LOW_PORT_USERS:
            // Service values are compared as strings, so only exact text values 0 to 5 match.
            strQuery    = " select org.originname," +
            " SUM(evt.eventcount) as eventcount" +
            " from " + strSchema + "event evt, " + strSchema + "origin org," +
            strSchema + "eventdetail det, " + strSchema + "eventdetailmember " +
            "dtm" +
            " where evt.originix = org.originix" +
            "   and evt.eventix = dtm.eventix" +
            "   and dtm.eventaspectix = det.eventaspectix" +
            "   and det.name = 'service'" +
            "   and det.value in ('0','1','2','3','4','5')" +
            " group by org.originname" + " order by eventcount DESC, " +
            "org.originname" + "";
            break;
        }
        return strQuery;
    }

    public OreSet dig(OreSet ores, Rdbms rdbms, Arguments args)
    throws MinerException {
        try {
            String strPrefix    = rdbms.getTablePrefix("sec");
            String strDSGem = super.d_mm.getDatabaseGem(args);
            OreSetImpl outOres  = new OreSetImpl();

            // call all sub reports.
            digThis(rdbms, strDSGem, strPrefix, ACTIVE_WEBBROWSERS, outOres);
            digThis(rdbms, strDSGem, strPrefix, TOP_DROP, outOres);
            digThis(rdbms, strDSGem, strPrefix, WEIRD_SOURCES, outOres);
            digThis(rdbms, strDSGem, strPrefix, LOW_PORT_USERS, outOres);
            return outOres;
        } catch (MinerException e) {
            throw e;
        } catch (RdbmsException e) {
            throw new MinerException("Miner Failure: " + e);
        }
    }

    private void digThis(Rdbms rdbms, String strDSGem, String strSchema,
        int iOp, OreSetImpl outOres) throws MinerException {
        try {
            // Chooses the label stored in the summary row for each sub-report; it stays null for
            // an unknown code.
            String strTitle = null;
            switch (iOp) {
            case ACTIVE_WEBBROWSERS:
                strTitle    = "Active Webbrowsers";
                break;

            case TOP_DROP:
                strTitle    = "Top Drop";
                break;

            case WEIRD_SOURCES:
                strTitle    = "Weird Sources";
                break;

            case LOW_PORT_USERS:
                strTitle    = "Low Port Users";
                break;
            }
            String strQuery = buildQuery(iOp, strSchema);
            Ore oreData = new QueryOre(rdbms, strDSGem, strQuery);
            // Only the count column is read. The total covers all rows, while the record count
            // limits the kept rows to the first 10, the highest counts given the descending sort.
            int iTotalEvents    = 0;
            int iRecordCount    = 1;
            int iReportLength   = INT_REPORTLENGTH;
            LocalOre oreTemp    = new LocalOre();;
            for (Enumeration e = oreData.elements(); e.hasMoreElements();) {
                List oreCurrentRecord   = (Vector)e.nextElement();
                int iIdx    = 0;
                // skip the origin name
                iIdx++;
                Number numEvents    = (Number)oreCurrentRecord.get(iIdx++);
                iTotalEvents    += numEvents.intValue();

                // update result set.
                if (iRecordCount++ <= iReportLength) {
                    oreTemp.add(oreCurrentRecord);
                }
            }
            // update final dataset.
            addDataPair(outOres, strTitle, oreTemp, iTotalEvents);
        } catch (MinerException e) {
            System.err.println(e.getMessage());
            throw new MinerException("Miner Failures: " + e.getMessage());
        }
    }

    /**
     * Unlike the other miners' versions, this adds both entries regardless of iCount, which keeps
     * the output at two entries per sub-report.
     */
    void addDataPair(OreSetImpl outOres, String strOriginName, LocalOre oreData,
        int iCount) {
        outOres.add(oreData);
        List oreSingleData  = new Vector();
        oreSingleData.add(new Integer(iCount));
        oreSingleData.add(new String(strOriginName));
        oreData = new LocalOre();
        oreData.addRow(oreSingleData);
        outOres.add(oreData);
    }
}
