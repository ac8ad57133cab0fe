/*
 * Gathers the shared literals of the sql expert: parameter and action names, image and script
 * keys, form names, and the column, table and join lists from which queries are assembled.
 * Implementers such as CustomReportProvider and the screens use the names directly. ARR_COLUMNS,
 * ARR_TABLES and ARR_CONNECT are parallel arrays read by one index. The nested EColumns supplies
 * the column-title map and the table-header specs, which are computed once when these fields are
 * initialized.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.util.Hashtable;
import java.util.Map;

/**
 * Constants used in different places
 * 
 */
public  interface ExpertConstants {

	/**
	 * Display class that the first graph screen sets on its pulldown row and on each event-set
	 * selector row.
	 */
	final static String CSS_NOBORDER = "textnoborder";

	/**
	 * Read from the line.separator system property when the interface initializes, so it differs
	 * by platform, for example \r\n on Windows and \n on Linux.
	 */
	final static String STR_CRLF = System.getProperty("line.separator");

	/** Columns definition */
	static final Map HT_COLUMNS = new EColumns().getColumns();

	final static String STR_CHARSET = "UTF-8";

	final static String STR_TOP_TARGET = "_top";

	final static String STR_PATH_TO_QUERY = "pathToQuery";

	final static String STR_PATH = "path";

	final static String STR_POPUP_BUTTON = "...";
	
	final static String STR_SAVE_BUTTON = "Save";
	
	final static String STR_SET_BUTTON = "Set";
	
	final static String STR_RESET_BUTTON = "X";
	
	// Value of form construction type
	final static String[]
		 ARR_FORM_MAIN =  { "formMain11",
							"formMain2",
							"formMain",
							"formMain22"
		 				  };

	final static String STR_FORM_GRAPH_TYPE = "GraphTypeForm";

	final static String STR_TRUE = "true";

	final static String STR_NEXT = "Next";

	final static String STR_QUERY = "Query";

	final static String STR_STEP = "step";

	final static String STR_KEYVALUE = "keyvalue";

	/**
	 * The first graph screen chooses among these three by the stored sort direction: asc, desc, or
	 * anything else, including null, which gives none. For asc or desc it also names a separate
	 * image by appending 1, as in image.sort.asc1.
	 */
	final static String STR_IMAGE_ASC = "image.sort.asc";
	
	final static String STR_IMAGE_DESC = "image.sort.desc";
	
	final static String STR_IMAGE_NONE = "image.sort.none";
	
	final static String STR_SCRIPT_SAVEWINDOW = "script.savewindow";
	
	final static String STR_SCRIPT_OPEN = "script.open";
	
	/**
	 * CustomReportProvider uses these same two names as literals: a myreports.ini entry of type
	 * EventCounts gets the counts image, and any other type, null included, gets the lists image.
	 */
	final static String STR_IMAGE_EVENTLISTS = "image.eventlists";
	
	final static String STR_IMAGE_EVENTCOUNTS = "image.eventcounts";
	
	final static String STR_IMAGE_IMPORT = "image.import";
	
	final static String STR_IMAGE_MODIFY = "image.modify";
	
	final static String STR_IMAGE_REMOVE = "image.remove";

	final static String STR_IMAGE_MODIFY_DISABLE = "image.modify.disable";
	
	final static String STR_IMAGE_REMOVE_DISABLE = "image.remove.disable";
	
	final static String STR_IMAGE_SAVE = "image.button.saveprefs";

	final static String STR_IMAGE_SET = "image.formbutton.set";

	final static String STR_IMAGE_RESET = "image.formbutton.crossbtn";

	final static String STR_IMAGE_POPUP = "image.formbutton.dotsbtn";

	final static String STR_IMAGE_FINISH = "image.formbutton.finishbtn";

	final static String ALL_VALUES = "ALL VALUES";

	final static String STR_CODE = "code";

	/**
	 * Radio-group parameter whose values are STR_ALL, STR_POLICY, STR_SPECIAL and STR_FAILURE;
	 * when the page lacks it, the first graph screen checks all.
	 */
	final static String STR_EVENTSET = "eventtypeselection";

	final static String STR_ALL = "all";

	final static String STR_POLICY = "policy";

	final static String STR_SPECIAL = "special";

	final static String STR_FAILURE = "failure";

	final static String STR_TEXT = "TEXT";

	final static String STR_DIV = "div";

