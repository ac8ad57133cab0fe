/*
 * Builds a report whose SQL, column headers, filters, row filling and help texts are all derived
 * from one Pearl that a subclass creates from the page arguments. processPageArguments creates the
 * pearl, copies time arguments into the row-link arguments and adds a time frame condition.
 * createExecReport records the real Rdbms and a reusable wrapper before the base report is built.
 * getMinerData, createColumnDefinition and insertRecordInTable share the pearl, d_rdbmsReal,
 * d_strDb and a single lazily created OysterFill, so the Rdbms and database name must be set
 * before that OysterFill is first requested. Filter state gathered while building headers later
 * feeds the subtitle and the display name.
 */
package nl.cyrofen.datamining.expert.experts.pearl;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.expert.experts.ExpertTimespanBase;
import nl.cyrofen.datamining.mine.MinerException;
import nl.cyrofen.datamining.mine.MinerManager;
import nl.cyrofen.datamining.mine.Ore;
import nl.cyrofen.datamining.mine.OreSet;
import nl.cyrofen.datamining.mine.OreSetImpl;
import nl.cyrofen.datamining.mine.QueryOre;
import nl.cyrofen.datamining.pearl.Alias;
import nl.cyrofen.datamining.pearl.Cube;
import nl.cyrofen.datamining.pearl.CubeOre;
import nl.cyrofen.datamining.pearl.FillCube;
import nl.cyrofen.datamining.pearl.FillTable;
import nl.cyrofen.datamining.pearl.GrainGemEventTimestampThreshold;
import nl.cyrofen.datamining.pearl.GrainGemTimeframeCondition;
import nl.cyrofen.datamining.pearl.Groupnames;
import nl.cyrofen.datamining.pearl.OysterFill;
import nl.cyrofen.datamining.pearl.OysterHeaders;
import nl.cyrofen.datamining.pearl.OysterRemainder;
import nl.cyrofen.datamining.pearl.OysterSieve;
import nl.cyrofen.datamining.pearl.OysterSql;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlG2b;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.properties.parser.javacc.ParseException;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportField;
import nl.cyrofen.datamining.report.ReportForm;
import nl.cyrofen.datamining.report.ReportFormExt;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportPopup;
import nl.cyrofen.datamining.report.ReportPopupLink;
import nl.cyrofen.datamining.report.ReportScript;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.datamining.report.htmlutil.HTMLUtil;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.reuse.ReuseRdbms;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.i18n.ResourceString;
import nl.cyrofen.util.i18n.ResourceStringDecorator;
import nl.cyrofen.util.i18n.ResourceStringImpl;

/**
 * Base for experts whose report data is described by a Pearl.
 */
public abstract class PearlExpert extends ExpertTimespanBase
{
    // Belongs to filling but may be used outside report:
    protected Pearl d_pearl;
    
    /**
     * Expert that table rows link to, handed to FillTable as the target unless a threshold report
     * overrides it in getOysterFill.
     */
    protected String d_strExpertNext;
    /**
     * Database name chosen by getDb in getMinerData; it stays null until then and is later used
     * for the SQL, the query ore, OysterRemainder and the GEMCatalog subtitle value.
     */
    protected String d_strDb;
    /**
     * Arguments attached to row links; rebuilt by duplTimeArguments in processPageArguments when
     * the expert uses a time frame.
     */
    protected Arguments d_argLink;
    /**
     * Created on the first getOysterFill call and reused afterwards, so the arguments and target
     * of that first call stay fixed for this instance.
     */
    private OysterFill d_oyFill;
    /**
     * Set only by the first setRdbms call; later calls leave it unchanged.
     */
    private Rdbms d_rdbmsReal;
    /**
     * Wrapper fetched from or cached in the session arguments by getReuseRdbms; getRdbms routes
     * queries through it when present.
     */
    private ReuseRdbms d_rdbmsReuse;
    
    // Page arguments beyond time:
    protected boolean d_bActiveFilter;

    // One time local filter!
    protected String d_strFilter;
    
    /**
     * Decides whether time arguments are copied to links, whether a time frame condition is added
     * and whether a time editor is built.
     */
    protected boolean d_bTimeframe; // Time frame required for data?

    /**
     * Platform line separator used to break up the generated HTML and JavaScript.
     */
    static final String CRLF = System.getProperty("line.separator");

    /**
     * strTargetExpert becomes d_strExpertNext, and bTimeframe is what d_bTimeframe finally holds,
     * replacing the default assigned earlier in the body.
     */
    public PearlExpert(String strName, String strTargetExpert, boolean bTimeframe)
    {
        super(strName, null, null);
        
        d_pearl = null; // Belongs to filling but may be used outside report!
        
        d_strExpertNext = null;
        d_strDb = null;
        d_argLink = null;
        d_oyFill = null;
        
        d_rdbmsReal = null;
        d_rdbmsReuse = null;
        
        // Page arguments beyond time:
        d_bActiveFilter = false;
        
        // One time local filter!
        d_strFilter = null;
        
        d_bTimeframe = true; // Time frame required for data?
        
        resourceLocation = null;
        
        // The constructor argument decides the effective time frame flag.
        d_bTimeframe = bTimeframe;
        d_strExpertNext = strTargetExpert;
    }

    /**
     * Called on each non-null processPageArguments; the result becomes d_pearl and may be null,
     * which every pearl-using method here checks before use.
     */
    abstract protected Pearl createPearl(Arguments arguments);
    
