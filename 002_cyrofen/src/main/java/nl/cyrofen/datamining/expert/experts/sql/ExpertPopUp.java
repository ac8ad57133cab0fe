package nl.cyrofen.datamining.expert.experts.sql;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.GlueOre;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreEnumeration;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportMultiPageSelectionExt;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

/**
 * The ExpertPopUp is a class which imitates possibility
 * "select multiple".
 * <p/>
 * It could be used in that cases when there are a lot of data in the database
 * and power SQL query processor is impossible.
 * This Expert rules the paging parameter <code>startrow</code> and
 * displays <b>exactly 10</b> rows on the page.
 * <p/>
 * This expert ruled by following parameters passed in <code>ReportContext</code>:
 * <ul>
 * <li><b>name</b>: the current column name</li>
 * <li><b>reptype<b>: the report type for callback</li>
 * <li><b>values<b>: contains the checked values. If the page action has been requested
 * the pageAction=pageAction parameter is passed and the checked values are taken
 * from the hidden <b>cHidden</b> parameter instead</li>
 * </ul>
 * <p/>
 * After the user ends the activity in the page the <b>returnData</b> function
 * is called, which sets the checked values into the element of the parent window.
 */
public final class ExpertPopUp extends SimpleExpert implements ExpertConstants {
    /**
     * name of the custom function which handle events on paging navigator buttons.
     */
    private static final String STR_FUNCTION_GOTO_RECORD = "gotoRecord";
    /**
     * the number of rows on the page.
     */
    private static final int ROWS_ON_PAGE = 10;
    /**
     * the expert name.
     */
    public static final String STR_EXPERT = "popup";
    /**
     * the marker of the previous action, it's a page action
     */
    static final String PAGE_FORM_ACTION = "pageAction";
    /**
     * the name of the hidden parameter.
     */
    static final String HIDDEN_NAME = "cHidden";
    //the name of the current parameter is passed through items variable "name"
    private String strName = null;
    //the report type is passed through items variable "reptype"
    private String strRepType = null;
    //object, accumulated all the data for output
    private final GlueOre innerOre = new GlueOre();
    /**
     * Set by createMainForm and read by createPaging.
     */
    private int totalCount;
    // defined is a string, which passes through all the location checked fields
    private String strPredef = "";
    // the flag indicates  that the data contains time and offset columns
    private boolean d_bIsTime = false;
    /**
     * Null when nothing is checked. initCheckedValues removes entries from it during rendering.
     */
    private List d_lCheckedValues;

    /**
     * Creates the ExpertPopUp.
     */
    public ExpertPopUp() {
        super(STR_EXPERT, null, null, true);
    }

    // inherited documentation
    void init(Arguments arg) {
        d_lCheckedValues = getCheckedValues(arg);
        strName = arg.getValue("name");
        strRepType = arg.getValue("reptype");
        // The flag switches every row reader and writer in this class to the five-column time
        // layout.
        d_bIsTime = "When_time".equals(strName) || "When_quarter".equals(strName);
    }

    // inherited documentation
    public String buildTitle(Arguments arg) {
        return "Select column values";
    }

    // inherited documentation
    protected void getMoreData(MinerManager miner, Arguments arg, Rdbms rdbms) throws MinerException {
        // init must run first because the checked list it builds is used by both fetches below.
        // Checked rows are glued in ahead of the database rows, and the database query excludes
        // them with NOT IN, so checked values come first and are not repeated.
        init(arg);
        Ore oreChecked = getCheckedData();
        Ore oreDb = getDbData(miner, arg, rdbms);
        if (oreChecked != null)
            innerOre.add(oreChecked);
        if (oreDb != null)
            innerOre.add(oreDb);
    }

