/*
 * Forwards ResultSet calls to one wrapped resultset, held in d_resultset and set by the
 * constructor, so a subclass can override single methods and inherit the rest. The column getters
 * up to getURL and the getUnicodeStream pair first call assureRowAccessible, which does nothing
 * here, and only then read from the wrapped set. Cursor moves, metadata and status calls skip that
 * hook. The JDBC 4 members near the end also pass straight through without the hook. No state is
 * kept besides the wrapped reference, so cursor position, warnings and fetch settings are always
 * those of the wrapped set.
 */
package nl.cyrofen.rdbms.reuse;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a ResultSet.
 *
 * <p/>Title:       ResultSet wrapper class
 * <br/>Description: Copy of java.sql.ResultSet methods except that it calls the underlying
 * resultset's methods.
 * @see             nl.cyrofen.rdbms.reuse.ReuseResultSet
 * @see             java.sql.ResultSet
 */
class ResultSetWrapper implements ResultSet {

  //------------------------------------------------------------------ initialization
  /**
   * Build wrapper for this resultset.
   * @param   pResultSet Resultset to wrap
   */
  public ResultSetWrapper(ResultSet pResultSet) {
    // No null check: a null argument is stored as is, and the first forwarded call then throws
    // NullPointerException. The field is protected, so a subclass may read or replace the wrapped
    // set later.
    d_resultset = pResultSet;
  }

  //----------------------------------------------------------- rdbms methods (copied)
  /**
   * {@inheritDoc}
   * @see ResultSet
   */
  public boolean absolute(int row) throws SQLException { return d_resultset.absolute(row); }

  /**
   * {@inheritDoc}
   */
  public void afterLast() throws SQLException { d_resultset.afterLast(); }

  /**
   * {@inheritDoc}
   */
  public void beforeFirst() throws SQLException { d_resultset.beforeFirst(); }

  /**
   * {@inheritDoc}
   */
  public void cancelRowUpdates() throws SQLException { d_resultset.cancelRowUpdates(); }

  /**
   * {@inheritDoc}
   */
  public void clearWarnings() throws SQLException { d_resultset.clearWarnings(); }

  /**
   * {@inheritDoc}
   */
  public void close() throws SQLException { d_resultset.close(); }

  /**
   * {@inheritDoc}
   */
  public void deleteRow() throws SQLException { d_resultset.deleteRow(); }

  /**
   * {@inheritDoc}
   */
  public int findColumn(String columnLabel) throws SQLException { return d_resultset.findColumn(columnLabel); }
  
  /**
   * {@inheritDoc}
   */
  public boolean first() throws SQLException {
    // Cursor moves such as this one never pass through assureRowAccessible. Under JDBC a
    // forward-only wrapped set throws SQLException here, and that exception reaches the caller
    // unchanged.
    return d_resultset.first();
  }

  /**
   * Hook for subclasses, called before every column value access; does nothing here.
   */
  protected void assureRowAccessible() throws SQLException {
  }
    