    /**
     * Null page arguments are ignored completely, so the previous pearl and link arguments stay in
     * place. The base processing runs before the pearl is built, and the time frame condition is
     * added last, to the freshly created pearl.
     */
    protected void processPageArguments(Arguments page_args)
    {
        if (page_args != null)
        {
            super.processPageArguments(page_args);
            
            d_pearl = createPearl(page_args); // Process argument like thresholds...
            
            if (d_bTimeframe) 
            {
                // Support for timeframe arguments when targeting jumping to an expert with timeframe support:
                d_argLink = duplTimeArguments(d_argLink, page_args);
            }
            
            if (timeFrameIsPresent())
            {
                addTimeframeCondition(d_pearl, page_args);
            }
        }
    }
    
    /**
     * Returns null for a null pearl. The threshold query is used only when the pearl is a
     * threshold report and a period list was supplied; the shorter overload passes null and so
     * gives the plain SQL. In getMinerData the same list instance is then handed to QueryOre.
     */
    protected static final String getSql(Pearl pearl, Rdbms rdbms, Arguments args, List liThresholdPeriods, String strDb)
    {
        String strReturn = null;
        if (pearl != null)
        {
            OysterSql oy = new OysterSql(strDb);
            oy.visit(pearl, rdbms, args);
            if (pearl.isThresholdReport() && liThresholdPeriods != null)
            {
                strReturn = oy.getThresholdQuery(liThresholdPeriods);
            }
            else
                strReturn = oy.getSql();
        }
        return strReturn;
    }
    
    protected static final String getSql(Pearl pearl, Rdbms rdbms, Arguments args)
    {
        return getSql(pearl, rdbms, args, null, null);
    }
    
    /**
     * Resource location passed to ResourceStringImpl; null after construction unless a subclass
     * assigns it.
     */
    protected String resourceLocation;

    /**
     * Looks up strings in the custom plug-in path under resourceLocation for the context's locale.
     * A ResourceStringDecorator over the same context is returned when loading throws.
     */
    protected ResourceString getResourceString()
    {
        ResourceContext context = getResourceContext();
        ResourceString resourceString=null;
        try{
        	 // When parsing, I/O or the pearl fails, the result falls back to
        	 // the decorator.
        	 resourceString = new ResourceStringImpl(context,
	                PlugScanner.getCustomPath(), resourceLocation,
	                context.getLocale());
        }catch(ParseException e){
        	e.printStackTrace();
        	resourceString = new ResourceStringDecorator(context);
        }catch(IOException e){
        	e.printStackTrace();
        	resourceString = new ResourceStringDecorator(context);
        }catch(PearlException e){
            e.printStackTrace();
            resourceString = new ResourceStringDecorator(context);
        }
        return resourceString;
    }
    
    /**
     * Header keys are the OysterHeaders title keys as they are; tooltips use the same keys with
     * ".help" appended, so key k gives tooltip key k.help.
     */
    public String[] getHeaders(Pearl pearl)
    {
        return getHeaderInfo(pearl, "");
    }
    
    private String[] getHeaderTooltips(Pearl pearl)
    {
        return getHeaderInfo(pearl, ".help");
    }
    
    /**
     * With a null pearl the OysterHeaders is never visited and its unvisited header list is used.
     */
    private String[] getHeaderInfo(Pearl pearl, String strSuffix)
    {
        OysterHeaders oyHeader = new OysterHeaders();
        if (pearl != null)
            oyHeader.visit(pearl);
        return getHeaderInfo(oyHeader.getHeaders(), strSuffix);
    }
    
    /**
     * One string per header in the same order, so header text and tooltip text line up by column
     * index.
     */
    private String[] getHeaderInfo(OysterHeaders.Header[] arheader, String strSuffix)
    {
        String[] arstrInheader = new String[arheader.length];
        for (int num = 0; num < arheader.length; num++)
        {
            String key = arheader[num].titleKey + strSuffix;
            arstrInheader[num] = getHeader(arheader[num].parameters, key);
        }

        return arstrInheader;
    }

    /**
     * Without parameters the key is looked up plainly; otherwise the parameters are passed along
     * for the resource string's formatting.
     */
    final String getHeader(String[] arstrParams, String strKey)
    {
        return (arstrParams == null) ? getString(strKey) : getString(strKey, arstrParams);
    }

    /**
     * Visits the pearl without arguments just to read the column sorting; a null result means
     * createColumnDefinition adds no sort headers.
     */
    static int[] getColumnSortArray(Pearl pearl, Rdbms rdb)
    {
        int[] num =null;
        OysterSql oy = new OysterSql();
        
        if (pearl != null)
            oy.visit(pearl, rdb, null);
        
        num = oy.getSorting();
        
        return num;
    }

    /**
     * For each header, builds three name/value pairs: title holds the header, unit and type are
     * empty. Headers {"A","B"} give ar[1] = {{"title","B"},{"unit",""},{"type",""}}.
     */
    protected static String[][][] createColumnDefinition(String[] arstrHeader)
    {
        String[] arColLexicals = { "title", "unit", "type" };

        String[][][] ar = new String[arstrHeader.length][arColLexicals.length][2];

        for (int c = 0; c < arstrHeader.length; c++)
        {
            ar[c][0][1] = arstrHeader[c];
            ar[c][1][1] = "";
            ar[c][2][1] = "";

            for (int l = 0; l < arColLexicals.length; l++)
                ar[c][l][0] = arColLexicals[l];
        }

        return ar;
    }

