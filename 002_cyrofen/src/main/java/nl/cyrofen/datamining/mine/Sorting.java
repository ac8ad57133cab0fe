package nl.cyrofen.datamining.mine;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.SimpleLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.OptionBase;

/**
 * Sorting supports the dynamic sorting by 'ASC' or 'DESC' of columns in consult query
 * xresults.
 *
 *
 */
public class Sorting {
    /**
     * separator character string used in select clause
     */
    static final String STR_SEP_SELECT = ", ";
    /**
     * separator character string used in order by clause
     */
    static final String STR_SEP_ORDER = ", ";
    /**
     * patterns of column names that are sorted as they are, without case conversion.
     */
    static final String[] STR_CASEINSENSITVE_FIELD = {
        ".*TIMESTAMP.*",
        ".*TIME",
        "PERIODDETAIL",
        ".*IX",
        ".*COUNT",
        ".*HITS",
        ".*SEVERITY",
        ".*SUM",
        ".*SIGNIFICANCE",
        "WEEK",
        "FAILURE",
        "NOTPOLICY"
    };
    /**
     * enable debugging prints through logging features if debug is supported.
     */
    private final static boolean B_DEBUG_SORT = false;
    /**
     * standard logsink for this static.
     */
    private static LogSink log = new SimpleLogger(System.out);
    /**
     * get logger.
     * @return logger instance in package sorting.
     */
    public static LogSink getLogSink() {
        return log;
    }
    /**
     * set logger
     * @param newlog
     */
    public static void setLogSink(LogSink newlog) {
        if (newlog != null) {
            // Stores a local sink derived from the given one with the CrmCat properties, not the
            // given sink itself.
            log = newlog.getLocalLogSink(CrmCat.getProperties());
        }
    }
    /**
     * Crates SqlClause by traversing the attritbutes specified thru the parameters.
     * There will be added no ordering to the clause.
     *
     * @param attributes is a list/array of attributes specified in part of the upper[1]
     *        dimension of attributes.the total clause describes is the concatenation
     *        of parts of this clause
     * @return String containing the totalSQL clause
     */
    public static String createSelectClause(String[][][] attributes) {
        String clause = null;
        int numbs = getSetCount(attributes);
        for(int j = 0; j < numbs; j++) {
            for(int i = 0; i < getColumnCount(attributes, j); i++) {
                String columnattr = attributes[j][i][0];
                // null in label is permitted for atomic columns, that is columns that do not need
                // computation of label
                //
                String label = (attributes[j][i][1]);
                String a = (null==label?"":" AS "+label);
                String partof = (null==columnattr?label:columnattr + a);
                // Column {"T.A","X"} gives "T.A AS X"; a null column gives the label alone. Result
                // stays null when there are no columns.
                clause = (null==clause?"": clause + STR_SEP_ORDER)  + partof;
            }
        }
        return clause;
    }
    /**
     * Crates OrderByClause for one set of columns. Per column, index [0] is the column expression,
     * index [1] an optional label used instead of it, and index [2] when not null reverses
     * the requested order direction for that column.
     *
     * @param attributes is the array of attributes of the columns of one set
     * @param reverseOrder true for descending order
     * @param caseinsensitive true for upper-cased sorting of character columns
     * @return String containing the orderby clause
     */
    protected static String createOrderClause(String[][] attributes, boolean reverseOrder, boolean caseinsensitive) {
        String clause = null;
        for(int i = 0; i < getColumnCount(attributes); i++) {
            String columnattr = attributes[i][0];
            
            String field = (attributes[i][1]); // user defined key
            // The label is preferred over the column expression; a column with both null adds
            // nothing, and the result is null if all are skipped.
            if (null == field) {
                field = columnattr; // default key
            }
            
            // when field key is null ignore the field
            String dir = null;
            // A non-null third element flips the direction: reverseOrder true with it set gives
            // ASC.
            boolean reverse = (null==attributes[i][2]?reverseOrder:!reverseOrder);
            if (null != field) {
                if (reverse) {
                    dir = " DESC";
                } else {
                    dir = " ASC";
                }
                // Case-insensitive sorting passes caseSensitive false, so character columns are wrapped
                // in UPPER.
                clause = (null==clause?"":clause+STR_SEP_ORDER) + getCaseSensitiveSql(field, !caseinsensitive) + dir + "";
            }
        }
        return clause;
    }
    /**
     * formats a column name such that it will really sort in the required order when decisions are made
     * based on string length and intrinsic encoding.
     *
     * @param sql field name
     * @param caseSensitive true to wrap the column in CHAR only, false to wrap it in UPPER
     * @return adapted sql statement
     */
    public static String getCaseSensitiveSql(String sql, boolean caseSensitive) {
        if (null == sql) {
            return "";
        }
        String testsql = sql.toUpperCase();
        boolean number = false;
        for(int i = 0; i < STR_CASEINSENSITVE_FIELD.length; i++) {
            // Matched against the upper-cased name as a whole: "HITCOUNT" matches ".*COUNT",
            // "COUNTRY" does not. Matching names are returned unchanged.
            if (testsql.matches(STR_CASEINSENSITVE_FIELD[i])) {
                number = true;
                return sql;
            }
        }
        if (!number) {
            // "NAME" becomes "UPPER(CHAR(NAME))" with caseSensitive false and "CHAR(NAME)" with
            // caseSensitive true.
            sql = (caseSensitive?"":"UPPER(")+"CHAR("+sql+")"+(caseSensitive?"":")");
        }
        return sql;
    }
    /**
     * return a case insensitive representation of string for sorting.
     *
     * @param sql field name
     * @return adapted sql statement
     */
    public static String getUpperCase(String sql) {
        return getCaseSensitiveSql(sql, false);
    }
    /**
     * format arguements string from sorting of an atom char representation
     *
     *
     * @param sortColumns array of integers
     * @return Arguments string composed in handy format
     */
    final static Arguments createSortArgumentsFromArray(int[] sortColumns) {
        Arguments args = null;
        if (sortColumns != null) {
            args = new ArgumentsImpl();
            for (int i = 0; i < sortColumns.length; i++) {
                // Array {2,0} becomes srt0="2", srt1="0".
                args.setValue("srt"+i, ""+sortColumns[i]);
            }
        }
        return args;
    }
    /**
     * clause as before: parses argument from textual syntax
     *
     * @param attributes reflects contents of all fields
     * @param args contains parameters
     * @param defaultSort default sort column indices used when args specify no sorting
     * @return orderBy clause of query
     */
    public static String createOrderClause(String[][][] attributes, Arguments args, int[] defaultSort) {
        // process 'one column at a time'
        String clause = createOrderClause(attributes, args);
        if (clause == null) {
            String casesens = args.getValue("casesenssort");
            // try again with arguments composed out of array
            args = createSortArgumentsFromArray(defaultSort);
            if (args != null) {
                if (casesens != null) {
                    args.setValue("casesenssort", casesens);
                }
                // try again with arguments composed out of array
                clause = createOrderClause(attributes, args);
            }
        }
        // The array is used only when the arguments give no sort columns. The result has a leading
        // space, or is "" when nothing sorts.
        return (clause ==null?"":" ORDER BY "+clause);
    }
    /**
     * returns if default action must take place
     *
     * @param args from URL of actual type that specifies request
     * @return true if must be cased, that is case-insensitive sort must be done
     *         false if default case-sensitive sort must be done
     */
    public final static boolean getUpperCaseSorting(Arguments args) {
        // Upper-case sorting applies when the casesenssort value is off as judged by
        // OptionBase.isOFF.
        return OptionBase.isOFF(args.getValue("casesenssort"));
    }
    /**
     * clause as before: parses argument from textual sorting syntax.
     * 'srt<n>' gives the column of the n-th order item, 'ord<n>' reverses it.
     *
     * @param attributes reflects fields as they may appear in query
     * @param args list of arguments from URL of actual type that specifies sort request
     * @return orderBy clause of sqlstatement
      */
    static String createOrderClause(String[][][] attributes, Arguments args) {
        String clause = null;
        boolean doUppercase = getUpperCaseSorting(args);
        String key = null;
        int count = 0;
        int lastcolumn = getColumnCount(attributes);
        int ccolumn = -1;
        String[][] xcolumn = null;
        // srt0, srt1, ... are read in sequence; the first missing, non-numeric or out-of-range
        // index ends the list, so a gap drops all later items.
        do {
            // get column number of this order
            ccolumn = getSortColumnIndex(args, count, lastcolumn);
            key = "ord" + count;
            if (ccolumn == Integer.MIN_VALUE) {
                // done
                break;
            }
            // Any value of ord<n> reverses, whatever its content.
            boolean reverse = (null != args.getValue(key));
            // make the string
            xcolumn = getSetForColumn(attributes, ccolumn);
            // The whole set containing the column is added, not only that column.
            clause = (null==clause?"":clause+STR_SEP_ORDER) + createOrderClause(xcolumn, reverse, doUppercase) + "";
            count++;
        } while(true);
        return clause;
    }
    /**
     * retrieves array only associated to provided columnno in attributes.
     * @param attributes is attribute array
     * @param columnno ordinal column number in 'one-dimension' count across sets
     * @return array of elements applying to column columnno
     */
    static String[][] getSetForColumn(String[][][] attributes, int columnno) {
        int sumcolumn = 0;
        int newsumcolumn = 0;
        // Indices run across sets: with sets of 2 and 3 columns, index 3 falls in the second set
        // (indices 2..4). Out of range gives null.
        for(int x = 0; x < attributes.length; x++) {
            newsumcolumn = sumcolumn + attributes[x].length;
            if (columnno >= sumcolumn && columnno < newsumcolumn) {
                return attributes[x];
            }
            sumcolumn = newsumcolumn;
        }
        return null;
    }
    /**
     * get number of sets of columns, that is number of first groups in 3D array
     *
     * @param attributes is the 3D array
     * @return int number of byctergory sets of column related arguments. Number of each subcategory might be more than one
     */
    protected final static int getSetCount(String[][][] attributes) {
        int numbs = 0;
        if (null != attributes) {
            numbs = attributes.length;
        }
        return numbs;
    }
    /**
     * gets number of columns involved in sorting process as set specified by 3D array involved.
     *
     * @param attributes is a String containing 3D fields of information associated to the sort process
     * @return int number of columns
     */
    protected final static int getColumnCount(String[][][] attributes) {
        int columns = 0;
        if (null != attributes) {
            for(int x = 0; x < attributes.length; x++) {
                if (attributes[x] != null) {
                    columns += attributes[x].length;
                }
            }
        }
        return columns;
    }
    /**
     * gets number of columns involved in sort process as set specified by single array involved.
     *
     * @param attributes is a String containing double array fields of information associated to the sort process
     * @return int number of columns (this is the dimensionality of attributes)
     */
    protected final static int getColumnCount(String[][] attributes) {
        int columns = 0;
        if (null != attributes) {
            columns = attributes.length;
        }
        return columns;
    }
    /**
     * gets number of columns involved in sort process as a particular set.
     *
     * @param attributes is a String containing 3D fields of information associated to  a particular set of columns
     * @return int number of columns
     */
    protected final static int getColumnCount(String[][][] attributes, int setno) {
        int columns = 0;
        if (null != attributes && setno >= 0 && setno < attributes.length) {
            if (attributes[setno] != null) {
                columns = attributes[setno].length;
            }
        }
        return columns;
    }
    /**
     * gets the index of a colummn that applies to an order item. args indicates that and order by element
     * is actually being carried out fro the input query.
     * @param args
     * @param order
     * @param maxsortvalue
     * @return  int representing the column index
     */
    protected final static int getSortColumnIndex(Arguments args, int order, int maxsortvalue) {
        int ccolumn = Integer.MIN_VALUE;
        String key = null;
        String strColumn = null;
        key = "srt" + order;
        try {
            ccolumn = Integer.MIN_VALUE;
            strColumn = args.getValue(key);
            if (strColumn != null) {
                ccolumn = Integer.parseInt(strColumn);
            }
            // Valid range is 0 up to, not including, the total column count over all sets.
            if (ccolumn >= 0 && ccolumn < maxsortvalue) {
                // valid column index
            } else {
                ccolumn = Integer.MIN_VALUE;
            }
        } catch(NumberFormatException e) {
            // A non-numeric value is logged and treated like a missing one, ending the order list.
            log.printStackTrace(e);
            ccolumn = Integer.MIN_VALUE;
        }
        return ccolumn;
        }
    /**
     * accumulates two 'order by' clauses to be integrated into one. It accounts for totally unspecified clause.
     *
     * @param orderby1 is orderby clause in form [ORDER] BY [column names][, ...]
     * @param orderby2 is an contains orderby clause as supplied by the knot
     * @return orderBy string in valid sql/atom form
     */
    final public static String getCombinedOrderBy(String orderby1, String orderby2) {
        // adjust null
        if (null != orderby1 && orderby1.trim().length() == 0) {
            orderby1 = null;
        }
        // (null,"A") gives "ORDER BY A"; ("ORDER BY B","A") gives "ORDER BY B , A"; ("B",null)
        // gives "B"; both null give "". Blank orderby1 counts as null.
        return ("" + (null != orderby2 && null == orderby1?"ORDER BY ":"") + (null == orderby1?"":orderby1) + (null != orderby2 && null != orderby1?" , ":"") + (null == orderby2?"":orderby2) + "");
    }
} //end of class Sorting
