/*
 * Shows a regulation's policy or grouping template file as a report. createSummary takes the
 * regulation id from the arguments and hands it to createShowTemplate. That method builds the file
 * path, adds a download link, and then dispatches on the normalized template type to the policy or
 * grouping renderer. Both renderers parse the file into a map and lay the result out as
 * collapsible sections. Group descriptions for tooltips and grouping rows come from a
 * database-specific resource context, which is created on first use and then kept in d_rcDB.
 * createExecReport records the template type before the report is built, so the usage help can
 * pick the matching text.
 */
package nl.cyrofen.datamining.regulations;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportContainer;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportInteractive;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Expert to show the policy or grouping template of a regulation.
 */
public class ExpertRegulationTemplates extends SimpleExpert
{
    /** the namevalue arguments key of the related regulation */
    static final String STR_PARAM_REG = "regid";
    /** the namevalue arguments key that determines which template to show */
    static final String STR_PARAM_TYPE = "templtype";

    /**
     * Template type values accepted by getType; any other value falls back to the policy type.
     */
    static final String STR_TYPE_POL = "pol";
    static final String STR_TYPE_GRP = "grp";

    /** the registered name of this expert */
    static final String STR_EXPERT = "regtempl";

    /**
     * Normalized template type, set only by createExecReport and read by addUsageHelpSection to
     * choose the help key.
     */
    private String d_strTemplateType = null;

    /**
     * Default constructor
     */
    public ExpertRegulationTemplates()
    {
        super( /*strExpert*/STR_EXPERT, null, null, /*bSimple*/false);
    }//ExpertRegulationTemplates()


    /**
     * Normalizes a requested template type to one of the two type constants; null or unknown input
     * yields "pol".
     */
    static String getType( String strType)
    {
        String strRetval = strType;
        if ( null == strRetval)
        {
            strRetval = STR_TYPE_POL;
        }
        // Lowercasing makes the match case-insensitive, so "GRP" becomes "grp", while "xyz" falls
        // through to "pol".
        strRetval = strRetval.toLowerCase();
        if ( !STR_TYPE_POL.equals( strRetval) && ! STR_TYPE_GRP.equals( strRetval))
        {
            strRetval = STR_TYPE_POL;
        }
        return strRetval;
    }//getType( String)


    static String getType( Arguments argv)
    {
        // A null Arguments is treated like a missing parameter and yields the policy type.
        return ( null == argv) ? getType( (String)null) : getType( argv.getValue( STR_PARAM_TYPE));
    }//getType( Arguments)


    /**
     * Caches this class, loaded by name on the first getString call and reused after that.
     */
    static Class g_cls = null;
    static String getString( ResourceContext rc, String strKey, String strDefault)
    {
        // The default is returned only when there is no resource context; otherwise the value
        // comes from the context under this class's name and the key, as the context returns it.
        return ( null == rc) ? strDefault :
            rc.getString( (( null == g_cls) ?
                ( g_cls = loadClass( "nl.cyrofen.datamining.regulations.ExpertRegulationTemplates")) : g_cls).getName(),
                strKey);
    }//getString( ResourceContext, String, String)


    public String buildTitle( Arguments session)
    {
        String strType = getType( session);
        // The key is "title_pol" or "title_grp"; the English fallback is "Policy template" or
        // "Grouping template".
        return getString( getResourceContext(), "title_"+strType,
            ((STR_TYPE_POL.equals( strType)) ?  "Policy" : "Grouping")+" template");
    }//buildTitle( Arguments session)


    protected int showPolicyTemplate( ReportTable dtf, int nColumn, int nRow, File file, Arguments session, Arguments args)
    {
        Map mapPolicy = null;
        // The reader is closed by try-with-resources; a read failure is logged and leaves the map
        // null.
        try ( BufferedReader reader = External.getReader( file))
        {
            mapPolicy = PolicyReader.read( reader);
        }
        catch (IOException e)
        {
            s_log.printStackTrace( e);
        }
        int nY = nRow;
        if ( null != mapPolicy)
        {
            // The parsed map holds two rule sets, under "Audit Policy" and "Audit Attention"; only
            // the attention rules get the ID and Severity columns.
            ReportSection rs_policy = createSection( getString( getResourceContext(), "local.rules.policy", "Policy Rules"),
                "regtempl_pol_pol", "ExpertBase.section.show", "ExpertBase.section.hide");
            rs_policy.setElement( createRulesTable( session, (Set)mapPolicy.get( "Audit Policy"), /*bSeverity*/false));

            ReportSection rs_attention = createSection( getString( getResourceContext(), "local.rules.attention", "Attention rules"),
                "regtempl_pol_att", "ExpertBase.section.show", "ExpertBase.section.hide");
            rs_attention.setElement( createRulesTable( session, (Set)mapPolicy.get( "Audit Attention"), /*bSeverity*/true));

            dtf.setElement( nY++, nColumn, rs_policy);
            dtf.setElement( nY++, nColumn, rs_attention);
        }
        // Returns 0 on parse failure, which createShowTemplate treats as "no template". Otherwise
        // it returns the row after the two sections, for example nRow 1 gives 3.
        return ( null == mapPolicy) ? 0 : nY;
    }//showPolicyTemplate( ReportTable, int, int, File, Arguments, Arguments)