	final static String STR_GRAPHICS = "graphics";

	final static String STR_CRYSTAL_TEMP = "crystaltemporary";

	/**
	 * Prefix for numbered names: STR_COLUMN + 1 + STR_VALUE gives Column1Value, the parameter of
	 * the first graph pulldown, and getTableSpec titles the graph headers Column0 to Column6.
	 */
	final static String STR_COLUMN = "Column";
	
	final static String STR_VALUE = "Value";

	final static String STR_NUMBER = "Number";

	final static String STR_VALUES = "values";

	final static String STR_EQUALITY = "Equality";

	final static String STR_EQUAL = "equal";

	final static String STR_NOT_EQUAL = "not equal";

	/**
	 * Appended to a column identifier to name its sort parameter, e.g. Who_logonidSortClause,
	 * whose value is asc, desc or None.
	 */
	final static String STR_SORT_CLAUSE = "SortClause";

	final static String STR_SORT_ASC = "asc";

	final static String STR_SORT_DESC = "desc";

	final static String STR_TEXTAREA = "TextArea";

	final static String STR_ACTION = "action";

	final static String STR_ACTION_SAVE = "save";

	/**
	 * Together with a code parameter, this action is put on every myreports.ini link that
	 * CustomReportProvider builds.
	 */
	final static String STR_ACTION_SHOW = "show";

	final static String STR_ACTION_REMOVE = "remove";

	final static String STR_COMMA = ", ";

	final static String STR_EMPTY_BASE = "No data available.";

	/**
	 * Expert name set on the sort link of the first graph screen and given to every custom report
	 * entry through addReportToSection.
	 */
	final static String STR_EXPERT = "sql";

	final static String STR_PARAM_REPORT_TYPE = "reptype";

	final static String STR_PARAM_NAME = "name";

	final static String STR_PARAM_SESSION_KEY = "sessionkey";

	final static String STR_PARAM_NO_LOGIN = "nologin";

	/**
	 * The first graph screen treats a page without this value as a new report.
	 */
	final static String STR_MODIFY = "modify";

	/**
	 * Also the last entry of the column list. The first graph screen leaves that entry out of its
	 * pulldown and uses None as the default when the stored column is null or None.
	 */
	final static String STR_NONE = "None";

	final static String STR_PARAM_QUERY = "sqlquery";

	final static String STR_PARAM_TABLE = "table";
	
	final static String STR_REPORTDESCRIPTION = "reportDescription";
	
	final static String STR_REPORTNAME = "reportName";
	
	/**
	 * Key read from myreports.ini to choose the section of each saved report.
	 */
	final static String STR_SECTIONANAME = "sectionName";

	final static String STR_ALTERNAME = "sectionAlterName";

	/** Defines type of report as graph */
	static final String STR_GRAPH = "graph";
	/** Defines type of report as table */
	static final String STR_TABLE = "table";
	/** Import report type */
	static final String STR_IMPORT = "import";

	/**
	 * Combined with an ordinal it forms an action value, e.g. First + Summ = FirstSumm, which the
	 * sort link of the first graph screen submits.
	 */
	final static String STR_SUMM = "Summ";

	final static String STR_SLASH = " / ";

	final static String STR_SLASH1 = " : ";

	final static String VALUES_DELIMITER = ", ";

	final static String STR_UPFRAME_NAME = "upframe";

	final static String WHEN_QUARTER = "When_quarter";

	final static String WHEN_TIME = "When_time";

	// right side comparison value returned from Javascript
	final static String STR_CHANGED_CONDITION = "ChangedCondition";

	/* Default list of condition columns. */
	final static String[]
				STRARR_DEFAULT = {WHEN_TIME, 
										"What_triplet", 
										"Where_field", 
										"Who_logonid", 
										"Who_group", 
										"Wherefrom_field", 
										"onWhat_triplet" };
	/* in a title for adding conditions.*/
	final static String[]
				ARR_ORD_NUMBER = {"Zero", "First", "Second", "Third", "Fourth"};

/*=====================================================================*/
/* COLUMNS and TABLES                                                  */
/*=====================================================================*/

	/* This list should correspond to TABLE LIST and they should be in the
	 * same order: TABLE n and COLUMN n.
	 */
	final static String[]
				ARR_COLUMNS =  EColumns.strarrColumns;
	
