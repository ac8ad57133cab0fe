package nl.cyrofen.datamining.expert.aggregate;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.BarAdder;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;

/**
 *
 * Presents a chart with data followed by a table with values.
 * A start date and end date determine what term of data is to be presented.
 * A start date can be changed for the next iteration of this presentation.
 *
 */
public abstract class Aggr2Expert extends ExpertBase {

    /**
     *
     * Constructor
     *
     * @param strExpert expert name
     * @param strMiner miner for data
     * @param iCountColumn column index in ore holding row count
     * @param strTableColumn1 column header text
     * @param strExpertZoomOut for zooming out on an entry in table header
     * @param strExpertZoomIn for zooming in on an entry in table field
     * @param strExpertDataview expert showing the data behind a table value
     */
    protected Aggr2Expert(String strExpert, String strMiner, int iCountColumn, String strTableColumn1, String strExpertZoomOut, String strExpertZoomIn, String strExpertDataview) {
        super();

        d_strExpert = strExpert;
        d_strMiner = strMiner;
        d_iCountColumn = iCountColumn;
        d_strTableColumn1 = strTableColumn1;
        d_strExpertZoomOut = strExpertZoomOut;
        d_strExpertZoomIn = strExpertZoomIn;
        d_strExpertDataview = strExpertDataview;

        // Previous and next reload this same expert unless a subclass assigns another name to
        // d_strExpertPrevNext.
        d_strExpertPrevNext = d_strExpert;
    } // constructor

    /**
     * Same as the main constructor, but also keeps parameter resource keys. Each key is translated
     * and passed in when the first column title is built.
     */
    protected Aggr2Expert(String strExpert, String strMiner, int iCountColumn, String strTableColumn1, String strTableColParams[], String strExpertZoomOut, String strExpertZoomIn, String strExpertDataview) {
        this(strExpert, strMiner, iCountColumn, strTableColumn1, strExpertZoomOut, strExpertZoomIn, strExpertDataview);
        d_strTableColParams = strTableColParams;
    }

    /**
     * Get name of this expert
     * @return name of this expert
     */
    public String getName() {
        return d_strExpert;
    }

    /**
     * name of expert when requesting the data
     */
    protected String d_strExpert = null;

    /**
     * name of miner for getting the data for this expert
     */
    protected String d_strMiner = null;

    /**
     * name of expert for the zoom-into operation
     */
    protected String d_strExpertZoomIn = null;

    /**
     * name of expert for the zoom-out operation
     */
    protected String d_strExpertZoomOut = null;

    /**
     * name of expert for the previous/next operation
     */
    protected String d_strExpertPrevNext = null;

    /**
     * name of expert for what data when clicking on a plotted value
     */
    protected String d_strExpertDataview = null;

    /**
     * index of ore column that holds row count (if not 0)
     */
    private int d_iCountColumn = 1;

    /**
     * For present miner calling, contains the first row of the data ore.
     */
    protected List d_vFirst = null;

    /**
     * For present miner calling, contains the last row of the data ore.
     */
    protected List d_vLast = null;

    /**
     * For present miner calling, contains the first row of the dates ore.
     */
    protected List d_vBeginDate = null;

    /**
     * For present miner calling, contains the second row of the dates ore.
     */
    protected List d_vEndDate = null;

    // these frame min and max years. The first one must not be smaller,
    // the second one must not be bigger, than these values.
    protected static final int INT_YEAR_MIN = 1970;
    protected static final int INT_YEAR_MAX = 2100;

    public static final int INT_DAY_MAX = 31;

    public static final int INT_DAYS_MAX = 365;

    public static final int INT_HOUR_DIV2 = 12;

    public static final int INT_HOUR_MAX = 23;

    public static final int INT_WEEK_MAX = 53;

    public static final int INT_MONTH_MAX = 11;

    public static String s_strSelectionText = "go";

    /**
     * upper limit of values in table and pie
     */
    protected static final int I_PERCSCALE = 100;

    /**
     * used to append after a value in a tabval table field, to indicate its
     * percentage. must be preceded by as blank, if numeric
     */
    protected static final String STR_PERCENTAGE = " %";

    protected static final String STR_EVENTTYPE_FORMNAME = "hitsel";

    /**
     * resource keys for the title of the count column, indexed by tab
     */
    static final String[] STRARR_DISPLAYTYPE = {
        "ExpertBase.eventcount", // ALL_EVENTS:
        "Pearl.eventcount.policy_exceptions", // POLICY EXCEPTIONS:
        "Pearl.eventcount.attentions", // SPECIAL ATTENTION
        "Pearl.eventcount.failures" // FAILURES:
    };

