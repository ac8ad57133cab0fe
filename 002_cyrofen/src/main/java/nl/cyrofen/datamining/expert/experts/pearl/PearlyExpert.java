package nl.cyrofen.datamining.expert.experts.pearl;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.graphmaker.ChartEngine;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.datamining.graphmaker.GraphConstants;
import nl.cyrofen.datamining.pearl.Cube;
import nl.cyrofen.datamining.pearl.Grain;
import nl.cyrofen.datamining.pearl.GrainGemAspect;
import nl.cyrofen.datamining.pearl.GrainGemEventdetail;
import nl.cyrofen.datamining.pearl.OysterHeaders;
import nl.cyrofen.datamining.pearl.Pearl;
import nl.cyrofen.datamining.pearl.PearlFactory;
import nl.cyrofen.datamining.pearl.PearlGem;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportCustomCode;
import nl.cyrofen.datamining.report.ReportCustomGraph;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.reportprovider.PlugScanner;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * This expert processes the requests to generate reports based on PEARL.
 */
public class PearlyExpert extends PearlExpert implements GraphConstants {
    /**
     * Expert name used by the no-argument constructor; subclasses pass their own name through the
     * protected constructor.
     */
    public static final String STR_EXPERT = "pearly";

    protected PearlObject d_pearlObject = null;

    /**
     * Creates an instance of the expert with STR_EXPERT as name.
     */
    public PearlyExpert() {
        super(STR_EXPERT, "ply_el", true);
    }

    /**
     * Creates an instance of the expert with name.
     * Used by extended expert instantiations.
     * @param name expert name.
     */
    protected PearlyExpert(String name, String codeName) {
        super(name, codeName, true);
    }

    /**
     * Set only by createPearl and read afterwards by the title, display-name and extended-name
     * methods. It stays 0 until a pearl has been created.
     */
    private int dLevel=0;

    /**
     * Keeps the threshold levels of one expert apart, e.g. "pearly" at level 1 gives
     * "pearly_dLevel1".
     */
    public String getExtendedName() {
      return super.getName() + "_dLevel" + dLevel;
    }

    /**
     * Returns the pearlObject from the given arguments.
     * @param arguments Arguments to retrieve pearl from.
     * @param addParams true to read in "hard" mode, false to read in "soft" mode
     */
    protected PearlObject getPearlObject(Arguments arguments, boolean addParams) {
        ResourceContext resourcecontext = getResourceContext();

        if(resourcecontext == null) {
            resourcecontext = new ResourceContext();
        }

        if(addParams)
            resourcecontext.addParam("mode", "hard"); //fail if method fails
        else
            resourcecontext.addParam("mode", "soft"); //continue without error

        // The pearl object is cached after the first successful read. Later calls return it
        // whatever the arguments or mode, so the mode only matters for the first read.
        if(this.d_pearlObject == null)
            this.d_pearlObject = PearlObject.read(arguments, resourcecontext);

        // Every caller's link arguments get the pearl id as "prl", which the edit link later reads
        // back.
        if(this.d_pearlObject != null) {
            if(this.d_argLink == null)
                this.d_argLink = new ArgumentsImpl();
            this.d_argLink.setValue("prl", this.d_pearlObject.getID());
        }

        // The mode is cleared again so it does not leak into later lookups on the same resource
        // context.
        resourcecontext.addParam("mode", null);
        return this.d_pearlObject;
    }

    //reads the pearl object in "hard" mode
    protected PearlObject getPearlObject(Arguments arguments) {
        return getPearlObject(arguments, true);
    }

    /**
     * Creates the report; custom pearls require the custom report roles.
     *
     * @param rdbms the repository link
     * @param args value/index/context to use when building up the report
     * @param userArgs the browser user information.
     */
    public Report createExecReport(Rdbms rdbms, Arguments args, Arguments userArgs){
        PearlObject pearlObject = getPearlObject(userArgs);
        // Custom pearls need one of the custom report roles. The role must be set before the
        // superclass builds the report.
        if(pearlObject != null && pearlObject.isCustom())
            setRequiredRole("CEAUSCRP|CEAADCRP");

        return super.createExecReport(rdbms, args, userArgs);
    }

