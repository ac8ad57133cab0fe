/*
 * Holds the string keywords for element names, attribute names and attribute values in the XML
 * files that describe reports. Every field is a public static final String and the class has no
 * methods or state, so it only supplies shared spellings. Several keywords share a value, so a
 * bare string alone does not show which constant it matched.
 */
package nl.cyrofen.datamining.pearl;

/**
 *
 * This class is containing the keywords
 * that are used in the xml file describing reports.
 *
 */
public class PearlConstants {
    //the path to the catalog with custom reports
    public static final String PATH_TO_CUSTOM_REPORTS = "custom";
    /**
     * TAG_REPORTS wraps the report entries, while TAG_ASPECT has the same value as STR_ASPECT
     * further down.
     */
    public static final String TAG_REPORTS = "reports";
    public static final String TAG_ASPECT = "aspect";
    //report tags
    public static final String TAG_REPORT = "report";
    public static final String TAG_HELP = "help";
    public static final String TAG_COLUMNS = "columns";
    public static final String TAG_COLUMN = "column";
    public static final String TAG_CONDITIONS = "conditions";
    public static final String TAG_CONDITION = "condition";
    public static final String TAG_ARGUMENT = "argument";
    public static final String TAG_GRAPH = "graph";
    public static final String TAG_GRAPH_CHARTVALUE = "chart-value";

    //subsets tags
    public static final String TAG_SUBSETS = "subsets";
    /**
     * TAG_SUBSET has the same value as STR_PREFIX_SUBSET, so either constant matches the same
     * text.
     */
    public static final String TAG_SUBSET = "subset";
    //column/condition tags
    public static final String PARAM_KEY = "key";
    public static final String PARAM_ARGTYPE = "argtype";
    //report tag
    public static final String PARAM_TITLE = "title";
    /**
     * PARAM_CUSTOM has the same value as PATH_TO_CUSTOM_REPORTS, although one names a report
     * attribute and the other a catalog path.
     */
    public static final String PARAM_CUSTOM = "custom";
    //help tag
    public static final String PARAM_DESCRIPTION = "description";
    //column/argument tags
    public static final String PARAM_SECTION = "section";
    //column-tints tag
    public static final String PARAM_ID = "id";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ALTTYPE = "alttype";
    public static final String PARAM_VALUE = "value";
    //condition tag
    public static final String PARAM_OPERATION = "operation";
    //column tag
    public static final String PARAM_ORDER = "order";
    //column/condition tag
    public static final String PARAM_REGEXP = "regexp";
    public static final String PARAM_NEGATION = "negation";
    //column/argument tag
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_SORT = "sort";
    public static final String PARAM_OTHERLINK = "otherlink";
    public static final String PARAM_TIME = "time";
    //graph tints tag
    public static final String PARAM_GRAPHICSTYPE = "graphicstype";
    /**
     * The attribute names are the short words width, height and font, without the graphics prefix
     * the constant names carry.
     */
    public static final String PARAM_GRAPHICSWIDTH = "width";
    public static final String PARAM_GRAPHICSHEIGHT = "height";
    public static final String PARAM_GRAPHICSFONT = "font";
    //help tag
    public static final String PARAM_HELPUSAGE = "usage";
    //report tag
    public static final String PARAM_TIMEFRAME = "timeframe";
    public static final String PARAM_REGULATION = "regulation";
    //compare-tag
    public static final String STR_FIELD2FIELD = "field to field";
    public static final String STR_FIELD2CONSTANT = "field to constant";
    public static final String STR_ASPECT = "aspect";
    //column tint tag
    public static final String STR_THRESHOLD = "threshold";
    public static final String STR_TOPN = "topn";
    /**
     * These two constants hold the words ascending and descending as their values.
     */
    public static final String STR_ASCENDIND = "ascending";
    public static final String STR_DESCENDIND = "descending";
    /**
     * The other-link sign is the single character plus, not a word like the other values.
     */
    public static final String STR_OTHERLINKSIGN = "+";
    //column / condition tags
    public static final String STR_CONSTANT = "constant";
    public static final String STR_FIELD = "field";
    public static final String STR_PREFIX_SUBSET = "subset";
    //report tag
    public static final String STR_TIMEFRAME_NO = "no";
    public static final String PARAM_IMAGE = "image";
    /**
     * The begin and end line and column attributes form two pairs that give start and end
     * positions.
     */
    public static final String PARAM_BEGINLINE = "beginline";
    public static final String PARAM_ENDLINE = "endline";
    public static final String PARAM_BEGINCOLUMN = "begincolumn";
    public static final String PARAM_ENDCOLUMN = "endcolumn";

}
