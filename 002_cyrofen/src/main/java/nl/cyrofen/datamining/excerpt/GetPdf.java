package nl.cyrofen.datamining.excerpt;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import nl.cyrofen.cea.logging.CrmLogger;
import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.base.RequestImpl;
import nl.cyrofen.datamining.expert.Expert;
import nl.cyrofen.datamining.expert.ExpertBase;
import nl.cyrofen.datamining.expert.ExpertManager;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.expert.PluggableExpert;
import nl.cyrofen.datamining.expert.experts.DatabaseContext;
import nl.cyrofen.datamining.expert.experts.SimpleExpert;
import nl.cyrofen.datamining.mine.MinerManagerImpl;
import nl.cyrofen.datamining.mine.SQLOreImplEnum;
import nl.cyrofen.datamining.mine.miners.MinerBase;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.role.CeaRoles;
import nl.cyrofen.datamining.session.IViewBase;
import nl.cyrofen.datamining.session.LogableBase;
import nl.cyrofen.datamining.session.Options;
import nl.cyrofen.datamining.view.viewers.ViewGeneralTable;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;
import nl.cyrofen.rdbms.RdbmsFactory;
import nl.cyrofen.webserver.httpheader.HttpHeaderDelayed;

/**
 * Builds a report file outside a web request: opens a connection, prepares session arguments, runs
 * the expert and writes the output to a file.
 */
public class GetPdf extends IViewBase {
  public static final int RESULT_OK = 0;
  public static final int FILE_NOT_CREATED = 1;
  public static final int CONNECTION_FAILED = 2;
  private static final String STR_EXPSQL = "sql";
  private static final String STR_REPORTS_INI = "myreports.ini";
  private static final String STR_CODE = "code";
  private static final String STR_NAME = "name";

  /**
   * Filled on the first init() call and reused after that.
   */
  static Class optionsClass;

  /**
   * Opens a database connection, creates a given report(request) and prints the report
   * to the given filename.
   * @param server    The servername.
   * @param gemCat    The GEM catalog name.
   * @param user      The User name.
   * @param pwd       The password.
   * @param request   The string request. Expert, actions and parameters must exist.
   * @param filename  Full qualified name of the pdf file.
   * @param hRequest      Receives the report name under strReportKey.
   * @param strReportKey  The key of the report request.
   * @return The return value:
   *   0 : OK.
   *   1 : The file could not be created or written to.
   *   2 : The connection failed.
   */
  public static int getPdfIntoFile(String server,
                                   String gemCat,
                                   String user,
                                   String pwd,
                                   String request,
                                   String filename,
                                   Hashtable hRequest,
                                   String    strReportKey)
  {
    Rdbms rdbms = null;
    Arguments session = null;

    // Open connection
    rdbms = getConnection(server, user, pwd, gemCat);
    // getConnection has already logged the cause, so only a generic line is added here.
    if (rdbms == null)
    {
      s_log.error("" + "unable to create report");
      return(CONNECTION_FAILED);
    }

    try
    {
      // Create session
      String eprisedb = nl.cyrofen.datamining.excerpt.Excerpt.getEprise(rdbms);
      session = getSessionArguments(rdbms, user, gemCat, eprisedb);
      session.setValue("server", server);

      // This entry point always uses the "PDF" format and sets "all".
      return(
        getPdfIntoFile(rdbms, session, request, filename, "PDF", true, hRequest, strReportKey));
    }
    finally
    {
      // The connection opened here is closed here, whatever the report's outcome.
      try
      {
        rdbms.closeConnection();
      }
      catch (RdbmsException rex)
      {
        s_log.warning("" + rex);
      }
    }
  }

