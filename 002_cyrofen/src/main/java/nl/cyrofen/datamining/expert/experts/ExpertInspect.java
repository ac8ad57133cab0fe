/*
 * Produces a report of the General Event Model databases returned by the "inspect" miner, one row
 * per database showing its name, extended status and loading date. createExecReport merges the
 * page arguments into a clone of the exec arguments and runs the miner. It wraps the first result
 * set in a LocalOre and, when that set has rows, passes it to createTable. Failures are recorded
 * as bits in a local error mask and are shown either as an error key-value table or as a report
 * message. Subclasses may override getShowDatabasesTable and createGraphics, and the expert name
 * passed to the constructor becomes the report ID.
 */
package nl.cyrofen.datamining.expert.experts;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * ExpertInspect is an expert which displays the General Event Model databases and their status.
 * <p>The following adopted input arguments are used:<br>
 * <table width="100%" border="1" >
 * <tr><td>none</td><td></td></tr>
 * </table>
 * </p>
 */
public class ExpertInspect extends
        ExpertBase
{
    /**
     * Helper function; delegates to DatabaseStat.
     */
    protected static String getExtendedStatus(int databaseStatusCode, int daysSinceimport,
            String gemName)
    {
        // Passes its three arguments through in the same order.
        return DatabaseStat.getExtendedStatus(databaseStatusCode, daysSinceimport, gemName);
    }

    
    /**
     * Each constant is a distinct bit, so several failures can be combined in one mask and tested
     * with &.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_GEM = 1;
    public static final int ERROR_META = 2;
    public static final int ERROR_REPORT = 4;
    
    
    /**
     * Holds the GEMCatalog value from the merged arguments of the most recent createExecReport
     * call.
     */
    private String d_strCurrentGemDb = null;

   
    /**
     * Expert name: getName returns it, it becomes the report ID and the help key, and it is passed
     * to createTable as the selected entry.
     */
    protected String d_strExpert = null;
    
    /** Identification of this expert. */
    public static final String STR_EXPERT = "inspect";
    static final String STR_TITLE = "General Event Model ";
    /**
     * Result of the latest inspect miner run; only its first element is turned into rows.
     */
    protected OreSet osGemDbs = null;
    
    
    /** Constructor. Creates a new ExpertInspect object.  */
    public ExpertInspect()
    {
        d_strExpert = STR_EXPERT;
    }
    
    
    /** Constructor. Creates a new ExpertInspect object.
    * @param strExpertName the expert name for this inspector.
    */
    public ExpertInspect(String strExpertName)
    {
        d_strExpert = strExpertName;
    }
    
    /** Gives the name of this expert. */
    public String getName()
    {
        return d_strExpert;
    }

    /**
     * Returns null when the column is null, and also when reading or casting it throws, after
     * printing the stack trace. A Timestamp is converted with DateTime.timestampToDate.
     */
    static Date getTimestamp(List recordInList, int iIx)
    {
        Date loadingTimestamp = null;
        try
        {
            Object dtObj = recordInList.get(iIx);
            if (dtObj != null)
            {
                loadingTimestamp = DateTime.timestampToDate((Timestamp)dtObj);
            }
        }
        catch(Throwable th)
        {
            th.printStackTrace();
        }
        return loadingTimestamp;
    }

   
    /** Inserts the record to show in the ReportTable. */

    public void insertRecordInTable(ReportTable rptTable, List recordInList, int iRow,
            Arguments execArgs, Arguments pageArgs)
    {
        // A null argument is passed here; the zone it returns is used only for the loading date
        // column.
        TimeZone timezone = findTimeZone(null);

        // Record layout: name, Eprise name, status, days, an unread column, application name,
        // loading timestamp, then further columns that are read only to advance the index.
        int iIx = 0;
        String strDbName = (String) (recordInList.get(iIx++));
        String strEpriseDbName = (String) (recordInList.get(iIx++));
        int iStatus = getIntField(recordInList, iIx++);
        int iDays            = getIntField(recordInList, iIx++);
        
        recordInList.get(iIx++);
        String applicationName = (String) (recordInList.get(iIx++));
        // The timestamp column is read twice: first raw as endDate for the loadtime link
        // parameter, then through getTimestamp as userStartDate for display. The index advances
        // only on the second read.
        Date endDate = (Date) recordInList.get(iIx);
        Date userStartDate = getTimestamp(recordInList, iIx++);
        recordInList.get(iIx++);

        int iCount = 0;
        
        // only databases in these states get a link to their overview
        boolean isGemAvailable = (5 == iStatus) || (0 == iStatus) || (4 == iStatus); 

        String strDbNameUpper = strDbName.toUpperCase();
        ReportLink dbLink = ReportFactory.createLink();
        dbLink.setExpertName("overview");
        dbLink.setText(strDbNameUpper);
        dbLink.setTooltip("Overview of " + strDbName);
        dbLink.setParam("GEMCatalog", strDbName);
        dbLink.setParam("navig", "Gem");
        dbLink.setParam("navname", "Gem.GemSummary");
        // The value is the loading time in milliseconds since the epoch, or "0" when the time is
        // null.
        dbLink.setParam("loadtime", null == endDate ? "0" : endDate.getTime()+"");
        // The Eprise catalog parameter is added only when the record has one.
        if (strEpriseDbName != null)
        {
            dbLink.setParam("EPRISECatalog", strEpriseDbName);
        }
        String strDbSize = "";
        // The trailing columns are read inside a try, so a short record only prints a stack trace
        // and the row is still filled.
        try {
            recordInList.get(iIx++);
            recordInList.get(iIx++);
            recordInList.get(iIx++);
            String strLast = (String) recordInList.get(iIx);
        } catch (Exception e) { e.printStackTrace(); }

        // Only databases in one of the listed states get the overview link; all others show the
        // upper-case name as plain text.
        rptTable.setElement(iRow, iCount++, isGemAvailable ?
            dbLink : ReportFactory.createText(strDbNameUpper));
        String extendedStatus = DatabaseStat.getExtendedStatus(iDays, iStatus, applicationName);
        rptTable.setElement(iRow, iCount++, ReportFactory.createText(extendedStatus));
        
        // The loading date cell is left empty when the timestamp is missing or when the days value
        // is 2.
        rptTable.setElement(iRow, iCount++, ReportFactory.createText((null != userStartDate && iDays != 2) ?
                            DateTime.convertUtcToTimeZone(userStartDate, timezone) : ""));
    }
    
    
    static final String[] STR_TEXT = { "type", "TEXT" };
    static final String[] STR_UNIT = { "unit", "" };
    /** Creates a column definition for the adopted query. */
    public ReportTable createColumnDefinition()
    {
        String strDB = getString("ExpertBase.database");
        String strLoadingDate = getString("ExpertBase.date_loading");
        
        return createColumnDefinition(
        new String[][][]{
            {{"title", strDB}, STR_UNIT, STR_TEXT}, 
            {{"title", "Status"}, STR_UNIT, STR_TEXT},
            {{"title", strLoadingDate}, STR_UNIT, STR_TEXT},
            });
    }   
    
    /** Hook for adding graphics to the report; none by default. */
    protected ReportTable createGraphics(Arguments execArgs, Arguments pageArgs)
    {
        // Returning null means createExecReport adds no graphics element.
        return null;
    }

    protected boolean getShowDatabasesTable(Arguments pageArgs)
    {
        // If an override returns false, createExecReport skips the databases table but still asks
        // for graphics.
        return true;
    }
    public Report createExecReport(Rdbms rdbms, Arguments execArgs, Arguments pageArgs)
    {
        int errors = ERROR_NONE;
        LocalOre localOre = null;
        String strError = null;
        Arguments minerArgs = (Arguments)execArgs.clone();
        minerArgs.mergeValues(pageArgs);
        d_strCurrentGemDb = minerArgs.getValue("GEMCatalog");

        /* retrieves database */
        try {
            // Any exception from the miner sets ERROR_META and an error message. A null or empty
            // result leaves localOre null, so no table is built and no error is shown.
            osGemDbs = MinerManagerSingleton.getDefault().activateMiner("inspect",
                    null, rdbms, minerArgs);
            if (osGemDbs != null && osGemDbs.size() > 0) {
                localOre = new LocalOre(osGemDbs.elementAt(0));
            }
        } catch (Exception ee) {
            errors += ERROR_META;
            strError = "DISASTER: unable to connect to Eprise database : " + ee.getMessage();
            System.err.println("ERROR : unable to retrieve meta-data");
            System.err.println(strError);
            ee.printStackTrace();
        }
        Report report = (Report)ReportFactory.createReportElement("report");
                
        // The title uses the "server" exec argument; without it, the title has no server part.
        report.setElement("title", ReportFactory.createText(
            buildTitle(execArgs.getValue("server"))));


        
        // The table is built only when the miner call succeeded and its first result set has rows.
        if (errors == ERROR_NONE && (localOre != null) && 
            (strError == null) && (localOre.size() > 0))
        {
            try {
                if (getShowDatabasesTable(pageArgs)) {
                    int gemStartRow = 0;
                    int gemStartCol = 0;
                    String selectedGem = d_strExpert;
                    createTable(report, localOre, gemStartRow, gemStartCol, "", selectedGem,
                        execArgs, pageArgs, "All GemDBs:", null);
                }

                ReportTable reportTable = createGraphics(execArgs, pageArgs);
                if (reportTable != null) {
                    report.setElement("graphics", reportTable);
                }
            } catch (Exception ee) {
                // A failure while building the report sets ERROR_REPORT, which sends the message
                // to addMessage below instead of to the key-value table.
                errors += ERROR_REPORT;
                strError = "Failure creating General Event Model  report " + ee.getMessage();
                System.err.println(strError);
                ee.printStackTrace();
            }
        }

        // Without ERROR_REPORT, a pending error such as a miner failure is shown as a two-column
        // "Error :" table and then cleared, so addMessage below receives null for it.
        if ((errors & ERROR_REPORT) != ERROR_REPORT) {
            if (null != strError) {
                int strow = 0;
                    ReportTable tbl = ReportFactory.createTable();
                    strow = addPlainText(tbl, strow, "Error :", strError);
                    strError = null;
                    tbl.setNumberOfColumns(2);
                    tbl.setNumberOfRows(strow);
                    report.setElement("keyvalue", tbl); 
            }
        } else {
            if (strError == null) {
                addHelp(report, d_strExpert, pageArgs);
            }
        }
        addMessage(report, strError);

        report.setID(d_strExpert);

        return report;
    }
    protected String buildTitle(String serverName) 
    {
        // STR_TITLE already ends in a space, so server "S1" gives "General Event Model", two
        // spaces, the databases string, then " on Server S1".
        return STR_TITLE + " " + getString("ExpertBase.databases") + 
            (serverName == null ? "" :       
               " on Server " + serverName) + "";
    }    
    /**
    * Does this expert use a time zone?.
    * @return false, this expert has no use for a time zone.
    */
    protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }

}
