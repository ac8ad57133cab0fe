/*
 * Implements Rdbms for DB2 over one JDBC connection. openConnection opens the connection, and the
 * statement and catalogue methods reach it through connection(), which throws RdbmsException when
 * none is open. SQLExceptions are logged and wrapped by error(). Two maps keep statements alive
 * between calls, keyed by their SQL text: plain statements for execute(String) and prepared
 * batches for addBatch/executeBatch. closeConnection closes both maps. Catalogue methods treat
 * schemas as databases and tell their kind by the marker tables they hold. The dialect and date
 * methods only build SQL text and never use the connection.
 */
package nl.cyrofen.rdbms;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;

/**
 * Rdbms for a DB2 server over plain JDBC at jdbc:db2://host:port/database, logged in with the
 * user's own account. The databases of the server are its schemas.
 */
class Db2Rdbms implements Rdbms
{
	/** Escape character of the user's wildcard patterns (see getStringCompare). */
	private static final char C_ESCAPE = '\\';
	/**
	 * Sunday first, so that index 0 matches DAYOFWEEK 1, the number DB2 gives Sunday.
	 */
	private static final String[] S_DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	/** Catalogue table of the Eprise meta database and the first table of a GEM or g2b database. */
	private static final String STR_META_TABLE = "METADBINSTANCE";
	private static final String STR_GEM_TABLE = "EVENT";
	private static final String STR_G2B_TABLE = "DAYS";

	private String d_url;
	private String d_user;
	private String d_password;
	/**
	 * Null until openConnection succeeds and again after closeConnection; connection() relies on
	 * this to detect the closed state.
	 */
	private Connection d_connection = null;
	/**
	 * Holds the name exactly as passed to changeDatabase, not the upper-cased schema name sent to
	 * the server.
	 */
	private String d_currentDatabase = null;
	/**
	 * Starts as a NullLogger so that every logging call works before setLogSink without a null
	 * check.
	 */
	private LogSink d_log = new NullLogger();
	/** Statements kept by query text: execute(String) until release(String), addBatch until executeBatch. */
	private Map d_statements = new HashMap();
	private Map d_batches = new HashMap();

	/**
	 * Only stores the URL; no connection exists until openConnection is called.
	 */
	Db2Rdbms(String url)
	{
		d_url = url;
	}

	/**
	 * Logs the message and returns the exception instead of throwing it, so that callers can write
	 * "throw error(...)" and the compiler sees the branch end.
	 */
	private RdbmsException error(String text, SQLException e)
	{
		d_log.error(text + ": " + e.getMessage());
		return new RdbmsException(e.getMessage(), e);
	}

	private Connection connection() throws RdbmsException
	{
		if (d_connection == null)
		{
			throw new RdbmsException("No open connection to " + d_url);
		}
		return d_connection;
	}

	// connection and session state

	public void openConnection(String user, String password) throws RdbmsException
	{
		// The credentials are stored before connecting, so they are kept even when getConnection
		// fails.
		d_user = user;
		d_password = password;
		try
		{
			d_connection = DriverManager.getConnection(d_url, user, password);
		}
		catch (SQLException e)
		{
			throw error("openConnection " + d_url + " as " + user, e);
		}
	}

	/**
	 * Only replaces the stored values; an open connection keeps its old URL, and the new URL takes
	 * effect at the next openConnection.
	 */
	public void setConnectInfo(String user, String password, String connectString) throws RdbmsException
	{
		d_user = user;
		d_password = password;
		d_url = connectString;
	}

	public void closeConnection() throws RdbmsException
	{
		if (d_connection == null)
		{
			return;
		}
		try
		{
			// Kept statements and batches are closed before the connection, and both maps are
			// emptied, so none of them points at a dead connection afterwards.
			closeAll(d_statements);
			closeAll(d_batches);
			d_connection.close();
		}
		catch (SQLException e)
		{
			throw error("closeConnection", e);
		}
		finally
		{
			// Cleared even when closing fails, so later calls report "No open connection" instead
			// of using a half-closed connection.
			d_connection = null;
		}
	}

