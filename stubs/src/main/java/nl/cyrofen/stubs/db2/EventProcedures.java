/*
 * Part of the DB2 stand-in (see Db2Driver): the stored procedures of a GEM database that the
 * event lists, summaries and entity browsers call, as Derby Java procedures (declared in
 * 002_cyrofen/src/main/sql/04-events.sql in the GEM schema). Each runs on the caller's connection
 * and reads the tables and views of the caller's current schema (the GEM database).
 *
 * The spAppend.../spClear... procedures keep the groups (or event types) a user picked in the
 * work tables TMP... of the GEM database, which the count and list procedures (and some miners)
 * read. ascii is DB2's ASCII function, which the sorting of some lists calls.
 * spAvent... return rows of vwAvent, the count procedures one row per counted combination.
 */
package nl.cyrofen.stubs.db2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class EventProcedures
{
	static final String AVENT = "SELECT * FROM SEC_VWAVENT a WHERE ";
	static final String ORDER = " ORDER BY a.EVENTTIMESTAMP";

	private static Connection connection() throws SQLException
	{
		return DriverManager.getConnection("jdbc:default:connection");
	}

	/** Runs the query with the parameters and hands its rows back as the procedure's result. */
	private static void result(ResultSet[] out, String sql, Object[] params) throws SQLException
	{
		PreparedStatement stmt = connection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
		{
			stmt.setObject(i + 1, params[i]);
		}
		out[0] = stmt.executeQuery();
	}

	private static void append(String table, String column, int ix) throws SQLException
	{
		PreparedStatement stmt = connection().prepareStatement("INSERT INTO " + table + " (" + column + ") VALUES (?)");
		stmt.setInt(1, ix);
		stmt.executeUpdate();
		stmt.close();
	}

	private static void clear(String table) throws SQLException
	{
		Statement stmt = connection().createStatement();
		stmt.executeUpdate("DELETE FROM " + table);
		stmt.close();
	}

	public static void spAppendEventtype(int ix) throws SQLException { append("TMPEVENTTYPE", "EVENTTYPEIX", ix); }
	public static void spAppendEventGroup(int ix) throws SQLException { append("TMPEVENTTYPEGROUP", "EVENTTYPEGROUPIX", ix); }
	public static void spAppendObjectGroup(int ix) throws SQLException { append("TMPOBJECTGROUP", "OBJECTGROUPIX", ix); }
	public static void spAppendPeriodGroup(int ix) throws SQLException { append("TMPPERIODGROUP", "PERIODGROUPIX", ix); }
	public static void spAppendSourceGroup(int ix) throws SQLException { append("TMPSOURCEGROUP", "SOURCEGROUPIX", ix); }
	public static void spClearEventtype() throws SQLException { clear("TMPEVENTTYPE"); }
	public static void spClearEventGroup() throws SQLException { clear("TMPEVENTTYPEGROUP"); }
	public static void spClearObjectGroup() throws SQLException { clear("TMPOBJECTGROUP"); }
	public static void spClearPeriodGroup() throws SQLException { clear("TMPPERIODGROUP"); }
	public static void spClearSourceGroup() throws SQLException { clear("TMPSOURCEGROUP"); }

	/** The picked groups of a dimension: " IN (SELECT <dim>GROUPIX FROM TMP<dim>GROUP)". */
	private static String picked(String dim)
	{
		return " IN (SELECT " + dim + "GROUPIX FROM TMP" + dim + "GROUP)";
	}

	/** DB2's ASCII: the code of the first character (null for an empty string). */
	public static Integer ascii(String s)
	{
		return s == null || s.length() == 0 ? null : Integer.valueOf(s.charAt(0));
	}

	// ---- the first and last event ----

	public static void spMinMaxTimeStamp(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT MIN(EVENTTIMESTAMP), MAX(EVENTTIMESTAMP) FROM SEC_EVENT", new Object[0]);
	}

	// ---- event lists (rows of vwAvent) ----

	public static void spAventForObject(int objectix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.OBJECTIX = ?" + ORDER, new Object[] { objectix });
	}

	public static void spAventForObjectAtTarget(int objectix, int targetix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.OBJECTIX = ? AND a.TARGETIX = ?" + ORDER, new Object[] { objectix, targetix });
	}

	/** The events of a platform in the time a loaded chunk of it spans. */
	public static void spAventByPlatformChunk(int platformix, int chunkix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.PLATFORMIX = ? AND EXISTS (SELECT 1 FROM SEC_METACHUNK c WHERE c.CHUNKIX = ?"
				+ " AND c.PLATFORMIX = a.PLATFORMIX AND a.EVENTTIMESTAMP BETWEEN c.TIMESTAMPSTART AND c.TIMESTAMPEND)" + ORDER,
				new Object[] { platformix, chunkix });
	}

	/** The events of a user whose event type is in a picked event type group. */
	public static void spAventForEvtGrpSrc(int sourceix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.SOURCEIX = ? AND a.EVENTTYPEIX IN (SELECT EVENTTYPEIX FROM SEC_EVENTTYPEMEMBER WHERE EVENTTYPEGROUPIX"
				+ picked("EVENTTYPE") + ")" + ORDER, new Object[] { sourceix });
	}

	/** The events of a user whose period is in a picked period group. */
	public static void spAventInPeriodGroupForUser(int sourceix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.SOURCEIX = ? AND a.PERIODIX IN (SELECT PERIODIX FROM SEC_PERIODMEMBER WHERE PERIODGROUPIX"
				+ picked("PERIOD") + ")" + ORDER, new Object[] { sourceix });
	}

	public static void spAventForEvtGrpObjGrpSrc(int sourceix, int eventtypegroupix, int objectgroupix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.SOURCEIX = ?" + inGroup("EVENTTYPE") + inGroup("OBJECT") + ORDER,
				new Object[] { sourceix, eventtypegroupix, objectgroupix });
	}

	public static void spAventForSrcGrpEvtGrpObj(int sourcegroupix, int eventtypegroupix, int objectix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "1 = 1" + inGroup("SOURCE") + inGroup("EVENTTYPE") + " AND a.OBJECTIX = ?" + ORDER,
				new Object[] { sourcegroupix, eventtypegroupix, objectix });
	}

	/** The events of a user group of an event type (main class, class, success class) in an object group. */
	public static void spAventForSrcGrpObjGrpEvt(int sourcegroupix, String mainclass, String eventclass, String successclass,
			int objectgroupix, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "1 = 1" + inGroup("SOURCE") + " AND a.EVENTMAINCLASS = ? AND a.EVENTCLASS = ? AND a.SUCCESSCLASS = ?"
				+ inGroup("OBJECT") + ORDER, new Object[] { sourcegroupix, mainclass, eventclass, successclass, objectgroupix });
	}

	/** The events of a user on a platform in an object group, between two times when given. */
	public static void spAventForObjGrpPlatfUsr(int platformix, int objectgroupix, int sourceix, Timestamp start, Timestamp stop,
			ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.PLATFORMIX = ?" + inGroup("OBJECT") + " AND a.SOURCEIX = ?"
				+ " AND a.EVENTTIMESTAMP >= COALESCE(?, a.EVENTTIMESTAMP) AND a.EVENTTIMESTAMP <= COALESCE(?, a.EVENTTIMESTAMP)" + ORDER,
				new Object[] { platformix, objectgroupix, sourceix, start, stop });
	}

	/** The events on an object by the user with a logon name (and real name, when given). */
	public static void spAventBySuspectInObjEvtGrp(int objectix, String logonname, String realname, ResultSet[] out) throws SQLException
	{
		result(out, AVENT + "a.OBJECTIX = ? AND a.LOGONNAME = ? AND a.REALNAME = COALESCE(?, a.REALNAME)" + ORDER,
				new Object[] { objectix, logonname, realname });
	}

	/** " AND a.<dim>IX IN (the members of group ?)" */
	private static String inGroup(String dim)
	{
		return " AND a." + dim + "IX IN (SELECT " + dim + "IX FROM SEC_" + dim + "MEMBER WHERE " + dim + "GROUPIX = ?)";
	}

	// ---- counts ----

	/** Per object group: index, name and the objects in it. */
	public static void spObjectCntByObjectGroup(ResultSet[] out) throws SQLException
	{
		result(out, groupCount("OBJECT"), new Object[0]);
	}

	public static void spSourceCntBySourceGroup(ResultSet[] out) throws SQLException
	{
		result(out, groupCount("SOURCE"), new Object[0]);
	}

	public static void spEventtypeCntByEventtypeGroup(ResultSet[] out) throws SQLException
	{
		result(out, groupCount("EVENTTYPE"), new Object[0]);
	}

	/** Per period group: index, name and the events in its periods. */
	public static void spEventCntByPeriodGroup(ResultSet[] out) throws SQLException
	{
		result(out, groupEventCount("PERIOD"), new Object[0]);
	}

	public static void spEventCntByEventtypeGroup(ResultSet[] out) throws SQLException
	{
		result(out, groupEventCount("EVENTTYPE"), new Object[0]);
	}

	private static String groupCount(String dim)
	{
		return "SELECT g." + dim + "GROUPIX, g." + dim + "GROUPNAME, COUNT(m." + dim + "IX) FROM SEC_" + dim + "GROUP g LEFT OUTER JOIN SEC_"
				+ dim + "MEMBER m ON m." + dim + "GROUPIX = g." + dim + "GROUPIX GROUP BY g." + dim + "GROUPIX, g." + dim
				+ "GROUPNAME ORDER BY g." + dim + "GROUPNAME";
	}

	private static String groupEventCount(String dim)
	{
		return "SELECT g." + dim + "GROUPIX, g." + dim + "GROUPNAME, COUNT(e.EVENTIX) FROM SEC_" + dim + "GROUP g LEFT OUTER JOIN SEC_"
				+ dim + "MEMBER m ON m." + dim + "GROUPIX = g." + dim + "GROUPIX LEFT OUTER JOIN SEC_EVENT e ON e." + dim + "IX = m." + dim
				+ "IX GROUP BY g." + dim + "GROUPIX, g." + dim + "GROUPNAME ORDER BY g." + dim + "GROUPNAME";
	}

	/** The loaded chunks of a platform: index, name, first and last event, events kept and read. */
	public static void spEventCntByChunkOfPlatform(int platformix, ResultSet[] out) throws SQLException
	{
		result(out, "SELECT c.CHUNKIX, p.PLATFORMNAME || ' #' || TRIM(CHAR(c.CHUNKIX)), c.TIMESTAMPSTART, c.TIMESTAMPEND, c.EVENTCOUNT,"
				+ " c.REALEVENTCOUNT FROM SEC_METACHUNK c JOIN SEC_PLATFORM p ON p.PLATFORMIX = c.PLATFORMIX WHERE c.PLATFORMIX = ?"
				+ " ORDER BY c.TIMESTAMPSTART", new Object[] { platformix });
	}

	/** Per object (in a picked object group) and target: the object, the target, rows and events. */
	public static void spEventCntByObjPlatfInObjGrp(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT a.OBJECTIX, a.OBJECTNAME, a.OBJECTPATH, a.OBJECTTYPEIX, a.OBJECTTYPE, a.TARGETIX, a.TARGETNAME,"
				+ " a.TARGETTYPEIX, a.TARGETTYPENAME, COUNT(*), SUM(a.EVENTCOUNT) FROM SEC_VWAVENT a WHERE a.OBJECTIX IN"
				+ " (SELECT OBJECTIX FROM SEC_OBJECTMEMBER WHERE OBJECTGROUPIX" + picked("OBJECT") + ")"
				+ " GROUP BY a.OBJECTIX, a.OBJECTNAME, a.OBJECTPATH, a.OBJECTTYPEIX, a.OBJECTTYPE, a.TARGETIX, a.TARGETNAME,"
				+ " a.TARGETTYPEIX, a.TARGETTYPENAME ORDER BY a.OBJECTNAME, a.TARGETNAME", new Object[0]);
	}

	/** Per object and platform: the object, the platform, rows and events. */
	public static void spEventCntByObjectPlatform(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT a.OBJECTIX, a.OBJECTNAME, a.OBJECTPATH, a.OBJECTTYPEIX, a.OBJECTTYPE, a.PLATFORMIX, a.PLATFORMNAME,"
				+ " a.PLATFORMTYPEIX, a.PLATFORMTYPENAME, COUNT(*), SUM(a.EVENTCOUNT) FROM SEC_VWAVENT a"
				+ " GROUP BY a.OBJECTIX, a.OBJECTNAME, a.OBJECTPATH, a.OBJECTTYPEIX, a.OBJECTTYPE, a.PLATFORMIX, a.PLATFORMNAME,"
				+ " a.PLATFORMTYPEIX, a.PLATFORMTYPENAME ORDER BY a.OBJECTNAME, a.PLATFORMNAME", new Object[0]);
	}

	/** Per user with events in a picked period group: the user, rows and events there. */
	public static void spEventCntByUserInPeriodGroup(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT a.SOURCEIX, a.LOGONNAME, a.REALNAME, COUNT(*), SUM(a.EVENTCOUNT) FROM SEC_VWAVENT a WHERE a.PERIODIX IN"
				+ " (SELECT PERIODIX FROM SEC_PERIODMEMBER WHERE PERIODGROUPIX" + picked("PERIOD") + ")"
				+ " GROUP BY a.SOURCEIX, a.LOGONNAME, a.REALNAME ORDER BY a.LOGONNAME", new Object[0]);
	}

	/** Per picked user group and user in it: rows and events of the picked event type groups. */
	public static void spEventCntBySrcGrpInEvtSrcGrp(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT g.SOURCEGROUPIX, g.SOURCEGROUPNAME, a.SOURCEIX, a.LOGONNAME, a.REALNAME, COUNT(*), SUM(a.EVENTCOUNT)"
				+ " FROM SEC_VWAVENT a JOIN SEC_SOURCEMEMBER m ON m.SOURCEIX = a.SOURCEIX JOIN SEC_SOURCEGROUP g"
				+ " ON g.SOURCEGROUPIX = m.SOURCEGROUPIX WHERE g.SOURCEGROUPIX" + picked("SOURCE")
				+ " AND a.EVENTTYPEIX IN (SELECT EVENTTYPEIX FROM SEC_EVENTTYPEMEMBER WHERE EVENTTYPEGROUPIX" + picked("EVENTTYPE") + ")"
				+ " GROUP BY g.SOURCEGROUPIX, g.SOURCEGROUPNAME, a.SOURCEIX, a.LOGONNAME, a.REALNAME"
				+ " ORDER BY g.SOURCEGROUPNAME, a.LOGONNAME", new Object[0]);
	}

	/** Logons per user on a platform between two times (when given): logon name, name, user, rows, events. */
	public static void spLogonEventCntByUserForPlatf(int platformix, Timestamp start, Timestamp stop, ResultSet[] out) throws SQLException
	{
		result(out, "SELECT a.LOGONNAME, a.REALNAME, a.SOURCEIX, COUNT(*), SUM(a.EVENTCOUNT) FROM SEC_VWAVENTLOGON a WHERE a.PLATFORMIX = ?"
				+ " AND a.EVENTTIMESTAMP >= COALESCE(?, a.EVENTTIMESTAMP) AND a.EVENTTIMESTAMP <= COALESCE(?, a.EVENTTIMESTAMP)"
				+ " GROUP BY a.LOGONNAME, a.REALNAME, a.SOURCEIX ORDER BY a.LOGONNAME", new Object[] { platformix, start, stop });
	}

	/** The failed logons. */
	public static void spLogonFailAvent(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT * FROM SEC_VWAVENTLOGONFAILURE a" + ORDER, new Object[0]);
	}

	/** The events of a stream after its first event, whose user is not the user of the first. */
	static final String IMPERSONATIONS = " FROM SEC_VWAVENT a JOIN SEC_STREAM s ON s.STREAMIX = a.STREAMIX JOIN SEC_VWAVENT f"
			+ " ON f.EVENTIX = s.FIRSTEVENTIX WHERE a.EVENTIX <> f.EVENTIX AND a.SOURCEIX <> f.SOURCEIX";

	/**
	 * Per platform, impersonated user, user and origin: the platform, the impersonated user, the
	 * user, the origin, the platform's name and type, rows and events.
	 */
	public static void spEventCntByImpersonator(ResultSet[] out) throws SQLException
	{
		result(out, "SELECT a.PLATFORMIX, f.SOURCEIX, f.LOGONNAME, f.REALNAME, a.SOURCEIX, a.LOGONNAME, a.REALNAME, a.ORIGINIX,"
				+ " a.ORIGINNAME, a.PLATFORMNAME, a.PLATFORMTYPENAME, COUNT(*), SUM(a.EVENTCOUNT)" + IMPERSONATIONS
				+ " GROUP BY a.PLATFORMIX, f.SOURCEIX, f.LOGONNAME, f.REALNAME, a.SOURCEIX, a.LOGONNAME, a.REALNAME, a.ORIGINIX,"
				+ " a.ORIGINNAME, a.PLATFORMNAME, a.PLATFORMTYPENAME ORDER BY a.PLATFORMNAME, a.LOGONNAME", new Object[0]);
	}

	/** The events of a user on a platform from an origin in the streams another user opened. */
	public static void spAventForImpersonator(int platformix, int sourceix, int impersonatedix, int originix, ResultSet[] out)
			throws SQLException
	{
		result(out, "SELECT a.*" + IMPERSONATIONS + " AND a.PLATFORMIX = ? AND a.SOURCEIX = ? AND f.SOURCEIX = ? AND a.ORIGINIX = ?" + ORDER,
				new Object[] { platformix, sourceix, impersonatedix, originix });
	}
}
