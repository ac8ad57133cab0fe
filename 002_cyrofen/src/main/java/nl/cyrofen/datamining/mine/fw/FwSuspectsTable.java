/*
 * Accumulates per-suspect counters from four kinds of two-column result rows (suspect name,
 * number) into one map keyed by name, then ranks suspects by a weighted score. Each eat method
 * passes its rows to processOre with a kind code, which finds or creates the suspect's SuspectData
 * and bumps the matching counter. The eat methods may be called in any order and more than once;
 * counts simply add up. getTopSuspects sorts every entry by score, highest first with ties by
 * name, and emits at most the requested number of six-column rows.
 */
package nl.cyrofen.datamining.mine.fw;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import nl.cyrofen.datamining.mine.LocalOre;

class FwSuspectsTable {
    private static final int POLICY_EXCEPTIONS  = 1;
    private static final int HOST_SCANS = 2;
    private static final int PORT_SCANS = 3;
    private static final int TOTAL_EVENTS   = 4;
    /**
     * Score weights: a suspect with 3 policy exceptions, 1 host scan and 2 port scans scores 3*1 +
     * 1*10 + 2*30 = 73; total events add nothing to the score.
     */
    protected static final int WEIGHT_POLICYEXCEPTION   = 1;
    protected static final int WEIGHT_HOSTSCAN  = 10;
    protected static final int WEIGHT_PORTSCAN  = 30;
    /**
     * Maps suspect name to its SuspectData; the only state, shared by all eat methods and readers.
     */
    private Map hmSuspData  = new HashMap();

    /**
     * One suspect's running counters. Its ordering is score descending, then name ascending, which
     * is the order getTopSuspects relies on through a TreeSet.
     */
    protected class SuspectData implements Comparable {
        String d_strSuspectName = null;
        int d_iPolicyExceptions = 0;
        int d_iHostScans    = 0;
        int d_iPortScans    = 0;
        int d_iTotalEvents  = 0;
        int d_iNormalEvents = 0;
        int d_iScore= 0;

        protected SuspectData() {
        }

        protected void setPolicyExceptions(String strName, int iAmount) {
            d_strSuspectName    = strName;
            d_iPolicyExceptions += iAmount;
            d_iScore    += (iAmount * WEIGHT_POLICYEXCEPTION);
            // Normal events are decremented here and incremented in setTotalEvents, so they equal
            // total minus policy exceptions whichever arrives first, e.g. total 100 and exceptions
            // 7 give 93.
            d_iNormalEvents -= iAmount;
        }

        protected void setHostScans(String strName, int iAmount) {
            d_strSuspectName    = strName;
            d_iHostScans    += iAmount;
            d_iScore    += (iAmount * WEIGHT_HOSTSCAN);
        }

        protected void setPortScans(String strName, int iAmount) {
            d_strSuspectName    = strName;
            d_iPortScans    += iAmount;
            d_iScore    += (iAmount * WEIGHT_PORTSCAN);
        }

        protected void setTotalEvents(String strName, int iAmount) {
            d_strSuspectName    = strName;
            d_iTotalEvents  += iAmount;
            d_iNormalEvents += iAmount;
        }

        protected String getSuspectName() {
            return d_strSuspectName;
        }

        protected int getPolicyExceptions() {
            return d_iPolicyExceptions;
        }

        protected int getHostScans() {
            return d_iHostScans;
        }

        protected int getPortScans() {
            return d_iPortScans;
        }

        protected int getNormalEvents() {
            return d_iNormalEvents;
        }

        protected int getTotalEvents() {
            return d_iTotalEvents;
        }

        public String toString() {
            return  "[" +
            "sn: " + d_strSuspectName + "," +
            "pe:" + d_iPolicyExceptions + "," +
            "hs:" + d_iHostScans + "," +
            "ps:" + d_iPortScans + "," +
            "ne:" + d_iNormalEvents + "," +
            "te:" + d_iTotalEvents + "," +
            "se:" + d_iScore +
            "]";
        }