    /**
     * Headers, tooltips and sorting are all derived from d_pearl, so they share column order with
     * the rows OysterFill produces.
     */
    public ReportTable createColumnDefinition(Arguments args, Arguments page_args)
    {
        String[] ar = getHeaders(d_pearl);
        String[] tips = getHeaderTooltips(d_pearl);
        ReportTable tab = createColumnDefinition(createColumnDefinition(ar));
        int[] sorting = getColumnSortArray(d_pearl, d_rdbmsReal);
        addFiltersToHeader(tab, d_pearl, d_strExpert, page_args, args); // Must be positioned before adding sort headers...
        // The sort step may return another table, hence the reassignment; tooltips are added
        // afterwards to whatever table results.
        if (sorting != null)
        	tab = addSortToColumnDefinition(tab, sorting, d_strExpert, args, page_args);
        
        addTooltipsToHeader(tab, tips);
        
        return tab;
    }

    // Side effect on d_strFilter
    public void addFiltersToHeader(ReportTable tabData,
        Pearl pearl, String strExpert, Arguments filtArgs, Arguments page_args)
    {
        // ar stays null without a pearl, and d_bActiveFilter then keeps its previous value.
        OysterSieve.Sieve[] ar = null;
        if (null != pearl)
        {
            ar = OysterSieve.getSieves(page_args, pearl);
            d_bActiveFilter = OysterSieve.isFilterActive(ar);
        }
        
        if (OysterSieve.isFilter(ar))
        {
            ReportPopup popFilter = createPopup(d_rdbmsReal, ar, filtArgs, page_args);
            int num = tabData.getNumberOfColumns();
            
            // The bound uses both the column count and the sieve count; a null sieve leaves that
            // column without a filter link. Column 2 gets the id "fltrcol2", and its focus targets
            // the textbox of the same parameter in the FilterForm built by createPopup.
            for (int l = 0; l < num && l < ar.length; l++) {
                if (ar[l] != null) {
                    ReportPopupLink popup_link = popFilter.createLink();
                    popup_link.setId("fltrcol" + l);
                    popup_link.setFocus("FilterForm." + ar[l].getParameter());
                    popup_link.setImage(null == ar[l].getValue() ? 
                            "image.filter" : "image.filter.1");
                    
                    if (null != ar[l].getValue()) {
                        
                        String strFilter = ar[l].getValue();
                        popup_link.setTooltip( getString("Filter.tip.value") + " " + strFilter);
                        // Each active filter appends "header value" and separates entries with ",
                        // ": header "Host" with value "a*", then "User" with "b", gives "Host a*,
                        // User b". No code here resets d_strFilter, so further calls on the same
                        // instance keep appending.
                        d_strFilter = (null == d_strFilter ? "" : d_strFilter + ", ")
                        + getHeader(ar[l].getColumnParameters(), ar[l].getColumnHeader())
                        + " " + strFilter + "";
                    } else {
                        popup_link.setTooltip( getString("Filter.tip.open"));
                    }
                    
                    ((ReportKeyed)
                    tabData.getElement(0, l)).setElement("filter", popup_link);
                }
            }
        }
    }
    
    /**
     * Hands the row in liShape to OysterFill.fillRow with the current pearl, so the row reaches
     * every target registered when the shared OysterFill was created.
     */
    public void insertRecordInTable(ReportTable tabData, List liShape,
        int levelnr, Arguments filtArgs, Arguments page_args)
    {
        if (d_pearl != null)
            getOysterFill(d_strExpertNext, filtArgs, page_args).fillRow(d_pearl, liShape);
    }

    /**
     * Gives tabular representation of data.
     */
    protected OysterFill getOysterFill(String strTargetExpert, Arguments filtArgs, Arguments page_args)
    {
        // Captures d_rdbmsReal and d_strDb as they are on first use, which is why getMinerData
        // assigns d_strDb before calling this. The data table is created and registered with the
        // base class at the same moment.
        if (d_oyFill == null)
        {
            d_oyFill = new OysterFill(d_rdbmsReal, d_strDb, filtArgs);
            ReportTable tabData = super.setDataTable(createDataTable());
            
            // A threshold report sends row links to "pearly" unless dLevel is 1; with null page
            // arguments the level counts as 0. dLevel 2 therefore gives "pearly", while dLevel 1
            // keeps the requested target.
            if (null != d_pearl && d_pearl.isThresholdReport() &&
                    ((page_args != null) ? page_args.getIntValue("dLevel") : 0) != 1)
                        strTargetExpert = "pearly";
                
            
            d_oyFill.addTarget(new FillTable(tabData, strTargetExpert, d_argLink));
            // Both RDIC_YES_ALL and RDIC_YES_PAGE also feed rows into the shared cube.
            if (getRecordDataInCube() != RDIC_NO)
                d_oyFill.addTarget(getFillCubeSingleton());
        }
        
        return d_oyFill;
    }
    
    /**
     * Cube modes: RDIC_NO adds no cube, RDIC_YES_PAGE only adds the cube as a fill target, and
     * RDIC_YES_ALL additionally wraps the query ore in a CubeOre in getMinerData.
     */
    public static final int RDIC_NO = 0;
    public static final int RDIC_YES_ALL = 1;
    public static final int RDIC_YES_PAGE = 2;
    protected abstract int getRecordDataInCube();
    
    /**
     * Created on demand by getFillCubeSingleton; until then getCube returns null.
     */
    private FillCube d_fillcube;
    
    public final Cube getCube()
    {
        return (null == d_fillcube) ? null : d_fillcube.getCube();
    }
    
    FillCube getFillCubeSingleton()
    {
        if (null == d_fillcube)
            d_fillcube = new FillCube();
        
        return d_fillcube;
    }