    /**
     * Creates a pearl instance with the given arguments.
     * @param arguments Arguments to use for the pearl creation.
     * @return created pearl.
     */
    protected Pearl createPearl(Arguments arguments) {
        Pearl pearl = null;

        PearlObject pearlobject = getPearlObject(arguments);
        // Graph parameters are loaded before the pearl is built so the graph settings match this
        // pearl object.
        initGraphParam(pearlobject);
        pearl = createPearl(arguments, pearlobject);

        return pearl;
    }



    protected void addReportEditLink(ReportKeyed reportkeyed, String expertName, Arguments arguments, Arguments linkArgs) {
        // An edit link is only offered for an editable, custom and valid pearl, and only when link
        // arguments are present.
        if(this.bEditable && linkArgs != null
            && this.d_pearlObject != null && this.d_pearlObject.isEditable()
                && this.d_pearlObject.isCustom() && this.d_pearlObject.isValid())
        {
            // create a new edit link
            ReportLink reportlink = createLink(arguments);

            // set the parameters for the link
            reportlink.addParam(linkArgs);

            // get the name of the navigation folder where the expert is placed by the user.
            String navName = linkArgs.getValue("navname");
            String reportCenterType = "";
            // A missing "navname" leaves the type empty. "Gem.Reports" gives "custom" and any
            // other folder gives "regulations".
            if(navName != null) {
                reportCenterType = "Gem.Reports".compareTo(navName) != 0 ? "regulations" : "custom";
            }
            // if the navigationfolder = 'Gem.Reports' then we are dealing with a report-center type behaviour
            String reportId = "";
                if(linkArgs.getValue("prl") != null)
                        reportId = linkArgs.getValue("prl");

           // the editlink should include any parameter the link had and rep_id and reporttype
                        Arguments editArgs = new ArgumentsImpl();
                        editArgs.setValue("reportCenterType",reportCenterType);
                        editArgs.setValue("rep_id",reportId);
                        reportlink.addParam(editArgs);

            // and give it the expert name
            reportlink.setExpertName(expertName);

            // add it to the report element as an additional link
            reportkeyed.setElement("edit", reportlink);
        }
    }

