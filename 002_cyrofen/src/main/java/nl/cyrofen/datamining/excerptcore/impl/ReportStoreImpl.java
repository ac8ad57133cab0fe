/*
 * Builds and caches report definitions, keyed by an encoded id, from three sources: the static
 * report list, the reports of each regulation and the custom reports. A full scan empties the
 * shared static cache, silences standard output, then fills the cache from each source in turn,
 * merging entries with the same id by appending section titles. Lookups rescan on a miss, and
 * listing always rescans. A flag kept in a properties file under the working folder lets
 * setUpdateCache mark the cache stale, so that a later cache-aware lookup clears it first.
 */
package nl.cyrofen.datamining.excerptcore.impl;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.excerptcore.ReportDefinition;
import nl.cyrofen.datamining.excerptcore.ReportStore;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.regulations.CustomExpertAccepter;
import nl.cyrofen.datamining.regulations.Regulation;
import nl.cyrofen.datamining.regulations.RegulationAccepter;
import nl.cyrofen.datamining.regulations.RegulationExpertAccepter;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportList;
import nl.cyrofen.datamining.reportprovider.ReportListSection;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.GensubContext;

import org.apache.commons.io.output.NullOutputStream;

/**
 * Lets the application scan and get excerpt reports
 * 
 * This implementation keeps a cache to avoid having to scan all the reports
 * every time an overview is retrieved.
 * 
 * The Pearl reports are always scanned when the cache is cleared.
 */
public class ReportStoreImpl implements ReportStore {

    /**
     * Property keys used in report definitions; PEARLY is also the expert name whose entries the
     * static scan skips and scanPearlReports gives prl-based ids.
     */
    static final String EXPERT = "expert";
    static final String PEARLY = "pearly";
    static final String PRL = "prl";
    
    /**
     * Joins the prl key and its value in a Pearl report id, as in prl=value.
     */
    static final String SEPARATOR = "=";
    /**
     * Name of the flag file inside the excerpts folder; STORE_UPDATE is the key of the stale flag
     * within it.
     */
    static final String STORE_FILENAME = "update_store.ini";
    static final String STORE_UPDATE = "need_update";
    static final String UPDATE_TRUE = "true";
    static final String UPDATE_FALSE = "false";
    
    // the report cache
    private static Map reportCache = new HashMap();

    public ReportStoreImpl() {
    }
    
    /**
     * Returns the cached definition for id, scanning everything first when the cache is empty or
     * lacks the id; an id still unknown after that scan gives null, so each lookup of an unknown
     * id costs a full scan.
     */
    public ReportDefinition getReport(String id) {
        ReportDefinition retVal = null;
        if (reportCache != null && !reportCache.isEmpty()) {
            retVal = (ReportDefinition) reportCache.get(id);
        }
        if (retVal == null) {
            scan();
            retVal = (ReportDefinition) reportCache.get(id);
        }
        return retVal;
    }
    
    public ReportDefinition getReport(String id, boolean useCache) {
        // The file flag is read only when the caller allows the cache; a true flag empties the
        // cache and is reset to false, so the rescan in getReport happens once per setUpdateCache
        // call.
        if (useCache && UPDATE_TRUE.equalsIgnoreCase(getUpdateStore())) {
            reportCache.clear();
            setUpdateStore(UPDATE_FALSE);
        }
        return getReport(id);
    }
        
    public Collection getReports() {
        // scan all available reports
        scan();
        // Returns the live values view of the shared map, which the next scan or clear empties.
        return reportCache.values();
    }

    private void scan() {
        // Clearing first drops definitions whose reports are gone and lets the merges below start
        // from empty section lists.
        reportCache.clear();
        // suppress console output while scanning
        PrintStream org = System.out;
        // Output from the scanned sources is discarded; the finally block restores the original
        // stream even when a scan throws.
        System.setOut(new PrintStream(new NullOutputStream()));
        try {
        
        // scan static reports
        scanStaticReports();
        
        // scan regulations
        Map regulations = RegulationAccepter.getRegulations();
        Iterator iter = regulations.values().iterator();
        while (iter.hasNext()) {
            Regulation regulation = (Regulation) iter.next();
            // Each regulation's reports come as a map of sections, handled the same way as the
            // custom reports below.
            Map sections = RegulationExpertAccepter.getRegulationReports(regulation.getID(), new ResourceContext());
            scanPearlReports(sections);
        }
        
        // scan custom
        Map sections = CustomExpertAccepter.getCustomReports(new ResourceContext());
        scanPearlReports(sections);
        } finally {
            System.setOut(org);
        }
    }
    