    /**
     * Title of first column in table. Gives meaning to entries in
     * first column.
     */
    protected String d_strTableColumn1 = null;

    /**
     * A set of parameters for the translation of the title
     * of the first column.
     */
    protected String[] d_strTableColParams = null;

    /**
     * Returns the column definitions of the result table.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsMined arguments for miner as given by controller
     * @return the created ReportTable
     */
    public ReportTable createColumnDefinition(Arguments argsPage, Arguments argsMined) {
        // Tabs at or past the array length wrap onto entries 1..3 and never onto 0. With 4
        // entries: tab 4 gives 1, 5 gives 2, 6 gives 3, and 7 gives 1 again. Negative tabs fall
        // back to 0.
        int iCol = argsPage.getIntValue("tab");
        if (0 > iCol) {
            iCol = 0;
        } else if (iCol >= STRARR_DISPLAYTYPE.length) {
            iCol = 1 + ((iCol - 1) % (STRARR_DISPLAYTYPE.length - 1));
        }

        // One row per column, each a list of name/value pairs. [0][0][1] is the title of the
        // timestamp column and [1][0][1] the title of the count column; both are overwritten
        // below.
        String strTableColDef[][][] = {
            {{"title", "time stamp"}, {"unit", ""}, {"type", "TEXT"}},
            {{"title", "#"}, {"unit", ""}, {"type", "NUMERIC"}}};

        if (null != d_strTableColumn1) {
            String[] strTitleColParams = null;
            if (null != d_strTableColParams) {
                strTitleColParams = new String[d_strTableColParams.length];
                for (int i = 0; i < d_strTableColParams.length; i++) {
                    strTitleColParams[i] = getString(d_strTableColParams[i]);
                }
            }
            // The title key is translated with its translated parameters. Without a title key, the
            // default "time stamp" text stays.
            strTableColDef[0][0][1] = getString(d_strTableColumn1, strTitleColParams);
        }

        String strDisplayType = STRARR_DISPLAYTYPE[iCol];
        // The count column is titled after the event type, so a percentage tab uses the title of
        // its matching event tab.
        strTableColDef[1][0][1] = getString(strDisplayType);

        return createColumnDefinition(strTableColDef);
    } // method createColumnDefinition


    /**
     * Builds the row element for the timestamp.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsForMiner arguments as given by controller to miner
     * @param vecEntry vector of elements that form a row of the ore of the miner
     * @return the row element for the timestamp
     */
    protected abstract ReportElement buildTimestampColumn(Arguments argsPage, Arguments argsForMiner, List vecEntry);

    /**
     * Tells whether values are shown as percentages: this is the case for
     * every tab beyond the plain event tables.
     */
    protected static boolean isPercentageLook(Arguments argsPage) {
        // Tabs 0..3 show plain counts; any tab from 4 up shows percentages.
        return argsPage.getIntValue("tab") >= AggrUtil.STRARR_EVENTTABLES.length;
    }

    /**
     * Builds a row of the table of events.
     *
     * @param table table to be used.
     * @param vecEntry contains ore row
     * @param iEntry row id to be used
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsForMiner arguments for miner as given by controller
     */
    public void insertRecordInTable(ReportTable table, List vecEntry, int iEntry, Arguments argsPage, Arguments argsForMiner) {
        // The count comes from the configured column of the ore row, not from a fixed position.
        int iCountHits = getIntField(vecEntry, d_iCountColumn);
        // In percentage look the miner value is read as hundredths of a percent, matching the
        // pscale of 100 passed to the miner. For example, 2550 is shown as "25.5 %". The tab is
        // read from the miner arguments here.
        String strHits = isPercentageLook(argsForMiner) ? new StringBuffer().append("").append(1.0 * iCountHits / I_PERCSCALE).append(STR_PERCENTAGE).toString() : new StringBuffer().append("").append(iCountHits).toString();

        int iCol = 0;
        table.setElement(iEntry, iCol++, buildTimestampColumn(argsPage, argsForMiner, vecEntry));

        ReportLink cellLink = createLink(argsPage);
        cellLink.setExpertName(d_strExpertDataview);
        addArgumentsToLink(cellLink, getZoomInParameters(argsForMiner, vecEntry));
        cellLink.setText(strHits);
        ReportText cellHits = null;
        // A cell links to the data view only when a data view expert is set and the count is above
        // zero. Otherwise the same text is shown unlinked, even though the link object was already
        // built.
        cellHits = (null == d_strExpertDataview || 0 >= iCountHits) ? ReportFactory.createText(strHits) : cellLink;

        table.setElement(iEntry, iCol++, cellHits);
    } // method insertRecordInTable