	/* Join relations. HAVE TO order by index the same as list COLUMNS!!!
	 */
	final static String[] 
						ARR_CONNECT  =    { " a.sourceix = d.sourceix ",
											" a.sourceix = d.sourceix ",
											" a.sourceix = b.sourceix, b.sourcegroupix = c.sourcegroupix ",
											" a.eventtypeix = g.eventtypeix, g.successclassix = h.successclassix ",
											" a.eventtypeix = g.eventtypeix ",
											" a.eventtypeix = g.eventtypeix ",
											" a.eventtypeix = g.eventtypeix, g.successclassix = h.successclassix ",
											" a.eventtypeix = e.eventtypeix, e.eventtypegroupix = f.eventtypegroupix ",
											" a.platformix = m.platformix ",
											" a.platformix = k.platformix, k.platformgroupix = l.platformgroupix ",
											" a.objectix = p.objectix, p.objecttypeix = r.objecttypeix ",
											" a.objectix = p.objectix, p.objecttypeix = r.objecttypeix ",
											" a.objectix = p.objectix ",
											" a.objectix = p.objectix ",
											" a.objectix = n.objectix, n.objectgroupix = o.objectgroupix ",
											"",
											" a.periodix = a1.periodix ",
											" a.periodix = i.periodix, i.periodgroupix = j.periodgroupix ",
											" a.originix = y.originix ",
											" a.originix = s.originix, s.origingroupix = t.origingroupix ",
											" a.targetix = yy.targetix ",
											" a.targetix = x.targetix, x.targetgroupix = w.targetgroupix ",
											" a.platformix = m.platformix, m.platformtypeix = pt.platformtypeix ",
											" a.originix = y.originix, y.origintypeix = pty.platformtypeix ",
											" a.targetix = yy.targetix, yy.targettypeix = ptyy.platformtypeix "
			  						    };

	/**
	 * Index i pairs with ARR_COLUMNS[i] and ARR_CONNECT[i]. For example, index 2, Who_group, uses
	 * event a, sourcemember b and sourcegroup c, while index 15, When_time, uses event a alone
	 * with an empty join. ARR_COLUMNS has one more entry, None, which has no table entry here.
	 */
	final static String[] 
						ARR_TABLES   =    { "event a , source d ",
				 							"event a , source d ",
											"event a , sourcemember b , sourcegroup c ",
											"event a , eventtype g , successclass h ",
											"event a , eventtype g ",
											"event a , eventtype g ",
											"event a , eventtype g , successclass h ",
											"event a , eventtypemember e , eventtypegroup f ",
											"event a , platform m ",
											"event a , platformmember k , platformgroup l ",
											"event a , object p , objecttype r ",
											"event a , object p , objecttype r ",
											"event a , object p ",
											"event a , object p ",
											"event a , objectmember n , objectgroup o ",
											"event a ",
											"event a , period a1 ",
											"event a , periodmember i , periodgroup j ",
											"event a , origin y ",
											"event a , originmember s , origingroup t ",
											"event a , target yy ",
											"event a , targetmember x , targetgroup w ",
											"event a , platform m , platformtype pt",
											"event a , origin y , platformtype pty",
											"event a , target yy , platformtype ptyy"
										  };
	// KEYS META DATA
	final static String 
						STR_COL_TITLE = "title", 
						STR_COL_UNIT = "unit", 
						STR_COL_TYPE = "type";

	/**
	 * Header specs 1 to 5 follow arrSpec entries 0 to 4, and spec 2 holds generated Column titles.
	 * The first graph screen uses spec 3 (X-Axis Field) and spec 5 (Y-Axis Field).
	 */
	final static String[][][] 
							ARR_TABLE_SPEC_1 = 	EColumns.getTableSpec(1),
															ARR_TABLE_SPEC_2 = 	EColumns.getTableSpec(2),
															ARR_TABLE_SPEC_3 = 	EColumns.getTableSpec(3),
															ARR_TABLE_SPEC_4 = 	EColumns.getTableSpec(4),
															ARR_TABLE_SPEC_5 = 	EColumns.getTableSpec(5);

