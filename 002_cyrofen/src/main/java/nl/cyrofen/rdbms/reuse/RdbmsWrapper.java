/*
 * RdbmsWrapper implements Rdbms by forwarding almost every call unchanged to the Rdbms held in
 * d_rdbms, so results, side effects and exceptions all come from that wrapped instance.
 * openConnection and setConnectInfo are the exceptions: they always throw RdbmsException, so the
 * wrapper can neither open a connection nor change connection settings. Those must be done on the
 * wrapped instance before it is handed over. setLogSink is the only method that adds logic: it
 * derives a local sink, keeps it, and passes it to the delegate. Because the delegate is
 * dereferenced without checks, a non-null Rdbms must be set before any forwarding method is
 * called.
 */
package nl.cyrofen.rdbms.reuse;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.rdbms.InParam;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * <p>Description: Rdbms-wrapper voor basis-modules</p>
 */
class RdbmsWrapper implements Rdbms {
  /**
   * Delegate that every forwarding method dereferences directly; while it is null, those calls
   * throw NullPointerException.
   */
  Rdbms d_rdbms = null;
  /**
   * Starts as a NullLogger, so getLogSink returns a usable sink even if setLogSink has never been
   * called with a non-null value.
   */
  LogSink d_log = new NullLogger();

  /**
   * Stores the given instance as the delegate without a null check; a null here only fails later,
   * on the first forwarded call.
   */
  public RdbmsWrapper(Rdbms rdbms) {
    d_rdbms = rdbms;
  }

  /**
   * Replaces the delegate. The current d_log is not passed to the new instance; only a later
   * setLogSink call does that.
   */
  public void setRdbms(Rdbms rdbms) {
    d_rdbms = rdbms;
  }

  public Rdbms getRdbms() {
    return d_rdbms;
  }

  public String getServerType() {
    return d_rdbms.getServerType();
  }

  public String getTerminator() {
    return d_rdbms.getTerminator();
  }

  public String isNull() {
    return d_rdbms.isNull();
  }

  public String toDate(Calendar calendar) {
    return d_rdbms.toDate(calendar);
  }

  public String toDate(Date date) {
    return d_rdbms.toDate(date);
  }

  public String toDate(Timestamp timestamp) {
    return d_rdbms.toDate(timestamp);
  }

  /**
   * Returns the delegate's own Connection object, so work done on it goes through the wrapped
   * instance's session.
   */
  public Connection getConnection() {
    return d_rdbms.getConnection();
  }

  /**
   * Always throws, and user and password are ignored; the connection has to be opened on the
   * wrapped Rdbms before it is wrapped.
   */
  public void openConnection(String user, String password) throws
      RdbmsException {
    throw new RdbmsException(
        "ReUseRdbms.openConnection should never be called");
  }

  /**
   * Closes the connection of the wrapped instance itself, which affects every other holder of that
   * same Rdbms object.
   */
  public void closeConnection() throws RdbmsException {
    d_rdbms.closeConnection();
  }

  /**
   * From here on, any RdbmsException thrown by the delegate propagates to the caller unchanged;
   * the wrapper adds no handling or translation.
   */
  public List getAllDatabases() throws RdbmsException {
    return d_rdbms.getAllDatabases();
  }

  public boolean isGemDatabase(String databaseName) throws RdbmsException {
    return d_rdbms.isGemDatabase(databaseName);
  }

  public boolean isG2BDatabase(String databaseName) throws RdbmsException {
    return d_rdbms.isG2BDatabase(databaseName);
  }

  public int getDatabaseType(String databaseName) throws RdbmsException {
    return d_rdbms.getDatabaseType(databaseName);
  }

  public Array handleArrayParam(InParam param) throws RdbmsException {
    return d_rdbms.handleArrayParam(param);
  }

  public boolean execute(String statement) throws RdbmsException {
    return d_rdbms.execute(statement);
  }

  public boolean execute(String statement, List params) throws RdbmsException {
    return d_rdbms.execute(statement, params);
  }

  public boolean logExecute(String statement) throws RdbmsException {
    return d_rdbms.logExecute(statement);
  }