    // gets list of checked values from the expert arguments.
    List getCheckedValues(Arguments arg) {
        String tmpStr;
        String pageAction = arg.getValue(PAGE_FORM_ACTION);
        // The paging form always posts pageAction=pageAction (see createPaging). In that case the
        // current selection comes from the hidden field that chClick keeps up to date, not from
        // the original "values" argument.
        if ((pageAction != null) && (pageAction.equals(PAGE_FORM_ACTION))) {
            // this value contains all previously checked values
            tmpStr = arg.getValue(HIDDEN_NAME);
        }
        else {
            // this value contains all the previously checked values
            tmpStr = arg.getValue("values");
        }
        if (null == tmpStr) {
            tmpStr = "";
        }
        else {
            tmpStr.trim();
        }
        // Empty or "None" gives a null list, which means no checked rows and no NOT IN clause.
        boolean isNone = tmpStr.equals("") || tmpStr.equals("None");
        if (isNone) {
            tmpStr = null;
        }
        List lCheckedValues = null; // the list of checked values
        if (null != tmpStr) {
            // fills the list with values from the expert arguments
            lCheckedValues = ExpertTools.getVectorByString(", ", tmpStr);
        }
        return lCheckedValues;
    }

    // gets data for already previously checked values
    Ore getCheckedData() {
        if (null == d_lCheckedValues) {
            return null;
        }
        LocalOre ore = new LocalOre();
        for (Iterator iter = d_lCheckedValues.iterator(); iter.hasNext();) {
            String currentValue = (String) iter.next();
            if (d_bIsTime) {
                List tmpList = new Vector();
                // the TMSTAMP is to be host timestamp
                tmpList.add(Timestamp.valueOf(currentValue));
                tmpList.add(null); // the timezone name column
                tmpList.add(null); // the timezone daylight name column
                // Zero daylight and offset keep addItems' numeric reads working for rows that did
                // not come from the database.
                tmpList.add(new Integer(0)); // the timezone daylight column
                tmpList.add(new Integer(0)); // the timezone offset column
                ore.addRow(tmpList);
            }
            else {
                ore.addStringAsNewRow(currentValue);
            }
        }
        return ore;
    }

    /**
     * Gets data from the database.
     * This method makes request to the SQL expert
     * using the miner manager.
     * @param miner a collection of miner experts
     * @param arg the parameter set for the current expert
     * @param rdbms the database connector
     * @throws MinerException if any of miners throws this exception
     * @return an ore of data
     */
    private Ore getDbData(MinerManager miner, Arguments arg, Rdbms rdbms) throws MinerException {
        String tablePrefix = ExpertTools.getPrefix(rdbms);
        String sqlQuery = "";
        String[] notMatchedValues = getCheckedValuesAsArray();
        for (int i = 0; i < ARR_COLUMNS.length; i++) {
            if (ARR_COLUMNS[i].equals(strName)) {
                // If no column name matches, the query stays empty and is still passed to the sql
                // miner.
                sqlQuery = getQuery(tablePrefix, i, rdbms, notMatchedValues);
                break;
            }
        }
        arg.setValue("query", sqlQuery);
        OreSet set = miner.activateMiner("sql", null, rdbms, arg);
        // Only the first ore of the result set is used.
        if ((null != set) && (set.size() >= 1)) {
            return set.elementAt(0);
        }
        return null;
    }

    // convert the checked values list from List to array.
    String[] getCheckedValuesAsArray() {
        return (d_lCheckedValues != null) ?
                (String[]) d_lCheckedValues.toArray(new String[0]) :
                null;
    }

    /**
     * Places the form options zone and inserts the items into it.
     * @param arg the expert parameters and other rendering properties
     * @param submitArgs the arguments, which will passed to each link within the structure
     * @param keyed the keyed format to place the form into it
     * @param data the optional table to place the form into
     * @param queryProp the query properties, used for formatting the time values
     */
    protected void placeEditor(Arguments arg, Arguments submitArgs, ReportKeyed keyed, ReportTable data, Arguments queryProp) {
        arg.setValue("nopath", "nopath");
        arg.setValue("nomenu", "nomenu");
        ReportTable form_content = data; // data control (form)
        keyed.setElement("subtitle", null);
        if (null == form_content) {
            form_content = ReportFactory.createTable();
        }
        keyed.setElement("keyvalue", form_content);
        // The paging table goes into the first free row and the form into the row after it.
        int startrow = form_content.getNumberOfRows();
        ReportTable tables = ReportFactory.createTable();
        form_content.setElement(startrow++, 0, tables);
        ReportFormExt form = createMainForm(arg, queryProp);

        if (null != form) {
            form_content.setElement(startrow, 0, form);
        }
        createPaging(tables, totalCount, arg, form);
    }

