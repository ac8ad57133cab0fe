package nl.cyrofen.datamining.expert.experts.custom;

/**
 * <H2>Parameters used by custom expert</H2>
 * The parameters used by different custom expert are be filled here.
 */

public class CustomExpertParameters {

    /**
     * The string that indicates the query.
     */
    public static final String STR_QUERY = "query";
    /**
     * The string that indicates the X-as.
     */
    public static final String STR_XAXIS = "Xaxis";
    /**
     * The string that indicates the Y-as.
     */
    public static final String STR_YAXIS = "Yaxis";
    /**
     * The string that indicates the Z-as.
     */
    public static final String STR_ZAXIS = "Zaxis";
    /**
     * The string that indicates the title.
     */
    public static final String STR_TITLE = "title";
    /**
     * The string that indicates the table.
     */
    public static final String STR_TABLE = "table";
    /**
     * The string that indicates the where.
     */
    public static final String STR_WHERE = "where";
    /**
     * The string that indicates the group.
     */
    public static final String STR_GROUP = "group";
    /**
     * The string that indicates the order.
     */
    public static final String STR_ORDER = "order";
    /**
     * The string that indicates the report-title.
     */
    public static final String STR_REPORTTITLE = "reporttitle";
    /**
     * The string that indicates the report-type.
     */
    public static final String STR_SELECTREPORTTYPE = "table_graph";
    /**
     * The string that indicates the graph-type.
     *
     * 0= Bar-chart
     * 1= Line-chart
     * 2= Area-chart
     * 3= PieChart
     */
    public static final String STR_GRAPHTYPE = "graphtype";
    /**
     * The string that indicates the bar-size.
     *
     * The options are listed in STRARR_BARSIZE.
     */
    public static final String STR_BARSIZE = "barsize";
    /**
     * The string that indicates the color.
     *
     * The options are listed in STRARR_COLORS.
     */
    public static final String STR_COLORS = "colors";
    /**
     * The string that indicates the legend.
     *
     * The options are:
     * 0= yes
     * 1= no
     */
    public static final String STR_LEGEND = "legend";
    /**
     * The string that indicates the summary.
     *
     * 0= 
     * 1= sum
     * 2= count
     */
    public static final String STR_SUMMARY = "summary";

    /**
     * The string that indicates the advanced options.
     */
    public static final String STR_ADVOPTIONS = "advoptions";

    /**
     * The string that indicates the TopN selected.
     */
    public static final String STR_TOPN = "TopN";

    /**
     * The session identifier of the mode of executing the customre report.
     */
    public static final String STR_MODE = "mode";
    /**
     * The string identifying the simple mode of creating reports.
     */
    public static final String STR_SIMPLEMD = "simple";
    /**
     * The string identifying the advanced mode of creating reports.
     */
    public static final String STR_ADVMD = "adv";

    // The names of the static fields of the custom-report.
    /**
     * The string identifying the report-name in the database.
     */
    protected static final String STR_REPORTNAME = "Report-Name";
    /**
     * The string identifying the description of the custom-report.
     */
    protected static final String STR_DESCRIPTION = "Description";
    /**
     * The string identifying the title of the custom-report.
     */
    protected static final String STR_GRAPHTITLE = "GraphTitle";
    /**
     * The string identifying the x-axis name of the custom-report.
     */
    protected static final String STR_XAXISNAME = "XAxisName";
    /**
     * The string identifying the y-axis name of the custom-report.
     */
    protected static final String STR_YAXISNAME = "YaxisName";