    /**
     * Each entry is {rule-map key, section title used for description lookup, localized header};
     * createRulesTable and addContent select these by index.
     */
    protected String[][] getGroupsSpec()
    {
        return new String[][]
        {
            new String[] { "source_group", "Who", getString( "ExpertBase.who")},
            new String[] { "event_group", "What", getString( "ExpertBase.what")},
            new String[] { "period_group", "When", getString( "ExpertBase.when")},
            new String[] { "platform_group", "Where", getString( "ExpertBase.where")},
            new String[] { "object_group", "onWhat", getString( "ExpertBase.onwhat")},
            new String[] { "origin_group", "fromWhere", getString( "ExpertBase.fromwhere")},
            new String[] { "target_group", "WhereTo", getString( "ExpertBase.whereto")}
        };
    }//getGroupsSpec()


    /**
     * Builds one row per rule map: 7 group columns, then ID and Severity when bSeverity is set,
     * then Description, which gives 8 or 10 columns. A null set yields a table with headers only.
     */
    ReportTable createRulesTable( Arguments args, Set setRules, boolean bSeverity)
    {
        ReportTable dtf_rules = ReportFactory.createTable();
        String[][] strarrSources = getGroupsSpec();
        String[][] strarrSeverity =
            new String[][]
            {
                new String[] { "id", "ID", getString( "local.id")},
                new String[] { "severity", "Severity", getString( "ExpertBase.severity")},
            };
        String[][] strarrTarget =
            new String[][]
            {
                new String[] { "description", "Description", getString( "local.description")}
            };

        int nY = 0;
        int nX = 0;
        // Index 2 of each spec entry is the localized header text, and each call returns the next
        // free column.
        nX = addHeaders( dtf_rules, nX, strarrSources, /*nLang*/2);
        if ( bSeverity)
        {
            nX = addHeaders( dtf_rules, nX, strarrSeverity, /*nLang*/2);
        }
        nX = addHeaders( dtf_rules, nX, strarrTarget, /*nLang*/2);

        if ( null != setRules)
        {
            Iterator iter = setRules.iterator();
            while ( iter.hasNext())
            {
                Map map = (Map)iter.next();
                // The column resets to 0 for every rule row, while nY moves down one row per rule.
                nX = 0;
                // Only the group columns get tooltips: key index 0 reads the value, and index 1 is
                // the section name passed to getGroupDescription.
                nX = addContent( dtf_rules, nX, nY, map, strarrSources, /*nKey*/0, args, /*nTooltip*/1);
                if ( bSeverity)
                {
                    nX = addContent( dtf_rules, nX, nY, map, strarrSeverity, /*nKey*/0);
                }
                nX = addContent( dtf_rules, nX, nY, map, strarrTarget, /*nKey*/0);
                ++nY;
            }
        }
        return dtf_rules;
    }//createRulesTable( Arguments, Set, boolean)


    protected int showGroupingTemplate( ReportTable dtf, int nColumn, int nRow, File file, Arguments session, Arguments args)
    {
        Map mapGrouping = null;
        try ( BufferedReader reader = External.getReader( file))
        {
            mapGrouping = GroupingReader.read( reader);
        }
        catch (IOException e)
        {
            s_log.printStackTrace( e);
        }
        // Like the policy path, a parse failure returns 0, and otherwise fillGrouping places the
        // sections and returns the next row.
        return ( null == mapGrouping) ? 0 : fillGrouping( session, dtf, mapGrouping, nColumn, nRow);
    }//showGroupingTemplate( ReportTable, int, int, File, Arguments, Arguments)


