/*
 * Defines the fixed key strings, mode words and integer codes that name request parameters,
 * session entries, catalogs and user preferences. Every field is a public static final constant,
 * grouped by theme: dimension keys, base keys, request and login keys, status codes, time-zone
 * modes, preference and dashboard keys, and subset values. Several constants hold identical text
 * and therefore name the same key. The one method, getTableIdByDim, maps a group-name value to a
 * table name and throws MinerException for null or unknown input.
 */
package nl.cyrofen.datamining.mine;

/**
 * MinerParameters - parameter names
 *
 */
public class MinerParameters
{
    /**
     * Each of the seven dimensions from source to event type has a key ending in detix, one or
     * more short keys for its name, type or path, and a grpix and a grp key for its group. The
     * seven grp values are exactly the literals getTableIdByDim accepts, so changing one here
     * without changing that method makes it throw for that dimension.
     */
    public static final String STR_SOURCE = "srcdetix";
    public static final String STR_LOGONNAME = "lgnm";
    public static final String STR_REALNAME = "rln";
    public static final String STR_SOURCEGROUP = "srcgrpix";
    public static final String STR_SOURCEGROUPNAME = "srcgrp";
    public static final String STR_OBJECT = "objdetix";
    public static final String STR_OBJECTTYPE = "objt";
    public static final String STR_OBJECTPATH = "objp";
    public static final String STR_OBJECTNAME = "objn";
    public static final String STR_OBJECTGROUP = "objgrpix";
    public static final String STR_OBJECTGROUPNAME = "objgrp";
    public static final String STR_PERIOD = "perdetix";
    public static final String STR_PERIODNAME = "pern";
    public static final String STR_PERIODGROUP = "pergrpix";
    public static final String STR_PERIODGROUPNAME = "pergrp";
    public static final String STR_PLATFORM = "plfdetix";
    public static final String STR_PLATFORMTYPE = "plfdett";
    public static final String STR_PLATFORMNAME = "plfdetnm";
    public static final String STR_PLATFORMGROUP = "plfgrpix";
    public static final String STR_PLATFORMGROUPNAME = "plfgrp";
    public static final String STR_ORIGIN = "orgdetix";
    public static final String STR_ORIGINNAME = "orgn";
    public static final String STR_ORIGINTYPE = "orgt";
    public static final String STR_ORIGINGROUP = "orggrpix";
    public static final String STR_ORIGINGROUPNAME = "orggrp";
    public static final String STR_TARGET = "tgtdetix";
    public static final String STR_TARGETNAME = "tgtn";
    public static final String STR_TARGETTYPE = "tgtt";
    public static final String STR_TARGETGROUP = "tgtgrpix";
    public static final String STR_TARGETGROUPNAME = "tgtgrp";
    public static final String STR_EVENTTYPE = "ettdetix";
    public static final String STR_EVENTTYPENAME = "etttyp";
    public static final String STR_EVENTTYPEGROUP = "ettgrpix";
    /**
     * Same text as STR_EVENTGROUPNAME, so both constants equal ettgrp and getTableIdByDim maps
     * either one to eventtype.
     */
    public static final String STR_EVENTTYPEGROUPNAME = "ettgrp";
    public static final String STR_MAINCLASS = "mc";
    public static final String STR_EVENTCLASS = "ec";
    public static final String STR_SUCCESSCLASS = "sc";
    public static final String STR_CHUNK = "chix";
    public static final String STR_CHUNKNAME = "chnk";
    public static final String STR_EVENT = "evtix";
    public static final String STR_SEVERITY = "severity";
    public static final String STR_MESSAGE = "evtmsg";
    public static final String STR_RECORDTYPE = "evtrcd";
    public static final String STR_STARTTIME = "stime";
    public static final String STR_STOPTIME = "etime";
    public static final String STR_PARAM_MIN = "min";
    public static final String STR_PARAM_MAX = "max";
    
    /**
     * The base keys form a separate family of one- to three-letter values, and none of them equals
     * any dimension key above, so both families can share one parameter map without clashes.
     */
    public static final String STR_BASE_MAINCLASS = "emc";
    public static final String STR_BASE_OBJECT = "o";
    public static final String STR_BASE_OBJECTGROUP = "og";
    
    public static final String STR_BASE_SOURCEGROUP = "sg";
    public static final String STR_BASE_PERIODGROUP = "pg";
    public static final String STR_BASE_EVENTGROUP = "eg";
    public static final String STR_BASE_EVENTTYPE = "et";
    /**
     * STR_GEMDB, REQ_GEMCATALOG and USERPREFS_GEM_DATABASE all hold GEMCatalog, so a value stored
     * under any one of them is found under the others; STR_ISGEMDB is a different key.
     */
    public static final String STR_GEMDB = "GEMCatalog";
    public static final String STR_ISGEMDB = "IsGEMCatalog";
 
    
    public static final String STR_GRANULARITY = "gran";
    public static final String STR_TIMELINE = "tlt";

