package nl.cyrofen.rdbms;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nl.cyrofen.cea.logging.LogSink;

/**
 * One open connection to a database server, with the SQL dialect of that server. Instances come
 * from RdbmsFactory.getRdbms(server) followed by openConnection(user, password). The databases
 * of a server are its catalogs; changeDatabase selects the one unqualified names resolve in.
 * The default methods are members that reuse.RdbmsWrapper does not carry; they give DB2's SQL.
 */
public interface Rdbms
{
	// connection and session state
	void openConnection(String user, String password) throws RdbmsException;

	void setConnectInfo(String user, String password, String connectString) throws RdbmsException;

	void closeConnection() throws RdbmsException;

	Connection getConnection();

	String getDatabaseUrl();

	String getServerType();

	void changeDatabase(String databaseName) throws RdbmsException;

	String getCurrentDatabase();

	void changeScope(String scope);

	void changeLanguage(String language, Rdbms rdbms);

	void setLogSink(LogSink log);

	void setAutoCommit(boolean set) throws RdbmsException;

	void commitTransaction() throws RdbmsException;

	void rollbackTransaction() throws RdbmsException;

	void commitQuery();

	// statements, result sets and procedures
	ResultSet getResultSet(String query) throws RdbmsException;

	ResultSet getResultSet(String query, List params) throws RdbmsException;

	void release(ResultSet resultSet) throws RdbmsException;

	void release(String query) throws RdbmsException;

	boolean execute(String statement) throws RdbmsException;

	boolean execute(String statement, List params) throws RdbmsException;

	boolean logExecute(String statement) throws RdbmsException;

	boolean logExecute(String statement, List params) throws RdbmsException;

	PreparedStatement getPreparedStatement(String query) throws RdbmsException;

	void addBatch(String query, List params) throws RdbmsException;

	void executeBatch(String query) throws RdbmsException;

	Array handleArrayParam(InParam param) throws RdbmsException;

	// catalogue
	List getAllDatabases() throws RdbmsException;

	boolean isEpriseDb(String databaseName) throws RdbmsException;

	boolean isGemDatabase(String databaseName) throws RdbmsException;

	boolean isG2BDatabase(String databaseName) throws RdbmsException;

	int getDatabaseType(String databaseName) throws RdbmsException;

	boolean isAvailableG2b(String databaseName);

	boolean isFilledG2b(String databaseName);

	boolean isFilledEAdmin(String databaseName);

	int getDBStatus(String databaseName);

	int getGemdbStatus(String database, String gemdbName);

	List getGemdbsOfEprise(String database);

	String getTablePrefix(String bedrijf) throws RdbmsException;

	String getDatabaseTablePrefix(String databaseNaam) throws RdbmsException;

	String getConstraintPrefix(String bedrijf) throws RdbmsException;

	String getDatabaseConstraintPrefix(String databaseNaam) throws RdbmsException;

	// dialect
	String getTerminator();

	String isNull();

	String getConcatenate();

	String createStringLiteral(String value);

	String getStringCompare(String value);

	String getWildcardEscapeCharacter();

	String getJoin();

	String decode1970(String kolom);

	// dates and times
	String toDate(Calendar calendar);

	String toDate(Date date);

	String toDate(Timestamp timestamp);

	String toChar(String datumKolom);

	String toDateHourMin(String datumKolom);

	String sqlDateToYear(String kolomNaamOfBinaireValue);

	String sqlDateToMonth(String kolomNaamOfBinaireValue);

	String sqlDateToWeek(String kolomNaamOfBinaireValue);

	String sqlDateToDay(String kolomNaamOfBinaireValue);

	String sqlDateToHour(String kolomNaamOfBinaireValue);

	String sqlDateToWeekDay(String kolomNaamOfBinaireValue);

	String sqlDateToChar(String datumKolom);

	String sqlDateToHourMin(String datumKolom);

	String sqlDateToWeekDayName(String datumKolom);

	String sqlDateToWeekDayNameHourMin(String datumKolom);

	String sqlDateDifferenceDays(String datumKolom1, String datumKolom2);

	String sqlSysdate();

	String sqlMonthsBeforeSysdate(String nrMonths);

	String sqlMonthsBetween(String datum1, String datum2);

	String sqlTruncDate(String datumKolom, String formaten);

	String getDays(int nrDays);

	// members the wrapper does not carry (DB2)

	/**
	 * Result sets opened after this call stay open over a commit when hold is true.
	 */
	default void setResultSetHoldability(boolean hold) throws RdbmsException
	{
		try
		{
			getConnection().setHoldability(hold ? ResultSet.HOLD_CURSORS_OVER_COMMIT : ResultSet.CLOSE_CURSORS_AT_COMMIT);
		}
		catch (SQLException e)
		{
			throw new RdbmsException(e.getMessage(), e);
		}
	}

	default boolean getAutoCommit() throws RdbmsException
	{
		try
		{
			return getConnection().getAutoCommit();
		}
		catch (SQLException e)
		{
			throw new RdbmsException(e.getMessage(), e);
		}
	}

	/**
	 * True while a table of the catalog is in check-pending state (a load is running); false
	 * otherwise and on any error.
	 */
	default boolean isCheckPendingError(String catalog)
	{
		try
		{
			PreparedStatement stmt = getConnection().prepareStatement(
					"SELECT COUNT(*) FROM SYSCAT.TABLES WHERE TABSCHEMA = ? AND STATUS = 'C'");
			try
			{
				stmt.setString(1, catalog == null ? null : catalog.toUpperCase());
				ResultSet rs = stmt.executeQuery();
				return rs.next() && rs.getInt(1) > 0;
			}
			finally
			{
				stmt.close();
			}
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Name of a work table that the catalog's stored procedures fill.
	 */
	default String getTempTableName(String catalog, String table)
	{
		return catalog == null ? table : catalog + "." + table;
	}

	default String getDummyTable()
	{
		return "SYSIBM.SYSDUMMY1";
	}

	default String getSqlRowsCount(int rows)
	{
		return " FETCH FIRST " + rows + " ROWS ONLY";
	}

	/**
	 * 1-based position of needle in haystack, 0 when absent; both are SQL expressions.
	 */
	default String getSqlSubstringPosition(String haystack, String needle)
	{
		return "LOCATE(" + needle + ", " + haystack + ")";
	}

	default String toDate(String expression)
	{
		return "DATE(" + expression + ")";
	}

	default String toTime(String expression)
	{
		return "TIME(" + expression + ")";
	}

	/**
	 * Text of a timestamp to the hour, which sorts as it reads.
	 */
	default String toCharDate(String expression)
	{
		return "SUBSTR(CHAR(TIMESTAMP(" + expression + ")), 1, 13)";
	}

	default String getMonthName(String dateExpression)
	{
		return "MONTHNAME(" + dateExpression + ")";
	}

	default String sqlDateToYearNum(String expression)
	{
		return "YEAR(" + expression + ")";
	}

	default String sqlDateToMonthNum(String expression)
	{
		return "MONTH(" + expression + ")";
	}
}