    /**
     * Collects all filters (conditions) and creates a simple filter section inside the report.
     * If the pearl has no conditions, null is returned.
     * @param pearl the pearl used to create the report.
     * @return ReportElement with the filter section or null
     */
    protected ReportElement createFilterSection(Pearl pearl) {
        // Returns null only when the pearl has no conditions element. Otherwise a container is
        // returned, which may be empty when no condition matches.
        DocumentFacade documentfacade = d_pearlObject.getPearlDom().getChild(DocumentHandler.TAG_CONDITIONS);

        if (null == documentfacade) return null;

        ReportContainer reportcontainer = ReportFactory.createContainer();

        // Equality
        IdentityHashMap equalityRows  = getField2ConstRows(documentfacade, "equal", pearl);
        if (equalityRows.size() > 0) {
            reportcontainer.addReportElement(ReportFactory.createText(
                (equalityRows.size() == 1)
                ? getString("help.section.filters.equality.header.single")
                : getString("help.section.filters.equality.header.plural")));
            ReportTable reporttable = ReportFactory.createTable();
            reportcontainer.addReportElement(reporttable);
            reporttable.setDisplayClass("width");
            addTableRows(reporttable, equalityRows, null);
        }

        // Inequality
        IdentityHashMap inequalityRows  = getField2ConstRows(documentfacade, "not equal", pearl);
        if (inequalityRows.size() > 0) {
            // The header wording depends on whether an equality table already comes before it.
            reportcontainer.addReportElement(ReportFactory.createText(
                (equalityRows.size() > 0)
                ? getString("help.section.filters.inequality.header.second")
                : getString("help.section.filters.inequality.header.first")));
            ReportTable reporttable = ReportFactory.createTable();
            reportcontainer.addReportElement(reporttable);
            reporttable.setDisplayClass("width");
            addTableRows(reporttable, inequalityRows, null);
        }

        ReportTable reporttable = null;
        // Keys are string literals, so lookups with the same literal references work. Iteration
        // order is not defined, so the order of field-to-field rows across operations is
        // unspecified.
        IdentityHashMap operations = new IdentityHashMap();
        operations.put("=",  "equal to");
        operations.put("!=", "not equal to");
        operations.put("partof", "is part of");
        operations.put("!partof", "is not part of");
        operations.put("beginof", "is begin of");
        operations.put("!beginof", "is not begin of");
        operations.put("endof", "is end of");
        operations.put("!endof", "is not end of");

        // Fill section with information about the field-to-field conditions (if there are any)
        for (Iterator iterator = operations.keySet().iterator(); iterator.hasNext(); ) {

            String operation = (String)iterator.next();

            // Get informations about that operation and fill section
            IdentityHashMap fieldRows  = getField2FieldRows(documentfacade, operation, pearl);
            if (fieldRows.size() > 0) {
                // All field-to-field operations share one three-column table, created when the
                // first operation that has rows is found.
                if (reporttable == null) {
                    reportcontainer.addReportElement(ReportFactory.createText(
                        (equalityRows.size() > 0) || (inequalityRows.size() > 0)
                        ? getString("help.section.filters.match.header.second")
                        : getString("help.section.filters.match.header.first")));
                    reporttable = ReportFactory.createTable();
                    reportcontainer.addReportElement(reporttable);
                    reporttable.setDisplayClass("site-x");
                }
                addTableRows(reporttable, fieldRows, (String)operations.get(operation));
            }
        }

        return reportcontainer;
    }

    /**
     * Fills a set of rows as a simple description of
     * what kind of information is presented.
     *
     * @param reporttable the table to append the rows to
     * @param hmap the field names (keys) and their values
     * @param operstr the operation description, or null for two-column rows
     */
    protected void addTableRows(ReportTable reporttable, IdentityHashMap hmap, String operstr) {
        Iterator it = hmap.keySet().iterator();
        // Rows are appended after any existing rows, so repeated calls on the same table
        // accumulate.
        int row = reporttable.getNumberOfRows();
        while (it.hasNext()) {
            String key = (String)it.next();
            reporttable.setElement(row, 0, ReportFactory.createText(key));
            // A null operation gives two columns (name, value). Otherwise three columns (name,
            // operation, value).
            if (null == operstr) {
                reporttable.setElement(row, 1,ReportFactory.createText((String)hmap.get(key)));
            } else {
                reporttable.setElement(row, 1, ReportFactory.createText(operstr));
                reporttable.setElement(row, 2,ReportFactory.createText((String)hmap.get(key)));
            }
            row++;
        }
    }



