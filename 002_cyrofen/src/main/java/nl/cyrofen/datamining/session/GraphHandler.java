/*
 * Serves a chart image for requests carrying the graph parameter, letting ChartFactory write it to
 * the response keyed by the sessionkey argument.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.graphmaker.ChartFactory;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * Handler for serving graphs
 */
public class GraphHandler extends AbstractHandler implements RequestHandler 
{
  public static final String STR_TRIGGER = "graph";

  public boolean canHandleRequest(Request a_request) 
  {
    return (a_request == null) ? false : a_request.isParam(STR_TRIGGER);
  }

  public int handleRequest(String a_key, Request a_request, Arguments a_arguments, Rdbms a_rdbms, OutputStream a_outputStream, HttpHeaderWriterIF f_httpHeaderWriterIF, String IPAddress, String a_userAgent)
  {
    // Returns 0 on success and -1 when loading the image throws; the exception is only printed.
    int l_ret=0;
    try
    {
      ChartFactory.loadImage(a_outputStream,f_httpHeaderWriterIF, a_arguments.getValue("sessionkey"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      l_ret=-1;
    }
    return l_ret;
  }
}
