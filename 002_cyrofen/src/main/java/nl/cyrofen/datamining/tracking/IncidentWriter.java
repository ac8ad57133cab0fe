package nl.cyrofen.datamining.tracking;

import java.sql.ResultSet;
import java.sql.SQLException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * Data access object used to write G2B Incidents dto object.
 *
 * @see IncidentDto
 */
class IncidentWriter implements Writer
{
    //
    // Table holding the incidents in the tracking database
    //
    static final String STR_TABLE_TICKETS = "g2b_incidents";

    /**
     * Incident to write.
     */
    private IncidentDto  d_incident = null;
    /**
     * Database schema.
     */
    private String       d_targetDb = null;
    /**
     * Database handle.
     */
    private Rdbms        d_rdbms    = null;
    
    //
    // Local logging object
    //
    protected static LogSink  s_log = new SimpleLogger(System.out);

    //
    // Constructor
    //

    public IncidentWriter()
    {}

    /**
     * The handle must be set before write() or getTrackId() is called, since both use it directly.
     * The no-argument constructor leaves every field null.
     */
    public IncidentWriter(final IncidentDto  incident
                        , final String       targetDb
                        , final Rdbms        rdbms)
    {
        d_incident = incident;
        d_targetDb = targetDb;
        d_rdbms    = rdbms;
    }

    //
    // Logging
    //

    /**
     * Sets the log sink to use; <code>null</code> selects a console logger.
     * @param sink The log sink.
     */
    public static void setLogSink(LogSink sink)
    {
        // A null sink falls back to a console logger on System.out. Otherwise the local sink is
        // taken from the given sink, using the CrmCat properties.
        s_log = (sink == null ? new SimpleLogger(System.out) : sink.getLocalLogSink(CrmCat.getProperties()));
    }
    
    /**
     * @return The log sink in use.
     */
    public static LogSink getLogSink()
    {
        return s_log;
    }
    
    protected Rdbms getRdbms()
    {
        return d_rdbms;
    }

    protected IncidentDto getIncident()
    {
        return d_incident;
    }
    
    protected String getTargetDb()
    {
        return d_targetDb;
    }

    /**
     * Save G2B Incident data to database.
     *
     * @return <code>null</code> upon success, otherwise a description of the error.
     */
    public String write()
    {
        // The statement is built outside the try block. Only RdbmsException becomes an error
        // string; anything thrown while building propagates to the caller.
        String sSql = createSqlQuery();

        try
        {
            // Execute, commit and release run in that order, and the release is reached also when
            // the execute or the commit fails.
            try
            {
                d_rdbms.execute(sSql);
                d_rdbms.commitQuery();
            }
            finally
            {
                d_rdbms.release(sSql);
            }
        }
        catch (RdbmsException exc)
        {
            s_log.printStackTrace(exc);

            // The exception is concatenated to a string, so the result is never null, even when
            // the message is null. Callers can keep treating null as success.
            return ("" + exc);
        }

        // return null upon success
        return null;
    }
    
    /**
     * Create an SQL statement for writing the dto object into the database.
     *
     * @return SQL statement.
     */
    protected String createSqlQuery()
    {
        // Without an incident there is nothing to insert, and the statement is null.
        return (d_incident == null ? null : createSqlQuery(d_targetDb, d_incident));
    }
    