  /**
  * Produce a pdf report from a given request.
  * @param rdbms       The connected database.
  * @param arg         The iview argument object
  * @param request     The iview request string.
  * @param filename    The name of the file with extension .pdf.
  * @param strFmt      The format.
  * @param isAll       When true the parameter "all" is set in the request.
  * @param hRequest      Receives the report name under strReportKey.
  * @param strReportKey  The key of the report request.
  * @return The return value:
  *   0 : OK.
  *   1 : The file could not be created or written to.
  *   2 : No database connection.
  */
  public static int getPdfIntoFile(Rdbms rdbms,
                                   Arguments arg,
                                   String request,
                                   String filename,
                                   String strFmt,
                                   boolean isAll,
                                   Hashtable hRequest,
                                   String    strReportKey)
  {
    Arguments parms = null;
    FileOutputStream fos = null;
    String error = null;
    String expertname = null;
    Expert expert = null;

    if (rdbms == null)
    {
      error = "no database connection";
      s_log.error("" + error);
      return(CONNECTION_FAILED);
    }

    // A missing session only records an error. The later steps are skipped, and FILE_NOT_CREATED
    // is returned instead of CONNECTION_FAILED.
    if (arg == null)
    {
      error = "no session";
    }

    if (error == null)
    {
      Request rReq;
      rReq = new RequestImpl();
      rReq.parseString(request);
      expertname = rReq.getExpertName();
      parms = rReq.getAllParams();
      if (isAll)
      {
        parms.setValue("all", "1");
      }
      ExpertManager mngr = ExpertManagerSingleton.getDefault();
      // An unknown expert name leaves expert null, which gives the improper-request error.
      if (mngr.isExpert(expertname)) {
        expert = mngr.createExpert(expertname);
      }
      if (expert == null)
      {
        error = "inproper request: " + rReq;
      }
    }

    if (error == null)
    {
      try
      {
        // Creating the stream truncates an existing file before the report is built, so any later
        // failure leaves an empty or partial file.
        fos = new FileOutputStream(filename);
      }
      catch (FileNotFoundException fne)
      {
        error = "" + fne;
      }
    }

    if (error == null)
    {
      arg.setValue("fmt", strFmt);
      // the experts read the format from the request, as the web application passes it
      parms.setValue("fmt", strFmt);
      // The millisecond timestamp is both the session id and the image key, so two runs in the
      // same millisecond share them.
      String sessionId = "" + System.currentTimeMillis();
      arg.setValue("SessionId", sessionId);
      expert.setImageKey(sessionId);

      expert.setLogSink(s_log);

      String strReportName = getReportName(expertname, expert, strReportKey, parms);
      // A null name returns early after closing the stream. The file created above is left on
      // disk, empty.
      if (strReportName == null)
      {
        s_log.error("GetPDF: Probably incorrect link (strReportName="+strReportName+"): "+strReportKey);
        closeOutputStream(fos, null);
        return(FILE_NOT_CREATED);
      }

      // hRequest must be non-null from here on. The name is recorded before the report is built.
      hRequest.put(strReportKey,strReportName);

      try
      {
        Report report = expert.createReport(rdbms, arg, parms);
        ReportBuilder builder = null;
        builder = ReportFactory.getReportBuilder(strFmt);
        if(builder==null)
        {
          System.err.println("error: builder="+builder);
          closeOutputStream(fos, null);
          return(FILE_NOT_CREATED);
        }
        builder.setContext(new DatabaseContext(rdbms,arg).asStrings());
        builder.setOutputChannels(fos, new HttpHeaderDelayed());


        new ViewGeneralTable().showReport(
          null,
          report,
          fos, // output stream
          builder
          );
      }
      catch (RuntimeException rex)
      {
        closeOutputStream(fos, null);
        throw rex;
      }
    }

    // This runs on every path past the connection check, so the stream is closed whether or not an
    // earlier error occurred.
    error = closeOutputStream(fos, error);

    if (error != null)
    {
      s_log.error("" + error);
      return(FILE_NOT_CREATED);
    }

    return(RESULT_OK);
  }

  /**
   * Returns the incoming error unchanged when the stream is null or closes cleanly. If flush or
   * close fails, the IOException text is appended. For example, a null error and a failing close
   * give just the exception text.
   */
  protected static String closeOutputStream(OutputStream stream, String error)
  {
    String strFilename = error;

    if (stream != null)
    {
      try
      {
        stream.flush();
        stream.close();
      }
      catch (IOException fne)
      {
        error = strFilename == null ? "" : strFilename;
        strFilename = error + fne;
      }
      stream = null;
    }

    return(strFilename);
  }

  /**
   * For the "sql" expert, the title is the name entry for the request's code in myreports.ini, or
   * "noname" if that entry is absent. An empty code gives null. Other experts supply their own
   * title.
   */
  protected static String getReportName(String expertname,
      Expert expert,
      String strReportKey,
      Arguments parms)
  {
    String strReportName;
    // This is the title on the report.
    if (expertname.equals(STR_EXPSQL))
    {
      String strCode = SendCE.getRequestParameter(strReportKey, STR_CODE);
      if (strCode.equals(""))
      {
        strReportName = null;
      }
      else
      {
        strReportName = ExpertBase.getIniFile("path",STR_REPORTS_INI).get(strCode, STR_NAME, "noname");
      }
    }
    else
    {
      // PluggableExpert is tested first, so an expert that is also a SimpleExpert uses its report
      // description.
      if (expert instanceof PluggableExpert)
      {
        strReportName = ((PluggableExpert) expert).getReportDescription();
      }
      else if (expert instanceof SimpleExpert) {
        strReportName = ( (SimpleExpert) expert).buildTitle(parms);
      }
      else {
        strReportName = expert.getDisplayName();
      }
    }

    return(strReportName);
  }