    /**
     * Creates an IdentityHashMap of with entries for the field to constants
     * conditions following the given operation.
     * The IdentityHashMap entry is the grainname (key) and the constants (value).
     *
     *
     * @param compareStr the operation of the conditions to be selected
     */
    protected IdentityHashMap getField2ConstRows(DocumentFacade documentfacade, String compareStr, Pearl pearl) {
        IdentityHashMap returnMap = new IdentityHashMap();

        List elementsList = documentfacade.getChilds(DocumentHandler.TAG_CONDITION);
        if (null == elementsList) return returnMap;

        for (int i = 0; i < elementsList.size(); i++) {
            DocumentFacade element = (DocumentFacade) elementsList.get(i);
            // Type must be Field2Constant
            // Operation must relate to given filter
            if(!DocumentHandler.STR_FIELD2CONSTANT.equalsIgnoreCase(element.getAttribute(DocumentHandler.PARAM_TYPE)))
                continue;
            if(!compareStr.equalsIgnoreCase(element.getAttribute(DocumentHandler.PARAM_OPERATION)))
                continue;

            String constants = "";
            String grainName = "";
            List xmlargs = element.getChilds(DocumentHandler.TAG_ARGUMENT);
            // Constant arguments are collected. Any other argument is taken as the grain, and the
            // last such argument wins.
            for (int ii = 0; ii < xmlargs.size(); ii++) {
                DocumentFacade xmlarg = (DocumentFacade) xmlargs.get(ii);
                if ("constant".equalsIgnoreCase(xmlarg.getAttribute("argtype"))) {
                    constants = constants + ", " + xmlarg.getAttribute(DocumentHandler.PARAM_VALUE);
                }
                else {
                    grainName = getGrainName(pearl, xmlarg);
                }
            }
            // Strips the leading ", " from the join, e.g. ", A, B" becomes "A, B". With no
            // constants the result stays "".
            if (constants.length() > 1 && ',' == constants.charAt(0)) {
                constants = constants.substring(2);
            }
            // A fresh instance is needed because the map compares keys by identity; an interned or
            // shared string would merge rows.
            returnMap.put(new String(grainName == null ? "" : grainName), new String(constants));
        }
        return returnMap;
    }

    /**
     * Creates an IdentityHashMap of with entries for the field to field
     * conditions following the given operation.
     * The IdentityHashMap entry is the first grainname (key) and the second grainname (value).
     *
     *
     * @param compareStr the operation of the conditions to be selected
     */
    protected IdentityHashMap getField2FieldRows(DocumentFacade documentfacade, String compareStr, Pearl pearl) {
        IdentityHashMap returnMap = new IdentityHashMap();

        List elementsList = documentfacade.getChilds(DocumentHandler.TAG_CONDITION);
        if (null == elementsList) return returnMap;

        for (int i = 0; i < elementsList.size(); i++) {
            DocumentFacade element = (DocumentFacade) elementsList.get(i);
            if(!DocumentHandler.STR_FIELD2FIELD.equalsIgnoreCase(element.getAttribute(DocumentHandler.PARAM_TYPE)))
                continue;
            if(!compareStr.equalsIgnoreCase(element.getAttribute(DocumentHandler.PARAM_OPERATION)))
                continue;

            String first = "";
            String second = "";
            List xmlargs = element.getChilds(DocumentHandler.TAG_ARGUMENT);
            // Arguments whose order is neither "first" nor "second" are ignored. A missing side
            // stays "".
            for (int ii = 0; ii < xmlargs.size(); ii++) {
                DocumentFacade xmlarg = (DocumentFacade) xmlargs.get(ii);
                String grainName = getGrainName(pearl, xmlarg);
                String regexp = xmlarg.getAttribute(DocumentHandler.PARAM_REGEXP);
                // A masked argument is shown with its expression, e.g. grain "Host" with regexp
                // "a.*" gives "masked Host (a.*)".
                if (null != regexp && !"".equals(regexp)) {
                    grainName = "masked " + grainName + " (" + regexp + ")";
                }
                if ("first".equalsIgnoreCase(xmlarg.getAttribute(DocumentHandler.PARAM_ORDER))) {
                    first = grainName;
                }
                else
                if ("second".equalsIgnoreCase(xmlarg.getAttribute(DocumentHandler.PARAM_ORDER))) {
                    second = grainName;
                }
            }
            // As in the constant rows, fresh instances keep duplicate first grains as separate
            // entries.
            returnMap.put(new String(first == null ? "" : first), new String(second == null ? "" : second));
        }
        return returnMap;
    }

