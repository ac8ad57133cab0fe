/*
 * Handles requests whose action parameter is ExportCustomReports by handing all request parameters
 * to CrImportExport, which writes the exported custom reports and their headers to the response.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.experts.impexp.CrImportExport;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

/**
 * This handler catches the request to export custom reports, exports them and returns the exported file
 */
public class ExportCrHandler extends AbstractHandler implements RequestHandler
{
  public static final String STR_TRIGGER = "action";
  public static final String STR_TRIGVAL = "ExportCustomReports";

  /**
   * @see nl.cyrofen.datamining.session.RequestHandler#canHandleRequest(Request)
   */
  public boolean canHandleRequest( Request a_request )
  {
    // Matches the value exactly and case sensitively; a null request or a missing action is
    // declined.
    return (a_request == null) ? false : STR_TRIGVAL.equals(a_request.getParam(STR_TRIGGER));
  }

  /**
   * @see nl.cyrofen.datamining.session.RequestHandler#handleRequest(String, Request, Arguments, Rdbms, OutputStream, HttpHeaderWriterIF, String, String)
   */
  public int handleRequest( String a_sessionKey
                          , Request a_request
                          , Arguments a_arguments
                          , Rdbms a_rdbms
                          , OutputStream a_outputStream
                          , HttpHeaderWriterIF f_httpHeaderWriterIF
                          , String IPAddress
                          , String a_userAgent
                          )
  {
    CrImportExport l_cr = new CrImportExport();
    // The exporter writes both the headers and the file; the result is 0 whenever this call
    // returns normally.
    l_cr.saveExportedReports(a_request.getAllParams(), a_outputStream, f_httpHeaderWriterIF);
    return 0;
  }
}