    /**
     * Returns null when there is no pearl, when rdb is null, or after a MinerException is logged.
     * filtArgs is used as both argument sets of getOysterFill, and the threshold period list goes
     * to both getSql and QueryOre so the query and the ore see the same instance.
     */
    protected OreSet getMinerData(MinerManager man, Arguments filtArgs, Rdbms rdb)
    {
        try
        {
            if (null != d_pearl && rdb != null)
            {
                d_strDb = getDb(d_pearl, man, filtArgs);
                OysterFill oyFill = getOysterFill(d_strExpertNext, filtArgs, filtArgs);
                
                List liThresholdPeriods = new ArrayList();
                String strSql = getSql(d_pearl, rdb, filtArgs, liThresholdPeriods, d_strDb);
                
                // Uses the reuse wrapper, pointed at this call's rdb, when one was set up by
                // setRdbms.
                Rdbms rdbUse = getRdbms(rdb, d_rdbmsReuse);
                Ore ore = (!d_pearl.isThresholdReport())
                	? (Ore)new QueryOre(rdbUse, d_strDb, strSql)
                	: new QueryOre(rdbUse, d_strDb, strSql, liThresholdPeriods);
                
                // Only in RDIC_YES_ALL mode is the query ore wrapped together with the shared
                // OysterFill and the pearl.
                if (RDIC_YES_ALL == getRecordDataInCube())
                    ore = new CubeOre(ore, oyFill, d_pearl);
                
                // The cube exists only if getOysterFill above added it, that is in a mode other
                // than RDIC_NO; it receives the same headers the table uses.
                Cube cbe = getCube();
                if (null != cbe)
                {
                    OysterHeaders oyHeader = new OysterHeaders();
                    oyHeader.visit(d_pearl);
                    cbe.setHeaders(oyHeader.getHeaders());
                }
                
                return new OreSetImpl(ore);
            }
        }
        catch (MinerException ex)
        {
            s_log.error("unable to retrieve data");
            s_log.printStackTrace(ex);
        }
        
        return null;
    }

    /**
     * A PearlG2b selects the G2b database; every other pearl selects the Gem database.
     */
    protected static String getDb(Pearl pearl, MinerManager man, Arguments filtArgs) throws MinerException
    {
        return (pearl instanceof PearlG2b)
	    	? man.getDatabaseG2b(filtArgs)
	    	: man.getDatabaseGem(filtArgs);
    }
    
    /**
     * True when the pearl's SQL contains a timestamp dimension or when the expert works with a
     * time frame.
     */
    protected boolean isTimeZoneDependentExpert()
    {
        // Either pearl contains a dimension of type timestamp,
        // and then it's posible to change timezone.
        OysterSql oy = new OysterSql();
        
        if (d_pearl != null)
            oy.visit(d_pearl, d_rdbmsReal, null);
        
        return oy.containsTimestamp() || d_bTimeframe;
    }
    
    /** Whether the time frame condition is added to the pearl: when the expert uses a time frame. */
    protected boolean timeFrameIsPresent()
    {
        return d_bTimeframe;
    }

    /**
     * At dLevel 2 the bounds come from the page's threshold timestamp arguments, read as epoch
     * milliseconds, and are narrowed to the overlap with the expert's own times. With d_starttime
     * 1000 and lStart 2000 the start is 2000; with d_stoptime 5000 and lStop 9000 the stop is
     * 5000. A missing or non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    protected void addTimeframeCondition(Pearl pearl, Arguments page_args)
    {
        if (page_args.getIntValue("dLevel") == 2)
        {
            long lStart = Long.parseLong(page_args.getValue(GrainGemEventTimestampThreshold.getTimestampName(true)));
            long lStop = Long.parseLong(page_args.getValue(GrainGemEventTimestampThreshold.getTimestampName(false)));
            addTimeframeCondition(pearl,
                d_starttime != null && d_starttime.getTime() > lStart ? d_starttime : new Date(lStart),
                d_stoptime != null && d_stoptime.getTime() < lStop ? d_stoptime : new Date(lStop));
        }
        else if (d_bTimeframe)
        {
            addTimeframeCondition(pearl, d_starttime, d_stoptime);
        }
    }
    
    /**
     * A null pearl discards the condition.
     */
    private void addTimeframeCondition(Pearl pearl, Date dtStart, Date dtStop)
    {
        GrainGemTimeframeCondition gram = new GrainGemTimeframeCondition(dtStart, dtStop);
        
        if (pearl != null)
            pearl.add(gram);
    }
    
    /**
     * Returns null when the expert has no time frame. Otherwise the time editor keys are removed
     * from page_args in place before the base editor is built without args.
     */
    protected ReportForm createEditor(Arguments args, Arguments page_args)
    {
    	ReportForm form = null;
        if (d_bTimeframe)
        {
            removeTimeEditorArguments(page_args);
            form = super.createEditor(null, page_args);
        }
        
        return form;
    }
    
