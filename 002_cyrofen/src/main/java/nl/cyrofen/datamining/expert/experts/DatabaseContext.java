/*
 * Builds a short list of readable lines describing where a report came from: a generation line,
 * the database name, its load date and its data range. The constructor stores the connection and
 * session, then immediately appends the lines in that fixed order, and asStrings returns them. A
 * static flag, read from ini properties at class load and settable at runtime, is shared by all
 * instances. It decides both which load-range query is sent and where the timezone details for the
 * range come from.
 */
package nl.cyrofen.datamining.expert.experts;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.OptionBase;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.util.IniProperties;

/**
 *class
 * Get information about database context (database name, timestamps, ...)
 */
public class DatabaseContext
{
	private final static String STR_LOADING_DATE = "loading date";
	private final static String STR_DATA_RANGE = "data range";

	/**
	 * Starts as false; the static block at the end of the class runs after this initializer and
	 * reads the ini option with this value as its fallback. The flag must stay consistent between
	 * getLoadRangeQuery and the column reads in addContextDbLoadWindow.
	 */
	private static boolean s_bUseServerTimezone = false;
	private static LogSink s_log = new SimpleLogger(System.out);

	private Rdbms d_rdbms;
	private Arguments d_session;

	/**
	 * Context lines in the order the add methods append them; only strings are added.
	 */
	private List d_list = new ArrayList();
	/**
	 * set log sink for this class
	 */
	public static void setLogSink(LogSink log)
	{
		// A null sink is ignored, so the previous one stays. A non-null sink is also forwarded to
		// DatabaseStat so both classes log to the same place.
		if (null != log)
		{
			s_log = log;
			DatabaseStat.setLogSink(log);
		}
	}
	/**
	 * set the way the db context is retrieven
	 * if bUseServerTimezone is true, load date and data range
	 *	in the local timezone of the server.
	 * @param
	 *	bUseServerTimezone	should or should not have a time window
	 *							obtained from server
	 */
	public static void setUseServerTimezone(boolean bUseServerTimezone)
	{
		s_bUseServerTimezone = bUseServerTimezone;
	}
	/**
	 * get the way the db context is retrieven
	 * if bUseServerTimezone is true, load date and data range
	 *	in the local timezone of the server.
	 * @return bUseServerTimezone
	 */
	public static boolean getUseServerTimezone()
	{
		return s_bUseServerTimezone;
	}
	/**
	* after creating a DatabaseContext object,
	* this method returns an array of Strings with rows/lines of database context information
	*/
	public String[] asStrings()
	{
		// An empty list yields a zero-length array.
		String[] arStrings = new String[d_list.size()];
		return (String[]) d_list.toArray(arStrings);
	}
	/**
	 * Retrieve context
	 * inst var
	 */
	private void addContext()
	{
		// These two lines are added before the try, so they are kept even when a later database
		// lookup fails. An RdbmsException from the lookups is logged instead of propagating, so
		// construction still completes with the lines gathered so far.
		addContextGenerated();
		addContextDatabase();
		try
		{
			addContextDbLoadDate();
			addContextDbLoadWindow();
		} catch (RdbmsException e)
		{
			s_log.printStackTrace(e);
		}
	}
	private void addContextGenerated()
	{
		String strHostName = null;
		try
		{
			InetAddress localhost = InetAddress.getLocalHost();
			strHostName = localhost.getHostName();
		} catch (UnknownHostException e)
		{
			// A null host name drops the " on <host>" part of the line.
			strHostName = null;
		}
		String strVersion = Product.getInstance().getComponent();
		String strProdVersion = "" + strVersion + " v" + Product.getVersion();

		String strResult = "generated" + ((null != strProdVersion) ? " by " + strProdVersion : "") + ((null != strHostName) ? " on " + strHostName : "") + " at " + (new Date());

		d_list.add(strResult);
	}
	private void addContextDatabase()
	{
		// Without a catalog value no database line is added. The server is prefixed only when
		// present; server "db1" with catalog "sales" gives "database db1:sales".
		String	strDatabase			= d_session.getValue("GEMCatalog");
		String	strServer			= d_session.getValue("server");
		String strResult = (strDatabase == null) ? null :
			"database " + ((strServer != null) ? strServer + ":" : "") + strDatabase;
		if (strResult != null)
			d_list.add(strResult);
	}
	private void addContextDbLoadDate()
	{
		boolean bRTADB = DatabaseStat.isRealtimeDatabase(d_rdbms, d_session);
		DatabaseStat databaseStat =
			DatabaseStat.getDatabaseStatus(
				d_rdbms,
				d_session,
				d_session.getValue("GEMCatalog"));
		String strLoadtime = (databaseStat == null) ? null :
			databaseStat.getLoadTime();

		// The realtime check wins over any load time: a realtime database always shows "N/A
		// (RTA-DB)". Otherwise a null or empty load time shows "N/A".
		if (bRTADB)
		{
			d_list.add(STR_LOADING_DATE + ": N/A (RTA-DB)");
		}
		else
		{
			if (strLoadtime == null ||
				strLoadtime.length() <= 0)
			{
				d_list.add(STR_LOADING_DATE + ": N/A");
			}
			else
			{
				d_list.add(STR_LOADING_DATE + ": " + strLoadtime);
			}
		}
	}
	private void addContextDbLoadWindow() throws RdbmsException
	{
		// Without a connection no query is run and the range is reported as unavailable.
		if (d_rdbms == null)
		{
			d_list.add(STR_DATA_RANGE + ": N/A");
		}
		else
		{
			// The session timezone is saved here and restored in the finally block. The override
			// below then only affects the formatting calls, whether they succeed or throw.
			String strTimeZoneOld = d_session.getValue(
				"timezone");
			ResultSet rs = d_rdbms.getResultSet(getLoadRangeQuery());
			d_session.setValue(
				"timezone",
				"1001");
			try
			{
				// A missing result set, no row, or a null at either bound all give "N/A".
				if (rs != null && rs.next())
				{
					int nColumn = 1;
					Timestamp tsMin = rs.getTimestamp(nColumn++);
					Timestamp tsMax = rs.getTimestamp(nColumn++);
					if (tsMin != null &&
						tsMax != null)
					{
						String strTimezoneNameMin = null;
						String strTimezoneNameMinDst = null;
						Integer iDaylightMin      = null;
						Integer iOffsetMin        = null;
						String strTimezoneNameMax = null;
						String strTimezoneNameMaxDst = null;
						Integer iDaylightMax      = null;
						Integer iOffsetMax        = null;
						// The full query returns eight timezone columns after the two timestamps,
						// start values first and then end values, so columns 3 to 10 must be read
						// in exactly this order.
						if (!s_bUseServerTimezone)
						{
							strTimezoneNameMin    = rs.getString(nColumn++);
							strTimezoneNameMinDst = rs.getString(nColumn++);
							iDaylightMin          = new Integer(rs.getInt(nColumn++));
							iOffsetMin            = new Integer(rs.getInt(nColumn++));
							strTimezoneNameMax    = rs.getString(nColumn++);
							strTimezoneNameMaxDst = rs.getString(nColumn++);
							iDaylightMax          = new Integer(rs.getInt(nColumn++));
							iOffsetMax            = new Integer(rs.getInt(nColumn++));
						}
						else
						{
							// Both bounds share the JVM default timezone. The daylight flag
							// reflects the current moment, not the timestamps, and the offset is
							// negated and in seconds: a raw offset of +3600000 ms becomes -3600.
							TimeZone	tzLocal				= TimeZone.getDefault();

							strTimezoneNameMin	= tzLocal.getDisplayName(false, TimeZone.LONG);
							strTimezoneNameMinDst	= tzLocal.getDisplayName(true, TimeZone.LONG);
							iDaylightMin		= new Integer(tzLocal.inDaylightTime(new Date(System.currentTimeMillis())) ? 1 : 0);
							iOffsetMin			= new Integer(-tzLocal.getRawOffset() / 1000);

							strTimezoneNameMax	= strTimezoneNameMin;
							strTimezoneNameMaxDst	= strTimezoneNameMinDst;
							iDaylightMax		= iDaylightMin;
							iOffsetMax			= iOffsetMin;
						}

						String strMin = ExpertBase.getFormatTimeOffset(
								tsMin,
								strTimezoneNameMin,
								strTimezoneNameMinDst,
								iDaylightMin,
								iOffsetMin,
								d_session);
						String strMax = ExpertBase.getFormatTimeOffset(
								tsMax,
								strTimezoneNameMax,
								strTimezoneNameMaxDst,
								iDaylightMax,
								iOffsetMax,
								d_session);

						d_list.add(STR_DATA_RANGE + ": " + strMin + " - " + strMax);
					}
					else
					{
						d_list.add(STR_DATA_RANGE + ": N/A");
					}
				}
				else
				{
					d_list.add(STR_DATA_RANGE + ": N/A");
				}
			}
			catch (SQLException e)
			{
				// Only the message of the SQL error is carried into the RdbmsException.
				throw new RdbmsException(e.getMessage());
			}
			finally
			{
				d_session.setValue("timezone", strTimeZoneOld);
				d_rdbms.release(rs);
				rs = null;
			}
		}
	}
	/**
	 * Get query to determine load range.
	 * @return	Select query to use to determine load range.
	 */
	private String getLoadRangeQuery() throws RdbmsException
	{
		boolean bRTADB = DatabaseStat.isRealtimeDatabase(d_rdbms, d_session);

		// The table prefix comes from the "sec" group. A realtime database reads the vwMetaChunks
		// view, and any other database reads the metachunk table.
		String strPrefix = d_rdbms.getTablePrefix("sec");
		String strVWMetachunks = strPrefix + (bRTADB ?
											"vwMetaChunks" : "metachunk");
		String strTimezone = strPrefix + "timezone";
		String query;
		// With the server timezone only the overall bounds are needed, so the result has just two
		// columns.
		if (s_bUseServerTimezone)
		{
			query =
				"SELECT " +
				"min(timestampstart) timestampstart, " +
				" max(timestampend) timestampend " +
				"FROM " +
				strVWMetachunks;
		}
		else
		{
		// The inner subquery finds the earliest start and the latest end. Those values are then
		// joined back to the chunk rows that have them, taking the smallest timezone index when
		// several chunks share a bound. Each index is joined to the timezone table to get its
		// names, daylight flag and offset.
		query =
			"SELECT " +
				"tstz.timestampstart, " +
				"tstz.timestampend, " +
				"tz_start.timezonename timezonename_start, " +
				"tz_start.timezonename_dst timezonename_dst_start, " +
				"tz_start.daylight daylight_start, " +
				"tz_start.offset offset_start, " +
				"tz_end.timezonename timezonename_end, " +
				"tz_end.timezonename_dst timezonename_dst_end, " +
				"tz_end.daylight daylight_end, " +
				"tz_end.offset offset_end " +
			"FROM " +
			" ( " +
			"SELECT " +
				"ts_start.timestampstart timestampstart, " +
				"ts_end.timestampend timestampend, " +
				"Min(ts_start.tzix) starttzix, " +
				"Min(ts_end.tzix) endtzix " +
			"FROM " +
				" ( " +
			"SELECT " +
				"min(timestampstart) mintsstart, " +
				"max(timestampend) maxtsend " +
			"FROM " +
				strVWMetachunks +
			" ) dummy_alias, " +

			" " +
			strVWMetachunks +
			" ts_start, " +

			" " +
			strVWMetachunks +
			" ts_end " +
			"WHERE " +
			" ts_start.timestampstart = mintsstart AND " +
			" ts_end.timestampend = maxtsend " +
			"GROUP BY " +
				" ts_start.timestampstart, " +
				" ts_end.timestampend " +
			" ) tstz, " +

			" " +
			strTimezone +
			" tz_start, " +

			" " +
			strTimezone +
			" tz_end " +
			"WHERE " +
			" tz_start.timezoneix = tstz.starttzix AND " +
			" tz_end.timezoneix = tstz.endtzix";
		}
		return query;
	}
	/**
	* Create a new instance of DatabaseContext and retrieve the database information.
	* The idea is to have a lightweight class that can be used on
	* various places.
	*/
	public DatabaseContext(Rdbms rdbms, Arguments session)
	{
		// All lookups happen during construction, so creating an instance runs the database
		// queries at once.
		d_rdbms = rdbms;
		d_session = session;

		addContext();
	}
	/**
	 * Read the UseServerTimezone option from the ini properties.
	 */
	static 
	{
		// When the ini file lacks the option, getOption receives the current value false as its
		// default.
		IniProperties props = new IniProperties("DatabaseContext", DatabaseContext.class);
		s_bUseServerTimezone = OptionBase.getOption(props, "UseServerTimezone", s_bUseServerTimezone);
	};
}