        /**
         * Higher score sorts first by returning -1; with equal scores the names decide. Since
         * names come from unique map keys, no two entries compare equal and the TreeSet keeps them
         * all.
         */
        public int compareTo(Object o) {
            SuspectData other   = (SuspectData)o;
            if (d_iScore > other.d_iScore) {
                return -1;
            } else if(d_iScore < other.d_iScore) {
                return 1;
            } else {
                return d_strSuspectName.compareTo(other.d_strSuspectName);
            }
        }
    }

    /**
     * Reads column 0 as the name and column 1 as any Number, truncated to int by intValue. An
     * unknown kind code changes no counter but still registers the suspect.
     */
    private void processOre(LocalOre oreData, int iPolicyExceptions) {
        for (Enumeration e = oreData.elements(); e.hasMoreElements();) {
            int iIdx    = 0;
            List singleOre  = (List)e.nextElement();
            String strSuspectName   = (String)singleOre.get(iIdx++);
            // maybe we do not get double numbers
            int num = ((Number)singleOre.get(iIdx++)).intValue();
            SuspectData sd  = getSuspectData(strSuspectName);
            switch (iPolicyExceptions) {
            case POLICY_EXCEPTIONS:
                sd.setPolicyExceptions(strSuspectName,  num);
                break;

            case HOST_SCANS:
                sd.setHostScans(strSuspectName, num);
                break;

            case PORT_SCANS:
                sd.setPortScans(strSuspectName, num);
                break;

            case TOTAL_EVENTS:
                sd.setTotalEvents(strSuspectName, num);
                break;

            default:
                break;
            }
            // Needed because getSuspectData does not insert new entries; without this put a
            // first-seen suspect would be lost.
            hmSuspData.put(strSuspectName,  sd);
        }
    }

    protected void eatPolicyExceptionsOre(LocalOre oreData) {
        processOre(oreData, POLICY_EXCEPTIONS);
    }

    protected void eatHostScansOre(LocalOre oreData) {
        processOre(oreData, HOST_SCANS);
    }

    protected void eatPortScansOre(LocalOre oreData) {
        processOre(oreData, PORT_SCANS);
    }

    protected void eatTotalEventsOre(LocalOre oreData) {
        processOre(oreData, TOTAL_EVENTS);
    }

    /**
     * Returns the stored entry for the name, or a fresh one that is not yet in the map.
     */
    private SuspectData getSuspectData(String strSuspectName) {
        SuspectData sd  = null;
        if (hmSuspData.containsKey(strSuspectName)) {
            sd = (SuspectData)hmSuspData.get(strSuspectName);
        } else {
            sd  = new SuspectData();
        }

        return sd;
    }

    public String toString() {
        return hmSuspData.toString();
    }
    
    /**
     * Each row is name, normal events, policy exceptions, host scans, port scans, total events.
     * iCounter starts at 1 and the loop stops once it exceeds iNbr, so iNbr 3 yields at most three
     * rows and iNbr 0 or less yields an empty result.
     */
    protected LocalOre getTopSuspects(int iNbr) {
        LocalOre oreTopSuspects = null;
        oreTopSuspects  = new LocalOre();
        int iCounter    = 1;
        // sort by score, highest first
        TreeSet suspects    = new TreeSet(hmSuspData.values());
        for (Iterator i = suspects.iterator(); i.hasNext() && iCounter <= iNbr;) {
            iCounter++;
            SuspectData sd  = (SuspectData)i.next();
            List oreTemp    = new Vector();
            oreTemp.add(sd.getSuspectName());
            oreTemp.add(new Integer(sd.getNormalEvents()));
            oreTemp.add(new Integer(sd.getPolicyExceptions()));
            oreTemp.add(new Integer(sd.getHostScans()));
            oreTemp.add(new Integer(sd.getPortScans()));
            oreTemp.add(new Integer(sd.getTotalEvents()));
            oreTopSuspects.add(oreTemp);
        }

        return oreTopSuspects;
    }

    /**
     * Returns the map's live key view, so it reflects later eat calls.
     */
    protected Set getSuspectsList() {
        return hmSuspData.keySet();
    }
}
