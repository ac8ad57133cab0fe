/*
 * Serves report requests that name an expert. handleRequest first prepares the session arguments
 * (attachments, time zone settings) and uses checkLoadDate to confirm that a link's recorded load
 * time still exists in the database. It then creates the expert, picks a report builder for the
 * requested format, lets the expert build a report, adds help, path and menu elements, and renders
 * the result through the view manager. Output goes either straight to the response or into a
 * memory buffer whose size becomes the Content-length header before headers and body are flushed.
 * The export and success flags live in per-thread slots so that logRequest can report each
 * request's outcome.
 */
package nl.cyrofen.datamining.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.expert.experts.DatabaseContext;
import nl.cyrofen.datamining.expert.experts.ExpertUserPreferences;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.report.ReportKeyed;
import nl.cyrofen.datamining.report.ReportLink;
import nl.cyrofen.datamining.report.html.Export;
import nl.cyrofen.datamining.report.html.ReportBuilderHTML;
import nl.cyrofen.datamining.site2.MenuBar;
import nl.cyrofen.datamining.site2.PathTracker;
import nl.cyrofen.datamining.site2.Site;
import nl.cyrofen.datamining.view.ViewManagerSingleton;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Handler tha takes requests and turns them into expert calls.
 * Expert calls will generate a report and then we have some output stuff
 */
public class ExpertHandler extends AbstractHandler implements RequestHandler
{
  
  /**
   * Global buffering switch; isBufferedExport combines it with d_bBufferedExport, so output stays
   * buffered unless both flags are false.
   */
  static boolean s_BufferedExport = true;
  /**
   * Set per format by getFormat through setLocalBufferedExport; it is held on the instance, not
   * per thread.
   */
  private boolean d_bBufferedExport = true;
  
  /**
   * Public toggles: log each query before the load check, log start and end times of rendering,
   * and enable the load time check at all.
   */
  public static boolean s_bLogQueries     = false;
  public static boolean s_bLogPerformance = false;
  public static boolean s_bCheckLoadDate  = true;

  /**
   * Header name and disposition type that getDisposition combines for export downloads.
   */
  protected static final String STR_DISPO = "Content-Disposition";
  protected static final String STR_DTYPE = "attachment";


  /**
   * Both flags are reset at the start of every handleRequest and read back when the request is
   * logged. The one handler instance serves all sessions, so each request thread keeps its own.
   */
  private static final ThreadLocal s_export = new ThreadLocal();
  private static final ThreadLocal s_succeeded = new ThreadLocal();



  /**
   * Claims every non-null request that names an expert; Handler asks its handlers in the order
   * they were added, so handlers added earlier take precedence.
   */
  public boolean canHandleRequest(Request f_request)
  {
    return (f_request == null) ? false : (f_request.getExpertName() != null);
  }
  