    /**
      * Returns the name off the grain.
      * Names are used by the Pearl Expert to display column names.
      * e.g. the filters section displays the used filters (conditions)
      */
    protected String getGrainName(Pearl pearl, DocumentFacade xmlarg) {
      Grain grain;
      grain = PearlFactory.createGrain(pearl, xmlarg);
      // Grain creation is tried a second time when the first attempt returns null.
      if (grain == null)
          grain = PearlFactory.createGrain(pearl, xmlarg);
      if (grain != null) {
          String columnHeader = grain.getColumnHeader();
          if (columnHeader != null) {
              String name = getString(columnHeader);
              // A header without a translation, or with an empty one, is treated like a missing
              // grain.
              if((name != null) && !("".equals(name))) {
                  String code = "";
                  if(grain instanceof GrainGemAspect) {
                    GrainGemAspect grainGemAspect = (GrainGemAspect) grain;
                    code = grainGemAspect.getKey();
                  }
                  else
                  if(grain instanceof GrainGemEventdetail) {
                    GrainGemEventdetail grainGemEventdetail = (GrainGemEventdetail) grain;
                    code = grainGemEventdetail.getKey();
                  }
                  else {
                    return name; // no code
                  }
                  // Only aspect and event-detail grains carry a key. It replaces every "{0}" in
                  // the translated name.
                  return name.replaceAll("\\{0\\}", code);
              }
          }
      }
      // Returns null when no grain, header or translation is available.
      System.err.println("PearlFactory: unable to process: '" + xmlarg + "'");
      return null;
    }


    /**
     * Converts the pearl object into a pearl instance used
     * to retrieve data for the report.
     * @param args arguments to process the page with.
     * @param pearlobject the pearl object describing the report
     * @return the converted pearl instance to retrieve data.
     */
    protected Pearl createPearl(Arguments args, PearlObject pearlobject) {
        Pearl pearl = null;
        // Incomplete or missing pearl objects give a null pearl.
        if(pearlobject != null && pearlobject.isComplete()) {
            pearl = Pearl.createPearl(args);
            // Null arguments give threshold level 0.
            this.dLevel=(args != null) ? args.getIntValue("dLevel") : 0;

            // At threshold level 1 the start and end threshold grains are added before the
            // columns, so they come first.
            if(this.dLevel == 1) {
                pearl.add(PearlGem.getGrainEventTimestampThreshold("Pearl.threshold.start", true));
                pearl.add(PearlGem.getGrainEventTimestampThreshold("Pearl.threshold.end", false));
            }
            pearl.setThresholdLevel(this.dLevel);
            pearlobject.getSubsets();

            PearlFactory.addColumns(pearl, pearlobject.getColumnsNode(),pearlobject.getGrTypeValuesNode());
            PearlFactory.addSubsets(pearl, pearlobject.getSubsetsNode());

            PearlFactory.addConditions(pearl, pearlobject.getConditionsNode());

            // At level 1 the user's argument conditions are added after the report's own
            // conditions, then the aspect conditions are checked.
            if(this.dLevel ==1) {
                pearl.addConditions(args);
                pearl.checkAspectConditions();
            }

            setPearlForGroupsHelp("p4gh.report", pearl); // create pearl for the help of groups

        }
        return pearl;
    }

    /**
     * Builds the report title from the pearl object and the arguments.
     */
    public String buildTitle(Arguments args) {
        // Reads the pearl in soft mode so building a title does not fail when the pearl cannot be
        // read.
        String title = buildTitle(getPearlObject(args, false));
        // Uses the level from the last createPearl call, not from these arguments.
        if(this.dLevel==1) {
            title += " : " + getString("Pearl.threshold.level2");
        }
        String filter = null;
        if(args!= null)
            filter = args.getValue("showother");
        // The "remainder of" prefix is added only when "showother" has exactly that value.
        if(filter!=null && filter.compareTo("showother")==0) {
            title = getString("Pearl.title.remainder.of") + " " + title;
        }
        return title;
    }

    protected String buildTitle(PearlObject pearlObject) {
        return (pearlObject == null ? null : pearlObject.getTitle());
    }