    /**
     * Create an SQL statement for writing the dto object into the database.
     *
     * @return SQL statement.
     */
    protected String createSqlQuery(String targetDb, IncidentDto incident)
    {
        // The incident must carry non-null event id, detail and group parts; each is used without
        // a check.
        EventIdDto    oEventIdDto = incident.getEventIdDto();
        WDetailDto    oWDetailDto = incident.getWDetailDto();
        WGroupsDto    oWGroupsDto = incident.getWGroupsDto();
        StringBuffer  oSql        = new StringBuffer();

        // The table is qualified by the schema, e.g. "track" gives "track.g2b_incidents".
        String sTableName = (targetDb + '.' + STR_TABLE_TICKETS);

        //
        // Create SQL statement
        //

        // EventId
        String sEventId = oEventIdDto.getUniqueEventId();

        // TicketId
        String sTicketId = incident.getTicketNumber();
        
        // WDetail
        String sWdObj = oWDetailDto.getSourceDetail();
        String sWdTgt = oWDetailDto.getObjectDetail();
        String sWdIns = oWDetailDto.getPlatformDetail();
        String sWdOrg = oWDetailDto.getOriginDetail();
        String sWdCtr = oWDetailDto.getTargetDetail();
        String sWdRes = oWDetailDto.getEventTypeDetail();
        // This is a database-specific date expression. It goes into the statement unquoted and
        // unescaped, and it is null when no timestamp is set.
        String sWdWhn = oWDetailDto.getPeriodDetail(d_rdbms);
        
        // WGroups
        String sGrpObj = oWGroupsDto.getSourceGroups();
        String sGrpTgt = oWGroupsDto.getObjectGroups();
        String sGrpIns = oWGroupsDto.getPlatformGroups();
        String sGrpOrg = oWGroupsDto.getOriginGroups();
        String sGrpCtr = oWGroupsDto.getTargetGroups();
        String sGrpRes = oWGroupsDto.getEventTypeGroups();
        String sGrpWhn = oWGroupsDto.getPeriodGroups();
        
        // TimeZoneInfo
        String sTzName = incident.getTimeZoneName();
        Number nTzOffs = incident.getOffset();
        
        // Each entry pairs a column with a value that is quoted through escape(). PERIODDETAIL and
        // TIMEZONEOFFSET are not in this table; they are appended raw below.
        String[][] values =
        {
            { "EVENTID"       , sEventId  }, 
            { "TICKETNUMBER"  , sTicketId }, 

            { "SOURCEDETAIL"  , sWdObj },
            { "OBJECTDETAIL"  , sWdTgt }, 
            { "PLATFORMDETAIL", sWdIns }, 
            { "ORIGINDETAIL"  , sWdOrg },
            { "TARGETDETAIL"  , sWdCtr }, 
            { "EVENTTYPEDETAIL", sWdRes }, 
            
            { "SOURCEGROUP"    , sGrpObj }, 
            { "OBJECTGROUP"    , sGrpTgt }, 
            { "PLATFORMGROUP"  , sGrpIns }, 
            { "ORIGINGROUP"    , sGrpOrg }, 
            { "TARGETGROUP"    , sGrpCtr }, 
            { "EVENTTYPEGROUP" , sGrpRes }, 
            
            { "PERIODGROUP"    , sGrpWhn }, 
            
            { "TIMEZONENAME"   , sTzName }, 
        };

        String strColumns = null;
        String strValues  = null;
        
        // Builds matching lists, e.g. "EVENTID, TICKETNUMBER, ..." and "'e1', 'T9', ...". Index i
        // of both lists always belongs to the same column.
        for (int i = 0; i < values.length; i++)
        {
            strColumns = createCsv(strColumns, values[i][0]);
            strValues  = createCsv(strValues , escape(values[i][1]));
        }

        oSql.append("insert into " + (sTableName));
        // The two trailing column names must stay in the same order as the two raw values added
        // after strValues.
        oSql.append(" ( " + strColumns + " , PERIODDETAIL " + " , TIMEZONEOFFSET " + " ) ");
        oSql.append(" values ( ");
        // A null date or offset concatenates as the word null, which SQL reads as NULL.
        oSql.append(strValues + ", " + sWdWhn + ", " + nTzOffs);
        oSql.append(")  ");

        return (oSql.toString());
    }

    /**
     * @param strList
     * @param strItem
     * @return Comma seperated list. Adds ', ' before second and following elements.
     */
    protected static String createCsv(String strList, String strItem)
    {
        // Example: createCsv(null, "A") gives "A", and createCsv("A", "B") gives "A, B". A null
        // item is appended as "null".
        String s = "";

        s += (strList == null ? "" : strList + ", ");
        s += strItem;

        return s;
    }

    /**
     * Quotes and escapes a string value which can be null.
     * @param value The string value.
     * @return The string value quoted and escaped or non quoted null.
     */
    protected static String escape(String value)
    {
        // Example: O'Neil becomes 'O''Neil'. A null value stays null, so concatenation writes an
        // unquoted SQL NULL.
        String result = value;
        
        if (result != null)
        {
            result = result.replace("'", "''");
            result = "'" + result + "'";
        }
        
        return result;
    }

    /**
     * @param strEventId
     * @return The ticket number for the specified event id or null if no there is no incident for this event is found.
     */
    public String getTrackId(String strEventId)
    {
        // Returns the ticket number of the first matching row only. The result is null when no row
        // matches or on any database error.
        String    strTicketId = null;
        ResultSet rsQuery     = null;

        try
        {
            // Quotes inside the event id are doubled so it stays one SQL literal
            String strEscapedId = (strEventId == null ? null : strEventId.replace("'", "''"));

            // SQL statement to retrieve ticketnumber from incident
            String sSql
                =   "SELECT  ticketnumber  FROM  " + d_targetDb + "." + STR_TABLE_TICKETS
                +   " WHERE " + " eventid='" + strEscapedId + "'"
                +   "";

            rsQuery = d_rdbms.getResultSet(sSql);

            if (rsQuery.next())
            {
                strTicketId = rsQuery.getString(1);
            }
        }
        catch (RdbmsException exc)
        {
            s_log.printStackTrace(exc);

            return null;
        }
        catch (SQLException exc)
        {
            s_log.printStackTrace(exc);

            return null;
        }
        finally
        {
            // Runs on the success path and on both early returns, so the result set is always
            // handed to IncidentReader for release.
            if (rsQuery != null)
            {
                IncidentReader.release(d_rdbms, rsQuery);
                rsQuery = null;
            }
        }

        return strTicketId;
    }
}
