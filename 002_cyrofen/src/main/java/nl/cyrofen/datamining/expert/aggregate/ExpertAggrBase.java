/*
 * Base for aggregate experts that show event counts per time unit as a two-column table and a
 * vertical bar graph. Request parameters such as "month" are mapped to result column names through
 * a shared lookup. A "tab" value from 0 to 2 selects which count heading the table uses.
 * getMoreData runs an extra miner and stores its first result in oreTbl, which subclasses later
 * pass to createGraphics, so it has to run before drawing. Static helpers build the pulldowns for
 * the tab and for the weekday filter.
 */
package nl.cyrofen.datamining.expert.aggregate;

import java.util.Enumeration;
import java.util.Properties;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.BarAdder;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.LocalOre;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.report.ReportBarGraph;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * Aggregate experts based on a SQL statement
 */
public abstract class ExpertAggrBase extends SimpleExpert {

    public  static final int    INT_DAY_MAX      = 31;
    public  static final int    INT_HOUR_MAX     = 23;
    public  static final int    INT_MONTH_MAX    = 11;  // Java months start at 0
    public  static final int    INT_YEAR_MIN     = 1970;

    public static final String  NAME_NIX         = "local.ExpertAggrBase.nix";

    /**
     * Shared by all instances and filled once in the static block. "quarter" maps to an expression
     * rather than to a plain column name.
     */
    protected static Properties s_pParamToName = new Properties();
    static {
        s_pParamToName.setProperty("hour","Hour");
        s_pParamToName.setProperty("day","Day");
        s_pParamToName.setProperty("weekday","Weekday");
        s_pParamToName.setProperty("month","Month");
        s_pParamToName.setProperty("year","Year");
        s_pParamToName.setProperty("quarter","ceil(month/3)");
    }

    protected String getNameForParam(String parm) {
        return s_pParamToName.getProperty(parm);
    }
    
    /**
     * Reverse lookup that scans the keys until one maps to the given name, so "Month" gives
     * "month" and "ceil(month/3)" gives "quarter". It returns null for a null key or when nothing
     * matches. Every value in the table is unique, so the undefined key order of Properties does
     * not change the result.
     */
    protected String getParamForName(String key) {
        String param = null;
        Enumeration e = s_pParamToName.keys();
        
        if(key != null) {
        	while(e.hasMoreElements() && param == null) {
	            String k = (String)e.nextElement();
	            if(key.equals(s_pParamToName.getProperty(k))) {
	                param  = k;
	            }
	        }
        }
        return param;
    }

    /**
     * Do not ask the translation tables for
     * the string but pick whatever is passed to this method
     */
    protected ExpertAggrBase(
                            final String strExpertName, 
                            final String strMinerName,
                            final String strTitlekey)  {
        super(strExpertName,strMinerName, strTitlekey,false);
    }

    protected abstract String getNameFirstColumn();
    
    public ReportTable createColumnDefinition(Arguments parmsExpert, Arguments parmsCreate) {

        String strName = getNameFirstColumn();

        // Any tab outside 0..2 falls back to 0, which keeps the index into the three heading keys
        // below in range.
        int            tab    = parmsExpert.getIntValue("tab");
        if (tab < 0 || tab >= 3) tab = 0;

        // Two column specs, each given as title/unit/type pairs. The placeholder titles "?" and
        // "#" are replaced below.
        String[][][] saa = {{{"title","?"},{"unit",""},{"type","TEXT"}},
                            {{"title","#"},{"unit",""},{"type","TEXT"}}};



        // A null name from the subclass leaves the "?" placeholder in place.
        if (strName != null) saa[0][0][1] = strName;
        final String[]  STRARR_HITTABLE_KEY = {
                        "ExpertBase.eventcount",
                        "Pearl.eventcount.policy_exceptions",
                        "Pearl.eventcount.attentions"
        };
        String strTitlekey = STRARR_HITTABLE_KEY[tab];
        saa[1][0][1] = getString(strTitlekey);


        return createColumnDefinition(saa);
    }