    /**
     * Walks the static list, a map from section title to a set of entries, and adds one definition
     * per expert name, collecting every section title it appears under.
     */
    private void scanStaticReports() {
        Map sections = ReportList.getInstance().getReportList(new ArgumentsImpl(), new ArgumentsImpl());
        Iterator iter = sections.keySet().iterator();
        while (iter.hasNext()) {
            String title = (String) iter.next();
            Set entries = (Set) sections.get(title);
            Iterator iter2 = entries.iterator();
            while (iter2.hasNext()) {
                ReportEntry entry = (ReportEntry) iter2.next();
                
                // custom reports should not be scanned
                Expert expert = ExpertManagerSingleton.getDefault().createExpert(entry.getExpert());
                String custom = null;
                String timeframe = null;
                if (expert instanceof ExpertBase) {
                    custom = ((ExpertBase) expert).getString("custom");
                    timeframe = ((ExpertBase) expert).getString("timeframe");
                }
                boolean isCustom = (custom != null && custom.length() != 0) ||
                                   (timeframe != null && timeframe.length() != 0);
                boolean isPearl = entry.getExpert().equals(ReportStoreImpl.PEARLY);
                if (isCustom || isPearl) {
                    // do not scan Pearl reports here
                } else {
                    // Dots become underscores, so expert a.b gets id a_b.
                    String id = encodeId(entry.getExpert());
                    ReportDefinition report = (ReportDefinition) reportCache.get(id);
                    if (report != null) {
                        // Same expert in another section: only the title is added to the existing
                        // definition.
                        report.getSection().add(title);
                    } else {
                        List sectionList = new ArrayList();
                        sectionList.add(title);
                        Map properties = new HashMap();
                        properties.put(EXPERT, entry.getExpert());
                        report = new ReportDefinitionImpl(id, entry.getTitle(),
                                entry.getDescription(), sectionList, properties);
                        reportCache.put(id, report);
                    }
                }

            }
        }
     }

    /**
     * Adds one definition per entry in the given section map, merging entries with the same id as
     * the static scan does, so a report listed by several regulations keeps all their section
     * titles.
     */
    private void scanPearlReports(Map sections) {
        Iterator keys = sections.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            ReportListSection subsection = (ReportListSection) sections.get(key);
            Iterator reports = subsection.getReports();
            while (reports.hasNext()) {
                ReportEntry report = (ReportEntry) reports.next();
                String oid = "";
                Map properties = new HashMap();
                if (PEARLY.equals(report.getExpert())) {
                    Arguments r = report.getSetup();
                    // A Pearl entry's id comes from its prl setup value, e.g. value x.y gives
                    // prl=x_y after encoding; with no setup the id is the empty string.
                    oid += (r != null ? PRL + SEPARATOR + r.getValue(PRL) : "");
                    properties.put(EXPERT, PEARLY);
                    properties.put(PRL, r != null ? r.getValue(PRL) : null);
                } else {
                    // Other experts are identified by expert name alone, as in the static scan, so
                    // a name already seen there is merged rather than added twice.
                    oid += report.getExpert();
                    properties.put(EXPERT, report.getExpert());
                }
                String id = encodeId(oid);
                ReportDefinition reportDefinition = (ReportDefinition) reportCache.get(id);
                if (reportDefinition != null) {
                    // this is a duplicate; add the section to the existing report
                    reportDefinition.getSection().add(subsection.getTitle());
                } else {
                    List sectionList = new ArrayList();
                    sectionList.add(subsection.getTitle());
                    reportDefinition = new ReportDefinitionImpl(id, report.getTitle(),
                            report.getDescription(), sectionList, properties);
                    reportCache.put(id, reportDefinition);
                }
            }
         }
    }

    /**
     * Only dots are replaced; every other character passes through unchanged.
     */
    private String encodeId(String id) {
        return id.replace('.', '_');
    }

    private static File getStoreFile() {
        // The excerpts folder is created on demand so the flag file can be written; any exception
        // is printed and yields null, which callers treat as no flag file.
        String dirName = GensubContext.getWorkingFolder() + File.separator + "excerpts";
        try {
            File dir = new File(dirName);
            if (!dir.exists())
                dir.mkdirs();
            return new File(dirName + File.separator + STORE_FILENAME);
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * store update status in a properties file
     */
    private static void setUpdateStore(String isUpdated) {
        // Writes the flag under need_update; with no file nothing is written, and a failed write
        // is only printed.
        try {
            File storeFile = getStoreFile();
            if (storeFile != null) {
                Properties props = new Properties();
                props.setProperty(STORE_UPDATE, isUpdated);
                PropsFileManager.storeProps(storeFile, props);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the flag, answering false when getStoreFile gives null, the key is missing or empty,
     * or loading throws.
     */
    private static String getUpdateStore() {
        try {
            String result = UPDATE_FALSE;
            File storeFile = getStoreFile();
            if (storeFile != null) {
                Properties props = new Properties();
                PropsFileManager.loadProps(storeFile, props);
                result = props.getProperty(STORE_UPDATE);
                if (result == null || result.length() == 0) {
                    result = UPDATE_FALSE;
                }
                
            }
            return result;
        }catch(Exception e) {
            e.printStackTrace();
            return UPDATE_FALSE;
        }
    }

    /**
     * clears the cache and marks the store as needing an update
     */
    public static void setUpdateCache() {
        // Clears this process's static cache at once and persists a true flag, so a later
        // getReport(id, true) in any store reading the same file also discards its cache.
        if (reportCache != null) {
            reportCache.clear(); // local clear
        }
        setUpdateStore(UPDATE_TRUE);
    }
}
