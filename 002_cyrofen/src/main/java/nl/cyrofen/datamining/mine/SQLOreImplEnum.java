package nl.cyrofen.datamining.mine;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * <code>SqlOre</code> is an implemented enumeration for resultset of sql queries.
 *
 *
 */
public class SQLOreImplEnum implements Ore, OreEnumeration {
	/**
	 * caches the connection associated with the query of cursor
	 */
	Rdbms d_conn = null;
	/**
	 * caches the SqlOre as it was provided to the constructor
	 *
	 */
	SQLOre d_ore = null;
	/**
	 * resultset of query
	 */
	ResultSet d_rs = null;
	/**
	 * cached number of columns
	 */
	int d_numcols = 0;
	/**
	 * buffered determination of next row
	 */
	boolean d_hasMoreElements = true;
	/**
	 * log sink
	 *
	 */
	private static LogSink s_log = new SimpleLogger(System.out);

	/**
	 * turns access denied trace on.
	 *
	 */
	static boolean s_bTraceException = false;
	/**
	 * Native error codes checked by handleError; only the permission-denied and login groups count
	 * as handled and lead to MinerPermissionDeniedError.
	 */
	public final static int ERROR_WRONG_LOGIN_INFO = -1403;
	public final static int ERROR_AUTHORIZATION_NOT_VALID = -567;
	public final static int ERROR_INVALID_LOGIN_NAME = -1046;
	public final static int ERROR_PERMISSION_DENIED = -30082;
	
	public final static int ERROR_INSUFFICIENT_PRIVILEGE_ON_ONBJECT = -551;
	public final static int ERROR_INSUFFICIENT_PRIVILEGE_ON_OPERATION = -552;
	public final static int ERROR_DB_NO_ACCESS = -735;
	public final static int ERROR_TABLE_ANAVAILABLE = -540;
	public final static int ERROR_FAILED_EXECUTION = -904;
	private final static String SQL_STATE_ALREADYCLOSED = "JZ0C0";
	private final static String SQL_STATE_IOERROR = "JZ006";
	
	private final static String STR_ERROR_PERMISSION = "error.permission";
	
	static final int K = 1024;
	