    public String getDisplayName() {
        return getDisplayName(d_pearlObject,d_bActiveFilter);
    }
    protected String getDisplayName(PearlObject pearlObject, boolean activeFilter) {
        // At threshold level 1 the pearl title is replaced by the level text.
        if(this.dLevel == 1) {
            return getString("Pearl.threshold.level2")
                    + getFilterForDisplayName(activeFilter);
        }
        else {
            if(pearlObject != null) {
                return buildTitle(pearlObject)
                            + getFilterForDisplayName(activeFilter) + "";
            }
            else {
                return super.getDisplayName();
            }
        }
    }

    /**
     * Graph parameters persist on the instance. A later initGraphParam only overwrites values that
     * are not null.
     */
    protected Properties grParam = new Properties();

      /**
       * Initializes the graph parameters (font, height, width and type)
       * from the pearl object.
       * @param pearlObject Pearl information to read the graph settings from
       */
      public void initGraphParam(PearlObject pearlObject) {
        // A null pearl object leaves the current graph parameters unchanged.
        if(pearlObject == null)
          return;

        String grFont = pearlObject.getGrFont();
        String grHeight = pearlObject.getGrHeight();
        String grWidth = pearlObject.getGrWidth();
        String grTypeValue= getGrType(pearlObject.getGrTypeValues());

        // place the information in the parameter properties
        if (grFont != null) grParam.setProperty("graphFont", grFont);
        if (grHeight != null) grParam.setProperty("graphHeight", grHeight);
        if (grTypeValue != null) grParam.setProperty("graphType", grTypeValue);
        if (grWidth != null) grParam.setProperty("graphWidth", grWidth);
    }
    /**
     * Maps chart type names to the numeric type codes, stored as strings, that createGraphics
     * parses.
     */
    static protected Map converter = new HashMap();
    static {
    converter.put("bar",String.valueOf(0));
    converter.put("line",String.valueOf(1));
    converter.put("area",String.valueOf(2));
    converter.put("pie",String.valueOf(3));
    converter.put("3d",String.valueOf(4));
    converter.put("polar",String.valueOf(5));
    }
   static protected String getGrType(String formType)
   {
     String ret=null;
     if(formType==null) return null;
     // The value must be a name followed by a parenthesised part. The name needs at least two
     // characters before "(".
     String pattern="^(.[^\\(]+)\\(.*\\)$";
     Pattern p = Pattern.compile(pattern);
     Matcher m = p.matcher(formType);
     String grType=null;
     if(m.matches())
     {
       grType=m.group(1);
       // e.g. "Bar (x)" gives "Bar ", which is trimmed and lowercased to "bar" and mapped to "0".
       // An unknown name gives null, so no graph type is stored.
       ret=(String)converter.get(grType.trim().toLowerCase());
       return ret;
     }
     // Any value not in the form "name(...)" is rejected.
     throw new PearlException("incorrect graph type: "+formType);
   }
  /**
   * Wraps the given table in a titled section placed inside a new table.
   * @property table - resource table.
   */

  static ReportTable createGraphicsSection(ResourceContext resourcecontext, ReportTable table)
  {
    ReportTable table1=null;

    // A null table gives a null section table.
    if(table!=null)
    {
      int row = 0;
      table1=ReportFactory.createTable();

      //created section at row=0, col=0
      String title = resourcecontext.getString("Pearl.graphics.section.title");
      ReportSection section = makeSection(title,"magus_sect_grhchrt",table);
      table1.setElement(row++, 0,section);

    }
     return table1;
  }

  /**
   * Inserts a ReportElement into Section. Sets Title, make bordered, and sets the state persistency.
   * The methods creates a wrapper section with <b>title</b> in Section
   * - there is placed <b>element</b>.
   */

   public static ReportSection makeSection(String header, String id, ReportElement el)
   {
    ReportSection section;
    section=ReportFactory.createSection();
    section.setId(id);
    section.setStyleBordered(true);
    section.setTitle(header);
    section.setElement(el);
    // Makes the section keep its state; the value 1 is passed as given.
    section.setStatePersistency(ReportSection.SP_BROWSER);
    return section;
   }