    /**
     * Copies the items into a TreeSet, so equal items collapse into one and all items must be
     * mutually Comparable; descending order uses ReverseComparator.
     */
    protected static Iterator getSortedIterator( Set setItems, boolean bAscending)
    {
        Set setSorted = ( bAscending) ? (Set)new TreeSet() : (Set)new TreeSet( new ReverseComparator());
        setSorted.addAll( setItems);
        return setSorted.iterator();
    }//getSortedIterator( Set, boolean)


    /**
     * Never returns null: it uses the session's "resourceContext" raw value when present,
     * otherwise a new context for the JVM default locale.
     */
    static ResourceContext getResourceContext( Arguments session)
    {
        ResourceContext rc = null;
        if ( null != session)
        {
            rc = (ResourceContext)session.getRawValue( /*key*/"resourceContext");
        }
        if ( null == rc)
        {
            Locale locale = Locale.getDefault();
            rc = new ResourceContext( locale);
        }
        return rc;
    }//getResourceContext( Arguments)


    /**
     * Inverts natural ordering: "a".compareTo("b") is -1, so compare("a","b") returns 1 and "b"
     * sorts first.
     */
    public static class ReverseComparator implements Comparator
    {
        public int compare( Object oLHS, Object oRHS)
        {
            return -1 * ((Comparable)oLHS).compareTo( oRHS);
        }
    }//ReverseComparator{}


    /**
     * Writes one collapsible section per entry of GroupingReader.STRARR_SECTIONS, in rows nRow,
     * nRow+1, and so on, in column nColumn. It returns nRow plus the section count; with nRow 1
     * and three sections, the rows are 1 to 3 and the result is 4.
     */
    protected int fillGrouping( Arguments args, ReportTable rt, Map mapGrouping, int nColumn, int nRow)
    {
        String strSection = null;
        int nY = 0;
        for (nY = 0; nY < GroupingReader.STRARR_SECTIONS.length; ++nY)
        {
            strSection = GroupingReader.STRARR_SECTIONS[ nY][ 0];
            String strTitle = GroupingReader.STRARR_SECTIONS[ nY][ 1];

            ReportTable dtf_sources = ReportFactory.createTable();
            setHeaders( dtf_sources, new String[]
            {
                getString( "local.groupname"),
                getString( "local.description")
            });
            // Each grouping map entry is a set of group-name strings keyed by the section id in
            // index 0 of the section table.
            Set setSource = (Set)mapGrouping.get( strSection);
            int nYY = 0;

            //here sort the setSource
            Iterator iterSource = getSortedIterator( setSource, /*ascending*/true);
            while ( iterSource.hasNext())
            {
                String strSource = (String)iterSource.next();
                // The section title, not the id, is the first part of the description key.
                String strDesc = getGroupDescription( args, strTitle, strSource);

                int nXX = 0;
                dtf_sources.setElement( nYY, nXX++, ReportFactory.createText( strSource));
                dtf_sources.setElement( nYY, nXX++, ReportFactory.createText( strDesc));
                ++nYY;
            }

            ReportSection rs_source = createSection( strTitle,
                "regtempl_grp_"+nY, "ExpertBase.section.show", "ExpertBase.section.hide");
            rs_source.setElement( dtf_sources);

            rt.setElement( nRow+nY, nColumn, rs_source);
        }
        return nRow+nY;
    }//fillGrouping( Arguments, ReportTable, Map, int, int)


    /**
     * Looks up a group's description under the key "section:group:locale", for example
     * "Who:admins:en_US", in the database-specific descriptions resource.
     */
    String getGroupDescription( Arguments args, String strSection, String strSource)
    {
        // The database context is built once per expert instance from the first caller's
        // arguments; later calls reuse it even if their database.url differs.
        if ( null == d_rcDB)
        {
            ResourceContext rc = getResourceContext( args);
            if ( null != rc)
            {
                d_rcDB = new ResourceContext( rc);
                // The resource location is "<database.url>.eprise.groupname.descriptions"; with
                // null args, null is set instead.
                String strRL = ( null == args) ? null :
                    "" + args.getValue( "database.url") + '.' + "eprise.groupname.descriptions";
                d_rcDB.setResourceLocation( strRL);
            }
        }
        String strKey = "" + strSection + ':' + strSource + ':' + d_rcDB.getLocale();
        return d_rcDB.getString( strKey);
    }//getGroupDescription( Arguments, String, String)

    /**
     * Lazily created description context shared by getGroupDescription and addContent tooltips.
     */
    ResourceContext d_rcDB = null;