	private static void closeAll(Map statements) throws SQLException
	{
		for (Iterator it = statements.values().iterator(); it.hasNext();)
		{
			((Statement) it.next()).close();
		}
		statements.clear();
	}

	public Connection getConnection()
	{
		return d_connection;
	}

	public String getDatabaseUrl()
	{
		return d_url;
	}

	public String getServerType()
	{
		return "db2";
	}

	/**
	 * Unqualified tables resolve in the current schema, unqualified procedures in the path.
	 */
	public void changeDatabase(String databaseName) throws RdbmsException
	{
		try
		{
			// The schema name is sent as a bound parameter and upper-cased, because DB2 stores
			// unquoted names in upper case.
			PreparedStatement stmt = connection().prepareStatement("SET SCHEMA ?");
			try
			{
				stmt.setString(1, databaseName.toUpperCase());
				stmt.execute();
			}
			finally
			{
				stmt.close();
			}
			Statement path = connection().createStatement();
			try
			{
				// SET PATH takes no parameter marker, so the name is spliced in as a quoted
				// identifier. For example, ab"c becomes "AB""C".
				path.execute("SET PATH = SYSTEM PATH, " + quoteIdentifier(databaseName.toUpperCase()));
			}
			finally
			{
				path.close();
			}
			d_currentDatabase = databaseName;
		}
		catch (SQLException e)
		{
			throw error("changeDatabase " + databaseName, e);
		}
	}

	private static String quoteIdentifier(String name)
	{
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public String getCurrentDatabase()
	{
		return d_currentDatabase;
	}

	/**
	 * Names the end user the work is done for on the connection (DB2 client information), so
	 * that the server can narrow and audit it.
	 */
	public void changeScope(String scope)
	{
		try
		{
			// Any failure, including a missing connection, is only logged as a warning, so a scope
			// change never stops the caller.
			connection().setClientInfo("ClientUser", scope);
		}
		catch (Exception e)
		{
			d_log.warning("changeScope " + scope + ": " + e.getMessage());
		}
	}

	/**
	 * Day and month names come in the server's language, which the session can't change on DB2.
	 */
	public void changeLanguage(String language, Rdbms rdbms)
	{
		d_log.message("changeLanguage " + language + ": names stay in the server's language");
	}

	public void setLogSink(LogSink log)
	{
		if (log != null)
		{
			// A null sink is ignored and the current one stays. Otherwise the sink is narrowed
			// with this package's CrmCat properties.
			d_log = log.getLocalLogSink(CrmCat.getProperties());
		}
	}

	public void setAutoCommit(boolean set) throws RdbmsException
	{
		try
		{
			connection().setAutoCommit(set);
		}
		catch (SQLException e)
		{
			throw error("setAutoCommit", e);
		}
	}

	public void commitTransaction() throws RdbmsException
	{
		try
		{
			// In auto-commit mode there is nothing to commit, and JDBC rejects commit() there, so
			// the call is skipped. rollbackTransaction follows the same rule.
			if (!connection().getAutoCommit())
			{
				connection().commit();
			}
		}
		catch (SQLException e)
		{
			throw error("commit", e);
		}
	}

	public void rollbackTransaction() throws RdbmsException
	{
		try
		{
			if (!connection().getAutoCommit())
			{
				connection().rollback();
			}
		}
		catch (SQLException e)
		{
			throw error("rollback", e);
		}
	}

	public void commitQuery()
	{
		try
		{
			commitTransaction();
		}
		catch (RdbmsException e)
		{
			// Failures are logged, not thrown, because commitQuery declares no exception.
			d_log.printStackTrace(e);
		}
	}

	// statements, result sets and procedures

	public ResultSet getResultSet(String query) throws RdbmsException
	{
		Statement stmt = null;
		try
		{
			// The statement is left open because closing it would also close the returned result
			// set. release(ResultSet) closes both later.
			stmt = connection().createStatement();
			return stmt.executeQuery(query);
		}
		catch (SQLException e)
		{
			close(stmt);
			throw error(query, e);
		}
	}

	/**
	 * Calls the procedure with the parameters in order and returns its first result set.
	 */
	public ResultSet getResultSet(String procedure, List params) throws RdbmsException
	{
		CallableStatement stmt = null;
		try
		{
			stmt = prepareCall(procedure, params);
			boolean isResult = stmt.execute();
			// Skips update counts until a result set appears or the results run out (not a result
			// set and update count -1). For example, an insert count of 3 followed by a query
			// result ends on the query result.
			while (!isResult && stmt.getUpdateCount() != -1)
			{
				isResult = stmt.getMoreResults();
			}
			if (!isResult)
			{
				close(stmt);
				// The RdbmsException is not caught below, because that catch takes only
				// SQLException, so it reaches the caller with the statement already closed.
				throw new RdbmsException(procedure + " returned no result set");
			}
			return stmt.getResultSet();
		}
		catch (SQLException e)
		{
			close(stmt);
			throw error(procedure, e);
		}
	}

	private CallableStatement prepareCall(String procedure, List params) throws RdbmsException, SQLException
	{
		// One placeholder per parameter. Three parameters give "CALL proc(?, ?, ?)", and a null or
		// empty list gives "CALL proc()".
		StringBuffer sql = new StringBuffer("CALL ").append(procedure).append("(");
		int n = params == null ? 0 : params.size();
		for (int i = 0; i < n; i++)
		{
			sql.append(i == 0 ? "?" : ", ?");
		}
		CallableStatement stmt = connection().prepareCall(sql.append(")").toString());
		bind(stmt, params);
		return stmt;
	}

	private void bind(PreparedStatement stmt, List params) throws RdbmsException, SQLException
	{
		// JDBC positions start at 1, so list element i goes to position i + 1. A null list binds
		// nothing.
		for (int i = 0; params != null && i < params.size(); i++)
		{
			Object value = params.get(i);
			if (value == null)
			{
				// A Java null has no type, so it is bound as a VARCHAR null.
				stmt.setNull(i + 1, Types.VARCHAR);
			}
			else if (value instanceof InParam)
			{
				// Array values are wrapped in InParam, because setObject alone would not know the
				// element type name that createArrayOf needs.
				stmt.setArray(i + 1, handleArrayParam((InParam) value));
			}
			else
			{
				stmt.setObject(i + 1, value);
			}
		}
	}

	/**
	 * Accepts null, so it can run in error paths where the statement was never created.
	 */
	private static void close(Statement stmt)
	{
		try
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			// the first error is the one reported
		}
	}