    // The titles that are used on the buttons.
    /**
     * The string that parameter the name used for the input-submit.
     */
    public static final String STR_FUNCTIONBTN = "btn";
    /**
     * The string indicating that the new-button is pressed.
     */
    public static final String STR_NEWBTN = "   New    ";
    /**
     * The string indicating that the edit-button is pressed.
     */
    public static final String STR_EDITBTN = "   Edit   ";
    /**
     * The string indicating that the save-button is pressed.
     */
    public static final String STR_SAVEBTN = "   Save   ";
    /**
     * The string indicating that the list-button is pressed.
     */
    public static final String STR_LISTBTN = "   List   ";
    /**
     * The string indicating that the apply-button is pressed.
     */
    public static final String STR_APPLY = "  Apply   ";
    /**
     * The string indicating that the cancel-button is pressed.
     */
    public static final String STR_CANCEL = "  Cancel  ";
    /**
     * The string indicating that the preview-button is pressed.
     */
    public static final String STR_PREVIEWBTN = "  Preview ";
    /**
     * The string indicating that the next-button is pressed.
     */
    public static final String STR_SIMPLE2 = "  NEXT  >> ";
    /**
     * The string indicating that the previous-button is pressed.
     */
    public static final String STR_SIMPLE1 = "<< PREVIOUS ";

    // The titles that are used on the buttons.
    /**
     * The string indicating that the advanced-mode-button is pressed.
     */
    public static final String STR_ADVMODE = " Adv. Mode ";
    /**
     * The string indicating that the advanced-options-button is pressed.
     */
    public static final String STR_ADVOPTIONSBTN = " Advanced Options ";

    // The titles of the different graph-types.
    /**
     * The array with the different report-types.
     */
    public static final String STRARR_REPORTTYPE[] = {
        " Graph & Table ",
        " Graph only",
        " Table only"
    };
    /**
     * The array with the different graph-types.
     */
    public static final String STRARR_GRAPHTYPE[] = {
        "BarChart",
        "LineChart",
        "AreaChart",
        "PieChart",
        "3D-Chart",
        "3D-SurfaceChart"
    };
    /**
     * The array with the constants of the different graph-types.
     */
    public static final int STRARR_GRAPHTYPECONST[] = {
        0,1,2,3,5,6
    };
    /**
     * The array with the different bar-sizes.
     */
    public static final String STRARR_BARSIZE[] = {
        "Minimum-Barsize",
        "Small-Barsize",
        "Average-Barsize",
        "Large-barsize",
        "Maximum-Barsize"
    };
    /**
     * The array with the different colors.
     */
    public static final String STRARR_COLORS[] = {
        "Color",
        "Black&White"
    };
    /**
     * The array that indicates if there must be an legend.
     */
    public static final String STRARR_LEGEND[] = {
        "yes",
        "no"
    };
    /**
     * The array that indicates which type of summary must be requested
     * from the database.
     */
    public static final String STRARR_SUMMARY[] = {
        " ",
        "sum",
        "count"
    };

    /**
     * The array with the constants of the different bar-sizes.
     */
    public static final String STRARR_BARSIZECONST[] = {
        "PE_GBS_MINIMUMBARSIZE",
        "PE_GBS_SMALLBARSIZE",
        "PE_GBS_AVERAGEBARSIZE",
        "PE_GBS_LARGEBARSIZE",
        "PE_GBS_MAXIMUMBARSIZE"
    };
    /**
     * The array that indicates the colors of the constants.
     */
    public static final String STRARR_COLORSCONST[] = {
        "PE_GCR_COLORCHART",
        "PE_GCR_BLACKANDWHITECHART"
    };
    /**
     * The array that indicates if there must be an legend.
     */
    public static final String STRARR_LEGENDCONST[] = {
        "TRUE",
        "FALSE"
    };

    // The names of the report-names that are possible and the
    // number of them.
    /**
     * The array with the different filenames that takes care of
     * the results of the custom-report.
     */
    public static final String STRARR_FILENAME[] = {
        "Report.rpt",
        "SumReport.rpt",
        "CountReport.rpt"
    };

    /**
     * The values that must be used on the TopN.
     */
    public static final String STRARR_TOPN[] = {
        "",
        "10",
        "15",
        "20"
    };

    /**
     * The string that holds the value of the counter in the reports.
     */
    public static final String STR_REPORTCOUNTER = "counter";

    // The list of available types.
    /**
     * The string used to store the toggle-report.
     */
    public static final String TYPE_EVENTLISTS = "EventLists";
    /**
     * The string used to store the counts-report.
     */
    public static final String TYPE_EVENTCOUNTS = "EventCounts";

