package nl.cyrofen.datamining.mine.miners;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.cea.util.datetime.DateTime;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.Miner;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerMissingParameterException;
import nl.cyrofen.datamining.mine.Sorting;
import nl.cyrofen.rdbms.Rdbms;

/** Base class for the miners.
 */
public abstract class MinerBase implements Miner {

/** The log. */
  protected static LogSink d_log= new SimpleLogger(System.err);
/** The minername.
  */
  protected String d_strMiner= null;
/** Constructor with miner-name.
  * @param strMiner The name of the Miner.
  */
  protected MinerBase(String strMiner) {
    d_strMiner= strMiner;
  }

// Helper methods for commonly used arguments
/** Returns the Argument "stime".
  * Note: overload this method in descending classes for non-standard Arguments
  * @param args The Arguments we are looking for
  * @return A timestamp at start of second, or null.
  */
  protected static java.sql.Timestamp getStartDateTimeArg(Arguments args) {
    return getDateTimeArg(args, "stime", false);
  }
/** Returns the Argument "etime".
  * Note: overload this method in descending classes for non-standard Arguments
  * @param args The Arguments we are looking for
  * @return A timestamp with end of second (nanoseconds is 999999999), or null.
  */
  protected static java.sql.Timestamp getStopDateTimeArg(Arguments args) {
    return getDateTimeArg(args, "etime", true);
  }
  /** Returns a date-time Argument as a timestamp.
    * Note: overload this method in descending classes for non-standard Arguments
    * @param args The Arguments we are looking for
    * @param strArg The name of the argument (e.g. "stime")
    * @param bEndOfSecond If true timestamp with end of second (nanoseconds is 999999999) else at start of second.
    * @return The timestamp representing the Argument or null.
    */
    protected static java.sql.Timestamp getDateTimeArg(Arguments args, String strArg,
                                                     boolean bEndOfSecond) {
      java.sql.Timestamp p_ts= null;
      java.util.Date    p_dt = (java.util.Date)args.getRawValue(strArg);

      if (p_dt != null) {
        p_ts = DateTime.dateToTimestamp(p_dt);
        if (bEndOfSecond) {
          p_ts.setNanos(INT_NANOS);
        }
      }
      return p_ts;
    }
/** Returns whether the Argument "realtime" is on.
  * @param args The Arguments
  * @param rdbms an optional database connection
  * @return TRUE if the Argument "realtime" is present and on.
  */
  protected boolean isRealtimeDatabase(Arguments args, Rdbms rdbms) {
    boolean bRealtime= false;
    int     iERROR_TODO= 0;
    String  strReal= args.getValue("realtime");
    if (strReal == null) {
      bRealtime= false;
    } else {
      bRealtime= nl.cyrofen.datamining.base.OptionBase.isON(strReal );
    }
    return bRealtime;
  }
// Various helper methods
/** Returns the concatenation of the given Strings if both have values.
  * Uses the Firstargument if the second is null, viceversa.
  * And delivers null if both are null.
  * @param strA First String to concat.
  * @param strConcat The Separater string (like "," or ";")
  * @param strB Second string to concat.
  * @return The resulting string.
  */
  protected static final String addSmart(String strA, String strConcat, String strB) {
    return (strB==null) ? strA : (strA==null) ? strB : strA + strConcat + strB;
  }


/** The miner manager to get the database connection.
*/
  protected MinerManager d_mm= null;
/** String representing a Miner.
  * @return The miner name.
  */
  public final String getName() {
      return d_strMiner;
  }


/** Sets the miner manager.
  * @param mm The miner manager.
  */
  public final void setMinerManager(MinerManager mm) {
   d_mm = mm;
  }

  /**
   * Sets the LogSink.
   * @param log The LogSink, a log (to be used) to log stuff.
   */
   public final static void setLogSink(LogSink log) {
     if (log != null) {
       d_log= log.getLocalLogSink(CrmCat.getProperties());
     }
   }

static final LogSink getLogSink() { return d_log; }