    /********************************* navigation section *********************************************/

    /**
     * Determines the parameters needed for calling expert over again on the same page.
     * Used for link in table values.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @return arguments for refreshing current page
     */
    protected Arguments getPageParameters(Arguments argsPage) {
        // Only the names in STRARR_DEFAULTPARAMETERS carry over; date parameters and anything else
        // on the page are dropped.
        return duplicateArguments(argsPage, STRARR_DEFAULTPARAMETERS);
    } // method getPageParameters

    /**
     * Determines the parameters needed for calling expert in order to get the data
     * found in this table field. Used for link in table values.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @param vecEntry contains ore row
     * @return arguments for zooming in on data behind value clicked upon
     */
    protected Arguments getZoomInParameters(Arguments argsPage, List vecEntry) {
        // Subclasses override this to add the row's own values. The base version links with the
        // page parameters only.
        return duplicateArguments(argsPage, STRARR_DEFAULTPARAMETERS);
    } // method getZoomInParameters

    /**
     * Copies a single default date parameter. If the value is empty, the resulting
     * arguments does not have this parameter at all: the controller does not need
     * to distinguish between not given and empty string.
     *
     * @param argsTarget The destination structure
     * @param strParamValue The argument that tells what sort of time value it is
     * @param iValue The time value
     */
    private static void dupDateArg(Arguments argsTarget, String strParamValue, int iValue) {
        // Zero means "not given": the parameter is removed rather than set, so a real value of 0
        // cannot be passed on.
        if (0 == iValue) {
            argsTarget.eatValue(strParamValue);
        } else {
            argsTarget.setValue(strParamValue, new StringBuffer().append("").append(iValue).toString());
        }
    } // method dupDateArg

    /**
     * Adds date parameters to parameter set.
     * Date parameters with value 0 are removed.
     *
     * @param argsTarget result: parameters with date values
     * @param iYear year argument
     * @param iMonth month argument
     * @param iDay day argument
     * @param iWeekday weekday argument
     * @param iWeek week argument
     */
    protected static final void duplicateDateArguments(Arguments argsTarget, int iYear, int iMonth, int iDay, int iWeekday, int iWeek) {
        dupDateArg(argsTarget, "year", iYear);
        dupDateArg(argsTarget, "month", iMonth);
        dupDateArg(argsTarget, "day", iDay);
        dupDateArg(argsTarget, "weekday", iWeekday);
        dupDateArg(argsTarget, "week", iWeek);
    } // method duplicateDateArguments

    static final String[] STR_DATE_ARGS = {"year", "month", "day", "weekday", "week"};

    /**
     * Adds date parameters to parameter set.
     *
     * @param argsTarget result: parameters with date values
     * @param argsSource parameters the date values are taken from
     */
    protected static final void duplicateDateArguments(Arguments argsTarget, Arguments argsSource) {
        // Each date name follows the same zero-means-absent rule as dupDateArg.
        for (int i = 0; i < STR_DATE_ARGS.length; i++) {
            int iValue = argsSource.getIntValue(STR_DATE_ARGS[i]);
            if (0 == iValue) {
                argsTarget.eatValue(STR_DATE_ARGS[i]);
            } else {
                argsTarget.setValue(STR_DATE_ARGS[i], new StringBuffer().append("").append(iValue).toString());
            }
        }
    } // method duplicateDateArguments

    /**
     * Adds several parameters to parameter set.
     *
     * @param argsSource original parameters
     * @param strParameterNames parameter names to be added
     * @return Arguments with parameter names and values
     */
    protected static final Arguments duplicateArguments(Arguments argsSource, String[] strParameterNames) {
        // The result is always a new object. Names missing in the source stay absent instead of
        // being set to null.
        Arguments argsTarget = new ArgumentsImpl();

        int iParamsCount = strParameterNames.length;
        for (int i = 0; i < iParamsCount; i++) {
            String strParamValue = argsSource.getValue(strParameterNames[i]);
            if (null != strParamValue) {
                argsTarget.setValue(strParameterNames[i], strParamValue);
            }
        }

        return argsTarget;
    } // method duplicateArguments

    /**
     * The tab plus the group selection indices and both catalog names. These are what a follow-up
     * request on the same page needs.
     */
    protected static final String[] STRARR_DEFAULTPARAMETERS = {"tab", "srcgrpix", "objgrpix", "ettgrpix", "plfgrpix", "pergrpix", "orggrpix", "tgtgrpix", "GEMCatalog", "EPRISECatalog"};

    /**
     * Catalog names taken from the mining session when building the miner arguments.
     */
    protected static final String[] STRARR_SESSIONPARAMETERS = {"GEMCatalog", "EPRISECatalog"};