    /**
     * Gets the EVENT_TNAME string for cases as it is in real data or in user-friendly
     * way for the time fields.
     * @param lItem the the line from the database output.
     */
    static String getStringFromDBList(List lItem, boolean bIsTime) {
        if (bIsTime)
            return formatTime((Timestamp) lItem.get(0));
        else
            return (String) lItem.get(0);
    }

    private static String formatTime(Timestamp time) {
        String s = time.toString();
        // Timestamp.toString always has a fractional part after the last ".", so "yyyy-mm-dd
        // hh:mm:ss.f" becomes "yyyy-mm-dd hh:mm:ss".
        s = s.substring(0, s.lastIndexOf("."));
        return s;
    }

    /**
     * Gets the query for column by its index. For the last column type the
     * "None" string is returned.
     * @param tablePrefix the prefix is to be added before each table
     * @param columnType the type of column
     * @param rdbms the database descriptor
     * @param notMatchedValues the list of values (exceptions), which are not required:
     * the sql clause NOT IN will be added for them.
     * @return defined query or a defined string
     */
    static String getQuery(String tablePrefix, int columnType, Rdbms rdbms, String[] notMatchedValues) {
        // Always null, so getQuery never adds an IN clause; only the NOT IN exclusions from
        // notMatchedValues are applied.
        final String[] prerequisite = null;
        final String conc = rdbms.getConcatenate();
        // A concatenation for such columns
        final String checkedEventClass = "a.eventmainclass " + conc + "'" + " : " + "'" + conc + " a.eventclass " + conc + "'" + " / " + "'" + conc + " b.successclass";
        // A concatenation for such columns
        final String checkedObject = "b.objecttype " + conc + "'" + " : " + "'" + conc + " a.objectpath " + conc + "'" + " / " + "'" + conc + " a.objectname";
        // the time columns followed by their time zone columns
        final String[] eventTimeColumns = {"a.eventtimestamp", "tz.timezonename", "tz.timezonename_dst", "tz.daylight", "tz.offset"};
        final String[] periodTimeColumns = {"tzp.periodtimestamp", "tz.timezonename", "tz.timezonename_dst", "tz.daylight", "tz.offset"};
        // getDbData passes the index of strName in ARR_COLUMNS, so each entry here must stay at
        // the same position as its column name there.
        String[] arrCommand = {// queries are built with parameters tables are taken from the prefix
                "select " + "distinct " + "logonname" + " from " + tablePrefix + "source"
                        + createWhereClause(null, "logonname", prerequisite, notMatchedValues),
                "select " + "distinct " + "realname" + " from " + tablePrefix + "source"
                        + createWhereClause(null, "realname", prerequisite, notMatchedValues),
                "select " + "sourcegroupname" + " from " + tablePrefix + "sourcegroup"
                        + createWhereClause("sourcegroupix<>0", "sourcegroupname", prerequisite, notMatchedValues),
                "select " + checkedEventClass + " from " + tablePrefix + "eventtype a , " + tablePrefix + "successclass b"
                        + createWhereClause("a.successclassix = b.successclassix", checkedEventClass, prerequisite, notMatchedValues),
                "select " + "distinct " + "eventclass" + " from " + tablePrefix + "eventtype"
                        + createWhereClause(null, "eventclass", prerequisite, notMatchedValues),
                "select " + "distinct " + "eventmainclass" + " from " + tablePrefix + "eventtype"
                        + createWhereClause(null, "eventmainclass", prerequisite, notMatchedValues),
                "select " + "successclass" + " from " + tablePrefix + "successclass"
                        + createWhereClause(null, "successclass", prerequisite, notMatchedValues),
                "select " + "eventtypegroupname" + " from " + tablePrefix + "eventtypegroup"
                        + createWhereClause("eventtypegroupix<>0", "eventtypegroupname", prerequisite, notMatchedValues),
                "select " + "platformname" + " from " + tablePrefix + "platform"
                        + createWhereClause(null, "platformname", prerequisite, notMatchedValues),
                "select " + "platformgroupname" + " from " + tablePrefix + "platformgroup"
                        + createWhereClause("platformgroupix<>0", "platformgroupname", prerequisite, notMatchedValues),
                "select " + checkedObject + " from " + tablePrefix + "object a , " + tablePrefix + "objecttype b"
                        + createWhereClause("a.objecttypeix = b.objecttypeix", checkedObject, prerequisite, notMatchedValues),
                "select " + "objecttype" + " from " + tablePrefix + "objecttype"
                        + createWhereClause(null, "objecttype", prerequisite, notMatchedValues),
                "select " + "distinct " + "objectpath" + " from " + tablePrefix + "object"
                        + createWhereClause(null, "objectpath", prerequisite, notMatchedValues),
                "select " + "distinct " + "objectname" + " from " + tablePrefix + "object"
                        + createWhereClause(null, "objectname", prerequisite, notMatchedValues),
                "select " + "objectgroupname" + " from " + tablePrefix + "objectgroup"
                        + createWhereClause("objectgroupix<>0", "objectgroupname", prerequisite, notMatchedValues),
                "select " + "distinct " + createColumnsList(eventTimeColumns) + " from " + tablePrefix + "event a, " + tablePrefix + "timezone tz, " + tablePrefix + "period tzp"
                        + createWhereClause("tzp.periodix=a.periodix and tz.timezoneix=tzp.timezoneix", eventTimeColumns[0], prerequisite, notMatchedValues, true)
                        + " group by tz.timezonename, tz.timezonename_dst," + " tz.daylight, tz.offset, a.eventtimestamp",
                "select " + createColumnsList(periodTimeColumns) + " from " + tablePrefix + "period tzp, " + tablePrefix + "timezone tz "
                        + createWhereClause("tz.timezoneix=tzp.timezoneix", periodTimeColumns[0], prerequisite, notMatchedValues, true)
                        + " group by tz.timezonename, tz.timezonename_dst," + "  tz.daylight, tz.offset, tzp.periodtimestamp",
                "select " + "periodgroupname" + " from " + tablePrefix + "periodgroup"
                        + createWhereClause("periodgroupix<>0", "periodgroupname", prerequisite, notMatchedValues),
                "select " + "originname" + " from " + tablePrefix + "origin"
                        + createWhereClause(null, "originname", prerequisite, notMatchedValues),
                "select " + "origingroupname" + " from " + tablePrefix + "origingroup"
                        + createWhereClause("origingroupix<>0", "origingroupname", prerequisite, notMatchedValues),
                "select " + "targetname" + " from " + tablePrefix + "target"
                        + createWhereClause(null, "targetname", prerequisite, notMatchedValues),
                "select " + "targetgroupname" + " from " + tablePrefix + "targetgroup"
                        + createWhereClause("targetgroupix<>0", "targetgroupname", prerequisite, notMatchedValues),
                "select " + "platformtypename" + " from " + tablePrefix + "platformtype"
                        + createWhereClause(null, "platformtypename", prerequisite, notMatchedValues),
                "select " + "platformtypename" + " from " + tablePrefix + "platformtype"
                        + createWhereClause(null, "platformtypename", prerequisite, notMatchedValues),
                "select " + "platformtypename" + " from " + tablePrefix + "platformtype"
                        + createWhereClause(null, "platformtypename", prerequisite, notMatchedValues),
                "None",};
        return arrCommand[columnType];
    }

