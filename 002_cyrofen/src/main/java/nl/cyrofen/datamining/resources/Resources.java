package nl.cyrofen.datamining.resources;

/**
 * This class holds the keys used to get the (localized) strings of several messages.
 *
 */

public abstract class Resources
{
    /**
     * Default buffer size.
     */
    static public final int DEFAULT_BUFFER_SIZE = 512;

    /**
     *
     * The key that the context is stored under.
     * When the context is stored in the DataMap, it is stored under this key.
     */
    static public final String RESOURCE_CONTEXT_KEY = "resourceContext";

    /**
     * The directory containing the resource files for the datamining-plugins.
     */
    static public final String PLUGIN_SUBDIRECTORY = "reports";

    /**
     * ResourceBundle key for the datamining report header's title
     */
    static public final String STR_TITLE_KEY = "title";

    /**
     * ResourceBundle key for the datamining report's description
     */
    static public final String STR_DESCRIPTION_KEY = "description";

    /**
     * ResourceBundle key for the datamining report's section description
     */
    static public final String STR_SECTION_KEY = "section";

    /**
     * ResourceBundle key for the datamining report's usage help content
     */
    static public final String STR_USAGE_HELP_CONTENT_KEY = "help.usage";

    /**
     * ResourceBundle key for the datamining report's detail help content
     */
    static public final String STR_DETAIL_HELP_CONTENT_KEY = "help.detail";

    /**
     * ResourceBundle key for the datamining report's troubleshooting help content
     */
    static public final String STR_TROUBLESHOOTING_HELP_CONTENT_KEY = "help.troubleshooting";

    /**
     * ResourceBundle key for the datamining report help section usage title
     */
    static public final String STR_HELP_SECTION_USAGE_TITLE_KEY = "help.section.usage.title";

    /**
     * ResourceBundle key for the datamining report help section detail title
     */
    static public final String STR_HELP_SECTION_DETAIL_TITLE_KEY = "help.section.detail.title";

    /**
     * ResourceBundle key for the datamining report help section troubleshooting title
     */
    static public final String STR_HELP_SECTION_TROUBLESHOOTING_TITLE_KEY = "help.section.troubleshooting.title";

    /**
     * ResourceBundle key for the datamining report's support head
     */
    static public final String SUPPORT_HEAD = "support.head";

    /**
     * ResourceBundle key for the datamining report's help title section
     */
    static public final String STR_HELP_TITLE = "ExpertBase.info_section.title";

    /**
     * ResourceBundle key for the datamining report's "show" message
     */
    static public final String STR_HELP_SHOW = "ExpertBase.info_section.show";

    /**
     * ResourceBundle key for the datamining report's "hide" message
     */
    static public final String STR_HELP_HIDE = "ExpertBase.info_section.hide";

    /**
     * ResourceBundle key for the datamining report's help groups title key
     */
    static public final String KEY_GROUPS_HELP_TITLE = "help.section.groups.title";

    /**
     * ResourceBundle key for the datamining report's captions
     */
    static public final String SUPPORT_CONSUL_HEAD = "support.caption.head";

    /**
     * ResourceBundle key for the filter help equality header
     */
    static public final String KEY_FILTERS_EQ_HELP_HEADER_SINGLE = "help.section.filters.equality.header.single";

    /**
     * ResourceBundle key for the filter help equality header
     */
    static public final String KEY_FILTERS_EQ_HELP_HEADER_PLURAL = "help.section.filters.equality.header.plural";

    /**
     * ResourceBundle key for the filter help inequality header (first part)
     */
    static public final String KEY_FILTERS_EX_HELP_HEADER_FIRST = "help.section.filters.inequality.header.first";

    /**
     * ResourceBundle key for the filter help inequality header (second part)
     */
    static public final String KEY_FILTERS_EX_HELP_HEADER_SECOND = "help.section.filters.inequality.header.second";

    /**
     * ResourceBundle key for the filter wildcard header (first part)
     */
    static public final String KEY_FILTERS_MATCH_HELP_HEADER_FIRST = "help.section.filters.match.header.first";

    /**
     * ResourceBundle key for the filter wildcard header (second part)
     */
    static public final String KEY_FILTERS_MATCH_HELP_HEADER_SECOND = "help.section.filters.match.header.second";

    /**
     * ResourceBundle key for the group help section header
     */
    static public final String KEY_GROUPS_HELP_HEADER_SINGLE = "help.section.groups.header.single";

    /**
     * ResourceBundle key for the group help section header
     */
    static public final String KEY_GROUPS_HELP_HEADER_PLURAL = "help.section.groups.header.plural";

    /**
     * ResourceBundle key for the group help section text
     */
    static public final String KEY_GROUPS_HELP_USERSELECTION = "help.section.groups.userselection";

    /**
     * Key for group name descriptions
     */
    static public final String STR_DB_GROUPNAME_DESCRIPTIONS_KEY = "eprise.groupname.descriptions";

    /**
     * Key for database url
     */
    public static final String STR_DATABASE_URL = "database.url";

    /**
     * ResourceBundle key for DESCRIPTION in dialog
     */
    public static final String STR_DESCRIPTION = "lang.description";

    /**
     * ResourceBundle key for TICKET in dialog
     */
    public static final String STR_TICKET = "lang.ticket";

    /**
     * ResourceBundle key for EVENTID in dialog
     */
    public static final String STR_EVENTID = "lang.eventid";

    /**
     * ResourceBundle key for tooltip of a filtertree
     */
    public static final String STR_FILTER_TIP_VALUE = "Filter.tip.value";

    /**
     * ResourceBundle key for tooltip of a filtertree
     */
    public static final String STR_FILTER_TIP_OPEN = "Filter.tip.open";

    /**
     * ResourceBundle key for block title of filter tree in filter popup
     */
    public static final String STR_FILTER_POPUP_TITLE = "Filter.popup.title";

    /**
     * ResourceBundle key for help page of filter tree in filter popup
     */
    public static final String STR_FILTER_POPUP_HELP = "Filter.popup.help";

    /**
     * ResourceBundle key for 1st column header
     */
    public static final String STR_FILTER_HEADER_COLUMN = "Filter.header.column";

    /**
     * ResourceBundle key for 2nd column header
     */
    public static final String STR_FILTER_HEADER_FILTER = "Filter.header.filter";

    /**
     * ResourceBundle key for subtitle in filter popup
     */
    public static final String STR_FILTER_SUBTITLE = "Filter.subtitle";

    /**
     * ResourceBundle key for pathtracker in filter popup
     */
    public static final String STR_FILTER_PATHTRACKER = "Filter.pathtracker";

    /**
     * ResourceBundle key for the dashboard's "no aggregation database" message
     */
    public static final String STR_NO_AGGRDB = "ExpertDashboard.noaggrdb";

    /**
     * ResourceBundle key for the dashboard's "no gem database" message
     */
    public static final String STR_NO_GEMDB = "ExpertDashboard.nogemdb";

    /**
     * Resource : message shown in plugins when loading the database
     */
    public static final String STR_LOADING_DATABASE = "Expert.info.database.loading";

}