    /**
     * Sets header cells 0 to n-1 from the given labels in order.
     */
    static void setHeaders( ReportTable dtf, String[] strarr)
    {
        for ( int nX = 0; nX < strarr.length; ++nX)
        {
            dtf.setHeader( nX, ReportFactory.createText( strarr[ nX]));
        }
    }//setHeaders( ReportTable, String[])


    /**
     * Writes header labels from column nX onward, taking index nKey of each spec entry, and
     * returns the next free column; for example, nX 0 with 7 entries returns 7.
     */
    static int addHeaders( ReportTable drt, int nX, String[][] strarrSources, int nKey)
    {
        for ( int nXX = 0; nXX < strarrSources.length; ++nXX)
        {
            drt.setHeader( nX++, ReportFactory.createText( strarrSources[ nXX][ nKey]));
        }
        return nX;
    }//addHeaders( ReportTable, int, String[][], int)


    /**
     * Adds the row's cells without tooltips by passing null arguments.
     */
    int addContent( ReportTable dt, int nX, int nY, Map map, String[][] strarrSpec, int nKey)
    {
        return addContent( dt, nX, nY, map, strarrSpec, nKey, null, /*nTooltip*/0);
    }//addContent( ReportTable, int, int, Map, String[][], int)


    /**
     * Writes one cell per spec entry from column nX and returns the next free column.
     */
    int addContent( ReportTable dt, int nX, int nY, Map map, String[][] strarrSpec, int nKey,
                                Arguments args, int nTooltip)
    {
        for ( int nXX = 0; nXX < strarrSpec.length; ++nXX)
        {
            String strColumn = strarrSpec[ nXX][ nKey];
            String strValue = (String)map.get( strColumn);
            // A key missing from the rule map becomes an empty cell, and no tooltip is looked up
            // for it.
            ReportText t = ReportFactory.createText( ( null == strValue) ? "" : strValue);
            if ( null != args && null != strValue)
            {
                String str = strarrSpec[ nXX][ nTooltip];
                String strTooltip = getGroupDescription( args, str, strValue);
                // The tooltip is set only when a description exists for that section and value.
                if ( null != strTooltip)
                {
                    t.setTooltip( strTooltip);
                }
            }
            dt.setElement( nY, nX++, t);
        }
        return nX;
    }//addContent( ReportTable, int, int, Map, String[][], int, Arguments, int)