    // creates the column list from given column array
    static String createColumnsList(String[] arrColumns) {
        // Needs at least one element; {"a", "b", "c"} gives "a, b, c".
        String colList = arrColumns[0];
        for (int i = 1; i < arrColumns.length; i++) {
            colList = colList + ", " + arrColumns[i];
        }
        return colList;
    }

    /**
     * Creates the where clause string which is to be attached to the query.
     * @param first this part of query should be equal in both queries.
     * @param column the name of the column in query
     * @param included the array is to be included in where clause.
     * @param excluded the array is to be added to query with NOT IN
     * @param isTimeAttribute true for TMSTAMP attributes, and false for others.
     * @return a string suitable for using in select query definition.
     */
    public static String createWhereClause(String first, String column, String[] included, String[] excluded, boolean isTimeAttribute) {
        // If first is null and nothing is added, the text is just " where ", and the check below
        // then drops the whole clause.
        String where = " where " + (first != null ? first : "");
        // if include array have been set
        if ((included != null) && (included.length > 0)) {
            where += (first != null ? " and " : "");
            where += formatInCondition(column, included, isTimeAttribute);
        }
        // if exclude array have been set
        if ((excluded != null) && (excluded.length > 0)) {
            where += (first != null ? " and " : "");
            where += "not ";
            where += formatInCondition(column, excluded, isTimeAttribute);
        }
        if (where.equals(" where ")) {
            where = "";
        }
        return where;
    }

