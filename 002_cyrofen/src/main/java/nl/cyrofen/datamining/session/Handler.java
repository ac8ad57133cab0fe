package nl.cyrofen.datamining.session;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * This class contains Handlers in order to handle a request.
 * Handlers are tried in the order in which they were added; the first one
 * that can handle the request handles it. When none can, the DefaultHandler is used.
 */
public final class Handler
{
  /**
   * Insertion order is dispatch order, so more specific handlers must be added before general
   * ones.
   */
  private final static List vHandlers = new Vector();
  private final static RequestHandler s_defaultHanlder = new DefaultHandler();
  private static LogSink s_log = new NullLogger();

  /**
   * Clears all handlers.
   */
  protected static void clear() { vHandlers.clear(); }
  
  /**
   * Add a handler and bind the LogSink to it.
   */
  public static void addHandler(RequestHandler a_rh)
  {
    // Null handlers are ignored. Each new handler gets the current shared sink.
    if(a_rh != null){vHandlers.add(a_rh);a_rh.setLogSink(s_log);}
  }

  /**
   * Returns whether any handlers have been added.
   */
  public static boolean canHandleRequest(Request a_request) { return vHandlers.size() > 0 ; }

  public static int handleRequest(String a_sessionKey, Request a_request, Arguments a_arguments, Rdbms a_rdbms, OutputStream a_outputStream, HttpHeaderWriterIF a_httpHeaderWriter, String IPAddress, String a_userAgent)
  {
    for( Iterator it=vHandlers.iterator();it.hasNext(); )
    {
      RequestHandler l_handler = (RequestHandler) it.next();
      // The first handler that accepts the request wins. Later matches are never asked.
      if(l_handler.canHandleRequest(a_request)) { return l_handler.handleRequest(a_sessionKey, a_request, a_arguments, a_rdbms, a_outputStream, a_httpHeaderWriter, IPAddress, a_userAgent); }
    }
    // The default handler takes every request no registered handler accepts, including a null
    // request.
    return s_defaultHanlder.handleRequest(a_sessionKey, a_request, a_arguments, a_rdbms, a_outputStream,a_httpHeaderWriter, IPAddress, a_userAgent);
  }

  /**
   * Set the log sink here, and get the derived sinks for nested handlers.
   */
  public static void setLogSink(LogSink a_log)
  {
    if(a_log != null)
    {
      // All handlers share one derived sink. A null argument leaves the current sink in place.
      s_log = a_log.getLocalLogSink(CrmCat.getProperties());
      for(Iterator it=vHandlers.iterator();it.hasNext();) { ((RequestHandler) it.next()).setLogSink(s_log); }
    }
  }
}
