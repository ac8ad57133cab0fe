package nl.cyrofen.datamining.regulations;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.product.Product;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportElement;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportOnlineHelpContainer;
import nl.cyrofen.datamining.report.ReportSection;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.datamining.report.ReportText;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Expert to list all regulations.
 * 
 * Each regulation gets a section named after the regulation name,
 * holding the links to the sections of that regulation.
 */
public class ExpertRegulations extends SimpleExpert
{
    /**
     * Set when the summary had no regulations to show; this class never clears it.
     */
    boolean d_bNoRegulation = false;

    /** the registered expert name */
    public static final String STR_EXPERT = "regulations";

    /**
     * A resource key; the title text comes from the resources.
     */
    static final String STR_NAME = "title";


	/**
	 * Default constructor
	 */
    public ExpertRegulations()
    {
        super( /*strExpert*/STR_EXPERT, null, null, /*bSimple*/false);
    }//ExpertRegulations()


    /**
     * retrieves a (localized) expert name
     */
    public String getDisplayName()
    {
        // Falls back to the superclass name when the "title" resource yields null.
        String s = buildTitle( null);
        return ( null == s) ? super.getDisplayName() : s;
    }//getDisplayName()


    public String buildTitle( Arguments session)
    {
        return getString( STR_NAME);
    }//buildTitle( Arguments)


	/**
	 * does this expert require the timeoffset?
	 * 
	 * @return <code>false</code>
	 */
	protected boolean isTimeZoneDependentExpert()
    {
        return false;
    }//isTimeZoneDependentExpert()


    /**
	 * creates the summary table with all known regulations.
	 * 
	 * @param session the server session variables
	 * @param args the arguments for this expert
	 * @return the summary table
	 */
	protected ReportTable createSummary( Arguments session, Arguments args)
    {
        return createSummary( session, RegulationAccepter.getRegulations());
    }//createSummary( Arguments, Arguments)


	/**
	 * creates the summary table with the given regulations, or an explanation
	 * when there are none.
	 * 
	 * @param session the server session variables
	 * @param mapRegulations Map with all the regulations to be displayed
	 * @return the summary table
	 */
	protected /*virtual*/ ReportTable createSummary( Arguments session, Map mapRegulations)
    {
        ReportTable rt = ReportFactory.createTable();
        int nY = 0;
        // A null map and an empty map both lead to the brochure text.
        if ( null != mapRegulations && 0 != mapRegulations.size())
        {
            nY += createSummaryShowRegulations( session, mapRegulations, rt, nY);
        }
        else
        {
            // Row 0 is left empty, so the brochure starts at row 1.
            ++nY;
            nY += showNoRegulation( rt, nY, getResourceContext());
            d_bNoRegulation = true;
        }
        return rt;
    }//createSummary( Arguments, Map)


    /**
     * Writes one row per non-null regulation, in the map's value order, starting at nY. The value
     * returned is nY itself, not the number of rows written.
     */
    protected int createSummaryShowRegulations( Arguments session, Map mapRegulations, ReportTable rt, int nY)
    {
        int nYY = 0;
        for ( Iterator i = mapRegulations.values().iterator(); i.hasNext();)
        {
            nYY += showRegulation( rt, nY+nYY, (Regulation)i.next(), session, getResourceContext());
        }//for
        return nY;
    }//createSummaryShowRegulations( Arguments, Map, ReportTable, int)


    /**
     * Built once from the first context and the product data; later contexts are ignored, so the
     * module name keeps the first caller's language. The format arguments are {0} full name, {1}
     * component, {2} short name, {3} module name and {4} a single quote, which MessageFormat texts
     * cannot write literally with one apostrophe.
     */
    static String[] s_strarrBranding = null;
    static String[] getBranding( ResourceContext rc)
    {
        if ( null == s_strarrBranding)
        {
            Product product = Product.getInstance();
            s_strarrBranding =
                new String[]
                {
                    product.getFullName(),
                    product.getComponent(),
                    product.getShortName(),
                    rc.getString( /*key*/"lang.compliance.module"),
                    /*share*/"'"
                };
        }
        return s_strarrBranding;
    }//getBranding( ResourceContext)