    /**
     * The PARAM_REPORTTYPE of the expert.
     */
    public final static String PARAM_REPORTTYPE = "reportType";
    /**
     * The PARAM_SECTIONNAME of the expert.
     */
    public final static String PARAM_SECTIONNAME = "sectionName";
    /**
     * The PARAM_EVENTSET of the expert.
     */
    public final static String PARAM_EVENTSET = "eventtypeselection";
    /**
     * The PARAM_SECTIONALTERNAME of the expert.
     */
    public final static String PARAM_SECTIONALTERNAME = "sectionAlterName";

    /**
     * The string used to indicate the import-types.
     */
    public final static String TYPE_IMPORT = "ImportedReport";

    /**
     * The String holding the string when all the custum-reports ina database
     * must be exported.
     */
    public static final String STR_MY_REPORTS_FILE = "myreports.ini";
    /**
     * The String holding the string when a query must be imported
     * into the database.
     */
    public static final String STR_QUERY_FILE = "query.ini";

    // The values used in the import and export of the reports
    /**
     * The string value describes the path to the exported file.
     */
    public static final String STR_EXPORT_FILE = "Exported";
    /**
     * The string value to describe the file with a ReportFile.
     */
    public static final String STR_PATH_FILE = "ReportFile";
    /**
     * The string value describes the path to the myreports-file.
     */
    public static final String STR_PATH_MYREPORT = "path";
    /**
     * The string value describes the path to the query-file.
     */
    public static final String STR_PATH_QUERY = "pathToQuery";
    /**
     * The string perameter describes the path to the file that
     * must be imported.
     */
    public static final String STR_PATH_IMPORT = "pathToImport";

    /**
     * The string parameter describes the export-action.
     */
    public static final String STR_ACTION_EXPORT = "ExportCustomReports";
    /**
     * The string parameter describes the import-action.
     */
    public static final String STR_ACTION_IMPORT = "ImportCustomReports";

    // The values used in object custom-report.
    /**
     * The string holds the graph-type.
     */
    public static final String STR_GRAPH_TYPE = "graphType";
    /**
     * The string holds the graph-width.
     */
    public static final String STR_GRAPH_WIDTH = "graphWidth";
    /**
     * The string holds the graph-height.
     */
    public static final String STR_GRAPH_HEIGHT = "graphHeight";
    /**
     * The string holds the graph-font.
     */
    public static final String STR_GRAPH_FONT = "graphFont";
    /**
     * The string holds the report-type.
     */
    public static final String STR_REPORT_TYPE = "type";
    /**
     * The string holds the section-name.
     */
    public static final String STR_SECTION_NAME = "sectionName";
    /**
     * The string holds the report-name.
     */
    public static final String STR_REPORT_NAME = "name";
    /**
     * The string holds the report-description.
     */
    public static final String STR_REPORT_DESC = "description";
    /**
     * The string holds the report-query.
     */
    public static final String STR_REPORT_QUERY = "query";
    /**
     * The string holds the report-query that must be used to insert a new report.
     */
    public static final String STR_INSERT_QUERY = "insertQuery";
    /**
     * The string holds the report-session-id.
     */
    public static final String STR_REPORT_SID = "sessionId";

    /**
     * The string indicates that the description is filled in.
     */
    public static final String STR_REPORTDESCRIPTION = "reportDescription";
    /**
     * The string indicates the report-name that must be edited.
     */
    public static final String STR_REPORT_EDITNAME = "reportName";

    /**
     * The string indicates that the previous form must
     * be removed.
     */
    public static final String STR_REMOVE_FORM = "removeForm";

    /**
     * The string indicates that the report must be removed
     * from the ini-file.
     */
    public static final String STR_IS_REMOVE_REPORT = "isRemove";
    /**
     * The string indicates that the report must be removed
     * from the ini-file.
     */
    public static final String STR_IS_REMOVE_YES = "YES";

    /**
     * The string indicates that the report must be modified in
     * the ini-file.
     */
    public static final String STR_MODIFY_REPORT = "modify";

    /**
     * The string indicating the content-type.
     */
    public static final String STR_CONTENT_TYPE = "Content-Type";
    /**
     * The string holding the text/ini - content-type.
     */
    public static final String STR_TEXT_INI = "text/ini";