	public void release(ResultSet resultSet) throws RdbmsException
	{
		if (resultSet == null)
		{
			return;
		}
		try
		{
			// An already closed result set is a no-op, so releasing twice does no harm.
			if (resultSet.isClosed())
			{
				return;
			}
			// Read before close(), because JDBC does not allow getStatement on a closed result
			// set.
			Statement stmt = resultSet.getStatement();
			resultSet.close();
			if (stmt != null)
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			throw error("release", e);
		}
	}

	public void release(String query) throws RdbmsException
	{
		try
		{
			// Removes the statement kept by execute(String) for this exact text. Unknown text does
			// nothing.
			Statement stmt = (Statement) d_statements.remove(query);
			if (stmt != null)
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			throw error("release " + query, e);
		}
	}

	public boolean execute(String statement) throws RdbmsException
	{
		try
		{
			// Statements are reused per exact SQL text. Running the same text twice uses one
			// Statement, and each different text keeps its own until release(String) or
			// closeConnection.
			Statement stmt = (Statement) d_statements.get(statement);
			if (stmt == null)
			{
				stmt = connection().createStatement();
				d_statements.put(statement, stmt);
			}
			return stmt.execute(statement);
		}
		catch (SQLException e)
		{
			throw error(statement, e);
		}
	}

	/**
	 * Calls a procedure that returns no result set.
	 */
	public boolean execute(String procedure, List params) throws RdbmsException
	{
		CallableStatement stmt = null;
		try
		{
			stmt = prepareCall(procedure, params);
			// Returns true when the first result is a result set. The statement is closed in every
			// case, so such a result set cannot be read here.
			return stmt.execute();
		}
		catch (SQLException e)
		{
			throw error(procedure, e);
		}
		finally
		{
			close(stmt);
		}
	}