  public boolean logExecute(String statement,
                            List params) throws RdbmsException {
    return d_rdbms.logExecute(statement, params);
  }

  public ResultSet getResultSet(String query) throws RdbmsException {
    return d_rdbms.getResultSet(query);
  }

  public void release(ResultSet resultSet) throws RdbmsException {
    d_rdbms.release(resultSet);
  }

  public void release(String query) throws RdbmsException {
    d_rdbms.release(query);
  }

  public ResultSet getResultSet(String query, List params) throws RdbmsException {
    return d_rdbms.getResultSet(query, params);
  }

  public String getTablePrefix(String bedrijf) throws RdbmsException {
    return d_rdbms.getTablePrefix(bedrijf);
  }

  public String getDatabaseTablePrefix(String databaseNaam) throws
      RdbmsException {
    return d_rdbms.getDatabaseTablePrefix(databaseNaam);
  }

  public String getConstraintPrefix(String bedrijf) throws RdbmsException {
    return d_rdbms.getConstraintPrefix(bedrijf);
  }

  public String getDatabaseConstraintPrefix(String databaseNaam) throws
      RdbmsException {
    return d_rdbms.getDatabaseConstraintPrefix(databaseNaam);
  }

  /**
   * Always throws, like openConnection, so the wrapper cannot point the delegate at a different
   * server or account.
   */
  public void setConnectInfo(String user, String password, String connectString) throws
      RdbmsException {
    throw new RdbmsException("ReuseRdbms.setConnectInfo should never be used");
  }

  public void changeDatabase(String databaseName) throws RdbmsException {
    d_rdbms.changeDatabase(databaseName);
  }

  public String getCurrentDatabase() {
    return d_rdbms.getCurrentDatabase();
  }

  /**
   * Returns the sink stored by setLogSink, or the initial NullLogger if no non-null sink was ever
   * given.
   */
  protected LogSink getLogSink() {
    return d_log;
  }

  /**
   * A null argument is ignored: the previous sink stays in place and the delegate is left
   * untouched. For a non-null argument, the local sink derived from CrmCat.getProperties() is both
   * stored here and handed to the delegate, so the wrapper and the wrapped instance log to the
   * same sink.
   */
  public void setLogSink(LogSink log) {
    if (log != null) {
      d_log = log.getLocalLogSink(CrmCat.getProperties());
      d_rdbms.setLogSink(d_log);
    }
  }

  public String sqlDateToDay(String kolomNaamOfBinaireValue) {
    return d_rdbms.sqlDateToDay(kolomNaamOfBinaireValue);
  }

  public String sqlDateToWeekDay(String kolomNaamOfBinaireValue) {
    return d_rdbms.sqlDateToWeekDay(kolomNaamOfBinaireValue);
  }

  public String sqlDateToWeek(String kolomNaamOfBinaireValue) {
    return d_rdbms.sqlDateToWeek(kolomNaamOfBinaireValue);
  }

  public String sqlDateToMonth(String kolomNaamOfBinaireValue) {
    return d_rdbms.sqlDateToMonth(kolomNaamOfBinaireValue);
  }

  public String sqlDateToYear(String kolomNaamOfBinaireValue) {
    return d_rdbms.sqlDateToYear(kolomNaamOfBinaireValue);
  }

  public String sqlDateToHour(String kolomNaamOfBinaireValue) {
    return d_rdbms.sqlDateToHour(kolomNaamOfBinaireValue);
  }

  public String sqlDateDifferenceDays(String datumKolom1,
                                      String datumKolom2) {
    return d_rdbms.sqlDateDifferenceDays(datumKolom1, datumKolom2);
  }

  public String sqlDateToChar(String datumKolom) {
    return d_rdbms.sqlDateToChar(datumKolom);
  }

  public String toChar(String datumKolom) {
    return d_rdbms.toChar(datumKolom);
  }

  public String toDateHourMin(String datumKolom) {
    return d_rdbms.toDateHourMin(datumKolom);
  }

