/*
 * SqlQuery collects the pieces of one SQL SELECT statement in separate SqlClause holders for
 * select, from, where and group by, plus maps for order-by fragments, threshold clauses and
 * where-groups, and then passes itself to a SqlBuilder that writes the final text. When a
 * threshold is set and the condition-from-Pearl flag is on, addFrom and addWhere put their input
 * into threshold clauses keyed by Grain.Threshold keys instead of the main FROM and WHERE.
 * getQuery first turns the stored where-groups into WHERE conditions, once only, and then wraps
 * the normal builder in a top builder when a top count is set. So setThreshold and
 * setConditionFromPearl must come before addFrom and addWhere, and setWhereGroups before the first
 * getQuery.
 */
package nl.cyrofen.datamining.pearl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.mine.Sorting;
import nl.cyrofen.rdbms.Rdbms;

class SqlQuery
/**
 * This class represents one of a set of SELECT FROM WHERE GROUPBY ORDERBY
 * statements. Collectively these statements describe a dataset.
 */
{

    // Representation of the SQL statement in sub clauses
    SqlClause        d_scSelect           = null;  // this is the final clause,
                                                   // containing everything in
                                                   // between AS
    SqlClause        d_scSelectColumns    = null;  // only tables + columns
    /**
     * addSelect fills this from index 1 of each pair and d_scSelectColumns from index 0, so the
     * two clauses stay aligned entry by entry.
     */
    SqlClause        d_scSelectAliases    = null;  // not physical columns of
                                                   // aliasses of aggregates
    SqlClause        d_scFrom             = null;
    SqlClause        d_scWhere            = null;
    SqlClause        d_scGroupBy          = null;

    /**
     * Keyed by the decimal string of the sort priority; a second ordering at the same priority
     * replaces the first.
     */
    Map              d_mOrderBy           = null;
    /**
     * Zero means no row limit, so getQuery uses the plain builder.
     */
    int              d_iTop               = 0;
    /**
     * Highest priority stored so far, -1 before any; it bounds the loop in getOrderBy().
     */
    int              d_iMaxSort           = -1;
    boolean          d_bGroupByNeeded     = false;
    boolean          d_bUpperCaseSorting  = false;
    boolean          d_bFilteringCaseSensitive =
                                                   false;

    /**
     * Both threshold fields start at -1, and isThreshold() is true only once neither is -1.
     */
    int              d_iThresholdPeriod   = -1;
    int              d_iThresholdLimit    = -1;

    boolean          d_bConditionFromPearl =
                                                   false;

    // Sort priorities
    final static int INT_SUPER_SORT       = -1;
    /**
     * INT_SUPER_SORT is the lowest priority addOrderBy accepts, so such an ordering is emitted
     * before all others.
     */
    final static int INT_DEFAULT_SORT     = 100;

    /**
     * Keyed by element 0 of the Object[] key arrays passed to addThresholdClause and
     * getThresholdClause.
     */
    Map              d_mThresholdClauses  = null;

    /**
     * Each value is a four-element array: group key, column name, optional list condition and
     * optional negated condition, as read in getQuery.
     */
    Map              d_mWhereGroups       = null;

    /**
     * Set by the first getQuery so that where-groups are not appended to WHERE a second time.
     */
    boolean          d_processedWhereGroups =
                                                   false;

    protected SqlQuery()
    {
        this(false);
    }

    public SqlQuery(boolean a_bUpperCase)
    {
        super();
        d_bUpperCaseSorting = a_bUpperCase;

        d_scSelect = new SqlClause(false);
        d_scSelectColumns = new SqlClause(false);
        d_scSelectAliases = new SqlClause(true);
        d_scFrom = new SqlClause(true);
        d_scWhere = new SqlClause(true);
        d_scGroupBy = new SqlClause(false);

        // Hashtable throws NullPointerException on a null key or value, so the three maps cannot
        // hold nulls.
        d_mOrderBy = new Hashtable();

        d_mThresholdClauses = new Hashtable();

        d_mWhereGroups = new Hashtable();
    }

    public void addThresholdClause(Object[] a_oaObjects,
                                   SqlClause a_scClause)
    {
        // Only element 0 of the key array is used here, and it replaces any clause already stored
        // under that key.
        d_mThresholdClauses.put(a_oaObjects[0],
                                a_scClause);
    }

    public SqlClause getThresholdClause(Object[] a_oaObjects)
    {
        // The clause is created on first use, so element 1 must be a Boolean; it becomes the new
        // clause's constructor flag and is cast without a check.
        SqlClause l_scClause = (SqlClause) d_mThresholdClauses.get(a_oaObjects[0]);
        if (l_scClause == null)
        {
            l_scClause = new SqlClause(((Boolean) a_oaObjects[1]).booleanValue());
            d_mThresholdClauses.put(a_oaObjects[0],
                                    l_scClause);
        }

        return l_scClause;
    }

    public void setConditionFromPearl(boolean a_bConditionFromPearl)
    {
        d_bConditionFromPearl = a_bConditionFromPearl;
    }

    public boolean getConditionFromPearl()
    {
        return d_bConditionFromPearl;
    }

    public boolean getFilteringCaseSensitive()
    {
        return d_bFilteringCaseSensitive;
    }

    public void setFilteringCaseSensitive(boolean a_bFilterCaseSensitive)
    {
        d_bFilteringCaseSensitive = a_bFilterCaseSensitive;
    }

    public void addSelect(String[][] a_sArgpairs)
    {
        // One pair array feeds three clauses: for {"t.a", "x"} the select gets "t.a AS x", the
        // columns clause "t.a" and the aliases clause "x".
        d_scSelect.add(Util.convertAs(a_sArgpairs));
        d_scSelectColumns.add(a_sArgpairs,
                              0);
        d_scSelectAliases.add(a_sArgpairs,
                              1);
    }

    public void addFrom(String[] a_sArgpairs,
                        String a_sJoinCondition)
    {
        // Redirection needs both the Pearl flag and a complete threshold; otherwise tables go to
        // the main FROM.
        if (d_bConditionFromPearl && isThreshold())
        {
            getThresholdClause(Grain.Threshold.KEY_THRESHOLD_JOINTABLES).add(a_sArgpairs,
                                                                             a_sJoinCondition);
        }
        else
        {
            d_scFrom.add(a_sArgpairs,
                         a_sJoinCondition);
        }
    }

    public void addFrom(String[] a_sArgs)
    {
        addFrom(a_sArgs,
                null);
    }

    public void addWhere(String[] a_sArgs)
    {
        if (d_bConditionFromPearl && isThreshold())
        {
            getThresholdClause(Grain.Threshold.KEY_THRESHOLD_CONDITION).add(a_sArgs);
        }
        else
        {
            d_scWhere.add(a_sArgs);
        }
    }

    public void addGroupBy(String[] a_sArgs)
    {
        d_scGroupBy.add(a_sArgs);
    }

    public void setTop(int a_iTop)
    {
        d_iTop = a_iTop;
    }

    public int getTop()
    {
        return d_iTop;
    }

    public void setThreshold(int a_iPeriod,
                             int a_iLimit)
    {
        d_iThresholdLimit = a_iLimit;
        d_iThresholdPeriod = a_iPeriod;
    }

    public boolean isThreshold()
    {
        return (d_iThresholdLimit != -1) && (d_iThresholdPeriod != -1);
    }

    public int getThresholdLimit()
    {
        return d_iThresholdLimit;
    }

    public int getThresholdPeriod()
    {
        return d_iThresholdPeriod;
    }

    public void setGroupByNeeded()
    {
        d_bGroupByNeeded = true;
    }

    public boolean getGroupByNeeded()
    {
        return d_bGroupByNeeded;
    }

    static protected String getOrderBy(String[] a_sArgs,
                                       boolean a_bDesc,
                                       boolean a_bUpperCaseSorting)
    {
        SqlClause l_SqlClause = new SqlClause(false);
        for (int l_iCount = 0;
             l_iCount < a_sArgs.length;
             l_iCount++)
        {
            // Trims the argument and collapses runs of spaces; a null argument stays null and is
            // skipped below.
            String l_sArg = Util.getReducedSpaces(a_sArgs[l_iCount]);
            // empty arguments are skipped
            if ((l_sArg != null) && (l_sArg.length() > 0))
            {
                // The case-sensitivity flag passed is the inverse of upper-case sorting. Ascending
                // gets " ASC " with a trailing space, descending " DESC", so {"a"} with desc gives
                // "<a> DESC".
                l_SqlClause.add(Sorting.getCaseSensitiveSql(l_sArg,
                                                            ! a_bUpperCaseSorting)
                                + (a_bDesc ? " DESC" : " ASC "));
            }
        }
        return l_SqlClause.get("",
                               ", ");
    }

    public void addOrderBy(String[] a_sArgs,
                           int a_iSort,
                           boolean a_bDesc)
    {
        addOrderBy(a_sArgs,
                   a_iSort,
                   a_bDesc,
                   false);
    }

    public void addOrderByNumber(String[] a_sArgs,
                                 int a_iSort,
                                 boolean a_bDesc)
    {
        addOrderBy(a_sArgs,
                   a_iSort,
                   a_bDesc,
                   true);
    }

    private void addOrderBy(String[] a_sArgs,
                            int a_iSort,
                            boolean a_bDesc,
                            boolean a_bNumber)
    {
        String l_sOrder = null;
        // Null arguments and priorities below INT_SUPER_SORT are dropped without error and leave
        // d_iMaxSort unchanged.
        if ((a_sArgs != null) && (a_iSort >= INT_SUPER_SORT))
        {
            l_sOrder = getOrderBy(a_sArgs,
                                  a_bDesc,
                                  a_bNumber ? false : d_bUpperCaseSorting);
        }
        if (l_sOrder != null)
        {
            d_mOrderBy.put("" + a_iSort,
                           l_sOrder);
            if (a_iSort > d_iMaxSort)
            {
                d_iMaxSort = a_iSort;
            }
        }
    }

    public String getSelect()
    {
        return d_scSelect.get("",
                              ", ");
    }

    protected String getSelectAliases()
    {
        return d_scSelectAliases.get("",
                                     ", ");
    }

    protected String getSelectColumns()
    {
        return d_scSelectColumns.get("",
                                     ", ");
    }

    public String getFrom()
    {
        return d_scFrom.get("",
                            ", ");
    }

    public String getJoinFrom()
    {
        return d_scFrom.getJoin("");
    }

    public String getWhere()
    {
        return d_scWhere.get("",
                             " AND ",
                             true);
    }

    public String getGroupBy()
    {
        return d_scGroupBy.get("",
                               ", ");
    }

    public String getOrderBy()
    {
        SqlClause l_SqlClause = new SqlClause(false);
        // Every integer priority from -1 up to d_iMaxSort is probed, so gaps are fine; priorities
        // 100 and -1 come out as the -1 fragment, then the 100 fragment.
        for (int l_iCount = INT_SUPER_SORT;
             l_iCount <= d_iMaxSort;
             l_iCount++)
        {
            String l_sOrder = (String) d_mOrderBy.get("" + l_iCount);
            if (l_sOrder != null)
            {
                l_SqlClause.add(l_sOrder);
            }
        }
        return l_SqlClause.get("",
                               ", ");
    }

    public String getQuery(Rdbms a_oRdbms)
    {
        SqlBuilder l_oSqlBuilder = null;
        l_oSqlBuilder = new SqlBuilderNormal();

        if (!d_processedWhereGroups)
        {
            for (Iterator iterator1 = d_mWhereGroups.keySet().iterator(); iterator1.hasNext();)
            {
                Object l_oKey = iterator1.next();
                String[] l_saElements = (String[]) d_mWhereGroups.get(l_oKey);

                String l_sWKey = l_saElements[0];
                String l_sW = l_saElements[1];

                String l_sList = l_saElements[2];
                String l_sNot = l_saElements[3];

                // The Alias helpers derive the member alias, the parent group alias and the column
                // prefix from the group key.
                String l_sNewWKey = Alias.getMem(l_sWKey);
                String l_sNewWParentKey = Alias.getGrp(l_sWKey);
                String l_sPrefix = Alias.getNormalizedW(l_sWKey);

                // With prefix "p_", column "col", member "m1" and group "g1" this gives
                // "evt.p_col=m1.p_col" and "m1.p_groupix=g1.p_groupix", plus the list and negated
                // conditions in parentheses, or null where they are absent.
                String[] l_saConditions =
                {
                 "evt." + l_sPrefix + l_sW + "=" + l_sNewWKey + "." + l_sPrefix
                                        + l_sW,
                                        l_sNewWKey + "." + l_sPrefix + "groupix" + "="
                                                        + l_sNewWParentKey + "." + l_sPrefix + "groupix",
                                                        (l_sList == null) ? null : "( " + l_sList + " )",
                                                        (l_sNot == null) ? null : "( " + l_sNot + " )" };
                // This goes through addWhere, so with a threshold and the Pearl flag set, the
                // group conditions land in the threshold condition clause instead of WHERE.
                addWhere(l_saConditions);
            }

            // The flag is set even when the map is empty, so where-groups stored after the first
            // getQuery are never expanded.
            d_processedWhereGroups = true;
        }

        // SqlBuilderTop wraps the normal builder, so the row limit is layered on the usual SQL
        // instead of rebuilding it.
        if (d_iTop != 0)
        {
            SqlBuilderTop l_SqlBuilderTop = new SqlBuilderTop();
            l_SqlBuilderTop.setBuilder(l_oSqlBuilder);
            l_SqlBuilderTop.setTop(d_iTop);
            l_oSqlBuilder = l_SqlBuilderTop;
        }
        return l_oSqlBuilder.getSql(this,
                                    a_oRdbms);
    }

    public String getThresholdQuery(Arguments a_oArgs,
                                    List a_lLocals,
                                    Rdbms a_oRdbms)
    {
        // Unlike getQuery, this path does not expand where-groups and does not use d_iTop.
        SqlBuilderThreshold l_SqlBuilderThreshold = new SqlBuilderThreshold(a_oArgs,
                                                                            a_lLocals);
        return l_SqlBuilderThreshold.getSql(this,
                                            a_oArgs,
                                            a_oRdbms);
    }

    public String getQueryNormal(Rdbms a_oRdbms)
    {
        // Also skips where-group expansion and the top wrapper, and always renders the plain
        // statement.
        SqlBuilderNormal l_oSqlBuilder = new SqlBuilderNormal();
        return l_oSqlBuilder.getSql(this,
                                    a_oRdbms);
    }

    String[] getFromAsStringArray()
    {
        return getAsStringArray(d_scFrom.d_lClause);
    }

    String[] getFromJoinAsStringArray()
    {
        // Reads the FROM clause's join list, unlike getFromAsStringArray, which reads its main
        // list.
        return getAsStringArray(d_scFrom.d_lIsJoinClause);
    }

    String[] getWhereAsStringArray()
    {
        return getAsStringArray(d_scWhere.d_lClause);
    }

    static String[] getAsStringArray(List a_lList)
    {
        Iterator iterator;
        String[] l_saReturnArray;
        int l_iCount;

        // The array has the list's size and each element is cast to String, so a non-String entry
        // throws ClassCastException.
        for (iterator = a_lList.iterator(), l_saReturnArray =
                                            new String[a_lList.size()], l_iCount = 0; iterator.hasNext();
             l_iCount++)
        {
            l_saReturnArray[l_iCount] = (String) iterator.next();
        }

        return l_saReturnArray;
    }

    void removeFrom(String a_sFrom)
    {
        // List.remove drops only the first equal entry; a missing table leaves the clause
        // unchanged.
        if (d_scFrom.d_lClause.contains(a_sFrom))
        {
            d_scFrom.d_lClause.remove(a_sFrom);
        }
    }

    public String[] getWhereGroups(String a_sKey)
    {
        return (String[]) d_mWhereGroups.get(a_sKey);
    }

    public void setWhereGroups(String a_sKey,
                               String[] a_saConditions)
    {
        // Replaces any earlier group under the same key; it only affects the query if called
        // before the first getQuery.
        d_mWhereGroups.put(a_sKey,
                           a_saConditions);
    }
}
