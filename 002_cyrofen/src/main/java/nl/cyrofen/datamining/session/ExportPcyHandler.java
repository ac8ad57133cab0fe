/*
 * Produces a policy file download when the request carries the PolicyExport.x parameter.
 * handleRequest first creates the named expert as a policy wizard and gives it the locale of the
 * session's resource context. If that fails, only a failure is logged and nothing is written.
 * Otherwise the expert gathers data through the miner manager and writes the file, and any error
 * there is logged and rendered as an error report instead.
 */
package nl.cyrofen.datamining.session;

import java.io.OutputStream;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.base.Request;
import nl.cyrofen.datamining.expert.ExpertManagerSingleton;
import nl.cyrofen.datamining.expert.experts.polwiz.ExpertPolicyWizard;
import nl.cyrofen.datamining.mine.MinerManagerSingleton;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;
import nl.cyrofen.datamining.report.ReportFactory;
import nl.cyrofen.datamining.view.ViewManagerSingleton;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.webserver.httpheader.HttpHeaderWriterIF;

public
class ExportPcyHandler
  extends AbstractHandler
  implements RequestHandler
{
  /**
   * Only presence is tested; the parameter's value is ignored.
   */
  public static final String STR_TRIGGER = "PolicyExport.x"; // Case sensitive.

  /**
   * Handles requests that carry the policy export trigger parameter.
   */
  public
  boolean canHandleRequest( Request a_request )
  {
    return (a_request == null)
      ? false
      : ( a_request.getParam(STR_TRIGGER) != null );
  }

  /**
   * Writes the policy file of the policy wizard expert to the output stream.
   */
  public
  int handleRequest( String a_session,
                     Request a_request,
                     Arguments a_arguments,
                     Rdbms a_rdbms,
                     OutputStream a_outputStream,
                     HttpHeaderWriterIF a_httpHeaderWriterIF,
                     String IPAddress,
                     String a_userAgent
                     )
  {
    ExpertPolicyWizard expert = null;
    boolean ok = false;
    try
    {
      // Throws when the named expert is not an ExpertPolicyWizard or no resource context is
      // available, which leaves ok false.
      expert =
	(ExpertPolicyWizard)ExpertManagerSingleton.getDefault()
	.createExpert(a_request.getExpertName());
      expert.setLocale( ((ResourceContext)a_arguments.getRawValue("resourceContext")).getLocale() );
      ok = true;
    }
    catch( Throwable t )
    {
      log(a_session, "Export:Policy/Failure");
      System.out.println( "ExportPcyHandler::handleRequest::" + t );
    }

    // ok guards the second step, so the expert is used only after it was created and given a
    // locale.
    if (ok)
    {
      try
      {
        expert.getMoreData(MinerManagerSingleton.getDefault(), a_arguments, a_rdbms);
        expert.createPolicyFile(a_request, a_outputStream, a_httpHeaderWriterIF);
        log(a_session, "Export:Policy/Success");
      }
      catch (Throwable t)
      {
        log(a_session, "Export:Policy/Failure");
        t.printStackTrace();
        Report r = expert.createErrorReport( a_request.getAllParams(),
            a_arguments,
            t,
            "ExpertPolicyWizard : Failure creating file for export"
            );
        // The error report is rendered with the builder for the request's fmt parameter.
        ReportBuilder rb = ReportFactory.getReportBuilder(a_request.getParam("fmt"));
        ViewManagerSingleton.getDefault().showReport(null, r, a_outputStream, rb);
      }
    }
    return 0; // No error reporting is done.
  }
}