    /**
     * Formats the IN condition.
     * @param column the column, which the IN clause will check
     * @param arrValues the string array of all values in the table column,
     * which must be in included part of SUB query
     * @param isTimeAttribute true for TMSTAMP attributes, and false for others.
     * @return the string with IN clause
     */
    private static String formatInCondition(String column, String[] arrValues, boolean isTimeAttribute) {
        String initialClause = formatCondition(column, isTimeAttribute);
        // arrValues must have at least one element; the callers check length > 0. For example,
        // column logonname with values {"it's", "b"} gives "logonname in ('it''s', 'b')".
        String subQueryInValues = initialClause + "'" + wrapString(arrValues[0]) + "'";
        for (int i = 1; i < arrValues.length; i++) {
            subQueryInValues += ", '" + wrapString(arrValues[i]) + "'";
        }
        subQueryInValues += ")";
        return subQueryInValues;
    }

    // doubles the apostrophes so the value can be placed into an SQL string literal.
    private static String wrapString(String value) {
        if (null != value) {
            return value.replaceAll("'", "''");
        }
        else {
            return value;
        }
    }

    /**
     * Returns the string part representing the column which is to be compared.
     * @param column the column to compare
     * @param isTimeAttribute true for TMSTAMP attributes, and false for others.
     * @return the string for logical expression
     */
    public static String formatCondition(String column, boolean isTimeAttribute) {
        String result;
        if (isTimeAttribute) {
            // Compares the timestamp as text cut to seconds, matching formatTime output such as
            // "yyyy-mm-dd hh:mm:ss".
            result = "to_char( " + column + " ,'YYYY-MM-DD HH24:MI:SS') in (";
        }
        else {
            result = column + " in (";
        }
        return result;
    }

    /**
     * Creates the where clause string which is to be attached to the query.
     * It is supposed also, that the time offset is not in the column.
     * @param first this part of query should be equal in both queries.
     * @param column the name of the column in query
     * @param included the array is to be included in where clause.
     * @param excluded the array is to be added to query with NOT IN
     * @return a string suitable for using in select query definition.
     */
    static String createWhereClause(String first, String column, String[] included, String[] excluded) {
        return createWhereClause(first, column, included, excluded, false);
    }

    /**
     * Returns false that the expert is time zone dependent.
     */
    protected boolean isTimeZoneDependentExpert() {
        return false;
    }

    /**
     * Returns the value returned by isTimeZoneDependentExpert method.
     * @return whether the expert is time zone dependent
     */
    boolean isTimeZoneDependentExpertTestCase() {
        return isTimeZoneDependentExpert();
    }