    /**
     * Builds a FilterForm popup containing one label/textbox row per sieve, a wildcard help text,
     * custom Apply/Clear/Cancel buttons with their script, and hidden parameters that carry over
     * the rest of the page state.
     */
    protected ReportPopup createPopup(Rdbms rdb, OysterSieve.Sieve[] ar, Arguments args, Arguments page_args)
    {
        ReportPopup popup = ReportFactory.createPopup();
        {
            popup.setTitle( getString("Filter.popup.title"));
            ReportFormExt form = ReportFactory.createFormExt();
            form.setMethodGet();
            form.setName("FilterForm");
            popup.setReportElement(form);
    
            ReportTable tab = ReportFactory.createTable();
            form.addReportElement(tab);
            ReportField edit;
            // New rows are placed after any rows the fresh table already has.
            int nRowShift = tab.getNumberOfRows();
    
            // Build filter pop-up, and at the end, the corresponding javascript:
            String strJsCodeClearFilterValues="";
            int nRow = 0;
            int nColumnShift;
            // nRow counts only non-null sieves, so the table has no gaps: column 0 holds the
            // translated column header and column 1 the textbox.
            for (int l = 0; l < ar.length; l++)
            {
                if (ar[l] != null)
                {
                    edit = ReportFactory.createField("textbox");
                    
                    String strParam = ar[l].getParameter();
                    edit.setParamName(strParam);
                    edit.addParamDefaultValue(strParam, ar[l].getValue());
                    // Javascript that clears the filter fields:
                    strJsCodeClearFilterValues += "document.FilterForm." + strParam +
                    ".value='';" + CRLF;
                    edit.setEnabled(true);
                    edit.setAutoSubmit(null);
    
                    nColumnShift = 0;
                    tab.setCellDisplayClass(nRowShift + nRow, nColumnShift,
                        "text nowrap");
                    tab.setElement(nRowShift + nRow, nColumnShift++,
                        ReportFactory.createText(getHeader(ar[l].getColumnParameters(), ar[l].getColumnHeader())));
                    tab.setElement(nRowShift + nRow, nColumnShift++, edit);
                    nRow++;
                }
            }
    
            nColumnShift = 0;
            tab.setHeader(nColumnShift++, ReportFactory.createText( getString("Filter.header.column")));
            tab.setHeader(nColumnShift++, ReportFactory.createText( getString("Filter.header.filter")));
            
            // End of internal filter table.
    
            // Message explains the wildcards and the escape character of the database
            ReportText txt = ReportFactory.createText(
                MessageFormat.format(getString("Filter.popup.help"),
                    new String[]
                        { "?", "*", rdb.getWildcardEscapeCharacter() } ));
            txt.setTypefaceClass("text nowrap");
            form.addReportElement(txt);

            ReportCustomCode rpCust = ReportFactory.createCustomCode();
            rpCust.setCode( createFormButtonsHTML());
            
            form.addReportElement(rpCust);
    
            ReportScript script = ReportFactory.createScript();
            script.setScriptBody(createJavaScriptForFormButtons(strJsCodeClearFilterValues, popup));
            form.addReportElement(script);
            
            // NOTE: keep form field values intact. This is done by excluding the
            // corresponding parameters from the form call:
            Arguments argsUnused = (Arguments) page_args.clone();
            OysterSieve.removeFilter(argsUnused, ar);
            
            removeArguments(argsUnused, new String[]{ "count", "startrow", "nologin" });
            
            form.setExpertName( d_strExpert);
            addSessionParameters(form, args);
            addArgumentsToForm(argsUnused, form);
    
            // The built-in buttons are switched off because the custom HTML buttons and their
            // script submit, clear and cancel the form instead.
            form.setActionText(null); // Hide default submit button
            form.setResetText(null); // Hide default clear button
            form.setEnableButtons(false);
            form.setButtonUsability(true);
            form.setAutoFill(false);
        }
        
        return popup;
    }

    /**
     * Adds every key of args as a form parameter with its string value.
     */
    protected static void addArgumentsToForm(Arguments args,
        ReportForm form)
    {
        for (Enumeration en = args.keys(); en.hasMoreElements();) {
            String strParam = (String) en.nextElement();
            form.addParam(strParam, args.getValue(strParam));
        }
    }

    /**
     * Three buttons in one centred table row; each button name also names its JavaScript handler,
     * so "Apply" calls processApplyBtn().
     */
    private String createFormButtonsHTML() {
        String strHtml = "<table border=0 ALIGN='center' CLASS='none'><tr>" + CRLF;
        strHtml += (createButtonHTML("Apply", "image.button.applyprefs"));
        strHtml += (createButtonHTML("Clear", "image.button.clear"));
        strHtml += (createButtonHTML("Cancel", "image.button.cancel"));
        
        strHtml += ("</tr></table>");
        return strHtml;
    }

    /**
     * Appended to an image locator to get the hover and pressed images, for example
     * "image.button.clear_on".
     */
    static final String STR_SUFFIX_ON = "_on";
    static final String STR_SUFFIX_DOWN = "_down";

    /**
     * The link calls process<strButton>Btn() and shows the button name in the status bar, while
     * the image swaps to the _on and _down variants on hover and press.
     */
    public String createButtonHTML(String strButton, String strImgLocator)
    {
        String strImage = HTMLUtil.HTMLUrlByName(strImgLocator);
        String strImageOn = HTMLUtil.HTMLUrlByName(strImgLocator + STR_SUFFIX_ON);
        String strImageDown = HTMLUtil.HTMLUrlByName(strImgLocator + STR_SUFFIX_DOWN);

        String strButtonHTML = "<td align='center' style='padding:5px 5px 0px 5px;'>" + CRLF;
        strButtonHTML += "<A"
        + " HREF=\"javascript:;\""
        + " onClick=\"process" + strButton + "Btn(); return false;\""
        + " onMouseOver" + "=\"self.status='" + strButton + "'; return true;\""
        + " onMouseOut" + "=\"self.status='" + "'; return true;\"" + ">" + CRLF;

        strButtonHTML += "<IMG BORDER=0 SRC='" + strImage + "' " + " ALT='" + strButton + "' "
        + " ONMOUSEOVER" + "=\"this.src = '" + strImageOn + "';\""
        + " ONMOUSEOUT" + "=\"this.src = '" + strImage + "';\""
        + " ONMOUSEDOWN" + "=\"this.src = '" + strImageDown + "';\"" + ">"
        + "</A>" + CRLF;

        strButtonHTML += "</td>" + CRLF;
        return strButtonHTML;
    }
    
