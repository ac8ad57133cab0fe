/*
 * Builds a query description (a Pearl) from a stored report definition and turns the resulting
 * cube into a chart table. createExecReport first records whether the report is a graphics one,
 * and the base class then calls createPearl. createPearl looks up the report's ini section by the
 * "code" argument. It adds a subset filter, up to eight column grains with optional sort entries,
 * a condition grain for each registered column that has filter text, and finally a counter grain.
 * Column, subset and counter grains come from static name maps filled at class load.
 * createGraphics reads chart type, font and size from the same properties, and Sorts reads and
 * rewrites the numbered srtN/ordN sort arguments.
 */
package nl.cyrofen.datamining.expert.experts.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.pearl.CubeData;
import nl.cyrofen.datamining.expert.experts.pearl.PearlExpert;
import nl.cyrofen.datamining.graphmaker.ChartEngine;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.datamining.graphmaker.GraphConstants;
import nl.cyrofen.datamining.pearl.Cube;
import nl.cyrofen.datamining.pearl.Grain;
import nl.cyrofen.datamining.pearl.GrainGemEventtype;
import nl.cyrofen.datamining.pearl.GrainGemEventtypeClass;
import nl.cyrofen.datamining.pearl.GrainGemEventtypeMain;
import nl.cyrofen.datamining.pearl.GrainGemEventtypeSuccess;
import nl.cyrofen.datamining.pearl.GrainGemObject;
import nl.cyrofen.datamining.pearl.GrainGemObjectName;
import nl.cyrofen.datamining.pearl.GrainGemObjectPath;
import nl.cyrofen.datamining.pearl.GrainGemObjectType;
import nl.cyrofen.datamining.pearl.GrainGemPeriod;
import nl.cyrofen.datamining.pearl.GrainGemPlatformName;
import nl.cyrofen.datamining.pearl.GrainGemSourceLogon;
import nl.cyrofen.datamining.pearl.GrainGemSourceReal;
import nl.cyrofen.datamining.pearl.OysterHeaders;
import nl.cyrofen.datamining.pearl.Parameters;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlGem;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * Pearl-based report expert driven by report definitions, which also supplies the graphics for
 * non-list reports.
 */