    //Create the html layout of the page
    private ReportFormExt createMainForm(Arguments arg, Arguments submitArgs) {
        final ReportFormExt form = ReportFactory.createFormExt();
        // Reset on each render, because it is rebuilt from the checked items found on this page
        // (initCheckedValues) plus the checked values left over after that.
        strPredef = "";
        form.setTarget("_parent");
        form.setName("popupform");
        form.addParam("expert", STR_EXPERT);
        form.setEnableButtons(false);
        form.addReportElement(getSetButtonCode());
        // startrow is 1-based, as the paging navigator is built with first row 1, so startrow 11
        // gives startPos 10 and this page shows enumeration positions 10 to 19.
        int startPos = getStartArgument(arg) - 1;
        ReportTable atable = ReportFactory.createTable();
        OreEnumeration original = innerOre.elements(startPos);
        // addItems returns the position after the last row it consumed, for example 20 for a full
        // page starting at 10. Rows past this page are added by gotoLast so that the navigator
        // gets the full count.
        int total = addItems(startPos, submitArgs, original, atable, form);
        if (original.hasMoreElements()) {
            total += original.gotoLast();
        }
        // Must be set here, before placeEditor calls createPaging, which reads totalCount.
        totalCount = total;
        // initCheckedValues has already appended and removed every checked value shown on this
        // page, so this loop adds only the remaining ones and each value appears once. For
        // example, with "a, b" checked and only a on the page, the result is "a, ", then "a, b, ",
        // trimmed to "a, b".
        if (null != d_lCheckedValues) {
            for (int i = 0; i < d_lCheckedValues.size(); i++) {
                String value = (String) d_lCheckedValues.get(i);
                strPredef += value + ", ";
            }
            // Strips the trailing ", " separator; an empty string is left as it is.
            if (strPredef.length() > 2) {
                strPredef = strPredef.substring(0, strPredef.length() - 2);
            }
        }
        form.addParam(HIDDEN_NAME, strPredef);
        String scriptInfo = generateReturnDataFunction() + generateOnClickFunction();
        scriptInfo += generateGotoRecordFunction();
        ReportScript script = ReportFactory.createScript();
        script.setScriptBody(scriptInfo);
        form.addReportElement(script);
        form.addReportElement(atable);
        return form;
    }

    // creates the custom code which represents Set button.
    static ReportCustomCode getSetButtonCode() {
        return SimpleExpert.getButtonCode("Set", "image.formbutton.set", "rDataID='paramValue';returnData()", true);
    }

    // fill in items in the current table
    private int addItems(int pos, Arguments submitArgs, OreEnumeration original, ReportTable tableWithItems, ReportFormExt form) {
        int startPos = pos;
        int endingPos = startPos + ROWS_ON_PAGE;
        int currentRow = 0;
        while (original.hasMoreElements() && (pos < endingPos)) {
            // gets next data row
            List lItem = (List) original.nextElement();
            if (null == lItem) {
                System.err.println("wrong data: null. please, contact with administrator.");
                // A null row still uses up a position, so checkbox numbering stays in step with
                // the enumeration.
                pos++;
                continue;
            }
            String tmpStr = "";
            String zoneName;
            String itemName;
            int shift = 0;
            // Time rows have five columns: timestamp, zone name, daylight-saving zone name,
            // daylight flag and offset. This matches the time queries in getQuery and the rows
            // built in getCheckedData.
            if (d_bIsTime) {
                Timestamp time = (Timestamp) lItem.get(shift++);
                zoneName = (String) lItem.get(shift++);
                String zoneNameDst = (String) lItem.get(shift++);
                Number tzDaylight = (Number) lItem.get(shift++);
                Number offset = (Number) lItem.get(shift);
                if (tzDaylight.intValue() == 1) {
                    zoneName = zoneNameDst;
                }
                itemName = formatTimeOffset(
                        time,
                        zoneName,
                        offset.intValue(),
                        (tzDaylight.intValue() > 0),
                        submitArgs);
                // The value sent back is the timestamp cut to seconds, which is the form that the
                // to_char comparison in formatCondition and Timestamp.valueOf in getCheckedData
                // both accept. The label shown to the user is the offset-formatted text instead.
                tmpStr = formatTime(time);
            }
            else {
                itemName = (String) lItem.get(0);
            }
            String label = itemName;
            // For non-time columns the submitted value and the displayed label are the same
            // string.
            if (tmpStr.length() == 0) {
                tmpStr = label;
            }
            //creates the checkbox field with values set
            ReportField field = ReportFactory.createField("checkbox");
            field.setParamName("check");
            // pos is the absolute position in the whole result, not the row on this page, so
            // checkbox names stay unique across pages.
            field.addParamPossibleValue("", pos + "");
            field.setOnClick("chClick('" + "check" + pos + "')");
            // initialization of checked values
            final String strCheckName = initCheckedValues(field, pos, tmpStr);
            //create the text field instance
            ReportText text = ReportFactory.createText(label);
            //place into the current line either the checkbox or the text
            tableWithItems.setElement(currentRow, 0, field);
            tableWithItems.setElement(currentRow++, 1, text);
            form.addParam(strCheckName, tmpStr);
            pos++;
        }
        return pos;
    }