  /**
   * The return value is 0 whenever the method returns normally; the outcome of the request shows
   * only in the logged line.
   */
  public int handleRequest(String a_sessionKey, Request a_request, Arguments a_arguments, Rdbms a_rdbms, OutputStream a_outputStream, HttpHeaderWriterIF f_httpHeaderWriterIF, String IPAddress, String a_userAgent)
  {
    handleAttachments(a_request, a_arguments);
    handleTimezone(a_request, a_arguments, IPAddress);
    // The flags are per thread and keep their values from the previous request on the same thread,
    // so they are cleared before getFormat may set the export flag.
    setExport(false);
    setSucceeded(false);
    
    // When the load check fails, an error page has already been written, so only a failed request
    // is logged.
    if(checkLoadDate(a_rdbms, a_arguments, a_request, a_outputStream, f_httpHeaderWriterIF) )
    {
      String l_format = getFormat(a_request);
      boolean l_isbuffered = isBufferedExport();
      
      // For the settings expert, the username argument is overwritten with the client address.
      if(a_request.getExpertName().equalsIgnoreCase("settings"))
        a_arguments.setValue("username", IPAddress);
      
      Expert l_expert = createExpert( a_sessionKey, a_request, a_arguments );      

      if (s_bLogPerformance)
      {
        d_log.message(" start export @" + System.currentTimeMillis());
      }
      ReportBuilder l_rbuilder = null;
      try
      {
        // If the requested format has no builder, the code falls back to HTML; a failure for HTML
        // itself is fatal and raised as an Error.
        l_rbuilder = ReportFactory.getReportBuilder(l_format);
      }
      catch(Throwable t)
      {
        d_log.error("Unable to get a report builder for the "+l_format+":");
        d_log.printStackTrace( t );
        if(l_format.equalsIgnoreCase( "HTML" ))
        {
          d_log.error("Unable to recover, the standard report builder  for "+l_format+" cannot be retrieved.");
          throw new Error("Unable to a report for the default format HTML.", t);
        }
        else
        {

          d_log.message("Retrying to get the report builder for the default format ( HTML).");
          l_rbuilder = ReportFactory.getReportBuilder("HTML");
        }
      }
      // The database context is attached only when a usable format was given in the request.
      if(l_format != null) { l_rbuilder.setContext((new DatabaseContext(a_rdbms, a_arguments)).asStrings()); }
      if(l_rbuilder instanceof ReportBuilderHTML) { ((ReportBuilderHTML)l_rbuilder).setRoles(a_arguments.getValue("roles")); }
      HttpHeaderDelayed l_outputwriterDelayed = null;
      ByteArrayOutputStream l_outputStream = null;

      // Buffered mode sends headers to a delayed writer and the body to memory, so the length is
      // known before anything is sent.
      if(l_isbuffered) 
      {
        l_outputwriterDelayed = new HttpHeaderDelayed();
        l_outputStream = new ByteArrayOutputStream();
        l_rbuilder.setOutputChannels(l_outputStream,l_outputwriterDelayed);
        if(isExport()){l_outputwriterDelayed.addEntry(STR_DISPO, getDisposition(l_format));}
      }
      else 
      { 
        l_rbuilder.setOutputChannels(a_outputStream,f_httpHeaderWriterIF);
        if(isExport()){f_httpHeaderWriterIF.addEntry(STR_DISPO, getDisposition(l_format));}
      }
      
      /*
       * Retrieve a data table from the report builder.
       */
      l_expert.setDataTable(l_rbuilder.obtainDataTable());

      Report l_report = createReport( a_sessionKey, a_request, a_arguments, a_rdbms, l_expert );
      // The elements below are set by key, so the report built by the expert must be a
      // ReportKeyed.
      ReportKeyed l_keyedReport = (ReportKeyed)l_report;
      // A help link is added only when the expert did not set one and HelpHandler can create one
      // for this expert name.
      if(null == l_keyedReport.getElement("helplink"))
      {
        ReportLink l_helpLink = HelpHandler.createHelpLink(a_request.getExpertName());
        if(null != l_helpLink)
        {
          l_keyedReport.setElement("helplink", l_helpLink);
        }
      }
      addNavigators(a_request, a_arguments, l_expert, l_keyedReport);

      // Renders into the buffer or the response stream, matching the channels set on the builder
      // above.
      ViewManagerSingleton.getDefault().showReport( null
                                                  , l_report
                                                  , ((l_isbuffered)?l_outputStream:a_outputStream)
                                                  , l_rbuilder
                                                  );
      // If the expert does not return normally, then succeeded will be false.
      setSucceeded(true);

      // Content-length is the buffer size in bytes, so 2048 rendered bytes give "2048". The
      // headers must be closed onto the real writer before the body is copied behind them.
      if(l_isbuffered)
      {
        // Content length for the buffered Result.
        l_outputwriterDelayed.addEntry("Content-length",""+l_outputStream.size());
        // Close delayed headers.
        try
        {
          l_outputwriterDelayed.close(f_httpHeaderWriterIF);
          l_outputStream.writeTo(a_outputStream);
        }
        catch(IOException io)
        {
          // A write error after rendering still marks the request as failed in the log.
          setSucceeded(false);
          d_log.printStackTrace(io);
        }
      }

      
      if (s_bLogPerformance)
      {
        d_log.message(" end export @" + System.currentTimeMillis());
      }
      // Logs under the expert's display name, while the branch below uses the raw expert name from
      // the request.
      logRequest(a_sessionKey, l_expert.getDisplayName(), isExport(), a_arguments, isSucceeded());
    }
    else
    {
      logRequest(a_sessionKey, a_request.getExpertName(), isExport(), a_arguments, isSucceeded());
    }    

    return 0;
  }
  /**
   * Example: format csv gives "attachment; filename=iview.csv;".
   */
  protected final static String getDisposition(String a_format)
  {
    return STR_DTYPE+"; filename=iview."+a_format+";";
  }
  