	public boolean logExecute(String statement) throws RdbmsException
	{
		// Logged before running, so the statement shows in the log even when it fails.
		d_log.message(statement);
		return execute(statement);
	}

	public boolean logExecute(String statement, List params) throws RdbmsException
	{
		d_log.message(statement + " " + params);
		return execute(statement, params);
	}

	public PreparedStatement getPreparedStatement(String query) throws RdbmsException
	{
		try
		{
			// The caller owns the returned statement and must close it; it is not kept in either
			// map.
			return connection().prepareStatement(query);
		}
		catch (SQLException e)
		{
			throw error(query, e);
		}
	}

	public void addBatch(String query, List params) throws RdbmsException
	{
		try
		{
			// One prepared statement per query text. Each call binds one row of parameters and
			// queues it, so three calls with the same query queue three rows.
			PreparedStatement stmt = (PreparedStatement) d_batches.get(query);
			if (stmt == null)
			{
				stmt = connection().prepareStatement(query);
				d_batches.put(query, stmt);
			}
			bind(stmt, params);
			stmt.addBatch();
		}
		catch (SQLException e)
		{
			throw error(query, e);
		}
	}

	public void executeBatch(String query) throws RdbmsException
	{
		// Removed before running, so a failed batch is not run again. An unknown query is a no-op.
		PreparedStatement stmt = (PreparedStatement) d_batches.remove(query);
		if (stmt == null)
		{
			return;
		}
		try
		{
			stmt.executeBatch();
		}
		catch (SQLException e)
		{
			throw error(query, e);
		}
		finally
		{
			close(stmt);
		}
	}

	public Array handleArrayParam(InParam param) throws RdbmsException
	{
		try
		{
			// The element type is the SQL type name the driver expects for createArrayOf.
			return connection().createArrayOf(param.getElementType(), param.getValues());
		}
		catch (SQLException e)
		{
			throw error("array parameter", e);
		}
	}

	// catalogue: a database is a schema; its kind shows in the tables it holds

	public List getAllDatabases() throws RdbmsException
	{
		List result = new ArrayList();
		try
		{
			ResultSet rs = connection().getMetaData().getSchemas();
			try
			{
				while (rs.next())
				{
					// Names are trimmed, because DB2 can pad schema names with blanks.
					String name = rs.getString("TABLE_SCHEM").trim();
					// System schemas (SYS..., NULLID, SQLJ) are left out. For example, SYSIBM is
					// skipped while SALES is kept.
					if (!name.startsWith("SYS") && !name.equals("NULLID") && !name.equals("SQLJ"))
					{
						result.add(name);
					}
				}
			}
			finally
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
			throw error("getAllDatabases", e);
		}
		return result;
	}

	private boolean hasTable(String databaseName, String table) throws RdbmsException
	{
		try
		{
			DatabaseMetaData meta = connection().getMetaData();
			// Both names are upper-cased to match DB2's catalogue. A row for the pattern means
			// that the table exists.
			ResultSet rs = meta.getTables(null, databaseName.toUpperCase(), table.toUpperCase(), null);
			try
			{
				return rs.next();
			}
			finally
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
			throw error("table " + databaseName + "." + table, e);
		}
	}

	public boolean isEpriseDb(String databaseName) throws RdbmsException
	{
		return getDatabaseType(databaseName) == 1;
	}

	public boolean isGemDatabase(String databaseName) throws RdbmsException
	{
		return getDatabaseType(databaseName) == 2;
	}

	public boolean isG2BDatabase(String databaseName) throws RdbmsException
	{
		return getDatabaseType(databaseName) == 4;
	}

	/**
	 * 1 the Eprise meta database, 2 a GEM database, 4 a g2b aggregate database, 0 any other.
	 */
	public int getDatabaseType(String databaseName) throws RdbmsException
	{
		// The order of the checks decides mixed cases: a schema holding both sec_EVENT and
		// g2b_DAYS is reported as 2, and the meta table is tested last.
		if (hasTable(databaseName, getTablePrefix("sec") + STR_GEM_TABLE))
		{
			return 2;
		}
		if (hasTable(databaseName, getTablePrefix("g2b") + STR_G2B_TABLE))
		{
			return 4;
		}
		return hasTable(databaseName, STR_META_TABLE) ? 1 : 0;
	}