  /**
   * Creates the graphics section with the information from the cube.
   */
  protected ReportTable createGraphics(Arguments arguments1, Arguments arguments2)
  {
    ResourceContext resourcecontext = super.getResourceContext();
    ReportTable table= null;
    table=createGraphicsSection(resourcecontext, createGraphics(resourcecontext, this.grParam, super.getCube(), arguments1, arguments2));
    return table;
  }

  /**
   * Creates a ReportTable with the graph of the cube, or null when
   * there is no cube, no graph parameters or no graph is needed.
   */
  public ReportTable createGraphics(ResourceContext resourcecontext, Properties grParam, Cube theCube, Arguments arguments1, Arguments arguments2)
  {
    ReportTable table1=null;
    if (null == theCube)
    {
      return table1;
    }


    Properties properties = grParam;
    // Missing or empty graph parameters mean no graph is made.
    if(properties == null)
    {
      properties = new Properties();
    }
    if(properties.size() == 0)
    {
      return table1;
    }

    // Check if a graph is needed
    boolean isNeedGraph = isGraphNeed();

    if(isNeedGraph)
    {
      table1=createGraphics(resourcecontext, theCube, arguments1, properties);
    }

    return table1;
  }

  /**
   * Creates a ReportTable with the graph of the cube, using the graph
   * parameters (type, font, width, height) with their defaults.
   */
   public ReportTable createGraphics(ResourceContext resourcecontext, Cube theCube, Arguments arguments1, Properties properties)
  {
    String sessionKey = arguments1.getValue("SessionId");
    // The session id is also used as the image key and for the chart engine.
    arguments1.setValue("sessionkey", sessionKey);

    String property = grParam.getProperty("graphType");
    // Defaults for missing or empty properties: type 0 (bar), font 18, width 750, height 400.
    // Non-numeric values throw NumberFormatException.
    int graphType = DEF_GRAPH_TYPE;
    if(property instanceof String && !"".equals(property))
    {
      graphType = Integer.parseInt(property);
    }

    property = grParam.getProperty("graphFont");
    int font = DEF_GRAPH_FONT;
    if(property instanceof String && !"".equals(property))
    {
      font = Integer.parseInt(property);
    }

    property = grParam.getProperty("graphWidth");
    int width = DEF_GRAPH_WIDTH;
    if(property instanceof String && !"".equals(property))
    {
      width = Integer.parseInt(property);
    }

    property = grParam.getProperty("graphHeight");
    int height = DEF_GRAPH_HEIGHT;
    if(property instanceof String && !"".equals(property))
    {
      height = Integer.parseInt(property);
    }
    return createGraphics(resourcecontext, theCube, sessionKey, graphType, font, width, height);
  }

  /**
   * Creates a ReportTable containing the chart image of the cube.
   */
   public static ReportTable createGraphics(
      ResourceContext     resourcecontext,
      Cube                theCube,
      String              sessionkey,
      int                 grTypeValues,
      int                 grFont,
      int                 grWidth,
      int                 grHeight)
  {
     // Put this Cube information into the CubeData
     CubeData cubeData = new CubeData(theCube);
     ReportTable tbl = ReportFactory.createTable();

     ChartEngine ce = ChartFactory.getChartEngine();

     // A cube axis without headers gives a null label.
     String xLabel = getHeaderString(resourcecontext, theCube.getHeadersX(), "");
     String yLabel = getHeaderString(resourcecontext, theCube.getHeadersY(), "");

     // compose the final graph title (help text legend / xheaders)
     String yHelp = getHeaderString(resourcecontext, theCube.getHeadersY(), ".help");
     String graphtitle = getGraphTitle(yHelp, xLabel);

     // Create the chart image; the returned text is used as custom code
     String xtext = ce.createImage(
        cubeData.getLabels(),
        cubeData.getValues(),
        graphtitle,
        xLabel,
        yLabel,
        grTypeValues,
        sessionkey,
        grFont,
        "" + grWidth,
        "" + grHeight);

      // Build the image
      ReportCustomGraph img = ReportFactory.createCustomGraph();

      // Size of the image
      img.setWidth(grWidth);
      img.setHeight(grHeight);

      // Set info for custom image
      img.setMap("#map0");
      img.setImageKey(sessionkey);

      // custom code for the image
      ReportCustomCode code = ReportFactory.createCustomCode();
      code.setCode(xtext);

      tbl.setElement(0, 0, img);
      tbl.setElement(1, 0, code);
      return tbl;
   }