  /** Returns order clause for sorting OreSet.
    * An order clause is returned in an SQL compatible format made up by:
    * Ex: ORDER BY alias.field1 [DESC]
    * or
    * Ex: ORDER BY alias.field1 [DESC], alias.field2 [DESC]
    *
    * @param sd       the 3D string typed sort definitions
    * @param args     the input arguments
    * @param iDefIdxs the optional 1D integer typed default values
    *
    * @return  the ORDER BY clause with 1 or more fields
    */
  protected static String createOrderClause(String[][][] sd, Arguments args, int[] iDefIdxs) {
    return Sorting.createOrderClause(sd, args, iDefIdxs);
  }
  /** Returns SELECT clause for field re-definitions.
    * An select clause returned in an SQL compatible.
    *
    * @param sd      the 3D string typed sort definitions
    * @return the select clause
    */
 static String createSelectClause(String[][][] sd) {
   return Sorting.createSelectClause(sd);
 }

// Sort-by arrays for the (avent) view
public final static String[][][] STRARR3_SORT_AVENT= {
  /*0*/ {
          {null, "eventtimestamp", null },
        },
  /*1*/ {
          {null, "severity", null }
        },
  /*2*/ {
          {null, "streamix", null }
        },
  /*3*/ {
          {null, "failure", null }
        },
  /*4*/ {
          {null, "notpolicy", null }
        },
  /*5*/ {
          {null, "eventcount", null}
        },
  /*6*/ {
          {null, "periodix", null}
        },
  /*7*/ {
          {null, "periodtimestamp", null}
        },
  /*8*/ {
          {null, "objectix", null}
        },
  /*9*/ {
          {null, "objecttype", null }, {null, "objectpath", null }, {null, "objectname", null }
        },
  /*10*/{
          {null, "objecttypeix", null }
        },
  /*11*/{
          {null, "eventtypeix", null }
        },
  /*12*/{
          {null, "eventmainclass", null }, {null, "eventclass", null },  {null, "successclass", null }, {null, "successclassix", null }
        },
  /*13*/{
          {null, "sourceix", null }
        },
  /*14*/{
          {null, "realname", null }, {null, "logonname", null }
        },
  /*15*/{
          {null, "platformix", null }
        },
  /*16*/{
          {null, "platformname", null }, {null, "platformtypename", null }, {null, "platformtypeix", null }
        },
  /*17*/{
          {null, "targetix", null }
        },
  /*18*/{
          {null, "targetname", null }, {null, "targettypename", null}, {null, "targettypeix", null }
        },
  /*19*/{
          {null, "originix", null }
        },
  /*20*/{
          {null, "originname", null }, {null, "origintypename", null }, {null, "origintypeix", null }
        },
};
/**
  * The default sort columns.
  * When no explicit sort clolumn is specified
  */
final static int[] INTARR_DEFAULT_SORT_AVENT= {
  /*0*/0,  // eventtimestamp
};

protected static final String getView(Arguments args) {
	String strAvent= "vwAvent";
	String strSubSet= args.getValue(STR_SUBSET);
	if (strSubSet != null) {
		if (strSubSet.equals(STR_SUBSET_POLEXCP)) {
			// Filter on Attentions with rule EXCEPTION.
			strAvent= "vwAventException";
		} 
		if (strSubSet.equals(STR_SUBSET_SPECATT)) {
			// Filter on Attentions with rule ATTENTION.
			strAvent= "vwAventAttention";
		} 
		if (strSubSet.equals(STR_SUBSET_FAIL)) {
			// Filter on Attentions with rule FAILURE.
			strAvent= "vwAventFailure";
		}
	}
	return strAvent;
}

/** Returns the SQL query in an ordered way.
  * Wraps a query with an order statement received from createOrderClause()
  *
  * When the wrapping is a subquery in an inner select, it requires an alias.
  * Therfore a hardcoded alias 'prefix' is used.
  *
  * @param strSQLQry   the SQL query to order
  * @param strOrderBy  the order by statement
  *
  * @return ordered query statement
*/
  protected static String createOrderedQuery(String strSQLQry, String strOrderBy) {
    return (
                           ( (strOrderBy==null) || (strOrderBy.length()==0) )
                           ? strSQLQry
                           :
       " SELECT * FROM (" + strSQLQry + ") prefix " +
                            parseOrderClause(strOrderBy, "prefix"));
  }
  /** Converts order clause for sorting into ORDER-BY clause for SQL,
    * prefixing fieldname with the contents of ALIAS.
   *
    * An order clause is returned in an SQL compatible format made up by:
    * Ex: ORDER BY alias.field1 [DESC]
    * or
    * Ex: ORDER BY alias.field1 [DESC], alias.field2 [DESC]
    *
    * Input not starting with "ORDER BY" is returned unchanged.
    *
    * @param strOrderInputBy       the 1D string representation of the sort-order-clause
    * @param strAlias              the aliasname of the query's view(!!!)
  */
  protected static String parseOrderClause(String strOrderInputBy, String strAlias) {
    StringBuffer sbOrderBy        = new StringBuffer("ORDER BY");
    final String strSORT_ORDER    = "ORDER BY";

    // Split the comma separated fields after "ORDER BY" and prefix each with the alias.
    if (strOrderInputBy.toUpperCase().startsWith(strSORT_ORDER) &&
        strOrderInputBy.length()>strSORT_ORDER.length()+1) {
      int iBegin     = strSORT_ORDER.length()+1; // skip the space after ORDER BY
      int iEnd       = strOrderInputBy.indexOf(",", iBegin);

      while ( (iBegin < strOrderInputBy.length())
           && (iEnd <= strOrderInputBy.length()) ) {
        if (iEnd < 0) {
          sbOrderBy.append( (strSORT_ORDER.contentEquals(sbOrderBy)) ? " " : ", ")
                   .append(strAlias).append(".")
                   .append(strOrderInputBy.substring(iBegin,strOrderInputBy.length()).trim());
          break;
        } else {
          sbOrderBy.append( (strSORT_ORDER.contentEquals(sbOrderBy)) ? " " : ", ")
                   .append(strAlias).append(".")
                   .append(strOrderInputBy.substring(iBegin,iEnd).trim());
        }
        iBegin= iEnd+1;
        iEnd  = strOrderInputBy.indexOf(",", iBegin);
      }
    } else {
      return strOrderInputBy;
    }
    return sbOrderBy.toString();
  }
/** Gets an integer argument.
  * If value is 0 or less an MinerMissingParameterException is thrown.
  * (Use this for non-optional arguments num.* etc.)
  * @param args The arguments to get the value from.
  * @param strName The specific value.
  * @return value as int.
  * @throws MinerMissingParameterException If value is missing.
  */
  public static int getIntArg(Arguments args, String strName)
   throws MinerMissingParameterException
  {
    int iValue = args.getIntValue(strName);
    if (iValue <= 0) {
      throw new MinerMissingParameterException(strName);
    }
    return iValue;
  }
/** Gets sortindex.
  * @param strSortIndexDesc Description of sortindex
  * @param strName The field name of the first sort definition to look for.
  * @return The index, or -1 if not found.
  */
  static final int getSortIndex(String strSortIndexDesc[][][], String strName) {
    int iSortindex= -1;
    if (strName != null) {
      for (int iF= 0; iF < strSortIndexDesc.length; iF++) {
        if (strName.equalsIgnoreCase(strSortIndexDesc[iF][0][1])) {
          iSortindex= iF;
          break;
        } // if ()
      } // for()
    } // if (strName !=null)
    return iSortindex;
  }

// Constants
    protected final static int          INT_NANOS   = 999999999;

    public  final static String STR_SUBSET = "subset";
    public final static String STR_SUBSET_ALL="all";
    public final static String STR_SUBSET_POLEXCP="pe";
    public final static String STR_SUBSET_SPECATT="sa";
    public final static String STR_SUBSET_FAIL="fl";

}