    /**
     *
     * Adds entries in Arguments as parameters (name/value pairs) to a ReportForm.
     *
     * @param form form including date range already setup
     * @param args parameters
     */
    protected static final void addParametersToForm(ReportForm form, Arguments args) {
        Enumeration enumParamNames = args.keys();
        while (enumParamNames.hasMoreElements()) {
            String strParamName = (String) enumParamNames.nextElement();
            String strParamValue = args.getValue(strParamName);
            if (null != strParamValue) {
                form.addParam(strParamName, strParamValue);
            }
        }
    } // method addParametersToForm

    /**
     * Transforms the form arguments for the "previous" action.
     *
     * @param argsPage form arguments
     * @return the new Arguments
     */
    protected Arguments modifyArgumentsForPrevious(Arguments argsPage) {
        // The identity default sends the same page again. Returning null from an override disables
        // the button, see addNavigationButton.
        return argsPage;
    }

    /**
     * Transforms the form arguments for the "zoom-out" action.
     *
     * @param argsPage form arguments
     * @return the new Arguments
     */
    protected Arguments modifyArgumentsForZoomout(Arguments argsPage) {
        return argsPage;
    }

    /**
     * Transforms the form arguments for the "next" action.
     *
     * @param argsPage form arguments
     * @return the new Arguments
     */
    protected Arguments modifyArgumentsForNext(Arguments argsPage) {
        return argsPage;
    }

    /**
     * One shared calendar instance. It is only touched inside the synchronized getLastWeekOfYear,
     * because a set followed by a get must not interleave with another thread.
     */
    private static final Calendar PFS_CAL4WEEK = new GregorianCalendar();

    /**
     * Used for modifyArgumentsForX() methods that have to extend the
     * week to the next year. effectively, the last week of the current
     * year is returned. <br>
     * This method is synchronized to prevent
     * modifications of the response from concurrent accesses.
     *
     * @param iYear any year in question
     * @return last week of the year
     */
    protected static final synchronized int getLastWeekOfYear(int iYear) {
        // Month 11 is December in Calendar's zero-based months, so this is 31 December of the
        // given year. The week number follows the default locale's week rules.
        PFS_CAL4WEEK.set(iYear, INT_MONTH_MAX, INT_DAY_MAX);
        int iWeek = PFS_CAL4WEEK.get(Calendar.WEEK_OF_YEAR);
        // When 31 December already belongs to week one of the next year, the week before it is
        // the last week of this year.
        if (1 == iWeek) {
            PFS_CAL4WEEK.add(Calendar.WEEK_OF_YEAR, -1);
            iWeek = PFS_CAL4WEEK.get(Calendar.WEEK_OF_YEAR);
        }
        return iWeek;
    }

    /**
     * Creates a panel holding the event type selection and the navigation buttons:
     * previous, zoom out, next.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsForMiner arguments for miner as given by controller
     * @return navigation panel as ReportTable object
     */
    protected ReportTable createNavigationPanel(Arguments argsPage, Arguments argsForMiner) {
        String strExpertName = null;
        ReportTable navtab = ReportFactory.createTable();
        navtab.setFlatStyle(true);
        // Column 0 holds the event type form; the three buttons take the following columns in
        // order.
        int iCol = 0; // cell 0/0 holds the event type selection
        // form with the event type field, submitted as soon as its value is changed
        ReportFormExt rformHitSelection = ReportFactory.createFormExt();
        // GET submission, so the chosen event type and the other parameters end up in the request
        // URL.
        rformHitSelection.setMethodGet();
        rformHitSelection.setName(STR_EVENTTYPE_FORMNAME);
        rformHitSelection.setExpertName(d_strExpert);
        rformHitSelection.setEnableButtons(false);
        rformHitSelection.setActionText("go");
        rformHitSelection.setResetText(null);
        rformHitSelection.setButtonAlignment(2);
        ReportField rfldType = ExpertAggrBase.makeHitField(argsPage);
        rfldType.setAutoSubmit(rformHitSelection);
        rformHitSelection.addReportElement(rfldType);

        Arguments argsPageNav = getPageParameters(argsPage);
        // tab is left out of the fixed form parameters, so the current tab is not submitted
        // alongside the event type selection.
        argsPageNav.eatValue("tab");
        addParametersToForm(rformHitSelection, argsPageNav);
        // Catalog values from the miner arguments are added after the page parameters.
        addSessionParameters(rformHitSelection, argsForMiner);
        navtab.setElement(0, iCol++, rformHitSelection);

        // previous button
        iCol += addNavigationButton(navtab, 0, iCol, "previous", d_strExpertPrevNext, modifyArgumentsForPrevious(getPageParameters(argsPage)), argsForMiner);

        // zoom out button
        iCol += addNavigationButton(navtab, 0, iCol, "zoomout", d_strExpertZoomOut, modifyArgumentsForZoomout(getPageParameters(argsPage)), argsForMiner);

        // next button
        iCol += addNavigationButton(navtab, 0, iCol, "next", d_strExpertPrevNext, modifyArgumentsForNext(getPageParameters(argsPage)), argsForMiner);

        return navtab;
    } // method createNavigationPanel

