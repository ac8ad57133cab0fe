/*
 * Holds a report definition as a DOM tree under a "report" element and offers typed getters and
 * setters over its attributes and child elements (columns, subsets, conditions, help, graph).
 * Setters write into pearlDom directly, mostly through forceChild so missing elements are created
 * first, and column, subset, condition and graph strings are converted to and from child elements
 * by the shared PearlDomAnalazer. Title, description, time, section and usage help are read back
 * through prop, a StaticReportObject built over the facade at construction. The static read and
 * write methods hand an instance to PearlHandler for file transfer, and isEditable scans the tree
 * for features that make a report ineligible for editing.
 */
package nl.cyrofen.datamining.expert.experts.pearl;

import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.pearl.parser.PearlDomAnalazer;
import nl.cyrofen.datamining.properties.parser.PropertiesReportDefinition;
import nl.cyrofen.datamining.properties.parser.StaticReportObject;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;

public class PearlObject implements PropertiesReportDefinition {
    
    /**
     * Stateless helper shared by the string setters and getters; it builds child elements from a
     * string and serialises them back.
     */
    protected PearlDomAnalazer analazer = new PearlDomAnalazer();
    /** Holds value of property pearlDom. */
    protected DocumentFacade pearlDom;
    /**
     * Built over the constructor's facade; setPearlDom does not rebuild it, so the prop-based
     * getters keep reading the earlier tree unless setProp is also called.
     */
    protected StaticReportObject prop;
    protected boolean isValid = true;
    
    protected boolean isCustom;
    
    public boolean isValid() {
        return this.isValid;
    }
    
    public void setValid(final boolean isValid) {
        this.isValid = isValid;
    }
    
    /** Getter for property pearlDom.
     * @return Value of property pearlDom.
     */
    public DocumentFacade getPearlDom() {
        return this.pearlDom;
    }
    
    /** Setter for property pearlDom.
     * @param pearlDom New value of property pearlDom.
     */
    public void setPearlDom(final DocumentFacade pearlDom) {
        // Stores the "report" child of the given facade rather than the facade itself, so callers
        // pass the node that contains the report element.
        this.pearlDom = pearlDom.getChild("report");
    }
    
    public void setProp(final StaticReportObject prop) {
        this.prop = prop;
    }
    
    public StaticReportObject getProp() {
        return this.prop;
    }
    