    /**
     * Must match the form name set in createPopup and the focus targets in addFiltersToHeader for
     * the scripts to reach the form.
     */
    static final String STR_FORM_FILTER = "FilterForm";

    /**
     * Apply submits FilterForm; Clear only empties the filter fields without submitting; Cancel
     * resets the form to its loaded values and hides the popup through the popup's own hide
     * function.
     */
    private String createJavaScriptForFormButtons(String strJsCodeClearFilterValues, ReportPopup popFilter)
    {
        String strJavaScript =
         "function processApplyBtn()" + CRLF
        + "{ " + CRLF
        + (" self.status='';") + CRLF
        + (" document." + STR_FORM_FILTER + ".submit();") + CRLF
        + "}" + CRLF + CRLF;

        strJavaScript +=
        "function processClearBtn()" + CRLF + "{"
        + CRLF + (" self.status='';")
        + CRLF + (" " + strJsCodeClearFilterValues)
        + "}" + CRLF + CRLF;

        strJavaScript +=
        "function processCancelBtn()" + CRLF + "{"
        + CRLF + (" self.status='';")
        + CRLF + (" document." + STR_FORM_FILTER + ".reset();")
        + CRLF + (" " + popFilter.getFunctionHide() + "();")
        + CRLF + "}" + CRLF + CRLF;

        return strJavaScript;
    }
    
    /**
     * Null gives a new empty Arguments; otherwise a clone, so the caller's arguments are not
     * altered.
     */
    protected Arguments filterRequiredEditorArguments(Arguments argsTmp)
    {
        return (argsTmp == null) ? new ArgumentsImpl()
                : (Arguments) argsTmp.clone();
    }

    /**
     * Start and end date-time parts plus the time zone; the same list drives both removal from the
     * editor arguments and copying into link arguments.
     */
    final static String[] STRARR_TIME = {
        "sdtyear", "sdtmonth", "sdtday", "sdthour", "sdtmin", "sdtsec", "edtyear", "edtmonth", "edtday",
        "edthour", "edtmin", "edtsec", "tz"};

    static void removeTimeEditorArguments(Arguments args)
    {
        removeArguments(args, STRARR_TIME);
    }
    
    /**
     * Does nothing for null args; otherwise each listed key is eaten from args.
     */
    static void removeArguments(Arguments args, String[] ar)
    {
        if (args != null)
            for (int i = 0; i < ar.length; i++)
                args.eatValue(ar[i]);
    }
    
    /**
     * Works on a fresh Arguments so argsDest is left untouched: the destination values are merged
     * first, then each time key is copied from argsSrc.
     */
    static Arguments duplTimeArguments(Arguments argsDest, Arguments argsSrc)
    {
        Arguments args = new ArgumentsImpl();
        if (argsDest != null)
            args.mergeValues(argsDest);
        
        if (argsSrc != null)
            for (int i = 0; i < STRARR_TIME.length; i++)
                duplParam(args, argsSrc, STRARR_TIME[i]);
        
        return args;
    }
    
    /**
     * Sections are added in order: usage, detail with the resource text "paragraph", groups (only
     * when a filter section exists), then troubleshooting.
     */
    protected void addOnlineHelp(Report report)
    {
        ResourceString rs = getResourceString();
        
        ReportOnlineHelpContainer help = createReportOnlineHelpContainer();
        
        addUsageHelpSection(help);
        addDetailHelpSection(help, rs.getString("paragraph"));
        addGroupsHelp(help);
        
        addTroubleshootingHelpSection(help);
        
        addOnlineHelp(report, help);
    }
    
    /**
     * Hashtable rejects null values, which is why setPearlForGroupsHelp removes the key instead of
     * storing a null pearl.
     */
    private Map d_mPearlsForHelp = new Hashtable();
    protected final static String KEY_P4GH_REPORT = "p4gh.report";
    protected final static String KEY_P4GH_USER = "p4gh.user";
    protected void setPearlForGroupsHelp(String strKey, Pearl pearl)
    {
        if (strKey != null)
        {
            if (null == pearl)
            {
                d_mPearlsForHelp.remove(strKey);
            }
            else
            {
                d_mPearlsForHelp.put(strKey, pearl);
            }
        }
    }
    
    /**
     * A null key gives null without touching the map.
     */
    protected Pearl getPearlForGroupsHelp(String strKey)
    {
        return(strKey != null) ? (Pearl) d_mPearlsForHelp.get(strKey) : null;
    }
    
    /**
     * Returns no section by default, which makes addGroupsHelp add nothing; subclasses can return
     * their own element.
     */
    protected ReportElement createFilterSection(Pearl pearl)
    {
        return null;
    }
    
    protected void addGroupsHelp(ReportOnlineHelpContainer help)
    {
        ReportElement filterSection = createFilterSection(d_pearl);
        
        if (filterSection != null)
        {
            String strHeaderKey = "help.section.groups.title";
            String strHeader = getString(strHeaderKey);
            
            // The section id is the key with dots replaced: "help_section_groups_title".
            ReportSection section = createSection(strHeader, strHeaderKey.replace('.', '_'));
            section.setElement(filterSection);
            
            section.setTooltip(getToggledTip(strHeader, "ExpertBase.section.show", "ExpertBase.section.hide"));
            
            help.addReportElement(section);
        }
    }

