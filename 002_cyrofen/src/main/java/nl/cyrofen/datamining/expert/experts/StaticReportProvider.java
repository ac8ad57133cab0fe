/*
 * Builds the report list for the static report provider from properties resources. The "reports"
 * resource holds a comma-separated list of section names, and each name is also a key whose value
 * is that section's title. Each section's own "reportlist.<name>" resource maps tags to expert
 * names. For every expert, createSection asks the expert itself, through getProperty, for its
 * display name, time, description, setup, custom image and role, and wraps them with two images in
 * a ReportEntry. getReportSections builds and caches the sections once per instance, while
 * getSections rereads the titles on every call.
 */
package nl.cyrofen.datamining.expert.experts;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportImage;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.reportprovider.ReportEntry;
import nl.cyrofen.datamining.reportprovider.ReportListSection;
import nl.cyrofen.datamining.reportprovider.ReportProvider;
import nl.cyrofen.util.IniProperties;

/**
 *  Report provider whose sections are read from the "reports" properties.
 */
public class StaticReportProvider extends ReportProvider {

    /**
     * Name that getName returns to identify this provider.
     */
    public final static String STR_REPORTPROVIDER = "Static";

    public String getName() {  return STR_REPORTPROVIDER; }

    /**
     * Used both as the properties resource name and as the key of the section list inside it.
     */
    private static final String PROPERTY_NAME = "reports";
    private static final String SECTION_PROPS_FILE_PREFIX = "reportlist.";

    /**
     * Cache of built sections keyed by section name; it stays null until the first
     * getReportSections call, and a duplicate section name replaces the earlier entry.
     */
    Map resultVector = null;  // Hashtable

    /**
     * Always true here, so every entry gets a time-specifier image.
     */
    static final boolean BTIMEFRAME = true;
    /**
     * Cap for the time-image code: time strings of this length or longer all share image.time5.
     */
    static final int MAX_TIME_IMAGE_NUM = 5;
    static Class classCrmCat;

    /**
     * Builds one section: every property value in the named resource is an expert name, and each
     * one yields one ReportEntry, in the order the keys are enumerated.
     */
    private ReportListSection createSection(String sectionPropsName) {
        IniProperties dailyProperties = new IniProperties(sectionPropsName, classCrmCat == null ? (classCrmCat = classForName("nl.cyrofen.datamining.expert.experts.CrmCat")) : classCrmCat);
        Enumeration keys = dailyProperties.propertyNames();
        ReportListSection reportSection = new ReportListSection();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            String propertyTagName = key.toString();
            String expertName = dailyProperties.getProperty(propertyTagName);
            if (expertName != null) {

                String displayName;
                // Each getProperty call creates the expert anew; an empty display name falls back
                // to the expert name, with a warning on stderr.
                displayName = getProperty(expertName, "displayname", "");
                if ("".equals(displayName)) {
                    System.err.println("WARNING: no name defined for daily report : " + expertName);
                    displayName = expertName;
                }

                String time = getProperty(expertName, "time", "");
                String description = getProperty(expertName, "description", "");
                String selector = getProperty(expertName, "setup", "");
                String custom = getProperty(expertName, "custom", "");
                String timeframe = getProperty(expertName, "timeframe", "");
                String role = getProperty(expertName, "role", "");

                // An empty role is passed on as null.
                if ("".equals(role)) role = null;

                String relativeImmedPath = null;
                String imageInCode = null;

                // kind of image
                {   
                    // getProperty turns null values into the "" default, so custom is never null
                    // here. An empty custom value picks image.time when a timeframe is set and
                    // image.no otherwise, while a non-empty custom value picks image.yes.
                    if (BTIMEFRAME && custom == null || custom.length() == 0) {
                        // Period image having (Last Month)
                        imageInCode = timeframe != null && timeframe.length() != 0 ? "image.time" : "image.no";
                    }
                    else {
                        // Custom image bypassing resulting pattern
                        relativeImmedPath = custom;
                        imageInCode = relativeImmedPath.length() > 0 ? "image.yes" : "image.no";
                    }
                }

                ReportImage image = ReportFactory.createImage(imageInCode);

                ReportImage pictureTimeSpecifier;
                // Watch your step !!!: relies on codes image.time1..2..3  defined in code:
                if (BTIMEFRAME) {
                    // The code's suffix is the length of the time string: "" gives image.time0,
                    // "9" gives image.time1, and "12:00" or anything longer gives image.time5.
                    if (time.length() < MAX_TIME_IMAGE_NUM) {
                        pictureTimeSpecifier = ReportFactory.createImage("image.time" + time.length());
                    }
                    else  // For length >= MAX_TIME_IMAGE_NUM we will use the special one having text image
                        pictureTimeSpecifier = ReportFactory.createImage("image.time" + MAX_TIME_IMAGE_NUM);
                }
                else pictureTimeSpecifier = null;

                // A one-row table with the time image in column 0 and the kind image in column 1.
                ReportTable reportEntry = ReportFactory.createTable();
                reportEntry.setUseAllCSS(false);
                reportEntry.setElement(0, 0, pictureTimeSpecifier);
                reportEntry.setElement(0, 1, image);

                Arguments setup = null;
                // Setup arguments are attached only when the expert defines a non-empty setup
                // value.
                if (selector != null && selector.length() > 0) {
                    setup = new ArgumentsImpl();
                    setup.setValue("setup", selector);
                }
                ReportEntry rp = new ReportEntry("image.eventlists", expertName, displayName, description, setup, reportEntry, role);
                reportSection.addReportEntry(rp);
            }
        }