    /**
     * Probes "compl.brochure.0" to "compl.brochure.9". A header makes a fixed, expanded section,
     * and content alone becomes plain text. Entries with neither are skipped, so the written rows
     * stay contiguous. Returns the number of rows written.
     */
    protected static int showNoRegulation( ReportTable rt, int nY, ResourceContext rc)
    {
        int nYY = 0;
        int nCol = 1;
        for ( int nX = 0; nX < 10; ++nX)
        {
            String[] strarrBranding = getBranding( rc);
            String strHdr = rc.getString( "compl.brochure."+nX+".header");
            String strCnt = rc.getString( "compl.brochure."+nX+".content");
            if ( null != strHdr)
            {
                strHdr = MessageFormat.format( strHdr, strarrBranding);
            }
            if ( null != strCnt)
            {
                strCnt = MessageFormat.format( strCnt, strarrBranding);
            }
            ReportSection rs = null;
            ReportText rt_item = null;
            if ( !isEmpty( strCnt))
            {
                rt_item = ReportFactory.createText( strCnt);
            }
            ReportElement re = null;
            if ( isEmpty( strHdr))
            {
                re = rt_item;
            }
            else
            {
                rs = ExpertBase.createSection( strHdr, "compl.brochure."+nX);
                rs.setCollapsable( false);
                rs.setCollapsed( false);
                rs.setElement( rt_item);
                re = rs;
            }
            if ( null != re)
            {
                rt.setElement( nY+nYY, nCol, re);
                ++nYY;
            }
        }//for
        return nYY;
    }//showNoRegulation( ReportTable, int, ResourceContext)


    /**
     * Null and whitespace-only strings count as empty.
     */
    static boolean isEmpty( String str)
    {
        return ( null == str) ? true : (0 >= str.trim().length());
    }//isEmpty( String)


    /**
     * Writes one section at column 1, with the regulation's links stacked in column 0 of an inner
     * table. Returns 1, or 0 for a null regulation.
     */
    protected int showRegulation( ReportTable rt, int nY, Regulation regulation, Arguments session, ResourceContext rc)
    {
        int nYY = 0;
        if ( null == regulation)
        {
            // sollen die Console nicht mit recordsets zumuellen
        }
        else
        {
            // Section erstellen, die fuer jede Regulation unter der Fragestellung steht
            ReportSection s = createSection( regulation.getName(), "regulations_"+regulation.getID(),
                /*strShowImageURL*/"ExpertBase.section.show", /*strHideImageURL*/"ExpertBase.section.hide");

            ReportTable dtf_recordsets = ReportFactory.createTable();

            // teilen der Regulation in OfSections
            List lSectionLinks = regulation.getSectionLinks( rc, session);
            // und anzeigen
            for ( int nLink = 0; nLink < lSectionLinks.size(); ++nLink)
            {
                dtf_recordsets.setElement( nLink, 0, (ReportElement)lSectionLinks.get( nLink));
            }
            s.setElement( dtf_recordsets);
            rt.setElement( nY+nYY, 1, s);
            ++nYY;
        }
        return nYY;
    }//showRegulation( ReportTable, int, Regulation, Arguments, ResourceContext)


    /**
	 * creates the execution report.
	 * 
	 * @param conn the database connection, must not be closed when exiting this function.
	 * @param session the server session variables
	 * @param args the arguments to this expert
	 * @return A {@link Report Report}-object with the requested report.
	 */
	public Report createExecReport( Rdbms conn, Arguments session, Arguments args)
    {
        // die ExecReport eines Standard Experten holen
        return super.createExecReport( conn, session, args);
    } //createExecReport


    /**
     * Adds the online help of this expert.
     * @param rlHeader parent {@link Report Report}-object onto which this help is to be appended
     */
    protected void addOnlineHelp( Report rlHeader)
    {
        // The help sections appear in the order they are added.
        ReportOnlineHelpContainer rohc = createReportOnlineHelpContainer();
        addUsageHelpSection( rohc);
        addDetailHelpSection( rohc);
        addTroubleshootingHelpSection( rohc);
        addOnlineHelp( rlHeader, rohc);
    }//addOnlineHelp( Report)


}