    /**
     * STR_HIT's text is tab, not a form of its name, so search for tab when tracing where this key
     * is read or written.
     */
    public static final String STR_HIT = "tab";
    public static final String STR_TREND = "trend";
    public static final String STR_LAST = "last";
    public static final String STR_NO_PATH = "nopath";
    public static final String STR_NO_MENU = "nomenu";
    /**
     * The STR_ARG_ keys are lowercase, so gemdb here and GEMCatalog in STR_GEMDB are two different
     * keys.
     */
    public static final String STR_ARG_TABLE = "table";
    public static final String STR_ARG_SP = "proc";
    public static final String STR_ARG_GEMDB = "gemdb";
    public static final String STR_ARG_PERCSCALE = "pscale";
    public static final String STR_ARG_DIMENSION = "dim";

    public static final String STR_YEAR = "year";
    public static final String STR_QUARTER = "quarter";
    public static final String STR_MONTH = "month";
    public static final String STR_WEEK = "week";
    public static final String STR_DAY = "day";
    public static final String STR_HOUR = "hour";
    public static final String STR_WEEKDAY = "weekday";

    public static final String REQ_REALTIME = "realtime";
    public static final String REQ_PAGESIZE = "pagesize";
    public static final String REQ_LOADTIME = "loadtime";

    /**
     * Of these three catalog names only REQ_GEMCATALOG shares its text with other constants;
     * EPRISECatalog and G2bCatalog occur once.
     */
    public static final String REQ_GEMCATALOG = "GEMCatalog";
    public static final String REQ_EPRCATALOG = "EPRISECatalog";
    public static final String REQ_G2BCATALOG = "G2bCatalog";

    public static final String REQ_SERVER = "server";
    public static final String REQ_USERNAME = "username";
    public static final String REQ_PASSWORD = "password";
    public static final String STR_SES_ROLES = "roles";
    public static final String STR_GEM_INSPECT = "GEMInspect";
    /**
     * impln, imprn and impsr differ from lgnm, rln and srcdetix, so these keys name entries
     * separate from STR_LOGONNAME, STR_REALNAME and STR_SOURCE.
     */
    public static final String STR_IMP_LOGONNAME = "impln";
    public static final String STR_IMP_REALNAME = "imprn";
    public static final String STR_IMP_SOURCE = "impsr";
    public static final String STR_STREAM = "str";
    public static final String STR_PARAM_SORT = "srt";
    public static final String STR_PARAM_ORDER = "ord";
    public static final String REQ_METADBDATA = "mdata";
    /**
     * Identical text to STR_EVENTTYPEGROUPNAME; either constant names the same key and
     * getTableIdByDim resolves both to eventtype.
     */
    public static final String STR_EVENTGROUPNAME = "ettgrp";

    /**
     * Five codes numbered 0 to 4 with no gaps, in the order ERROR, EMPTY, OK, NOK, UNKNOWN;
     * renumbering changes the meaning of any code already stored or compared.
     */
    public static final int INT_CONFORM_ERROR = 0;
    public static final int INT_CONFORM_EMPTY = 1;
    public static final int INT_CONFORM_OK = 2;
    public static final int INT_CONFORM_NOK = 3;
    public static final int INT_CONFORM_UNKNOWN = 4;

    /**
     * STR_TIMEZONE holds the same text as USERPREFS_TIMEZONE_STRING, while USERPREFS_TIMEZONE uses
     * timezone_TimeZone, a different key.
     */
    public static final String STR_TIMEZONE = "timezone";
    public static final String STR_BROWSER_OFFSET = "browseroffset";
    
    // Timezone parameters
    public static final  String   TZ_EVENTLIST               = "eventlist_timezone";

    public static final  String   TZ_HOURLY_OFFSET           = "hourly_timezone_offset";
    public static final  String   TZ_HOURLY_DISPLAY_OFFSET       = "hourly_display_offset";
    /**
     * The three mode constants hold distinct words; browser here is not the same key as
     * STR_BROWSER_OFFSET's browseroffset.
     */
    public static final  String   TZ_MIXED_MODE              = "mixed";
    public static final  String   TZ_CHOSEN_MODE             = "chosen";
    public static final  String   TZ_BROWSER_MODE            = "browser";

    public static final String STR_PREFERENCES = "preferences.ini";
    public static final String STR_USER = "user:";
    public static final String STR_EXPERT_ENTITIES = "entities";

