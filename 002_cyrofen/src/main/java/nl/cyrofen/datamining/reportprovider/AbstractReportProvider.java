package nl.cyrofen.datamining.reportprovider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nl.cyrofen.datamining.base.Arguments;

/**
 * Helpclass for building ReportProviders, based on the 'real' report/miners/experts
 *
 * This class provides the means to build an AbstractReportProvider from a list of plugnames.
 *
 */
public abstract class AbstractReportProvider extends ReportProvider implements PlugAccepter
{
   /** List with collected plugs */
   private List  d_lstPlugs = new Vector();
   
   /** saved name of this ReportProvider (if possible) */
   protected String d_strName = null;
/**
 * AbstractReportProvider constructor.
 */
protected AbstractReportProvider(String strName) {
   super();
   d_strName = strName;
}
   /** can be overwritten by subclasses */
   public String getName()
   { return d_strName;
   }
/**
 * Adds a miner/expert name to the list.
 *
 */
protected void add(String strPlug)
{
    // Null names are ignored, so processPlugs never sees a null entry from here.
    if (strPlug != null)
    {
        d_lstPlugs.add(strPlug);
    }
}
   /** returns the number of entries in the plugs-list. */
   public int addedSize()
   {
      return d_lstPlugs.size();
   }
   
   /*------------------------------------------------------------------------------------*/
   
   
   /**
    *
    * Gets an iterator that iterates over the report sections of the report.
    *
    * @param args
    *            a generic set of parameters to configure the report provider
    * @param theMinerSetup
    *            the setup used to process the plugs
    *
    * @return an iterator that can be used to retrieve the report sections.
    */
   public Iterator
          getReportSections(Arguments args, Arguments theMinerSetup)
   {
      // args is not used; only theMinerSetup reaches the scan. The overload called here is
      // synchronized and replaces the plug list before each scan, so scans on one provider run one
      // at a time and each starts from an empty list.
      return( getReportSections( theMinerSetup).values().iterator() );
   }
   
   
   
  /**
	 * gets a map with keys = sections and values = actual sections
	 */
  protected synchronized Map
         getReportSections( Arguments args )
  {
     // throw the old items away
     d_lstPlugs = new Vector();
     
     // check for plugs
     PlugScanner.findPlugs( this );
     // return the results
     return( processPlugs( d_lstPlugs, args ) );
  }
  
  
  
  /**
   * Called by PlugScanner.findPlugs for every file found. For non-class files thePath is null, and
   * for Regulation*.xml files theFileName is the bare file name.
   */
  public abstract void
         handlePlug( String theFileName, String thePath );
  
  
  
  /**
	 * gets the report section with the given title from the map, creating and adding it if absent.
	 */
  public static ReportListSection
            getReportSection( Map theList, String theSection )
  {
     // A null title becomes the key "null", while the new section keeps the null title.
     String      mySection = theSection + "";
     
     // try to get the section
     ReportListSection   mySectionList = (ReportListSection) theList.get( mySection );
     
     // create a new one if necessary
     if( mySectionList == null )
     {
        mySectionList = new ReportListSection();
        mySectionList.setTitle( theSection );
        theList.put( mySection, mySectionList );
     }
     
     // return it
     return( mySectionList );
     
  }
  
  
  
  
  
  public List
         getSections( Arguments theMinerSetup )
  {
     // Each call runs a full plug scan. The order of the list is the map's key order.
     return(
            AbstractReportProvider.getSections( getReportSections( theMinerSetup ).keySet().iterator() ) );
  }
  
  
  
  public final static List
                getSections( Iterator theSections )
  {
     List  mySections  = new Vector();
     // A null iterator gives an empty list.
     if( theSections != null )
         while( theSections.hasNext() )
             mySections.add( theSections.next() );
     return( mySections );
  }
  
  
  
  /**
   * theList holds only the names collected since the list was last replaced.
   */
  protected abstract Map
            processPlugs( List theList, Arguments theMinerSetup );
  /*------------------------------------------------------------------------------------*/
  
}