  private void addNavigators(Request a_request, Arguments a_arguments, Expert a_expert, ReportKeyed a_keyedReport)
  {
    // The overview expert gets a default navigation name when the request sets none.
    if (a_request.getParam("navname") == null && "overview".equals(a_request.getExpertName()))
      a_request.setParam("navname", "Gem.GemSummary");

    boolean l_showpath = (a_request.getParam("nopath") == null);
    boolean l_showmenu = (a_request.getParam("nomenu") == null);
    
    MenuBar l_menubar = MenuBar.createMenuBar(a_request, a_arguments);
    PathTracker l_pathtracker = PathTracker.createPathTracker(a_request, a_arguments, l_menubar, a_expert);

    // A path element is always set: the tracker's element when a tracker exists and nopath is
    // absent, otherwise a default path from ReportFactory.
    if ((null != l_pathtracker) && l_showpath)
    {
      a_keyedReport.setElement("path", l_pathtracker.toReportElement());
    }
    else
    {
      a_keyedReport.setElement("path",ReportFactory.createReportPath());
    }
    
    // The menu element is set only when a menu bar exists and nomenu is absent.
    if ((null != l_menubar) && l_showmenu)
      a_keyedReport.setElement("menu", l_menubar.toReportElement());
  }
  
  /**
   * Returns the fmt parameter, or null when it is absent or Export reports it unavailable. A
   * usable format also sets the thread's export flag and the instance's buffering flag, so this
   * must run before handleRequest reads them.
   */
  String getFormat( Request a_request )
  {
    String l_format = a_request.getParam("fmt");
    if(l_format != null && !Export.isExportFormatAvailable(l_format) )
    {
      d_log.message( "Export format "+l_format+" is not available ." );
      l_format=null;
    }
    if(l_format != null)
    {
      setExport(Export.isExportFormat(l_format));
      setLocalBufferedExport(Export.isExportBuffered(l_format));
    }
    return l_format;
  }

  /**
   * Creates an expert and binds it to its session
   * @param a_request Request
   * @return the created expert
   */
  private Expert createExpert( String a_sessionKey, Request a_request, Arguments a_arguments)
  {
    // Creates a fresh expert by name, then binds the session arguments, the session key as image
    // key, and this handler's log sink.
    Expert l_ret = ExpertManagerSingleton.getDefault().createExpert( a_request.getExpertName() );

    // Bind the Expert to Session.
    l_ret.setSessionArguments(a_arguments);

    l_ret.setImageKey(a_sessionKey);

    // Bind the log Sink.
    l_ret.setLogSink(d_log);
    return l_ret;
  } // createExpert

  /**
   * Creates a report from an expert and binds it to its session.
   * @param a_request Request
   * @return the created report
   */
  private Report createReport( String a_sessionKey, Request a_request, Arguments a_arguments, Rdbms a_rdbms, Expert a_expert)
  {
    // SessionId is present in the arguments only while the expert builds its report; it is eaten
    // again afterwards so it does not linger.
    if(a_sessionKey!=null)
    {
      // Pass the SessionKey to the report
      a_arguments.setValue("SessionId",a_sessionKey);
    }
    
    // Get report data.
    Report l_ret = a_expert.createReport( a_rdbms, a_arguments, a_request.getAllParams() );
    a_arguments.eatValue("SessionId");
    return l_ret;
  } // createReport
  