  /**
   * Joins the header strings of the array of headers, separated by ", ".
   * Array may be null.
   */
  static String getHeaderString(ResourceContext resourcecontext, OysterHeaders.Header headers[], String context)
  {
    String headername = null;

    // Null headers give null, while an empty array also gives null because the loop never runs.
    if(null == headers)
    {
      return headername;
    }

    for(int i = 0; i < headers.length; i++)
    {
      // Headers are joined with ", ", e.g. "Host" and "User" give "Host, User".
      headername = ((headername == null) ? "" : (headername + ", ")) + getHeaderString(resourcecontext, headers[i], context);
    }

    return headername;
  }

  static String getHeaderString(ResourceContext resourcecontext, OysterHeaders.Header header, String context)
  {
    if(header.parameters == null || header.parameters.length <= 0)
    {
      // The context suffix selects the resource key, e.g. ".help" picks the help text of the
      // header.
      return resourcecontext.getString(header.titleKey + context);
    }
    else
    {
    // Headers with parameters use the resource text as a MessageFormat pattern filled with those
    // parameters.
    MessageFormat messageformat = new MessageFormat(resourcecontext.getString(header.titleKey + context));
      return messageformat.format(header.parameters);
    }
  }


  /**
   * Builds the title for the graphic view.
   */
  static String getGraphTitle(String yHelpText,
                                   String xTitle)
  {
    String title = "";
    // The title is empty unless both parts are present, e.g. "Count / Host".
    if(yHelpText!=null && xTitle!=null)
      title = title + yHelpText + " / " + xTitle;

    return title;
  }
 /**
   * Tells whether a graph has to be made, based on the graph type parameter.
   */
  protected boolean isGraphNeed()
  {
    String grType = this.grParam.getProperty("graphType");
    // No graph for a null, empty or "none" type, or for empty parentheses with optional spaces
    // such as " ( ) ".
    return (!"none".equals(grType)
                   && !"".equals(grType)
                   && grType != null
                   && !grType.matches("^\\s*\\(\\s*\\)\\s*$"));
  }

  /**
   * @return 1 when a graph is needed, otherwise 0
   */
  protected final int getRecordDataInCube(){
    // Reports to the cube whether graph data must be recorded: 1 for yes, 0 for no.
    return (isGraphNeed())?1:0;
  }


  /**
   * Adds the online help information
   * @param report the report to used
   */
  protected void addOnlineHelp(Report report) {
       // Pearl ids with these prefixes are translated to plug paths for the online help.
       Translator translator = new Translator();
       translator.add("ncr","nl.cyrofen.regulations",PlugScanner.getFullPath());
       translator.add("custom","custom",PlugScanner.getFullCustomPath());

     // A pearl object must already be loaded when online help is added.
     String id = d_pearlObject.getID();
       String codePlug = translator.decode(id);
         if(codePlug!=null) {
          // Both slash kinds become dots, e.g. "a/b\c" gives "a.b.c". The location must be set
          // before the superclass adds the help.
          this.resourceLocation  = codePlug.replaceAll("[\\\\/]",".");
         }
           super.addOnlineHelp(report);
  }

  protected boolean timeFrameIsPresent() {
     if(d_pearlObject!=null) {
         String timeFrameVal = d_pearlObject.getPearlDom().getAttribute("timeframe");
           // The time frame counts as present unless the attribute is exactly "no", and also when
           // no pearl object is loaded.
           return ((timeFrameVal == null  || ("no").compareTo(timeFrameVal) != 0) );
       }
      return true;
  }
}