    /**
     * Each row holds a pearl key, a singular header key and a plural header key; the
     * user-selection row uses the same text for both.
     */
    static final String[][] STR2ARR_GROUPSHELP =
    {
        {
            KEY_P4GH_REPORT,
            "help.section.groups.header.single",
            "help.section.groups.header.plural"
        },
        {
            KEY_P4GH_USER,
            "help.section.groups.userselection",
            "help.section.groups.userselection"
        }
    };
    
    /**
     * Walks both stored pearls; the container is created only for the first one with group names,
     * so the result is null when neither has any.
     */
    protected ReportElement createGroupsHelp(Pearl pearlDummy)
    {
        ReportContainer cont = null;
        
        for (int i = 0; i < STR2ARR_GROUPSHELP.length; i++)
        {
            String strKey = STR2ARR_GROUPSHELP[i][0];
            String strHelpHeaderSingle = STR2ARR_GROUPSHELP[i][1];
            String strHelpHeaderPlural = STR2ARR_GROUPSHELP[i][2];
            Groupnames gnames = new Groupnames(getPearlForGroupsHelp(strKey));
            if (gnames.size() > 0)
            {
                if (null == cont)
                    cont = ReportFactory.createContainer();
                
                addGroupsHelp(cont, gnames, strHelpHeaderSingle, strHelpHeaderPlural);
            }
        }
        
        return cont;
    }
    
    // Protected to facilitate subclassing...
    protected void addGroupsHelp(ReportContainer cont, Groupnames gnames, String strHelpHeaderSingle, String strHelpHeaderPlural)
    {
        ReportText text = ReportFactory.createText(getString(
            (gnames.size() <= 1) ?  strHelpHeaderSingle : strHelpHeaderPlural));
        cont.addReportElement(text);
        
        ReportTable tabGroupsHelp = ReportFactory.createTable();
        tabGroupsHelp.setDisplayClass("width");
        cont.addReportElement(tabGroupsHelp);
        
        createGroupsHelp(tabGroupsHelp, gnames);
    }
    
    /**
     * One row per dimension: column 0 has the translated dimension name and column 1 a nested
     * table with one group per row. Every name except the last gets ", " appended, while its
     * tooltip uses the unsuffixed name.
     */
    protected void createGroupsHelp(ReportTable tabGroupsHelp, Groupnames gnames)
    {
        int nRow = 0;
        int nCol = 0;
        ReportElement reTmp;
        for (Iterator iDim = gnames.getDimensions().iterator(); iDim.hasNext();)
        {
            nCol = 0;
            String strDimension = (String) iDim.next();
            Set setGroups = gnames.getGroupnames(strDimension);

            reTmp = ReportFactory.createText(getString(getDimension(strDimension)));
            tabGroupsHelp.setElement(nRow, nCol++, reTmp);

            ReportTable tabGroups = ReportFactory.createTable();
            tabGroups.setUseAllCSS(false);
            
            int nGroupRow = 0;
            for (Iterator iGrp = setGroups.iterator(); iGrp.hasNext();)
            {
                int nGroupCol = 0;
                String strGroupname = (String) iGrp.next();
                String strGroupnameOld = strGroupname;
                if (iGrp.hasNext())
                    strGroupname += "" + ", ";
                
                reTmp = ReportFactory.createText(strGroupname);
                reTmp.setTooltip(getGroupDescription(strDimension, strGroupnameOld));
                tabGroups.setElement(nGroupRow, nGroupCol, reTmp);
                tabGroups.setCellDisplayClass(nGroupRow, nGroupCol, "textnoborder");
                nGroupRow++;
            }
            
            tabGroupsHelp.setElement(nRow, 1, tabGroups);
            
            nRow++;
        }
    }
    
    /**
     * Maps both long and short dimension names to the same resource keys, so "origin" and
     * "wherefrom" both give "key.fromwhere".
     */
    static Map s_mGroupTrans;
    static
    {
        s_mGroupTrans = new Hashtable();
        s_mGroupTrans.put("eventtype", "key.what");
        s_mGroupTrans.put("source", "key.who");
        s_mGroupTrans.put("platform", "key.where");
        s_mGroupTrans.put("target", "key.whereto");
        s_mGroupTrans.put("origin", "key.fromwhere");
        s_mGroupTrans.put("object", "key.onwhat");
        s_mGroupTrans.put("period", "key.when");
        
        // Also the short dimension names:
        s_mGroupTrans.put("what", "key.what");
        s_mGroupTrans.put("who", "key.who");
        s_mGroupTrans.put("where", "key.where");
        s_mGroupTrans.put("whereto", "key.whereto");
        s_mGroupTrans.put("wherefrom", "key.fromwhere");
        s_mGroupTrans.put("onwhat", "key.onwhat");
        s_mGroupTrans.put("when", "key.when");
    }
    
    /**
     * An old dimension name is first replaced by its alias; a name absent from the map returns
     * null.
     */
    protected final static String getDimension(String strDimension)
    {
        // Map an old dimension name to its alias before looking up the resource key.
        String strAlias = (String) Alias.ms_oldValue.get(strDimension);
        
        if (strAlias != null)
            strDimension = strAlias;
        
        return (String) s_mGroupTrans.get(strDimension);
    }
    
