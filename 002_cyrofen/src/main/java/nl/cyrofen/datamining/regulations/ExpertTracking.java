/*
 * Lists tracked security event records as a 16-column text table. createColumnDefinition fixes the
 * column titles and sort setup, and insertRecordInTable unpacks each fetched tuple positionally
 * into those same 16 columns; the two orders must stay aligned. Both constructors assign the
 * required role after the superclass is set up. createExecReport passes the caller's session on
 * only when it carries a "G2bCatalog" value, and otherwise substitutes a fresh ArgumentsImpl.
 */
package nl.cyrofen.datamining.regulations;

import java.sql.Timestamp;
import java.util.List;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;

/**
 * This class presents, filters and analyzes records of security events and returns to the query issuer.
 */
public class ExpertTracking extends SimpleRegulationExpert
{
	/** the registered name of this Expert */
	public static final String STR_EXPERT = "tracking";

		
	/**
	 * Constructor, provided for convenience in constructing derived Experts.
	 * 
     * @param strName name of the expert
     * @param strMetaTable name of the main metadata table in the List of Values
     * @param strSortControl name of the default sorting control
     * @param strPrimitive name of the primitive
     * @param strDescription description of this Expert
     */
    public ExpertTracking( String strName,
        String strMetaTable, String strSortControl,
        String strPrimitive, String strDescription)
    {
        // Derived experts keep their own name while passing STR_EXPERT as the second superclass
        // argument.
        super( strName, STR_EXPERT, strMetaTable, strSortControl,
            strPrimitive, strDescription);
        // The role is set after super returns, through an overridable method, so subclasses can
        // require a different role.
        setRequiredRole();
    }//ExpertTracking( String, String, String, String, String)
    
    
    /**
	 * the default Constructor
     */
    public ExpertTracking()
    {
        // The default expert uses "title" as its primitive and a localized description key; its
        // metadata table and sort control are null.
        super( /*name*/"tracking", /*strExpert*/"tracking", /*strMetaTable*/null, /*strSortControl*/null,
            /*strPrimitive*/"title", /*strDescription*/"local.ExpertTracking.description");
        setRequiredRole();
    }//ExpertTracking()


    protected void setRequiredRole()
    {
        // Every expert built through either constructor requires this role unless a subclass
        // overrides setRequiredRole.
        setRequiredRole( "CEAADINC");
    }//setRequiredRole()
       
    
    protected /*virtual*/ void addOnlineHelp( Report rReport)
    {
        // Online help is suppressed for the expert whose d_strExpert equals "tracking"; any other
        // value falls through to the inherited help.
        if ( !STR_EXPERT.equals( d_strExpert))
        {
            super.addOnlineHelp( rReport);
        }
    }//addOnlineHelp( Report)
    

    /**
     * Passed unchanged to addSortToColumnDefinition together with the column definitions below.
     */
    static final int[] INTARR_SORT = new int[] { 1,0, 8,15, 2,9, 8,15, 3,10, 4,11, 5,12, 6,13}; 
    
    
    /**
     * Defines 16 TEXT columns with empty units: ticket, event id, period, when, source, who, event
     * type, what, object, on-what, platform, where, origin, from-where, target, where-to. This
     * order must match strarrTable in insertRecordInTable.
     */
    public ReportTable createColumnDefinition( Arguments session, Arguments args)
    {
        // The unit and type entries are shared by all 16 columns rather than copied per column.
        String[] strarrUnit = new String[]{ /*key*/"unit", /*value*/""};
        String[] strarrType = new String[] { /*key*/"type", /*value*/"TEXT"};
        
    	return addSortToColumnDefinition( createColumnDefinition( new String[][][]
        {
               new String[][]
                {
                    new String[]{ "title", getString( "lang.ticket")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "lang.eventid")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.period")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.when")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.source")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.who")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.eventtype")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.what")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.object")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.onwhat")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.evpli")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.where")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.origin")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.fromwhere")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.target")},
                    strarrUnit,
                    strarrType
                },
                new String[][]
                {
                    new String[]{ "title", getString( "ExpertBase.whereto")},
                    strarrUnit,
                    strarrType
                }
        }), INTARR_SORT, /*strExpert*/d_strExpert, session, args);
    }//createColumnDefinition( Arguments, Arguments)


    /**
     * The tuple must hold at least 18 values in this fixed order; event id comes before ticket
     * here, while the display puts ticket first.
     */
    public void insertRecordInTable( ReportTable rt, List lTuple, int nY, Arguments session, Arguments args)
	{
        int nPos = 0;
        String strEventId = (String)lTuple.get( nPos++);
		String strTicket = (String)lTuple.get( nPos++);
        String strSource = (String)lTuple.get( nPos++);
        String strObject = (String)lTuple.get( nPos++);
        String strEventPlatform = (String)lTuple.get( nPos++);
        String strOrigin = (String)lTuple.get( nPos++);
        String strTarget = (String)lTuple.get( nPos++);
        String strEventType = (String)lTuple.get( nPos++);
        // The timestamp, read together with the time zone and offset at the end of the tuple, is
        // turned into the period column.
        Timestamp ts = (Timestamp)lTuple.get( nPos++);
        String strWho = (String)lTuple.get( nPos++);
        String strOnWhat = (String)lTuple.get( nPos++);
        String strWhere = (String)lTuple.get( nPos++);
        String strFromWhere = (String)lTuple.get( nPos++);
        String strWhereTo = (String)lTuple.get( nPos++);
        String strWhat = (String)lTuple.get( nPos++);
		String strWhen = (String)lTuple.get( nPos++);
        String strTimeZone = (String)lTuple.get( nPos++);
        // The offset must be non-null, since intValue is called on it without a check.
        Number numOffset = (Number)lTuple.get( nPos++);

        // Reorders the fields into the display order of createColumnDefinition, 16 cells in all.
        String[] strarrTable = new String[]
        {
            strTicket, strEventId, formatTimeOffset( ts, strTimeZone, numOffset.intValue(), false, session),
			strWhen, strSource, strWho, strEventType, strWhat, strObject,
			strOnWhat, strEventPlatform, strWhere, strOrigin, strFromWhere, strTarget, strWhereTo
        };

        int nX = 0;

		for ( int nFor = 0; nFor < strarrTable.length; ++nFor)
		{
			// Fills columns 0 to 15 of row nY, and each value is shown as text, including nulls.
			rt.setElement( nY, nX++, ReportFactory.createText( strarrTable[ nFor]));
		}//for
	}//insertRecordInTable( ReportTable, List, int, Arguments, Arguments)


    /**
     * Returns the caller's session when it has a "G2bCatalog" value, and otherwise a new
     * ArgumentsImpl; the session itself must be non-null.
     */
    protected static Arguments getRestrictedSession( Arguments session)
    {
        Arguments argsRet = session;
        if ( null == session.getValue( "G2bCatalog"))
        {
            argsRet = new ArgumentsImpl();
        }
        return argsRet;
    }//getRestrictedSession( Arguments)

    /**
     * creates the execution report with the restricted session.
     */
    public Report createExecReport( Rdbms conn, Arguments session, Arguments args)
    {
        // The superclass builds the report from the possibly replaced session, while args is
        // passed unchanged.
        return super.createExecReport( conn, getRestrictedSession( session), args);
    } //createExecReport(Rdbms, Arguments, Arguments)
    
}