        return reportSection;
    }

    /**
     * Looks up a string from the named expert. Only ExpertBase exposes getString, so any other
     * expert type prints a warning and yields the default, as does a null value.
     */
    static String getProperty(String expertName, String key, String defaultValue) {
        Expert expert = ExpertManagerSingleton.getDefault().createExpert(expertName);
        String value = defaultValue;

        if (expert instanceof ExpertBase) {
            ExpertBase expertBase = (ExpertBase)expert;
            String valueX = expertBase.getString(key);
            value = valueX == null ? defaultValue : valueX;
        }
        else  {
            System.err.println("Can't get parameter for expert: " + expert.getName());
        }
        return value;
    }


    /**
     * Both argument sets are ignored. The sections are built on the first call, and the same
     * cached map is returned afterwards; iteration follows Hashtable order, not the order of names
     * in the list.
     */
    public Iterator getReportSections(Arguments argA, Arguments argsFromDashboard) {
        if (resultVector == null) {
            resultVector = new Hashtable();
            IniProperties dailyProperties = new IniProperties(PROPERTY_NAME, classCrmCat == null ? (classCrmCat = classForName("nl.cyrofen.datamining.expert.experts.CrmCat")) : classCrmCat);

            String propDailyReports = dailyProperties.getProperty(PROPERTY_NAME);
            if (propDailyReports != null) {
                StringTokenizer tokenizer = new StringTokenizer(propDailyReports, ",", false);
                String propertyName;
                while (tokenizer.hasMoreTokens()) {
                    propertyName = tokenizer.nextToken();
                    if (propertyName != null && propertyName.length() > 0) {
                        ReportListSection section = createSection(SECTION_PROPS_FILE_PREFIX + propertyName);
                        // The title is the section name's value in the same resource, with its
                        // quotes filtered by OptionBase.
                        section.setTitle(OptionBase.filterQuotes(dailyProperties.getProperty(propertyName)));
                        resultVector.put(propertyName, section);
                    }
                }
            }
        }

        return resultVector.values().iterator();
    }

    /**
     * Rereads the resource on every call and returns the raw section titles in list order, without
     * quote filtering; a missing list gives an empty Vector.
     */
    public List getSections(Arguments argsA) {
        Vector sections = new Vector();

        IniProperties dailyProperties = new IniProperties(PROPERTY_NAME, classCrmCat == null ? (classCrmCat = classForName("nl.cyrofen.datamining.expert.experts.CrmCat")) : classCrmCat);

        String propDailyReports = dailyProperties.getProperty(PROPERTY_NAME);
        if (propDailyReports != null) {
            StringTokenizer tokenizer = new StringTokenizer(propDailyReports, ",", false);
            String propertyName;
            while (tokenizer.hasMoreTokens()) {
                propertyName = tokenizer.nextToken();
                if (propertyName != null && propertyName.length() > 0) {
                    sections.add(dailyProperties.getProperty(propertyName));
                }
            }
        }

        return sections;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, as in NodeGridMaster; here it resolves
     * the class passed to IniProperties.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