    /**
     * The string idnicating the content-diposition.
     */
    public static final String STR_CONTENT_DISP = "Content-Disposition";

    /**
     * The string indicating the inline-filename.
     */
    public static final String STR_INLINE_FILENAME = "inline; filename";

    /**
     * The STR_TYPE of the expert.
     */
    public final static String STR_TYPE = "type";
    /**
     * The STR_ACTION of the expert.
     */
    public final static String STR_ACTION = "action";

    /**
     * The string identifying the first simple and summary-report.
     */
    public static final String STR_FIRST_SIMPLE = "FirstSimple";
    public static final String STR_FIRST_SUMM = "FirstSumm";

    /**
     * The STR_COLUMN of the expert.
     */
    public final static String STR_COLUMN = "Column";
    /**
     * The STR_VALUE of the expert.
     */
    public final static String STR_VALUE = "Value";
    /**
     * The STR_CHIDDEN of the expert.
     */
    public static final String STR_CHIDDEN = "cHidden";
    /**
     * The STR_TMP_EXP_FILE of the expert.
     */
    public static final String STR_TMP_EXP_FILE = "tmpExportFile";

    /**
     * The string NONE of the expert.
     */
    public static final String STR_NONE = "none";
    /**
     * The string CHECK of the expert.
     */
    public static final String STR_CHECK = "check";

    /**
     * The string that indicates the report that the event must be converted
     * in.
     */
    public static final String STR_REPORT = "report";
    /**
     * The image keys of the list and count types.
     */
    public static final String STR_LIST_TYPE = "image.eventlists";
    public static final String STR_COUNT_TYPE = "image.eventcounts";

    /** Property key STR_EXPERT from properties file */
    public static final String STR_EXPERT = "expert";

    /** Property key STR_EXPORT from properties file */
    public static final String STR_EXPORT = "Export";

    /** Property key STR_VIEWER_HINT from properties file */
    public static final String STR_VIEWER_HINT = "generaltable";
    /** Property key STR_FINISH from properties file */
    public static final String STR_FINISH = "Finish";
    /** Property key STR_EXPERT_REPORTS from properties file */
    public static final String STR_EXPERT_REPORTS = "reports";
    /** Property key STR_IMPORT from properties file */
    public static final String STR_IMPORT = "import";
    /** Property key STR_IMPORT_TYPE from properties file */
    public static final String STR_IMPORT_TYPE = "importtype";

    /** Property key STR_IMPORT or STR_EXPORT from map file */
    public static final String STR_ADD_REPORT = "image.report";
    /** Property key STR_IMPORT or STR_EXPORT from map file */
    public static final String STR_ADD_REPORT_DISABLE = "image.report_dis";
    /** Property key STR_IMPORT or STR_EXPORT from map file */
    public static final String STR_EXPORT_REPORT = "image.export";
    /** Property key STR_IMPORT or STR_EXPORT from map file */
    public static final String STR_EXPORT_DISABLE = "image.export_dis";
    /** Property key STR_IMPORT or STR_EXPORT from map file */
    public static final String STR_IMPORT_REPORT = "image.import";
    /** Property key STR_IMPORT or STR_EXPORT from map file */
    public static final String STR_IMPORT_REPORT_DISABLE = "image.import_dis";

    /** String array STRARR_FIELDS */
    public static final String[] STRARR_FIELDS = {
        STR_REPORT_NAME,
        STR_REPORT_DESC,
        STR_REPORT_TYPE,
        STR_SECTION_NAME,
        STR_REPORT_SID,
        STR_GRAPH_TYPE,
        STR_GRAPH_WIDTH,
        STR_GRAPH_HEIGHT,
        STR_GRAPH_FONT,
        PARAM_EVENTSET
    };

    /** String array with the necessary fields */
    public static final String[] STRARR_NECESSARY = {
        STR_REPORT_NAME,
        STR_REPORT_TYPE
    };

    // GEM-Constants
    /**
     * The constant that indicates the GEM number of dimensions.
     */
    public static final int GEM_DIMENSION = 7;
}
