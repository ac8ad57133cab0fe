package nl.cyrofen.datamining.reportprovider;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.ReportElement;

/**
 *
 * Describes a single report entry: type, expert, title, description,
 * setup, additional element, role and optional section.
 *
 */
public class ReportEntry
{
    
    /** Type of element */
    String           d_strType;
    /** what expert to use for this report */
    String           d_strExpert;
    /** Name of the report */
    String           d_strName;
    /** Description of what to expect   */
    String           d_strDescription;
    /** Arguments that are needed to generate parameters before running the report */
    Arguments        d_argSetup;
    /** Predefined, unchangable report */
    ReportElement    d_reAdditional;
    /** orginal rolename */
    String           d_strRole;
    /** ID */
    String           d_ID;
    
    /**
     * Null unless set through setSection or the constructor that takes a section.
     */
    String           section;
    
    public void
    setSection(
        String theValue )
    {
        this.section = theValue;
    }
    
    /**
     * Leaves d_ID null, so getID returns "test" for entries built this way.
     */
    public ReportEntry(
    String  theType,
    String  theExpert,
    String  theName,
    String  theDescription,
    Arguments   theSetup,
    ReportElement theAdditional,
    String  theRole )
    {
        super();
        
        d_strType           = theType;
        d_strExpert         = theExpert;
        d_strName           = theName;
        d_strDescription    = theDescription;
        d_argSetup          = theSetup;
        d_reAdditional      = theAdditional;
        d_strRole           = theRole;
    }
    
    
    public String
    getSection()
    {
        return( section );
    }
    
    
    public
    ReportEntry(
    String  theType,
    String  theExpert,
    String  theName,
    String  theDescription,
    Arguments   theSetup,
    ReportElement theAdditional,
    String  theRole,
    String  theSection )
    {
        // Section is set after delegation, so this constructor also leaves d_ID null.
        this( theType, theExpert, theName, theDescription, theSetup, theAdditional, theRole );
        
        section = theSection;
    }
    
    
    /**
     * Does not call the other constructors, so section stays null unless setSection is called
     * later.
     */
    public
    ReportEntry(
    String  theID,
    String  theType,
    String  theExpert,
    String  theName,
    String  theDescription,
    Arguments   theSetup,
    ReportElement theAdditional,
    String  theRole )
    {
        
        this.d_ID = theID;
        this.d_strType           = theType;
        this.d_strExpert         = theExpert;
        this.d_strName           = theName;
        this.d_strDescription    = theDescription;
        this.d_argSetup          = theSetup;
        this.d_reAdditional      = theAdditional;
        this.d_strRole           = theRole;
    }
    
    
    /** Get the ID, or "test" if none was set */
    public String
    getID()
    {if(d_ID==null) return "test";
    else return d_ID;
    }
    
    
    
    /**
     * reads type
     */
    public String
    getType()
    {
        return( d_strType );
    }
    /**
     * reads name of the expert
     */
    public String
    getExpert()
    {
        return( d_strExpert );
    }
    /**
     * reads name of the report
     */
    public String
    getTitle()
    {
        // The title is the report name given to the constructor; ReportEntryComparator sorts on
        // it.
        return( d_strName );
    }
    /**
     * reads description of the report
     */
    public String
    getDescription()
    {
        return( d_strDescription );
    }
    /**
     * reads setup arguments
     */
    public Arguments
    getSetup()
    {
        return( d_argSetup );
    }
    /**
     * reads additional report element
     */
    public ReportElement
    getAdditional()
    {
        return( d_reAdditional );
    }
    /**
     * reads shown rolename
     */
    public String
    getRole()
    {
        return( d_strRole );
    }
}