  /**
   * {@inheritDoc}
   */
  public Array getArray(int columnIndex) throws SQLException {
    // Hook first, read second. If an override throws SQLException, the wrapped set is not read at
    // all. If an override moves the wrapped cursor, the value comes from the row it lands on.
    assureRowAccessible();
    // JDBC column indexes start at 1, so index 0 or an index past the last column is rejected by
    // the wrapped set, not by this wrapper.
    return d_resultset.getArray(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Array getArray(String columnLabel) throws SQLException { 
    // Labels go through the same hook as indexes, so both ways of addressing a column see the same
    // row state.
    assureRowAccessible();
    // Under JDBC a label is matched case-insensitively, and with duplicate labels the first
    // matching column wins; the wrapped set does this lookup.
    return d_resultset.getArray(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public InputStream getAsciiStream(int columnIndex) throws SQLException { 
    // The returned stream belongs to the wrapped set's current row. JDBC lets the next getter call
    // close it, so it must be read fully before another column is fetched.
    assureRowAccessible();
    return d_resultset.getAsciiStream(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public InputStream getAsciiStream(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getAsciiStream(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException { 
    assureRowAccessible();
    // Scale and precision come from the column as the wrapped set reports it; a SQL NULL gives
    // null here rather than zero.
    return d_resultset.getBigDecimal(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { 
    // The scale overload is deprecated in ResultSet but is still forwarded unchanged; any rounding
    // to the requested scale is done by the wrapped set.
    assureRowAccessible();
    return d_resultset.getBigDecimal(columnIndex, scale); 
  }

  /**
   * {@inheritDoc}
   */
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException { 
    // A NULL column yields null, so unlike getInt or getDouble no wasNull check is needed to spot
    // it.
    assureRowAccessible();
    return d_resultset.getBigDecimal(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
    assureRowAccessible();
    return d_resultset.getBigDecimal(columnLabel, scale);  
  }

  /**
   * {@inheritDoc}
   */
  public InputStream getBinaryStream(int columnIndex) throws SQLException { 
    // Same lifetime rule as the ASCII stream: consume the bytes before reading another column or
    // moving the cursor.
    assureRowAccessible();
    return d_resultset.getBinaryStream(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public InputStream getBinaryStream(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getBinaryStream(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Blob getBlob(int columnIndex) throws SQLException { 
    // A Blob, unlike a stream, is not closed by the next getter; under JDBC it remains usable at
    // least for the transaction it was read in.
    assureRowAccessible();
    return d_resultset.getBlob(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Blob getBlob(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getBlob(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public boolean getBoolean(int columnIndex) throws SQLException { 
    // A SQL NULL yields false, which only wasNull tells apart from a stored false.
    assureRowAccessible();
    return d_resultset.getBoolean(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public boolean getBoolean(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getBoolean(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public byte getByte(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getByte(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public byte getByte(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getByte(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public byte[] getBytes(int columnIndex) throws SQLException { 
    // Returns null for SQL NULL, so the result alone shows whether the column was empty.
    assureRowAccessible();
    return d_resultset.getBytes(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public byte[] getBytes(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getBytes(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Reader getCharacterStream(int columnIndex) throws SQLException { 
    // This Reader is tied to the current row like the byte streams above; moving the cursor or
    // reading another column may close it.
    assureRowAccessible();
    return d_resultset.getCharacterStream(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Reader getCharacterStream(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getCharacterStream(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Clob getClob(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getClob(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Clob getClob(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getClob(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public int getConcurrency() throws SQLException { return d_resultset.getConcurrency(); }

  /**
   * {@inheritDoc}
   */
  public String getCursorName() throws SQLException { return d_resultset.getCursorName(); }

  /**
   * {@inheritDoc}
   */
  public Date getDate(int columnIndex) throws SQLException { 
    // Without a Calendar, the wrapped set builds the Date in the JVM default time zone.
    assureRowAccessible();
    return d_resultset.getDate(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Date getDate(int columnIndex, Calendar calendar) throws SQLException { 
    // The calendar tells the wrapped set which time zone to apply. For example, a UTC calendar
    // makes a stored midnight come back as midnight UTC instead of local midnight.
    assureRowAccessible();
    return d_resultset.getDate(columnIndex, calendar); 
  }

  /**
   * {@inheritDoc}
   */
  public Date getDate(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getDate(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Date getDate(String columnLabel, Calendar calendar) throws SQLException { 
    // Label variant of the calendar overload; this wrapper hands on the very Calendar object it
    // received.
    assureRowAccessible();
    return d_resultset.getDate(columnLabel, calendar); 
  }

  /**
   * {@inheritDoc}
   */
  public double getDouble(int columnIndex) throws SQLException { 
    // SQL NULL gives 0.0; call wasNull afterwards to tell it from a stored zero.
    assureRowAccessible();
    return d_resultset.getDouble(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public double getDouble(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getDouble(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public int getFetchDirection() throws SQLException {
    // Reports the fetch direction of the wrapped resultset.
    return d_resultset.getFetchDirection();
  }

  /**
   * {@inheritDoc}
   */
  public int getFetchSize() throws SQLException {
    // The fetch size is only a hint to the wrapped driver. Reading it does not touch the current
    // row, so the hook is not called.
    return d_resultset.getFetchSize();
  }

  /**
   * {@inheritDoc}
   */
  public float getFloat(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getFloat(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public float getFloat(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getFloat(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public int getInt(int columnIndex) throws SQLException { 
    // Worked example: a NULL column returns 0 here and a following wasNull() returns true, while a
    // stored 0 also returns 0 but wasNull() returns false.
    assureRowAccessible();
    return d_resultset.getInt(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public int getInt(String columnLabel) throws SQLException {
    assureRowAccessible();
    return d_resultset.getInt(columnLabel);
  }

  /**
   * {@inheritDoc}
   */
  public long getLong(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getLong(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public long getLong(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getLong(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public ResultSetMetaData getMetaData() throws SQLException { return d_resultset.getMetaData(); }

  /**
   * {@inheritDoc}
   */
  public Object getObject(int columnIndex) throws SQLException { 
    // The Java type returned follows the column's SQL type as the wrapped driver maps it; NULL
    // yields null.
    assureRowAccessible();
    return d_resultset.getObject(columnIndex); 
  }
 
  /**
   * {@inheritDoc}
   */
  public Object getObject(int columnIndex, Map map) throws SQLException { 
    // The raw Map is passed on unchecked. It maps SQL user-defined type names to Java classes for
    // the wrapped set.
    assureRowAccessible();
    return d_resultset.getObject(columnIndex, map); 
  }
  
  /**
   * {@inheritDoc}
   */
  public Object getObject(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getObject(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Object getObject(String columnLabel, Map map) throws SQLException {
    assureRowAccessible();
    return d_resultset.getObject(columnLabel, map);  
  }

  /**
   * {@inheritDoc}
   */
  public Ref getRef(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getRef(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Ref getRef(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getRef(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public int getRow() throws SQLException { return d_resultset.getRow(); }

  /**
   * {@inheritDoc}
   */
  public short getShort(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getShort(columnIndex); 
  }
  
  /**
   * {@inheritDoc}
   */
  public short getShort(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getShort(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Statement getStatement() throws SQLException { return d_resultset.getStatement(); }

  /**
   * {@inheritDoc}
   */
  public String getString(int columnIndex) throws SQLException { 
    // Nearly any column type can be read as a String through the wrapped set; SQL NULL gives null.
    assureRowAccessible();
    return d_resultset.getString(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public String getString(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getString(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Time getTime(int columnIndex) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getTime(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Time getTime(int columnIndex, Calendar calendar) throws SQLException { 
    // Same calendar rule as getDate: the wrapped set uses the given calendar's time zone to build
    // the Time.
    assureRowAccessible();
    return d_resultset.getTime(columnIndex, calendar); 
  }

  /**
   * {@inheritDoc}
   */
  public Time getTime(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getTime(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Time getTime(String columnLabel, Calendar calendar) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getTime(columnLabel, calendar); 
  }

  /**
   * {@inheritDoc}
   */
  public Timestamp getTimestamp(int columnIndex) throws SQLException { 
    // Unlike Date and Time, a Timestamp keeps fractional seconds down to nanoseconds, as far as
    // the wrapped driver supplies them.
    assureRowAccessible();
    return d_resultset.getTimestamp(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getTimestamp(columnIndex, calendar); 
  }

  /**
   * {@inheritDoc}
   */
  public Timestamp getTimestamp(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getTimestamp(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getTimestamp(columnLabel, calendar); 
  }

  /**
   * {@inheritDoc}
   */
  public int getType() throws SQLException { return d_resultset.getType(); }

  /**
   * {@inheritDoc}
   * @deprecated
   */
  public InputStream getUnicodeStream(int columnIndex) throws SQLException { 
    // The hook runs before the wrapped set is asked, so it has already run even if the wrapped set
    // then refuses this deprecated call with an exception.
    assureRowAccessible();
    return d_resultset.getUnicodeStream(columnIndex); 
  }

  /**
   * {@inheritDoc}
   * @deprecated
   */
  public InputStream getUnicodeStream(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getUnicodeStream(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public URL getURL(int columnIndex) throws SQLException { 
    // Under JDBC, a column value that is not a well-formed URL makes the wrapped set throw
    // SQLException, after the hook has run.
    assureRowAccessible();
    return d_resultset.getURL(columnIndex); 
  }

  /**
   * {@inheritDoc}
   */
  public URL getURL(String columnLabel) throws SQLException { 
    assureRowAccessible();
    return d_resultset.getURL(columnLabel); 
  }

  /**
   * {@inheritDoc}
   */
  public SQLWarning getWarnings() throws SQLException { return d_resultset.getWarnings(); }

  /**
   * {@inheritDoc}
   */
  public void insertRow() throws SQLException { d_resultset.insertRow(); }

  /**
   * {@inheritDoc}
   */
  public boolean isAfterLast() throws SQLException { return d_resultset.isAfterLast(); }

  /**
   * {@inheritDoc}
   */
  public boolean isBeforeFirst() throws SQLException { return d_resultset.isBeforeFirst(); }

  /**
   * {@inheritDoc}
   */
  public boolean isFirst() throws SQLException { return d_resultset.isFirst(); }

  /**
   * {@inheritDoc}
   */
  public boolean isLast() throws SQLException { return d_resultset.isLast(); }

  /**
   * {@inheritDoc}
   */
  public boolean last() throws SQLException { return d_resultset.last(); }

  /**
   * {@inheritDoc}
   */
  public void moveToCurrentRow() throws SQLException { d_resultset.moveToCurrentRow(); }

  /**
   * {@inheritDoc}
   */
  public void moveToInsertRow() throws SQLException { d_resultset.moveToInsertRow(); }

  /**
   * {@inheritDoc}
   */
  public boolean next() throws SQLException { return d_resultset.next(); }

  /**
   * {@inheritDoc}
   */
  public boolean previous() throws SQLException { return d_resultset.previous(); }

  /**
   * {@inheritDoc}
   */
  public void refreshRow() throws SQLException { d_resultset.refreshRow(); }

  /**
   * {@inheritDoc}
   */
  public boolean relative(int rows) throws SQLException { return d_resultset.relative(rows); }

  /**
   * {@inheritDoc}
   */
  public boolean rowDeleted() throws SQLException { return d_resultset.rowDeleted(); }

  /**
   * {@inheritDoc}
   */
  public boolean rowInserted() throws SQLException { return d_resultset.rowInserted(); }

  /**
   * {@inheritDoc}
   */
  public boolean rowUpdated() throws SQLException { return d_resultset.rowUpdated(); }

  /**
   * {@inheritDoc}
   */
  public void setFetchDirection(int direction) throws SQLException { d_resultset.setFetchDirection(direction); }

  /**
   * {@inheritDoc}
   * @see Statement
   */
  public void setFetchSize(int rows) throws SQLException { d_resultset.setFetchSize(rows); }

  //-------------------------------------------------- rdbms methods (ignored for now)
  /**
   * {@inheritDoc}
   */
  public void updateArray(int columnIndex, Array value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateArray(String columnLabel, Array value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateAsciiStream(int columnIndex, InputStream stream, int length) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateAsciiStream(String columnLabel, InputStream stream, int length) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBigDecimal(int columnIndex, BigDecimal value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBigDecimal(String columnLabel, BigDecimal value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBinaryStream(int columnIndex, InputStream stream, int length) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBinaryStream(String columnLabel, InputStream stream, int length) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBlob(int columnIndex, Blob value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBlob(String columnLabel, Blob value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBoolean(int columnIndex, boolean value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBoolean(String columnLabel, boolean value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateByte(int columnIndex, byte value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateByte(String columnLabel, byte value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBytes(int columnIndex, byte[] value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateBytes(String columnLabel, byte[] value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateCharacterStream(int columnIndex, Reader reader, int length) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateCharacterStream(String columnLabel, Reader reader, int length) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateClob(int columnIndex, Clob value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateClob(String columnLabel, Clob value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateDate(int columnIndex, Date value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateDate(String columnLabel, Date value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateDouble(int columnIndex, double value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateDouble(String columnLabel, double value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateFloat(int columnIndex, float value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateFloat(String columnLabel, float value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateInt(int columnIndex, int value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateInt(String columnLabel, int value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateLong(int columnIndex, long value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateLong(String columnLabel, long value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateNull(int columnIndex) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateNull(String columnLabel) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateObject(int columnIndex, Object value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateObject(int columnIndex, Object value, int scale) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateObject(String columnLabel, Object value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateObject(String columnLabel, Object value, int scale) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateRef(int columnIndex, Ref value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateRef(String columnLabel, Ref value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateRow() {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateShort(int columnIndex, short value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateShort(String columnLabel, short value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateString(int columnIndex, String value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateString(String columnLabel, String value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateTime(int columnIndex, Time value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateTime(String columnLabel, Time value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateTimestamp(int columnIndex, Timestamp value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public void updateTimestamp(String columnLabel, Timestamp value) {
    // not implemented
  }

  /**
   * {@inheritDoc}
   */
  public boolean wasNull() throws SQLException {
    // Reports on the last value read by any getter, so it must follow that getter with no other
    // column read in between. It skips the hook, so an override of the hook cannot change the row
    // before this check.
    return d_resultset.wasNull();
  }


  // The JDBC 4 members of ResultSet, handed on to the wrapped resultset.
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return d_resultset.getObject(columnLabel, type); }
  /**
   * A typed read in which the wrapped set converts the value to the requested class. Unlike the
   * older getters it skips assureRowAccessible, so an override of that hook never sees this call.
   */
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return d_resultset.getObject(columnIndex, type); }
  /**
   * The length here is a long, so lengths beyond Integer.MAX_VALUE are possible. The value goes
   * straight into the wrapped set's current or insert row.
   */
  public void updateAsciiStream(String columnLabel, InputStream stream, long length) throws SQLException { d_resultset.updateAsciiStream(columnLabel, stream, length); }
  public void updateAsciiStream(int columnIndex, InputStream stream, long length) throws SQLException { d_resultset.updateAsciiStream(columnIndex, stream, length); }
  /**
   * The overloads without a length let the wrapped set read the stream up to its end.
   */
  public void updateAsciiStream(int columnIndex, InputStream stream) throws SQLException { d_resultset.updateAsciiStream(columnIndex, stream); }
  public void updateAsciiStream(String columnLabel, InputStream stream) throws SQLException { d_resultset.updateAsciiStream(columnLabel, stream); }
  public void updateBinaryStream(int columnIndex, InputStream stream, long length) throws SQLException { d_resultset.updateBinaryStream(columnIndex, stream, length); }
  public void updateBinaryStream(String columnLabel, InputStream stream) throws SQLException { d_resultset.updateBinaryStream(columnLabel, stream); }
  public void updateBinaryStream(String columnLabel, InputStream stream, long length) throws SQLException { d_resultset.updateBinaryStream(columnLabel, stream, length); }
  public void updateBinaryStream(int columnIndex, InputStream stream) throws SQLException { d_resultset.updateBinaryStream(columnIndex, stream); }
  public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { d_resultset.updateCharacterStream(columnIndex, reader, length); }
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { d_resultset.updateCharacterStream(columnLabel, reader, length); }
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { d_resultset.updateCharacterStream(columnLabel, reader); }
  public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException { d_resultset.updateCharacterStream(columnIndex, reader); }
  /**
   * The wrapped set builds the Blob value from the stream, reading it as needed until
   * end-of-stream.
   */
  public void updateBlob(String columnLabel, InputStream stream, long length) throws SQLException { d_resultset.updateBlob(columnLabel, stream, length); }
  public void updateBlob(String columnLabel, InputStream stream) throws SQLException { d_resultset.updateBlob(columnLabel, stream); }
  public void updateBlob(int columnIndex, InputStream stream) throws SQLException { d_resultset.updateBlob(columnIndex, stream); }
  public void updateBlob(int columnIndex, InputStream stream, long length) throws SQLException { d_resultset.updateBlob(columnIndex, stream, length); }
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { d_resultset.updateClob(columnIndex, reader, length); }
  public void updateClob(int columnIndex, Reader reader) throws SQLException { d_resultset.updateClob(columnIndex, reader); }
  public void updateClob(String columnLabel, Reader reader) throws SQLException { d_resultset.updateClob(columnLabel, reader); }
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { d_resultset.updateClob(columnLabel, reader, length); }
  /**
   * Row identifiers come straight from the wrapped set without the hook, as do the NClob, SQLXML
   * and NString readers below.
   */
  public RowId getRowId(String columnLabel) throws SQLException { return d_resultset.getRowId(columnLabel); }
  public RowId getRowId(int columnIndex) throws SQLException { return d_resultset.getRowId(columnIndex); }
  public void updateRowId(int columnIndex, RowId value) throws SQLException { d_resultset.updateRowId(columnIndex, value); }
  public void updateRowId(String columnLabel, RowId value) throws SQLException { d_resultset.updateRowId(columnLabel, value); }
  /**
   * Holdability tells whether the wrapped set stays open across a commit; the wrapper adds no
   * behaviour of its own.
   */
  public int getHoldability() throws SQLException { return d_resultset.getHoldability(); }
  /**
   * Reflects only the wrapped set. close() above closes that same set, so the two always agree.
   */
  public boolean isClosed() throws SQLException { return d_resultset.isClosed(); }
  public void updateNString(String columnLabel, String value) throws SQLException { d_resultset.updateNString(columnLabel, value); }
  public void updateNString(int columnIndex, String value) throws SQLException { d_resultset.updateNString(columnIndex, value); }
  public void updateNClob(String columnLabel, Reader reader) throws SQLException { d_resultset.updateNClob(columnLabel, reader); }
  public void updateNClob(int columnIndex, Reader reader) throws SQLException { d_resultset.updateNClob(columnIndex, reader); }
  public void updateNClob(int columnIndex, NClob value) throws SQLException { d_resultset.updateNClob(columnIndex, value); }
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { d_resultset.updateNClob(columnLabel, reader, length); }
  public void updateNClob(String columnLabel, NClob value) throws SQLException { d_resultset.updateNClob(columnLabel, value); }
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { d_resultset.updateNClob(columnIndex, reader, length); }
  public NClob getNClob(int columnIndex) throws SQLException { return d_resultset.getNClob(columnIndex); }
  public NClob getNClob(String columnLabel) throws SQLException { return d_resultset.getNClob(columnLabel); }
  public SQLXML getSQLXML(String columnLabel) throws SQLException { return d_resultset.getSQLXML(columnLabel); }
  public SQLXML getSQLXML(int columnIndex) throws SQLException { return d_resultset.getSQLXML(columnIndex); }
  public void updateSQLXML(String columnLabel, SQLXML value) throws SQLException { d_resultset.updateSQLXML(columnLabel, value); }
  public void updateSQLXML(int columnIndex, SQLXML value) throws SQLException { d_resultset.updateSQLXML(columnIndex, value); }
  /**
   * A national-character read. Like the other JDBC 4 getters it bypasses the hook, unlike
   * getString above.
   */
  public String getNString(String columnLabel) throws SQLException { return d_resultset.getNString(columnLabel); }
  public String getNString(int columnIndex) throws SQLException { return d_resultset.getNString(columnIndex); }
  public Reader getNCharacterStream(int columnIndex) throws SQLException { return d_resultset.getNCharacterStream(columnIndex); }
  public Reader getNCharacterStream(String columnLabel) throws SQLException { return d_resultset.getNCharacterStream(columnLabel); }
  public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException { d_resultset.updateNCharacterStream(columnIndex, reader); }
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { d_resultset.updateNCharacterStream(columnLabel, reader); }
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { d_resultset.updateNCharacterStream(columnLabel, reader, length); }
  public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { d_resultset.updateNCharacterStream(columnIndex, reader, length); }
  /**
   * The request goes entirely to the wrapped set. This wrapper object is never offered as the
   * result, even when iface is ResultSetWrapper.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException { return d_resultset.unwrap(iface); }
  /**
   * Also answered by the wrapped set alone, so it reflects that set's own wrapper chain rather
   * than this class.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return d_resultset.isWrapperFor(iface); }

  //***************************************************************************************************
  //***************************************************************************************************
  //****************************************** arguments / private
  //***************************************************************************************************
  //***************************************************************************************************
  /** underlying resultset          */ protected ResultSet d_resultset = null;
}