    @SuppressWarnings("empty-statement")
    protected PearlObject() {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final Document document =builder.newDocument();
            document.appendChild(document.createElement("report"));
            this.pearlDom = new DocumentFacade(document);
            this.prop = new StaticReportObject(this.pearlDom);
        } catch(final Exception ex) {
            ;
        }
        return;
    }
    
    public PearlObject(final Arguments arguments) {
        // Delegating first guarantees the empty tree exists before set writes into it.
        this();
        if(arguments == null)
            throw new NullPointerException();
        set(arguments);
        return;
    }
    
    public static PearlObject createPearlObject() {
        return new PearlObject();
    }
    protected String d_strColumns = null;
    protected String d_strCond = null;
    protected String d_strUsageHelp = null;
    
    public void setCustom(final boolean isCustom) {
        this.isCustom = isCustom;
        // Kept both in the field and as a "custom" attribute so the flag survives serialisation of
        // the tree.
        this.pearlDom.setAttribute("custom", Boolean.toString(isCustom));
    }
    protected String d_strTitle = null;
    protected String d_strTime = null;
    protected String d_strDescr = null;
    protected String d_strSection = null;
    
    public boolean isCustom() {
        // Reads the attribute, not the field, so a tree loaded from a file reports its stored
        // flag; anything other than exactly "true" counts as false.
        return "true".equals(this.pearlDom.getAttribute("custom"));
    }
    protected String d_strID = null;
    protected String d_strGrTypeValues = null;
    protected String d_strGrWidth = null;
    protected String d_strGrHeight = null;
    protected String d_strGrFont = null;
    
    public static final String PARAM_COLUMNS = "s_prl";
    public static final String PARAM_TITLE = "s_title";
    public static final String PARAM_DESCR = "s_descr";
    public static final String PARAM_SECTION = "s_sect";
    public static final String PARAM_FILENAME = "s_file";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_CONDITIONS = "s_conditions";
    
    /**
     * A missing argument yields null from getValue and that null is passed on to the setter
     * unchanged.
     */
    public void set(final Arguments arguments) {
        this.setTitle(arguments.getValue(PARAM_TITLE));
        this.setDescr(arguments.getValue(PARAM_DESCR));
        this.setSection(arguments.getValue(PARAM_SECTION));
        this.setColumns(arguments.getValue(PARAM_COLUMNS));
        this.setConditions(arguments.getValue(PARAM_CONDITIONS));
        return;
    }
    
    /**
     * Matched by substring, so "aspect(" rejects any aspect(...) call and each name also matches
     * inside longer identifiers.
     */
    private static final String[] strarrProhibitedConditions ={
        "detail_when",
        "event_count",
        "event_severity",
        "event_timestamp",
        "aspect_when",
        "aspect_what",
        "aspect("
    };
    
    private static final String[] strarrProhibitedColumns = {
        "aspect_when",
        "aspect_what",
        "aspect("
    };
    
    /**
     * Returns false on the first match of any of six tests: a prohibited substring in the columns
     * string, a prohibited substring in the conditions string, timeframe "yes", a negated constant
     * argument in a "field to constant" condition, a non-empty regexp in a "field to field"
     * argument, or a topN percentage column; otherwise true.
     */
    public boolean isEditable() {
        //check columns
        String columns = getColumns();
        if(columns != null) {
            for(int i = 0; i < strarrProhibitedColumns.length; i++) {
                if(columns.indexOf(strarrProhibitedColumns[i]) >= 0)
                    return false;
            }
        }
        
        //check conditions
        String cond = getConditions();
        if(cond != null) {
            for(int i = 0; i < strarrProhibitedConditions.length; i++) {
                if(cond.indexOf(strarrProhibitedConditions[i]) >= 0)
                    return false;
            }
        }
        
        //check timeframe
        if("yes".equalsIgnoreCase(pearlDom.getAttribute("timeframe")))
            return false;
        
        //check condition arguments
        DocumentFacade scan = pearlDom.getChild("conditions");
        if(scan != null) {
            final List childs = scan.getChilds("condition");
            for(int i = 0; i < childs.size(); i++) {
                scan = (DocumentFacade)childs.get(i);
                final String condType = scan.getAttribute("type");
                if("field to constant".equalsIgnoreCase(condType)) {
                    final List args = scan.getChilds("argument");
                    for(int j = 0; j < args.size(); j++) {
                        final DocumentFacade arg = (DocumentFacade)args.get(j);
                        if("constant".equalsIgnoreCase(arg.getAttribute("argtype"))) {
                            // Compares against "true" case-insensitively, so "TRUE" also blocks
                            // editing.
                            if(Boolean.toString(true).equalsIgnoreCase(arg.getAttribute("negation")))
                                return false;
                        }
                    }
                }
                else if("field to field".equalsIgnoreCase(condType)) {
                    final List args = scan.getChilds("argument");
                    for(int j = 0; j < args.size(); j++) {
                        final DocumentFacade arg = (DocumentFacade)args.get(j);
                        String regexp = arg.getAttribute("regexp");
                        if(regexp != null && !"".equals(regexp))
                            return false;
                    }
                }
            }
        }
        
        // The scan variable is reused for the columns pass after the condition loop has moved it
        // onto a condition node.
        scan = pearlDom.getChild("columns");
        if(scan != null) {
            final List childs = scan.getChilds("column");
            for(int i = 0; i < childs.size(); i++) {
                scan = (DocumentFacade)childs.get(i);
                if("topN".equalsIgnoreCase(scan.getAttribute("alttype"))
                && "percentage".equalsIgnoreCase(scan.getAttribute("type")))
                    return false;
            }
        }
        
        return true;
    }
    
    public void setColumns(final String str) {
        // forceChild ensures the columns element exists before the analyser fills it from the
        // string.
        final DocumentFacade eventColumn = this.forceChild(pearlDom, "columns");
        analazer.setColumnsFromString(eventColumn, str, "column");
        return;
    }
    public void setSubsets(final String str) {
        final DocumentFacade eventSubset = forceChild(pearlDom, "subsets");
        analazer.setColumnsFromString(eventSubset, str, "subset");
        return;
    }
    public String getColumns() {
        final DocumentFacade eventColumn = pearlDom.getChild("columns");
        return analazer.getColumnsAsString(eventColumn, "column");
    }
    public String getSubsets(){
        final DocumentFacade eventSubset = pearlDom.getChild("subsets");
        return analazer.getColumnsAsString(eventSubset, "subset");
    }
    
    public DocumentFacade getColumnsNode() {
        return pearlDom.getChild("columns");
    }
    
    public DocumentFacade getSubsetsNode() {
        return pearlDom.getChild("subsets");
    }
    
    public void setConditions(final String str) {
        final DocumentFacade pearlConditions = this.forceChild(pearlDom, "conditions");
        analazer.setConditionsFromString(pearlConditions, str);
        return;
    }
    
    public String getConditions() {
        final DocumentFacade pearlConditions = pearlDom.getChild("conditions");
        // Reads with getChild, so unlike the setter it never adds a conditions element.
        return analazer.getConditionsAsString(pearlConditions);
    }
    
    public DocumentFacade getConditionsNode() {
        return pearlDom.getChild("conditions");
    }
    
    public void setTitle(final String str) {
        this.pearlDom.setAttribute("title", str);
        d_strTitle = str;
        return;
    }
    
    public String getTitle() {
        final String str = this.prop.getTitle();
        // An empty title is reported as null, so callers see "no title" for both absent and empty
        // values.
        if("".equals(str)) {
            return null;
        }
        return str;
    }
    public String getDescription() {
        return prop.getDescription();
    }
    void setTime(final String str) {
        this.pearlDom.setAttribute("time", str);
        d_strTime = str;
        return;
    }
    
    public void setUsageHelp(final String str) {
        forceChild(pearlDom, "help").setAttribute("usage", str);
        d_strUsageHelp = str;
        return;
    }
    
    public String getUsageHelp() {
        return this.getHelpUsage();
    }
    
    public String getTime() {
        return prop.getTime();
    }
    
    public String getHelpUsage() {
        final String helpUsage = prop.getHelpUsage();
        // Any whitespace run that ends in a space becomes one space, e.g. "a \n  b" gives "a b"; a
        // lone tab or newline with no trailing space, as in "a\tb", stays as it is.
        return helpUsage==null?null:helpUsage.replaceAll("\\s* ", " ");
    }
    
    public void setDescr(final String str) {
        this.pearlDom.setAttribute("description", str);
        this.d_strDescr = str;
        return;
    }
    
    public String getDescr() {
        return prop.getDescription();
    }
    
    public void setSection(final String str) {
        this.pearlDom.setAttribute("section", str);
        this.d_strSection = str;
        return;
    }
    
    public String getSection() {
        return prop.getSection();
    }
    
    public boolean isComplete() {
        // A report counts as complete only when the analyser produces a non-null columns string
        // and an id attribute exists.
        return (this.getColumns() != null)
        && (this.getID() != null);
    }
    
    public void setID(final String str) {
        this.pearlDom.setAttribute("id", str);
        return;
    }
    
    public String getID() {
        return this.pearlDom.getAttribute("id");
    }
    
    public static void write(final Arguments arguments, final String file) {
        // Uses a fresh ResourceContext; the object-first transform overload is the reverse
        // argument order of the one used by read.
        final ResourceContext resourceContext = new ResourceContext();
        final PearlObject pearlObject = new PearlObject(arguments);
        final PearlHandler handler = new PearlHandler();
        handler.transform(pearlObject, file, resourceContext);
        return;
    }
    
    /**
     * The caller's object is filled in place by the handler; checking the result requires calling
     * isComplete on that same object afterwards.
     */
    public static void read(final String pearlFile, final ResourceContext resourceContext, PearlObject pearlObject) {
        final PearlHandler handler = new PearlHandler();
        handler.transform(pearlFile, pearlObject,resourceContext);
        if(!pearlObject.isComplete())
            pearlObject = null;
        return;
    }
    
    /**
     * Returns null when arguments are null or carry no "prl" value, or when the report read is not
     * complete. Otherwise the "prl" value is written as the id after reading, replacing any id
     * taken from the file.
     */
    public static PearlObject read(final Arguments arguments, final ResourceContext resourceContext) {
        PearlObject pearlObject = null;
        String prlID = null;
        if(arguments != null)
            prlID = arguments.getValue("prl");
        if(prlID != null) {
            pearlObject = PearlObject.createPearlObject();
            PearlObject.read(PearlHandler.getFullFilename(prlID), resourceContext, pearlObject);
        }
        // Because the id is set before the final test, a file without an id can still pass
        // isComplete as long as its columns are present.
        if(pearlObject != null)
            pearlObject.setID(prlID);
        return pearlObject != null && pearlObject.isComplete() ? pearlObject : null;
    }
    
    @Override
    public String toString() {
        return new StringBuffer().append("[PearlObject: id=")
        .append(this.getID())
        .append(" title=")
        .append(this.getTitle())
        .append(" section=")
        .append(this.getSection())
        .append(" descr=")
        .append(this.getDescr())
        .append(" columns=")
        .append(this.getColumns())
        .append(" subsets=")
        .append(this.getSubsets())
        .append(" conditions=")
        .append(this.getConditions())
        .append("]")
        .toString();
    }
    public static final String STR_PROP_COLUMNS = "columns";
    public static final String STR_PROP_CONDITIONS = "conditions";
    /**
     * Missing "columns" or "conditions" keys give null, which is passed on to the setters as is.
     */
    public void setProperties(final Properties prop) {
        this.setColumns(prop.getProperty(PearlObject.STR_PROP_COLUMNS));
        this.setConditions(prop.getProperty(PearlObject.STR_PROP_CONDITIONS));
        return;
    }
    
    public String getGrFont() {
        // forceChild adds an empty graph element when none exists, so reading the font also
        // changes the tree.
        final DocumentFacade eventGraph = forceChild(pearlDom, "graph");
        if(eventGraph != null)
            return eventGraph.getAttribute("font");
        else return null;
    }
    
    public void setGrFont(final String str) {
        forceChild(pearlDom, "graph").setAttribute("font", str);
        d_strGrFont = str;
        return;
    }
    
    public String getGrHeight() {
        final DocumentFacade eventGraph = forceChild(pearlDom, "graph");
        if(eventGraph != null)
            return eventGraph.getAttribute("height");
        else return null;
    }
    
    public void setGrHeight(final String str) {
        forceChild(pearlDom, "graph").setAttribute("height", str);
        d_strGrHeight = str;
        return;
    }
    
    public String getGrTypeValues() {
        // Uses getChild, so unlike the width, height and font getters this one leaves the tree
        // unchanged when no graph element exists.
        final DocumentFacade eventGraph = pearlDom.getChild("graph");
        return analazer.getGrTypeAsString(eventGraph);
    }
    
    public DocumentFacade getGrTypeValuesNode() {
        return pearlDom.getChild("graph");
    }
    
    public void setGrTypeValues(final String str) {
        final DocumentFacade eventGraph = forceChild(pearlDom, "graph");
        // The same string is parsed twice, once for the graph type and once for its values, both
        // written into the same graph element.
        analazer.setGrTypeFromString(eventGraph, str);
        analazer.setGrValuesFromString(eventGraph, str);
        return;
    }
    
    public String getGrWidth() {
        final DocumentFacade eventGraph = forceChild(pearlDom, "graph");
        if(eventGraph != null)
            return eventGraph.getAttribute("width");
        else return null;
    }
    
    public void setGrWidth(final String str) {
        forceChild(pearlDom, "graph").setAttribute("width", str);
        d_strGrWidth = str;
        return;
    }
    
    protected DocumentFacade forceChild(DocumentFacade eventDocument, final String name) {
        // Returns the existing child when there is one, so repeated setters reuse a single element
        // rather than adding duplicates.
        DocumentFacade node = eventDocument.getChild(name);
        if (node == null) {
            node = eventDocument.addChild(name);
        }
        return node;
    }
    
    public static PearlObject createErrorPearlObject() {
        // Built by the protected constructor, so it starts with the same empty report tree as
        // createPearlObject, but its runtime class is an anonymous subclass rather than
        // PearlObject itself.
        return new PearlObject() {};
    }
    
}