	/**
	 * I_COLUMNS_LENGTH sets how many graph titles are generated, and I_TYPE_GRAPH doubles as the
	 * arrSpec index that is filled that way. The SCREEN_INDEX values index ARR_ORD_NUMBER, as in
	 * ARR_ORD_NUMBER[SCREEN_INDEX1] = First.
	 */
	final static int 
							I_COLUMNS_LENGTH = 7,
															I_MAX_TEXTAREA_HEIGHT = 5, 
															I_MAX_TEXTAREA_WIDTH = 36,
															I_TYPE_GRAPH = 1, I_TYPE_TABLE = 0,
															SCREEN_INDEX0 = 0,
															SCREEN_INDEX1 = 1,
															SCREEN_INDEX2 = 2,
															SCREEN_INDEX3 = 3,
															SCREEN_INDEX4 = 4;


	/*=================================================*/
	/* 								COLUMN-related values                        */
	/*=================================================*/
    
    class EColumns {
        
    	/**
    	 * This first map is replaced by init, which the constructor calls; the map handed out is
    	 * the one that init builds.
    	 */
    	private Map htColumns = new Hashtable();

    	/** Column identifiers; the last entry stands for no column. */
    	static String[] strarrColumns =  new String[]
    	        { "Who_logonid",  "Who_realname",  "Who_group",
    			"What_triplet", "What_eventclass", "What_eventmainclass" ,"What_successclass", "What_group",
    			"Where_field",  "Where_group", "onWhat_triplet", 
    			"onWhat_type", "onWhat_path", "onWhat_name", "onWhat_group",
    			"When_time",   "When_quarter",  "When_group",
    			"Wherefrom_field",   "Wherefrom_group", "Whereto_field", "Whereto_group",
    			"Where_type", "Wherefrom_type", "Whereto_type",
    	
    			"None" };

    	

    	/** Column titles of the tables; entry 1 is generated in getTableSpec. */
    	static String[][]
    	  arrSpec = { { "Values", "", "Sort Order" }, 
    				null,
    				{ "X-Axis Field" },
    				{ "Condition Field", "Condition", "Value"},
    				{ "Y-Axis Field" }
    				
    				};
    		
    	/** This method is used to build own table given the spec array.*/
    	static String[][][] getTableSpec(int theIdx) {
    		// Callers pass a one-based index, which is turned into a zero-based arrSpec index.
    		final int i_tab_number = theIdx - 1;
    		// Outside 1 to arrSpec.length, that is 1 to 5, null is returned, e.g. for
    		// getTableSpec(6) or getTableSpec(0).
    		if (i_tab_number < 0 || i_tab_number >= arrSpec.length) return null;
    		
    		String[] strarrCol = null;
    		// arrSpec entry 1 is null, so reading it would fail at strarrCol.length; that index
    		// takes the generated titles instead.
    		if (i_tab_number != I_TYPE_GRAPH) {
    			strarrCol = arrSpec[i_tab_number];
    		} else {
    		
	    		// 1. Fill up column titles with special notation
	    	 	strarrCol = new String[I_COLUMNS_LENGTH];
	    	 	for (int i = 0; i < I_COLUMNS_LENGTH; ++i) {
	    	 		strarrCol[i] = STR_COLUMN + i;
	    	 	}
    		}
    		// 2. Construct table specification
    		final String[][][] arrTableSpec = new String[strarrCol.length][3][2];
    		for (int i = 0; i < strarrCol.length; ++ i) {
    			final String col =  strarrCol[i];
    			// Each header row is three key/value pairs. For getTableSpec(4), row 0 is title
    			// Condition Field, an empty unit and type TEXT, and rows 1 and 2 carry Condition
    			// and Value.
    			arrTableSpec[i] = new String[][] {{STR_COL_TITLE, col},
	    									{STR_COL_UNIT, ""},
    										{STR_COL_TYPE, STR_TEXT} };
    		}
    		return arrTableSpec;
    	}


    	/** Fills up table with columns names */
    	EColumns() {
    		init();
    	}

    	/** Returns the column map */
    	Map getColumns() {
    		return htColumns;
    	}

    	/** Initialize COLUMNS as Hashtable */
    	void init() {
    		// Rebuilds the map from scratch, so calling it again drops any entries added since.
    		final int len = strarrColumns.length;

    		// 1. Create an empty map
    		htColumns = new Hashtable();

    		// 2. Fill up the map with the column titles
    		for (int i = 0; i < len; ++i) {
    			// The key is the identifier and the value is its title with underscores turned
    			// into spaces: Who_logonid becomes Who logonid, and None stays None.
    			htColumns.put(strarrColumns[i], strarrColumns[i].replace('_', ' '));// Space instead of '_'
    		}
    	}
    }
    
}