    /**
     * Initializes all the check boxes which are marked as in passed list.
     * @param field the check field in which all the checked information
     * will be contained
     * @param pos The relative position in user-friendly order from the start
     * @param itemName the name of the item is to be put in the field
     * @return name of the check item.
     */
    String initCheckedValues(ReportField field, int pos, String itemName) {
        if (null != d_lCheckedValues) {
            for (int i = 0; i < d_lCheckedValues.size(); i++) {
                String currItem = (String) d_lCheckedValues.get(i);
                if (currItem.equals(itemName)) {
                    field.addParamDefaultValue(
                            "check" + pos,
                            pos + "");
                    strPredef += itemName + ", ";
                    // Removing the match keeps createMainForm from appending this value to
                    // strPredef a second time. It also mutates d_lCheckedValues, so anything that
                    // needs the full list (getCheckedData, getCheckedValuesAsArray) has to run
                    // before rendering.
                    d_lCheckedValues.remove(i);
                    break;
                }
            }
        }
        // The value holder is named "check<pos>Value"; chClick in generateOnClickFunction reads it
        // by appending "Value" to the checkbox name.
        return "check" + pos + "Value";
    }

    /**
     * Generate the JavaScript code for data returning to the parent window.
     * @return generated string
     */
    String generateReturnDataFunction() {
        // The opener element targeted is named after the column plus "TextArea"; "_" is used when
        // no name was passed.
        String strElement = escapeJavaScriptString(strName != null ? strName : "_");
        String script = "var returnElementID=\"" + strElement + "TextArea" + "\"; " + "var rDataID=\"popupTF\";" + "" + "function returnData()" + "{" + "rDataID = \"\";" +
                "var tmpObj;" + "for (var i=0;i<window.opener.document.forms.length;i++) " + "{" + "  tmpObj=" + "    window.opener.document.forms[i][returnElementID];" + "  if (tmpObj)" + "  {" +
                "    if (tmpObj.value!=\"\" && tmpObj.value!=\"" + "None" + "\")" + "      tmpObj.value+=\", \";" + "    if (tmpObj.value!=\"" + "None" + "\") " + "      tmpObj.value=" + "             document.forms['popupform']." + HIDDEN_NAME + ".value;" + "    else " + "      tmpObj.value=" + "             document.forms['popupform']."
                        + HIDDEN_NAME + ".value;" + "  }" + "};" + "" + "tmpObj=" + " window.opener.document.formMain2[returnElementID+\"div\"];" + "var tmpVal=tmpObj.value;" + "if (tmpVal!=\"\") " + "  tmpVal+=\", \";" + "tmpObj.value=rDataID;" + "tmpObj.title=rDataID;" + "window.close();" + "window.opener.document.forms[0].action.value=" + "     \"" + "Next" + "\";" + "window.opener.document.forms[0]."
                        + "ChangedCondition" + ".value=" + "     \"" + strElement + "\";";
        // For "Summarize" reports the opener form is updated but not submitted; other report types
        // submit it with action "Next".
        if ("Summarize".equals(strRepType)) {
            script += "}";
        }
        else {
            script += "window.opener.document.forms[0].submit()}\n";
        }
        return script;
    }

