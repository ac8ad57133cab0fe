package nl.cyrofen.datamining.excerpt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

public class Eprise
{
  /**
   * Method getGemDbFromEprise.
   * @param rdbms     The database system.
   * @param epriseDb  The Eprise catalog name.
   * @return The name of the GEM system catalog name.
   */
  public static final String getGemDbFromEprise(Rdbms rdbms, String epriseDb) {
    ResultSet rset = null;
    String    gemDb = null;

    try
    {
      // The catalog name is inserted as-is before the "..MetaDBInstance" table name.
      String sqlDatabases = "SELECT * FROM " + epriseDb + "..MetaDBInstance ";
      rset = rdbms.getResultSet(sqlDatabases);
      if (rset != null)
      {
        try {
        // Columns are read by position: 1 is the name, 3 the type id. The loop reads every row,
        // but only the first row with a non-null name and type 4 is kept.
        while (rset.next())
        {
          String dbname = rset.getString(1);
          if (gemDb == null)
          {
            if (dbname != null)
            {
              int dbTypeId = rset.getInt(3);
              // '4' is the GEM db code.
              if (dbTypeId == 4)
              {
                gemDb = dbname;
              }
            }
          }
        }
        } finally { rdbms.release(rset); }
      }
    }
    catch (RdbmsException rex)
    {
      rex.printStackTrace();
    }
    catch (SQLException sqe)
    {
      sqe.printStackTrace();
    }

    // Null when no row matches, the result set is null or a database error was printed.
    return(gemDb);
  }

  /**
   * Method isAccessableDb.
   * @param rdbms    the db connection.
   * @param sql      the sql select statement.
   * @param isEmpty  true when an empty resultset is also accepted.
   * @return true when the user of connection has access to the database(table) mentioned in sql.
   */
  public static final boolean isAccessableDb(Rdbms rdbms, String sql, boolean isEmpty) {
    // when the catalog is not accessable the db returns an error(SQLException, or on the
    // next() statement.
    ResultSet rset = null;
    boolean isCorrect = false;

    try
    {
      rset = rdbms.getResultSet(sql);
      try {
      // next() is evaluated before isEmpty, so even when empties are accepted a row is consumed,
      // and an error raised by next() still gives false.
      if ( (rset != null) && ((rset.next()) || (isEmpty)) )
      {
        isCorrect = true;
      }
      } finally { if (rset != null) rdbms.release(rset); }
    }
    catch (RdbmsException rex)
    {
      isCorrect = false;
    }
    catch (SQLException sqe)
    {
      isCorrect = false;
    }

    return(isCorrect);
  }

  /**
   * <pre>
   * Method getLoadDate.
   * Get the earliest historydate.
   * </pre>
   * @param rdbms
   * @param gemCat
   * @return Date represents the earliest historydate.
   */
  public static Date getLoadDate(Rdbms rdbms, String gemCat) {
    // Defaults to the current time when the query fails. min() over an empty history table returns
    // one row holding NULL, and getTimestamp then gives null.
    Date ret = new Date();

    try
    {
      String secPrefix = rdbms.getTablePrefix("sec");

      // The connection is left switched to gemCat after this method returns.
      rdbms.changeDatabase(gemCat);
      ResultSet rss;
      rss = rdbms.getResultSet("select min(his.historytimestamp) from " + secPrefix + "history his");
      try {
      if (rss.next()) {
        ret = rss.getTimestamp(1);
      }
      } finally {
      rdbms.release(rss); rss = null;
      }
    }
    catch (RdbmsException rex)
    {
      rex.printStackTrace();
    }
    catch (SQLException sqe)
    {
      sqe.printStackTrace();
    }

    return(ret);
  }

  /**
   * <pre>
   * Method getGemDbStatus.
   * Returns the status of the given Gem database.
   * </pre>
   * @param rdbms   The database.
   * @param gemCat  The Eprise catalog name.
   * @param dbName  The name of the GEM database.
   * @return
   *   -1 : no parameters given.
   *   -2 : no existing result set for Eprise table.
   *   -3 : status not found for given Gem database.
   *   -4 : database exception occured.
   *   otherwise the DBIStatus of the Gem database.
   */
  public static int getGemDbStatus(Rdbms rdbms, String gemCat, String dbName) {
    int ret = 0;

    if ((dbName == null) || (gemCat == null))
    {
      ret = -1;
    }
    else
    {
      String sqlDbStatus =
         "SELECT mdbi.DBIStatus"
        + " FROM  " + gemCat + "..MetaDBInstance mdbi"
        + " WHERE mdbi.DBIName = '" + dbName.replace("'", "''") + "'";

      try
      {
        ResultSet rset = rdbms.getResultSet(sqlDbStatus);
        try {
        if (rset == null)
        {
          ret = -2;
        }
        else if (rset.next()) {
          // Only the first matching row is read.
          ret = rset.getInt(1);
        }
        else {
          ret = -3;
        }
        } finally { if (rset != null) rdbms.release(rset); }
      }
      catch (RdbmsException rex)
      {
        rex.printStackTrace();
        ret = -4;
      }
      catch (SQLException sqe)
      {
        sqe.printStackTrace();
        ret = -4;
      }
    }

    return(ret);
  }
}