  public String sqlDateToHourMin(String datumKolom) {
    return d_rdbms.sqlDateToHourMin(datumKolom);
  }

  public String sqlDateToWeekDayName(String datumKolom) {
    return d_rdbms.sqlDateToWeekDayName(datumKolom);
  }

  public String sqlDateToWeekDayNameHourMin(String datumKolom) {
    return d_rdbms.sqlDateToWeekDayNameHourMin(datumKolom);
  }

  public String sqlMonthsBeforeSysdate(String nrMonths) {
    return d_rdbms.sqlMonthsBeforeSysdate(nrMonths);
  }

  public String sqlMonthsBetween(String datum1, String datum2){
    return d_rdbms.sqlMonthsBetween(datum1,datum2);
  }

  public String sqlTruncDate(String datumKolom, String formaten) {
    return d_rdbms.sqlTruncDate(datumKolom, formaten);
  }

  public String sqlSysdate() {
    return d_rdbms.sqlSysdate();
  }

  public String getDays(int nrDays) {
    return d_rdbms.getDays(nrDays);
  }

  public String getConcatenate() {
    return d_rdbms.getConcatenate();
  }

  /**
   * Changes auto-commit on the delegate, so the setting also holds for any other user of that same
   * instance.
   */
  public void setAutoCommit(boolean set) throws RdbmsException {
    d_rdbms.setAutoCommit(set);
  }

  public void commitQuery() {
    d_rdbms.commitQuery();
  }

  public String getDatabaseUrl() {
    return d_rdbms.getDatabaseUrl();
  }

  /**
   * Passes the caller's rdbms argument through as given, not this wrapper.
   */
  public void changeLanguage(String language, Rdbms rdbms) {
    d_rdbms.changeLanguage(language, rdbms);
  }

  public boolean isAvailableG2b(String databaseName) {
    return d_rdbms.isAvailableG2b(databaseName);
  }

  public boolean isFilledG2b(String databaseName) {
    return d_rdbms.isFilledG2b(databaseName);
  }

  public boolean isFilledEAdmin(String databaseName) {
    return d_rdbms.isFilledEAdmin(databaseName);
  }

  public int getDBStatus(String databaseName) {
    return d_rdbms.getDBStatus(databaseName);
  }

  public int getGemdbStatus(String database, String gemdbName) {
    return d_rdbms.getGemdbStatus(database, gemdbName);
  }

  public List getGemdbsOfEprise(String database) {
    return d_rdbms.getGemdbsOfEprise(database);
  }

  /**
   * Commit and rollback act on the delegate's transaction state, the same state that setAutoCommit
   * changes.
   */
  public void commitTransaction() throws RdbmsException {
    d_rdbms.commitTransaction();
  }

  public void rollbackTransaction() throws RdbmsException {
    d_rdbms.rollbackTransaction();
  }

  public PreparedStatement getPreparedStatement(String query) throws
      RdbmsException {
    return d_rdbms.getPreparedStatement(query);
  }

  public String decode1970(String kolom) {
    return d_rdbms.decode1970(kolom);
  }

  public String getJoin() {
    return d_rdbms.getJoin();
  }

  /**
   * Batched statements are collected by the delegate, so batch state lives in the wrapped instance
   * and not in this wrapper.
   */
  public void addBatch(String query, List params) throws RdbmsException {
    d_rdbms.addBatch(query, params);
  }

  public void executeBatch(String query) throws RdbmsException {
    d_rdbms.executeBatch(query);
  }

  public void changeScope(String scope) {
    d_rdbms.changeScope(scope);
  }

  public String createStringLiteral(String value) {
    return d_rdbms.createStringLiteral(value);
  }

  public String getStringCompare(String value) {
    return d_rdbms.getStringCompare(value);
  }

  public String getWildcardEscapeCharacter() {
    return d_rdbms.getWildcardEscapeCharacter();
  }

  /**
   * Forwards like the other database checks; a RdbmsException from the delegate reaches the caller
   * unchanged.
   */
  public boolean isEpriseDb(String databaseName) throws RdbmsException {
    return d_rdbms.isEpriseDb(databaseName);
  }
}
