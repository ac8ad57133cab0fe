/*
 * Wraps a result set so callers see a virtual row number that can run ahead of the wrapped cursor,
 * which is stepped forward only when needed. next moves the virtual row and lets the real cursor
 * catch up. Reading a column or the metadata first checks whether the real cursor has already
 * passed the virtual row. If it has, the cursor is disposed, the stored query is rerun through the
 * owning ReuseRdbms, and the new cursor steps forward again.
 */
package nl.cyrofen.rdbms.reuse;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.rdbms.RdbmsException;

class ReuseResultSet
  extends ResultSetWrapper
{
  /**
   * Row the caller is on; getRow reports this, not the wrapped cursor's row.
   */
  protected int           d_virtRow = 0;
  /**
   * Count of successful next calls on the current wrapped cursor, used as the row when the
   * driver's getRow throws.
   */
  protected int           d_realRow = 0;
  protected ReuseRdbms    d_rdbms = null;
  protected String        d_strDB = null;
  protected String        d_strQuery = null;
  protected LogSink       d_log = new NullLogger();

  public
  ReuseResultSet(ReuseRdbms rdbms,
                 ResultSet  rs,
                 String     strDB,
                 String     strQuery)
  {
    super (rs);
    d_rdbms = rdbms;
    d_strDB = strDB;
    d_strQuery = strQuery;
  }

  public void
  setLogSink(LogSink log)
  {
    if (log != null)
    {
      d_log = log;
    }
  }

  public String
  getDatabase()
  {
    return d_strDB;
  }

  public String
  getQuery()
  {
    return d_strQuery;
  }

  protected ResultSet
  getRealResultSet()
  {
    return d_resultset;
  }

  public int
  getRow()
  {
    return d_virtRow;
  }

  protected int
  getRealRow()
  {
    return getRealRow(d_resultset, d_realRow);
  }

  protected static int
  getRealRow(ResultSet rs)
  {
    return getRealRow(rs, 0);
  }

  protected static int
  getRealRow(ResultSet rs,
             int       row)
  {
    int r = 0;
    r = row;
    try
    {
      r = rs.getRow();
    }
    catch (SQLException e)
    {
      r = row;
    }

    return r;
  }

  public boolean
  next()
    throws SQLException
  {
    // Example: with virtual and real both at 2, the virtual row becomes 3, the real cursor is
    // stepped once to 3, and the result of that step is returned, so the call gives false at the
    // end of the data.
    ++d_virtRow;
    return (d_virtRow < getRealRow()) ? true : letRealCatchUpWithVirtual(false);
  }

  protected void
  assureRowAccessible()
    throws SQLException
  {
    // A smaller virtual row means the wrapped cursor is already past it and cannot go back.
    if (d_virtRow < getRealRow())
    {
      d_log.message("accessed row is already passed by cursor of real resultset");
      revertToReal();
    }
  }

  protected boolean
  letRealCatchUpWithVirtual()
    throws SQLException
  {
    return letRealCatchUpWithVirtual(true);
  }
  
  protected boolean
  letRealCatchUpWithVirtual(boolean verbose)
    throws SQLException
  {
    boolean b = true;

    if (d_virtRow > getRealRow())
    {
      if (verbose)
      {
        d_log.message("virtual resultset catch-up with real resultset");
      }

      for (; (d_virtRow > getRealRow()) && b; )
      {
        b = super.next();
        if (b)
        {
          ++d_realRow;
        }
      }
    }

    return b;
  }

  public Object
  getObject(int columnIndex)
    throws SQLException
  {
    assureRowAccessible();
    return super.getObject(columnIndex);
  }

  protected void
  revertToReal()
    throws SQLException
  {
    d_rdbms.dispose(d_resultset);
    try
    {
      d_log.message("reverting to new resultset");
      // The old cursor is disposed before the query is rerun, and the fresh cursor starts counting
      // from row 0. A failure is rethrown as SQLException carrying only the message text.
      d_resultset = d_rdbms.getNewResultSet(d_strQuery);
      d_realRow = 0;
    }
    catch (RdbmsException e)
    {
      throw new SQLException("" + e);
    }
    letRealCatchUpWithVirtual();
  }

  public ResultSetMetaData
  getMetaData()
    throws SQLException
  {
    ResultSetMetaData rsmd = null;

    try
    {
      rsmd = super.getMetaData();
    }
    catch (SQLException e)
    {
      d_log.message("obtaining metadata failed");
    }

    // Metadata that fails or comes back null triggers one rerun of the query; a second failure
    // propagates to the caller.
    if (rsmd == null)
    {
      revertToReal();
      rsmd = super.getMetaData();
    }

    return rsmd;
  }
}