    /**
     * End constants store finish, not end: USERPREFS_TIMERANGE_END_DAY is range_finish_day, while
     * the start side uses range_start_ with the same suffixes, and the HOURS and MINUTES constants
     * hold the singular hour and minute.
     */
    public static final String USERPREFS_GEM_DATABASE = "GEMCatalog";
    public static final String USERPREFS_TIMEZONE = "timezone_TimeZone";
    public static final String USERPREFS_TIMEZONE_STRING = "timezone";
    public static final String USERPREFS_TIMERANGE_START = "range_start";
    public static final String USERPREFS_TIMERANGE_START_YEAR = "range_start_year";
    public static final String USERPREFS_TIMERANGE_START_MONTH = "range_start_month";
    public static final String USERPREFS_TIMERANGE_START_WEEK = "range_start_week";
    public static final String USERPREFS_TIMERANGE_START_DAY = "range_start_day";
    public static final String USERPREFS_TIMERANGE_START_HOURS = "range_start_hour";
    public static final String USERPREFS_TIMERANGE_START_MINUTES = "range_start_minute";
    public static final String USERPREFS_TIMERANGE_END = "range_finish";
    public static final String USERPREFS_TIMERANGE_END_YEAR = "range_finish_year";
    public static final String USERPREFS_TIMERANGE_END_MONTH = "range_finish_month";
    public static final String USERPREFS_TIMERANGE_END_WEEK = "range_finish_week";
    public static final String USERPREFS_TIMERANGE_END_DAY = "range_finish_day";
    public static final String USERPREFS_TIMERANGE_END_HOURS = "range_finish_hour";
    public static final String USERPREFS_TIMERANGE_END_MINUTES = "range_finish_minute";
    public static final String USERPREFS_LANGUAGE = "appearance_language";
    public static final String USERPREFS_CASE_SENSITIVE_SORTING = "casesenssort";
    public static final String USERPREFS_SHOW_NODEGRID = "show_nodegrid";

    //Dashboard parameters
    public static final String USERPREFS_DASHBOARD_MAX_DISP_COLS = "DASHBOARD_max_disp_cols";
    /**
     * The dashboard range keys are the general range keys with DASHBOARD_ in front, so
     * range_start_year becomes DASHBOARD_range_start_year, but they stop at day: there are no hour
     * or minute variants.
     */
    public static final String USERPREFS_DASHBOARD_MAX_DISP_ROWS = "DASHBOARD_max_disp_rows";
    public static final String USERPREFS_DASHBOARD_SEVERITY_THRESHOLD_AMBER = "DASHBOARD_severity_threshold_amber";
    public static final String USERPREFS_DASHBOARD_SEVERITY_THRESHOLD_RED = "DASHBOARD_severity_threshold_red";
    public static final String USERPREFS_DASHBOARD_VERTICAL_DIMENSION = "DASHBOARD_vdim";
    public static final String USERPREFS_DASHBOARD_HORIZONTAL_DIMENSION = "DASHBOARD_hdim";
    public static final String USERPREFS_DASHBOARD_RESOLUTION = "DASHBOARD_inp_resolution";
    /**
     * The mode key is stored as DASHBOARD_last_chk and the resolution key as
     * DASHBOARD_inp_resolution, so the stored text does not follow the constant names.
     */
    public static final String USERPREFS_DASHBOARD_MODE = "DASHBOARD_last_chk";
    public static final String USERPREFS_DASHBOARD_LAST_COMPLETE_PERIODS = "DASHBOARD_last_periods";
    public static final String USERPREFS_DASHBOARD_LAST_EXISTING = "DASHBOARD_last_existing";
    public static final String DASHBOARD_TIMERANGE_ONEFL = "DASHBOARD_TIMERANGE_ONEFL";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_START_YEAR = "DASHBOARD_range_start_year";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_START_MONTH = "DASHBOARD_range_start_month";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_START_WEEK = "DASHBOARD_range_start_week";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_START_DAY = "DASHBOARD_range_start_day";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_END_YEAR = "DASHBOARD_range_finish_year";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_END_MONTH = "DASHBOARD_range_finish_month";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_END_WEEK = "DASHBOARD_range_finish_week";
    public static final String USERPREFS_DASHBOARD_TIMERANGE_END_DAY = "DASHBOARD_range_finish_day";
  
    public static final String DASHBOARD_TIMERANGE_START_CALENDAR = "DASHBOARD_range_start_calendar";
    public static final String DASHBOARD_TIMERANGE_FINISH_CALENDAR = "DASHBOARD_range_finish_calendar";
    
