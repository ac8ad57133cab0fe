package nl.cyrofen.datamining.expert;

import java.util.Locale;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * An expert is able to retrieve data and process the data to a report.
 */
public interface Expert {
                          
   // Public Constants
   public static final String STR_DISPLAY_NAME = "displayname";
   /**
    * Property keys; implementations and callers must use these exact strings.
    */
   public static final String STR_TITLE        = "title";
   

   /**
    * Retrives the data from the database and process this data into a 
    * resulting report
    *
    * @param rdbms database connection
    * @param arguments parameters passed through the URL.
    * @return report created with the help of an expert
    */
   public Report createReport(
      Rdbms rdbms, 
      Arguments arguments, 
      Arguments argumentsWI);
   
   /** 
    * Returns internal name of the expert
    */
   public String getName();
   
   /** 
    * Returns name of the expert 
    */
   public String getDisplayName();
   
   // Public Methods
   /**
    *   Set a ReportTable object in which the expert will
    *   add the resulting report data.
    *   @param reportTable the ReportTable object. 
    *   @return the previously set ReportTable object.
    */
   public ReportTable setDataTable(ReportTable reportTable);
    
   /**
    *   Set a LogSink object which will be used to write
    *   log messages to during the creation of reports.
    *   @param logsink the LogSink Object, or null if
    *   no logging is required.
    */
   public void setLogSink(LogSink logsink);
    
   /**
    *   Specifies a Image Key Database over which 
    *   Images can be created and referred to in the 
    *   report object.
    *   @param key the image key database
    */
   public void setImageKey(String key);
   
   /**
    *   Set Arguments which will be used if
    *   the session commands don't specify
    *   one or more of the required arguments.
    *   Session arguments may be null, e.g. if
    *   Session were cleared.
    *   @param args Session Arguments
    */
   public void setSessionArguments(Arguments args);   

   public ResourceContext getResourceContext();

   
   /**
    * Get resource location used for <code>id</code> resources
    */ 
   public String getResourceLocation();

   /**
    * Get global resource location
    */
   public String getGlobalResourceLocation();

   public Locale getLocale();

   public void setResourceLocation(String strLocation);
   
   public void setGlobalResourceLocation(String strLocation);
   
   public void setLocale(Locale locale);

   
   /**
    * Get the location of the gem catalog
    */ 
   public String getEffectiveGemCatalog(Arguments args);
    
} // Expert
