package nl.cyrofen.datamining.view;

import java.io.OutputStream;
import java.io.PrintWriter;

import nl.cyrofen.datamining.base.Arguments;
import nl.cyrofen.datamining.report.Report;
import nl.cyrofen.datamining.report.ReportBuilder;

/**
 * A default viewer, which is called
 * when there is no viewer could be found by the viewmanager
 *
 * It only prints an error page naming the report hint
 *
 */
class DefaultViewer implements Viewer {

  // contstants
  public static final String CRLF = "\r\n";

  /**
   * Writes a minimal HTML error page naming the report hint, then closes the writer, which also
   * closes out, so nothing more can be written to it.
   */
  public void showReport(Arguments args, Report report, OutputStream out, ReportBuilder rb) {

    PrintWriter pw = new PrintWriter(out);

    pw.print("<HTML>"+CRLF);
    pw.print("<HEAD>"+CRLF);
    pw.print("<TITLE>ViewManager Error </TITLE>"+CRLF);
    pw.print("</HEAD>"+CRLF);
    pw.println("<BODY>"+CRLF);
    // The report must not be null here, because getHint is called without a check.
    pw.println("Couldn't found viewer to show report "+report.getHint()+CRLF);
    pw.println("</BODY>"+CRLF);
    pw.println("</HTML>"+CRLF+CRLF);
    pw.flush();
    pw.close();

    System.err.println("FATAL ERROR "+" @ DefaultViewer : no viewer");


  }

}