	/**
	 * write message to log.
	 * @param sMessage
	 */
	protected static void writeLog(String sMessage) {
		s_log.message(sMessage);
	}
	/**
	 * set logsink for higher level log.
	 * @param log
	 */
	public static void setLogSink(LogSink log) {
		if (log != null)
		s_log = log;
	}
	/**
	 * get the log sink for common de-referencing
	 * @return
	 */
	public static LogSink getLogSink() {
		return s_log;
	}
	/**
	 * drops the reference to the resultset.
	 *
	 */
	private void clearBruteForce() {
		d_rs = null;
	}
	/**
	 * handle error, that is log known error codes.
	 *
	 * @param error the native error
	 * @param sObjectName the name of object the error joins
	 * @param sDatabase database context
	 * @return true if error was actually handled, otherwise false
	 */
	protected static boolean handleError(int error, String sObjectName, String sDatabase) {
		// Builds e.g. "'T1' on DB1"; a null object name or database drops that part, so both null
		// give an empty string.
		String sMessagePart = "" + (sObjectName==null?"":"'"+sObjectName+"' ") + (sDatabase==null?"":"on "+sDatabase);
		switch (error) {
			case ERROR_PERMISSION_DENIED:
				writeLog("access denied "+ sMessagePart);
				break;
			case ERROR_WRONG_LOGIN_INFO:
			case ERROR_INVALID_LOGIN_NAME:
			case ERROR_AUTHORIZATION_NOT_VALID:
				writeLog("invalid user " + sMessagePart);
				break;
			case ERROR_INSUFFICIENT_PRIVILEGE_ON_ONBJECT:
			case ERROR_INSUFFICIENT_PRIVILEGE_ON_OPERATION:
				writeLog("insufficient privileges " + sMessagePart);
				// Privilege and unavailability errors are logged but return false, so
				// handleException goes on to throw a plain MinerException.
				return false;
			case ERROR_DB_NO_ACCESS:
			case ERROR_TABLE_ANAVAILABLE:
			case ERROR_FAILED_EXECUTION:
				writeLog("table/view unavailable/unaccessable, or no/corrupt database " + sMessagePart);
				return false;
			default:
				return false;
		}
		// Reached only for permission-denied and login errors.
		return true;
	}
	/**
	 * handle as minerexception.
	 *
	 * @param e
	 * @param querystring
	 * @throws MinerException
	 */
	protected void handleException(RdbmsException e, String querystring) throws MinerException{
		Throwable c = e.getCause();
	    // The result set reference is dropped before any throw, so nextRow and free see no result
	    // set afterwards.
	    clearBruteForce();
        if(c instanceof SQLException) {
            SQLException se = (SQLException)c;
	        // During the constructors d_ore is still null, so the database part of the log message
	        // is empty there.
	        if (handleError(se.getErrorCode(), null, (d_ore==null?null:d_ore.getDatabase()))) {
	            throw new MinerPermissionDeniedError(STR_ERROR_PERMISSION, e);
	        }
	        // Closed-connection and I/O states keep SQL state and error code in the exception so
	        // callers can tell them apart.
	        if (SQL_STATE_ALREADYCLOSED.equals(se.getSQLState()) || SQL_STATE_IOERROR.equals(se.getSQLState())) {
	            throw new MinerException(se.getMessage(), se.getSQLState(), se.getErrorCode(), e);
	        }
	        String msg = "SQLException@SqlOreImplEnum("+querystring+") constructor: "+"\r\n errorcode="+se.getErrorCode()+" SQLstate="+se.getSQLState()+se.getMessage();
	        throw new MinerException(msg, e);
        } else {
            throw new MinerException(e.toString(), e);
        }
	}
	/**
	 * opens the resultset of a query on the given connection
	 */
	public SQLOreImplEnum(Rdbms conn,
			      String           database,
			      String           queryString,
			      List             arguments
			      ) throws MinerException  {
		this.d_conn = conn;
	    // The table-based constructor sets d_ore only after this constructor returns.
	    this.d_ore = null;
        try {
            // switch database
            if (database != null) {
            	conn.changeDatabase(database);
            }
            if (null==arguments) {
	            d_rs = conn.getResultSet(queryString);
	        } else {
	            d_rs = conn.getResultSet(queryString, arguments);
	        }
	        if (d_rs != null) {
	        	ResultSetMetaData md = d_rs.getMetaData();
	        	if (md != null) {
		            // Column count is read once; every row read by nextRow yields exactly this
		            // many values.
		            d_numcols = d_rs.getMetaData().getColumnCount();
		            // Read-ahead: the cursor is put on the first row here, so hasMoreElements is
		            // false for an empty result, and nextRow reads the current row before
		            // advancing.
		            d_hasMoreElements = d_rs.next();
	        	} else {
		        	d_hasMoreElements = false;	        		
	        	}
        	} else {
	        	d_hasMoreElements = false;
	        }
        } catch(RdbmsException e) {
            if (s_bTraceException) s_log.printStackTrace(e);
            handleException(e, "Query");
        } catch(Exception e) {
		    // Other exceptions are turned into a MinerException carrying only the message, not the
		    // cause.
		    clearBruteForce();
			s_log.printStackTrace(e);
	        throw new MinerException("SQLOreImplEnum(SP|Query|Ore) constructor: "+e.getMessage());
	    }
	}
	/**
	 * selects all rows of the table of the given ore
	 */
	public SQLOreImplEnum(Rdbms rdbms,
	                  SQLOre ore
	                  ) throws MinerException  {
	    this(rdbms,
	    	    ore.getDatabase(),
	            "SELECT "+ore.getTableName()+".* FROM "+ore.getTableName()+(null==ore.getSortOrder()?"":(ore.getSortOrder().length()>0?" ORDER BY " + ore.getSortOrder():"")),
	            null);
	    this.d_ore = ore;
	}
	/**
	 * Tests if this enumeration contains more elements.
	 *
	 * @return  true if there is at least one more element in this enumeration
	 *          then the method returns true; otherwise it returns false.
	 */
	public boolean hasMoreElements() {
		return d_hasMoreElements;
	}
	/**
		* Returns the next element of this enumeration if this enumeration object has
	 * at least one more element to provide.
	 *
	 * @return     the next element of this enumeration if this enumeration  object
	 *               has at least one more element to provide.
	 * @exception  java.util.NoSuchElementException  if reading the row fails.
	 */
	public Object nextElement() throws NoSuchElementException {
		Object result = null;
		try {
			result = nextRow();
		}catch (MinerException e) {
			// Enumeration cannot throw checked exceptions, so read failures surface as
			// NoSuchElementException with the message only.
			throw new java.util.NoSuchElementException("SQLOreImplEnum.nextElement: " + e.getMessage() + "");
		}
		return result;
	}
	/**
	 * Move cursor forward a number of elements
	 *
	 * @param n		is number of elements to skip
	 * @return		actual number of skipped elements
	 */
	public int skipElements(int n) {
	    int i = 0;
	    if (null != d_rs) {
		    // Each next() passes one row; returns fewer than n when rows run out, and a
		    // SQLException ends the skip without counting that step.
		    while(d_hasMoreElements && i < n) {
				try {
					d_hasMoreElements = d_rs.next();
					i++;
				} catch(SQLException se) {
				    d_hasMoreElements = false;
				}
		    }
		}
		return i;
	}
	/**
	 * Move cursor to last of records
	 *
	 * @return		actual number of records passed of
	 */
	public int gotoLast() {
	    int i = 0;
	    try {
		    if (null != d_rs) {
			    // Counts the current row and all remaining ones: with three rows left the result
			    // is 3.
			    while(d_hasMoreElements) {
					d_hasMoreElements = d_rs.next();
					i++;
			    }
			}
		} catch(SQLException se) {
		    d_hasMoreElements = false;
		}
		return i;
	}
	/**
	 * reads the current row of the resultset as a list of column values and moves
	 * the cursor forward. Frees the resultset when no rows are left.
	 *
	 * @return list of column values, or null if there are no more rows
	 */
	List nextRow() throws MinerException {
		Vector v = null;
		try {
			if (null != d_rs) {
				if (d_hasMoreElements) {
				    v = new Vector();
					for(int c = 0; c < d_numcols; c++) {
					    v.add(d_rs.getObject(c+1)); // rsgetter counts from 1
					}
					// Advance after reading so the flag again says whether a current row exists.
					d_hasMoreElements = d_rs.next();
				} else {
				    // The result set is released only when a row is asked for after the last one
				    // was returned.
				    d_hasMoreElements = false;
				    v = null;
				    // free all belongings
				    free();
				}
			} else {
				d_hasMoreElements = false;
				v = null;
			}
		} catch(SQLException se) {
			d_hasMoreElements = false;
			v = null;
	        throw new MinerException("SQLOreImplEnum.nextRow(): " + se.getMessage() + "");
		}
		return v;
	}
	/**
	 * Return this SqlOre as enumeration, that is this Ore.
	 * @return Enumeration of this ORE
	 */
	public Enumeration elements() {
		return this;
	}
	/**
	 * Return this SqlOre as enumeration, that is this Ore.
	 *
	 * @param nrElements number of elements to skip first.
	 * @return OreEnumeration of this ORE
	 */
	public OreEnumeration elements(int nrElements) {
	    skipElements(nrElements);
		return this;
	}
	/**
	 * free any native belongings if still there
	 */
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the result set if the caller never exhausted or freed this enumeration.
        free();
    }
    /**
     * free any native object that are held by this sqlore
     * it will not free the connection
     */
    public void free() throws MinerException {
        d_hasMoreElements = false;
        try {
            // Gives the result set back to the connection; the connection stays open. Both
            // references are cleared, so a second free does nothing.
            if (null != d_rs && null != d_conn) d_conn.release(d_rs);
        } catch(RdbmsException e) {
			s_log.printStackTrace(e);
        }
        d_rs = null;
        d_conn = null;
    }
	/**
		* Creates a string representation of this class
	 *
	 * @return  String representation
	 */
	public String toString() {
	    StringBuffer s = new StringBuffer(K);
	    // Consumes the enumeration: no rows remain afterwards, and a read failure throws
	    // NoSuchElementException.
	    while (this.hasMoreElements()) {
	        Object o = this.nextElement();
	        s.append(""+o);
	    }
	    return ""+this.getClass().getName()+": "+s;
	}
} //end sqlore