public class ExpertPearlBridge
extends PearlExpert
implements GraphConstants
{
	/** string identification of the expert */
    final static String STR_EXPERT = "cr_pearl_bridge";

	/**
	 * Set from the report type in createExecReport; getRecordDataInCube turns it into 1 (graphics)
	 * or 0.
	 */
	protected boolean d_bIsGraphics = false;
    
    /**
     * Constructor.
     */
    public ExpertPearlBridge() {
        super( STR_EXPERT, ExpertPearlBridgeEventlist.STR_EXPERT, true);
    }
    
	/**
	 * Mapping for columns (attributes/dimensions);
	 */
    final static Map s_mapColumns = new HashMap(); 

    static {
	    // WHO: source ...
	    addColumn( "Who_logonid", new GrainGemSourceLogon());
	    addColumn( "Who_realname", new GrainGemSourceReal());
	    addColumn( "Who_group", PearlGem.getGrainGroupWho());
	    // WHAT: eventtype ...
	    addColumn( "What_triplet", new GrainGemEventtype());
	    addColumn( "What_eventclass", new GrainGemEventtypeClass());
	    addColumn( "What_eventmainclass", new GrainGemEventtypeMain());
	    addColumn( "What_successclass", new GrainGemEventtypeSuccess());
	    addColumn( "What_group", PearlGem.getGrainGroupWhat());
	    // WHERE: platform/system ...
	    addColumn( "Where_field", GrainGemPlatformName.getGrainGemPlatformName());
	    addColumn( "Where_group", PearlGem.getGrainGroupWhere());
	    // onWHAT: object ...
	    addColumn( "onWhat_triplet", new GrainGemObject());
	    addColumn( "onWhat_type", new GrainGemObjectType());
	    addColumn( "onWhat_path", new GrainGemObjectPath());
	    addColumn( "onWhat_name", new GrainGemObjectName());
	    addColumn( "onWhat_group", PearlGem.getGrainGroupOnWhat());
	    // WHEN: event time ...
	    addColumn( "When_quarter", new GrainGemPeriod());
	    addColumn( "When_time", PearlGem.getGrainEventTimestamp());
	    addColumn( "When_group", PearlGem.getGrainGroupWhen());
	    // WHEREFROM: source machine ...
	    addColumn( "Wherefrom_field", GrainGemPlatformName.getGrainGemOriginName());
	    addColumn( "Wherefrom_group", PearlGem.getGrainGroupWhereFrom());
	    // WHERETO: target machine ...
	    addColumn( "Whereto_field", GrainGemPlatformName.getGrainGemTargetName());
	    addColumn( "Whereto_group", PearlGem.getGrainGroupWhereTo());
    }

	/**
	 * Keys are trimmed on insert and getColumn trims on lookup, so surrounding spaces in ini
	 * values still match; a repeated name replaces the earlier grain.
	 */
	static void addColumn( String name, Grain grain) {
		s_mapColumns.put( name.trim(), grain);
	}

	static Grain getColumn( String name, String argument) {
	    // A null name fails on trim; an unknown name yields null, which callers treat as "no
	    // column".
	    Grain grain = (Grain) s_mapColumns.get( name.trim());
	    Grain result = null;
	    if (null != grain) {
	        // Registered grains must implement Grain.Recreatable, otherwise this cast throws;
	        // callers get a fresh grain from create rather than the registered one.
	        result = ((Grain.Recreatable) grain).create( argument);
	    }
	    return result;
	}

	/**
	 * Mapping for (extended) pearl subsets.
	 */
	static Map s_mapSubsets; 

	/**
	 * Mapping for the counters of the (extended) pearl subsets.
	 */
	static Map s_mapCounter;

	static {
		// Both maps use the same names, pairing each subset filter with the counter that counts
		// it.
		s_mapSubsets = new HashMap(); 
		s_mapCounter = new HashMap(); 

		addSubset("all", PearlGem.getGrainCountEvents(),
		      	  PearlGem.GRAIN_ALL_EVENTS);
		addSubset("special", PearlGem.getGrainCountAttentions(),
			      PearlGem.GRAIN_ATTENTIONS);
		addSubset("policy", PearlGem.getGrainCountExceptions(),
			      PearlGem.GRAIN_EXCEPTIONS);
		addSubset("failure", PearlGem.getGrainCountFailures(),
				  PearlGem.GRAIN_FAILURES);
	}

	static void addSubset(String name, Grain counter, Grain subset) {
	    s_mapSubsets.put( name, subset);
	    s_mapCounter.put( name, counter);
	}

	static Grain getSubset( Map map, String name) {
		Grain grain = null;
		// Concatenating with "" turns a null name into "null", which is never a key, so null and
		// unknown names both fall through to the "all" entry.
		grain = (Grain) map.get( ""+name);
		if (null == grain) {
			// Example: "Policy" differs in case from "policy", so it also resolves to the "all"
			// grain.
			grain = (Grain) map.get( "all");
		}
		return grain;
	}		

	static Grain getSubset( String name) {
		return getSubset( s_mapSubsets, name);
	}		

	static Grain getCounter( String name) {
		return getSubset( s_mapCounter, name);
	}		

	static Properties getReportProperties( Arguments args) {
		Properties props = null;
		// Returns null rather than empty Properties when there is no report code; createPearl uses
		// that null to skip building a pearl.
		if (null == args) {
			return props;
		}
		String code = args.getValue("code");
		if (null == code) {
			return props;
		}
		return getReportProperties( code);
	}
	
	static Properties getReportProperties( String code) {
		// Every report-code lookup goes through the myreports.ini file located via the "path"
		// setting.
		IniFileModifier reps = ExpertTools.getIniFileModifier( "path", "myreports.ini");
		return getReportProperties( reps, code);
	}	

	static Properties getReportProperties( IniFileModifier reports, String code) {
		Properties props = new Properties();
		Hashtable tbl = null;
		// A missing section leaves props empty, so only missing arguments or code produce null
		// upstream.
		tbl = reports.get( code);									
		if (null != tbl) {
			props.putAll( tbl);
		}
		return props;
	}
	
	protected Pearl createPearl(Arguments args) {
		Properties props = getReportProperties(args);
		if (null == props) {
		    return null;
		}
		Pearl pearl = createPearl( args, props);
		// Copies the report code into d_argLink after building, so the link arguments carry the
		// same report.
		updateArgLink( args);
		return pearl;
	}

	protected static Pearl createPearl( Arguments args, Properties props) {
		// Sort arguments are read and consumed before the pearl is built, so column sort clauses
		// are appended after any sorts already in args.
		Sorts sorts = Sorts.getSorts( args, true);
		Pearl pearl = createPearl( props, sorts);
		// Writes the merged sort list back as srt0/ord0, srt1/ord1, ... for the base class to use.
		sorts.setSorts( args);
		return pearl;
	}

	protected void updateArgLink( Arguments args) {
		// safety code for null-> construct...
		if (null == d_argLink) {
		    // Created lazily because d_argLink may not have been set by the base class.
		    d_argLink = new ArgumentsImpl();
		}
		//
		Arguments argLnk = d_argLink;
		argLnk.setValue("code", args.getValue("code"));
	}

	static String getProperty( Properties props, String item) {
	    if (props == null) {
	        return null;
	    }
	    // The item name is trimmed; a missing key gives null, like a null props.
	    return props.getProperty( item.trim());
	}

	/**
	 * add subset entry(s) to pearl (if no entry is found, add "all").
	 * 
	 * @param pearl containing pearl that accepts all entries
	 * @param props report properties that contain an entry "eventtypeselection"
	 * 
	 * @return the value of the "eventtypeselection" entry
	 */
	static String addSubset( Pearl pearl, Properties props) {
		// May be null; getSubset then falls back to the "all" subset.
		String subsetter = getProperty( props, "eventtypeselection");
		pearl.add( getSubset( subsetter));
		return subsetter;
	}							
									
	/**
	 * create a pearl for this report properties.
	 * 
	 * subset/filter
	 * elements/columns
	 * sort clauses
	 * 
	 * @param props properties from a report (ini entry)
	 * @return a Pearl that accepts all these properties 
	 */
	protected static Pearl createPearl( Properties props, Sorts sorts) {
		int cols = 0;
		int i;
		
		// The subset is added first, then columns, conditions and the counter, in that fixed
		// order.
		Pearl pearl = Pearl.createPearl( (String) null);
	// subset first
		String subsetter = addSubset( pearl, props);
	// GRAIN columns	
		int maxcols = 8;
		// 1 column for eventcounts
		String type = getProperty( props, "type");
		if ("EventCounts".equalsIgnoreCase(type)) {
			// Event-count reports only look at Column1Value.
			maxcols = 1;
		}
		// Slots are scanned independently, so gaps do not end the scan: with Column1Value and
		// Column3Value set, two columns are added.
		for (i=1; i<=maxcols; i++) {
			Grain column = null;

			String key = "Column" + i + "Value";
			String value = getProperty( props, key);
			if (null != value) {
				// Unknown column names return null and are skipped without error.
				column = ExpertPearlBridge.getColumn( value, null);
			}
			int colno = -1;
			if (null != column) {
				cols++;
			    colno = pearl.add( column);
			}

			// Skips the sort lookup when no column was added or pearl.add returned a negative
			// position.
			if (colno < 0) {
			    continue;
			}
			
			//SortClause 
			key = value + "SortClause";
			// The sort key is built from the column name, e.g. "Who_logonid" gives
			// "Who_logonidSortClause"; a value starting with "d" sorts descending and "None" adds
			// no sort.
			value = getProperty( props, key);
			if (null != value && !"None".equalsIgnoreCase(value)) {
			    // The sort entry stores the pearl position of the column as a string, not its
			    // name.
			    sorts.add( new SortEntry( Integer.toString(colno),
			                              Sorts.isDescending( value)));
			}						    
		}
	// CONDITION columns	
		int cols2 = addConditions( pearl, props);
		// Counts columns plus conditions, used only in the log line below.
		cols += cols2;

        // Uses the same subset name as the filter, with the same "all" fallback.
        Grain counter = getCounter( subsetter);
        // This is the counter instance held in the static map, so the cube-fill flag is set on
        // that shared grain.
        counter.setCubeFill(true);
        pearl.add( counter);
        //
		System.out.println( "Filling PeARL: pearl += " + cols + " columns"); 
		System.out.println( "        PeARL: " + pearl.getDescription()); 
		return pearl;
	}
															    
	protected final int getRecordDataInCube() {
	    // 1 when the current report was classified as graphics, else 0.
	    return (d_bIsGraphics ? 1 : 0);
	}

	static boolean isGraphicsReport( Arguments opts) {
		Properties props = getReportProperties( opts);
		return isGraphicsReport( props);
	}	

	static boolean isGraphicsReport( Properties props) {
		String type;
		if (props == null) {
			return false;
		}
		
		type = getProperty( props, "type");
		// A missing type counts as graphics; only "EventLists" (any case) is a list report. Null
		// props give false above.
		return !"EventLists".equalsIgnoreCase( type);
	}	
/**
 * add condition(s) for each GRAIN in the list to pearl.
 * 
 * @param pearl containing pearl
 * @param props report properties that contain
 * 		for each grain	
 * 			an entry "<GRAIN>TextArea" (maybe "None")
 * 			an entry "<GRAIN>Equality" (maybe "equal")
 * 		each grain that matches and has an entry "None" is ignored/dropped.
 * 
 * @return the number of conditions that are added to pearl
 */
	static int addConditions( Pearl pearl, Properties props) {
		int conds = 0;
		
		// Walks every registered column name in HashMap order, so the order of added conditions is
		// unspecified.
		Iterator it1 = s_mapColumns.keySet().iterator();
		while (it1.hasNext()) {
			String key = (String) it1.next();
			// Each registered grain must also implement Grain.Conditionable or this cast throws.
			Grain.Conditionable cond = (Grain.Conditionable)
									   ExpertPearlBridge.getColumn( key, null);
			Grain condition = getCondition( props, key, cond);
			if (condition != null) {
			    conds++;
				pearl.add( condition);
			}
		}

		return conds;
	}

	static Grain getCondition( Properties props, String column,
	                           Grain.Conditionable cond) {
		Grain condition = null;
		String key;
		
		// TEXT
			key = column + "TextArea";
			String txtValue = getProperty( props, key);
		// OPERATOR
		    key = column + "Equality";
		    String operator = getProperty( props, key);
		// A condition is built only when "<column>TextArea" is present and not "None".
		if (null != txtValue && !"None".equalsIgnoreCase(txtValue)) {
		    // Example: "Who_logonidEquality"="notequal" makes matching true; "equal" or a missing
		    // operator makes it false.
		    boolean matchWithEquality = isNotEqual( operator);
		    Parameters parms = Parameters.parse( txtValue);
			parms.setMatching( matchWithEquality);								
	    	condition = cond.getCondition( parms);
		}
	    return condition;		    
	}							 

	/** *reverse function to check operator*/
	static boolean isNotEqual( String operator) {
	    // no operator means "equal"
	    boolean flag = true;
	    
	    if (null == operator) {
	        // A missing operator counts as "equal".
	        return false;
	    }
	    
	    // Comparison is trimmed and case-insensitive.
	    flag = !("equal".equalsIgnoreCase(operator.trim()));
	    
	    return flag;
	}

	// =========================================================================
	//			some generic overrides
	// =========================================================================

	/**
	 * instead of building a default title we can use a localized text by context + 
	 * use the report name from the report properties.
	 * 
	 * @param args arguments 
	 * @return a title string
	 */
	public String buildTitle(Arguments args) {
		ExpertSql expert = new ExpertSql();
		// The base title comes from a fresh ExpertSql with empty arguments, so it does not depend
		// on this report's args.
		String title = expert.buildTitle(new ArgumentsImpl());
		
		Properties props = getReportProperties(args);
		// Null props give a null name, leaving the base title without a suffix.
		String extra = getProperty( props, "name");
		if (extra != null) {
			title += " : " + extra;
		}
		return title;
	}	

	/**
	 * No online help is added.
	 * 
	 * @param report the output for an expert execution report
	 */
	protected final void addOnlineHelp(Report report) {
	}

	// ========================================
	
	static String getHeaderString( ResourceContext ctx, OysterHeaders.Header[] hdrs,
	                               String postfix) {
	    String text = null;
	    
	    if (null == hdrs) {
	        // Null headers give null; an empty array also leaves text null.
	        return text;
	    }
	    for (int i=0; i< hdrs.length; i++) {
	        String part = ctx.getString( hdrs[i].titleKey + postfix);
	        // Joins localized header texts with ", "; e.g. titles "A" and "B" give "A, B".
	        text = (text == null ? "" : text+", ") + part;
	    }
	    return text;
	}
	
	/* (non-Javadoc)
	 * 
	 * @see nl.cyrofen.datamining.expert.experts.pearl.PearlExpert#createGraphics(nl.cyrofen.datamining.base.Arguments, nl.cyrofen.datamining.base.Arguments)
	 */
	protected ReportTable createGraphics( Arguments args, Arguments args2) {
	    Cube cube = super.getCube();
	    if (null == cube) {
	        // Without a filled cube no graphics table is produced.
	        return null;
	    }
		Properties props = getReportProperties(args2);
	    return createGraphics(getResourceContext(), cube,
	                          args, props);
	}

	public static ReportTable createGraphics(ResourceContext ctx, Cube cube,
	                                            Arguments args, Properties props) {
	    String sessionKey = args.getValue("SessionId");
		// The session id also serves as the chart image key below.
		args.setValue("sessionkey", sessionKey);
		// Missing or non-numeric properties fall back to the given defaults.
		int graphtype = getProperty( props, "graphType", DEF_GRAPH_TYPE);
		int graphfont = getProperty( props, "graphFont", DEF_GRAPH_FONT);
		int width = getProperty( props, "graphWidth", ChartEngine.I_DEF_WIDTH);
		int height = getProperty( props, "graphHeight", ChartEngine.I_DEF_HEIGHT);
	    return createGraphics(ctx, cube, sessionKey, 
	                          graphtype, graphfont,
	                          width, height);
	}

	/** create a graph from a cube...
	 */
	public static ReportTable createGraphics(ResourceContext ctx, Cube cube,
	                                            String sessionKey, int graphtype,
	                                            int fontSize, int width, int height) {
	    CubeData cd = new CubeData( cube);
		ReportTable table = ReportFactory.createTable();
	    ChartEngine chartEngine = ChartFactory.getChartEngine(); 
	    //
	    String xLabel = getHeaderString( ctx, cube.getHeadersPosition(), "");
	    String yLabel = getHeaderString( ctx, cube.getHeadersValue(), "");
	    String yHelp = getHeaderString( ctx, cube.getHeadersValue(), ".help");
	    //
	    String title = getGraphTitle( yHelp, xLabel);
	    // Width and height are passed to the chart engine as strings.
	    String jsString = chartEngine.createImage( cd.getLabels(), cd.getValues(),
												   title, xLabel,  yLabel,
	                                               graphtype, sessionKey,
	                                               fontSize, ""+width, ""+height);
	    
	    //
	    ReportCustomGraph customelement = ReportFactory.createCustomGraph();
	    customelement.setWidth( width);
	    customelement.setHeight( height);
	    customelement.setMap("#map0");
	    // The same session key passed to createImage is used to fetch the image.
	    customelement.setImageKey(sessionKey);
	    ReportCustomCode codeelement = ReportFactory.createCustomCode();
	    codeelement.setCode( jsString);
	    //
	    table.setElement(0,0, customelement);
	    table.setElement(1,0, codeelement);
	    return table;
	}

	static String getGraphTitle( String yTitle, String xTitle) {
	    // e.g.: Event Counts / Event time
	    String title = "";
		// If either part is null the title is empty; e.g. "Event Counts" and "Event time" give
		// "Event Counts / Event time".
		if (null != yTitle && null != xTitle) {
		    title += yTitle + " / " + xTitle;
		}
		return title;
	}

	static int getProperty( Properties props, String key, int defValue) {
	    int value = defValue;
	    try {
		    String val = null;
		    if (null != props && null != key) {
		        val = getProperty( props, key);
		    }
		    if (val != null) {
		        val = val.trim();
		    }
	        // A null val makes parseInt throw NumberFormatException, which returns the default;
	        // e.g. " 600 " gives 600 and "wide" gives defValue.
	        value = Integer.parseInt( val);
	    }
	    catch (NumberFormatException ntf) { 
	        value = defValue;
	    }
	    return value;
	}

	/** overridden to remember whether this is a graphics report.
	 * 
	 * @see nl.cyrofen.datamining.expert.experts.pearl.PearlExpert#createExecReport(nl.cyrofen.rdbms.Rdbms, nl.cyrofen.datamining.base.Arguments, nl.cyrofen.datamining.base.Arguments)
	 */
	public Report createExecReport(Rdbms rdbms, Arguments args, Arguments args2) {
		// Set before delegating, so any use of getRecordDataInCube during the base-class run sees
		// this report's type.
		d_bIsGraphics = isGraphicsReport( args2);
		return super.createExecReport(rdbms, args, args2);		
	}

	// =========================================================================
	//			Support for the report generation
	// =========================================================================
	/**
	 * ADT for a sort-entry, so the column and (a)sending.
	 */
	public static class SortEntry
		{
		/**
		 * Holds the sort column as given; createPearl passes the pearl column position here.
		 */
		String d_sColumn = null;
		boolean d_bDescending = false;
		public SortEntry( String column, boolean descending) {
			this.d_sColumn = column;
			this.d_bDescending = descending;
		}
		public String getColumn() { return this.d_sColumn;}
		public boolean getDescending() { return this.d_bDescending;}
		}
	
	/**
	 * sorting info that is taken from a sort-info and a desired ordering.
	 */	
	public static class Sorts
		{
		List d_lSorts = null;
		
		public Sorts() {
			this.d_lSorts = new ArrayList();
		}
		public void add( SortEntry item) {
			d_lSorts.add( item);
		}
		public void add( int pos, SortEntry item) {
			d_lSorts.add( pos, item);
		}
		public void setSorts(Arguments args) {
			int i;
			// Each index first has old srtI/ordI removed, then srtI is set; ordI is set only for
			// descending, so absence means ascending.
			for (i=0; i<d_lSorts.size(); i++) {
				SortEntry srt = (SortEntry) d_lSorts.get(i);
				String sColumn = "srt" + i;
				String sOrder = "ord" + i;
				// first EAT them...
				args.eatValue( sColumn);
				args.eatValue( sOrder);
				// then add the desired one...
				args.setValue( sColumn, srt.getColumn());
				if (srt.getDescending()) {
					args.setValue( sOrder, "d");
				}
			}
		}				
		public static boolean isDescending( String order) {
			boolean desc = false;
			if (null != order) {
				// Any value starting with "d" or "D", such as "desc" or "Descending", is
				// descending; null is ascending.
				desc = order.toLowerCase().startsWith("d");
			}
			
			return desc;
		}
		public static Sorts getSorts( Arguments args, boolean consume) {
			Sorts sorts = new Sorts();
			boolean doit = true;
			int i;
			// Reads srt0, srt1, ... until the first missing column name; a missing ordN means
			// ascending.
			for (i=0; doit; i++) {
				String sColumn = "srt" + i;
				String sOrder = "ord" + i;

				String cName = args.getValue( sColumn);
				String cOrder = args.getValue( sOrder);
				if (null != cName) {
					boolean descending = isDescending(cOrder);
					sorts.add( new SortEntry( cName, descending));
				}
				else {
					doit = false;
				}
				// Consumption also eats the first missing index: with srt0 and srt1 present, srt0
				// through srt2 and ord0 through ord2 are removed and two entries are returned.
				if (consume) {
					args.eatValue( sColumn);
					args.eatValue( sOrder);
				}
			}
			return sorts;
		}
		
		}
}