    /**
     * Adds a navigation button to the table.
     * @param rtable graphics table
     * @param iRow row where button is placed
     * @param iCol column where button is placed
     * @param strActionText button text
     * @param strExpertName expert to be called after clicking on the button
     * @param argsPageNav parameters for input form
     * @param argsForMiner arguments for miner as given by controller
     * @return 1 as non-zero on success
     */
    private static int addNavigationButton(ReportTable rtable, int iRow, int iCol, String strActionText, String strExpertName, Arguments argsPageNav, Arguments argsForMiner) {
        // The return value is added to the caller's column index, so each button moves the next
        // one column to the right.
        int iRet = 0; // not successfully done

        ReportForm rformButton = ReportFactory.createForm();
        rformButton.setExpertName(strExpertName);
        if (null != argsPageNav) {
            addParametersToForm(rformButton, argsPageNav);
        }
        // The button is still placed but is unusable when there is no target expert or no
        // arguments. This keeps the column layout of the panel fixed.
        if (null == strExpertName || null == argsPageNav) {
            rformButton.setButtonUsability(false);
        }
        rformButton.setActionText(strActionText);
        rformButton.setResetText(null);
        rformButton.setButtonAlignment(0);
        addSessionParameters(rformButton, argsForMiner);
        rtable.setElement(iRow, iCol, rformButton);
        // Always reached, so this method always returns 1.
        iRet++;

        return iRet;
    } // method addNavigationButton

    /********************************* graphics section *********************************************************/

    /**
     * Adds all parameters from the given Arguments with its parameter names
     * to the ReportBarGraph;
     *
     * @param args parameters
     * @param graphics ReportBarGraph
     */
    protected static final void setBarGraphParameters(Arguments args, ReportBarGraph graphics) {
        Enumeration enumParamNames = args.keys();
        while (enumParamNames.hasMoreElements()) {
            String strParamName = (String) enumParamNames.nextElement();
            String strParamValue = args.getValue(strParamName);
            if (null != strParamValue) {
                graphics.setParam(strParamName, strParamValue);
            }
        }
    } // method setBarGraphParameters

    /**
     * Creates the graphics: a vertical bar chart of the given ore.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @param expert expert to be set on the chart, if not null
     * @param oreGraphics the data for the chart
     * @param adderGraphics the bar adder factory
     * @return the element that holds graphics; for our Barschart it is a Table
     */
    protected ReportTable createGraphics(Arguments argsPage, String expert, Ore oreGraphics, BarAdder adderGraphics) {
        ReportTable graphTable = ReportFactory.createTable();
        if (null != oreGraphics) {
            String strInputArgs[] = null;
            ReportBarGraph graphics = ReportFactory.createBarGraph();
            graphics.setColor(AggrUtil.getHitColor(argsPage));
            graphics.setColorIncrement(0);
            graphics.setDirectionVertical();
            // Every page argument is passed on to the chart as a parameter.
            setBarGraphParameters(argsPage, graphics);
            addOreToBarGraph(oreGraphics, graphics, adderGraphics);
            // only set if given
            if (null != expert) {
                // Without an expert the chart is left with no expert set.
                graphics.setExpert(expert);
            }
            // Percentage tabs scale the chart to 100 and add the same " %" tail used in the table.
            if (isPercentageLook(argsPage)) {
                graphics.setScale(I_PERCSCALE);
                graphics.setValueTail(STR_PERCENTAGE);
            }

            // The chart sits alone in cell 0/0. A null ore yields an empty table, not null.
            graphTable.setElement(0, 0, graphics);
        }

        return graphTable;
    } // method createGraphics

    /**
     * Creates a panel holding graphics data.
     * @param oreGraphics data for graphics
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsForMiner arguments for miner as given by controller
     * @return ReportTable holding elements for displaying graphics and paging
     */
    protected ReportTable createGraphicsPanel(Ore oreGraphics, Arguments argsPage, Arguments argsForMiner) {
        // Base version has no graphics pane; a null result makes createExecReport leave out the
        // "graphics" element.
        return null;
    }

    /********************************* selection section *********************************************************/