	public boolean isAvailableG2b(String databaseName)
	{
		try
		{
			return isG2BDatabase(databaseName);
		}
		catch (RdbmsException e)
		{
			// Any lookup failure counts as "not g2b", so this check never throws.
			return false;
		}
	}

	public boolean isFilledG2b(String databaseName)
	{
		// Builds, for example, "SELECT 1 FROM X.g2b_years FETCH FIRST 1 ROWS ONLY"; any returned
		// row proves the table has data.
		return hasRow("SELECT 1 FROM " + databaseName + "." + getTablePrefix("g2b") + "years" + getSqlRowsCount(1), null);
	}

	public boolean isFilledEAdmin(String databaseName)
	{
		return hasRow("SELECT 1 FROM " + databaseName + "." + STR_META_TABLE + getSqlRowsCount(1), null);
	}

	/**
	 * True when the query gives a row; false when it gives none or fails.
	 */
	private boolean hasRow(String query, String param)
	{
		try
		{
			// readInt gives 1 from the "SELECT 1" row and 0 when there is no row. Any exception,
			// such as a missing table, counts as false.
			return readInt(query, param, 0) == 1;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * The first column of the first row, or otherwise when there is no row.
	 */
	private int readInt(String query, String param, int otherwise) throws RdbmsException
	{
		try
		{
			PreparedStatement stmt = connection().prepareStatement(query);
			try
			{
				// With a non-null param, the query must hold exactly one placeholder. With null,
				// it must hold none.
				if (param != null)
				{
					stmt.setString(1, param);
				}
				ResultSet rs = stmt.executeQuery();
				// The result set is not closed separately, because closing the statement in the
				// finally block closes it as well.
				return rs.next() ? rs.getInt(1) : otherwise;
			}
			finally
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			throw error(query, e);
		}
	}

	/**
	 * Load status of the database in the first Eprise meta database, negative when not found.
	 */
	public int getDBStatus(String databaseName)
	{
		try
		{
			List all = getAllDatabases();
			// Schemas are scanned in catalogue order, and the first Eprise one wins. Each test can
			// cost up to three catalogue lookups.
			for (int i = 0; i < all.size(); i++)
			{
				if (isEpriseDb((String) all.get(i)))
				{
					return getGemdbStatus((String) all.get(i), databaseName);
				}
			}
		}
		catch (RdbmsException e)
		{
			d_log.printStackTrace(e);
		}
		return -1;
	}

	/**
	 * Load status of a GEM database recorded in the Eprise meta database (4 loaded, 5 loading),
	 * negative when it can't be read.
	 */
	public int getGemdbStatus(String database, String gemdbName)
	{
		try
		{
			// The name match ignores case on both sides. A missing row gives -1 through readInt's
			// default.
			return readInt("SELECT DBISTATUS FROM " + database + "." + STR_META_TABLE + " WHERE UPPER(DBINAME) = UPPER(?)", gemdbName, -1);
		}
		catch (RdbmsException e)
		{
			return -1;
		}
	}

	/**
	 * GEM databases (DBITYPE 1) registered in the Eprise meta database.
	 */
	public List getGemdbsOfEprise(String database)
	{
		List result = new ArrayList();
		try
		{
			ResultSet rs = getResultSet("SELECT DBINAME FROM " + database + "." + STR_META_TABLE + " WHERE DBITYPE = 1 ORDER BY DBINAME");
			try
			{
				while (rs.next())
				{
					result.add(rs.getString(1).trim());
				}
			}
			finally
			{
				// Released in finally, so the statement opened by getResultSet is closed even if
				// reading a row fails.
				release(rs);
			}
		}
		catch (Exception e)
		{
			// Errors are only logged, and the names read so far are returned, possibly an empty
			// list.
			d_log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Tables of a family carry its name and an underscore: g2b_days, epr_UserPreferences.
	 */
	public String getTablePrefix(String bedrijf)
	{
		// For example, "G2B" gives "g2b_".
		return bedrijf.toLowerCase() + "_";
	}

	public String getDatabaseTablePrefix(String databaseNaam) throws RdbmsException
	{
		// Maps the codes of getDatabaseType: 1 gives epr_, 2 sec_, 4 g2b_, and any other kind gets
		// no prefix.
		switch (getDatabaseType(databaseNaam))
		{
		case 1:
			return getTablePrefix("epr");
		case 2:
			return getTablePrefix("sec");
		case 4:
			return getTablePrefix("g2b");
		default:
			return "";
		}
	}

	public String getConstraintPrefix(String bedrijf)
	{
		// Constraints share the prefix of the tables of their family.
		return getTablePrefix(bedrijf);
	}

	public String getDatabaseConstraintPrefix(String databaseNaam) throws RdbmsException
	{
		return getDatabaseTablePrefix(databaseNaam);
	}

	// dialect

	public String getTerminator()
	{
		return ";";
	}

	public String isNull()
	{
		return "COALESCE";
	}

	public String getConcatenate()
	{
		return "||";
	}

	public String createStringLiteral(String value)
	{
		// Single quotes are doubled, so O'Brien gives 'O''Brien'. Null gives the unquoted keyword
		// NULL.
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * " = 'value'", or " LIKE 'pattern' ESCAPE '\'" when the value holds the wildcards * or ?;
	 * the escape character before a character takes it literally.
	 */
	public String getStringCompare(String value)
	{
		StringBuffer like = new StringBuffer();
		StringBuffer plain = new StringBuffer();
		boolean isPattern = false;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// An escape character followed by another character makes that character literal, even
			// * or ?. A trailing lone escape character is treated as a plain character.
			if (c == C_ESCAPE && i + 1 < value.length())
			{
				c = value.charAt(++i);
				plain.append(c);
				// SQL's own wildcards % and _ and the escape character are escaped in the LIKE
				// form, so they match only themselves.
				like.append(c == '%' || c == '_' || c == C_ESCAPE ? "" + C_ESCAPE + c : "" + c);
			}
			else if (c == '*' || c == '?')
			{
				isPattern = true;
				like.append(c == '*' ? '%' : '_');
			}
			else
			{
				plain.append(c);
				like.append(c == '%' || c == '_' || c == C_ESCAPE ? "" + C_ESCAPE + c : "" + c);
			}
		}
		if (isPattern)
		{
			// For example, "ab*" gives " LIKE 'ab%' ESCAPE '\'" and "50%?" gives " LIKE '50\%_'
			// ESCAPE '\'". Without * or ?, "50%" gives " = '50%'".
			return " LIKE " + createStringLiteral(like.toString()) + " ESCAPE " + createStringLiteral(getWildcardEscapeCharacter());
		}
		return " = " + createStringLiteral(plain.toString());
	}

	public String getWildcardEscapeCharacter()
	{
		return "" + C_ESCAPE;
	}

	public String getJoin()
	{
		// {0} and {1} are placeholders that the caller fills in.
		return "LEFT OUTER JOIN {0} ON {1}";
	}

	public String decode1970(String kolom)
	{
		// Turns the epoch timestamp into NULL and leaves any other value unchanged.
		return "CASE WHEN " + kolom + " = TIMESTAMP('1970-01-01-00.00.00') THEN NULL ELSE " + kolom + " END";
	}

	// dates and times: the sqlDateTo* helpers quote their argument, callers unquote a column

	private static String timestamp(Date date, Calendar calendar)
	{
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. The zone
		// is the calendar's when one is given, otherwise the JVM default.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS");
		if (calendar != null)
		{
			format.setTimeZone(calendar.getTimeZone());
		}
		// The pattern stops at milliseconds, so "000" pads the fraction to six digits: ".123"
		// becomes ".123000".
		return "TIMESTAMP('" + format.format(date) + "000')";
	}

	public String toDate(Calendar calendar)
	{
		return timestamp(calendar.getTime(), calendar);
	}

	public String toDate(Date date)
	{
		return timestamp(date, null);
	}

	public String toDate(Timestamp timestamp)
	{
		// Formatting goes through Date, so only whole milliseconds of the timestamp are written.
		return timestamp((Date) timestamp, null);
	}

	public String toChar(String datumKolom)
	{
		return "RTRIM(CHAR(" + datumKolom + "))";
	}

	public String toDateHourMin(String datumKolom)
	{
		return format("'" + datumKolom + "'", "YYYY-MM-DD HH24:MI");
	}

	private static String format(String expression, String pattern)
	{
		// For example, format("'d'", "HH24:MI") gives VARCHAR_FORMAT(TIMESTAMP('d'), 'HH24:MI').
		return "VARCHAR_FORMAT(TIMESTAMP(" + expression + "), '" + pattern + "')";
	}

	private String part(String function, String kolom)
	{
		// For example, part("YEAR", "d") gives RTRIM(CHAR(YEAR('d'))), a number as trimmed text.
		return toChar(function + "('" + kolom + "')");
	}

	public String sqlDateToYear(String kolomNaamOfBinaireValue)
	{
		return part("YEAR", kolomNaamOfBinaireValue);
	}

	public String sqlDateToMonth(String kolomNaamOfBinaireValue)
	{
		return part("MONTH", kolomNaamOfBinaireValue);
	}

	public String sqlDateToWeek(String kolomNaamOfBinaireValue)
	{
		return part("WEEK", kolomNaamOfBinaireValue);
	}

	public String sqlDateToDay(String kolomNaamOfBinaireValue)
	{
		return part("DAY", kolomNaamOfBinaireValue);
	}

	public String sqlDateToHour(String kolomNaamOfBinaireValue)
	{
		return part("HOUR", kolomNaamOfBinaireValue);
	}

	public String sqlDateToWeekDay(String kolomNaamOfBinaireValue)
	{
		return part("DAYOFWEEK", kolomNaamOfBinaireValue);
	}

	public String sqlDateToChar(String datumKolom)
	{
		return format("'" + datumKolom + "'", "YYYY-MM-DD HH24:MI:SS");
	}

	public String sqlDateToHourMin(String datumKolom)
	{
		return format("'" + datumKolom + "'", "HH24:MI");
	}

	public String sqlDateToWeekDayName(String datumKolom)
	{
		return "DAYNAME('" + datumKolom + "')";
	}

	public String sqlDateToWeekDayNameHourMin(String datumKolom)
	{
		// Joins the day name and HH24:MI with a space in SQL.
		return sqlDateToWeekDayName(datumKolom) + " || ' ' || " + sqlDateToHourMin(datumKolom);
	}

	public String sqlDateDifferenceDays(String datumKolom1, String datumKolom2)
	{
		// Positive when the second date is later, because the day number of the first is
		// subtracted from that of the second.
		return "(DAYS('" + datumKolom2 + "') - DAYS('" + datumKolom1 + "'))";
	}

	public String sqlSysdate()
	{
		return "CURRENT TIMESTAMP";
	}

	public String sqlMonthsBeforeSysdate(String nrMonths)
	{
		// nrMonths is spliced in as text: "3" gives (CURRENT TIMESTAMP - 3 MONTHS).
		return "(CURRENT TIMESTAMP - " + nrMonths + " MONTHS)";
	}

	public String sqlMonthsBetween(String datum1, String datum2)
	{
		return "MONTHS_BETWEEN(" + datum1 + ", " + datum2 + ")";
	}

	public String sqlTruncDate(String datumKolom, String formaten)
	{
		// The format is passed as a quoted literal, while the date expression is passed unquoted.
		return "TRUNC_TIMESTAMP(" + datumKolom + ", " + createStringLiteral(formaten) + ")";
	}

	/**
	 * Day name of DAYOFWEEK number nrDays + 1, as DAYNAME gives it.
	 */
	public String getDays(int nrDays)
	{
		// getDays(0) gives "Sunday" and getDays(6) gives "Saturday". Any other index throws
		// ArrayIndexOutOfBoundsException.
		return S_DAYS[nrDays];
	}
}