  /**
   * 
   * Handles <i>attachments</i> from a request, and sets up
   * the tmpExportFile param;
   */
  protected void handleAttachments(Request a_request, Arguments a_arguments)
  {
    // Only the first attachment is used, and it is stored in both the request and the arguments.
    if(a_request.getAttachments().length > 0)
    {
      String l_file[] = a_request.getAttachments();
      a_request.setParam("tmpExportFile",l_file[0]);
      a_arguments.setValue("tmpExportFile",l_file[0]);
    }
    // When the request holds no value, a tmpExportFile left in the arguments is moved into the
    // request and removed from the arguments, so it is handed on once.
    if(a_request.getParam("tmpExportFile") == null)
    {
      String l_file = a_arguments.eatValue("tmpExportFile");
      if(l_file != null)
      {
        a_request.setParam("tmpExportFile",l_file);
      }
    }

  }
  /**
   * For each setting, a request value wins and is saved to the session preferences. Otherwise an
   * existing argument is kept, and only when that is missing is the saved preference or a default
   * read. Preferences are keyed by the third parameter, which handleRequest passes as the client
   * address.
   */
  protected void handleTimezone(Request a_request, Arguments a_arguments, String a_sessionKey)
  {
    //handle hour display offset
    String l_offset = a_request.getParam("hourly_display_offset");
    if(null != l_offset)
    {
      a_arguments.setValue("hourly_display_offset",l_offset);
      // writePreferences takes one value per position; this call fills only the last position,
      // while the timezone offset call below fills only the fourth.
      SessionPreferences.writePreferences(a_sessionKey,null,null,null,null,l_offset);
    }
    else
    {
      if(null == a_arguments.getValue("hourly_display_offset"))
      {
        l_offset = SessionPreferences.readPreferences(a_sessionKey, "hourly_display_offset");
        // A missing preference defaults to an offset of "0".
        if(null == l_offset)
          l_offset = "0";
        a_arguments.setValue("hourly_display_offset", l_offset);
      }
    }


    // handle hourly timezone
    l_offset = a_request.getParam("hourly_timezone_offset");
    if(null != l_offset)
    {
      a_arguments.setValue("hourly_timezone_offset",l_offset);
      SessionPreferences.writePreferences(a_sessionKey,null,null,null,l_offset,null);
    }
    else
    {
      if(null == a_arguments.getValue("hourly_timezone_offset"))
      {
        l_offset = SessionPreferences.readPreferences(a_sessionKey, "hourly_timezone_offset");
        if(null == l_offset)
          l_offset = "0";
        a_arguments.setValue("hourly_timezone_offset", l_offset);
      }
    }
    
    
    //ensure all arguments are explicitly specified so that the expert can read them
    String timezone = a_request.getParam("timezone");
    if(timezone != null)
    {
      // applyTimeZone puts the zone into the arguments so the expert can read it; the zone is then
      // saved as the session preference.
      ExpertUserPreferences.UtilsExternal.applyTimeZone(timezone,a_arguments);
      SessionPreferences.writePreferences(a_sessionKey, timezone, null, null, null, null);
    }
    else
    {
      timezone = a_arguments.getValue("timezone");
      //no timezone in the arguments: read it from the preferences or use the default
      if(timezone == null)
      {
        timezone = SessionPreferences.readPreferences(a_sessionKey, "eventlist_timezone");
        // The default zone code "1001" is applied when neither the arguments nor the preferences
        // hold one.
        if(null == timezone)
          timezone = "1001";
        ExpertUserPreferences.UtilsExternal.applyTimeZone(timezone,a_arguments);
      }
    }

    
    //handle browser offset directive for 1002-timezone
    if("1002".equals(timezone))
    {
      String browserOffset = a_request.getParam("browseroffset");
      if(browserOffset != null)
      {
        a_arguments.setValue("browseroffset",browserOffset);
        SessionPreferences.writePreferences(a_sessionKey, timezone,browserOffset,null,null,null);
      }
      else if(a_arguments.getValue("browseroffset") == null)
      {
        //use browser offset
        //and set it on the arguments;
        a_arguments.setValue("browseroffset",SessionPreferences.readBrowserOffset(a_sessionKey));
      }
    }
  }
  