  /**
   * Connect to the database and initialize the factory.
   * @param server    The name of the server.
   * @param user      The userid to open the connection.
   * @param pwd       The password of the user.
   * @param database  The name of the Gem catalog in the database.
   * @return The connected database.
   */
  protected static Rdbms getConnection(String server, String user, String pwd,
                                       String database)
  {
    Rdbms rdbms = null;

    try
    {
      rdbms = RdbmsFactory.getRdbms(server);
      rdbms.openConnection(user, pwd);
      // A null database keeps whatever database the login starts in.
      if (database != null)
      {
        rdbms.changeDatabase(database);
      }
    }
    catch (RdbmsException rex)
    {
      s_log.warning("unable to connect to " + server + " as " + user);
      s_log.printStackTrace(rex);
      // Any RdbmsException from the lookup, the login or the switch yields null.
      rdbms = null;
    }

    return(rdbms);
  }

  /**
   * Construct an Arguments object and sets a number of catalog names.
   * It also determines the role(s) that a given user has.
   * If the roles do not include the IView role the "roles" value is not set.
   * @param rdbms       The database system.
   * @param user        The login id.
   * @param gemCatalog  The name of the GEM catalog.
   * @param edmCatalog  The name of the Eprise catalog.
   * @return The session arguments.
   */
  static Arguments getSessionArguments(Rdbms rdbms, String user, String gemCatalog,
                                        String edmCatalog)
  {
    // Init the arguments.
    Arguments args = new ArgumentsImpl();
    args.setValue("GEMCatalog", gemCatalog);
    args.setValue("EPRISECatalog", edmCatalog);

    // Extract the roles.
    String roles = CeaRoles.getRoleString(CeaRoles.getRoles(rdbms, edmCatalog, user));

    // "roles" is set only when the role string contains CEAIVIEW. Otherwise the key stays absent.
    if ((roles != null) && (CeaRoles.isRoleInString("CEAIVIEW", roles)))
    {
      args.setValue("roles", roles);
    }

    // A failed switch is only logged. The arguments are still returned, and the connection stays
    // on its previous database.
    try
    {
      if (gemCatalog != null)
      {
        rdbms.changeDatabase(gemCatalog);
      }
    }
    catch (RdbmsException rex)
    {
      s_log.warning("" + rex);
    }

    return(args);
  }

  /**
   * Sets the log channel.
   * @return The log channel.
   */
  protected static LogSink setLogSink()
  {
    // The returned sink is the same one installed globally.
    LogSink log = LogableBase.openLogFile("iview_excerpt.log");
    LogableBase.setLogSink(log);

    return(log);
  }

  public static void main(String[] a_strs) {
    // Exactly six arguments are required. The result code of getPdfIntoFile is discarded, and
    // "done" is logged either way.
    if (a_strs.length != 6)
    {
      System.out.println("Error: 6 parameters needed: server gemdb user pwd report file");
      return;
    }

    // init() runs after this and passes s_log on to the role, ore, database and miner classes.
    LogableBase.setLogSink(new CrmLogger(System.out, CrmCat.getProperties()));

    init();
    getPdfIntoFile(a_strs[0], a_strs[1], a_strs[2],
                      a_strs[3], a_strs[4], a_strs[5],new Hashtable(),a_strs[4]);
    s_log.message("done");
  }

  public static void init() {
    CeaRoles.setLogSink(s_log);
    SQLOreImplEnum.setLogSink(s_log);
    RdbmsFactory.setLogSink(s_log);
    MinerBase.setLogSink(s_log);
    MinerManagerImpl.setLogSink(s_log);

    IViewBase.setInifile();

    // Options is resolved by name only once and cached in optionsClass.
    Options.doOptions(optionsClass == null ? (optionsClass = classForName("nl.cyrofen.datamining.session.Options")) : optionsClass);
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, keeping only the
   * message, so callers need no try block.
   */
  static Class classForName( String cl ) throws NoClassDefFoundError {
    try { return Class.forName(cl); } catch( ClassNotFoundException ex ) { throw new NoClassDefFoundError(ex.getMessage()); }
  }
}