    public static final String DASHBOARD_TIMERANGE_DESCRIPTION = "DASHBOARD_range_description";
    public static final String DASHBOARD_LASTEXISTING_TIMERANGE_START = "DASHBOARD_lastexesting_from";
    public static final String DASHBOARD_LASTEXISTING_TIMERANGE_FINISH = "DASHBOARD_lastexesting_to";
    /**
     * display_rows and display_cols are separate from the max_disp_rows and max_disp_cols
     * preference keys above.
     */
    public static final String DASHBOARD_DISPAY_ROWS = "DASHBOARD_display_rows";
    public static final String DASHBOARD_DISPAY_COLS = "DASHBOARD_display_cols";
    
    
    public static final String DASHBOARD_PARAMS_PREFIX = "";
    // Trend parameters
    public static final String TREND_PARAMS_PREFIX = "TREND_";
    /**
     * Both fit-range keys begin with TREND_PARAMS_PREFIX followed by a DASHBOARD_ name, so they
     * never equal a plain dashboard key.
     */
    public static final String TREND_FIT_TIMERANGE_START = "TREND_DASHBOARD_fit_range_start";
    public static final String TREND_FIT_TIMERANGE_FINISH = "TREND_DASHBOARD_fit_range_finish";
    
    /**
     * The group keys keep mixed case exactly as written (Who, What, When, Where, onWhat,
     * fromWhere, WhereTo), and an equals lookup must match that case.
     */
    public static final String USERPREFS_DASHBOARD_CRITERIA = "DASHBOARD_inp_criteria";
    public static final String USERPREFS_DASHBOARD_GROUPS_VDIM = "DASHBOARD_groups_vdim";
    public static final String USERPREFS_DASHBOARD_GROUPS_HDIM = "DASHBOARD_groups_hdim";
    public static final String USERPREFS_DASHBOARD_GROUPS_WHO = "DASHBOARD_groups_Who";
    public static final String USERPREFS_DASHBOARD_GROUPS_WHAT = "DASHBOARD_groups_What";   
    public static final String USERPREFS_DASHBOARD_GROUPS_WHEN = "DASHBOARD_groups_When";   
    public static final String USERPREFS_DASHBOARD_GROUPS_WHERE = "DASHBOARD_groups_Where";   
    public static final String USERPREFS_DASHBOARD_GROUPS_ONWHAT = "DASHBOARD_groups_onWhat";
    public static final String USERPREFS_DASHBOARD_GROUPS_FROMWHERE = "DASHBOARD_groups_fromWhere";
    public static final String USERPREFS_DASHBOARD_GROUPS_WHERETO = "DASHBOARD_groups_WhereTo";
    
    /**
     * There is one assets-show key per axis, matching the vdim and hdim pair of
     * USERPREFS_DASHBOARD_VERTICAL_DIMENSION and USERPREFS_DASHBOARD_HORIZONTAL_DIMENSION.
     */
    public static final String USERPREFS_DASHBOARD_ASSETS_SHOW_VDIM = "DASHBOARD_assets_show_vdim";
    public static final String USERPREFS_DASHBOARD_ASSETS_SHOW_HDIM = "DASHBOARD_assets_show_hdim";
    

    // String values for USERPREFS_DASHBOARD_ASSETS_SHOW parameters
    public static final String IMPORTANT_ASSETS = "important";
    public static final String SELECTED_ASSETS = "selected";
        

    public static final String STR_INVESTIGATE_USER = "CheckBoxUser";
    public static final String STR_INVESTIGATE_PLATFORM = "CheckBoxPlatform";
    public static final String STR_INVESTIGATE_TIMEFRAME = "TimeFrame";
    
    /**
     * The four STR_SUBSET_ constants after STR_SUBSET share its prefix and hold all, pe, sa and
     * fl.
     */
    public static final String STR_SUBSET = "subset";
    public static final String STR_SUBSET_ALL = "all";
    public static final String STR_SUBSET_POLEXCP = "pe";
    public static final String STR_SUBSET_SPECATT = "sa";
    public static final String STR_SUBSET_FAIL = "fl";
    
    //
    // Take a group dimension name, return corresponding table name
    //
    public static String getTableIdByDim(String s)
        throws MinerException
    {
        // Null is rejected first because the equals calls below run on s and would otherwise throw
        // NullPointerException instead of MinerException.
        if(s == null)
            throw new MinerException("No dimension defined");
        // The tests run in order with case-sensitive equals, and the first match returns; plfgrp
        // returns platform, while PLFGRP fails every test and throws.
        if(s.equals("srcgrp"))
            return "source";
        if(s.equals("ettgrp"))
            return "eventtype";
        if(s.equals("pergrp"))
            return "period";
        if(s.equals("plfgrp"))
            return "platform";
        if(s.equals("objgrp"))
            return "object";
        if(s.equals("orggrp"))
            return "origin";
        // Any other value ends here: srcgrpix, for example, throws MinerException with the message
        // Wrong dimension name: 'srcgrpix'.
        if(s.equals("tgtgrp"))
            return "target";
        else
            throw new MinerException((new StringBuffer())
                                      .append("Wrong dimension name: '")
                                      .append(s).append("'").toString());
    }  
}