    /**
     * group parameter names and their labels
     */
    static final String[][] STRARR_GROUPS = { {"srcgrpix", "Who"}, {"ettgrpix", "What"}, {"pergrpix", "When"},
            {"plfgrpix", "Where"}, {"objgrpix", "onWhat"}, {"orggrpix", "fromWhere"}, {"tgtgrpix", "toWhere"}};

    /**
     * Creates a panel which shows the values of every group with pulldowns and
     * allows changing parameters for the next query.
     *
     * @param oresGroup Vector of Ore objects holding the groups
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsForMiner arguments for miner as given by controller
     * @return selection panel as ReportTable object
     */
    protected ReportTable createSelectionPanel(OreSet oresGroup, Arguments argsPage, Arguments argsForMiner) {
        // The selection form reloads this expert.
        return createSelectionPanel(oresGroup, argsPage, argsForMiner, d_strExpert);
    }

    /**
     * Creates a panel which shows the values of every group with pulldowns and
     * allows changing parameters for the next query.
     *
     * @param oresGroups Vector of Ore objects holding the groups
     * @param argsPage arguments for where we are on page loaded by user
     * @param argsForMiner arguments for miner as given by controller
     * @param strExpertName expert to be called when the form is applied
     * @return selection panel as ReportTable object
     */
    protected static final ReportTable createSelectionPanel(OreSet oresGroups, Arguments argsPage, Arguments argsForMiner, String strExpertName) {
        // Null groups give a null result, which makes createExecReport leave out the "editor"
        // element.
        ReportTable tblMain = null;
        if (null != oresGroups) {
            tblMain = ReportFactory.createTable();
            int iRow = 0;
            ReportForm rformApply = ReportFactory.createForm();

            // add select fields
            ReportTable tblSelection = ReportFactory.createTable();
            int iShow = 0; // number of fields to show
            // iField is both the table column and the index into oresGroups. The order of
            // STRARR_GROUPS must therefore match the order of ores from the group miner.
            for (int iField = 0; iField < STRARR_GROUPS.length; iField++) {
                iShow += addGroupSelection(tblSelection, iRow, iField,
                        new StringBuffer().append(STRARR_GROUPS[iField][1]).append(" (group)").toString(),
                        oresGroups.elementAt(iField),
                        argsPage,
                        STRARR_GROUPS[iField][0]);
            }
            rformApply.addReportElement(tblSelection);
            rformApply.setExpertName(strExpertName);
            rformApply.setActionText(s_strSelectionText);
            rformApply.setResetText(null);
            rformApply.setButtonAlignment(2);

            // This changes argsPage in place. The group indices are removed so that only the
            // pulldowns submit them and no fixed duplicate is sent.
            for (int iValue = 0; iValue < STRARR_GROUPS.length; iValue++) {
                argsPage.eatValue(STRARR_GROUPS[iValue][0]);
            }

            addParametersToForm(rformApply, argsPage);
            addSessionParameters(rformApply, argsForMiner);

            // The form is added only when at least one group ore was present. Otherwise an empty
            // table is returned.
            if (0 < iShow) {
                tblMain.setElement(0, 0, rformApply);
            }
        }

        return tblMain;
    } // method createSelectionPanel

    /**
     * Adds a selection form of a group field.
     * @param selectionTable table to write to
     * @param iRow row to write to
     * @param iCol column to write to
     * @param strFieldName name of field
     * @param oreField ore holding the group field values 2; 2 columns expected: 0: id 1: name
     * @param argsPage arguments for where we are on page loaded by user, containing current value of the field
     * @param strParamName name of parameter to be sent when form is applied
     * @return 1 as non-zero on success
     */
    private static int addGroupSelection(ReportTable selectionTable, int iRow, int iCol, String strFieldName, Ore oreField, Arguments argsPage, String strParamName) {
        int iRet = 0; // no success yet
        // A missing ore gives no header, no field and a count of 0.
        if (null == oreField) {
            return iRet;
        }

        int iShow = 0; // number of fields to show
        selectionTable.setHeader(iCol, ReportFactory.createText(strFieldName));

        ReportField rfldPulldown = ReportFactory.createField("pulldown");

        // Value "0" stands for no restriction on this group.
        rfldPulldown.addParamPossibleValue("*** All ***", "0");

        // Ore column 0 supplies the submitted id and column 1 the shown name.
        addOreToField(rfldPulldown, oreField, 0, 1);

        rfldPulldown.setParamName(strParamName);

        // The current index is preselected; an index of 0 selects the "All" entry.
        String strValue = new StringBuffer().append("").append(argsPage.getIntValue(strParamName)).toString();
        rfldPulldown.addParamDefaultValue(strValue, strValue);
        // iShow is always 0 here, so the pulldown lands in row iRow.
        selectionTable.setElement(iShow++ + iRow, iCol, rfldPulldown);
        iRet++; // on success

        return iRet;
    } // method addGroupSelection

