/*
 * Declares the contract for query and report components. An implementation adds its SQL to a
 * SqlQuery through addToQuery or addSieveToQuery, and reports a column header, a parameter and a
 * select width. It turns fetched rows into report cells with fillCell or into cube values with
 * fillCube, and describes itself with toDesc. The nested interfaces add optional abilities:
 * threshold reports keyed by clause constants, building a condition or a new instance from a
 * string or from Parameters, and top-X limits with a remainder query.
 */
package nl.cyrofen.datamining.pearl;

import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

public interface Grain {
    /**
     * The negative match is the true value and the positive match the false one, so a boolean
     * holding MATCH_NEGATIVE reads as a request to negate.
     */
    public static final boolean MATCH_POSITIVE = false;
    public static final boolean MATCH_NEGATIVE = true;

    /**
     * The same "!" prefix marks the negated operation keys, such as "!=" and "!partof", in
     * GrainCompare's operation table.
     */
    public static final String STR_NOT = "!";

    int getSelectLength();

    boolean getGroupByNeeded();

    /**
     * Implementations add their own SQL to the given query. GrainCompare ignores both dLevel and
     * not: it writes to the threshold join-condition clause for threshold queries and to the where
     * clause otherwise.
     */
    void addToQuery(SqlQuery query, Rdbms conn, int dLevel, boolean not);

    String getColumnHeader();

    String getColumnParameter();

    /**
     * GrainCompare returns null here, so a caller can receive null instead of a list.
     */
    List expandData(Cache cache, List dataRow);

    boolean isCubeFill();

    void setCubeFill(boolean cubeFill);


    public int fillCell(ReportTable reportTable, int row, int column, List dataRow, Arguments linkArgs, String expertNext, Arguments sessionArgs);

    public void fillCube(List dataRow, Cube.Position position, Cube.Value cubeValue, Arguments sessionArgs);

    String toDesc();

    public String getSieveParameter();

    public void addSieveToQuery(SqlQuery sqlQuery, Rdbms conn, String dateString);

    /**
     * Each key constant below is a pair made of a name string and a Boolean flag. GrainCompare
     * passes KEY_THRESHOLD_JOIN_CONDITION to SqlQuery.getThresholdClause and appends its condition
     * to the clause it gets back.
     */
    abstract interface Threshold {
        public static final int NO_THRESHOLD = -1;

        public static final String KEY_PARAM_DLEVEL = "dLevel";
        /**
         * A date-time pattern in java.text.SimpleDateFormat syntax: four-digit year, 24-hour
         * clock, seconds and no milliseconds.
         */
        public static final String THRESHOLD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

        public static final int MAX_ASPECTS = 7;

        /**
         * The flag is TRUE for the partition, join, condition and mindim keys, and FALSE for the
         * level-1 select and group keys and the level-2 ordering key.
         */
        public static final Object[] KEY_THRESHOLD_PARTITION_DIM =
                new Object[]{"KEY_THRESHOLD_PARTITION_DIM", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_PARTITION_ASPECT =
                new Object[]{"KEY_THRESHOLD_PARTITION_ASPECT", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_PARTITION_ASPECT_ALIAS =
                new Object[]{"KEY_THRESHOLD_PARTITION_ASPECT_ALIAS", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_PARTITION_ASPECT_GROUPBY =
                new Object[]{"KEY_THRESHOLD_PARTITION_ASPECT_GROUPBY", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_JOINTABLES =
                new Object[]{"KEY_THRESHOLD_JOINTABLES", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_JOIN_CONDITION =
                new Object[]{"KEY_THRESHOLD_JOIN_CONDITION", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_CONDITION =
                new Object[]{"KEY_THRESHOLD_CONDITION", Boolean.TRUE};
        public static final Object[] KEY_THRESHOLD_LEVEL_1_INNER_SELECT =
                new Object[]{"KEY_THRESHOLD_LEVEL_1_INNER_SELECT", Boolean.FALSE};
        public static final Object[] KEY_THRESHOLD_LEVEL_1_OUTER_SELECT =
                new Object[]{"KEY_THRESHOLD_LEVEL_1_OUTER_SELECT", Boolean.FALSE};
        public static final Object[] KEY_THRESHOLD_LEVEL_1_OUTER_GROUP =
                new Object[]{"KEY_THRESHOLD_LEVEL_1_OUTER_GROUP", Boolean.FALSE};
        public static final Object[] KEY_THRESHOLD_LEVEL_2_ORDERBY =
                new Object[]{"KEY_THRESHOLD_LEVEL_2_ORDERBY", Boolean.FALSE};

        public static final Object[] KEY_THRESHOLD_MINDIM_TABLE =
                new Object[]{"KEY_THRESHOLD_MINDIM_TABLE", Boolean.TRUE};

        /**
         * Unlike the keys above, this one is a plain string with no Boolean flag.
         */
        public static final String KEY_THRESHOLD_LAST_LOAD_TIME = "KEY_THRESHOLD_LAST_LOAD_TIME";

        public void setLimit(int limit);

        public int getLimit();

        public void setPeriod(int days);

        public int getPeriod();

        public boolean isThresholdReport();

        public void setMindimTable(String mindimtable);
        public void setCountCondition(String [] conditions);
    }

    /**
     * Conditionable and Recreatable both accept either a definition string or a Parameters object
     * and return a Grain: the first as a condition, the second as a new instance.
     */
    public abstract interface Conditionable {
        public abstract Grain getCondition(String condition);

        public abstract Grain getCondition(Parameters parameters);
    }

    public abstract interface Recreatable {
        public abstract Grain create(String definition);

        public abstract Grain create(Parameters parameters);
    }

    public abstract interface TopX {
        public abstract void setTop(int top);

        public abstract int getTop();

        boolean otherLinkIsNeeded();

        void setOtherLinkIsNeeded(boolean f);

        boolean getSortOrder();

        void setSortOrder(boolean f);

        String getRemainderQuantitySql(String sql);

        boolean isPercentageType();
    }
}