  private void logRequest(String a_sessionKey, String a_expertName, boolean isExport, Arguments a_arguments, boolean a_succeeded)
  {
    // Nothing is logged without an expert name. Example line: Generating report "sales" for
    // database srv1/cat1 succeeded.
    if(a_expertName != null)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("");
      sb.append(isExport ? "Exporting":"Generating");
      sb.append(" report \"");
      sb.append(a_expertName);
      sb.append("\" for database ");
      sb.append(a_arguments.getValue("server"));
      sb.append("/");
      sb.append(a_arguments.getValue("GEMCatalog"));
      sb.append(" ");
      sb.append(a_succeeded ? "succeeded" : "failed");
      sb.append(".");
      // Log to sessionkey and related.
      log(a_sessionKey, sb.toString());
    }
  }

  /*************************
   *
   * Loaddate control.
   *
   *************************/ 

  static boolean isExpired( Rdbms a_rdbms, int a_col, long a_time, String a_qry) throws RdbmsException, SQLException
  {
    // Starts as expired and stops at the first row whose timestamp in column a_col equals a_time
    // to the millisecond. An empty result stays expired, and the result set is released even when
    // reading throws.
    boolean l_isExpired = true;
    ResultSet jdbcRs = null;

    jdbcRs = a_rdbms.getResultSet(a_qry);

    try
    {
      // Determine if a record with the loadtime is present.
      while( jdbcRs.next() && l_isExpired)
      {
        if(jdbcRs.getTimestamp(a_col).getTime() == a_time)
        {
          l_isExpired = false;
        }
      }
    }
    finally
    {
      // Now close the ResultSet.
      a_rdbms.release(jdbcRs);
      jdbcRs = null;
    }

    return l_isExpired;
  }


  /**
   * Checks whether the given load time is no longer present in the database.
   * Returns true when the table prefix cannot be determined.
   */
  public static boolean isExpired(LogSink a_log, Rdbms a_rdbms, String a_core, String a_gem, long a_time)
  {
    boolean l_isExpired = true; // As long as all queries return true, result will be true.

    // Two queries are tried: the core catalog's history table, then the construct time of the
    // loaded gem database. The time counts as present if either query finds it.
    String l_geminfo = "history";
    String l_hist = null;
    try
    {
      l_hist = a_rdbms.getTablePrefix("sec") + l_geminfo;
    }
    catch(RdbmsException re)
    {
      a_log.printStackTrace(re);
      return l_isExpired;
    }

    // A non-empty a_gem becomes a schema prefix with a trailing dot; otherwise the tables are
    // unqualified.
    if(a_gem != null && a_gem.length() > 0) { a_gem=a_gem + "."; }
    else { a_gem=""; }

    String l_qrys[]=
    {
      "SELECT his.HISTORYTIMESTAMP FROM "+a_core+"."+l_hist + " his"

    , "SELECT agd.ConstructTime FROM "+a_gem+"Object obj,"
      +" "+a_gem+"AuditGemDB agd,"
      +" "+a_gem+"MetaDBInstance mdb "
      +"WHERE "
      +" obj.ClassIX = 21 "
      +" AND obj.IX = mdb.DBILOADEDGEMDBIX "
      +" AND upper(mdb.DBINAME) = upper('"+a_core+"') "
      +" AND agd.GemDBIX = obj.IX "
      +""
    };

    // Stops after the first query that finds the time. A query that throws is logged and leaves
    // the result unchanged, so the next query still runs. Example: a match in history gives false
    // without running the second query.
    for(int i=0;l_isExpired && i < l_qrys.length;i++)
    {
      try
      {
        l_isExpired = isExpired(a_rdbms, 1, a_time, l_qrys[i]);
      }
      catch(RdbmsException re1)
      {
        a_log.printStackTrace(re1);
      }
      catch(SQLException se1)
      {
        a_log.printStackTrace(se1);
      }
    }
    return l_isExpired;
  }

  /**
  * Check Load Date functions.
  * 
  * When the link's load time has expired, an error page with a
  * retry link is written to the user.
  */
  public final boolean checkLoadDate( Rdbms a_rdbms, Arguments a_arguments, Request a_request, OutputStream a_outputStream, HttpHeaderWriterIF f_httpHeaderWriterIF )
  {
    // Returns true to continue, and false when an expired-link page has been written instead of a
    // report.
    final boolean l_ok = true;
    final boolean l_nook = false;
    boolean l_tab_exists=l_ok;

    if(s_bCheckLoadDate)
    {
      String l_core = a_arguments.getValue("GEMCatalog");
      if(s_bLogQueries)
      {
        d_log.message("Query("+l_core+"@"+a_arguments.getValue("server")+"): "+a_request);
      }
      // loadtime is removed from the request here, so the expert and the retry link's copied
      // params never carry the old value.
      String l_param = a_request.eatParam("loadtime");
      if(l_param != null)
      {
        String l_gem = a_arguments.getValue("EPRISECatalog");

        long l_stored = Long.parseLong(l_param);

        // Values 0 and 1 skip the check; the retry link sets 0, which is how the user loads an
        // expired link anyway.
        if(l_stored <= 1)
        {
          l_tab_exists= l_ok;
        }       
        else if(isExpired(d_log, a_rdbms, l_core, l_gem, l_stored))
        {
          int l_level=0;
          // The error page goes straight to the response channels, with a retry link built from
          // the request's remaining params.
          Site.createError(f_httpHeaderWriterIF
                            ,a_outputStream
                            , "The link you used has expired."
                            , getRetryLink(a_arguments, a_request, l_core));
          l_tab_exists= l_nook;
        }
      }
    }
    return l_tab_exists;
  }

  /**
   * Creates a link that repeats the request with the load time check disabled.
   */
  static ReportLink getRetryLink(Arguments a_arguments, Request a_request, String a_database) 
  {
    // Copies every request parameter and then forces loadtime to 0, which makes checkLoadDate skip
    // the expiry test on the next request.
    ReportLink l_link = ReportFactory.createLink();
    l_link.setText("Click here to load anyway.");
    l_link.setExpertName( a_request.getExpertName() );

    // Add all params
    l_link.addParam( a_request.getAllParams() );

    // set the "loadtime" to zero
    l_link.setParam( "loadtime", "0" );
    return l_link;
  }//end getRetryLink

  
  /**
   * Changes buffering for every handler, since the flag is static.
   */
  public static void setBufferedExport(boolean a_BufferedExport)
  {
    s_BufferedExport = a_BufferedExport;
  }
  
  public void setLocalBufferedExport(boolean a_BufferedExport)
  {
    d_bBufferedExport = a_BufferedExport;
  }
  
  /**
   * Buffering is off only when both the global and the local flag are false.
   */
  public boolean isBufferedExport()
  {
    return s_BufferedExport || d_bBufferedExport;
  }
  
  void setExport(boolean a_export)
  {
    s_export.set(Boolean.valueOf(a_export));
  }
  
  boolean isExport()
  {
    // Returns false until setExport(true) has run on this thread, including when it was never set.
    return Boolean.TRUE.equals(s_export.get());
  }
  
  void setSucceeded(boolean a_succeeded)
  {
    s_succeeded.set(Boolean.valueOf(a_succeeded));
  }

  boolean isSucceeded()
  {
    return Boolean.TRUE.equals(s_succeeded.get());
  }
  
}