    /**
     * Creates a title from the page arguments which names the selected
     * event table.
     *
     * @param argsPage arguments for where we are on page loaded by user
     * @return title
     */
    public String buildTitle(Arguments argsPage) {
        return new StringBuffer().append("").append(AggrUtil.getTitle(argsPage)).toString();
    } // method buildTitle

    /**
     * Creates a description of the run from the arguments for the next page.
     *
     * @param argsTimes arguments for the runs and table columns
     * @return sub-title as String
     */
    protected String buildSubTitle(Arguments argsTimes) {
        return createDateString(argsTimes);
    } // method buildSubTitle

    /**
     * for extending and overwriting the arguments for this run
     *
     * @param argsForMiner arguments for the miner call to be extended
     */
    protected void prepareMinerArguments(Arguments argsForMiner) {
    }

    /**
     * adds session parameters that were not added from the arguments given to
     * the aggregator
     *
     * @param argsForMiner parameters to the controller
     * @param argsMiningSession the persistent session arguments for this user
     * @return copy of the parameters extended with the session parameters
     */
    protected Arguments extendArguments(Arguments argsForMiner, Arguments argsMiningSession) {
        Arguments argsRet = null;
        if (null == argsForMiner) {
            argsRet = new ArgumentsImpl();
        } else {
            // Works on a clone so the caller's arguments are not changed. With null input an empty
            // set is started.
            argsRet = (Arguments) argsForMiner.clone();
        }

        String[] strSessionParameters = STRARR_SESSIONPARAMETERS;
        if (null != argsMiningSession) {
            for (int i = 0; i < strSessionParameters.length; i++) {
                String strSessionValue = argsMiningSession.getValue(strSessionParameters[i]);
                if (null != strSessionValue) {
                    // Session values overwrite any catalog values already in the arguments.
                    argsRet.setValue(strSessionParameters[i], strSessionValue);
                }
            }
        }
        return argsRet;
    }