    /**
     * Falls back to empty session arguments and a default-locale context. The group name is
     * trimmed and one leading "!" removed, so dimension "who", group " !admins " and locale en
     * give key "who:admins:en", looked up in the resource named after database.url.
     */
    protected String getGroupDescription(String dimension, String groupname)
    {
        Arguments args = getSession();
        if (args == null)
            args = new ArgumentsImpl();
        
        ResourceContext context =
            (ResourceContext) args.getRawValue("resourceContext");
        if (context == null)
            context = new ResourceContext(Locale.getDefault());
        
        // Resource holding the group name descriptions:
        String strResourceFile = null;
        if (args != null)
        {
            strResourceFile = args.getValue("database.url") + "." + "eprise.groupname.descriptions";
        }
        String key = groupname.trim();
        if (key.startsWith("!"))
            key = key.substring("!".length());
        String strKey = dimension + ":" + key + ":" + context.getLocale();

        return context.getString(strResourceFile, strKey);
    }

    /**
     * Arguments key under which the reusable Rdbms wrapper is cached between requests.
     */
    static final String STR_KEY_REUSE = "rdbms.reuse";

    /**
     * With a wrapper, re-points it at the given rdbms, gives it this class's log and returns it;
     * without one, returns the rdbms itself.
     */
    protected static Rdbms getRdbms(Rdbms rdbms, ReuseRdbms rdbmsReuse)
    {
        Rdbms rdbmsSession = rdbms;
        
        if (rdbmsReuse != null)
        {
            rdbmsReuse.setRdbms(rdbms); // Take only provided real rdbms...
            rdbmsReuse.setLogSink(s_log);
            rdbmsSession = rdbmsReuse;
        }
        
        return rdbmsSession;
    }
    
    /**
     * Returns the reusable Rdbms kept in the arguments, creating it when absent,
     * and points it at the given real Rdbms.
     */
    protected static ReuseRdbms getReuseRdbms(Rdbms rdbms, Arguments args)
    {
        ReuseRdbms rdbmsReuse = null;
        // With null args a fresh wrapper is created and not cached.
        if (args != null)
            rdbmsReuse = (ReuseRdbms) args.getRawValue(STR_KEY_REUSE);
        
        if (rdbmsReuse == null)
        {
            rdbmsReuse = new ReuseRdbms(rdbms);
        }
        else
        {
            rdbmsReuse.setRdbms(rdbms);
        }

        // Cache it in the arguments for later reuse.
        if (args != null)
            args.setValue(STR_KEY_REUSE, rdbmsReuse);
        
        return rdbmsReuse;
    }

    /**
     * Only the first call records the Rdbms and its wrapper; getRdbms later re-points the wrapper
     * at each rdb it is given.
     */
    protected void setRdbms(Rdbms rdbms, Arguments args)
    {
        if (d_rdbmsReal == null)
        {
            d_rdbmsReal = rdbms;
            d_rdbmsReuse = getReuseRdbms(rdbms, args);
        }
    }
    
    /**
     * setRdbms runs before the base report is built so that d_rdbmsReal and d_rdbmsReuse are
     * available while it is built. Afterwards OysterRemainder visits the pearl with the report,
     * cube and arguments; graphics are added only if it updated the cube and createGraphics
     * returns a table.
     */
    public Report createExecReport(Rdbms rdb, Arguments args,
        Arguments page_args)
    {
        setRdbms(rdb, args);
        Report report = super.createExecReport(rdb, args, page_args);
        
        OysterRemainder oyRem = new OysterRemainder(rdb, d_strDb, report, getCube(), page_args, d_minerArgs, d_strExpert, getResourceContext());
        oyRem.visit(d_pearl);
        
        // Add graphics when the visitor above updated the cube:
        if (oyRem.isCubeUpdated())
        {
            ReportTable tabGraphics = createGraphics(args, page_args);
            if (tabGraphics != null)
                report.setElement("graphics", tabGraphics);
        }
        
        return report;
    }
    
    
    /**
     * A database name is set on a clone, keeping the caller's args intact. When a filter summary
     * exists and the subtitle is text, they are joined: subtitle "Net" with filter "Host a*"
     * becomes "Net - " plus the Filter.subtitle text formatted with "Host a*". A blank subtitle
     * counts as none.
     */
    protected void makeSubtitle(ReportKeyed report, Arguments args)
    {
        Arguments argsTmp = args;
        if (d_strDb != null)
        {
            argsTmp = (Arguments) args.clone();
            argsTmp.setValue("GEMCatalog", d_strDb);
        }
        
        makeDefaultSubtitle(report, argsTmp);
        
        // Add additional filter parameters to local subtitle:
        String strJammed = null;
        ReportElement reSub = report.getElement("subtitle");
        if (null != d_strFilter && null != reSub && reSub instanceof ReportText)
        {
            strJammed = ((ReportText) reSub).getText();
            if (strJammed != null && strJammed.trim().length() == 0)
                strJammed = null;
            String[] ar = { d_strFilter};
            reSub = ReportFactory.createText(
                (null == strJammed ?  "" : strJammed + " - ")
                + getString("Filter.subtitle", ar));
        }
        
        if (null != reSub)
            report.setElement("subtitle", reSub);
    }
    
    /**
     * The suffix appears only when a filter is active, as recorded by addFiltersToHeader.
     */
    protected String getFilterForDisplayName(boolean bAreThereActiveFilters)
    {
        return (bAreThereActiveFilters) ? " " + getString("Filter.pathtracker") : "";
    }
    
    public String getDisplayName()
    {
        return "" + super.getDisplayName() + getFilterForDisplayName(d_bActiveFilter) + "";
    }
    
    /**
     * Exposes the location used by getResourceString.
     */
    public String getResourceLocation() {
        return resourceLocation;
    }
}