    /**
     * creates the report for the show command.
     */
    ReportTable createShowTemplate( Arguments session, Arguments args, String strRegulationID)
    {
        ReportTable rt = null;

        // An id that is not a plain folder name yields null, which createSummary turns into the
        // not-found message.
        if ( null != strRegulationID && !isFolderName( strRegulationID))
        {
            return rt;
        }

        String strType = getType( args);
        // The path is "<id>/policy.pcy" or "<id>/grouping.cfg", relative to whatever base External
        // resolves.
        String strFilePath = ( ( null == strRegulationID) ? "" : strRegulationID + File.separatorChar)  +
            ( (STR_TYPE_POL.equals( strType)) ? "policy.pcy" : "grouping.cfg");

        if ( External.isAvailable( strFilePath))
        {
            rt = ReportFactory.createTable();

            File fileTemplate = External.getFile( strFilePath);
            int nY = 0;
            // Row 0, column 1 holds the download link, so the template content starts in row 1.
            addFileLink( rt, nY++, strFilePath, getResourceContext());
            nY = ( STR_TYPE_POL.equals( strType)) ?
                showPolicyTemplate( rt, /*nX*/1, nY, fileTemplate, session, args) :
                showGroupingTemplate( rt, /*nX*/1, nY, fileTemplate, session, args);
            // A zero row count means the file could not be parsed, so the whole table is dropped.
            if ( 0 == nY)
            {
                rt = null;
            }
        }
        else
        {
            try
            {
                // The missing file is reported with its resolved canonical path, both to the log
                // and to standard output.
                String str = "file "+External.getFile( strFilePath).getCanonicalPath()+" not found.";
                str += "";
                s_log.warning( str);
                System.out.println( str);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return rt;
    }//createShowTemplate( Arguments, Arguments, String)


    /**
     * tells whether the given regulation id names a single folder below the template folder.
     */
    private static boolean isFolderName( String str)
    {
        // Rejects empty ids, ids containing '/', '\\' or ':', and "." or "..", so the built path
        // names a file directly inside one folder named by the id.
        return 0 < str.length() && -1 == str.indexOf( '/') && -1 == str.indexOf( '\\')
            && -1 == str.indexOf( ':') && !".".equals( str) && !"..".equals( str);
    }//isFolderName( String)


    /**
     * Places a download link for the template file at row nYY, column 1, with the localized
     * "download" text.
     */
    static void addFileLink( ReportTable rt, int nYY, String strPath, ResourceContext rc)
    {
        ReportLink report_link = External.createLink( null, strPath);
        report_link.setText( getString( rc, "local.download", "download"));

        ReportInteractive report_interactive = ReportFactory.createInteractive();
        report_interactive.setElement( report_link);

        rt.setElement( nYY, 1, report_interactive);
    }//addFileLink( ReportTable, int, String, ResourceContext)


    protected ReportTable createSummary( Arguments session, Arguments args)
    {
        // Without a regid argument, no template lookup is attempted and the not-found table is
        // shown.
        String strRegulationID = args.getValue( /*key*/ STR_PARAM_REG);
        ReportTable rt = null;
        if (strRegulationID != null) {
            // the real table creation function
            rt = createShowTemplate(session, args, strRegulationID);
        } //if
        // Both a missing id and a failed or rejected template end up here.
        if (rt == null) {
            // no table? tell that no template was found
            // create the same table structure as would have been if there was a template
            rt = ReportFactory.createTable();
            int nY = 0;
            String[] strarrMsg = new String[]
            {
                getString( getResourceContext(), "notfound", "No templates found for this regulation.")
            };
            for( int nX = 0; nX < strarrMsg.length; ++nX)
            {
                // The message is placed in column 1, the same column createShowTemplate uses for
                // its content.
                rt.setElement( nY+nX, 1, ReportFactory.createText( strarrMsg[ nX]));
            } //for
        } //if
        return (rt);
    } //createSummary;


    /**
     * Builds a link that re-invokes this expert with regid and templtype set; the text and tooltip
     * keys are "title_<type>" and "link_<type>".
     */
    protected static ReportLink createLink( ResourceContext rc, Arguments args, String strReg, String strRegDesc, String strType)
    {
        ReportLink rl = ExpertBase.createLink( args);
        rl.setExpertName( /*strExpert*/STR_EXPERT);
        rl.setParam( /*key*/STR_PARAM_REG, strReg);
        rl.setParam( /*key*/STR_PARAM_TYPE, strType);
        rl.setText( getString( rc, "title_"+strType, (STR_TYPE_POL.equals( strType) ? "Policy Template" : "Classification Template")));
        String strDefValue = "The "+(STR_TYPE_POL.equals( strType) ? "policy" : "grouping")+" template of this regulation";
        rl.setTooltip( getString( rc, "link_"+strType, strDefValue));
        return rl;
    }//createLink( ResourceContext, Arguments, String, String, String)


    protected static ReportLink createPolLink( ResourceContext rc, Arguments args, String strReg, String strRegDesc)
    {
        return createLink( rc, args, strReg, strRegDesc, /*strType*/STR_TYPE_POL);
    }//createPolLink( ResourceContext, Arguments, String, String)


    protected static ReportLink createGrpLink( ResourceContext rc, Arguments args, String strReg, String strRegDesc)
    {
        return createLink( rc, args, strReg, strRegDesc, /*strType*/STR_TYPE_GRP);
    }//createGrpLink( ResourceContext, Arguments, String, String)


    protected void addOnlineHelp( Report rReport)
    {
        ReportOnlineHelpContainer rohc = createReportOnlineHelpContainer();
        addUsageHelpSection( rohc);
        addOnlineHelp( rReport, rohc);
    }//addOnlineHelp( Report)


    public Report createExecReport( Rdbms conn, Arguments session, Arguments args)
    {
        // The type must be stored before super.createExecReport runs, because addUsageHelpSection
        // reads it to build "help.usage.pol" or "help.usage.grp".
        d_strTemplateType = getType( args);
        return super.createExecReport( conn, session, args);
    }//createExecReport( Rdbms, Arguments, Arguments)


    protected void addUsageHelpSection( ReportContainer rc)
    {
        // Relies on d_strTemplateType, which createExecReport sets.
        addHelpSection( rc, "help.section.usage.title", "help.usage."+d_strTemplateType);
    }//addUsageHelpSection( ReportContainer)


    /**
     * loads a class, turning the checked ClassNotFoundException into a NoClassDefFoundError
     */
    static Class loadClass( String strFQNClass)
    {
        Class cls = null;
        try
        {
            cls = Class.forName( strFQNClass);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception becomes an unchecked error carrying the same message, so
            // callers such as getString need no throws clause.
            throw new NoClassDefFoundError( e.getMessage());
        }
        return cls;
    }//loadClass( String)

}