    // escapes a value for use inside a JavaScript string literal within a script element.
    private static String escapeJavaScriptString(String value) {
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == ' ' || c == '.' || c == '-') {
                sb.append(c);
            }
            else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Generates the script body
     * <p/>
     * This function returns script which is handling clicks on the check boxes
     * and keeps the hidden field with the checked values up to date.
     * @return proper script body
     */
    final static String generateOnClickFunction() {
        // Checking a box adds its value to the hidden list only if it is not already there, and
        // unchecking removes it. The result is written to the hidden field of every form on the
        // page.
        return " function chClick(chName){" + "var currCheck = eval(\"document.forms['" + "popupform" + "'].\"+chName+\"\");" + "var currCheckValue = " + "    eval(\"document.forms['" + "popupform" + "'].\"+chName+\"Value\").value;" + "var tmpV = document.forms['" + "popupform" + "']." + HIDDEN_NAME + ".value;" + "if (currCheck.checked){" + "  tmpV = tmpV.split(\", \");" + "  var f=false;" + "  for (var i=0;i<tmpV.length;i++)" + "  {" + "    if (tmpV[i]==currCheckValue)" + "    {" + "      f=true;" + "      if (tmpV.length > 1) tmpV = tmpV.join(\", \");" + "      break;" + "    }" + "  }" + "  " + "  if (!f)" + "  {" + "    if ((tmpV.length==1)&&(tmpV[0]==\"\")) " + "    {" + "      tmpV = currCheckValue; " + "    }" + "    else" + "    {" + "       tmpV[tmpV.length] = currCheckValue;" + "      tmpV = tmpV.join(\", \");" + "    }" + "  }" + "}else /*not checked*/" + "{" + "  tmpV = tmpV.split(\", \");" + "  var tmpStr = new Array();" + "  for (var i=0;i<tmpV.length;i++)" + "  {" + "    if (tmpV[i]!=currCheckValue)" + "       tmpStr[tmpStr.length] = tmpV[i];" + "  }" + "  tmpV = tmpStr.join(\", \");" + "}" + "for (var i=0;i<document.forms.length;i++) {" + "  document.forms[i]." + HIDDEN_NAME + ".value = tmpV;" + "}" + "}";
    }

    /**
     * Generates the script body
     * <p/>
     * This function returns script which is handling event of paging navigation button
     * and sets the proper <code>startrow</code> value.
     * @return proper script body
     */
    static String generateGotoRecordFunction() {
        // Called by the paging navigator; it sets startrow and resubmits the popup form.
        return " function " + STR_FUNCTION_GOTO_RECORD + "(no){" + "document.forms['" + "popupform" + "'].startrow.value = no; document.forms['" + "popupform" + "'].submit();}";
    }

    // adds the paging navigator into the given table
    private void createPaging(ReportTable tables, int totalCount, Arguments arg, ReportFormExt mainForm) {
        ReportMultiPageSelectionExt page = ReportFactory.createMultiPageSelectionExt("startrow", 1, totalCount, ROWS_ON_PAGE, getStartArgument(arg));
        page.setSubmitFunctionName(STR_FUNCTION_GOTO_RECORD);
        page.setTooltip("First||Prev|Next||Last");
        final String[][] toCopyArguments = new String[][]{//parameters that should be copied
                {"expert", STR_EXPERT},
                {PAGE_FORM_ACTION, PAGE_FORM_ACTION},
                {"no_menu", "no_menu"},};
        for (int i = 0; i < toCopyArguments.length; i++) {
            mainForm.addParam(toCopyArguments[i][0], toCopyArguments[i][1]);
        }
        // adds prescribed parameters into the form
        for (Enumeration params = arg.keys(); params.hasMoreElements();) {
            String key = (String) params.nextElement();
            // Keys containing "check" are cleared instead of copied, so old checkbox states are
            // not posted again; the selection travels only in the hidden field.
            if (key.lastIndexOf("check") >= 0) {
                arg.setValue(key, null);
                continue;
            }
            mainForm.addParam(key, arg.getValue(key));
        }
        tables.setElement(0, 0, page);
    }
}