    /**
     * Runs the miners and builds the report with navigation, graphics,
     * selection and table.
     *
     * @param rdbAggrData connected to workload database
     * @param argsTimes arguments for the fact that this time no column field and
     * therefore no navigation operation was pressed by user
     * @param argsMiningSession the persistent session arguments for this user
     * @return the created report
     */
    public Report createExecReport(Rdbms rdbAggrData, Arguments argsTimes, Arguments argsMiningSession) {
        Ore oreGraphics = null;
        OreSet oresGroups = null;
        String strMessage = null;

        // Read from the session before any arguments are merged.
        int iStartDate = getStartArgument(argsMiningSession);

        // A clone, so the merge and the pscale value below do not leak into argsTimes, which is
        // used again for links and panels.
        Arguments argsForMiner = (Arguments) argsTimes.clone();
        OreSet oresAll = null;

        Report elemReport = (Report) ReportFactory.createReportElement("report");
        elemReport.setID("userevents");

        // The title is built from a clone of the session arguments, so title building cannot alter
        // them.
        Arguments argsTitle = (Arguments) argsMiningSession.clone();
        elemReport.setElement("title", ReportFactory.createText(
                addDatabaseToTitle(buildTitle(argsTitle), argsTimes)));
        String strSubtitle = buildSubTitle(argsTitle);
        if (null != strSubtitle) {
            elemReport.setElement("subtitle", ReportFactory.createText(strSubtitle));
        }
        // only continue if ready to show aggregation
        if (null == argsForMiner.getValue("G2bCatalog")) {
            elemReport.setElement("notes", ReportFactory.createText("Aggregation and Consolidation databases are not available."));

            elemReport.setHint("generaltable");
            return elemReport;
        }

        try {
            MinerManager fmgr = MinerManagerSingleton.getDefault();

            // Session values are merged before the subclass hook, so prepareMinerArguments can
            // still override them.
            argsForMiner.mergeValues(argsMiningSession);
            prepareMinerArguments(argsForMiner);
            oresGroups = fmgr.activateMiner("aggr_groups", null, rdbAggrData, argsForMiner);

            LocalOre ore0;

            // check if valid values available!
            boolean bDataAvailable = true;
            if (null == oresGroups) {
                bDataAvailable = false;
            } else if (0 == oresGroups.size()) {
                bDataAvailable = false;
            }
            // Missing groups are only logged; the report still goes on, just without a selection
            // panel.
            if (!bDataAvailable) {
                s_log.warning("no groups data found!");
            }

            if (null != d_strMiner) {
                // Tells the miner the percentage scale that insertRecordInTable divides by.
                argsForMiner.setValue("pscale", "" + I_PERCSCALE);
                oresAll = fmgr.activateMiner(d_strMiner, null, rdbAggrData, argsForMiner);
            }

            if (null != oresAll) {
                if (0 < oresAll.size()) {

                    // The first ore is the data for both chart and table.
                    ore0 = new LocalOre(oresAll.elementAt(0));
                    oreGraphics = ore0;

                    int iTabSize = ore0.size();
                    // The first and last rows are stored only when there are at least two rows.
                    // These fields are instance state and are only overwritten here, so they
                    // otherwise keep the values of an earlier call.
                    if (1 < iTabSize) {
                        // remember for timebar adding
                        d_vFirst = (Vector) ore0.elementAt(0);
                        d_vLast = (Vector) ore0.elementAt(iTabSize - 1);
                    }
                }

                if (1 < oresAll.size()) {
                    LocalOre ore1 = (LocalOre) oresAll.elementAt(1);
                    // The second ore is used only when it has exactly two rows: begin date and end
                    // date.
                    if (2 == ore1.size()) {
                        // remember for timebar adding
                        d_vBeginDate = (Vector) ore1.elementAt(0);
                        d_vEndDate = (Vector) ore1.elementAt(1);
                    }
                } // if there are dates ore
            } // if there are X & Y-axis ores
        } // try
        catch (MinerException meExecuting) {
            strMessage = new StringBuffer().append("expert ").append(d_strExpert).append(": ").append(meExecuting.getMessage()).toString();
            meExecuting.printStackTrace();
        }

        if (null == strMessage) {
            // A report body is built only when the data ore has at least one row.
            if ((null != oresAll) && (null != oreGraphics) && oreGraphics.elements().hasMoreElements()) {

                try {
                    // effective number of entries per page
                    int iPageSize = getPageSize(argsTimes);

                    // navigation pane -------------------- ****** -----------------------
                    ReportTable tblButtons = createNavigationPanel(argsMiningSession, argsTimes);

                    // graphics pane ---------------------- ****** -----------------------
                    ReportTable tblGraphics = createGraphicsPanel(oreGraphics, extendArguments(argsMiningSession, argsTimes), argsTimes);

                    // menu pane -------------------------- ****** -----------------------
                    ReportTable tblSelection = createSelectionPanel(oresGroups, getPageParameters(argsMiningSession), argsTimes);

                    // Panels that returned null are left out of the report.
                    if (null != tblButtons) {
                        elemReport.setElement("navigation", tblButtons);
                    }
                    if (null != tblGraphics) {
                        elemReport.setElement("graphics", tblGraphics);
                    }
                    if (null != tblSelection) {
                        elemReport.setElement("editor", tblSelection);
                    }

                    addHelp(elemReport, d_strExpert, argsMiningSession);

                    String strQueryGroups = "";

                    ReportLink urlExpertBase = createLink(argsTimes);
                    urlExpertBase.setExpertName(d_strExpert);
                    addArgumentsToLink(urlExpertBase, argsMiningSession);
                    // The table is created first and then passed to addTableInfo, using the same
                    // start and page size as the link base.
                    addTableInfo(elemReport, argsMiningSession, urlExpertBase, iStartDate, iPageSize,
                            createTable(elemReport, oreGraphics, iStartDate, iPageSize, strQueryGroups, d_strExpert, argsTimes, argsMiningSession));

                    // Cleared only after everything succeeded, so a failure message below still
                    // shows the ore.
                    oreGraphics = null;
                } // try
                catch (Exception e) {
                    strMessage = new StringBuffer().append(d_strExpert).append(" : Failure creating report from ore ").append(oreGraphics).append(": ").append(e.getMessage()).toString();
                    s_log.error(strMessage);
                    s_log.printStackTrace(e);
                }
            } else {
                s_log.error(new StringBuffer().append(" no data from miner (").append(d_strMiner).append(")").append(" for expert (").append(d_strExpert).append(")").toString());

                elemReport.setElement("notes", ReportFactory.createText("There is no aggregated data available."));
            }
        } // if no error yet

        addMessage(elemReport, strMessage);

        return elemReport;
    } // method createExecReport


    protected boolean isTimeZoneDependentExpert() {
        return false;
    }

    public String getEffectiveGemCatalog(Arguments securityArgs) {
        // The catalog comes from the G2bCatalog value in the given arguments, the same key
        // createExecReport requires before mining.
        return securityArgs.getValue("G2bCatalog");
    }
}