    /**
     * Copies the current tab into the graph's parameters. createGraphics calls this before the
     * bars are added, and subclasses may override it.
     */
    protected void setBarGraphParameters(Arguments parms, ReportBarGraph bg) {
        bg.setParam("tab", ""+parms.getIntValue("tab"));
    }
    /**
     * Puts the bar graph at row 1, column 0 of a new table. With a null ore it puts only a "no
     * data available" text, at row 0.
     */
    public ReportTable createGraphics(Arguments    parms, 
                                      final String expertName,
                                      final Ore ore,
                                      BarAdder adder) {



        ReportTable t   = ReportFactory.createTable();
        if (ore != null) {
            ReportBarGraph bg    = null;


            bg = ReportFactory.createBarGraph();
            bg.setColor(AggrUtil.getHitColor(parms));
            bg.setColorIncrement(0);  // same color for every bar
            bg.setDirectionVertical();
            bg.setSize(150);
            setBarGraphParameters(parms, bg);
            addOreToBarGraph(ore, bg, adder);
            // With a null expert name, no expert is set on the graph.
            if (expertName != null) bg.setExpert(expertName);
            t.setElement(1,0, bg);
        } else {
            t.setElement(0,0,ReportFactory.createText("no data available"));
        }
        return t;
    }



    //////////////////////////////////////////////////////////////////////
    // MORE DATA
    //////////////////////////////////////////////////////////////////////

    protected LocalOre getMoreData(MinerManager mm, 
                              Arguments a, Rdbms db, String strMoreMiner) throws Exception {

        // Reset first, so that a null miner name or a failed run leaves no result from an earlier
        // call in oreTbl.
        oreTbl     = null;

        if(strMoreMiner == null) {
            return null;
        }

        LocalOre moreOre = null;

        try {
            // Only MinerException is caught, and it turns into a null result. Any other exception
            // propagates to the caller.
            OreSet ds = mm.activateMiner(strMoreMiner, null, db, a);
            if (ds != null && ds.size() > 0) {
                // there can be only one run per expert
                moreOre = new LocalOre(ds.elementAt(0));
                // remember the zeroeth element, that should give an overview
                oreTbl = moreOre;
            }
        } catch (MinerException ex) {
            oreTbl     = null;
        }

        return moreOre;
    }


    //////////////////////////////////////////////////////////////////////
    // WIDGETS
    //////////////////////////////////////////////////////////////////////
    /**
     * Create a widget so the tab can be selected (events, policy exceptions or attentions).
     */
    public static ReportField makeHitField(Arguments parms) {
        ReportField f = ReportFactory.createField("pulldown");
        f.setParamName("tab");
        f.addParamDefaultValue(""+parms.getIntValue("tab"),null);

        int ii=0;
        for (int i=0;i< AggrUtil.STRARR_EVENTTABLES.length;i++) {
            f.addParamPossibleValue(AggrUtil.STRARR_EVENTTABLES[i],""+ii++);
        }

        for (int i=0;i< AggrUtil.STRARR_EVENTTABPERC.length;i++) {
            f.addParamPossibleValue(AggrUtil.STRARR_EVENTTABPERC[i],""+ii++);
        }

        return f;
    }

    /**
     * Create a widget so the extra filters can be on a weekday.
     */
    public static ReportField makeWeekdayField(Arguments parms) {
        ReportField f  = ReportFactory.createField("pulldown");
        f.setParamName("weekday");
        f.addParamDefaultValue(""+parms.getIntValue("weekday"),null);
        // Starts at index 1, so entry 0 of s_saWeekdays is never offered, and each option's value
        // equals its index.
        for (int i=1;i<s_saWeekdays.length;i++) {
            f.addParamPossibleValue(s_saWeekdays[i],""+(i-1+1));
        }
        return f;
    }

    protected boolean isTimeZoneDependentExpert() {
    	return false;
    }
    
}
